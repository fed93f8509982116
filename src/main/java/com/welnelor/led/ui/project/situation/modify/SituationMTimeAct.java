/*
 * Edits a situation's name and, in scheduled mode, its start time and repeat days, before passing
 * everything on to SituationMEditAct. act() reads the bean from "ob" and the "mode" flag, builds
 * the three time wheels, then fills the name and repeat text from the bean. When mode is false,
 * the repeat row and wheels are hidden and only the name is editable. periodSB holds the current
 * seven-character Y/N repeat string; it is sent to SituationMRepeatAct and replaced when that
 * screen returns code 110. The same request code, 101, is used for the edit screen, whose result
 * code 111 closes this screen as well.
 */
package com.welnelor.led.ui.project.situation.modify;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.bean.project.situation.STimeManualBean;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.log.Debug;
import com.welnelor.led.ui.customview.welnelorView.wheelView.wheelview.WheelView;
import com.welnelor.led.ui.customview.welnelorView.wheelView.wheelview.adapter.ArrayWheelAdapter;
import com.welnelor.led.ui.customview.welnelorView.wheelView.wheelview.adapter.NumericWheelAdapter;
import com.welnelor.led.ui.customview.dialog.ActionSheetDialog1;
import com.welnelor.led.utils.TextAutoUtils;
import com.welnelor.led.utils.TimeUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑场景名称与定时
 */

