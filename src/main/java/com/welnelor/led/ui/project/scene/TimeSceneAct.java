/*
 * Lets the user pick a time of day on two wheels and returns it as a zero-padded "HH:mm" string in
 * the "TIME" result extra. The wheels start from the "TIME" extra when it holds a value and from
 * the current clock otherwise. Their listeners keep the hour and minute fields in step with what
 * the wheels show.
 */
package com.welnelor.led.ui.project.scene;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.ui.customview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeSceneAct extends BaseAct implements View.OnClickListener {

    WheelView hourView, minuteView, amView;
    /**
     * Current picks in 24-hour form; getDataString formats these, so they must hold what the
     * wheels show when save is pressed.
     */
    private int hour = 0, minute = 0;

    private boolean isAdd12 = false;

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.act_scene_head;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_time_scene_body;
    }

    @Override
    public void act() {

        initClick();

        //加载小时
        List<String> hours = new ArrayList<>();
        // Index equals value: entry i is i padded to two digits, so 0 gives "00" and 23 gives
        // "23". This lets setSeletion take the hour itself as the index.
        for (int i = 0; i < 24; i++) {
            hours.add(String.format("%02d", i));
        }

        //加载分钟
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(String.format("%02d", i));
        }

        hourView = (WheelView) findViewById(R.id.hour_wv);
        hourView.setOffset(3);
        hourView.setItems(hours);
        hourView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Items are two-digit strings, so "07" parses to 7.
                hour = Integer.parseInt(item);
            }
        });


        minuteView = (WheelView) findViewById(R.id.minute_wv);
        minuteView.setOffset(3);
        minuteView.setItems(minutes);
        minuteView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                minute = Integer.parseInt(item);
            }
        });

        if (getIntent().hasExtra("TIME")) {
            String time = getIntent().getExtras().getString("TIME");
            // An extra that is present but null or empty is treated like a missing one and falls
            // back to the current time. HOUR_OF_DAY runs 0–23, which matches the wheel.
            if (time == null || time.equals("")) {
                Calendar calendar = Calendar.getInstance();
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
            } else {
                // A stored value such as "07:30" splits into hour 7 and minute 30.
                String[] times = time.split(":");
                hour = Integer.parseInt(times[0]);
                minute = Integer.parseInt(times[1]);
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
        // Sets the start positions after both fields are settled, relying on each item's index
        // matching its number.
        hourView.setSeletion(hour);
        minuteView.setSeletion(minute);

    }

    private void initClick() {
        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.header_save).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText(getString(R.string.repeat));
    }

    private String getDataString() {
        // Pads both parts, so hour 7 and minute 5 give "07:05".
        return String.format("%02d", hour) + ":" + String.format("%02d", minute);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_save:
                //返回数据
                Intent intent = new Intent();
                intent.putExtra("TIME", getDataString());
                // The caller receives the time in its result with RESULT_OK; the back button
                // closes without setting a result.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
