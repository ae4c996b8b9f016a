/*
 * Collects a free-text message and an optional email in a bottom sheet dialog and sends them
 * through DAOG2.notdeserve. The keyboard opens with focus on the email field. Send needs a
 * non-empty message: on success it shows a thanks toast and dismisses the dialog, and on an
 * exception it shows a failure toast and leaves the dialog open. Cancel only dismisses the dialog.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.tools.Tools;

public class notdeserveform extends DialogFragment {
    private static DialogFragment dialogFragment=null;

    /**
     * This returns a shared notdeserveform instance.
     */
    public static  DialogFragment getInstance(){
        if(dialogFragment==null){
            dialogFragment=new notdeserveform();
        }
        return dialogFragment;
    }

    private EditText message;
    private EditText email;
    private LinearLayout send;
    private LinearLayout cancel;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams Params = new WindowManager.LayoutParams();
        Params.copyFrom(dialog.getWindow().getAttributes());
        Params.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(Params);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This resize mode goes on the host activity's window; the dialog's own window gets the
        // always-visible state set below.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.pop_notdeserve);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Asks for the keyboard to be shown when the dialog gets focus; together with requestFocus
        // below, the user starts typing in the email field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        message=dialog.findViewById(R.id.message);
        email=dialog.findViewById(R.id.email);
        send=dialog.findViewById(R.id.send);
        cancel=dialog.findViewById(R.id.cancel);

        email.requestFocus();



        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Checks only the message; an empty email is sent as an empty string.
                    if(!message.getText().toString().isEmpty()){
                        // If notdeserve throws, the success toast and dismiss are skipped and the
                        // catch shows the failure toast, so the user can retry.
                        DAOG2.notdeserve(message.getText().toString(),email.getText().toString(),getActivity());
                        Tools.toast(getActivity(),getActivity().getString(R.string.We_got_your_message_Thank_you),1);
                        dismiss();
                    }else{
                        Tools.toast(getActivity(),getActivity().getString(R.string.pleasefillthefeild),0);
                    }
                }catch (Exception e){
                    Tools.toast(getActivity(),getActivity().getString(R.string.Failed_please_contact_us_later_Thank_you),1);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // When the host activity is finishing, the dialog is not shown here, but it is still
        // returned with its listeners wired.
        if(!getActivity().isFinishing()){
            dialog.show();
        }

        return dialog;
    }




}