public class SituationMTimeAct extends BaseAct implements View.OnClickListener {
    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    private TextView header_title, header_complete;
    private AutoLinearLayout back;

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header_cc;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_situation_scheduler;
    }

    private WheelView fore_after, hour, minute;
    private TextView name, repeat;
    private AutoRelativeLayout name_rl, repeat_rl;
    ArrayWheelAdapter<String> foreAfterAdapter;
    NumericWheelAdapter hourAdapter;
    NumericWheelAdapter minuteAdapter;
    /**
     * Index 0 is forenoon and index 1 afternoon; the selected index is sent as "fore_after".
     */
    private String[] foreAfterItems;
    List<String> weeks = new ArrayList<>();
    STimeManualBean bean;
    /**
     * True when the previous screen chose scheduled mode; it controls which views are shown and is
     * forwarded as "mode".
     */
    private boolean timeManual = false;

    @Override
    public void act() {
        foreAfterItems = new String[]{getString(R.string.forenoon), getString(R.string.afternoon)};
        header_title = (TextView) findViewById(R.id.header_title);
        header_complete = (TextView) findViewById(R.id.header_complete);
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        fore_after = (WheelView) findViewById(R.id.situation_choose_scheduler_fore_after);
        hour = (WheelView) findViewById(R.id.situation_choose_scheduler_hour);
        minute = (WheelView) findViewById(R.id.situation_choose_scheduler_minute);
        name = (TextView) findViewById(R.id.situation_choose_scheduler_name_txt);
        repeat = (TextView) findViewById(R.id.situation_choose_scheduler_repeat_txt);
        name_rl = (AutoRelativeLayout) findViewById(R.id.situation_choose_scheduler_name);
        repeat_rl = (AutoRelativeLayout) findViewById(R.id.situation_choose_scheduler_repeat);

        header_title.setText(getString(R.string.edit) + getString(R.string.scheduler));
        header_complete.setText(R.string.next);
        back.setOnClickListener(this);
        repeat_rl.setOnClickListener(this);
        name_rl.setOnClickListener(this);
        header_complete.setOnClickListener(this);
        bean = (STimeManualBean) getIntent().getSerializableExtra("ob");
        timeManual = getIntent().getBooleanExtra("mode", false);
        periodSB = new StringBuilder();
        // Default repeat value. In manual mode it is never replaced, so "NYYYYYN" is what gets
        // sent as "repeat".
        periodSB.append("NYYYYYN");
        weeks.clear();
        weeks.add(getString(R.string.week_one));
        weeks.add(getString(R.string.week_two));
        weeks.add(getString(R.string.week_three));
        weeks.add(getString(R.string.week_four));
        weeks.add(getString(R.string.week_five));
        weeks.add(getString(R.string.week_six));
        weeks.add(getString(R.string.week_seven));
        // The wheels must be set up before the bean's time is applied below, because each setup
        // method resets its wheel to a default item.
        Debug.E("modify", "     " + timeManual);
        foreAfter();
        hour();
        minute();
        if (!timeManual) {
            // A manual situation may still hold either a manual or a time part; the title comes
            // from whichever one exists, with the manual part checked first.
            if (bean.getManualBean() != null) {
                TextAutoUtils.adjustTVTextSize(name, bean.getManualBean().getTitle(), 20);
            } else {
                TextAutoUtils.adjustTVTextSize(name, bean.getTimeBean().getTitle(), 20);
            }
            repeat_rl.setVisibility(View.GONE);
            fore_after.setVisibility(View.GONE);
            hour.setVisibility(View.GONE);
            minute.setVisibility(View.GONE);
        } else {
            periodSB = new StringBuilder();
            if (bean.getTimeBean() != null) {
                TextAutoUtils.adjustTVTextSize(name, bean.getTimeBean().getTitle(), 20);
                periodSB.append(bean.getTimeBean().getPeriod());
                String time = bean.getTimeBean().getScheduleData().getStart_time();
                // Afternoon is selected whenever TimeUtils.isAmOrPm returns false for the stored
                // start time. The hour and minute wheels take TimeUtils' values directly as item
                // indexes, so the hour must be within 0–11.
                fore_after.setCurrentItem(TimeUtils.isAmOrPm(time) ? 0 : 1);
                hour.setCurrentItem(TimeUtils.getHour(time));
                minute.setCurrentItem(TimeUtils.getMinute(time));
            } else {
                // A situation that had no time part starts as workdays when switched to scheduled
                // mode.
                periodSB.append("NYYYYYN");
                TextAutoUtils.adjustTVTextSize(name, bean.getManualBean().getTitle(), 20);
            }
            StringBuilder repeatSb = new StringBuilder();
            String repeatStr;
            // The two named patterns show a single word. Any other pattern lists the chosen days'
            // names in order, so "YNYNNNN" shows the first and third day names joined by one
            // comma.
            if (periodSB.toString().equals("YYYYYYY")) {
                repeatStr = getString(R.string.everyday);
            } else if (periodSB.toString().equals("NYYYYYN")) {
                repeatStr = getString(R.string.workday);
            } else {
                char[] chooses = periodSB.toString().toCharArray();
                for (int i = 0; i < chooses.length; i++) {
                    if (String.valueOf(chooses[i]).equals("Y")) {
                        repeatSb.append(weeks.get(i)).append(",");
                    }
                }
                repeatStr = repeatSb.toString();
                // Removes the comma left after the last day. When no day is chosen the text stays
                // empty.
                if (repeatStr.endsWith(",")) {
                    repeatStr = repeatStr.substring(0, repeatStr.length() - 1);
                }
            }
            TextAutoUtils.adjustTVTextSize(repeat, repeatStr, 20);
        }
    }


    /**
     * Current repeat pattern, one Y/N character per entry in weeks.
     */
    StringBuilder periodSB;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                this.finish();
                break;
            case R.id.situation_choose_scheduler_name:
                showCenterDialog();
                break;
            case R.id.situation_choose_scheduler_repeat:
                // The current pattern is passed in so the repeat screen opens with the same days
                // checked.
                Intent intent = new Intent(SituationMTimeAct.this, SituationMRepeatAct.class);
                intent.putExtra("period", periodSB.toString());
                startActivityForResult(intent, 101);
                break;
            case R.id.header_complete:
                Debug.E("situation time", "" + periodSB.toString());
                Intent intent1 = new Intent(SituationMTimeAct.this, SituationMEditAct.class);
                // A blank or whitespace-only name falls back to the default situation name.
                String title = TextUtils.isEmpty(name.getText().toString().trim()) ? getString(R.string.my_situation) : name.getText().toString().trim();
                intent1.putExtra("title", title);
                // The wheel indexes are sent raw; with the default setup, 7 on the hour wheel
                // reads "07".
                intent1.putExtra("fore_after", fore_after.getCurrentItem());
                intent1.putExtra("repeat", periodSB.toString());
                intent1.putExtra("hour", hour.getCurrentItem());
                intent1.putExtra("minute", minute.getCurrentItem());
                intent1.putExtra("mode", timeManual);
                intent1.putExtra("ob", bean);
                // Started for a result under the same request code as the repeat screen;
                // onActivityResult tells the two apart by result code.
                startActivityForResult(intent1, 101);
                break;
        }

    }

    public void foreAfter() {
        foreAfterAdapter = new ArrayWheelAdapter<>(this, foreAfterItems);
        foreAfterAdapter.setTextSize(20);
        fore_after.setViewAdapter(foreAfterAdapter);
        fore_after.setCyclic(false);
        fore_after.setCurrentItem(0);
        fore_after.setWheelBackground(R.color.alpha);
    }


    public void hour() {
        // A 12-hour wheel from 00 to 11, with AM or PM chosen on fore_after. Cyclic, so scrolling
        // past 11 wraps to 00.
        hourAdapter = new NumericWheelAdapter(this, 0, 11, "%02d");
        hourAdapter.setTextSize(20);
        hourAdapter.setLabel("");
        hour.setViewAdapter(hourAdapter);
        hour.setCyclic(true);
        hour.setCurrentItem(7);
        hour.setWheelBackground(R.color.alpha);
    }

    public void minute() {
        // Minutes from 00 to 59, cyclic, starting at 00.
        minuteAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
        minuteAdapter.setTextSize(20);
        minuteAdapter.setLabel("");
        minute.setViewAdapter(minuteAdapter);
        minute.setCyclic(true);
        minute.setCurrentItem(0);
        minute.setWheelBackground(R.color.alpha);

    }

    /**
     * 名称
     */
    public void showCenterDialog() {
        ActionSheetDialog1 dialog = new ActionSheetDialog1(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setListener(new ActionSheetDialog1.OnSheetSureListener() {
                    @Override
                    public void onSure(String name) {
                        // An empty entry resets the name to the default rather than leaving the
                        // field blank.
                        if (!TextUtils.isEmpty(name)) {
                            SituationMTimeAct.this.name.setText(name);
                            Debug.E("SituationTimeAct", "" + name);
                        } else {
                            SituationMTimeAct.this.name.setText(R.string.my_situation);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // 110 is the code SituationMRepeatAct sets when it returns a pattern. The text is
            // rebuilt with the same rules act() uses.
            if (resultCode == 110) {
                String value = data.getStringExtra("period");
                periodSB = new StringBuilder();
                periodSB.append(value);
                StringBuilder repeatSb = new StringBuilder();
                String repeatStr;
                if (periodSB.toString().equals("YYYYYYY")) {
                    repeatStr = getString(R.string.everyday);
                } else if (periodSB.toString().equals("NYYYYYN")) {
                    repeatStr = getString(R.string.workday);
                } else {
                    char[] chooses = periodSB.toString().toCharArray();
                    for (int i = 0; i < chooses.length; i++) {
                        if (String.valueOf(chooses[i]).equals("Y")) {
                            repeatSb.append(weeks.get(i)).append(",");
                        }
                    }
                    repeatStr = repeatSb.toString();
                    if (repeatStr.endsWith(",")) {
                        repeatStr = repeatStr.substring(0, repeatStr.length() - 1);
                    }
                }
                TextAutoUtils.adjustTVTextSize1(repeat, repeatStr, 20);
            } else if (resultCode == 111) {
                this.finish();
            }

        }
    }


}
