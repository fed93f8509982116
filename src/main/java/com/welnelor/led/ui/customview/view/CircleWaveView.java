package com.welnelor.led.ui.customview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circle waves: rings grow from the centre to the edge and fade, one after another, for as long as
 * the view is shown. Each time it becomes visible the waves start again from the centre.
 */
public class CircleWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Rings on screen at once, spread evenly over one period. */
    protected int rings = 3;
    /** Time one ring takes from the centre to the edge, in ms. */
    protected long period = 2000;
    /** True: a single ring, after which the view hides itself. */
    protected boolean once = false;
    protected long start = -1;

    public CircleWaveView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            start = -1;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (start < 0) {
            start = now;
        }
        long elapsed = now - start;
        if (once && elapsed >= period) {
            setVisibility(GONE);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float max = Math.min(cx, cy);
        for (int i = 0; i < rings; i++) {
            float f = (elapsed % period) / (float) period + i / (float) rings;
            f -= (int) f;
            paint.setAlpha((int) (160 * (1 - f)));
            canvas.drawCircle(cx, cy, max * f, paint);
        }
        postInvalidateOnAnimation();
    }
}
