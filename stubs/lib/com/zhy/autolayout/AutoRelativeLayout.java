// Stand-in for the com.zhy.autolayout library: a small replacement written from this app's calls.
// A plain RelativeLayout; the app scales its rows with utils.AutoUtils.autoSize.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
