/*
 * Collects the settings of a new situation and passes them all to SituationEditAct: its name and,
 * in timed mode, a forenoon/afternoon choice, an hour from a 12-value wheel, a minute and a set of
 * repeat days. act() reads the "mode" and "name" extras. In timed mode it fills the weeks labels
 * and builds the three wheels; otherwise it hides the wheels and the repeat row. periodSB holds
 * the repeat days as a seven-character Y/N string that is sent to SituationRepeatAct and replaced
 * from its result in onActivityResult, which also rewrites the repeat label. Both child screens
 * use request code 101: result 110 carries new days, and 111 closes this screen.
 */
package com.welnelor.led.ui.project.situation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.log.Debug;
import com.welnelor.led.ui.customview.welnelorView.wheelView.wheelview.WheelView;
import com.welnelor.led.ui.customview.welnelorView.wheelView.wheelview.adapter.ArrayWheelAdapter;
import com.welnelor.led.ui.customview.welnelorView.wheelView.wheelview.adapter.NumericWheelAdapter;
import com.welnelor.led.ui.customview.dialog.ActionSheetDialog1;
import com.welnelor.led.utils.TextAutoUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SituationTimeAct extends BaseAct implements View.OnClickListener {
    private TextView name;
    /**
     * Day labels indexed like periodSB; filled only in timed mode, the only mode in which the
     * repeat row is visible.
     */
    List<String> weeks=new ArrayList<>();
    private WheelView fore_after, hour, minute;
    private TextView repeat, header_title, header_complete;
    private String na;
    private AutoLinearLayout back;
    /**
     * Index 0 is forenoon and index 1 is afternoon, matching the index sent as "fore_after".
     */
    private String[] foreAfterItems;
    private AutoRelativeLayout repeat_rl, name_rl;

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    @Override
    public void act() {
        foreAfterItems = new String[]{getResources().getString(R.string.forenoon), getResources().getString(R.string.afternoon)};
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
        header_title.setText(R.string.scheduler);
        header_complete.setText(R.string.next);
        back.setOnClickListener(this);
        repeat_rl.setOnClickListener(this);
        name_rl.setOnClickListener(this);
        header_complete.setOnClickListener(this);
        periodSB = new StringBuilder();
        // The default has Y at positions 1 to 5 and N at 0 and 6, the same pattern
        // onActivityResult labels as workday. It is set before the mode check, so it is sent in
        // both modes.
        periodSB.append("NYYYYYN");
        Intent intent = getIntent();
        timeManual = intent.getBooleanExtra("mode", false);
        na= intent.getStringExtra("name");
        Debug.E("SituationTimeAct",""+na);
        if (timeManual) {
            weeks.clear();
            weeks.add(getString(R.string.week_one));
            weeks.add(getString(R.string.week_two));
            weeks.add(getString(R.string.week_three));
            weeks.add(getString(R.string.week_four));
            weeks.add(getString(R.string.week_five));
            weeks.add(getString(R.string.week_six));
            weeks.add(getString(R.string.week_seven));
            foreAfter();
            hour();
            minute();
        } else {
            // In manual mode the wheels get no adapter and stay hidden, yet their current indexes
            // are still sent as extras when next is tapped.
            minute.setVisibility(View.GONE);
            hour.setVisibility(View.GONE);
            fore_after.setVisibility(View.GONE);
            repeat_rl.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(na)){
            name.setText(na);
            Debug.E("SituationTimeAct",""+na);
        }   else {
            name.setText(R.string.my_situation);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.situation_choose_scheduler_name:
                showCenterDialog();
                break;
            case R.id.situation_choose_scheduler_repeat:
                Intent intent = new Intent(this, SituationRepeatAct.class);
                intent.putExtra("period", periodSB.toString());
                startActivityForResult(intent, 101);

                break;
            case R.id.header_complete:
                Intent intent1 = new Intent(this, SituationEditAct.class);
                // A blank or whitespace-only name falls back to the default situation title;
                // otherwise the trimmed text is sent.
                intent1.putExtra("title", TextUtils.isEmpty(name.getText().toString().trim()) ? getString(R.string.my_situation) : name.getText().toString().trim());
                // The wheels send indexes, not displayed values: with the defaults this is 0
                // (forenoon), hour index 7 shown as "07" and minute index 0 shown as "00".
                intent1.putExtra("fore_after", fore_after.getCurrentItem());
                intent1.putExtra("repeat", periodSB.toString());
                intent1.putExtra("hour", hour.getCurrentItem());
                intent1.putExtra("minute", minute.getCurrentItem());
                intent1.putExtra("mode", timeManual);
                // Uses the same request code as the repeat screen, so onActivityResult tells the
                // two apart only by result code.
                startActivityForResult(intent1, 101);
                break;
            default:
                break;

        }
    }

    ArrayWheelAdapter<String> adapter;
    NumericWheelAdapter hourAdapter, minuteAdapter;

    public void foreAfter() {
        adapter = new ArrayWheelAdapter<String>(this, foreAfterItems);
        adapter.setTextSize(20);
        fore_after.setViewAdapter(adapter);
        fore_after.setCyclic(false);
        fore_after.setCurrentItem(0);
        fore_after.setWheelBackground(R.color.alpha);
    }

    public void hour() {
        // Twelve entries, 0 to 11, printed as "00" to "11"; because the wheel is cyclic, scrolling
        // past 11 wraps back to 00.
        hourAdapter = new NumericWheelAdapter(this, 0, 11, "%02d");
        hourAdapter.setTextSize(20);
        hourAdapter.setLabel("");
        hour.setViewAdapter(hourAdapter);
        hour.setCyclic(true);
        // Starts at index 7, shown as "07", paired with forenoon from foreAfter().
        hour.setCurrentItem(7);
        hour.setWheelBackground(R.color.alpha);

    }

    /**
     * Created in act() before any click handler can read it, and replaced whole whenever a new
     * period comes back.
     */
    StringBuilder periodSB;

    public void minute() {
        minuteAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
        minuteAdapter.setTextSize(20);
        minuteAdapter.setLabel("");
        minute.setViewAdapter(minuteAdapter);
        minute.setCyclic(true);
        minute.setCurrentItem(0);
        minute.setWheelBackground(R.color.alpha);
    }

    public void showCenterDialog() {
        // Back presses and outside touches are disabled for the dialog; an empty answer resets the
        // label to the default title instead of leaving it blank.
        new ActionSheetDialog1(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).setListener(new ActionSheetDialog1.OnSheetSureListener() {
            @Override
            public void onSure(String number) {
                if (!TextUtils.isEmpty(number)) {
                    name.setText(number);
                    Debug.E("SituationTimeAct",""+number);
                }else {
                    name.setText(R.string.my_situation);
                }
            }

            // Cancelling keeps whatever name is currently shown.
            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * 时间模式
     */
    private boolean timeManual = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == 110) {
                String p = data.getStringExtra("period");
                Debug.E("time", "" + p);
                periodSB = new StringBuilder();
                periodSB.append(p);
                Debug.E("time", "" + periodSB.toString());


                StringBuilder s = new StringBuilder();
                // Exact matches take priority: all seven Y shows the everyday label, the default
                // pattern shows the workday label, and any other string lists the checked days'
                // labels in order.
                if (periodSB.toString().equals("YYYYYYY")) {
                    s.append(getString(R.string.everyday));
                } else {
                    if (periodSB.toString().equals("NYYYYYN")) {
                        s.append(getString(R.string.workday));
                    } else {
                        char[] p1 = periodSB.toString().toCharArray();

                        // Example: "YNYNNNN" appends the labels at positions 0 and 2, each
                        // followed by a comma, and the trailing comma is cut off below; "NNNNNNN"
                        // leaves s empty.
                        for (int i = 0; i < p1.length; i++) {

                            if (String.valueOf(p1[i]).equals("Y")) {
                                s.append(weeks.get(i) + ",");
                            }
                        }
                        if (s.toString().endsWith(",")) {
                            s = new StringBuilder(s.toString().substring(0, s.toString().length() - 1));
                        }
                    }


                }
                Debug.E("time", s.toString());
                TextAutoUtils.adjustTVTextSize1(repeat, s.toString(), 20);
            } else {
                // A result of 111 closes this screen as well, while any other code under request
                // 101 is ignored.
                if (resultCode == 111) {
                    finish();
                }
            }
        }
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_situation_scheduler;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header_cc;
    }
}
