/*
 * Lets an implementer override only the TextWatcher callbacks it needs. beforeTextChanged does
 * nothing by default. onTextChanged and afterTextChanged pass their arguments, together with this
 * listener, to TextChangeBridge. Overriding one of them replaces that hand-off.
 */
package com.example.hmo.bns.commons;

import android.text.Editable;
import android.text.TextWatcher;

import app.text.TextChangeBridge;

/**
 * A TextWatcher whose callbacks all default to doing nothing, so an implementer writes only the
 * ones it needs.
 */
public interface OnTextChangeListener extends TextWatcher {

    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {
        TextChangeBridge.onTextChanged(this, s, start, before, count);
    }

    @Override
    default void afterTextChanged(Editable s) {
        TextChangeBridge.afterTextChanged(this, s);
    }
}
