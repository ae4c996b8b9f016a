/*
 * Reuses the pops_dialog layout as a centered two-button question: the title part, with the no and
 * yes buttons relabeled gallery and camera. Each button calls the host activity and then closes.
 * onCreateDialog never calls list, so the options list stays hidden.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;

import com.example.hmo.bns.Profile_Details_Activity;
import com.example.hmo.bns.R;

/**
 * Asks whether the new profile photo comes from the gallery or the camera, then hands the choice
 * to the host Profile_Details_Activity.
 */
public class pop_choose_photo extends PopBase {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        build(R.layout.pops_dialog, Gravity.CENTER);
        text(R.id.pops_title, getString(R.string.pops_photo));
        button(R.id.pops_no, R.string.pops_gallery, v -> {
            // Any other host makes the cast throw; the dialog closes either way.
            try {
                ((Profile_Details_Activity) getActivity()).selectimagefromgallery();
            } catch (Exception e) {
            }
            dismiss();
        });
        button(R.id.pops_yes, R.string.pops_camera, v -> {
            try {
                ((Profile_Details_Activity) getActivity()).takephoto();
            } catch (Exception e) {
            }
            dismiss();
        });
        return dialog;
    }
}
