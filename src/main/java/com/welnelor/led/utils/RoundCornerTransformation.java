/*
 * Glide bitmap transformation that hands each loaded bitmap to MHBUtils.modify2RoundCornerBitmap
 * with the factor 0.2f and returns the result; the pool and the requested output size are not
 * used.
 */
package com.welnelor.led.utils;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundCornerTransformation extends BitmapTransformation {

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toRound, int outWidth, int outHeight) {
        return MHBUtils.modify2RoundCornerBitmap(toRound, 0.2f);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
