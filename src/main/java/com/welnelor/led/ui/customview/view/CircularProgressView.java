/*
 * Draws a circular progress ring: a dashed background circle, a solid arc from the top whose sweep
 * is proportional to progress over max, and a filled inner disc. setMax and setProgress store
 * values, and setProgress clamps to the max, notifies an optional listener with the new rate, then
 * invalidates to trigger a redraw. onDraw sizes everything from the smaller half of the view's
 * width or height, so the ring fits the shorter side.
 */
package com.welnelor.led.ui.customview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressView extends View {

    // 最大进度
    private int mDuration = 100;
    // 当前进度
    private int mProgress = 30;
    /**
     * One Paint is reused for all three shapes, so each draw step resets the style, colour and
     * path effect it depends on.
     */
    private Paint mPaint = new Paint();
    private RectF mRectF = new RectF();
    // 背景颜色
    private int mBackgroundColor = Color.parseColor("#F9BE00");
    // 进度颜色
    private int mPrimaryColor = Color.parseColor("#F9BE00");
    // 圆环宽度
    private float mStrokeWidth = 10.0f;

    private OnProgressChangeListener mOnChangeListener;

    public CircularProgressView(Context context) {
        super(context);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置进度改变监听
     *
     * @param listener
     */
    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.mOnChangeListener = listener;
    }

    /**
     * 设置最大进度
     *
     * @param max max 最大进度必须 >= 0
     */
    public void setMax(int max) {
        mDuration = max < 0 ? 0 : max;
    }

    public int getMax() {
        return mDuration;
    }

    /**
     * 设置当前进度
     *
     * @param progress progress当前进度必须 >= 0
     */
    public void setProgress(int progress) {
        // Only the upper bound is clamped: with max 100, setProgress(150) stores 100 and reports
        // rate 1.0.
        mProgress = progress > mDuration ? mDuration : progress;
        if (this.mOnChangeListener != null) {
            this.mOnChangeListener.onChange(mDuration, mProgress, getRateOfProgress());
        }

        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public void setPrimaryColor(int primaryColor) {
        mPrimaryColor = primaryColor;
    }

    public void setCircleWidth(float circleWidth) {
        mStrokeWidth = circleWidth;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getWidth() / 2, centerY = getHeight() / 2;
        // With width 200 and height 100, centerX is 100, centerY is 50 and radius becomes 50, the
        // half of the shorter side.
        int radius = getWidth() < getHeight() ? centerX : centerY;
        float oldRadius = radius;
        float stroke = mStrokeWidth / 2.0f;

        // 绘制背景圆
        mPaint.setColor(mBackgroundColor);
        mPaint.setDither(true);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{2, 10}, 0);
        mPaint.setPathEffect(dashPathEffect);
        // Drawing at radius minus half the stroke keeps the whole stroke inside the view; the
        // 2-on, 10-off dash makes the background ring dotted.
        canvas.drawCircle(centerX, centerY, radius - stroke, mPaint);

        // 绘制进度圆环
        mPaint.setColor(mPrimaryColor);

        // The arc's bounds are inset by half the stroke for the same reason, so it lies exactly
        // over the background circle.
        mRectF.top = centerY - radius + stroke;
        mRectF.bottom = centerY + radius - stroke;
        mRectF.left = centerX - radius + stroke;
        mRectF.right = centerX   + radius - stroke;
        mPaint.setPathEffect(null);
        // -90 degrees starts the arc at the top, and it sweeps clockwise 360 × rate, e.g. 108
        // degrees at rate 0.3.
        canvas.drawArc(mRectF, -90, 360 * getRateOfProgress(), false, mPaint);

        // 绘制内部实心圆
        mPaint.setStyle(Paint.Style.FILL);
        // Filled with the primary colour still set on the paint; with radius 50 and stroke 10 the
        // disc has radius 30, leaving a gap inside the ring.
        canvas.drawCircle(centerX, centerY, oldRadius - 2 * mStrokeWidth, mPaint);

        canvas.save();
    }

    /**
     * 获取当前进度百分比
     *
     * @return 返回进度百分比
     */
    private float getRateOfProgress() {
        // A max of 0 returns 0 instead of dividing by zero, so the arc sweeps nothing; otherwise
        // e.g. 30 of 100 gives 0.3.
        if (mDuration == 0) {
            return 0f;
        }
        return (float) mProgress / (float) mDuration;
    }

    /**
     * 进度监听器
     */
    public interface OnProgressChangeListener {
        void onChange(int duration, int progress, float rate);
    }

}
