package com.welnelor.led.ui.customview.welnelorView.wheelView.wheelview.adapter;

import android.content.Context;

/**
 * The numbers minValue..maxValue, item 0 being minValue, each written with format (e.g. "%02d")
 * and shown followed by the label.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    /**
     * The formatted number alone, without the label.
     */
    @Override
    public CharSequence getItemText(int index) {
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public String getItem(int index) {
        return getItemText(index) + label;
    }
}
