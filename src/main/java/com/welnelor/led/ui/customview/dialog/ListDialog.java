/*
 * A Dialog whose whole content is one RecyclerView with a white rounded background, all built in
 * the constructor. setAdapter returns the dialog, so it can be chained straight into show.
 */
package com.welnelor.led.ui.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.welnelor.led.R;

/**
 * Centred dialog showing one vertical list; the caller's adapter decides the rows and what a tap
 * does (the caller dismisses it).
 */
public class ListDialog extends Dialog {
    private final RecyclerView rv;

    public ListDialog(Context context) {
        super(context, R.style.DialogStyle);
        rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // The 10dp corner radius is kept as a float, without the rounding that dp() does in the
        // sheet dialogs.
        bg.setCornerRadius(10 * context.getResources().getDisplayMetrics().density);
        rv.setBackground(bg);
        setContentView(rv);
        // The width is four fifths of the screen, and the height follows the list content.
        getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ListDialog setAdapter(RecyclerView.Adapter adapter) {
        rv.setAdapter(adapter);
        return this;
    }
}
