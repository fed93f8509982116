/*
 * Builds a bottom action sheet entirely in code. builder creates the dialog, the scrollable item
 * block and the cancel row, after which addSheetItem appends rows and the setters configure the
 * Dialog it holds. Every other method uses dialog or itemsLayout, so builder must run first. Each
 * item keeps the index it had when it was added, counting from 0, and the divider lines between
 * items are not counted.
 */
package com.welnelor.led.ui.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welnelor.led.R;

/**
 * Bottom sheet: the items added with addSheetItem in a rounded block, and a separate cancel row
 * below. Tapping an item closes the sheet and then calls its listener with the item's index.
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private LinearLayout itemsLayout;
    /**
     * Number of items added so far, which is also the index the next item will get.
     */
    private int count;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Builds the dialog; must be called before the other methods.
     */
    public ActionSheetDialog builder() {
        // The 8dp padding serves both as the outer padding and as the gap above the cancel row.
        int pad = dp(8);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackground(roundRect());
        ScrollView scroll = new ScrollView(context);
        scroll.addView(itemsLayout);
        // A height of 0 with weight 1 gives the scroll view whatever height the cancel row leaves,
        // so a long item block scrolls instead of pushing the cancel row away.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView cancel = row(context.getString(R.string.cancel), Color.parseColor("#037BFF"));
        cancel.setBackground(roundRect());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is only assigned further down, but a click can only come after show, by
                // which time the field is set.
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        lp.topMargin = pad;
        root.addView(cancel, lp);

        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Bottom gravity with full width and content height places the sheet along the bottom edge
        // of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
        // A 1-pixel divider goes before every item except the first, so n items get n-1 lines. Its
        // height is in raw pixels, not dp.
        if (count > 0) {
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#DDDDDD"));
            itemsLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // which takes count before the increment: the first item gets 0, the second 1, and so on.
        final int which = count++;
        TextView item = row(strItem, color.color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes even when no listener was given.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        itemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        return this;
    }

    /**
     * Called whenever the sheet goes away, by an item, cancel, back or an outside touch.
     */
    public ActionSheetDialog setMissListener(final OnDialogMissListener listener) {
        // Dialog holds a single dismiss listener, so calling this again replaces the earlier one.
        // listener is called without a null check, so it must be non-null.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onMiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Gives the row its text, colour, 18sp size and centring only; callers set the background and
     * click handling.
     */
    private TextView row(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Each call returns a new drawable, so the item block and the cancel row each get their own
     * instance.
     */
    private GradientDrawable roundRect() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.WHITE);
        d.setCornerRadius(dp(10));
        return d;
    }

    /**
     * Converts dp to pixels with rounding. At density 2.625, 10dp is 26.25 + 0.5 = 26.75, which
     * truncates to 26.
     */
    private int dp(float v) {
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public enum SheetItemColor {
        Blue(Color.parseColor("#037BFF"));

        /**
         * Read directly by addSheetItem, which is allowed because the enum is nested in the same
         * outer class.
         */
        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public interface OnDialogMissListener {
        void onMiss();
    }
}
