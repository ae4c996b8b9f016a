/*
 * Dialog that collects a name and an optional photo. Tapping the placeholder opens changeUserPhoto
 * with a reference back to this dialog, and that picker later calls loadUserPhoto with the chosen
 * URL, which is kept in photo and shown in image. Continue needs a non-empty trimmed name, writes
 * the name and any photo onto the stored User, sends it with createAccount and dismisses.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

/**
 * Profile step of the phone login: a name, and a photo picked in changeUserPhoto, which hands it
 * back through loadUserPhoto. Continue saves both on the stored account.
 */
public class pop_login_profile extends PopBase {
    /**
     * Stays null until a photo is picked, and only then is it copied onto the user.
     */
    private String photo;
    private ImageView image;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        build(R.layout.pops_dialog, Gravity.CENTER);
        image = part(R.id.pops_image);
        image.setImageResource(R.drawable.ic_pic_placeholder);
        image.setOnClickListener(v -> {
            changeUserPhoto photos = new changeUserPhoto();
            // Any type but 0 sends the picked photo back here instead of saving it.
            photos.type = 1;
            photos.poploginphoto = this;
            photos.show(getFragmentManager(), "");
        });
        text(R.id.pops_title, getString(R.string.pops_your_profile));
        final EditText name = part(R.id.pops_input);
        name.setHint(R.string.pops_your_name);
        button(R.id.pops_yes, R.string.pops_continue, v -> {
            // Input of only spaces trims to empty and is rejected with a toast, and the dialog
            // stays open.
            String typed = name.getText().toString().trim();
            if (typed.isEmpty()) {
                Tools.toast(getActivity(), getString(R.string.pleasefillthefeild), Toast.LENGTH_SHORT);
                return;
            }
            // Saved as UserPhotosAdapter saves a photo; without a stored account there is nothing
            // to update yet.
            try {
                User me = User.getUser(getActivity(), true);
                me.setName(typed);
                if (photo != null) me.setPhoto(photo);
                DAOG2.createAccount(getActivity(), me);
            } catch (Exception e) {
            }
            dismiss();
        });
        return dialog;
    }

    /**
     * Called back by changeUserPhoto. image is assigned in onCreateDialog, so this relies on the
     * dialog already being created.
     */
    public void loadUserPhoto(String url) {
        photo = url;
        Glide.with(getActivity()).load(url).into(image);
    }
}
