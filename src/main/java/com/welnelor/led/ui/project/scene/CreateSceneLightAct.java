/*
 * Lets the user pick devices to add as actions to a scene passed in through the "SCENE" intent
 * extra. act() reads that SaveSceneBean, requests the device list for PersonInfo.UID with
 * "GetDeviceList", and shows the returned devices in a RecyclerView. Tapping a row toggles an
 * ActionBean for it in selectMap, which is keyed by row position, and the adapter reads the same
 * map to draw a check mark. The save button copies every map value into the scene's action list
 * and sends the scene with "AddScene", closing the screen once the server reports success.
 */
package com.welnelor.led.ui.project.scene;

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
import com.welnelor.led.bean.project.scene.DeviceListBean;
import com.welnelor.led.bean.project.scene.RequestUid;
import com.welnelor.led.bean.project.scene.SaveSceneBean;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.net.http.EHttp;
import com.welnelor.led.net.http.HttpObserver;
import com.welnelor.led.utils.RoomUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>描述：创建智能情景 添加灯光设备  界面</p>
 */

public class CreateSceneLightAct extends BaseAct implements View.OnClickListener {

    /**
     * Adapter built in act() over lightBeans; the device list success callback refreshes it after
     * appending devices to that list.
     */
    private DeviceAdapter lightAdapter;
    private List<DeviceBean> lightBeans = new ArrayList<>();
    /**
     * Selected rows keyed by adapter position; a position present here means that device becomes
     * an action on save, and the adapter shows its check mark.
     */
    private HashMap<Integer, ActionBean> selectMap = new HashMap<>();

    private SaveSceneBean saveSceneBean;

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
        return R.layout.act_create_scene_light_body;
    }

    @Override
    public void act() {
        // Scene built on earlier screens; its name decides each action's mode, and its action list
        // is overwritten on save.
        saveSceneBean = (SaveSceneBean) getIntent().getExtras().getSerializable("SCENE");
        getData();
        initClick();
        RecyclerView device_rv = (RecyclerView) findViewById(R.id.my_light_rv);
        device_rv.setLayoutManager(new LinearLayoutManager(this));
        lightAdapter = new DeviceAdapter(R.layout.layout_scene_device_item, lightBeans);
        device_rv.setAdapter(lightAdapter);

        device_rv.setNestedScrollingEnabled(false);
        device_rv.setFocusable(false);

        lightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A second tap on the same row drops its action, so each position holds at most
                // one ActionBean.
                if (selectMap.containsKey(position)) {
                    selectMap.remove(position);
                } else {
                    ActionBean bean = new ActionBean();

                    // The mode depends only on the scene name: a name equal to the
                    // situation_get_up string gives "03", and any other name gives "01". For
                    // example, every light picked for a scene named with that get-up text gets
                    // mode "03".
                    if (saveSceneBean.getScene_name().equals(getString(R.string.situation_get_up))) {
                        bean.setAction_mode("03");
                    } else {
                        bean.setAction_mode("01");
                    }
                    bean.setAction_name(saveSceneBean.getScene_name());
                    bean.setController_id(lightBeans.get(position).getControllerId());
                    // Every picked device is stored with device type "0", whatever type its row
                    // reports.
                    bean.setDevice_type("0");
                    bean.setDevice_name(lightBeans.get(position).getName());
                    bean.setDevice_place(lightBeans.get(position).getRoom());
                    bean.setIcg_type(lightBeans.get(position).getIcg_type());
                    bean.setIcg_mac(lightBeans.get(position).getIcg_mac());

                    selectMap.put(position, bean);
                }
                // Redraws all rows so that convert() reads selectMap again and shows or hides each
                // check mark.
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void getData() {
        EHttp.request(this, "GetDeviceList", new RequestUid(PersonInfo.UID), new HttpObserver(){

            @Override
            protected void onSuccess(String result) {
                // Parses the whole response into DeviceListBean and appends its icg list to
                // lightBeans, the list the adapter was given.
                DeviceListBean deviceListBean = new Gson().fromJson(result, DeviceListBean.class);
                lightBeans.addAll(deviceListBean.getReturn_data().getIcgList());
                lightAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(String result) {

            }
        });
    }

    private void initClick() {
        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.header_save).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText(getString(R.string.scene_choose_light));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_save:
                //保存数据到服务器
                if (selectMap.size() == 0) {
                    showToast(R.string.scene_choose_light_please);
                    return;
                }
                // Removes any actions the scene already carried so the list holds exactly the
                // current selection. The actions are added in the order of HashMap iteration over
                // positions, not in the order of taps.
                saveSceneBean.getAction().clear();
                for (Map.Entry<Integer, ActionBean> entry : selectMap.entrySet()) {
                    saveSceneBean.getAction().add(entry.getValue());
                }
                EHttp.request(this, "AddScene", saveSceneBean, new HttpObserver(){
                    @Override
                    protected void onSuccess(String result) {
                        showToast(getString(R.string.scene_save_success));
                        // The screen closes only on success. On failure a toast is shown and the
                        // selection stays for another try.
                        finish();
                    }

                    @Override
                    protected void onError(String result) {
                        showToast(getString(R.string.scene_save_fail));
                    }
                });
                break;
        }
    }


    /**
     * 灯光 适配器
     */
    private class DeviceAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {
        public DeviceAdapter(int layoutResId, List<DeviceBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DeviceBean item) {
            //最后一项不显示分割线
            if (mData.size() - 1 == helper.getAdapterPosition()) {
                helper.setGone(R.id.line, false);
            } else {
                helper.setGone(R.id.line, true);
            }
            helper.setText(R.id.device_name, item.getName());

            // The room is a numeric string. It is parsed and mapped to a room name by RoomUtils
            // only when it is not empty; for example, "2" becomes RoomUtils.getRoomData(this, 2).
            if (!item.getRoom().equals("")) {
                helper.setText(R.id.device_room, RoomUtils.getRoomData(CreateSceneLightAct.this, Integer.parseInt(item.getRoom())));
            }

            // Lights and any unlisted type fall to default, where the icg_type substring picks the
            // icon. "DL-3S" is checked before "DL-3X", and anything else gets the plain light
            // icon.
            switch (item.getDevice_type()) {
                default:  // 灯光

                    if (item.getIcg_type().contains("DL-3S")) { //3s
                        helper.setImageResource(R.id.device_iv, R.drawable.scene_three_icon);
                    } else if(item.getIcg_type().contains("DL-3X")) { //3x
                        helper.setImageResource(R.id.device_iv, R.drawable.scene_lamp_icon);
                    }else {
                        helper.setImageResource(R.id.device_iv, R.drawable.scene_light_icon);
                    }

                    break;
                case "Airconditioner": // 空调
                    helper.setImageResource(R.id.device_iv, R.drawable.scene_air_icon);
                    break;
                case "TV": // 电视
                    helper.setImageResource(R.id.device_iv, R.drawable.scene_tv_icon);
                    break;
                case "custom": // 自定义设备
                    helper.setImageResource(R.id.device_iv, R.drawable.scene_custom_icon);
                    break;
            }

            // A position found in selectMap shows the right-hand image with the selected icon;
            // otherwise that image is hidden.
            if (selectMap.containsKey(helper.getAdapterPosition())) {
                helper.setGone(R.id.right_arrow, true);
                helper.setImageResource(R.id.right_arrow, R.drawable.scene_select_light);
            } else {
                helper.setGone(R.id.right_arrow, false);
            }
        }

    }
}
