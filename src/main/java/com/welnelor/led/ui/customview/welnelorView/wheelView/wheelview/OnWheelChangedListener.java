package com.welnelor.led.ui.customview.welnelorView.wheelView.wheelview;

/**
 * Implemented by code that reacts when a WheelView's current item changes.
 */
public interface OnWheelChangedListener {
  /**
   * Callback method to be invoked when current item changed
   * @param wheel the wheel view whose state has changed
   * @param oldValue the old value of current item
   * @param newValue the new value of current item
   */
        public void onChanged(WheelView wheel, int oldValue, int newValue);
}
