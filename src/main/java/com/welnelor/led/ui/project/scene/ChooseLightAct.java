/*
 * Lets the user pick one light mode for a scene action and turns it into an ActionBean for
 * AddSceneAct. The mode labels come from the "MODE" string-array extra and the device from the
 * "DEVICE" extra. Tapping a label finds its two-digit action code by comparing it with the app's
 * string resources. The handler then fills the bean with the device's fields and opens
 * AddSceneAct.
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
import com.welnelor.led.bean.project.scene.ActionBean;
import com.welnelor.led.bean.project.scene.DeviceBean;
import com.welnelor.led.configure.WelneLorConfig;

import java.util.Arrays;
import java.util.List;

public class ChooseLightAct extends BaseAct implements View.OnClickListener {
    /**
     * Each light mode has a two-digit action code; off uses 99, while the other modes run from 00
     * upward.
     */
    private static final String OPEN_LIGHT = "00";   //开灯
    private static final String CLOSE_LIGHT = "99";   //关灯
    private static final String SLEEP = "01";  //睡眠
    private static final String NIGHT = "02"; //夜光
    private static final String ALL = "03";  //全开
    private static final String DINNER = "04"; //晚餐
    private static final String READ = "05";   //阅读
    private static final String TV = "06";  //观影

    private DeviceBean deviceBean;

    /**
     * These labels are supplied by the caller; only labels equal to one of the matched resource
     * strings get an action code.
     */
    String[] modes;

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    @Override
    public void act() {
        RecyclerView modeRv = findViewById(R.id.mode_rv);
        modeRv.setLayoutManager(new LinearLayoutManager(this));
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("DEVICE");
        initClick();
        modes = getIntent().getStringArrayExtra("MODE");
        // Arrays.asList would throw on a null array, so a missing "MODE" extra is passed through
        // as null.
        ModeAdapter modeAdapter = new ModeAdapter(R.layout.layout_scene_mode_item, modes != null ? Arrays.asList(modes) : null);
        modeRv.setAdapter(modeAdapter);
        modeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActionBean actionBean = new ActionBean();
                String mode = (String) adapter.getItem(position);
                // Labels are compared in order against string resources; a label that matches none
                // of them leaves the action mode unset, while the name and device fields are still
                // filled.
                if (mode.equals(getString(R.string.scene_open_light))) {
                    actionBean.setAction_mode(OPEN_LIGHT);
                } else if (mode.equals(getString(R.string.scene_close_light))) {
                    actionBean.setAction_mode(CLOSE_LIGHT);
                } else if (mode.equals(getString(R.string.situation_sleep))) {
                    actionBean.setAction_mode(SLEEP);
                } else if (mode.equals(getString(R.string.scene_night_light))) {
                    actionBean.setAction_mode(NIGHT);
                } else if (mode.equals(getString(R.string.scene_all_light))) {
                    actionBean.setAction_mode(ALL);
                } else if (mode.equals(getString(R.string.mode_dinner))) {
                    actionBean.setAction_mode(DINNER);
                } else if (mode.equals(getString(R.string.mode_read))) {
                    actionBean.setAction_mode(READ);
                } else if (mode.equals(getString(R.string.mode_tv))) {
                    actionBean.setAction_mode(TV);
                }
                // The tapped label itself becomes the action name, so AddSceneAct receives the
                // same text the user picked.
                actionBean.setAction_name((String) adapter.getItem(position));
                // "0" marks a light action, where ChooseAirAct uses "1".
                actionBean.setDevice_type("0");
                actionBean.setController_id(deviceBean.getControllerId());
                actionBean.setDevice_name(deviceBean.getName());
                actionBean.setDevice_place(deviceBean.getRoom());
                actionBean.setIcg_type(deviceBean.getIcg_type());
                actionBean.setIcg_mac(deviceBean.getIcg_mac());
                Intent intent = new Intent(ChooseLightAct.this, AddSceneAct.class);
                intent.putExtra("ACTION", actionBean);
                startActivity(intent);
            }
        });
    }

    private class ModeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ModeAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The divider is hidden only on the last row.
            helper.setGone(R.id.line, mData.size() - 1 != helper.getAdapterPosition());
            helper.setText(R.id.mode_name, item);
        }
    }

    private void initClick() {
        findViewById(R.id.header_back).setOnClickListener(this);
        // There is no save step here, because a row tap itself creates the action.
        findViewById(R.id.header_save).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.header_title)).setText(getString(R.string.scene_choose_device));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_choose_mode_body;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.act_scene_head;
    }
}
