package com.welvinex.app.fda.assistant.data;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ThumbnailEncoder {
    /**
     * PNG is lossless: its quality only sets how hard it is compressed, and 100 stores it
     * uncompressed, past the share SDK's 64 KB limit for a 150x150 thumbnail; 0 compresses most.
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
