package com.welnelor.led.ui.customview.welnelorView.wheelView.wheelview.adapter;

import android.content.Context;
import android.util.TypedValue;

import com.welnelor.led.ui.customview.welnelorView.wheelView.wheelview.WheelAdapter;

/**
 * Base of the text adapters a WheelView shows: item texts by index and the text size (sp).
 */
public abstract class AbstractWheelTextAdapter implements WheelAdapter {
    protected final Context context;
    private int textSize = 24;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * The text size in pixels.
     */
    public float getTextSize() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
    }

    public abstract CharSequence getItemText(int index);

    /**
     * The text drawn for the item.
     */
    @Override
    public String getItem(int index) {
        return String.valueOf(getItemText(index));
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            max = Math.max(max, getItem(i).length());
        }
        return max;
    }
}
