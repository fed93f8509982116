/*
 * Divides the view's height into 28 equal cells, draws their labels, and maps touch y positions
 * back to a cell index. touched remembers the last cell reported during the current touch, so a
 * drag only reports when the cell changes. Lifting or cancelling resets it, so the same cell can
 * be reported again on the next touch.
 */
package com.welnelor.led.ui.customview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side index: an arrow (back to the top), A to Z and "#", one cell each from top to bottom.
 * Touching or dragging over a cell reports it once to the listener.
 */
public class LetterView extends View {
    private static final String ARROW = "\u2191";
    private static final String[] CELLS = {ARROW, "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharacterClickListener listener;
    /**
     * -1 means no cell has been reported in the current touch.
     */
    private int touched = -1;

    public LetterView(Context context) {
        super(context);
        init();
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(Color.parseColor("#888888"));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCharacterListener(CharacterClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each of the 28 cells gets an equal share of the height: 560 pixels gives 20 per cell.
        float cell = getHeight() / (float) CELLS.length;
        // The text is 80% of the cell height but is capped at 70% of the width, so a narrow view
        // keeps the labels inside it.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.7f));
        // ascent is negative, so this baseline centres each label vertically within its cell.
        float base = (cell - paint.ascent() - paint.descent()) / 2;
        for (int i = 0; i < CELLS.length; i++) {
            canvas.drawText(CELLS[i], getWidth() / 2f, i * cell + base, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Ending the touch reports nothing and only resets touched.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touched = -1;
            return true;
        }
        // For y = 300 on a 560-pixel view, 300 / 560 * 28 = 15.0 gives cell 15, which is "O".
        int i = (int) (event.getY() / getHeight() * CELLS.length);
        // A drag can leave the view, so the index is clamped to the arrow at the top and "#" at
        // the bottom.
        i = Math.max(0, Math.min(CELLS.length - 1, i));
        if (i != touched) {
            touched = i;
            if (listener != null) {
                // Cell 0 is the arrow, which has its own callback instead of passing its label.
                if (i == 0) {
                    listener.clickArrow();
                } else {
                    listener.clickCharacter(CELLS[i]);
                }
            }
        }
        return true;
    }

    public interface CharacterClickListener {
        void clickArrow();

        void clickCharacter(String character);
    }
}
