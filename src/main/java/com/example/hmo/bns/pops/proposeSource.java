/*
 * Shows a bottom dialog where the user enters an email and a message and sends them, together with
 * the public local value, through DAOG2.proposesource. Sending is refused with a short toast when
 * the message is empty. On success a thank-you toast appears and the dialog closes; if any step
 * throws, a failure toast appears and the dialog stays open.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.tools.Tools;

public class proposeSource extends DialogFragment {

    private EditText email ;
    private EditText message ;
    private Button send ;
    private Button cancel;
    /**
     * Passed unchanged to DAOG2.proposesource, so the caller sets it before the user presses send.
     */
    public int local;
    private static DialogFragment dialogFragment;

    /**
     * Creates the fragment on the first call and returns that same instance on every later call.
     */
    public static DialogFragment getInstance()
    {
        if(dialogFragment==null)
        {
            dialogFragment=new proposeSource();
        }
        return dialogFragment;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation; //Apply Style here====
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.pop_propose_source);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


        email =dialog.findViewById(R.id.email);
        message =dialog.findViewById(R.id.message);
        send =dialog.findViewById(R.id.send);
        cancel=dialog.findViewById(R.id.cancel);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Only the message is required; the email text is sent as typed, even when
                    // empty.
                    if(!message.getText().toString().isEmpty())
                    {
                        // Called directly in the click handler on the main thread; the toast and
                        // dismiss below run only if it returns without throwing.
                        DAOG2.proposesource(getActivity(),email.getText().toString(),message.getText().toString(),local);
                        Tools.toast(getActivity(), getActivity().getString(R.string.We_got_your_message_Thank_you), Toast.LENGTH_LONG);
                        dismiss();
                    }
                    else
                    {
                        Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild), Toast.LENGTH_SHORT);
                    }
                }
                catch (Exception e)
                {
                    Tools.toast(getActivity(), getActivity().getString(R.string.Failed_please_contact_us_later_Thank_you), Toast.LENGTH_LONG);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Showing is skipped while the host activity is finishing.
        if(!getActivity().isFinishing())
        {
            dialog.show();
        }
        return dialog;
    }
}
