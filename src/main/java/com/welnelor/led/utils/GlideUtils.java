package com.welnelor.led.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * The app's image loads, all through GlideApp.
 */
public class GlideUtils {

    /**
     * A user's avatar from its URL, cut to a circle.
     */
    public static void loadImg(Context context, String url, ImageView iv) {
        GlideApp.with(context).load(url).transform(new RoundTransformation()).into(iv);
    }

    /**
     * A drawable with rounded corners.
     */
    public static void loadCornerImg(Context context, int resId, ImageView iv) {
        GlideApp.with(context).load(resId).transform(new RoundCornerTransformation()).into(iv);
    }

    /**
     * A drawable as it is (animated GIFs play).
     */
    public static void loadCommonImg(Context context, int resId, ImageView iv) {
        GlideApp.with(context).load(resId).into(iv);
    }

    /**
     * An image from its URL, filling the view.
     */
    public static void loadBaseImg(Context context, String url, ImageView iv) {
        GlideApp.with(context).load(url).centerCrop().into(iv);
    }

    /**
     * A drawable blurred, filling the view; placeholderResId shows while it loads or if it fails.
     */
    public static void loadBurImgResid(Context context, int resId, int placeholderResId, ImageView iv) {
        GlideApp.with(context).load(resId).placeholder(placeholderResId).error(placeholderResId)
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new Blur())).into(iv);
    }

    /**
     * Blur: the image shrunk 8 times and box-blurred across and down (radius 2); the view scales
     * it back up.
     */
    private static class Blur extends BitmapTransformation {
        private static final byte[] ID = "com.welnelor.led.utils.GlideUtils.Blur".getBytes(Charset.forName("UTF-8"));
        private static final int RADIUS = 2;

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int w = Math.max(1, toTransform.getWidth() / 8);
            int h = Math.max(1, toTransform.getHeight() / 8);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
            int[] pixels = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            boxBlur(pixels, w, h, 1, w);
            boxBlur(pixels, h, w, w, 1);
            small.setPixels(pixels, 0, w, 0, 0, w, h);
            return small;
        }

        /**
         * Averages each pixel with its RADIUS neighbours along lines of length len (step apart),
         * lines lineStep apart.
         */
        private static void boxBlur(int[] px, int len, int lines, int step, int lineStep) {
            int[] line = new int[len];
            for (int l = 0; l < lines; l++) {
                int base = l * lineStep;
                for (int i = 0; i < len; i++) {
                    line[i] = px[base + i * step];
                }
                for (int i = 0; i < len; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++, n++) {
                        a += line[k] >>> 24;
                        r += (line[k] >> 16) & 0xFF;
                        g += (line[k] >> 8) & 0xFF;
                        b += line[k] & 0xFF;
                    }
                    px[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Blur;
        }

        @Override
        public int hashCode() {
            return Blur.class.getName().hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID);
        }
    }
}
