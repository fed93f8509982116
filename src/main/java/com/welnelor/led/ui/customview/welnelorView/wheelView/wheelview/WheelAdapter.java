/*
 * Supplies a wheel's item count, item strings by index and maximum length.
 */
package com.welnelor.led.ui.customview.welnelorView.wheelView.wheelview;

public interface WheelAdapter {
        public int getItemsCount();
        public String getItem(int index);
        public int getMaximumLength();
}
