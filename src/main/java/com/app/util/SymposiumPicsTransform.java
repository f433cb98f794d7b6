package com.app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.squareup.picasso.Transformation;

public class SymposiumPicsTransform implements Transformation {

    private int targetWidth;
    private int targetHeight;

    public SymposiumPicsTransform(int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int x = source.getWidth();
        int y = source.getHeight();

        // Each axis is scaled on its own, so the aspect ratio is not kept. For example, 200x100 to
        // 100x100 uses factors 0.5 and 1.0.
        float scaleWidth = ((float) targetWidth) / x;
        float scaleHeight = ((float) targetHeight) / y;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap result = Bitmap.createBitmap(source, 0, 0, x, y, matrix, true);
        // createBitmap may hand back the source itself when no scaling is needed
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // The key includes the target size, so Picasso's cache can tell instances of
        // different sizes apart.
        return "SymposiumPicsTransform(" + targetWidth + "x" + targetHeight + ")";
    }
}
