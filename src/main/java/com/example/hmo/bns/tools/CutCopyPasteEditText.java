/*
 * Wraps the text context menu. onTextContextMenuItem runs the normal action first, then notifies
 * the listener set by setOnCutCopyPasteListener; MyEditText builds on this class.
 */
package com.example.hmo.bns.tools;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that tells a listener about cut, copy and paste from its context menu, after the
 * text has changed.
 */
public class CutCopyPasteEditText extends AppCompatEditText {

    public interface OnCutCopyPasteListener {
        void onCut();

        void onCopy();

        void onPaste();
    }

    private OnCutCopyPasteListener onCutCopyPasteListener;

    public CutCopyPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCutCopyPasteListener(OnCutCopyPasteListener listener) {
        onCutCopyPasteListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Super runs first so the listener sees the result. Its return value goes back unchanged,
        // and the listener is called even when super reports the item as not handled.
        boolean consumed = super.onTextContextMenuItem(id);
        if (onCutCopyPasteListener != null) {
            // Other menu ids, such as select all, reach no listener.
            switch (id) {
                case android.R.id.cut:
                    onCutCopyPasteListener.onCut();
                    break;
                case android.R.id.copy:
                    onCutCopyPasteListener.onCopy();
                    break;
                case android.R.id.paste:
                    onCutCopyPasteListener.onPaste();
                    break;
            }
        }
        return consumed;
    }
}
