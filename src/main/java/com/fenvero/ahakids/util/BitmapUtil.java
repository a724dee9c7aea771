package com.fenvero.ahakids.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Writes the bitmap to filePath as JPEG, replacing what the file held.
     */
    public static void saveBitmap2File(Bitmap bitmap, String filePath) throws IOException {
        FileOutputStream outputStream = new FileOutputStream(filePath);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } finally {
            outputStream.close();
        }
    }
}
