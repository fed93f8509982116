/*
 * Draws a picker of adapter items on a canvas without child views. It shows the current item
 * between two lines, with neighbours above and below that fade with distance. Touch moves change
 * dragOffset, and onDraw turns that offset into whole-item steps plus a remainder. On release, the
 * rounded number of steps changes currentItem through setCurrentItem(), which wraps the index on a
 * cyclic wheel and clamps it otherwise.
 */
package com.welnelor.led.ui.customview.welnelorView.wheelView.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welnelor.led.ui.customview.welnelorView.wheelView.wheelview.adapter.AbstractWheelTextAdapter;

/**
 * Wheel picker: the adapter's items in a column of five rows, the current item in the middle
 * between two lines. Dragging turns the wheel; on release it stops at the nearest item. A cyclic
 * wheel runs on from the last item to the first; otherwise it stops at the ends.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private AbstractWheelTextAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    private float dragOffset;
    private float lastY;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Re-applies the current index so it is wrapped or clamped to the new adapter's item count.
     */
    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Out-of-range indexes wrap round on a cyclic wheel and stop at the nearest end otherwise.
     */
    public void setCurrentItem(int index) {
        // When there are no items, currentItem keeps its previous value.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Cyclic example: count 12, index -1 gives ((-1 % 12) + 12) % 12 = 11. Non-cyclic, -1 is
        // clamped to 0.
        currentItem = Math.max(0, Math.min(count - 1, wrap(index, count)));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /**
     * On a cyclic wheel, index modulo count; otherwise index unchanged.
     */
    private int wrap(int index, int count) {
        return cyclic ? (index % count + count) % count : index;
    }

    private float itemHeight() {
        // Each row is twice the text height. Without an adapter the fallback 24 is used as raw
        // pixels.
        return (adapter == null ? 24 : adapter.getTextSize()) * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float size = adapter == null ? 24 : adapter.getTextSize();
        // Estimates the width as the longest item's length times 0.7 of the text size, plus one
        // text size of margin.
        int width = (int) ((adapter == null ? 0 : adapter.getMaximumLength()) * size * 0.7f + size);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemH = itemHeight();
        float cy = getHeight() / 2f;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        canvas.drawLine(0, cy - itemH / 2, getWidth(), cy - itemH / 2, paint);
        canvas.drawLine(0, cy + itemH / 2, getWidth(), cy + itemH / 2, paint);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        paint.setTextSize(adapter.getTextSize());
        // The cast truncates toward zero. For example, itemH 100 and dragOffset 130 give shift 1
        // and rest 30, so the middle slot shows currentItem-1 drawn 30 px lower.
        int shift = (int) (dragOffset / itemH);
        float rest = dragOffset - shift * itemH;
        float textShift = (paint.ascent() + paint.descent()) / 2;
        // Runs from -3 to 3, one row more than is visible at each end, so rows sliding in during a
        // drag are already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = wrap(currentItem - shift + i, count);
            // Only hit on a non-cyclic wheel, where indices past either end are left blank.
            if (index < 0 || index >= count) {
                continue;
            }
            float y = cy + i * itemH + rest;
            // Opacity falls linearly from full at the centre to zero at cy+itemH/2 away from it.
            float fade = 1 - Math.min(1, Math.abs(y - cy) / (cy + itemH / 2));
            paint.setAlpha((int) (255 * fade));
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, y - textShift, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parent views, such as a scroll container, from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Once scrolling is set it stays on until release. A touch that never moves past
                // the slop changes nothing on release.
                if (!scrolling && Math.abs(dragOffset) > touchSlop) {
                    scrolling = true;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    // Dragging down, a positive offset, steps back to earlier items. For example,
                    // 130 px with itemH 100 rounds to 1, so the wheel moves to currentItem-1.
                    int steps = Math.round(dragOffset / itemHeight());
                    dragOffset = 0;
                    scrolling = false;
                    setCurrentItem(currentItem - steps);
                }
                dragOffset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
