/*
 * Shows a dialog where the user picks an hour, a minute and a set of days, then hands them to a
 * listener. The chosen days live in builder as a seven-character Y/N pattern, with index 0 for the
 * sun view through index 6 for the sat view, matching the views array and the cases in onClick.
 * setPeriod seeds the pattern and repaints the day buttons, and each day click flips one character
 * and its background. setPeriod and setCurHourAndMinute must both run before a day or the confirm
 * button is clicked, because builder and the two adapters are created there. On confirm the dialog
 * closes and reports the time, the raw pattern and a readable summary.
 */
package com.welnelor.led.ui.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.ui.customview.welnelorView.wheelView.wheelview.WheelView;
import com.welnelor.led.ui.customview.welnelorView.wheelView.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class TimePeriodDialog extends Dialog implements View.OnClickListener {
    private View contentView;
    private NumericWheelAdapter hourAdapter;
    private NumericWheelAdapter minuteAdapter;
    /**
     * Hour wheel; its item index equals the hour because the adapter range starts at 0.
     */
    WheelView dialog_hour;
    WheelView dialog_minute;
    private TextView sun, mon, tue, wen, thu, fri, sat;
    private Button cancel, sure;
    private StringBuilder builder;
    OnTimePeriodSureClick sureClick;
    /**
     * Day labels from resources, in pattern order, so weeks.get(i) names the day at pattern index
     * i.
     */
    private int positon = 0;
    List<String> weeks = new ArrayList<String>();

    /**
     * Only calls the superclass, so contentView, the wheels and the views array stay unset; the
     * single-argument constructor is the one that builds the layout.
     */
    public TimePeriodDialog(Context context, int themResId) {
        super(context, themResId);
    }

    public TimePeriodDialog(Context context) {
        super(context, R.style.DialogStyle);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_time_period, null);
        dialog_hour = (WheelView) contentView.findViewById(R.id.choose_period_dialog_hour);
        dialog_minute = (WheelView) contentView.findViewById(R.id.choose_period_dialog_minute);
        sun = (TextView) contentView.findViewById(R.id.choose_period_dialog_sun);
        mon = (TextView) contentView.findViewById(R.id.choose_period_dialog_mon);
        tue = (TextView) contentView.findViewById(R.id.choose_period_dialog_tue);
        wen = (TextView) contentView.findViewById(R.id.choose_period_dialog_wen);
        thu = (TextView) contentView.findViewById(R.id.choose_period_dialog_thur);
        fri = (TextView) contentView.findViewById(R.id.choose_period_dialog_fri);
        sat = (TextView) contentView.findViewById(R.id.choose_period_dialog_sat);
        cancel = (Button) contentView.findViewById(R.id.choose_period_dialog_cancle);
        sure = (Button) contentView.findViewById(R.id.choose_period_dialog_sure);
        // The order here fixes the pattern index of each day button and must match both
        // setPeriod's loop and the indexes passed to changeUI in onClick.
        views = new TextView[]{sun, mon, tue, wen, thu, fri, sat};
        weeks.clear();
        weeks.add(context.getString(R.string.week_one));
        weeks.add(context.getString(R.string.week_two));
        weeks.add(context.getString(R.string.week_three));
        weeks.add(context.getString(R.string.week_four));
        weeks.add(context.getString(R.string.week_five));
        weeks.add(context.getString(R.string.week_six));
        weeks.add(context.getString(R.string.week_seven));
        setOnClick();
    }

    /**
     * Day buttons in pattern order, from sun at index 0 to sat at index 6; setPeriod walks it to
     * paint the initial selection.
     */
    TextView[] views;

    /**
     * 设置模式
     *
     * @param text YYYYYYY
     * @return TimePeriodDialog
     */
    public TimePeriodDialog setPeriod(String text) {
        // A fresh builder replaces any earlier pattern; text needs at least seven characters, or
        // charAt in initSelect throws for the missing indexes.
        builder = new StringBuilder();
        builder.append(text);
        for (int i = 0; i < 7; i++) {
            initSelect(i, views[i]);
        }
        return this;
    }

    public TimePeriodDialog setCurHourAndMinute(int hour, int minute) {
        // Values 0 to 23 printed with %02d, so hour 7 shows as "07"; setCurrentItem(hour) works
        // because index and value coincide.
        hourAdapter = new NumericWheelAdapter(getContext(), 0, 23, "%02d");
        hourAdapter.setLabel("");
        hourAdapter.setTextSize(20);
        dialog_hour.setViewAdapter(hourAdapter);
        // Cyclic wheels wrap, so scrolling past 23 or 59 returns to 00.
        dialog_hour.setCyclic(true);
        dialog_hour.setCurrentItem(hour);
        minuteAdapter = new NumericWheelAdapter(getContext(), 0, 59, "%02d");
        minuteAdapter.setLabel("");
        minuteAdapter.setTextSize(20);
        dialog_minute.setViewAdapter(minuteAdapter);
        dialog_minute.setCyclic(true);
        dialog_minute.setCurrentItem(minute);
        return this;
    }

    /**
     * Dismissing first means a second call re-shows the dialog instead of stacking another show on
     * a visible one.
     */
    public void showDialog() {
        if (this.isShowing()) {
            this.dismiss();
        }
        this.show();
        Window dialogWindow = this.getWindow();
        // The content view is set on the window only after show(), so the dialog is displayed with
        // this layout rather than an empty one.
        dialogWindow.setContentView(contentView);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        lp.dimAmount = 0.0f;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 设置点击监听
     */
    private void setOnClick() {
        sun.setOnClickListener(this);
        mon.setOnClickListener(this);
        tue.setOnClickListener(this);
        wen.setOnClickListener(this);
        thu.setOnClickListener(this);
        fri.setOnClickListener(this);
        sat.setOnClickListener(this);

        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_period_dialog_cancle: {
                this.dismiss();
                break;
            }

            case R.id.choose_period_dialog_sun: {
                changeUI(0, v);
                break;
            }

            case R.id.choose_period_dialog_mon: {
                changeUI(1, v);
                break;
            }

            case R.id.choose_period_dialog_tue: {
                changeUI(2, v);
                break;
            }

            case R.id.choose_period_dialog_wen: {
                changeUI(3, v);
                break;
            }

            case R.id.choose_period_dialog_thur: {
                changeUI(4, v);
                break;
            }

            case R.id.choose_period_dialog_fri: {
                changeUI(5, v);
                break;
            }

            case R.id.choose_period_dialog_sat: {
                changeUI(6, v);
                break;
            }

            case R.id.choose_period_dialog_sure: {
                // The dialog closes before the summary is built, so the listener runs after
                // dismissal.
                this.dismiss();
                String modeString;
                StringBuilder builder1 = new StringBuilder();
                // Two patterns get fixed labels: all seven days Y gives the everyday string, and
                // "NYYYYYN" (only the first and last positions off) gives the workday string.
                if (builder.toString().equals("YYYYYYY")) {
                    modeString = v.getContext().getString(R.string.everyday);
                } else if (builder.toString().equals("NYYYYYN")) {
                    modeString = v.getContext().getString(R.string.workday);
                } else {
                    // Any other pattern lists the selected day names joined by commas, e.g.
                    // "YNYNNNN" gives weeks[0] + "," + weeks[2]; an all-N pattern leaves an empty
                    // string.
                    char[] chars = builder.toString().toCharArray();
                    for (int i = 0; i < chars.length; i++) {
                        if (String.valueOf(chars[i]).equals("Y")) {
                            builder1.append(weeks.get(i));
                            builder1.append(",");
                        }
                    }
                    modeString = builder1.toString();
                    // Each name is appended with a trailing comma, so the last one is cut off
                    // here.
                    if (modeString.endsWith(",")) {
                        modeString = modeString.substring(0,modeString.length()-1);
                    }
                }
                // getItemText returns the %02d text for the wheel position, so the time reaches
                // the listener as e.g. "07:05".
                String hour_string = hourAdapter.getItemText(dialog_hour.getCurrentItem()) + "";
                String minute_string = minuteAdapter.getItemText(dialog_minute.getCurrentItem()) + "";
                if (sureClick != null) {
                    sureClick.OnSure(hour_string + ":" + minute_string, builder.toString(), modeString);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * 切换选择状态及背景
     */
    void changeUI(int index, View v) {
        // Flips one pattern character and its background together: a selected day (Y) turns white
        // and becomes N, an unselected one turns hint_gray and becomes Y, keeping the colours in
        // step with initSelect.
        if (String.valueOf(builder.charAt(index)).equals("Y")) {
            v.setBackgroundResource(R.color.white);
            builder.replace(index, index + 1, "N");
        } else {
            v.setBackgroundResource(R.color.hint_gray);
            builder.replace(index, index + 1, "Y");
        }
    }

    /**
     * Paints a button from the current pattern only, without changing it: hint_gray for Y, white
     * for anything else.
     */
    private void initSelect(int index, TextView tv) {
        if (String.valueOf(builder.charAt(index)).equals("Y")) {
            tv.setBackgroundResource(R.color.hint_gray);
        } else {
            tv.setBackgroundResource(R.color.white);
        }
    }

    /**
     * 设置时间段确认监听
     */
    public TimePeriodDialog setSureClick(OnTimePeriodSureClick sureClick) {
        this.sureClick = sureClick;
        return this;
    }

    /**
     * time is "HH:mm", pattern is the seven-character Y/N string, and modeString is the readable
     * summary built on confirm.
     */
    public interface OnTimePeriodSureClick {
        void OnSure(String time, String pattern, String modeString);
    }
}
