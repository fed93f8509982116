package com.welnelor.led.ui.customview.welnelorView.wheelView.wheelview;

/**
 * Implemented by code that reacts when a WheelView item is clicked.
 */
public interface OnWheelClickedListener {
  /**
   * Callback method to be invoked when current item clicked
   * @param wheel the wheel view
   * @param itemIndex the index of clicked item
   */
        public void onItemClicked(WheelView wheel, int itemIndex);
}
