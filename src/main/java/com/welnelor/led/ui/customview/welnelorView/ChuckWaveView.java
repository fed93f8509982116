/*
 * Draws two translucent sine-wave fills, clipped to the largest circle that fits, with a white
 * ring on top. Each fill runs from the view's vertical middle to the bottom. setWaveShiftRatio()
 * stores the phase and redraws. One unit of phase moves the waves by a full view width.
 */
package com.welnelor.led.ui.customview.welnelorView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water in a round glass: two sine waves filling the lower half of a circle. The waves move
 * sideways by waveShiftRatio (0..1 = one wavelength), which callers animate.
 */
public class ChuckWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();
    private float waveShiftRatio;

    public ChuckWaveView(Context context) {
        super(context);
    }

    public ChuckWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w, h) / 2;
        clip.reset();
        clip.addCircle(w / 2, h / 2, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        // The back wave is a quarter wavelength ahead and lighter. It is drawn first, so the
        // darker front wave covers it where they overlap.
        drawWave(canvas, w, h, r / 10, waveShiftRatio + 0.25f, 0x6000A0FF);
        drawWave(canvas, w, h, r / 10, waveShiftRatio, 0x9000A0FF);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        paint.setColor(Color.WHITE);
        // The radius is reduced by half the stroke width, so the whole ring stays inside the view.
        canvas.drawCircle(w / 2, h / 2, r - paint.getStrokeWidth() / 2, paint);
    }

    private void drawWave(Canvas canvas, float w, float h, float amplitude, float shift, int color) {
        wave.reset();
        wave.moveTo(0, h);
        // Samples every 4 px. The final lineTo(w, h) closes the shape at the right edge even when
        // w is not a multiple of 4.
        for (float x = 0; x <= w; x += 4) {
            // For example, w=200, x=50 and shift 0 give sin(π/2)=1, so y = h/2 + amplitude, below
            // the middle, since y grows downward.
            wave.lineTo(x, h / 2 + amplitude * (float) Math.sin(2 * Math.PI * (x / w + shift)));
        }
        wave.lineTo(w, h);
        wave.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawPath(wave, paint);
    }
}
