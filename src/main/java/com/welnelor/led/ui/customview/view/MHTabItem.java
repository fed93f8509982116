/*
 * Holds two resolved colours and a selected flag. Each colour setter reapplies setChoose so the
 * text colour matches the flag, and onDraw draws the underline over the text. A colour that has
 * not been set stays 0, which is fully transparent.
 */
package com.welnelor.led.ui.customview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One tab of an MHTabLayout: text in the "choose" colour with an underline when selected, in the
 * "unchoose" colour without one otherwise.
 */
public class MHTabItem extends TextView {
    private final Paint paint = new Paint();
    private int colorChoose;
    private int colorUnChoose;
    private boolean choose;

    public MHTabItem(Context context) {
        super(context);
    }

    public MHTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resolves the resource id to a colour and reapplies the current state, so the order of the
     * setter calls and setChoose does not matter.
     */
    public void setColorResidChoose(int colorResid) {
        colorChoose = ContextCompat.getColor(getContext(), colorResid);
        setChoose(choose);
    }

    public void setColorResidUnChoose(int colorResid) {
        colorUnChoose = ContextCompat.getColor(getContext(), colorResid);
        setChoose(choose);
    }

    /**
     * Package-private, so only classes in this package can change the selection.
     */
    void setChoose(boolean choose) {
        this.choose = choose;
        setTextColor(choose ? colorChoose : colorUnChoose);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (choose) {
            // The underline is 2dp high, sits at the bottom edge, and covers the middle third of
            // the width: on a 300-pixel tab it runs from 100 to 200.
            float h = 2 * getResources().getDisplayMetrics().density;
            float w = getWidth() / 3f;
            paint.setColor(colorChoose);
            canvas.drawRect(w, getHeight() - h, 2 * w, getHeight(), paint);
        }
    }
}
