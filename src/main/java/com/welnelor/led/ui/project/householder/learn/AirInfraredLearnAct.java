/*
 * Waits for the result of an infrared learn on the device at the given control address, then sends
 * the user to the next screen. Two presenters observe incoming messages for that address, and
 * their callbacks drive the flow. A learn success sends an infraredLearn command and starts a 5 s
 * timeout, which the BC callback cancels. A BC code starts an HTTP lookup of matching air
 * conditioners, whose list is stored in the static houseHolders for ChooseAirControllerAct. Cancel
 * and back send cancelInfraredLearn, and onDestroy stops the animation and disposes both
 * observers.
 */
package com.welnelor.led.ui.project.householder.learn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.cmd.client2server.equipment.EquipmentCmd;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.householder.interfaces.GetAllAirConditionBCBaseView;
import com.welnelor.led.mvp.http.householder.presenter.GetAllAirConditionBCPresenterImpl;
import com.welnelor.led.mvp.socket.server.project.control.interfaces.IWaitInfraredLearnBCBaseView;
import com.welnelor.led.mvp.socket.server.project.control.interfaces.IWaitInfraredLearnResultBaseView;
import com.welnelor.led.mvp.socket.server.project.control.presenter.AirWaitInfraredLearnBCPresenter;
import com.welnelor.led.mvp.socket.server.project.control.presenter.WaitInfraredLearnResultPresenter;
import com.welnelor.led.ui.project.householder.ChooseAirControllerAct;
import com.welnelor.led.utils.WeakHandler;

import java.util.ArrayList;
import java.util.List;

public class AirInfraredLearnAct extends BaseAct implements View.OnClickListener, IWaitInfraredLearnBCBaseView, IWaitInfraredLearnResultBaseView, GetAllAirConditionBCBaseView {
    AirWaitInfraredLearnBCPresenter bcPresenter;
    WaitInfraredLearnResultPresenter resultPresenter;
    private WeakHandler delayHandler = new WeakHandler();
    /**
     * Milliseconds to wait after learnSuccess for the BC callback before runnable closes the
     * screen.
     */
    private int DELAYTIME = 5000;
    /**
     * Custom result code returned to the caller when the BC code step fails.
     */
    private int RESULT_FAIL = -11;
    private ImageView rotate_view;
    private ImageView sendlotimg_view;
    private Button canclelearn_btn;
    private String inControllLight;
    /**
     * Static target for result intents. While it is null, the timeout and failure paths finish
     * without setting a result.
     */
    public static Class currentClass;
    /**
     * Static so the list outlives this activity and ChooseAirControllerAct can read it through
     * getHouseHolders.
     */
    private static List<HouseHolderData> houseHolders = new ArrayList<>();
    private GetAllAirConditionBCPresenterImpl getAllAirConditionBCPresenter;

    @Override
    public int setHeaderLayoutId() {
        return 0;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_learn;
    }

    @Override
    public int setBackground() {
        return 0;
    }

    @Override
    public void act() {
        rotate_view = findViewById(R.id.infrared_learn_waiting);
        sendlotimg_view = findViewById(R.id.send_infrared_learn);
        canclelearn_btn = findViewById(R.id.infrared_learn_cancel);
        setBlurBackground(WelneLorConfig.getTheme(this));
        inControllLight = getIntent().getStringExtra("inControlAddress");
        bcPresenter = new AirWaitInfraredLearnBCPresenter(inControllLight);
        bcPresenter.attachIBaseView(this);
        resultPresenter = new WaitInfraredLearnResultPresenter(inControllLight);
        resultPresenter.attachIBaseView(this);
        // Both observers start only after their views are attached, so no callback arrives without
        // a view.
        bcPresenter.observe();
        resultPresenter.observe();
        // Clears any list left over from an earlier learn session.
        houseHolders.clear();
        startRotate();
        canclelearn_btn.setOnClickListener(this);
    }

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
    protected void onDestroy() {
        super.onDestroy();
        stopRotate();
        bcPresenter.dispose();
        resultPresenter.dispose();
    }

