/*
 * Decodes a barcode from an image file for a React Native caller and settles the given Promise
 * with the result map or an error. Each entry point decodes the bitmap once as loaded, then
 * rescales it toward the 1500 to 4000 pixel band. It then tries the rescaled image, that image
 * turned 90 degrees, and turned a further 90 degrees, stopping at the first hit. scan passes the
 * caller's format list into the decode hints, while scanWithoutType uses hints built without one.
 * One MultiFormatReader is reused for every attempt within a call, and serializeEventData turns
 * the first ZXing Result into the map sent back.
 */
package com.dorsario.scan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.Formatter;
import java.util.Map;

public class TaskManager {
    /**
     * Upper size bound: an image wider or taller than this is halved before the second decode, and
     * upscaling stops once a side passes it.
     */
    private static int BIGGESTWIDTH = 4000;
    private static int BIGGESTHEIGHT = 4000;
    /**
     * Lower size bound: an image narrower or shorter than this, and not over the upper bound, is
     * enlarged by 1.5 per pass; downscaling stops once both sides fall under it.
     */
    private static int SMALLESTWIDTH = 1500;
    private static int SMALLESTHEIGHT = 1500;

    public static void scan(String localPath, ReadableArray types, Promise promise) {
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        Bitmap scannedBitmap = BitmapFactory.decodeFile(Utils.StringStartTrim(localPath, "file:///"));
        if (scannedBitmap == null) {
            promise.reject(new Throwable("scanBitmap==null!"));
            return;
        }

        //原图识别
        RGBLuminanceSource sourceData = ImageUtil.bitmapData(scannedBitmap);
        // First attempt on the untouched bitmap; resolve turns decode errors into null, so a null
        // here simply moves on to rescaling.
        Result scannedResult = resolve(multiFormatReader, sourceData, types);

        if (scannedResult != null) {
            promise.resolve(serializeEventData(scannedResult));
            return;
        }

        int i = 0;
        // Oversized images are halved until both sides are under 1500, for at most 11 passes; e.g.
        // 6000x4500 goes to 3000x2250, then 1500x1125 (width not under 1500, so continue), then
        // 750x562, where the loop stops. An image over 4000 on one side is downscaled even if its
        // other side is small.
        if (scannedBitmap.getWidth() > BIGGESTWIDTH || scannedBitmap.getHeight() > BIGGESTHEIGHT) {
            while (i <= 10) {
                scannedBitmap = ImageUtil.scaleBitmap(scannedBitmap, 0.5F);
                if (scannedBitmap.getWidth() < SMALLESTWIDTH && scannedBitmap.getHeight() < SMALLESTHEIGHT) {
                    break;
                }
                i++;
            }
        } else if (scannedBitmap.getWidth() < SMALLESTWIDTH || scannedBitmap.getHeight() < SMALLESTHEIGHT) {
            while (i <= 10) {
                scannedBitmap = ImageUtil.scaleBitmap(scannedBitmap, 1.5F);
                if (scannedBitmap.getWidth() > BIGGESTWIDTH || scannedBitmap.getHeight() > BIGGESTHEIGHT) {
                    break;
                }
                i++;
            }
        }

        //转换再次识别
        sourceData = ImageUtil.bitmapData(scannedBitmap);

        // Any exception from the remaining decodes and rotations rejects the promise with that
        // exception instead of escaping the method.
        try {
            scannedResult = resolve(multiFormatReader, sourceData, types);
            if (scannedResult != null) {
                promise.resolve(serializeEventData(scannedResult));
                return;
            }

            //旋转90度后再次识别
            scannedBitmap = ImageUtil.rotateBitmap(scannedBitmap, 90F);
            RGBLuminanceSource rotatedSourceData = ImageUtil.bitmapData(scannedBitmap);
            scannedResult = resolve(multiFormatReader, rotatedSourceData, types);
            if (scannedResult != null) {
                promise.resolve(serializeEventData(scannedResult));
                return;
            }

            //旋转180后再次识别
            scannedBitmap = ImageUtil.rotateBitmap(scannedBitmap, 90F);
            rotatedSourceData = ImageUtil.bitmapData(scannedBitmap);
            scannedResult = resolve(multiFormatReader, rotatedSourceData, types);
            if (scannedResult != null) {
                promise.resolve(serializeEventData(scannedResult));
                return;
            }

            // Reached only when all four attempts returned null.
            promise.reject(new Throwable("can't get result"));

        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Same flow as scan, with decode hints that take no format list.
     */
    public static void scanWithoutType(String localPath, Promise promise) {
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        Bitmap scannedBitmap = BitmapFactory.decodeFile(Utils.StringStartTrim(localPath, "file:///"));
        if (scannedBitmap == null) {
            promise.reject(new Throwable("scanBitmap==null!"));
            return;
        }

        //原图识别
        RGBLuminanceSource sourceData = ImageUtil.bitmapData(scannedBitmap);
        Result scannedResult = resolveWithoutType(multiFormatReader, sourceData);

        if (scannedResult != null) {
            promise.resolve(serializeEventData(scannedResult));
            return;
        }

        int i = 0;
        if (scannedBitmap.getWidth() > BIGGESTWIDTH || scannedBitmap.getHeight() > BIGGESTHEIGHT) {
            while (i <= 10) {
                scannedBitmap = ImageUtil.scaleBitmap(scannedBitmap, 0.5F);
                if (scannedBitmap.getWidth() < SMALLESTWIDTH && scannedBitmap.getHeight() < SMALLESTHEIGHT) {
                    break;
                }
                i++;
            }
        } else if (scannedBitmap.getWidth() < SMALLESTWIDTH || scannedBitmap.getHeight() < SMALLESTHEIGHT) {
            // Upscaling here is capped at three passes, so 1000x800 ends at 3375x2700 instead of
            // climbing past 4000 as in scan.
            while (i <= 2) {
                scannedBitmap = ImageUtil.scaleBitmap(scannedBitmap, 1.5F);
                if (scannedBitmap.getWidth() > BIGGESTWIDTH || scannedBitmap.getHeight() > BIGGESTHEIGHT) {
                    break;
                }
                i++;
            }
        }

        //转换再次识别
        sourceData = ImageUtil.bitmapData(scannedBitmap);

        try {
            scannedResult = resolveWithoutType(multiFormatReader, sourceData);
            if (scannedResult != null) {
                promise.resolve(serializeEventData(scannedResult));
                return;
            }

            //旋转90度后再次识别
            scannedBitmap = ImageUtil.rotateBitmap(scannedBitmap, 90F);
            RGBLuminanceSource rotatedSourceData = ImageUtil.bitmapData(scannedBitmap);
            scannedResult = resolveWithoutType(multiFormatReader, rotatedSourceData);
            if (scannedResult != null) {
                promise.resolve(serializeEventData(scannedResult));
                return;
            }

            //旋转180后再次识别
            scannedBitmap = ImageUtil.rotateBitmap(scannedBitmap, 90F);
            rotatedSourceData = ImageUtil.bitmapData(scannedBitmap);
            scannedResult = resolveWithoutType(multiFormatReader, rotatedSourceData);
            if (scannedResult != null) {
                promise.resolve(serializeEventData(scannedResult));
                return;
            }

            promise.reject(new Throwable("can't get result"));

        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Binarizes the luminance data with HybridBinarizer and decodes it with hints built from the
     * requested formats; MultiFormatReader.decode with a hint map sets the reader's hints on each
     * call, so reusing one reader across attempts is fine. Any exception is logged and reported as
     * null, so callers cannot tell a missing barcode from other failures.
     */
    public static Result resolve(MultiFormatReader multiFormatReader, RGBLuminanceSource sourceData, ReadableArray types) {
        Result result = null;
        try {
            BinaryBitmap mBitmap = new BinaryBitmap(new HybridBinarizer(sourceData));
            Map<DecodeHintType, Object> hintMap = Utils.initHints(types);
            result = multiFormatReader.decode(mBitmap, hintMap);
        } catch (Exception ex) {
            // NotFoundException, ChecksumException, FormatException
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Same as resolve, except the hints come from Utils.initHintsWithoutType.
     */
    public static Result resolveWithoutType(MultiFormatReader multiFormatReader, RGBLuminanceSource sourceData) {
        Result result = null;
        try {
            BinaryBitmap mBitmap = new BinaryBitmap(new HybridBinarizer(sourceData));
            Map<DecodeHintType, Object> hintMap = Utils.initHintsWithoutType();
            result = multiFormatReader.decode(mBitmap, hintMap);
        } catch (Exception ex) {
            // NotFoundException, ChecksumException, FormatException
            ex.printStackTrace();
            result = null;
        }
        return result;
    }


    /**
     * Builds the map resolved to JavaScript: data holds the decoded text, type the ZXing format
     * name, and bounds.origin the result points.
     */
    private static WritableMap serializeEventData(Result rawResult) {
        WritableMap event = Arguments.createMap();
        WritableMap eventBounds = Arguments.createMap();

        String textData = rawResult.getText();
        event.putString("data", textData);


        byte[] rawBytes = rawResult.getRawBytes();
        // rawData is added only when raw bytes exist and are non-empty; each byte becomes two
        // lowercase hex digits, negative bytes included, so {0x0A, -1} becomes "0aff".
        if (rawBytes != null && rawBytes.length > 0) {
            Formatter formatter = new Formatter();

            for (byte b : rawBytes) {
                formatter.format("%02x", b);
            }

            event.putString("rawData", formatter.toString());
            formatter.close();
        }


        event.putString("type", rawResult.getBarcodeFormat().toString());


        WritableArray points = Arguments.createArray();
        ResultPoint[] resultPoints = rawResult.getResultPoints();

        // Null points are skipped, and coordinates are sent as strings, e.g. 12.5f becomes "12.5".
        for (ResultPoint point : resultPoints) {
            if (point != null) {
                WritableMap newPoint = Arguments.createMap();
                newPoint.putString("x", String.valueOf(point.getX()));
                newPoint.putString("y", String.valueOf(point.getY()));

                points.pushMap(newPoint);
            }
        }

        eventBounds.putArray("origin", points);

        event.putMap("bounds", eventBounds);

        return event;
    }

}
