/*
 * Shows an infrared remote for one household air conditioner and records the last code sent so a
 * scene editor can reuse it. On start it restores the switch, temperature, mode and fan speed from
 * the stored status record. If no code is stored for that state, it asks the presenter for codes
 * behind a blocking progress dialog. Each button changes one state field, then maps the state to a
 * code index, looks up that controller's stored code and sends it with the device address. Back
 * saves the status and hands the last code and operation to the caller with result 102.
 */
package com.welnelor.led.ui.project.situation.infrared;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseKCAct;
import com.welnelor.led.bean.project.situation.S_Equipment_Bean;
import com.welnelor.led.cmd.client2server.equipment.EquipmentCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.db.DBAirConditionStatusManager;
import com.welnelor.led.db.DBEQManager;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.householder.interfaces.GetAllCodeView;
import com.welnelor.led.mvp.http.householder.presenter.GetAllCodePresenterImpl;
import com.welnelor.led.ui.customview.welnelorView.ChuckWaveView;
import com.welnelor.led.ui.project.situation.SituationEditAct;
import com.welnelor.led.ui.project.situation.modify.SituationMEditAct;
import com.welnelor.led.utils.TextAutoUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every control and as the view for the code-fetch presenter,
 * though only requestAirSuccess and requestAirFailure react to presenter callbacks.
 */
public class SituationControlAirConditionAct extends BaseKCAct implements View.OnClickListener, GetAllCodeView {

    /** Begin The Intermediate Method For The Sub-Class To Override.**/
    @Override
    public int setBodyLayoutId(){
        return R.layout.act_control_air;
    }

    @Override
    public int setHeaderLayoutId(){
        return R.layout.layout_header_eq;
    }

    @Override
    public int setBackground() {
        return R.color.white;
    }

    /** End If The Sub-Class Want To Override Those Above method,Override It.**/

    private AutoLinearLayout back;
    private ImageView setting;
    private TextView title;
    private ChuckWaveView wave_view;
    private TextView status;
    private ImageView wind_level;
    private ImageView mode;
    private ImageView wind0_btn, wind1_btn, wind2_btn, auto_btn, auto1_btn, wind_btn;
    private ImageView sun_btn, snow_btn, clean_btn, minus_btn, plus_btn, on_off_btn;
    /**
     * Indexed by intSpeed: 0 is auto and 1 to 3 are fan levels, the same range the speed buttons
     * assign.
     */
    private Integer[] drawable_wind = {R.drawable.auto, R.drawable.wind_lv1, R.drawable.wind_lv2, R.drawable.wind_lv3};
    /**
     * Indexed by intMode 0 to 4, matching the mode buttons: auto 0, snow 1, clean water 2, wind 3,
     * sun 4.
     */
    private Integer[] drawable_mode = {R.drawable.auto, R.drawable.snow, R.drawable.clean_water, R.drawable.wind, R.drawable.sun};
    private HouseHolderData houseHolder;

    private int intMode = 0;
    /**
     * Temperature in degrees; the plus and minus buttons keep it within 16 to 30, the range the
     * code index formula assumes.
     */
    private int intTp = 0;
    private int intSpeed = 0;
    /**
     * 0 means off and 1 means on; it is the first field of the stored status string.
     */
    private int intSwitch_mode = 0;
    /**
     * Last code looked up for sending; it stays empty until a button sends one, and startAct
     * returns a result only when it is non-empty.
     */
    private String bcCode = "";
    /**
     * Set to the infrared-control label on every sending button press, so an empty value means
     * nothing was operated while the screen was open.
     */
    private String operateMode = "";
    private String controllerId;