    /**
     * Timeout path: returns RESULT_CANCELED to currentClass, if one is set, and closes the screen.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (currentClass != null) {
                Intent intent = new Intent(AirInfraredLearnAct.this, currentClass);
                setResult(Activity.RESULT_CANCELED, intent);
            }
            finish();
        }
    };

    //红外学习动画开始
    public void startRotate() {
        AnimationDrawable animationDrawable = (AnimationDrawable) sendlotimg_view.getBackground();
        animationDrawable.start();
        Animation rotateAnimation = AnimationUtils.loadAnimation(this,
                R.anim.anim_roate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        if (rotateAnimation != null) {
            rotate_view.startAnimation(rotateAnimation);
        }
    }

    //红外学习动画结束
    public void stopRotate() {
        AnimationDrawable animationDrawable = (AnimationDrawable) sendlotimg_view.getBackground();
        animationDrawable.stop();
        rotate_view.clearAnimation();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, and the cancel command is still sent
        // afterwards.
        super.onBackPressed();
        sendData(EquipmentCmd.cancelInfraredLearn(inControllLight));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.infrared_learn_cancel:
                sendData(EquipmentCmd.cancelInfraredLearn(inControllLight));
                finish();

                break;
        }
    }

    @Override
    public void getBCCmd() {
        // Receiving the BC command stops the pending timeout, so the screen stays open for the
        // code lookup.
        delayHandler.removeCallbacks(runnable);
    }

    @Override
    public void setResultForBCCode(String code) {
        getAllAircondition(code);
    }

    @Override
    public void setResultForBCCodeFail() {
        if (currentClass != null) {
            Intent intent = new Intent(this, currentClass);
            // Reports RESULT_FAIL (-11) to the caller, unlike the timeout path, which reports
            // RESULT_CANCELED.
            setResult(RESULT_FAIL, intent);
        }
        finish();
    }

    @Override
    public void learnSuccess() {
        // The command is sent first, and then the timeout is armed. If no getBCCmd arrives within
        // 5000 ms, runnable closes the screen.
        sendData(EquipmentCmd.infraredLearn(inControllLight));
        delayHandler.postDelayed(runnable, DELAYTIME);
    }

    @Override
    public void learnFail() {
        showToast(R.string.error_learn_fail);
        finish();
    }

    private void getAllAircondition(String code) {
        houseHolders.clear();

        Debug.E("getAllAircondition", code);
        getAllAirConditionBCPresenter = new GetAllAirConditionBCPresenterImpl();
        getAllAirConditionBCPresenter.attachIBaseView(this);
        // A new presenter is created for each code. Its result comes back through the two
        // getAllAirConditionBCData callbacks.
        getAllAirConditionBCPresenter.request(code);
    }


    @Override
    public void getAllAirConditionBCDataSuccess(List<HouseHolderData> list) {
        //跳转至选择空调页面
        setHouseHolders(list);
        // The list is published through the static field before the chooser starts, because only
        // the address travels in the intent.
        Intent intent = new Intent(this, ChooseAirControllerAct.class);
        intent.putExtra("inControlAddress", inControllLight);
        startActivity(intent);
        finish();

    }

    @Override
    public void getAllAirConditionBCDataFailure() {
        // On failure the chooser still opens, but it sees an empty list.
        houseHolders.clear();
        //跳转至选择空调页面
        Intent intent = new Intent(this, ChooseAirControllerAct.class);
        intent.putExtra("inControlAddress", inControllLight);
        startActivity(intent);
        finish();
    }

    public static void setHouseHolders(List<HouseHolderData> list) {
        // Stores the caller's list reference itself, so a later clear here also empties that list.
        houseHolders = list;
    }

    public static List<HouseHolderData> getHouseHolders() {
        return houseHolders;
    }
}
