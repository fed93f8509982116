/*
 * Draws a pill-shaped two-option switch whose whole state is the checked flag. The left half is
 * filled while unchecked and the right half while checked. Each click goes through performClick(),
 * which flips the flag and redraws before the listener runs, so the listener reads the new value
 * from isChecked(). Labels set by the four-argument constructor are fixed. The XML constructors
 * leave them empty.
 */
package com.welnelor.led.ui.customview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two-label switch: a rounded track with the left label (unchecked) and the right label (checked);
 * the chosen half is filled. A tap flips the state first and then calls the listener.
 */
public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String leftText = "";
    private String rightText = "";
    private boolean checked;
    private onClickCheckedListener listener;

    public SwitchView(Context context) {
        super(context);
        setClickable(true);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public SwitchView(Context context, String leftText, String rightText, boolean checked) {
        this(context);
        this.leftText = leftText;
        this.rightText = rightText;
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnClickCheckedListener(onClickCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The flag changes before the listener is called, so the listener sees the state after the
        // tap, not before it.
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.onClick();
        }
        // The super call still runs any OnClickListener that was set and the accessibility click
        // event.
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        float w = getWidth();
        float h = getHeight();
        float r = h / 2;
        paint.setStrokeWidth(d);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // Insetting by one density pixel, the stroke width, keeps the outline inside the view's
        // bounds. The radius h/2 makes the ends full semicircles.
        rect.set(d, d, w - d, h - d);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setStyle(Paint.Style.FILL);
        // When checked, the fill covers from w/2 to w-d. When unchecked, it covers from d to w/2.
        // For example, w=300, unchecked, fills from about 3 to 150 on a 3x density screen.
        rect.set(checked ? w / 2 : d, d, checked ? w - d : w / 2, h - d);
        canvas.drawRoundRect(rect, r, r, paint);

        paint.setTextSize(h * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // This baseline centres the text vertically. Ascent is negative, so for h=90 with ascent
        // -33 and descent 9 the baseline is (90+33-9)/2 = 57.
        float y = (h - paint.ascent() - paint.descent()) / 2;
        paint.setColor(checked ? Color.WHITE : Color.DKGRAY);
        canvas.drawText(leftText, w / 4, y, paint);
        paint.setColor(checked ? Color.DKGRAY : Color.WHITE);
        canvas.drawText(rightText, w * 3 / 4, y, paint);
    }

    public interface onClickCheckedListener {
        void onClick();
    }
}
