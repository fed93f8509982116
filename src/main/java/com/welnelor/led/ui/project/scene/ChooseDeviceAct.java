/*
 * Shows the user's lights and household appliances in two lists so one can be picked for a scene
 * action. getData() sends the "GetDeviceList" request for the current user. Its success callback
 * parses the JSON, appends the light entries and the device entries to the two lists the adapters
 * wrap, and refreshes both. Tapping any row in either list opens ChooseModeAct with that
 * DeviceBean as the "DEVICE" extra. DeviceAdapter draws each row with a name, a room label, a
 * divider and an icon chosen from the device type.
 */
package com.welnelor.led.ui.project.scene;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.bean.project.scene.DeviceBean;
import com.welnelor.led.bean.project.scene.DeviceListBean;
import com.welnelor.led.bean.project.scene.RequestUid;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.net.http.EHttp;
import com.welnelor.led.net.http.HttpObserver;
import com.welnelor.led.utils.RoomUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ChooseDeviceAct extends BaseAct implements View.OnClickListener {

    /**
     * These backing lists are handed to the adapters in act(); getData() fills the same list
     * objects, so no new list has to be set on the adapters.
     */
    private List<DeviceBean> lightBeans = new ArrayList<>();
    private List<DeviceBean> deviceBeans = new ArrayList<>();

    private DeviceAdapter lightAdapter;
    private DeviceAdapter deviceAdapter;

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    @Override
    public void act() {
        // The request starts before the adapters exist; its success callback refreshes
        // lightAdapter and deviceAdapter, which act() assigns right after this call.
        getData();
        initClick();
        RecyclerView myLightRv = findViewById(R.id.my_light_rv);
        myLightRv.setLayoutManager(new LinearLayoutManager(this));
        lightAdapter = new DeviceAdapter(R.layout.layout_scene_device_item, lightBeans);
        myLightRv.setAdapter(lightAdapter);
        // Both lists have nested scrolling turned off and focus withheld, and both sit in the same
        // body layout.
        myLightRv.setNestedScrollingEnabled(false);
        myLightRv.setFocusable(false);
        lightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ChooseDeviceAct.this, ChooseModeAct.class);
                intent.putExtra("DEVICE", (DeviceBean) adapter.getItem(position));
                startActivity(intent);
            }
        });

        RecyclerView myHouseholdRv = findViewById(R.id.my_household_rv);
        myHouseholdRv.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new DeviceAdapter(R.layout.layout_scene_device_item, deviceBeans);
        myHouseholdRv.setAdapter(deviceAdapter);
        myHouseholdRv.setNestedScrollingEnabled(false);
        myHouseholdRv.setFocusable(false);
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ChooseDeviceAct.this, ChooseModeAct.class);
                intent.putExtra("DEVICE", (DeviceBean) adapter.getItem(position));
                startActivity(intent);
            }
        });
    }

    private void getData() {
        RequestUid requestUid = new RequestUid(PersonInfo.UID);
        EHttp.request(this, "GetDeviceList", requestUid, new HttpObserver() {
            @Override
            protected void onSuccess(String result) {
                DeviceListBean deviceListBean = new Gson().fromJson(result, DeviceListBean.class);
                // Results are appended rather than replacing earlier entries; act() calls
                // getData() once per screen.
                lightBeans.addAll(deviceListBean.getReturn_data().getIcgList());
                deviceBeans.addAll(deviceListBean.getReturn_data().getDeviceList());
                lightAdapter.notifyDataSetChanged();
                deviceAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(String info) {

            }
        });
    }

    private void initClick() {
        findViewById(R.id.header_back).setOnClickListener(this);
        // This screen has no save action; the user leaves through the back button or by tapping a
        // row.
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
        return R.layout.act_choose_device_body;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.act_scene_head;
    }


    private class DeviceAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {

        public DeviceAdapter(int layoutResId, List<DeviceBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DeviceBean item) {
            // The last row hides its divider line; every other row shows it.
            if (mData.size() - 1 == helper.getAdapterPosition()){
                helper.setGone(R.id.line,false);
            }else{
                helper.setGone(R.id.line,true);
            }
            helper.setText(R.id.device_name, item.getName());
            // Room is stored as a number in text form and turned into a display name with
            // RoomUtils; an empty room leaves the room text untouched.
            if (!item.getRoom().equals("")) {
                helper.setText(R.id.device_room, RoomUtils.getRoomData(ChooseDeviceAct.this, Integer.parseInt(item.getRoom())));
            }
            // Device types other than the three named ones are treated as lights, and their icon
            // is chosen from the icg type.
            switch (item.getDevice_type()) {
                case "Airconditioner":  //空调
                    helper.setImageResource(R.id.device_iv, R.drawable.scene_air_icon);
                    break;
                case "TV":   //电视
                    helper.setImageResource(R.id.device_iv, R.drawable.scene_tv_icon);
                    break;
                case "custom":
                    helper.setImageResource(R.id.device_iv, R.drawable.scene_custom_icon);
                    break;
                default:  //灯
                    // Matching is by substring, and "DL-3S" is tested before "DL-3X"; anything
                    // else gets the single-light icon.
                    if (item.getIcg_type().contains("DL-3S")) { //三联灯
                        helper.setImageResource(R.id.device_iv, R.drawable.scene_three_icon);
                    } else if (item.getIcg_type().contains("DL-3X")) { //床头灯
                        helper.setImageResource(R.id.device_iv, R.drawable.scene_lamp_icon);
                    } else {  //单灯
                        helper.setImageResource(R.id.device_iv, R.drawable.scene_light_icon);
                    }
                    break;
            }
        }
    }
}
