package com.welnelor.led.ui.customview.welnelorView;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A card flip of the view around its vertical centre line: it turns edge-on, shows its back
 * (mirrored) and comes round to the front again, in 500 ms.
 */
public class MyAnimation extends Animation {
    private float centerX;
    private float centerY;

    public MyAnimation() {
        setDuration(500);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float scaleX = (float) Math.cos(2 * Math.PI * interpolatedTime);
        t.getMatrix().setScale(scaleX, 1, centerX, centerY);
    }
}
