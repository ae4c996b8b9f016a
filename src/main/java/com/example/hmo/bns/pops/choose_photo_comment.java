/*
 * Centered chooser offering two ways to add a photo to a comment: pick one from the gallery or
 * take one with the camera. Each button casts the host activity by type, to ReadPostActivity when
 * type is 2 and to NewsVideoActivity otherwise, calls the matching method on it, and then
 * dismisses the chooser. getInstance hands out one shared instance, and onPause hides the soft
 * keyboard from whichever view in the activity has focus.
 */
package com.example.hmo.bns.pops;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;

import com.example.hmo.bns.NewsVideoActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadPostActivity;
import com.example.hmo.bns.models.News;

public class choose_photo_comment extends DialogFragment {
    private static DialogFragment dialogFragment = null;
    public News news;
    /**
     * Chooses the host activity class for the button actions: 2 means ReadPostActivity and any
     * other value means NewsVideoActivity; defaults to 1.
     */
    public int type = 1;
    private Button select_photo;
    private Button take_photo;
    private AppCompatImageButton close;

    /**
     * Creates the instance on the first call only; later calls return the same object, still
     * carrying the news and type values set on it earlier.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new choose_photo_comment();
        }
        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_choose_photo_comment);

        // Unlike the bottom sheets, this dialog fills the whole screen and centers its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        select_photo = (Button) dialog.findViewById(R.id.select_photo);
        take_photo = (Button) dialog.findViewById(R.id.take_photo);
        close = (AppCompatImageButton) dialog.findViewById(R.id.close);


        // Puts the gallery and camera icons at the start of each button, each in its own try so a
        // failure with one icon does not stop the other.
        try {
            select_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gallery, 0, 0, 0);
        } catch (Exception e) {
        }
        try {
            take_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.camera, 0, 0, 0);
        } catch (Exception e) {
        }


        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // Dismisses the Dialog object directly, whereas the two action buttons dismiss
                    // the fragment.
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });


        select_photo.setOnClickListener(new View.OnClickListener() {

            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                try {
                    // If the host is the other activity class, the cast throws; the catch drops
                    // the exception and the chooser still closes without opening the gallery.
                    if (choose_photo_comment.this.type == 2) {
                        ((ReadPostActivity) choose_photo_comment.this.getActivity()).selectimagefromgallery();
                    } else {
                        ((NewsVideoActivity) choose_photo_comment.this.getActivity()).selectimagefromgallery();
                    }

                } catch (Exception e) {
                }

                choose_photo_comment.this.dismiss();
            }
        });
        take_photo.setOnClickListener(new View.OnClickListener() {

            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                try {
                    // Same dispatch as above for the camera: type 2 calls
                    // ReadPostActivity.takephoto, and any other value calls
                    // NewsVideoActivity.takephoto.
                    if (choose_photo_comment.this.type == 2) {
                        ((ReadPostActivity) choose_photo_comment.this.getActivity()).takephoto();
                    } else {
                        ((NewsVideoActivity) choose_photo_comment.this.getActivity()).takephoto();
                    }

                } catch (Exception e) {
                }

                choose_photo_comment.this.dismiss();

            }
        });


        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the keyboard only when the input method service exists and is active, and the
        // activity has a focused view whose window token can be passed.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            //hide the soft keypad
            if (imm.isActive()) {
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
