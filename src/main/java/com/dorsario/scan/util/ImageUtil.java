/*
 * Prepares Android bitmaps for ZXing decoding: copies a bitmap's pixels into a luminance source,
 * or builds scaled or rotated copies through a Matrix.
 */
package com.dorsario.scan.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.RGBLuminanceSource;

public class ImageUtil {

    /**
     * The bitmap's pixels as ZXing's luminance source.
     */
    public static RGBLuminanceSource bitmapData(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // The stride equals the width, so rows are packed back to back into the width × height
        // array of ARGB ints.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new RGBLuminanceSource(width, height, pixels);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The whole bitmap is transformed; true turns on filtering, which smooths the resampled
        // pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
