/*
 * Lets keyboards commit images to the cut/copy/paste EditText. onCreateInputConnection declares
 * the accepted image types and wraps the connection. Each committed item is then checked for a
 * read grant and passed to the listener.
 */
package com.example.hmo.bns.tools;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

/**
 * An EditText that accepts images and GIFs committed by the keyboard and hands them to a listener.
 */
public class MyEditText extends CutCopyPasteEditText {

    public interface KeyBoardInputCallbackListener {
        void onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts);
    }

    private KeyBoardInputCallbackListener keyBoardInputCallbackListener;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBoardInputCallbackListener(KeyBoardInputCallbackListener listener) {
        keyBoardInputCallbackListener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if (inputConnection == null) return null;
        // Keyboards read these types to decide what they may commit here; other types are not
        // announced.
        EditorInfoCompat.setContentMimeTypes(outAttrs, new String[]{"image/png", "image/gif", "image/jpeg", "image/webp"});
        return InputConnectionCompat.createWrapper(inputConnection, outAttrs, (inputContentInfo, flags, opts) -> {
            // On API 25 and later, the keyboard can lend temporary read access to the content uri,
            // and that access is taken before the listener sees the item.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
                    && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                try {
                    inputContentInfo.requestPermission();
                } catch (Exception e) {
                    // Returning false tells the keyboard the content was refused.
                    return false;
                }
            }
            if (keyBoardInputCallbackListener != null)
                keyBoardInputCallbackListener.onCommitContent(inputContentInfo, flags, opts);
            // Returning true reports the content as accepted, even when no listener is set.
            return true;
        });
    }
}
