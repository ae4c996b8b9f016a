package com.example.hmo.bns.pops;

import android.app.DialogFragment;

/**
 * The topics chooser opened from the settings and the more menu.
 */
public class selectTopicsGo extends selectTopics {
    private static DialogFragment dialogFragment;

    /**
     * One shared instance for the process, as for the other settings popups.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new selectTopicsGo();
        }
        return dialogFragment;
    }
}
