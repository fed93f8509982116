/*
 * Remote control screen for one air conditioner, driven by stored infrared code values. act()
 * reads the household from the intent and restores its last state from the local status table as
 * "switch|temp|mode|speed". If no code is stored for that state, it fetches the full code library
 * over the network behind a progress dialog. Each button edits one state field, maps the state to
 * a code index through getModeId, looks up that code in the local database, and sends it to the
 * device. Leaving through backOutPage saves the state locally, uploads it, and finishes.
 */
package com.welnelor.led.ui.project.householder.control;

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
import com.welnelor.led.cmd.client2server.equipment.EquipmentCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.db.DBAirConditionStatusManager;
import com.welnelor.led.db.DBEQManager;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.householder.interfaces.GetAllCodeView;
import com.welnelor.led.mvp.http.householder.interfaces.UploadAirConditionBaseView;
import com.welnelor.led.mvp.http.householder.presenter.GetAllCodePresenterImpl;
import com.welnelor.led.mvp.http.householder.presenter.UploadAirConditionPresenterImpl;
import com.welnelor.led.ui.customview.welnelorView.ChuckWaveView;
import com.welnelor.led.ui.project.householder.setting.InfraredSettingAct;
import com.welnelor.led.utils.TextAutoUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ControlAirConditionAct extends BaseKCAct implements
        View.OnClickListener, UploadAirConditionBaseView, GetAllCodeView {
    private AutoLinearLayout back;
    private ImageView setting;
    private TextView title;
    private ChuckWaveView wave_view;
    private TextView status;
    private ImageView wind_level;
    private ImageView mode;

    private ImageView sun_btn;
    private ImageView snow_btn;
    private ImageView clean_btn;
    private ImageView wind_btn;
    private ImageView auto_btn;
    private ImageView auto1_btn;
    private ImageView wind0_btn;
    private ImageView wind1_btn;
    private ImageView wind2_btn;


    private ImageView plus_btn;
    private ImageView minus_btn;
    private ImageView on_off_btn;

    /**
     * Indexed by intSpeed 0..3; index 0 (auto speed) reuses the auto icon.
     */
    private Integer[] drawable_wind = {R.drawable.auto, R.drawable.wind_lv1, R.drawable.wind_lv2, R.drawable.wind_lv3};
    /**
     * Indexed by intMode 0..4 in the order auto, snow, clean water, wind, sun, matching the mode
     * values set in onClick.
     */
    private Integer[] drawable_mode = {R.drawable.auto, R.drawable.snow, R.drawable.clean_water, R.drawable.wind, R.drawable.sun};

    private int intMode = 0;             //模式
    /**
     * The plus and minus buttons keep this within 16..30, the range getModeId's index formula
     * assumes.
     */
    private int intTp = 0;               //温度
    private int intSpeed = 0;            //风的速度
    private int intSwitch_mode = 0;      //开关模式

    private HouseHolderData houseHolder;
    private String controllerId;

    private ProgressDialog mProgress;

    private AnimatorSet waveAnimatorSet;

    /**
     * Reuses the single dialog created in act(): any visible instance is dismissed first, then it
     * is shown again as non-cancelable, so it only closes from requestAirSuccess or
     * requestAirFailure.
     */
    private void showProgress(String s) {
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress.setMessage(s);
        mProgress.setCancelable(false);
        mProgress.show();
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_control_air;
    }

    @Override
    public int setBackground() {
        return R.color.white;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header_eq;
    }

    @Override
    public void act() {
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        setting = (ImageView) findViewById(R.id.header_setting);
        title = (TextView) findViewById(R.id.header_title);
        wave_view = (ChuckWaveView) findViewById(R.id.control_air_wave);
        status = (TextView) findViewById(R.id.control_air_status);
        wind_level = (ImageView) findViewById(R.id.control_air_wind_level);
        mode = (ImageView) findViewById(R.id.control_air_mode);
        wind0_btn = (ImageView) findViewById(R.id.control_air_wind0_btn);
        wind1_btn = (ImageView) findViewById(R.id.control_air_wind1_btn);
        wind2_btn = (ImageView) findViewById(R.id.control_air_wind2_btn);
        auto_btn = (ImageView) findViewById(R.id.control_air_auto_btn);
        auto1_btn = (ImageView) findViewById(R.id.control_air_auto1_btn);
        wind_btn = (ImageView) findViewById(R.id.control_air_wind_btn);
        sun_btn = (ImageView) findViewById(R.id.control_air_sun_btn);
        snow_btn = (ImageView) findViewById(R.id.control_air_snow_btn);
        clean_btn = (ImageView) findViewById(R.id.control_air_clean_water_btn);
        minus_btn = (ImageView) findViewById(R.id.control_air_minus_btn);
        plus_btn = (ImageView) findViewById(R.id.control_air_plus_btn);
        on_off_btn = (ImageView) findViewById(R.id.control_air_on_off_btn);

        // The caller must supply a "household" extra, since its controller id, name, GUID and MAC
        // are read straight away.
        houseHolder = (HouseHolderData) getIntent().getSerializableExtra("household");
        controllerId = houseHolder.getControllerId();
        mProgress = new ProgressDialog(this);

        presenter = new GetAllCodePresenterImpl();
        presenter.attachIBaseView(this);


        back.setOnClickListener(this);
        setting.setOnClickListener(this);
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

        // Starts the endless wave animation; the argument is not read by loadWaveData.
        loadWaveData(50);


        //这里要自己进行判断 检测本地是否有对应的空调数据码  如果有的话就从数据库查询  没有的话就直接去网络下载做初始处理

        //把数据拆分 进行对应的状态设置

        String     status_del   = DBAirConditionStatusManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryStatus(houseHolder.getOnlyGuid(),PersonInfo.UID);
        // Fields follow the order backOutPage writes them: 0 switch, 1 temperature, 2 mode, 3
        // speed; for example "1|24|1|2" means on, 24 ℃, snow mode, speed 2.
        String[] statusParts    = status_del.split("\\|");
        intSpeed   =            Integer.valueOf(statusParts[3]);
        intMode    =            Integer.valueOf(statusParts[2]);
        intTp      =            Integer.valueOf(statusParts[1]);
        TextAutoUtils.adjustTVTextSize(title,""+houseHolder.getName(),20);
        uploadAirConditionPresenter = new UploadAirConditionPresenterImpl();
        uploadAirConditionPresenter.attachIBaseView(this);
        //检测本地是否存在码值
        Debug.E("air status",""+intSwitch_mode);
        // getModeId() is evaluated here for the lookup and, as a side effect, forces the switch on
        // and shows the on-state views; the lines after this block restore the switch and views
        // from the stored status.
        if (TextUtils.isEmpty(DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()))
                .queryBCCode(controllerId, getModeId()))) {     //去网络拉取数据
            // Request code 301 goes to the presenter together with the household; success or
            // failure comes back through requestAirSuccess or requestAirFailure.
            presenter.request(houseHolder.getName(),houseHolder,301);//拉去全码库 和当前修改的空调数据一起
            showProgress("");
        }

        // Read only after the lookup above, because getModeId overwrites intSwitch_mode with 1.
        intSwitch_mode        = Integer.valueOf(statusParts[0]);
        if (intSwitch_mode == 0) { //开关关
            status.setText(R.string.off);
            wind_level.setVisibility(View.INVISIBLE);
            mode.setVisibility(View.INVISIBLE);
        } else {                 //开关开
            status.setText(statusParts[1] + "℃");
            wind_level.setVisibility(View.VISIBLE);
            mode.setVisibility(View.VISIBLE);
            wind_level.setBackgroundResource(drawable_wind[Integer.valueOf(statusParts[3])]);
            mode.setBackgroundResource(drawable_mode[Integer.valueOf(statusParts[2])]);

        }



    }

    /* 添加水的效果 ********************************* */
    private void loadWaveData(float endRadio) {
        // Loops waveShiftRatio from 0 to 1 every 2000 ms with a linear interpolator; the set is
        // kept so onDestroy can cancel it.
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(wave_view, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(2000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animatorList.add(waveShiftAnim);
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
            case R.id.header_setting:
                // Request code 101 is matched in onActivityResult to either close this screen or
                // refresh the name.
                Intent intent = new Intent(this, InfraredSettingAct.class);
                intent.putExtra("household", houseHolder);
                startActivityForResult(intent, 101);
                break;
            case R.id.control_air_wind0_btn:
                // Any mode, speed or temperature press also turns the unit on, since
                // sendControlAirCondition goes through getModeId.
                intSpeed = 1;
                sendControlAirCondition();
                break;
            case R.id.control_air_wind1_btn:
                intSpeed = 2;
                sendControlAirCondition();
                break;
            case R.id.control_air_wind2_btn:
                intSpeed = 3;
                sendControlAirCondition();
                break;
            case R.id.control_air_wind_btn:
                intMode = 3;
                sendControlAirCondition();
                break;
            case R.id.control_air_sun_btn:
                intMode = 4;
                sendControlAirCondition();
                break;
            case R.id.control_air_snow_btn:
                intMode = 1;
                sendControlAirCondition();
                break;
            case R.id.control_air_clean_water_btn:
                intMode = 2;
                sendControlAirCondition();
                break;
            case R.id.control_air_auto_btn:
                intSpeed = 0;
                sendControlAirCondition();
                break;
            case R.id.control_air_auto1_btn:
                intMode = 0;
                sendControlAirCondition();
                break;
            case R.id.control_air_plus_btn:
                // Stops at 30 ℃, so the index never goes beyond the 15 temperature slots per mode.
                if (intTp < 30) {
                    intTp += 1;
                    sendControlAirCondition();
                }
                break;
            case R.id.control_air_minus_btn:
                if (intTp > 16) {
                    intTp -= 1;
                    sendControlAirCondition();
                }
                break;
            case R.id.control_air_on_off_btn:
                if (intSwitch_mode == 1) {    //开关开过->关
                    intSwitch_mode = 0;
                    status.setText(R.string.off);
                    wind_level.setVisibility(View.INVISIBLE);
                    mode.setVisibility(View.INVISIBLE);
                    //发命令
                    String airCmd       = DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()))
                            .queryBCCode(controllerId, 0);
                    // The off command always uses code index 0, whatever the current mode,
                    // temperature and speed.
                    sendData(EquipmentCmd.airConditionControl(houseHolder.getLightmac(), airCmd));

                } else {  //开关关过->开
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
     * Looks up the code stored for the current state under this controller and sends it addressed
     * to the household's MAC.
     */
    public  void sendControlAirCondition(){
        String airCmd       = DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()))
                .queryBCCode(controllerId, getModeId());
        sendData(EquipmentCmd.airConditionControl(houseHolder.getLightmac(), airCmd));
    }

    /**
     * Refreshes the on-state display and returns a 1-based code index: each mode spans 60 codes
     * (15 temperatures × 4 speeds). For example mode 1, 20 ℃, speed 2 gives 60 + 16 + 2 + 1 = 79,
     * and mode 0, 16 ℃, speed 0 gives 1, leaving 0 for off.
     */
    private int getModeId() {
        intSwitch_mode = 1;
        status.setText(intTp + "℃");
        wind_level.setVisibility(View.VISIBLE);
        mode.setVisibility(View.VISIBLE);
        wind_level.setBackgroundResource(drawable_wind[intSpeed]);
        mode.setBackgroundResource(drawable_mode[intMode]);
        return intMode * 4 * 15 + (intTp - 16) * 4 + intSpeed + 1;
    }

    /**
     * Used by both the back button and the system back key, so every exit saves the latest state.
     */
    private void backOutPage() {

        //这里在保存一下本地数据  更新后的数据
        String status = intSwitch_mode + "|" + intTp + "|" + intMode + "|" + intSpeed;
        // The same "switch|temp|mode|speed" string is written to the household row and to the
        // per-user status table that act() reads on the next open.
        houseHolder.setStatus(status);
        DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateHouseHold(houseHolder);

        DBAirConditionStatusManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertStatus(houseHolder.getOnlyGuid(),PersonInfo.UID,status);


        // Uploads the household state; the presenter's outcome callbacks take no action here.
        uploadAirConditionPresenter.request(houseHolder,houseHolder.getName());


        // A 200 ms pause on the calling thread before the screen closes.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A deletion flag closes this screen; otherwise the edited household replaces the current
        // one and its name is redrawn in the title.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            boolean isDelHousehold = data.getBooleanExtra("delHousehold", false);
            if (isDelHousehold) {
                finish();
            } else {
                houseHolder = (HouseHolderData) data.getSerializableExtra("household");
                TextAutoUtils.adjustTVTextSize1(title,""+houseHolder.getName(),20);
            }

        }
    }

    GetAllCodePresenterImpl presenter;

    @Override
    public void onPrepare() {

    }

    @Override
    public void onSuccess(Object bean) {

    }

    @Override
    public void onError() {
    }

    @Override
    public void requestUpdateLotFinishedAllCode() {


    }

    @Override
    public void desAutomicAllCode() {


    }

    /**
     * Dismisses the dialog on the UI thread because the callback thread is not fixed; the screen
     * then closes because no code is available for sending.
     */
    @Override
    public void requestAirFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgress.isShowing()){
                    mProgress.dismiss();
                }
            }
        });
        finish();
    }

    @Override
    public void requestAirSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgress.isShowing()){
                    mProgress.dismiss();
                }
            }
        });
    }

    /**
     * Detaches the code-library presenter and cancels the endless wave animation so neither
     * outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (waveAnimatorSet != null) {
            waveAnimatorSet.cancel();
        }
    }

    @Override
    protected void changeName(int pe, String bm) {

    }



    /**
     * Created in act() before any exit path, because backOutPage calls it unconditionally.
     */
    UploadAirConditionPresenterImpl uploadAirConditionPresenter;

    @Override
    public void redInfoUpdateAirConditionSuccess() {
    }

    @Override
    public void redInfoUpateAirConditionFailure() {

    }


}
