/*
 * Lets the user pick what a scene should do with one device. It reads the device passed under
 * "DEVICE", fills a list with labels chosen by the device type, and turns a tap into the next
 * step. An air-conditioner close row, a TV row or a custom row goes straight to AddSceneAct with a
 * built ActionBean under "ACTION". The other air-conditioner row opens ChooseAirAct, and every
 * other type opens ChooseLightAct with light labels under "MODE". TV and custom types first ask
 * the server for the controller's infrared buttons and keep the reply in sceneControlList, which
 * the custom rows are built from and the TV tap checks.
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
import com.welnelor.led.bean.project.scene.RequestInfrared;
import com.welnelor.led.bean.project.scene.SceneControlBean;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.net.http.EHttp;
import com.welnelor.led.net.http.HttpObserver;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class ChooseModeAct extends BaseAct implements View.OnClickListener {

    /**
     * Device handed in under "DEVICE". It is set at the start of act and read by the header title
     * and by every click handler, so it must be assigned before initClick runs.
     */
    private DeviceBean deviceBean;
    /**
     * Created at the end of act. The custom-type reply callback refills it, so that callback
     * relies on the adapter already existing when the reply arrives.
     */
    ModeAdapter modeAdapter;

    /**
     * Row labels. For custom devices it stays null until the infrared list arrives, then holds one
     * button name per row in the list's order.
     */
    private String[] modes;
    /**
     * Infrared buttons of this device's controller from GetInfraredList. It stays null until a TV
     * or custom request succeeds.
     */
    private List<SceneControlBean.ReturnDataBean> sceneControlList;
    /**
     * Device type codes written into ActionBean. They differ from the type names such as
     * "Airconditioner" that DeviceBean carries.
     */
    public static final String AIR = "1";
    public static final String LIGHT = "0";
    public static final String TV = "2";
    public static final String CUSTOM = "3";

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_choose_mode_body;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.act_scene_head;
    }

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    @Override
    public void act() {
        RecyclerView modeRv = findViewById(R.id.mode_rv);
        modeRv.setLayoutManager(new LinearLayoutManager(this));
        // Read before initClick, which puts this device's name in the header.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("DEVICE");

        initClick();

        // Request body keyed by the device's controller id. It is built for every type but sent
        // only in the TV and custom branches.
        RequestInfrared requestInfrared = new RequestInfrared(deviceBean.getControllerId());
        switch (deviceBean.getDevice_type()) {
            case "Airconditioner":
                modes = new String[]{getString(R.string.scene_close_air), getString(R.string.scene_open_air_long)};
                break;
            case "TV":
                // TV shows its single on/off row at once. The reply only fills sceneControlList,
                // which the row's tap checks later.
                EHttp.request(ChooseModeAct.this, "GetInfraredList", requestInfrared, new HttpObserver() {
                    @Override
                    protected void onSuccess(String responseStr) {
                        SceneControlBean scene = new Gson().fromJson(responseStr, SceneControlBean.class);
                        sceneControlList = scene.getReturn_data();
                    }

                    @Override
                    protected void onError(String message) {

                    }
                });
                modes = new String[]{getString(R.string.on_off)};
                break;
            case "custom":
                // Custom shows no rows until the reply arrives, then one row per button. For
                // example, three buttons give rows 0 to 2, matching sceneControlList indexes 0 to
                // 2, and the tap handler depends on that match.
                EHttp.request(ChooseModeAct.this, "GetInfraredList", requestInfrared, new HttpObserver() {
                    @Override
                    protected void onSuccess(String responseStr) {
                        SceneControlBean scene = new Gson().fromJson(responseStr, SceneControlBean.class);
                        sceneControlList = scene.getReturn_data();
                        modes = new String[sceneControlList.size()];
                        for (int i = 0; i < sceneControlList.size(); i++) {
                            modes[i] = sceneControlList.get(i).getButton_name();
                        }
                        modeAdapter.setNewData(Arrays.asList(modes));
                    }

                    @Override
                    protected void onError(String message) {

                    }
                });
                break;
            default:
                // Any other type gets two rows: position 0 for on/off and position 1 for modes,
                // matching the position test in the adapter's default handler.
                modes = new String[]{getString(R.string.scene_on_off), getString(R.string.mode)};
                break;
        }
        // For custom devices modes is still null here, so the adapter starts without a list and
        // the reply's setNewData supplies the rows.
        modeAdapter = new ModeAdapter(R.layout.layout_scene_mode_item, modes != null ? Arrays.asList(modes) : null);
        modeRv.setAdapter(modeAdapter);
    }

    private void initClick() {
        findViewById(R.id.header_back).setOnClickListener(this);
        // This screen saves nothing itself, so the header save button is hidden.
        findViewById(R.id.header_save).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.header_title)).setText(deviceBean.getName());
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.header_back) {
            finish();
        }
    }

    /**
     * Binds each label to a row and attaches a tap handler chosen by the device's type string,
     * which must match the strings act branches on.
     */
    private class ModeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ModeAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final String item) {
            // setGone hides the divider when passed true, so the divider shows only on the last
            // row. With three rows, positions 0 and 1 hide it and position 2 shows it.
            helper.setGone(R.id.line, mData.size() - 1 != helper.getAdapterPosition());
            helper.setText(R.id.mode_name, item);
            String device_type = deviceBean.getDevice_type();
            // Java tries every listed case before default, so a default written above "TV" and
            // "custom" still catches only the types not listed.
            switch (device_type) {
                case "Airconditioner":
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is recognised by comparing its label with the close-air
                            // string, so the labels set in act must come from the same resource.
                            // The close row goes straight to AddSceneAct with mode "0000". The
                            // other row opens ChooseAirAct with the device.
                            if (item.equals(getString(R.string.scene_close_air))) {
                                ActionBean actionBean = new ActionBean();
                                actionBean.setAction_mode("0000");
                                actionBean.setAction_name(getString(R.string.scene_close_air));
                                actionBean.setController_id(deviceBean.getControllerId());
                                actionBean.setDevice_type(AIR);
                                actionBean.setDevice_name(deviceBean.getName());
                                actionBean.setDevice_place(deviceBean.getRoom());
                                actionBean.setIcg_type(deviceBean.getIcg_type());
                                actionBean.setIcg_mac(deviceBean.getIcg_mac());
                                Intent intent = new Intent(ChooseModeAct.this, AddSceneAct.class);
                                intent.putExtra("ACTION", actionBean);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(ChooseModeAct.this, ChooseAirAct.class);
                                intent.putExtra("DEVICE", deviceBean);
                                startActivity(intent);
                            }
                        }
                    });
                    break;
                default:
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Position 0 is the on/off row and sends the open and close light
                            // labels. Any other position sends the six scene labels.
                            if (helper.getAdapterPosition() == 0) {
                                Intent intent = new Intent(ChooseModeAct.this, ChooseLightAct.class);
                                intent.putExtra("DEVICE", deviceBean);
                                intent.putExtra("MODE", new String[]{getString(R.string.scene_open_light), getString(R.string.scene_close_light)});
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(ChooseModeAct.this, ChooseLightAct.class);
                                intent.putExtra("DEVICE", deviceBean);
                                intent.putExtra("MODE", new String[]{getString(R.string.situation_sleep), getString(R.string.scene_night_light), getString(R.string.scene_all_light), getString(R.string.mode_dinner), getString(R.string.mode_read), getString(R.string.mode_tv)});
                                startActivity(intent);
                            }
                        }
                    });
                    break;
                case "TV":
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Goes on only if the infrared list has loaded, is not empty and its
                            // first button has id "0001". Otherwise a tip toast is shown, and that
                            // includes a tap made before the reply has arrived.
                            if (sceneControlList != null && sceneControlList.size() > 0
                                    && sceneControlList.get(0).getButton_id().equals("0001")) {
                                ActionBean actionBean = new ActionBean();
                                actionBean.setAction_mode("0001");
                                actionBean.setAction_name(item);
                                actionBean.setDevice_type(TV);
                                actionBean.setDevice_name(deviceBean.getName());
                                actionBean.setDevice_place(deviceBean.getRoom());
                                actionBean.setController_id(deviceBean.getControllerId());
                                actionBean.setIcg_type(deviceBean.getIcg_type());
                                actionBean.setIcg_mac(deviceBean.getIcg_mac());
                                Intent intent = new Intent(ChooseModeAct.this, AddSceneAct.class);
                                intent.putExtra("ACTION", actionBean);
                                startActivity(intent);
                            } else {
                                showToast(getString(R.string.scene_tv_tip));
                            }
                        }
                    });
                    break;
                case "custom":
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActionBean actionBean = new ActionBean();
                            // The button id at the tapped position becomes the action mode, so row
                            // order must match sceneControlList order.
                            actionBean.setAction_mode(sceneControlList.get(helper.getAdapterPosition()).getButton_id());
                            actionBean.setAction_name(item);
                            actionBean.setDevice_type(CUSTOM);
                            actionBean.setDevice_name(deviceBean.getName());
                            actionBean.setDevice_place(deviceBean.getRoom());
                            actionBean.setController_id(deviceBean.getControllerId());
                            actionBean.setIcg_type(deviceBean.getIcg_type());
                            actionBean.setIcg_mac(deviceBean.getIcg_mac());
                            Intent intent = new Intent(ChooseModeAct.this, AddSceneAct.class);
                            intent.putExtra("ACTION", actionBean);
                            startActivity(intent);
                        }
                    });
                    break;
            }
        }
    }
}
