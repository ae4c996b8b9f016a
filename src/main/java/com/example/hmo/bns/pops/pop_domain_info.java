/*
 * Centered dialog about a post's shared link. Open passes the link to Tools.openLink and closes,
 * and Close just dismisses.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.tools.Tools;

/**
 * About the link shared in a post: its site, title and picture, with a button that opens it.
 * Callers set post.
 */
public class pop_domain_info extends PopBase {
    public UserContent post;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        build(R.layout.pops_dialog, Gravity.CENTER);
        // The image load and the host lookup share one try block. An exception from either skips
        // the rest of that block, but the text and both buttons below are still built.
        try {
            ImageView image = part(R.id.pops_image);
            Glide.with(getActivity()).load(post.getLinkPhoto()).into(image);
            text(R.id.pops_title, Uri.parse(post.getLinkUrl()).getHost());
        } catch (Exception e) {
        }
        text(R.id.pops_text, post.getLinkTitle());
        button(R.id.pops_no, R.string.close, close);
        button(R.id.pops_yes, R.string.pops_open, v -> {
            Tools.openLink(getActivity(), post.getLinkUrl(), 0);
            dismiss();
        });
        return dialog;
    }
}
