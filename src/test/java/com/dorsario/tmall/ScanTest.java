/*
 * Checks barcode decoding from image files through the console's scan commands, using PNGs drawn
 * with ZXing. scan takes a path and a list of accepted formats, and its answer includes rawData
 * and corner points. scanWithoutType decodes without a format list and leaves rawData out. Files
 * that cannot be loaded and images without a code are rejected with fixed messages.
 */
package com.dorsario.tmall;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ScanTest extends AppTestBase {

    @Test
    public void qrCodeWithTypesAndFilePath() throws Exception {
        File qr = png(BarcodeFormat.QR_CODE, "hello scan", 600, 600, false);
        // The file's absolute path is passed as it is.
        String scanned = run("RNScanModule.scan [\"" + qr + "\",[\"QR_CODE\"]]");
        assertHas(scanned, "resolve RNScanModule.scan {\"data\":\"hello scan\"", "\"type\":\"QR_CODE\"",
                "\"rawData\":\"40a68656c6c6f207363616e0ec11ec11ec11ec\"", "\"origin\":[{\"x\":");
        // After file:/// the path resolves from the working directory, as from / on a phone.
        String relative = Paths.get("").toAbsolutePath().relativize(qr.toPath()).toString();
        assertEquals(scanned, run("RNScanModule.scan [\"file:///" + relative + "\",[\"QR_CODE\"]]"));
        // Limiting the scan to EAN_13 hides the QR code, so the scan is rejected.
        assertHas(run("RNScanModule.scan [\"" + qr + "\",[\"EAN_13\"]]"), "reject RNScanModule.scan can't get result");
    }

    @Test
    public void ean13WithoutTypesScaledAndTurned() throws Exception {
        String small = run("RNScanModule.scanWithoutType [\"" + png(BarcodeFormat.EAN_13, "4006381333931", 400, 200, false) + "\"]");
        assertHas(small, "resolve RNScanModule.scanWithoutType {\"data\":\"4006381333931\"", "\"type\":\"EAN_13\"");
        // Without a type list the answer carries no rawData.
        assertFalse(small.contains("rawData"));
        // The same code turned a quarter turn still decodes.
        assertHas(run("RNScanModule.scanWithoutType [\"" + png(BarcodeFormat.EAN_13, "4006381333931", 400, 200, true) + "\"]"),
                "resolve RNScanModule.scanWithoutType {\"data\":\"4006381333931\"");
        // Replacing ".png" gives a path where no file exists, so no bitmap can be loaded.
        assertHas(run("RNScanModule.scanWithoutType [\"" + png(BarcodeFormat.QR_CODE, "x", 40, 40, false).getPath().replace(".png", "-no.png") + "\"]"),
                "reject RNScanModule.scanWithoutType scanBitmap==null!");
        File blank = File.createTempFile("blank", ".png");
        try (FileOutputStream out = new FileOutputStream(blank)) {
            Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An all-white image loads but holds no code.
        assertHas(run("RNScanModule.scanWithoutType [\"" + blank + "\"]"), "reject RNScanModule.scanWithoutType can't get result");
    }

    /** A PNG of the code, turned by 90 degrees when asked. */
    private static File png(BarcodeFormat format, String text, int width, int height, boolean turned) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
        // The matrix's own size is read back rather than assuming the requested width and height.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // A turned image swaps width and height.
        Bitmap bitmap = Bitmap.createBitmap(turned ? h : w, turned ? w : h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int color = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                if (turned) {
                    // Pixel (x, y) moves to (h-1-y, x), a clockwise quarter turn: in a 400 by 200
                    // matrix the top-left pixel lands at (199, 0), the new top-right corner.
                    bitmap.setPixel(h - 1 - y, x, color);
                } else {
                    bitmap.setPixel(x, y, color);
                }
            }
        }
        File file = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
