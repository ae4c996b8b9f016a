/*
 * Static dispatch helpers for OnTextChangeListener whose bodies are empty, so calling them never
 * invokes the listener passed in.
 */
package com.example.hmo.bns.rooms.common;

import android.text.Editable;

public final class TextChangeListeners {
    // No-op default callback.
    public static void dispatchOnTextChanged(OnTextChangeListener listener, CharSequence s, int start, int before, int count) {
    }

    // No-op default callback.
    public static void dispatchAfterTextChanged(OnTextChangeListener listener, Editable s) {
    }
}
