package com.example.hmo.bns.rooms.common;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher whose before and after callbacks do nothing by default, so a lambda or method
 * reference can supply onTextChanged alone.
 */
public interface OnTextChangeListener extends TextWatcher {

    @Override
    void onTextChanged(CharSequence s, int start, int before, int count);

    @Override
    default void afterTextChanged(Editable s) {}

    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {}
}
