/*
 * Varargs helpers that set every given view VISIBLE or GONE; GONE also frees the view's space in
 * the layout.
 */
package com.example.hmo.bns.tools;

import android.view.View;

public class ViewUtils {

    public static void show(View... views) {
        for (View view : views) view.setVisibility(View.VISIBLE);
    }

    public static void hide(View... views) {
        for (View view : views) view.setVisibility(View.GONE);
    }
}
