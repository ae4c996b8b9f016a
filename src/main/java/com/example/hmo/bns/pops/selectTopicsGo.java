/*
 * Subclass that adds only a static factory, so all of its dialog behavior comes from selectTopics.
 */
package com.example.hmo.bns.pops;

import android.app.DialogFragment;

/**
 * The topics chooser opened from the settings and the more menu.
 */
public class selectTopicsGo extends selectTopics {
    private static DialogFragment dialogFragment;

    /**
     * Returns a new fragment on each call, so callers never share an instance.
     */
    public static DialogFragment getInstance() {
        return new selectTopicsGo();
    }
}
