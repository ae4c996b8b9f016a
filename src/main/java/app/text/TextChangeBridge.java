package app.text;

import android.text.Editable;

import com.example.hmo.bns.commons.OnTextChangeListener;

/**
 * No-op helpers for the text change callbacks of {@link OnTextChangeListener}:
 * - onTextChanged(CharSequence s, int start, int before, int count)
 * - afterTextChanged(Editable s)
 */
public final class TextChangeBridge {

  /**
   * Both callbacks ignore every argument, so calling them has no effect on the listener or the
   * text.
   */
  public static void onTextChanged(OnTextChangeListener l, CharSequence s, int start, int before, int count) {
  }

  public static void afterTextChanged(OnTextChangeListener l, Editable s) {
  }
}
