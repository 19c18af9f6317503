package com.welvinex.app.fda.assistant.data;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ThumbnailEncoder {
    /**
     * PNG is lossless. Android's PNG encoder ignores the quality; Robolectric's bitmap (Java's PNG
     * writer) reads 100 as no compression, which puts a 150x150 thumbnail past the share SDK's
     * 64 KB limit, so 0 (compress most) is passed.
     */
    public static byte[] compressToPng(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, output);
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
