/*
 * Lets the user set an air conditioner's mode, temperature and fan speed for a scene action, then
 * packs the three choices into one four-digit action code. act() lists the three settings in a
 * RecyclerView. Tapping a row opens a ListDialog of options, and the chosen label is stored in
 * modeDatas under that row's position, where ModeAdapter reads it back for display. The save
 * button turns the stored labels into numbers and builds an ActionBean from them plus the fields
 * of the DeviceBean received as the "DEVICE" extra. It then opens AddSceneAct with that bean.
 * Temperature has no default, so it must be picked before saving succeeds.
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
import com.welnelor.led.ui.customview.dialog.ListDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ChooseAirAct extends BaseAct implements View.OnClickListener {

    /**
     * These values are both row positions in the settings list and keys in modeDatas; they line up
     * only because the modes array in act() lists mode, temperature and wind in this order.
     */
    private static final int MODE = 0;    //模式
    private static final int TEMPERATURE = 1;//温度
    private static final int WIND = 2;//风力

    ModeAdapter modeAdapter;

    private DeviceBean deviceBean;

    /**
     * Holds the chosen option label for each setting, keyed by MODE, TEMPERATURE or WIND, so it
     * has at most three entries and saving needs all three.
     */
    private HashMap<Integer, String> modeDatas = new HashMap<>();

    String[] modes;

    /**
     * Holds the dialog currently shown; each row tap replaces it, and the option handlers dismiss
     * whichever dialog is stored here.
     */
    ListDialog listDialog;

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    @Override
    public void act() {
        // Mode and wind start as the auto label while temperature starts unset, so a fresh screen
        // has two entries and save is refused until a temperature is picked.
        modeDatas.put(MODE, getString(R.string.scene_air_auto)); //默认自动模式
        modeDatas.put(WIND, getString(R.string.scene_air_auto)); //默认自动风力
        RecyclerView modeRv = findViewById(R.id.mode_rv);
        modeRv.setLayoutManager(new LinearLayoutManager(this));
        // This must be read before initClick(), which puts the device name in the header title.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("DEVICE");
        initClick();
        modes = new String[]{getString(R.string.mode), getString(R.string.scene_temperature), getString(R.string.scene_air_wind)};
        modeAdapter = new ModeAdapter(R.layout.layout_scene_air_item, modes != null ? Arrays.asList(modes) : null);
        modeRv.setAdapter(modeAdapter);
        modeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (position) {
                    case TEMPERATURE:  //温度
                        // The offered range is 16 to 30 °C; the save step subtracts 16, so these
                        // map to indexes 0 to 14.
                        String[] temperatures = new String[]{"16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"};
                        DialogModeAdapter dialogModeAdapter = new DialogModeAdapter(R.layout.layout_scene_dialog_item, Arrays.asList(temperatures));
                        dialogModeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Storing the label and refreshing redraws the temperature row
                                // with the new value; picking again overwrites the entry rather
                                // than adding one.
                                modeDatas.put(TEMPERATURE, (String) adapter.getItem(position));
                                modeAdapter.notifyDataSetChanged();
                                listDialog.dismiss();
                            }
                        });
                        listDialog = new ListDialog(ChooseAirAct.this).setAdapter(dialogModeAdapter);
                        listDialog.show();
                        break;
                    case MODE:      //模式
                        // The order here matches the mode codes 0 to 4 used when saving, but
                        // saving compares the labels, not these positions.
                        String[] mode = new String[]{getString(R.string.scene_air_auto), getString(R.string.scene_air_cool), getString(R.string.scene_air_dry), getString(R.string.scene_air_air), getString(R.string.scene_air_heat)};
                        DialogModeAdapter dialogModeAdapter1 = new DialogModeAdapter(R.layout.layout_scene_dialog_item, Arrays.asList(mode));
                        dialogModeAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                modeDatas.put(MODE, (String) adapter.getItem(position));
                                modeAdapter.notifyDataSetChanged();
                                listDialog.dismiss();
                            }
                        });
                        listDialog = new ListDialog(ChooseAirAct.this).setAdapter(dialogModeAdapter1);
                        listDialog.show();
                        break;
                    case WIND:      //风力
                        // Saving compares these labels to give wind codes 0 (auto) to 3 (high).
                        String[] windStatus = new String[]{getString(R.string.scene_air_auto), getString(R.string.scene_air_low), getString(R.string.scene_air_med), getString(R.string.scene_air_high)};
                        DialogModeAdapter dialogModeAdapter2 = new DialogModeAdapter(R.layout.layout_scene_dialog_item, Arrays.asList(windStatus));
                        dialogModeAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                modeDatas.put(WIND, (String) adapter.getItem(position));
                                modeAdapter.notifyDataSetChanged();
                                listDialog.dismiss();
                            }
                        });
                        listDialog = new ListDialog(ChooseAirAct.this).setAdapter(dialogModeAdapter2);
                        listDialog.show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows a plain list of option labels in the ListDialog; the click handlers set in act() read
     * the tapped label back with getItem.
     */
    private class DialogModeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public DialogModeAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.mode_name, item);
        }
    }

    private class ModeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ModeAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.mode_name, item);
            // The adapter position doubles as the modeDatas key; a row with no stored value, such
            // as temperature before it is chosen, shows only its name.
            if (modeDatas.containsKey(helper.getAdapterPosition())) {
                if (helper.getAdapterPosition() == TEMPERATURE) {
                    helper.setText(R.id.mode_data,modeDatas.get(helper.getAdapterPosition())+"°C");
                } else {
                    helper.setText(R.id.mode_data, modeDatas.get(helper.getAdapterPosition()));
                }
            }
        }
    }

    private void initClick() {
        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.header_save).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText(deviceBean.getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_save:
                // Mode and wind are always preset, so a size below three means the temperature has
                // not been picked yet.
                if (modeDatas.size() != 3) {
                    showToast(getString(R.string.scene_choose_temperature_please));
                    return;
                }
                int modeInt, temperatureInt, windInt, send;
                // Labels are matched against the same string resources the dialogs showed; an
                // unmatched label falls back to 0.
                if (modeDatas.get(MODE).equals(getString(R.string.scene_air_auto))) {  //自动
                    modeInt = 0;
                } else if (modeDatas.get(MODE).equals(getString(R.string.scene_air_cool))) {  //制冷
                    modeInt = 1;
                } else if (modeDatas.get(MODE).equals(getString(R.string.scene_air_dry))) {
                    modeInt = 2;
                } else if (modeDatas.get(MODE).equals(getString(R.string.scene_air_air))) {
                    modeInt = 3;
                } else if (modeDatas.get(MODE).equals(getString(R.string.scene_air_heat))) {
                    modeInt = 4;
                } else {
                    modeInt = 0;
                }
                if (modeDatas.get(WIND).equals(getString(R.string.scene_air_auto))) { //自动
                    windInt = 0;
                } else if (modeDatas.get(WIND).equals(getString(R.string.scene_air_low))) {
                    windInt = 1;
                } else if (modeDatas.get(WIND).equals(getString(R.string.scene_air_med))) {
                    windInt = 2;
                } else if (modeDatas.get(WIND).equals(getString(R.string.scene_air_high))) {
                    windInt = 3;
                } else {
                    windInt = 0;
                }
                // This turns the chosen temperature into a 0-based index; for example, 25 gives 9.
                temperatureInt = Integer.parseInt(modeDatas.get(TEMPERATURE)) - 16;
                // Each mode spans 15 temperatures times 4 wind levels, or 60 codes, so every
                // combination gets a distinct value from 1 to 300. For example, cool (1), 25 °C
                // (9) and medium wind (2) give 60 + 36 + 2 + 1 = 99.
                send = modeInt * 60 + temperatureInt * 4 + windInt + 1;
                ActionBean actionBean = new ActionBean();
                // The code is zero-padded to four digits, so 99 is sent as "0099".
                actionBean.setAction_mode(String.format("%04d", send));
                actionBean.setAction_name(getString(R.string.scene_open_air));
                actionBean.setController_id(deviceBean.getControllerId());
                // "1" marks an air-conditioner action, where ChooseLightAct uses "0" for lights.
                actionBean.setDevice_type("1");
                actionBean.setDevice_name(deviceBean.getName());
                actionBean.setDevice_place(deviceBean.getRoom());
                actionBean.setIcg_type(deviceBean.getIcg_type());
                actionBean.setIcg_mac(deviceBean.getIcg_mac());
                // Opens AddSceneAct with the built action without finishing this screen.
                Intent intent = new Intent(this, AddSceneAct.class);
                intent.putExtra("ACTION", actionBean);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public int setBodyLayoutId() {
        // This is the same body layout ChooseLightAct uses, which also fills a mode_rv list.
        return R.layout.act_choose_mode_body;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.act_scene_head;
    }

}
