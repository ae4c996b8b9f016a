/*
 * One-button ban notice. The caller's message and duration are joined on two lines under a fixed
 * title, and type is never read here.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;

import com.example.hmo.bns.R;

/**
 * Ban notice opened from the ban notification: the server's message and the ban's duration.
 * type is set by the caller (0 for a ban, the only kind sent).
 */
public class pop_notif_user extends PopBase {
    public int type;
    public String duration;
    public String message;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        build(R.layout.pops_dialog, Gravity.CENTER);
        text(R.id.pops_title, getString(R.string.you_are_banned));
        // String concatenation shows a null message or duration as the text "null".
        text(R.id.pops_text, message + "\n" + duration);
        button(R.id.pops_yes, R.string.ok, close);
        return dialog;
    }
}
