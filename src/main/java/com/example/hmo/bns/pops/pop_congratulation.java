/*
 * One-button dialog that congratulates the user on a level; the caller sets type before show().
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;

import com.example.hmo.bns.R;

/**
 * Congratulates the user on reaching the level given as type (see Congratulation).
 */
public class pop_congratulation extends PopBase {
    public int type;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        build(R.layout.pops_dialog, Gravity.CENTER);
        text(R.id.pops_title, getString(R.string.pops_congrats));
        // type is the format argument of pops_level, so a type of 3 shows that string with 3
        // filled in.
        text(R.id.pops_text, getString(R.string.pops_level, type));
        button(R.id.pops_yes, R.string.ok, close);
        return dialog;
    }
}
