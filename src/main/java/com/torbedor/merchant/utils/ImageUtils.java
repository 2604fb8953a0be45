package com.torbedor.merchant.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtils {

    /** Scales the bitmap to width x height and turns it by degree. */
    public static Bitmap zoomBitmap(Bitmap src, int width, int height, int degree) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / src.getWidth(), (float) height / src.getHeight());
        matrix.postRotate(degree);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
