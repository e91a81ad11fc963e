package com.dorsario.scan.util;

import com.facebook.react.bridge.ReadableArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class Utils {

    /**
     * The text without the given prefix at its start, e.g. a path without "file:///".
     */
    public static String StringStartTrim(String text, String prefix) {
        if (text != null && prefix != null && text.startsWith(prefix)) {
            return text.substring(prefix.length());
        }
        return text;
    }

    /**
     * Decode hints limited to the formats named in types, by ZXing's format names (e.g. QR_CODE).
     */
    public static Map<DecodeHintType, Object> initHints(ReadableArray types) {
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int i = 0; types != null && i < types.size(); i++) {
            formats.add(BarcodeFormat.valueOf(types.getString(i)));
        }
        return hints(formats);
    }

    /**
     * Decode hints for every format.
     */
    public static Map<DecodeHintType, Object> initHintsWithoutType() {
        return hints(Arrays.asList(BarcodeFormat.values()));
    }

    private static Map<DecodeHintType, Object> hints(List<BarcodeFormat> formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }
}