    @Override
    public void act() {
        back = findViewById(R.id.header_back);
        setting = findViewById(R.id.header_setting);
        title = findViewById(R.id.header_title);
        wave_view = findViewById(R.id.control_air_wave);
        status = findViewById(R.id.control_air_status);
        wind_level = findViewById(R.id.control_air_wind_level);
        mode = findViewById(R.id.control_air_mode);
        wind0_btn = findViewById(R.id.control_air_wind0_btn);
        wind1_btn = findViewById(R.id.control_air_wind1_btn);
        wind2_btn = findViewById(R.id.control_air_wind2_btn);
        auto_btn = findViewById(R.id.control_air_auto_btn);
        auto1_btn = findViewById(R.id.control_air_auto1_btn);
        wind_btn = findViewById(R.id.control_air_wind_btn);
        sun_btn = findViewById(R.id.control_air_sun_btn);
        snow_btn = findViewById(R.id.control_air_snow_btn);
        clean_btn = findViewById(R.id.control_air_clean_water_btn);
        minus_btn = findViewById(R.id.control_air_minus_btn);
        plus_btn = findViewById(R.id.control_air_plus_btn);
        on_off_btn = findViewById(R.id.control_air_on_off_btn);
        // The household extra supplies the controller id that keys every code lookup and the
        // device address each command is sent to.
        houseHolder = (HouseHolderData) getIntent().getSerializableExtra("household");
        controllerId = houseHolder.getControllerId();
        back.setOnClickListener(this);
        setting.setVisibility(View.GONE);
        mProgress = new ProgressDialog(this);
        wind0_btn.setOnClickListener(this);
        wind1_btn.setOnClickListener(this);
        wind2_btn.setOnClickListener(this);
        auto_btn.setOnClickListener(this);
        auto1_btn.setOnClickListener(this);
        wind_btn.setOnClickListener(this);
        sun_btn.setOnClickListener(this);
        snow_btn.setOnClickListener(this);
        clean_btn.setOnClickListener(this);
        minus_btn.setOnClickListener(this);
        plus_btn.setOnClickListener(this);
        on_off_btn.setOnClickListener(this);
        presenter = new GetAllCodePresenterImpl();
        presenter.attachIBaseView(this);

        loadWaveData(50);

        // Stored status format: "switch|temperature|mode|speed"
        final String statusStr = DBAirConditionStatusManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryStatus(houseHolder.getOnlyGuid(),PersonInfo.UID);
        Debug.E("air status",""+statusStr);
        // Expects four numeric fields; Integer.valueOf throws if a field is missing or not a
        // number.
        String[] status_ = statusStr.split("\\|");
        intSpeed = Integer.valueOf(status_[3]);
        intMode = Integer.valueOf(status_[2]);
        intTp = Integer.valueOf(status_[1]);
        TextAutoUtils.adjustTVTextSize(title, "" + houseHolder.getName(), 20);
        // getModeId here also sets intSwitch_mode to 1 and draws the on state. The next statement
        // overwrites the switch with the stored value and the branch below redraws, so that read
        // must stay after this call.
        final String bc = DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryBCCode(controllerId, getModeId());
        intSwitch_mode = Integer.valueOf(status_[0]);
        // With no code stored for the restored state, codes are requested and a non-cancelable
        // dialog blocks input until requestAirSuccess or requestAirFailure dismisses it.
        if (TextUtils.isEmpty(bc))
        {
            presenter.request(houseHolder.getName(), houseHolder, 301);
            showProgress("");
        }
        if (intSwitch_mode == 0) {
            status.setText(R.string.off);
            wind_level.setVisibility(View.INVISIBLE);
            mode.setVisibility(View.INVISIBLE);
        } else {
            status.setText("" + status_[1] + "℃");
            wind_level.setVisibility(View.VISIBLE);
            mode.setVisibility(View.VISIBLE);
            // For stored status "1|24|1|2" this shows 24℃, the level-2 wind icon and the snow
            // icon.
            wind_level.setBackgroundResource(drawable_wind[Integer.valueOf(status_[3])]);
            mode.setBackgroundResource(drawable_mode[Integer.valueOf(status_[2])]);
        }
    }

