/*
 * Centered invite dialog. Share sends a plain-text ACTION_SEND intent with the app name as subject
 * and the invite text plus the install link as body, shows the system chooser and dismisses.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.example.hmo.bns.R;
import com.example.hmo.bns.tools.Tools;

/**
 * Invites friends to the app: shares the install link with the chooser, with the text the invite
 * card of the news list uses.
 */
public class shareApp extends PopBase {
    private static DialogFragment dialogFragment;

    /**
     * Returns a new fragment on each call, so callers never share an instance.
     */
    public static DialogFragment getInstance() {
        return new shareApp();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        build(R.layout.pops_dialog, Gravity.CENTER);
        text(R.id.pops_title, getString(R.string.share_app_title));
        text(R.id.pops_text, getString(R.string.share_app));
        button(R.id.pops_no, R.string.close, close);
        button(R.id.pops_yes, R.string.share, v -> {
            // createChooser makes the user pick a target each time instead of using a default app
            // for plain text.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_texte_friends) + " " + Tools.appUrlinstall(getActivity()));
            // startActivity runs before dismiss, because a fragment has to be attached to start an
            // activity.
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_my_app)));
            dismiss();
        });
        return dialog;
    }
}
