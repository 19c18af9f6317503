/*
 * Loads a bitmap from a plain path or a uri, and rotates a bitmap by a whole number of degrees.
 */
package com.welvinex.app.fda.assistant.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    /**
     * Reads a plain path or a file or content uri; null when it can't be read.
     */
    public static Bitmap loadBitmap(Uri uri, Activity activity) {
        // A uri with no scheme is treated as a bare file path; any other scheme goes through the
        // ContentResolver, and the stream is closed by try-with-resources.
        try (InputStream in = uri.getScheme() == null ? new FileInputStream(uri.getPath())
                : activity.getContentResolver().openInputStream(uri)) {
            // decodeStream returns null for data it cannot decode.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Creates a new bitmap and leaves the original untouched; a 90-degree turn of a 400 by 300
        // image gives 300 by 400, and filtering smooths angles that are not multiples of 90.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
