/*
 * Lets the user step through one brand's infrared code tables a page at a time, test each table
 * with four buttons, and save the one that works. act reads the brand data and device mac from the
 * intent and fills a horizontal paged list. It keeps position and the "n of total" notice in step
 * with both scrolling and the arrow buttons. Each adapter button calls back here; the handler
 * updates the shared mode and temperature state, builds a four-digit id with dataId and sends an
 * airBrandMatcher command for the shown controller id. Confirming uploads the choice, and the
 * success callback stores it locally and opens the control screen.
 */
package com.welnelor.led.ui.project.householder.learn;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.cmd.client2server.equipment.EquipmentCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.equipment.AirBrandData;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.db.DBEQManager;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.householder.interfaces.UploadAirConditionBaseView;
import com.welnelor.led.mvp.http.householder.presenter.UploadAirConditionPresenterImpl;
import com.welnelor.led.ui.customview.LManager;
import com.welnelor.led.ui.project.householder.control.ControlAirConditionAct;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AirControlInfraredLearnAct extends BaseAct implements AirInfraredMatcherAdapter.OnAirInfraredLearnMatcherListener,
        View.OnClickListener, UploadAirConditionBaseView {
    private AutoLinearLayout back;
    private TextView title;
    RecyclerView rv;
    AirInfraredMatcherAdapter adapter;
    private ImageView setting;
    private TextView sure;
    private TextView notice;
    private ImageView left_img;
    private ImageView right_img;
    private List<AirBrandData.BrandInfoBean> mData = new ArrayList<>();
    private UploadAirConditionPresenterImpl imp;
    /**
     * Index of the page now shown. Confirm reads it, and the arrows and the scroll listener move
     * it.
     */
    int position = 0;
    /**
     * Test state shared by the button handlers. Mode wraps within 0..4, temperature is clamped to
     * 16..30, and speed stays 1 in this class.
     */
    private int intMode = 3;
    private int intTp = 22;
    private int intSpeed = 1;
    private int maxMode = 4;
    private int minMode = 0;
    private int maxTp = 30;
    private int minTp = 16;
    String mac = "";
    /**
     * Filled on confirm and finished in the upload success callback, so both steps work on the
     * same object.
     */
    HouseHolderData hh = new HouseHolderData();

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header_eq;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_air_infrared_matcher;
    }

    @Override
    public int setBackground() {
        return R.color.white;
    }

    @Override
    public void act() {
        back = findViewById(R.id.header_back);
        title = findViewById(R.id.header_title);
        setting = findViewById(R.id.header_setting);
        sure = findViewById(R.id.air_infrared_matcher_sure);
        rv = findViewById(R.id.air_infrared_matcher_rv);
        left_img = findViewById(R.id.left_img);
        right_img = findViewById(R.id.right_img);
        notice = findViewById(R.id.notice);
        setting.setVisibility(View.GONE);
        left_img.setVisibility(View.GONE);
        title.setText(R.string.match_controller);
        imp = new UploadAirConditionPresenterImpl();
        imp.attachIBaseView(this);
        // The screen needs the "data" extra holding an AirBrandData. Its brand list becomes the
        // pages.
        AirBrandData serializableExtra = (AirBrandData) getIntent().getSerializableExtra("data");
        mac = getIntent().getStringExtra("mac");
        mData.addAll(serializableExtra.getBrandInfo());
        String data = getString(R.string.air_infrared_matcher_notice1);
        // The notice starts at page 1 of the list size, for example "1 of 12" for 12 tables.
        notice.setText(String.format(data, 1, mData.size()));
        adapter = new AirInfraredMatcherAdapter(mData);
        LManager manager = new LManager(this);
        manager.setOrientation(LManager.HORIZONTAL);
        rv.setLayoutManager(manager);
        // Paging snap makes each scroll settle on a single page, so the first and last visible
        // positions identify the page shown.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rv);
        rv.setAdapter(adapter);
        left_img.setOnClickListener(this);
        right_img.setOnClickListener(this);
        back.setOnClickListener(this);
        sure.setOnClickListener(this);
        // Runs on every scroll state change, not only when idle. Each run resets the test state,
        // so each table starts from the same baseline.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPos = layoutManager.findLastVisibleItemPosition();
                int firstPos = layoutManager.findFirstVisibleItemPosition();
                Debug.E("pos", "" + firstPos);
                init();
                // The first-page test comes before the last-page test. With a single table both
                // are true, so that case resolves to page 0: left arrow hidden, right arrow shown.
                if (firstPos == 0) {
                    left_img.setVisibility(View.GONE);
                    right_img.setVisibility(View.VISIBLE);
                    position = 0;
                    notice.setText(String.format(data, 1, mData.size()));
                } else if (lastPos == mData.size() - 1) {
                    right_img.setVisibility(View.GONE);
                    left_img.setVisibility(View.VISIBLE);
                    position = mData.size()-1;
                    notice.setText(String.format(data, mData.size(), mData.size()));
                } else {
                    right_img.setVisibility(View.VISIBLE);
                    left_img.setVisibility(View.VISIBLE);
                    // Between the ends the last visible item counts as the page. For example, if
                    // items 1 and 2 are both partly visible, position becomes 2 and the notice
                    // reads "3 of N".
                    position = lastPos;
                    notice.setText(String.format(data, lastPos+1, mData.size()));
                }
            }
        });
        adapter.setmListener(this);
    }

    @Override
    public void onPower(AirBrandData.BrandInfoBean data) {
        Debug.E("onBtn1", "" + data);
        // Power always sends the fixed id "0001", whatever the current mode or temperature.
        String s = String.format("%04d", 1);
        sendData(EquipmentCmd.airBrandMatcher(mac, data.getControllerId(), s));
    }

    @Override
    public void onTemperatureDown(AirBrandData.BrandInfoBean data) {
        Debug.E("onBtn2", "" + data);
        intTp--;
        // Stops at 16. Pressing down at 16 sends the 16-degree id again.
        if (intTp <= minTp) {
            intTp = minTp;
        }
        String s = dataId();
        sendData(EquipmentCmd.airBrandMatcher(mac, data.getControllerId(), s));
    }

    @Override
    public void onTemperatureUp(AirBrandData.BrandInfoBean data) {
        Debug.E("onBtn3", "" + data);
        intTp++;
        // Stops at 30, the top of the range that dataId expects.
        if (intTp > maxTp) {
            intTp = maxTp;
        }
        String s = dataId();
        sendData(EquipmentCmd.airBrandMatcher(mac, data.getControllerId(), s));
    }

    @Override
    public void onNextMode(AirBrandData.BrandInfoBean data) {
        Debug.E("onBtn4", "" + data);
        intMode++;
        // Mode wraps from 4 back to 0, so each press cycles through all five modes.
        if (intMode > maxMode) {
            intMode = minMode;
        }
        String s = dataId();
        sendData(EquipmentCmd.airBrandMatcher(mac, data.getControllerId(), s));

    }

    /**
     * 空调模式初始化
     */
    void init() {
        // Same baseline as the field initial values. It runs on every page change, so state from
        // one table never carries into the next.
        intMode = 3;
        intTp = 22;
        intSpeed = 1;
    }

    /**
     * 生成数据命令的ID
     */
    String dataId() {
        // Id = mode*60 + (temp-16)*4 + speed + 1, padded to four digits. The defaults give 3*60 +
        // 6*4 + 1 + 1 = 206, so "0206". With speed fixed at 1 the ids run from 2 (mode 0, 16
        // degrees) to 298 (mode 4, 30 degrees).
        int tp = intTp - 16;
        int Id = intMode * 60 + tp * 4 + intSpeed + 1;
        String s = String.format("%04d", Id);
        return s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.air_infrared_matcher_sure:
                // Saves the table at position. This relies on the scroll listener having set
                // position to the page shown.
                AirBrandData.BrandInfoBean b = mData.get(position);
                hh.setControllerId(b.getControllerId());
                // Each confirm creates a new random guid for the record.
                hh.setOnlyGuid(UUID.randomUUID().toString());
                hh.setLightmac(mac);
                hh.setName(b.getBrandName());
                // The result comes back through redInfoUpdateAirConditionSuccess or
                // redInfoUpateAirConditionFailure.
                imp.request(hh, b.getBrandName());
                break;
            case R.id.left_img:
                // Stops at 0. The smooth scroll then fires the scroll listener, which sets
                // position and the notice again from the visible items.
                position--;
                if (position <= 0) {
                    position = 0;
                }
                init();
                rv.smoothScrollToPosition(position);
                break;
            case R.id.right_img:
                // Stops at the last index, so with N tables position never goes past N-1.
                position++;
                if (position >= mData.size()) {
                    position = mData.size() - 1;
                }
                init();
                rv.smoothScrollToPosition(position);
                break;
        }
    }

    /**
     * These generic presenter callbacks do nothing here. The upload result arrives only through
     * the two air-condition callbacks below.
     */
    @Override
    public void onPrepare() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(Object obj) {

    }

    @Override
    public void redInfoUpdateAirConditionSuccess() {
        // Stored as the auto-match path stores it, so the control screen finds the code table.
        hh.setMode("Airconditioner");
        hh.setStatus("0|16|0|0");
        // Saves the name and controller-id pair to the equipment table. The household insert
        // returns the new row id, which is stored in hh so the record passed on carries it.
        DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertOrUpdataControllerId(new HouseHolderData(hh.getName(), hh.getControllerId()));
        hh.setId(DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertHouseHold(PersonInfo.UID, hh));
        // Blocks the calling thread for 200 ms before switching screens.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The activity switch is posted to the main thread, whichever thread delivered this
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(AirControlInfraredLearnAct.this, ControlAirConditionAct.class);
                intent.putExtra("household", hh);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void redInfoUpateAirConditionFailure() {
        // On failure the screen shows a server error and closes without saving anything locally.
        showToast(R.string.error_server);
        finish();
    }

}
