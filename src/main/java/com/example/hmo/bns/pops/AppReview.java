/*
 * Bottom-anchored review prompt with two buttons: the like button stores a time one day ahead
 * through Tools and closes, and the dislike button opens a notdeserveform dialog and then closes.
 * getInstance hands out one fragment kept in a static field, and onCreateDialog builds the window,
 * inflates pop_app_review and attaches both listeners. Each step that sets icons, stores state or
 * opens the follow-up dialog is wrapped so that a failure only skips that step.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.example.hmo.bns.R;
import com.example.hmo.bns.tools.Tools;

public class AppReview extends DialogFragment {
    /**
     * Created on the first getInstance call and reused after that, so every later caller gets the
     * same object.
     */
    private static DialogFragment dialogFragment ;
    private Button good ;
    private Button notgood ;

    public static DialogFragment getInstance() {
        if(dialogFragment == null){
            dialogFragment = new AppReview();
        }

        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(layoutParams);
        // Must run before setContentView below, because Android rejects feature requests once
        // content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.pop_app_review);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent window background means only the inflated layout is drawn, without the
        // default dialog backdrop.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        good = (Button) dialog.findViewById(R.id.good);
        notgood = (Button) dialog.findViewById(R.id.notgood);

        try{
            good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_review, 0, 0, 0);
        }catch (Exception e){}

        try{
            notgood.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dislike,0,0,0);
        }catch (Exception e){}

        good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // remember to ask again 24 hours from now (seconds)
                    Long tsLong = System.currentTimeMillis() / 1000;
                    // Example: a click at 1,700,000,000 seconds stores 1,700,086,400, because
                    // 86400 seconds make one day.
                    Tools.setgoodAppafter24(getActivity(), tsLong+86400);
                }catch (Exception e){}

                // Runs even if storing the time failed, because the catch above swallows the
                // error.
                dismiss();
            }
        });

        notgood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    try {

                        DialogFragment dialogFragmentInstance = new notdeserveform();

                        // Skips the follow-up form when the host activity is closing; this dialog
                        // is dismissed either way.
                        if(!getActivity().isFinishing()){
                            dialogFragmentInstance.show(getFragmentManager(), "");
                        }

                    }catch (Exception e){}

                    dismiss();

            }
        });

        return dialog;
    }



    /**
     * Opens the store listing through Tools with false as its flag; dismiss runs only if that call
     * did not throw.
     */
    private void GoToGooglePlay() {
        try {
            Tools.OpenAppInStore(getActivity(), false);
            dismiss();
        }catch (Exception e){}

    }

}
