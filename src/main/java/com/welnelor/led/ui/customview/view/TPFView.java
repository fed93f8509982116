/*
 * Draws one filled outline whose corners are fractions of the view's measured size. onMeasure
 * stores the width and height in w and h. An init method then, 100 ms later on the UI thread,
 * replaces the shared point list with a preset outline and requests a redraw. onDraw hands the
 * list to drawTPF, which builds a closed Path of straight edges and cubic curves and fills it with
 * colorPaint. changeColor can swap the fill colour at any time, and the next draw uses it.
 */
package com.welnelor.led.ui.customview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.welnelor.led.bean.customviews.TPFBean;
import com.welnelor.led.log.Debug;

import java.util.ArrayList;
import java.util.List;

public class TPFView extends View {
    /**
     * Outline vertices in pixels, in path order; each init method clears and refills it, and
     * drawTPF reads it.
     */
    private List<TPFBean> mPoints = new ArrayList<>();
    private Paint colorPaint = new Paint();
    private Path linePath = new Path();
    private int w = 0;
    private int h = 0;

    private int normalSize = 13;
    private int unnormalSize = 6;
    private int mW = 0;
    private int mH = 0;
    /**
     * Default fill in HSV: hue 47 degrees, saturation 0.75, value 0.47, used with alpha 180 of
     * 255.
     */
    float[] closeColor = {47, 0.75f, 0.47f};
    int alpha = 180;

    public TPFView(Context context) {
        super(context);
        colorPaint.setColor(Color.HSVToColor(alpha, closeColor));
        colorPaint.setAntiAlias(true);
        colorPaint.setStrokeWidth(normalSize);
    }

    public TPFView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        colorPaint.setColor(Color.HSVToColor(alpha, closeColor));
        colorPaint.setAntiAlias(true);
        colorPaint.setStrokeWidth(normalSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The init methods read w and h when their delayed Runnable runs, not when they are
        // called, so a measure pass within those 100 ms is picked up.
        w = getMeasuredWidth();
        h = getMeasuredHeight();
        Debug.E("TPF", " kuan du" + w + "gao du " + h);
    }


