package com.welnelor.led.ui.customview.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tap highlight of a matcher button: big() shows the view, one circle grows to full size and
 * fades, then the view hides itself again.
 */
public class CWView extends CircleWaveView {

    public CWView(Context context) {
        super(context);
        init();
    }

    public CWView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        rings = 1;
        period = 600;
        once = true;
    }

    public void big() {
        start = -1;
        setVisibility(VISIBLE);
        invalidate();
    }
}
