// Stand-in for the com.zhy.autolayout library: a small replacement written from this app's calls.
// A plain LinearLayout; the app scales its rows with utils.AutoUtils.autoSize.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
