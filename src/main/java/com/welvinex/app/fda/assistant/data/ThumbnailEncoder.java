package com.welvinex.app.fda.assistant.data;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ThumbnailEncoder {
    /**
     * PNG is lossless, so the quality 100 has no effect.
     */
    public static byte[] compressToPng(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycle only after compressing. With recycle true, the caller must not use the bitmap
        // again.
        if (recycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
