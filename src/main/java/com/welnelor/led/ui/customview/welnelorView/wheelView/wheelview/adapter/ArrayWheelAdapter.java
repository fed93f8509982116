/*
 * Shows each array element's toString() as an item, with the item count equal to the array's
 * length.
 */
package com.welnelor.led.ui.customview.welnelorView.wheelView.wheelview.adapter;

import android.content.Context;

/**
 * The given items, each shown by its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // A null array element would make toString() throw here.
        return items[index].toString();
    }
}
