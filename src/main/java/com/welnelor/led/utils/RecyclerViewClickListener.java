/*
 * Turns raw touches on one RecyclerView into per-item tap and long-press callbacks.
 * onInterceptTouchEvent feeds every event to a GestureDetector. Its single-tap and long-press
 * handlers find the child view under the touch point and pass that view and its layout position to
 * the OnItemClickListener given at construction. onTouchEvent and
 * onRequestDisallowInterceptTouchEvent do nothing, so all of the work happens in the intercept
 * pass.
 */
package com.welnelor.led.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerViewClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;
    private OnItemClickListener mListener;

    public RecyclerViewClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener mListener) {
        this.mListener = mListener;
        // The detector holds on to the recyclerView given here and hit-tests against it, not
        // against the rv later passed to onInterceptTouchEvent.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // findChildViewUnder returns null when the tap falls in a gap or below the last
                // item; the tap is then not consumed and the RecyclerView handles it as usual.
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());//获取的就是我们点击的Item的View
                if (childView != null && RecyclerViewClickListener.this.mListener != null) {
                    // The layout position can differ from the adapter position while adapter
                    // changes are still pending.
                    RecyclerViewClickListener.this.mListener.onItemClick(childView, recyclerView.getChildLayoutPosition(childView));
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                View childView = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (childView != null && RecyclerViewClickListener.this.mListener != null) {
                    RecyclerViewClickListener.this.mListener.onItemLongClick(childView, recyclerView.getChildLayoutPosition(childView));//长按
                }
            }
        });
    }

    /**
     * @param e        点击的事件
     * @return true 事件处理了，不再向下传递      false 事件未处理， 向下传递
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // When the detector returns true the touch is kept from reaching the item views.
        if (mGestureDetector.onTouchEvent(e)) {//交给手势检测处理单击、长按等操作
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Implementers must supply both callbacks, even if one of them is left empty.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
