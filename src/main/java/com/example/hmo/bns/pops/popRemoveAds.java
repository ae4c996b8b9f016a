/*
 * Shows a centred, title-less popup offering to remove ads. The accept row and its label both open
 * the app's store page through Tools.OpenAppInStore and then dismiss, while the close button only
 * dismisses. getInstance hands out one shared fragment kept in a static field.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.example.hmo.bns.R;
import com.example.hmo.bns.tools.Tools;

public class popRemoveAds extends DialogFragment {

    private static DialogFragment dialogFragment;
    private AppCompatImageButton close;
    private LinearLayout accept;
    private TextView textaccept;

    /**
     * Creates the fragment on the first call and returns that same instance on every later call,
     * so all callers share it.
     */
    public static DialogFragment getInstance()
    {
        if(dialogFragment == null)
        {
            dialogFragment = new popRemoveAds();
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
        // Must come before setContentView, since features cannot be requested once content exists.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_remove_ads);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        // ADJUST_RESIZE makes the window shrink instead of being covered when a soft keyboard
        // opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        close = (AppCompatImageButton) dialog.findViewById(R.id.close);
        accept = (LinearLayout) dialog.findViewById(R.id.accept);
        textaccept = (TextView) dialog.findViewById(R.id.textaccept);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismisses the Dialog directly; any error is ignored.
                try
                {
                    dialog.dismiss();
                } catch (Exception e){

                }
            }
        });

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A failure to open the store is swallowed so that the dismiss below still runs.
                try
                {

                    Tools.OpenAppInStore(getActivity(),true);
                } catch (Exception e){

                }

                // Dismisses through the fragment, which also removes the fragment and not just its
                // window.
                popRemoveAds.this.dismiss();
            }
        });

        // Gives the label the same action as the accept row, so a tap on either one opens the
        // store.
        textaccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try
                {
                    Tools.OpenAppInStore(getActivity(),true);
                } catch (Exception e){

                }

                popRemoveAds.this.dismiss();
            }
        });

        return dialog;
    }


}
