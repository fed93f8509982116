/*
 * Keeps an ordered list of tab views that are only laid out when build() runs: each tab gets an
 * equal share of the row's width and a click handler bound to its position. A click marks only
 * that tab as chosen and then reports its index to the listener, if one is set. build() marks tab
 * 0 as chosen without calling the listener.
 */
package com.welnelor.led.ui.customview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of MHTabItem tabs of equal width. build() shows them with the first one selected; a tap
 * selects a tab and tells the listener its index.
 */
public class MHTabLayout extends LinearLayout {
    private final List<MHTabItem> items = new ArrayList<>();
    private OnTabSelectedListener listener;

    public MHTabLayout(Context context) {
        super(context);
    }

    public MHTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns this so calls can be chained. A tab added after build() is not shown until build()
     * runs again.
     */
    public MHTabLayout addTab(MHTabItem item) {
        items.add(item);
        return this;
    }

    public void setSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void build() {
        // Clears the views first, so calling build() more than once does not add the same tabs
        // twice.
        removeAllViews();
        setOrientation(HORIZONTAL);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            MHTabItem item = items.get(i);
            // A width of 0 with weight 1 gives each tab the same share of the width. For example,
            // 3 tabs in a 900 px row are each 300 px wide.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (listener != null) {
                        listener.onTabSelect(index);
                    }
                }
            });
        }
        // With no tabs, the loop in select() does nothing, so an empty layout is allowed.
        select(0);
    }

    private void select(int index) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChoose(i == index);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelect(int index);
    }
}
