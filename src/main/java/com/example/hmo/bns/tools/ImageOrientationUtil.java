/*
 * Two helpers for picked images. getFromMediaUri turns a picker uri into a readable File, and
 * getExifRotation reads a file's EXIF orientation as degrees, so a caller can chain them to find
 * how far to rotate a picture. Both report failure with a plain value, 0 or null, instead of
 * throwing.
 */
package com.example.hmo.bns.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Finds the file behind a picked image and the rotation its EXIF data asks for.
 */
public class ImageOrientationUtil {

    /**
     * 90, 180 or 270 for a rotated image; 0 otherwise, also when the file is null or unreadable.
     */
    public static int getExifRotation(File imageFile) {
        if (imageFile == null) return 0;
        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // A missing tag reads as ORIENTATION_UNDEFINED. Mirrored orientations also fall
            // through to 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A file uri gives its path; a content uri gives the media store's file path, or else a copy
     * of its content in the cache directory. Null when neither works.
     */
    public static File getFromMediaUri(Context context, ContentResolver resolver, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return new File(uri.getPath());
        // Any other scheme, such as http, is not handled.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return null;
        // The DATA column gives a real path only for media-store items. try-with-resources closes
        // the cursor, and any query failure falls through to copying.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // The path is used only if the file can be read, since it may exist but be
                // inaccessible.
                if (path != null && new File(path).canRead()) return new File(path);
            }
        } catch (Exception ignore) {
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            // The name is fixed, so each call overwrites the previous copy, and a file returned
            // earlier then holds the newest image.
            File file = new File(context.getCacheDir(), "exif_image");
            try (OutputStream out = new FileOutputStream(file)) {
                // Copied in 8 KB chunks, so a large image is never held in memory whole.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            // Reached when opening, reading or writing fails, for example when the uri gives no
            // stream.
            return null;
        }
    }
}
