/*
 * Makes a vertical picker from a ScrollView holding one column of fixed-height text rows.
 * setItems() pads the items with offset blank rows at each end, so item i sits in the middle row
 * exactly when the scroll position is i*itemHeight. When a touch ends, the stopCheck runnable
 * polls the scroll position every 50 ms until it stops changing, snaps to the nearest item and
 * selects it. select() keeps the highlighted item and the listener call in step.
 */
package com.welnelor.led.ui.customview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling picker: the items in a column, with offset empty rows above and below so that every
 * item can reach the middle row. When scrolling stops the column snaps to the nearest item, which
 * is then reported to the listener as selected.
 */
public class WheelView extends ScrollView {
    private final LinearLayout column;
    private final Paint linePaint = new Paint();
    private final List<String> items = new ArrayList<>();
    /**
     * Must be set before setItems(), because it fixes how many blank rows pad the column and how
     * tall the view measures.
     */
    private int offset = 1;
    private final int itemHeight;
    private int selected = -1;
    private int lastY;
    private OnWheelViewListener listener;

    /**
     * Reschedules itself while scrolling continues. It snaps only when two reads 50 ms apart give
     * the same scroll position.
     */
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastY) {
                lastY = y;
                postDelayed(this, 50);
                return;
            }
            // For example, itemHeight 120 and y 190 give 1.58, which rounds to 2. The column
            // scrolls to 240 and item 2 is selected.
            int index = Math.round(y / (float) itemHeight);
            smoothScrollTo(0, index * itemHeight);
            select(index);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each row is 40 dp tall, for example 120 px at density 3.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * Number of rows shown above (and below) the middle one.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        column.removeAllViews();
        selected = -1;
        // These blank rows above and below the items let the first and last items reach the middle
        // row.
        for (int i = 0; i < offset; i++) {
            column.addView(row(""));
        }
        for (String s : items) {
            column.addView(row(s));
        }
        for (int i = 0; i < offset; i++) {
            column.addView(row(""));
        }
        requestLayout();
    }

    /**
     * Moves item position to the middle row (sic: the name is the callers').
     */
    public void setSeletion(final int position) {
        select(position);
        post(new Runnable() {
            @Override
            public void run() {
                // The scroll is posted so it runs after layout, when the column has its height.
                // Scrolling to position*itemHeight puts that item in the middle row because of the
                // blank rows above it.
                scrollTo(0, position * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private TextView row(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        return tv;
    }

    private void select(int index) {
        // Clamps the index into the item range. Selecting the item that is already selected
        // returns early, so the listener is not told twice.
        index = Math.max(0, Math.min(items.size() - 1, index));
        if (index == selected) {
            return;
        }
        selected = index;
        for (int i = 0; i < items.size(); i++) {
            ((TextView) column.getChildAt(offset + i)).setTextColor(i == index ? Color.WHITE : 0x80FFFFFF);
        }
        if (listener != null) {
            listener.onSelected(index, items.get(index));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to the middle row plus offset rows above and below it. For example,
        // offset 1 with 120 px rows gives 360 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastY = -1;
            // Resetting lastY to -1 means the first check cannot match a real scroll position, so
            // polling always runs at least once more while a fling is still moving.
            postDelayed(stopCheck, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The middle row lies offset rows below the current scroll top, so these two lines stay
        // fixed on screen as the content scrolls.
        float top = getScrollY() + offset * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
