/*
 * Shows a waiting screen while the controller named by the "inControllLight" extra learns an
 * infrared code, then returns the outcome to the calling screen as an activity result. act()
 * attaches two presenters and starts them observing, and onDestroy disposes them; their callbacks
 * drive the flow. learnSuccess sends the learn command and arms a five-second timeout, getBCCmd
 * disarms it, and setResultForBCCode returns the code under RESULT_OK. The failure callbacks
 * return RESULT_FAIL and the timeout returns 0. Cancelling by button or back sends a cancel
 * command for the controller.
 */
package com.welnelor.led.ui.project.householder.learn;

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
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.socket.server.project.control.interfaces.IWaitInfraredLearnBCBaseView;
import com.welnelor.led.mvp.socket.server.project.control.interfaces.IWaitInfraredLearnResultBaseView;
import com.welnelor.led.mvp.socket.server.project.control.presenter.WaitInfraredLearnBCPresenter;
import com.welnelor.led.mvp.socket.server.project.control.presenter.WaitInfraredLearnResultPresenter;
import com.welnelor.led.utils.WeakHandler;

public class InfraredLearnAct extends BaseAct implements View.OnClickListener, IWaitInfraredLearnBCBaseView, IWaitInfraredLearnResultBaseView {
    private static final String TAG = "WaitLearnLotActivity";
    private String inControllLight;
    private ImageView sendlotimg_view;
    private ImageView rotate_view;
    private Button canclelearn_btn;
    private WeakHandler delayHandler = new WeakHandler();
    /**
     * Timeout in milliseconds: 5 * 1000 = 5000.
     */
    private int DELAYTIME = 5 * 1000;
    /**
     * Result code for learn failures; it differs from RESULT_OK (-1) and from the timeout's 0.
     */
    private int RESULT_FAIL = -11;

    WaitInfraredLearnBCPresenter bcPresenter;
    WaitInfraredLearnResultPresenter resultPresenter;
    /**
     * Static and shared by all instances. It is used only as the target class of the result
     * intents; when it is null, each path finishes without setting a result, so the caller gets
     * RESULT_CANCELED.
     */
    public static Class currentClass;

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_learn;
    }

    @Override
    public int setHeaderLayoutId() {
        return 0;
    }

    @Override
    public void act() {
        rotate_view = (ImageView) findViewById(R.id.infrared_learn_waiting);
        sendlotimg_view = (ImageView) findViewById(R.id.send_infrared_learn);
        canclelearn_btn = (Button) findViewById(R.id.infrared_learn_cancel);
        setBlurBackground(WelneLorConfig.getTheme(this));
        inControllLight = getIntent().getStringExtra("inControllLight");
        // Both presenters watch the same controller id taken from the intent.
        bcPresenter = new WaitInfraredLearnBCPresenter(inControllLight);
        bcPresenter.attachIBaseView(this);
        resultPresenter = new WaitInfraredLearnResultPresenter(inControllLight);
        resultPresenter.attachIBaseView(this);
        bcPresenter.observe();
        resultPresenter.observe();
        startRotate();
        canclelearn_btn.setOnClickListener(this);
    }

    @Override
    public int setBackground() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRotate();
        bcPresenter.dispose();
        resultPresenter.dispose();
    }

    public void startRotate() {
        // The send image's background must be an AnimationDrawable, or this cast throws;
        // stopRotate makes the same cast.
        AnimationDrawable animationDrawable = (AnimationDrawable) sendlotimg_view.getBackground();
        animationDrawable.start();
        Animation roate = AnimationUtils.loadAnimation(this, R.anim.anim_roate);
        roate.setInterpolator(new LinearInterpolator());
        if (roate != null) {
            rotate_view.startAnimation(roate);
        }
    }

    public void stopRotate() {
        AnimationDrawable animationDrawable = (AnimationDrawable) sendlotimg_view.getBackground();
        animationDrawable.stop();
        rotate_view.clearAnimation();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super has already started finishing the screen; the cancel command is still sent, as it
        // is for the cancel button.
        sendData(EquipmentCmd.cancelInfraredLearn(inControllLight));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.infrared_learn_cancel:
                sendData(EquipmentCmd.cancelInfraredLearn(inControllLight));
                finish();
                break;
        }
    }

    @Override
    public void getBCCmd() {
        // Removes the pending timeout, so the runnable no longer closes the screen while the code
        // is awaited.
        delayHandler.removeCallbacks(runnable);
    }

    @Override
    public void setResultForBCCode(String bc) {
//        关闭页面，并把反回值传给父页面
        if (currentClass != null) {
            Intent intent = new Intent(this, currentClass);
            // The learned code reaches the caller in the "bc" extra.
            intent.putExtra("bc", bc);
            Debug.E("BC CODE", bc + "");
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(Object o) {

    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Timeout path: the result code is 0 and no code extra is attached.
            if (currentClass != null) {
                Intent intent = new Intent(InfraredLearnAct.this, currentClass);
                setResult(0, intent);
            }
            finish();
        }
    };

    @Override
    public void setResultForBCCodeFail() {
//        关闭页面，并把反回值传给父页面
        if (currentClass != null) {
            Intent intent = new Intent(this, currentClass);
            setResult(RESULT_FAIL, intent);
        }
        finish();
    }

    @Override
    public void learnSuccess() {
        sendData(EquipmentCmd.infraredLearn(inControllLight));
        // Arms the timeout: if getBCCmd does not arrive within 5000 ms, the runnable finishes the
        // screen with result 0.
        delayHandler.postDelayed(runnable, DELAYTIME);
    }

    @Override
    public void learnFail() {
        //        关闭页面，并把反回值传给父页面
        if (currentClass != null) {
            Intent intent = new Intent(this, currentClass);
            setResult(RESULT_FAIL, intent);
        }
        finish();
    }

}
