/*
 * Shows a bottom-anchored, full-width contact dialog that displays an "about us" text read from
 * FirebaseValues and collects an email and a message. On send, a non-empty message goes to
 * DAOG2.contactUs, a thank-you toast appears and the fragment closes. An empty message only shows
 * a prompt toast, and any exception shows a failure toast and leaves the dialog open. The fragment
 * shows its own dialog while building it.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.Tools;

public class contactUs extends DialogFragment {
    /**
     * getInstance returns a new fragment on each call, so callers never share an instance.
     */
    private static DialogFragment dialogFragment = null;

    private EditText email, message;
    private Button send, cancel;

    private TextView about_us;

    public static DialogFragment getInstance()
    {
        return new contactUs();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // Copies the current attributes so only the animation style changes.
        wmlp.copyFrom(dialog.getWindow().getAttributes());

        wmlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wmlp);

        // Window features must be requested before setContentView. The fullscreen flag hides the
        // status bar while the dialog is shown.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); // hide title bar
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_contact_us);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        email = dialog.findViewById(R.id.email);
        message = dialog.findViewById(R.id.message);
        send = dialog.findViewById(R.id.send);
        cancel = dialog.findViewById(R.id.cancel);
        about_us = dialog.findViewById(R.id.about_us);

        try
        {
            // If the value cannot be read, the layout's default text stays.
            about_us.setText(FirebaseValues.getValue("about_us", getActivity()));
        }
        catch (Exception ex){}


        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    // Only the message is required. The email is sent exactly as typed, even when
                    // empty.
                    if (!message.getText().toString().isEmpty()) {
                        DAOG2.contactUs(getActivity(), email.getText().toString(), message.getText().toString());
                        Tools.toast(getActivity(), getActivity().getString(R.string.We_got_your_message_Thank_you), Toast.LENGTH_LONG);
                        dismiss();
                    }
                    else
                    {
                        Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild), Toast.LENGTH_SHORT);
                    }
                }
                catch (Exception ex)
                {
                    // The dialog stays open after a failure, so the same text can be sent again.
                    Tools.toast(getActivity(), getActivity().getString(R.string.Failed_please_contact_us_later_Thank_you), Toast.LENGTH_LONG);
                }
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });



        // Showing a window for an activity that is already finishing can fail, so the dialog is
        // shown only while the activity is alive.
        if(!getActivity().isFinishing())
        {
            dialog.show();
        }

        return dialog;
    }
}
