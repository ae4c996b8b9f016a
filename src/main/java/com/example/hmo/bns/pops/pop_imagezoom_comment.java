/*
 * Full-screen image viewer. Glide loads urlimage into the layout's image view, and a tap on the
 * image dismisses through the shared close listener.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;

/**
 * Shows the image at urlimage on the whole screen; a tap closes it.
 */
public class pop_imagezoom_comment extends PopBase {
    public String urlimage;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        build(R.layout.pop_imagezoom_comment, Gravity.CENTER);
        // The window is resized after build, so the image fills the screen instead of keeping the
        // dialog's default size.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ImageView image = dialog.findViewById(R.id.pops_image);
        Glide.with(getActivity()).load(urlimage).into(image);
        image.setOnClickListener(close);
        return dialog;
    }
}
