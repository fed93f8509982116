/*
 * Stacks a CircularProgressView and a centred TextView in one frame and shows the progress as a
 * percentage above a label. It registers itself as the progress view's change listener, so each
 * setProgress call rebuilds the text through onChange. The max and progress setters only forward
 * to the inner view.
 */
package com.welnelor.led.ui.customview.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welnelor.led.R;

public class CircularTextProgressView extends FrameLayout implements CircularProgressView.OnProgressChangeListener {
    private TextView mRateText;
    private CircularProgressView mCircularProgressBar;

    public CircularTextProgressView(Context context) {
        super(context);
        init();
    }

    public CircularTextProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // 设置文字提示和圆形进度条
    private void init() {
        // The ring is added first and the text second, so the text is drawn on top of it; both
        // fill the frame and are centred.
        mCircularProgressBar = new CircularProgressView(getContext());
        addView(mCircularProgressBar);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mCircularProgressBar.setLayoutParams(layoutParams);

        mRateText = new TextView(getContext());
        addView(mRateText);

        mRateText.setLayoutParams(layoutParams);
        mRateText.setGravity(Gravity.CENTER);
        mRateText.setTextColor(0xFF000000);
        mRateText.setTextSize(20f);

        // Until the first setProgress call triggers onChange, the text view stays empty.
        mCircularProgressBar.setOnProgressChangeListener(this);
    }

    /**
     * 设置最大进度
     *
     * @param max max 最大进度必须 >= 0
     */
    public void setMax(int max) {
        mCircularProgressBar.setMax(max);
    }

    /**
     * 设置当前进度
     *
     * @param progress progress当前进度必须 >= 0
     */
    public void setProgress(int progress) {
        mCircularProgressBar.setProgress(progress);
    }

    /**
     * Exposes the inner ring so callers can set its colours and stroke width, which this class
     * does not forward.
     */
    public CircularProgressView getCircularProgressView() {
        return this.mCircularProgressBar;
    }

    public void setTextSize(float size) {
        mRateText.setTextSize(size);
    }

    public void setTextColor(int color) {
        this.mRateText.setTextColor(color);
    }

    @Override
    public void onChange(int duration, int progress, float rate) {
        String stringOne = getContext().getString(R.string.ap_connecting);
        String temp_s = (int) (rate * 100) + "%\n" +
                stringOne;
        Spannable text = new SpannableString(temp_s);
        // Both sizes are in dip because of the true flag. The 40 dip span runs from the start to
        // the label's first character, and the 20 dip span covers the whole label.
        text.setSpan(new AbsoluteSizeSpan(40, true), 0, temp_s.length() - stringOne.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(20, true), temp_s.length() - stringOne.length(), temp_s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mRateText.setText(text);
    }

}
