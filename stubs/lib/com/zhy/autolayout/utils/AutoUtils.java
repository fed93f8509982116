// Stand-in for the com.zhy.autolayout library: a small replacement written from this app's calls.
// autoSize scales a freshly inflated view tree by screen width / design width, the design width
// being the application's meta-data "design_width" in the manifest.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoUtils {
    private static int designWidth = -1;

    /**
     * Scales the view's fixed width/height, margins, padding and text size, and those of its
     * children, once, right after inflation. Without a design width the sizes stay as they are.
     */
    public static void autoSize(View view) {
        int design = getDesignWidth(view.getContext());
        if (design <= 0) return;
        scale(view, (float) view.getResources().getDisplayMetrics().widthPixels / design);
    }

    private static void scale(View view, float f) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = Math.round(lp.width * f);
            if (lp.height > 0) lp.height = Math.round(lp.height * f);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(Math.round(mlp.leftMargin * f), Math.round(mlp.topMargin * f),
                        Math.round(mlp.rightMargin * f), Math.round(mlp.bottomMargin * f));
            }
        }
        view.setPadding(Math.round(view.getPaddingLeft() * f), Math.round(view.getPaddingTop() * f),
                Math.round(view.getPaddingRight() * f), Math.round(view.getPaddingBottom() * f));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * f);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i), f);
            }
        }
    }

    private static int getDesignWidth(Context context) {
        if (designWidth < 0) {
            try {
                Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
                designWidth = meta == null ? 0 : meta.getInt("design_width");
            } catch (PackageManager.NameNotFoundException e) {
                designWidth = 0;
            }
        }
        return designWidth;
    }
}
