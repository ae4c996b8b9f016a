/*
 * Builds AlertDialogs in code rather than from layouts: a progress dialog with a spinner beside
 * its message, and an error dialog with retry and cancel buttons. Callers create a dialog once,
 * then use showDialogue and dismissDialogue, which check isShowing so that a repeated call neither
 * shows nor dismisses twice.
 */
package com.example.hmo.bns.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.hmo.bns.R;

public class DialogUtils {

    public static AlertDialog createProgressDialogue(Context context, String message) {
        // Not cancelable: back and outside taps leave it showing until it is dismissed in code.
        return createProgressDialogue(context, message, false, null);
    }

    /**
     * A spinner beside the message. A cancelable one also has a cancel button, which runs onCancel.
     */
    public static AlertDialog createProgressDialogue(Context context, String message, boolean cancelable, Runnable onCancel) {
        // 24 dp in pixels, e.g. 72 px at density 3.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(layout).setCancelable(cancelable);
        // A cancelable dialog without onCancel gets no button, but back and outside taps still
        // close it.
        if (cancelable && onCancel != null)
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> onCancel.run());
        return builder.create();
    }

    /**
     * The error message with a button that runs retry, and a cancel button.
     */
    public static AlertDialog createErrorDialogue(Context context, String message, Runnable retry) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.error)
                .setMessage(message)
                .setPositiveButton(R.string.tryagain, (dialog, which) -> retry.run())
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public static void showDialogue(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }

    public static void dismissDialogue(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
