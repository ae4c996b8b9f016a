/*
 * Rotates a bitmap by the given angle in degrees through a Matrix, with filtering for smoother
 * edges; the result is sized to the rotated bounds.
 */
package com.example.hmo.bns.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtils {

    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