    private void loadWaveData(float radioWidthHeight) {
        List<Animator> animatorList = new ArrayList<>();
        // Shifts the wave phase from 0 to 1 every 2000 ms, linearly and without end; the set is
        // kept so onDestroy can cancel it.
        ObjectAnimator horizontalWaveAnim = ObjectAnimator.ofFloat(wave_view, "waveShiftRatio", 0f, 1f);
        horizontalWaveAnim.setRepeatCount(ValueAnimator.INFINITE);
        horizontalWaveAnim.setDuration(2000);
        horizontalWaveAnim.setInterpolator(new LinearInterpolator());
        animatorList.add(horizontalWaveAnim);
        wave_view.invalidate();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.start();
        waveAnimatorSet = animatorSet;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                backOutPage();
                break;
            case R.id.control_air_wind0_btn:
                // The three wind buttons give speeds 1 to 3; the auto button is the one that gives
                // speed 0.
                intSpeed = 1;
                operateMode = getString(R.string.infrared_control);
                sendControlAirCondition();
                break;
            case R.id.control_air_wind1_btn:
                intSpeed = 2;
                operateMode = getString(R.string.infrared_control);
                sendControlAirCondition();
                break;
            case R.id.control_air_wind2_btn:
                intSpeed = 3;
                operateMode = getString(R.string.infrared_control);
                sendControlAirCondition();
                break;
            case R.id.control_air_auto_btn:
                intSpeed = 0;
                operateMode = getString(R.string.infrared_control);
                sendControlAirCondition();
                break;
            case R.id.control_air_auto1_btn:
                intMode = 0;
                operateMode = getString(R.string.infrared_control);
                sendControlAirCondition();
                break;
            case R.id.control_air_wind_btn:
                intMode = 3;
                operateMode = getString(R.string.infrared_control);
                sendControlAirCondition();
                break;
            case R.id.control_air_snow_btn:
                intMode = 1;
                operateMode = getString(R.string.infrared_control);
                sendControlAirCondition();
                break;
            case R.id.control_air_sun_btn:
                intMode = 4;
                operateMode = getString(R.string.infrared_control);
                sendControlAirCondition();
                break;
            case R.id.control_air_clean_water_btn:
                intMode = 2;
                operateMode = getString(R.string.infrared_control);
                sendControlAirCondition();
                break;
            case R.id.control_air_plus_btn:
                // At 30 the press does nothing: no code is sent and operateMode is unchanged.
                // Minus below stops at 16 the same way.
                if (intTp < 30) {
                    intTp++;
                    operateMode = getString(R.string.infrared_control);
                    sendControlAirCondition();
                }
                break;
            case R.id.control_air_minus_btn:
                if (intTp > 16) {
                    intTp--;
                    operateMode = getString(R.string.infrared_control);
                    sendControlAirCondition();
                }
                break;
            case R.id.control_air_on_off_btn:
                if (intSwitch_mode == 1) {
                    intSwitch_mode = 0;
                    status.setText(R.string.off);
                    wind_level.setVisibility(View.INVISIBLE);
                    mode.setVisibility(View.INVISIBLE);
                    operateMode = getString(R.string.infrared_control);
                    // Power off sends the code at index 0 directly instead of calling getModeId,
                    // which would set the switch back on and redraw the on state.
                    bcCode = DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryBCCode(controllerId, 0);
                    sendData(EquipmentCmd.airConditionControl(houseHolder.getLightmac(), bcCode));
                } else {
                    operateMode = getString(R.string.infrared_control);
                    // Power on reuses the normal path, which rebuilds the display and sends the
                    // code for the current mode, temperature and speed.
                    intSwitch_mode = 1;
                    sendControlAirCondition();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        backOutPage();
    }

    /**
     * Every on-state command goes through here. getModeId runs as the lookup argument, so the
     * display is refreshed before the code is fetched and sent.
     */
    public void sendControlAirCondition() {
        bcCode = DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryBCCode(controllerId, getModeId());
        sendData(EquipmentCmd.airConditionControl(houseHolder.getLightmac(), bcCode));
    }

    /**
     * Besides returning the index, this sets the switch to on and updates the temperature text and
     * icons. Example: mode 1, 25℃, speed 2 gives 60 + 36 + 2 + 1 = 99. The valid inputs span
     * indexes 1 (mode 0, 16℃, auto) to 300 (mode 4, 30℃, speed 3).
     */
    private int getModeId() {
        intSwitch_mode = 1;
        status.setText("" + intTp + "℃");
        wind_level.setVisibility(View.VISIBLE);
        mode.setVisibility(View.VISIBLE);
        wind_level.setBackgroundResource(drawable_wind[intSpeed]);
        mode.setBackgroundResource(drawable_mode[intMode]);
        // Code index: 60 codes per mode, 4 per degree above 16, plus fan speed, 1-based
        return (intMode * 4 * 15) + ((intTp - 16) * 4) + intSpeed + 1;
    }

    private void backOutPage() {
        // Same field order that act parses: switch, temperature, mode, speed.
        final String statusStr = "" + intSwitch_mode + "|" + intTp + "|" + intMode + "|" + intSpeed;
        houseHolder.setStatus(statusStr);
        Debug.E("air status",""+statusStr);
        DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateHouseHold(houseHolder);
        // This status record is the one act reads the next time the screen opens; the household
        // record also gets the same string.
        DBAirConditionStatusManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertStatus(houseHolder.getOnlyGuid(), PersonInfo.UID, statusStr);
        startAct();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request 101 with success, a delete flag closes this screen; otherwise the returned
        // household replaces the current one and the title is refreshed.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            boolean dellightId = data.getBooleanExtra("delHousehold", false);
            if (dellightId) {
                finish();
            } else {
                houseHolder = (HouseHolderData) data.getSerializableExtra("household");
                TextAutoUtils.adjustTVTextSize1(title, "" + houseHolder.getName(), 20);
            }
        }
    }