    /**
     * Places 20 points on a 460 by 200 design grid scaled to w and h; integer math multiplies
     * before dividing, so results are truncated.
     */
    public void initTopPetal() {
        // If the view has still not been measured when this runs, w and h are 0 and every point
        // lands on the origin.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mPoints.clear();
                // For w = 920 and h = 400 this is (920 * 8 / 460, 400 * 107 / 200) = (16, 214).
                TPFBean top1 = new TPFBean(w * 8 / 460, h * 107 / 200);
                mPoints.add(top1);
                TPFBean top2 = new TPFBean(w * 35 / 460, h * 60 / 200);
                mPoints.add(top2);
                // Flagged true, false, this point and the two true, true points after it form one
                // curve in drawTPF.
                TPFBean top3 = new TPFBean(w * 50 / 460, h * 34 / 200, true, false);
                mPoints.add(top3);
                TPFBean top4 = new TPFBean(w * 73 / 460, h * 10 / 200, true, true);
                mPoints.add(top4);
                TPFBean top5 = new TPFBean(w * 150 / 460, 0, true, true);
                mPoints.add(top5);

                TPFBean top6 = new TPFBean(w * 230 / 460, 0);
                mPoints.add(top6);

                TPFBean top7 = new TPFBean(w * 330 / 460, 0, true, false);
                mPoints.add(top7);
                TPFBean top8 = new TPFBean(w * 375 / 460, h * 10 / 200, true, true);
                mPoints.add(top8);
                TPFBean top9 = new TPFBean(w * 407 / 460, h * 34 / 200, true, true);
                mPoints.add(top9);
                TPFBean top10 = new TPFBean(w * 452 / 460, h * 107 / 200, true, false);
                mPoints.add(top10);
                TPFBean top11 = new TPFBean(w, h * 123 / 200, true, true);
                mPoints.add(top11);
                TPFBean top12 = new TPFBean(w * 455 / 460, h * 141 / 200, true, true);
                mPoints.add(top12);

                TPFBean top13 = new TPFBean(w * 358 / 460, h * 182 / 200);
                mPoints.add(top13);

                TPFBean top14 = new TPFBean(w * 286 / 460, h);
                mPoints.add(top14);

                TPFBean top16 = new TPFBean(w * 183 / 460, h);
                mPoints.add(top16);
                TPFBean top17 = new TPFBean(w * 119 / 460, h * 182 / 200);
                mPoints.add(top17);

                TPFBean top18 = new TPFBean(w * 5 / 460, h * 141 / 200, true, false);
                mPoints.add(top18);
                TPFBean top19 = new TPFBean(0, h * 123 / 200, true, true);
                mPoints.add(top19);
                // Repeats the first point, so the last curve ends where the outline began.
                TPFBean top20 = new TPFBean(w * 8 / 460, h * 107 / 200, true, true);
                mPoints.add(top20);

                // postDelayed runs the Runnable on the UI thread, so the list only changes there;
                // postInvalidate then schedules onDraw.
                postInvalidate();
            }
        }, 100);
    }


    /**
     * Places 18 points: the first six use simple fractions of w and h, the rest a 313 by 404 grid,
     * and the last repeats the first at (w / 4, 0).
     */
    public void initLeftPetal() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mPoints.clear();
                Debug.E("SHEN ME ", "w " + w + "h" + h);
                TPFBean top1 = new TPFBean(w * 1 / 4, 0);
                mPoints.add(top1);
                TPFBean top2 = new TPFBean(w * 1 / 2, h * 5 / 31);
                mPoints.add(top2);
                TPFBean top3 = new TPFBean(w * 7 / 10, h * 5 / 16);
                mPoints.add(top3);
                TPFBean top4 = new TPFBean(w * 5 / 6, h / 2);
                mPoints.add(top4);
                TPFBean top5 = new TPFBean(w * 9 / 10, h * 6 / 10);
                mPoints.add(top5);
                TPFBean top6 = new TPFBean(w * 24 / 25, h * 43 / 50);
                mPoints.add(top6);
                TPFBean top7 = new TPFBean(w, h, true, false);
                mPoints.add(top7);
                TPFBean top8 = new TPFBean(w * 295 / 313, h, true, true);
                mPoints.add(top8);
                TPFBean top9 = new TPFBean(w * 285 / 313, h, true, true);
                mPoints.add(top9);
                TPFBean top10 = new TPFBean(w * 186 / 313, h, true, false);
                mPoints.add(top10);
                TPFBean top11 = new TPFBean(w * 147 / 313, h * 400 / 404, true, true);
                mPoints.add(top11);
                TPFBean top12 = new TPFBean(w * 142 / 313, h * 382 / 404, true, true);
                mPoints.add(top12);
                TPFBean top13 = new TPFBean(w * 16 / 313, h * 164 / 404, true, false);
                mPoints.add(top13);
                TPFBean top14 = new TPFBean(0, h * 131 / 404, true, true);
                mPoints.add(top14);
                TPFBean top15 = new TPFBean(w * 16 / 313, h * 90 / 404, true, true);
                mPoints.add(top15);
                TPFBean top16 = new TPFBean(w * 55 / 313, h * 14 / 404, true, false);
                mPoints.add(top16);
                TPFBean top17 = new TPFBean(w * 55 / 313, h * 7 / 404, true, true);
                mPoints.add(top17);
                TPFBean top18 = new TPFBean(w * 1 / 4, 0, true, true);
                mPoints.add(top18);
                postInvalidate();
            }
        }, 100);
    }

    /**
     * Mirrors initLeftPetal left to right: each x becomes w minus the left outline's x, while y
     * and the flags stay the same.
     */
    public void initRightPetal() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mPoints.clear();

                // For w = 313, 313 * 1 / 4 truncates to 78, so x = 235.
                TPFBean top1 = new TPFBean(w - w * 1 / 4, 0);
                mPoints.add(top1);
                TPFBean top2 = new TPFBean(w - w * 1 / 2, h * 5 / 31);
                mPoints.add(top2);
                TPFBean top3 = new TPFBean(w - w * 7 / 10, h * 5 / 16);
                mPoints.add(top3);
                TPFBean top4 = new TPFBean(w - w * 5 / 6, h / 2);
                mPoints.add(top4);
                TPFBean top5 = new TPFBean(w - w * 9 / 10, h * 6 / 10);
                mPoints.add(top5);
                TPFBean top6 = new TPFBean(w - w * 24 / 25, h * 43 / 50);
                mPoints.add(top6);
                TPFBean top7 = new TPFBean(w - w, h, true, false);
                mPoints.add(top7);
                TPFBean top8 = new TPFBean(w - w * 295 / 313, h, true, true);
                mPoints.add(top8);
                TPFBean top9 = new TPFBean(w - w * 285 / 313, h, true, true);
                mPoints.add(top9);
                TPFBean top10 = new TPFBean(w - w * 186 / 313, h, true, false);
                mPoints.add(top10);
                TPFBean top11 = new TPFBean(w - w * 147 / 313, h * 400 / 404, true, true);
                mPoints.add(top11);
                TPFBean top12 = new TPFBean(w - w * 142 / 313, h * 382 / 404, true, true);
                mPoints.add(top12);
                TPFBean top13 = new TPFBean(w - w * 16 / 313, h * 164 / 404, true, false);
                mPoints.add(top13);
                TPFBean top14 = new TPFBean(w - 0, h * 131 / 404, true, true);
                mPoints.add(top14);
                TPFBean top15 = new TPFBean(w - w * 16 / 313, h * 90 / 404, true, true);
                mPoints.add(top15);
                TPFBean top16 = new TPFBean(w - w * 55 / 313, h * 14 / 404, true, false);
                mPoints.add(top16);
                TPFBean top17 = new TPFBean(w - w * 55 / 313, h * 7 / 404, true, true);
                mPoints.add(top17);
                TPFBean top18 = new TPFBean(w - w * 1 / 4, 0, true, true);
                mPoints.add(top18);
                postInvalidate();
            }
        }, 100);
    }

    /**
     * Six corners with no curves: a top edge from w/4 to 3w/4, the middles of the right and left
     * sides, and a bottom edge between the same x values.
     */
    public void initCenterPetal() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                Debug.E("hhhhhhhhhhhhh", "" + w);
                Debug.E("hhhhhhhhhhhhh", "" + h);
                mPoints.clear();
                TPFBean top1 = new TPFBean(w * 36 / 144, 0);
                mPoints.add(top1);
                TPFBean top2 = new TPFBean(w * 108 / 144, 0);
                mPoints.add(top2);
                TPFBean top3 = new TPFBean(w, h / 2);
                mPoints.add(top3);
                TPFBean top4 = new TPFBean(w * 108 / 144, h);
                mPoints.add(top4);
                TPFBean top5 = new TPFBean(w * 36 / 144, h);
                mPoints.add(top5);
                TPFBean top7 = new TPFBean(0, h / 2);
                mPoints.add(top7);
                // List order, not variable names, sets the path order; this point sits just right
                // of the first, e.g. (37, 0) against (36, 0) when w = 144.
                TPFBean top6 = new TPFBean(w * 37 / 144, 0);
                mPoints.add(top6);
                postInvalidate();
            }
        }, 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTPF(canvas);
    }

    /**
     * 画线
     *
     * @param canvas
     */
    void drawTPF(Canvas canvas) {
        // Until an init method has run there is nothing to draw, and get(0) below would throw on
        // the empty list.
        if (mPoints.size() == 0) {
            return;
        }
        /**
         * 画线
         */
        //将画笔移到第一个点
        linePath.reset();
        // The Path is reused across frames; reset clears the previous outline so shapes from
        // earlier init calls do not pile up.
        linePath.moveTo(mPoints.get(0).x, mPoints.get(0).y);
        // Points with both isDrawArc and isArcNext add no segment of their own; they serve as
        // control and end point of the curve started just before them.
        for (int i = 0; i < mPoints.size(); i++) {
            TPFBean point = mPoints.get(i);
            // A curve start draws a line to itself, then a cubic Bezier with itself as first
            // control point, the next point as second control point and the one after as end.
            if (point.isDrawArc() && !point.isArcNext()) {
                linePath.lineTo(point.x, point.y);
                // A curve start needs at least two points after it, or get(i + 1) or get(i + 2)
                // throws IndexOutOfBoundsException.
                linePath.cubicTo(point.x, point.y, mPoints.get(i + 1).x, mPoints.get(i + 1).y, mPoints.get(i + 2).x, mPoints.get(i + 2).y);
            } else if (!point.isDrawArc()) {
                linePath.lineTo(point.x, point.y);
            }
        }
        // Closing adds the edge back to the first point, which initCenterPetal's outline relies
        // on.
        linePath.close();
        // colorPaint keeps Paint's default fill style, so the outline is drawn as a solid shape.
        canvas.drawPath(linePath, colorPaint);

    }

    /**
     * @param alpha     透明度
     * @param colorCode 十六进制颜色
     */
    public TPFView changeColor(int alpha, String colorCode) {
        // 当前选中颜色
        colorPaint.setColor(Color.parseColor(colorCode));
        // parseColor throws IllegalArgumentException on text it cannot parse; setAlpha must follow
        // setColor, which replaces the alpha too, so the argument (0 to 255) overrides any alpha
        // in colorCode.
        colorPaint.setAlpha(alpha);
        // invalidate must be called on the UI thread; returning this lets calls be chained.
        invalidate();
        return this;
    }
}
