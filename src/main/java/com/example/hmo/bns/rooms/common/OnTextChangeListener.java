package com.example.hmo.bns.rooms.common;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that restates all three callbacks; an implementer must still supply every one of
 * them.
 */
public interface OnTextChangeListener extends TextWatcher {

    @Override
    void onTextChanged(CharSequence s, int start, int before, int count);

    @Override
    void afterTextChanged(Editable s);

    @Override
    void beforeTextChanged(CharSequence s, int start, int count, int after);
}
