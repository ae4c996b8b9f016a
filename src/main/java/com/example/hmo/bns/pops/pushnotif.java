/*
 * Shows a bottom-anchored dialog, flagged full-screen, with a yes button and a no button. Each
 * button writes a boolean to the Setting returned by Setting.getSetting(6) through updateActive,
 * passing the current activity, and then closes the dialog. Any exception from that lookup or
 * update is swallowed, so the dialog always dismisses.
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

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.Setting;

public class pushnotif extends DialogFragment {

    private static DialogFragment dialogFragment;
    /**
     * Creates the fragment on the first call and returns that same object on every later call,
     * because nothing in this class resets the static field.
     */
    public static DialogFragment getInstance(){if(dialogFragment == null){dialogFragment = new pushnotif();}return dialogFragment;}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wmlp);
        // The title feature is requested before setContentView is called, because Android rejects
        // feature requests once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_pushnotif);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);

        dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The yes button stores false here, and the no button below stores true.
                try { Setting.getSetting(6).updateActive(false, getActivity()); } catch(Exception e){}
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try { Setting.getSetting(6).updateActive(true, getActivity()); } catch(Exception e){}
                dialog.dismiss();
            }
        });

        return dialog;
    }
}
