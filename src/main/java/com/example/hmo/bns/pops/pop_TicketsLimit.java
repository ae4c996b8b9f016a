/*
 * Centred notice shown when a tickets limit is reached, handed out as one shared instance by
 * getInstance. Back presses and outside taps do not close it. The close button is the only control
 * given a click handler here, so it is the only way out this code offers.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hmo.bns.R;

public class pop_TicketsLimit extends DialogFragment {

    /**
     * Holds the single instance that getInstance creates on first use and returns afterwards.
     */
    private static DialogFragment dialogFragment;
    private Button close,send;
    private LinearLayout accept;
    private TextView texte_spam;

    public static DialogFragment getInstance()
    {
        if(dialogFragment == null)
        {
            dialogFragment = new pop_TicketsLimit();
        }

        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation;
        // set window style
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_tickets_limit);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Both are set because DialogFragment applies its own cancelable flag to the dialog it
        // shows, which would otherwise replace the dialog's setting.
        dialog.setCancelable(false);
        setCancelable(false);
        close = (Button) dialog.findViewById(R.id.close);
        send = (Button) dialog.findViewById(R.id.send);
        accept = (LinearLayout) dialog.findViewById(R.id.accept);
        texte_spam = (TextView) dialog.findViewById(R.id.texte_spam);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try
                {
                    // Dismisses the Dialog directly; any error is ignored.
                    dialog.dismiss();
                } catch (Exception e){

                }
            }
        });

        return dialog;
    }


}
