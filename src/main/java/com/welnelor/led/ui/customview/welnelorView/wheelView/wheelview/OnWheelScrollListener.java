/*
 * Callbacks invoked when a wheel view begins and ends scrolling.
 */
package com.welnelor.led.ui.customview.welnelorView.wheelView.wheelview;

public interface OnWheelScrollListener {
        public void onScrollingStarted(WheelView wheel);
        public void onScrollingFinished(WheelView wheel);
}
