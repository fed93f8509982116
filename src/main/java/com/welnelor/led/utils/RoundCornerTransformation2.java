/*
 * Glide bitmap transformation that redraws the source into a same-sized ARGB_8888 bitmap as a
 * rounded rectangle, with the corner radius fixed in dp when the instance is built. transform
 * ignores outWidth and outHeight, so the output always keeps the source's dimensions.
 */
package com.welnelor.led.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundCornerTransformation2 extends BitmapTransformation {
    private float radius;

    /**
     * The default corner radius is 5 dp.
     */
    public RoundCornerTransformation2() {
        this(5);
    }

    public RoundCornerTransformation2(int radius) {
        // radius is held per instance. It is
        // converted from dp to px, e.g. 5 dp at density 3.0 gives 15 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // A pooled bitmap of exactly this size and config is reused when the pool has one;
        // otherwise a new one is allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the source at its own coordinates, and since the rectangle matches the
        // bitmap bounds, only the corner areas outside the rounded shape are left undrawn.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
        // The same radius is used on both axes, which gives circular corners, e.g. 15 px at
        // density 3.0.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
