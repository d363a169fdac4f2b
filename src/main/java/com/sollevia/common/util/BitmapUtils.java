package com.sollevia.common.util;

import android.graphics.BitmapFactory;

public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The largest power of two that keeps the decoded picture at least as large as the bounds.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= maxWidth
                && options.outHeight / (inSampleSize * 2) >= maxHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
