/*
 * Lets the user mark the days a scene repeats on and returns them to the caller. Seven localized
 * day names fill a list in the fixed order week_two to week_seven, then week_one. selectWeekDayMap
 * holds the picked positions with their names. A "WEEK" extra, a Y/N string with one letter per
 * position, preselects days on entry. Saving sends back a SceneWeekBean holding the picked names
 * joined by commas and a seven-letter Y/N mask in the same position order.
 */
package com.welnelor.led.ui.project.scene;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.bean.project.scene.SceneWeekBean;
import com.welnelor.led.configure.WelneLorConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WeekSceneAct extends BaseAct implements View.OnClickListener {

    /**
     * Day labels indexed 0–6; a label's index here is its position in the list, in the Y/N mask
     * and as the map key.
     */
    public String[] weekDays;

    /**
     * Maps a selected position to its label; a position that is absent is not selected.
     */
    private HashMap<Integer, String> selectWeekDayMap = new HashMap<>();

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
        return R.layout.act_repate_scene_body;
    }

    @Override
    public void act() {
        // Must be built before initSelectMap, which looks labels up here by index.
        weekDays = new String[]{getResources().getString(R.string.week_two), getResources().getString(R.string.week_three), getResources().getString(R.string.week_four), getResources().getString(R.string.week_five), getResources().getString(R.string.week_six), getResources().getString(R.string.week_seven), getResources().getString(R.string.week_one)};
        initClick();
        initSelectMap();
        RecyclerView repate_rv = (RecyclerView) findViewById(R.id.repate_scene_rv);
        repate_rv.setLayoutManager(new LinearLayoutManager(WeekSceneAct.this));
        PeriodAdapter adapter = new PeriodAdapter(R.layout.layout_scene_week_item, Arrays.asList(weekDays));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping toggles the day, so the map never holds a position twice.
                if (selectWeekDayMap.containsKey(position)) {
                    selectWeekDayMap.remove(position);
                } else {
                    selectWeekDayMap.put(position, weekDays[position]);
                }
                adapter.notifyDataSetChanged();
            }
        });

        repate_rv.setAdapter(adapter);
    }

    void initClick() {
        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.header_save).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText(getString(R.string.scheduler));
    }

    private void initSelectMap() {
        if (getIntent().hasExtra("WEEK")) {
            String week = getIntent().getStringExtra("WEEK");
            // Reads the mask one letter at a time. Only "Y" selects a day, and any other letter
            // leaves it off; for example, "YNYNNNN" selects positions 0 and 2.
            for (int i = 0; i < week.length(); i++) {
                if (week.substring(i, i + 1).equals("Y")) {
                    selectWeekDayMap.put(i, weekDays[i]);
                }
            }
        }
    }


    private SceneWeekBean getDataString() {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder_select = new StringBuilder();

        // Walks all seven positions in list order, so the mask is always seven letters and names
        // are joined in list order, not in tap order.
        for (int i = 0; i < 7; i++) {
            if (selectWeekDayMap.containsKey(i)) {
                stringBuilder.append("Y");
                stringBuilder_select.append(selectWeekDayMap.get(i) + ",");
            } else {
                stringBuilder.append("N");
            }
        }
        String selectWeek = "";
        // Drops the trailing comma: positions 0 and 2 build weekDays[0] + "," + weekDays[2] + ",",
        // which is cut to end before that last comma. With nothing picked, the label becomes the
        // scene_repate_one string and the mask is "NNNNNNN".
        if (stringBuilder_select.toString().length() > 0) {
            selectWeek = stringBuilder_select.toString().substring(0, stringBuilder_select.toString().lastIndexOf(","));
        } else {
            selectWeek = getResources().getString(R.string.scene_repate_one);
        }
        return new SceneWeekBean(selectWeek, stringBuilder.toString());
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
                // Returns the bean under "WEEK" with RESULT_OK; the back button leaves no result.
                intent.putExtra("WEEK", getDataString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private class PeriodAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public PeriodAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.week_name_tv, item);

            // Looks up by adapter position, so row order must match the weekDays indexes. The
            // whole list is redrawn after each tap.
            if (selectWeekDayMap.containsKey(helper.getAdapterPosition())) {

                helper.setImageResource(R.id.select_iv, R.drawable.scene_select_press);
            } else {
                helper.setImageResource(R.id.select_iv, R.drawable.scene_select_normal);
            }
        }
    }
}