    private void startAct() {
        // Both fields are non-empty only after a button sent a command, so leaving without
        // operating returns no data.
        if(!TextUtils.isEmpty(bcCode) && !TextUtils.isEmpty(operateMode)){
            S_Equipment_Bean s_equipment_bean = new S_Equipment_Bean();
            s_equipment_bean.setBc_code(bcCode);
            s_equipment_bean.setMac_address(houseHolder.getLightmac());
            s_equipment_bean.setLight_name(houseHolder.getLightname());
            s_equipment_bean.setName(houseHolder.getName());
            // The scene step gets a fixed delay of "1" together with the last code sent and the
            // device address and names.
            s_equipment_bean.setDelay_time("1");
            Intent intent = new Intent(this, SituationEditAct.class);
            intent.putExtra("equipment_info", s_equipment_bean);
            intent.putExtra("eq_operate",operateMode);
            intent.putExtra("houseHolder", houseHolder);
            // Two result intents with identical extras are set, one naming each scene editor
            // screen; Activity keeps only the latest setResult, so the caller receives the second.
            setResult(102,intent);

            Intent  intent1 = new Intent(this, SituationMEditAct.class);
            intent1.putExtra("equipment_info", s_equipment_bean);
            intent1.putExtra("eq_operate",operateMode);
            intent1.putExtra("houseHolder", houseHolder);
            setResult(102,intent1);
        }
        // The screen closes whether or not a result was set.
        finish();
    }

    private ProgressDialog mProgress;
    private AnimatorSet waveAnimatorSet;
    GetAllCodePresenterImpl presenter;

    @Override
    public void onSuccess(Object obj) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void requestUpdateLotFinishedAllCode() {

    }

    @Override
    public void requestAirSuccess() {
        // Presenter callbacks may arrive off the main thread, so the dialog is dismissed on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgress.isShowing())
                    mProgress.dismiss();
            }
        });
    }

    @Override
    public void requestAirFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgress.isShowing())
                    mProgress.dismiss();
            }
        });
        // A failed code fetch shows a server error and closes the screen, since no codes can be
        // sent.
        showToast(R.string.error_server);
        finish();
    }

    private void showProgress(String txt){
        // Dismissing first lets the dialog be reshown with a new message; it is made
        // non-cancelable so the user waits for the fetch.
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress.setMessage(txt);
        mProgress.setCancelable(false);
        mProgress.show();
    }

    @Override
    public void desAutomicAllCode() {

    }

    @Override
    protected void changeName(int position, String itemName) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the endless wave animation so it stops driving the view after the screen is
        // gone.
        if (waveAnimatorSet != null) {
            waveAnimatorSet.cancel();
        }
        // Saves the status to the household record again, covering exits that do not pass through
        // backOutPage; the status table is not written here.
        final String statusStr = "" + intSwitch_mode + "|" + intTp + "|" + intMode + "|" + intSpeed;
        houseHolder.setStatus(statusStr);
        DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateHouseHold(houseHolder);
    }
}
