/*
 * Thin static wrappers for common view and window chores, several handing off to Tools: visibility
 * toggles, toasts of a fixed length, hiding the keyboard, focusing with the keyboard shown,
 * setting window flags, dp conversion and Base64 text of a bitmap.
 */
package com.example.hmo.bns.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.hmo.bns.tools.Tools;

public class ViewUtils {

    public static void showView(View... views) {
        for (View view : views) view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View... views) {
        for (View view : views) view.setVisibility(View.GONE);
    }

    public static int setVisible(boolean visible) {
        // Maps a flag to a value for setVisibility; false gives GONE, not INVISIBLE.
        return visible ? View.VISIBLE : View.GONE;
    }

    public static void showToast(Context context, String message) {
        Tools.toast(context, message, Toast.LENGTH_LONG);
    }

    public static void showToastShort(Context context, String message) {
        Tools.toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void hideKeyBoard(Activity activity) {
        Tools.closeKeyboard(activity, activity.getWindow().getDecorView());
    }

    /**
     * Focuses the view and, when it takes the focus, shows the keyboard.
     */
    public static void requestFocus(View view, Activity activity) {
        if (view.requestFocus())
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public static void setWindowFlag(Activity activity, int bits, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets or clears exactly the given bits and leaves the others; the attributes must be
        // written back for the change to take effect.
        if (on) params.flags |= bits;
        else params.flags &= ~bits;
        window.setAttributes(params);
    }

    // dp to pixels
    public static float toPx(Resources resources, int dp) {
        // E.g. 16 dp at density 2.75 gives 44 px; the result is a float and is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static String bitmapToStringBase64(Bitmap bitmap) {
        // A null bitmap gives an empty string without calling Tools.
        return bitmap == null ? "" : Tools.imagetoString(bitmap);
    }
}
