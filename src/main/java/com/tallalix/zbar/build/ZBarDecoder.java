package com.tallalix.zbar.build;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes the bar code in a camera frame (its luminance plane first, as preview frames are).
 * The native ZBar library is not to be had here, so the decoding is handed on to ZXing.
 */
public class ZBarDecoder {

    /**
     * The code's text in the given part of the frame (clipped to the frame), or null when
     * the part holds no code.
     */
    public String decodeCrop(byte[] data, int width, int height, int cropLeft, int cropTop,
                             int cropWidth, int cropHeight) {
        int left = Math.max(0, cropLeft);
        int top = Math.max(0, cropTop);
        int right = Math.min(width, cropLeft + cropWidth);
        int bottom = Math.min(height, cropTop + cropHeight);
        if (right <= left || bottom <= top) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                left, top, right - left, bottom - top, false);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
