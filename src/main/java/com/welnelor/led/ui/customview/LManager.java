package com.welnelor.led.ui.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The app's list layout manager: a LinearLayoutManager (vertical unless setOrientation says
 * otherwise) that callers use with LManager.VERTICAL / LManager.HORIZONTAL and
 * scrollToPositionWithOffset.
 */
public class LManager extends LinearLayoutManager {

    public LManager(Context context) {
        super(context);
    }
}
