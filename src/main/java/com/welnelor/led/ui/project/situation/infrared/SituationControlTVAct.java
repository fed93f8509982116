/*
 * Shows a TV-style infrared remote used to pick a TV key for a situation: each key maps, through
 * btnKeyNum, to an index in bc_codes, the stored codes loaded from the database in onResume for
 * the household's controller. A short press on a key that already has a code, or a learn that
 * returns a code, builds an S_Equipment_Bean, sets it as the result with code 102 and finishes. A
 * short press on a key with no code, or any long press, calls sendLearnCode and arms a timeout
 * runnable that cancels learning and shows the toast if nothing answers in time. The
 * getStartInfraredLearnCmc callback removes that timeout, startInfraredLearn opens
 * InfraredLearnAct with request 111, and the code it returns is written both to bc_codes and to
 * the database. Leaving by the header back key or the system back key cancels learning and uploads
 * all TV codes of the controller.
 */
package com.welnelor.led.ui.project.situation.infrared;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseKCAct;
import com.welnelor.led.bean.project.situation.S_Equipment_Bean;
import com.welnelor.led.data.equipment.EQCodeData;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.db.DBEQManager;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.householder.interfaces.UploadHouseHolderBaseView;
import com.welnelor.led.mvp.http.householder.presenter.UploadHouseHolderPresenterImpl;
import com.welnelor.led.mvp.socket.server.project.control.interfaces.IStartInfraredLearnBaseView;
import com.welnelor.led.mvp.socket.server.project.control.presenter.StartInfraredLearnPresenter;
import com.welnelor.led.ui.customview.welnelorView.MyAnimation;
import com.welnelor.led.ui.project.householder.learn.InfraredLearnAct;
import com.welnelor.led.ui.project.householder.setting.InfraredSettingAct;
import com.welnelor.led.ui.project.situation.SituationEditAct;
import com.welnelor.led.ui.project.situation.modify.SituationMEditAct;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

/**
 * 红外遥控——电视
 */

public class SituationControlTVAct extends BaseKCAct implements View.OnClickListener, View.OnLongClickListener, IStartInfraredLearnBaseView, UploadHouseHolderBaseView {

    private AutoLinearLayout back;
    private ImageView setting;
    private TextView title;
    /**
     * btn_view and num_view are the two key boards; exactly one of them is visible, and the
     * channel key swaps them after its animation ends.
     */
    private View btn_view, num_view;
    /**
     * Every key here except channel_btn gets both a click and a long-click listener in act();
     * channel_btn only swaps boards and never sends or learns a code.
     */
    private ImageView on_off_btn, tv_silent_btn, tv_btn, menu_btn, channel_btn, back_btn, num0_btn, num1_btn, num2_btn, num3_btn, num4_btn, num5_btn
            , num6_btn, num7_btn, num8_btn, num9_btn, other_btn, other1_btn, add_btn, up_btn, up1_btn, ok_btn, left_btn, right_btn, minus_btn, down_btn, down1_btn;

    /**
     * Filled in onResume and indexed by btnKeyNum values up to 23, so it must hold at least 24
     * entries or get() in shortClick and onActivityResult throws. An entry whose code is empty
     * means that key has not been learned yet.
     */
    private List<EQCodeData> bc_codes;

    /**
     * Built with the household's lightmac and given this activity as its view, so the three learn
     * callbacks further down arrive through it; it is disposed in onDestroy.
     */
    StartInfraredLearnPresenter presenter;
    UploadHouseHolderPresenterImpl uploadHouseHolderPresenter;
    /**
     * Read from the "household" extra in act() and replaced when the settings screen returns a
     * changed household; it must not be null, since act() reads its name and lightmac straight
     * away.
     */
    private HouseHolderData houseHolder;

    /**
     * 学习指令等待超时无回复时执行该回调函数.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Posted with a 3000 ms delay by shortClick and 5000 ms by longClick, and removed by
            // getStartInfraredLearnCmc and onStop, so it only runs when neither a reply nor a stop
            // came first.
            sendCancelLearnCode(houseHolder.getLightmac());     //发送取消探码指令
            toast.show();
        }
    };

    /**
     * Compared with equals() against operationboard_mode; the button board is the one the toggle
     * treats as shown first.
     */
    private String BUTTON_BOARD = "button_board";
    private String NUMBER_BOARD = "number_board";
    private String operationboard_mode = BUTTON_BOARD;

    /**
     * Set either from a stored entry in shortClick or from a learned code in onActivityResult;
     * startAct builds no result while it is empty.
     */
    private String bcCode = "";     //bc探测码
    /**
     * Empty until a key press sets it to the infrared_control string; startAct needs it non-empty,
     * so no result is produced without a key press first.
     */
    private String operateMode = "";     //操作模式.

    @Override
    public int setBackground() {
        return R.color.white;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_control_tv;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header_eq;
    }

    /**
     * Binds all views, reads the household, prepares both presenters and wires the listeners; it
     * relies on getIntent() carrying a "household" extra.
     */
    @Override
    public void act() {
        back = (AutoLinearLayout) findViewById(R.id.header_back);           //返回键
        setting = (ImageView) findViewById(R.id.header_setting);             //设置键
        title = (TextView) findViewById(R.id.header_title);          //公共头部标题栏
        btn_view = findViewById(R.id.control_tv_body2);
        num_view = findViewById(R.id.control_tv_body1);
        on_off_btn = (ImageView) findViewById(R.id.control_tv_on_off);
        tv_silent_btn = (ImageView) findViewById(R.id.control_tv_silent);
        tv_btn = (ImageView) findViewById(R.id.control_tv_tv);
        menu_btn = (ImageView) findViewById(R.id.control_tv_menu);
        channel_btn = (ImageView) findViewById(R.id.control_tv_channel);
        back_btn = (ImageView) findViewById(R.id.control_tv_back);
        num0_btn = (ImageView) findViewById(R.id.control_tv_num0);
        num1_btn = (ImageView) findViewById(R.id.control_tv_num1);
        num2_btn = (ImageView) findViewById(R.id.control_tv_num2);
        num3_btn = (ImageView) findViewById(R.id.control_tv_num3);
        num4_btn = (ImageView) findViewById(R.id.control_tv_num4);
        num5_btn = (ImageView) findViewById(R.id.control_tv_num5);
        num6_btn = (ImageView) findViewById(R.id.control_tv_num6);
        num7_btn = (ImageView) findViewById(R.id.control_tv_num7);
        num8_btn = (ImageView) findViewById(R.id.control_tv_num8);
        num9_btn = (ImageView) findViewById(R.id.control_tv_num9);
        other_btn = (ImageView) findViewById(R.id.control_tv_other);
        other1_btn = (ImageView) findViewById(R.id.control_tv_other1);
        add_btn = (ImageView) findViewById(R.id.control_tv_add_btn);
        up_btn = (ImageView) findViewById(R.id.control_tv_up_btn);
        up1_btn = (ImageView) findViewById(R.id.control_tv_up1_btn);
        ok_btn = (ImageView) findViewById(R.id.control_tv_ok_btn);
        left_btn = (ImageView) findViewById(R.id.control_tv_left_btn);
        right_btn = (ImageView) findViewById(R.id.control_tv_right_btn);
        minus_btn = (ImageView) findViewById(R.id.control_tv_minus_btn);
        down_btn = (ImageView) findViewById(R.id.control_tv_down_btn);
        down1_btn = (ImageView) findViewById(R.id.control_tv_down1_btn);

        houseHolder = (HouseHolderData) getIntent().getSerializableExtra("household");  //从intent中获取家电数据.
        // The toast set up here is the one shown by the timeout runnable and by
        // cannotStartInfraredLearn.
        initToast();
        uploadHouseHolderPresenter = new UploadHouseHolderPresenterImpl();
        uploadHouseHolderPresenter.attachIBaseView(this);

//头部信息处理.
        title.setText(houseHolder.getName() + "");
//请求数据.

        presenter = new StartInfraredLearnPresenter(houseHolder.getLightmac());
        presenter.attachIBaseView(this);
        // observe() is called after attachIBaseView so that callbacks from the learn presenter
        // already have this activity to reach.
        presenter.observe();

        back.setOnClickListener(this);     //返回键
        // The settings key is hidden but still wired, so the header_setting branch in onClick
        // stays reachable if it is shown again.
        setting.setVisibility(View.GONE);
        setting.setOnClickListener(this);   //设置键
        on_off_btn.setOnClickListener(this);     //点击处理
        tv_silent_btn.setOnClickListener(this);     //点击处理
        tv_btn.setOnClickListener(this);     //点击处理
        menu_btn.setOnClickListener(this);     //点击处理
        channel_btn.setOnClickListener(this);     //点击处理
        back_btn.setOnClickListener(this);     //点击处理
        num0_btn.setOnClickListener(this);     //点击处理
        num1_btn.setOnClickListener(this);     //点击处理
        num2_btn.setOnClickListener(this);     //点击处理
        num3_btn.setOnClickListener(this);     //点击处理
        num4_btn.setOnClickListener(this);     //点击处理
        num5_btn.setOnClickListener(this);     //点击处理
        num6_btn.setOnClickListener(this);     //点击处理
        num7_btn.setOnClickListener(this);     //点击处理
        num8_btn.setOnClickListener(this);     //点击处理
        num9_btn.setOnClickListener(this);     //点击处理
        other_btn.setOnClickListener(this);     //点击处理
        other1_btn.setOnClickListener(this);     //点击处理
        add_btn.setOnClickListener(this);     //点击处理
        up_btn.setOnClickListener(this);     //点击处理
        up1_btn.setOnClickListener(this);     //点击处理
        ok_btn.setOnClickListener(this);     //点击处理
        left_btn.setOnClickListener(this);     //点击处理
        right_btn.setOnClickListener(this);     //点击处理
        minus_btn.setOnClickListener(this);     //点击处理
        down_btn.setOnClickListener(this);     //点击处理
        down1_btn.setOnClickListener(this);     //点击处理


        // Long clicks mirror the click list below, minus channel_btn, and always force a fresh
        // learn even when a code is already stored.
        on_off_btn.setOnLongClickListener(this);     //点击处理
        tv_silent_btn.setOnLongClickListener(this);     //点击处理
        tv_btn.setOnLongClickListener(this);     //点击处理
        menu_btn.setOnLongClickListener(this);     //点击处理
        back_btn.setOnLongClickListener(this);     //点击处理
        num0_btn.setOnLongClickListener(this);     //点击处理
        num1_btn.setOnLongClickListener(this);     //点击处理
        num2_btn.setOnLongClickListener(this);     //点击处理
        num3_btn.setOnLongClickListener(this);     //点击处理
        num4_btn.setOnLongClickListener(this);     //点击处理
        num5_btn.setOnLongClickListener(this);     //点击处理
        num6_btn.setOnLongClickListener(this);     //点击处理
        num7_btn.setOnLongClickListener(this);     //点击处理
        num8_btn.setOnLongClickListener(this);     //点击处理
        num9_btn.setOnLongClickListener(this);     //点击处理
        other_btn.setOnLongClickListener(this);     //点击处理
        other1_btn.setOnLongClickListener(this);     //点击处理
        add_btn.setOnLongClickListener(this);     //点击处理
        up_btn.setOnLongClickListener(this);     //点击处理
        up1_btn.setOnLongClickListener(this);     //点击处理
        ok_btn.setOnLongClickListener(this);     //点击处理
        left_btn.setOnLongClickListener(this);     //点击处理
        right_btn.setOnLongClickListener(this);     //点击处理
        minus_btn.setOnLongClickListener(this);     //点击处理
        down_btn.setOnLongClickListener(this);     //点击处理
        down1_btn.setOnLongClickListener(this);     //点击处理

    }

    /**
     * Reloads the codes on every resume, so entries written while another screen was on top are
     * picked up when this one returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bc_codes = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryAllTVCode(houseHolder.getControllerId()); //获取探码数据.
    }

    /**
     * Same exit path as the header back key: cancel any learn in progress, reread all TV codes of
     * the controller from the database and upload them with the household, then finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sendCancelLearnCode(houseHolder.getLightmac());     //发送取消探码指令

        // Read fresh from the database rather than taken from bc_codes, so the upload carries
        // every code stored for this controller, not only those changed in this visit.
        List<EQCodeData> updates = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryAllTVCode(houseHolder.getControllerId()); //获取探码数据.

        uploadHouseHolderPresenter.request(houseHolder, updates);    //发送指令. 上传学习到的探码.
        finish();
    }

    /**
     * Removing the timeout here keeps it from cancelling learning while InfraredLearnAct or
     * another screen is in front.
     */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
    }

    /**
     * Upload results are ignored; the activity has already finished by the time the upload
     * answers.
     */
    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onError() {

    }

    @Override
    protected void changeName(int type, String newNmae) {
    }

    /**
     * Every key press except channel sets operateMode and passes the key's btnKeyNum slot to
     * shortClick. The slots are not in on-screen order: num1 to num9 use slots 5 to 13, num0 uses
     * 14, left uses 18 and ok uses 19.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:      //返回键
                sendCancelLearnCode(houseHolder.getLightmac());     //发送取消探码指令

                List<EQCodeData> updates = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryAllTVCode(houseHolder.getControllerId()); //获取探码数据.

                uploadHouseHolderPresenter.request(houseHolder, updates);    //发送指令. 上传学习到的探码.
                finish();
                break;
            case R.id.header_setting:      //设置界面启动
                // Request code 110 is matched in onActivityResult to apply a renamed household or
                // to close when the household was deleted.
                Intent intent1 = new Intent(SituationControlTVAct.this, InfraredSettingAct.class);
                intent1.putExtra("household", houseHolder);
                startActivityForResult(intent1, 110);   //启动设置索引.
                break;
            case R.id.control_tv_on_off:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[0]);
                break;
            case R.id.control_tv_silent:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[1]);
                break;
            case R.id.control_tv_tv:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[2]);
                break;
            case R.id.control_tv_menu:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[3]);
                break;
            case R.id.control_tv_channel:       //切换按键面板与数字面板
                // The board swap waits for onAnimationEnd, so the boards change only once the
                // channel key animation finishes.
                MyAnimation animation0 = new MyAnimation();
                animation0.setRepeatCount(0);
                channel_btn.startAnimation(animation0);
                animation0.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Toggles between the two string constants; for example, from BUTTON_BOARD
                        // it hides btn_view, shows num_view and stores NUMBER_BOARD.
                        if (operationboard_mode.equals(BUTTON_BOARD)) {
                            operationboard_mode = NUMBER_BOARD;
                            btn_view.setVisibility(View.GONE);
                            num_view.setVisibility(View.VISIBLE);
                        } else {
                            operationboard_mode = BUTTON_BOARD;
                            btn_view.setVisibility(View.VISIBLE);
                            num_view.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


                break;
            case R.id.control_tv_back:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[4]);
                break;
            // num0 maps to slot 14, after num9 at 13, not to a slot before num1.
            case R.id.control_tv_num0:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[14]);
                break;
            case R.id.control_tv_num1:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[5]);
                break;
            case R.id.control_tv_num2:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[6]);
                break;
            case R.id.control_tv_num3:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[7]);
                break;
            case R.id.control_tv_num4:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[8]);
                break;
            case R.id.control_tv_num5:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[9]);
                break;
            case R.id.control_tv_num6:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[10]);
                break;
            case R.id.control_tv_num7:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[11]);
                break;
            case R.id.control_tv_num8:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[12]);
                break;
            case R.id.control_tv_num9:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[13]);
                break;
            case R.id.control_tv_add_btn:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[15]);
                break;
            case R.id.control_tv_up_btn:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[16]);
                break;
            case R.id.control_tv_up1_btn:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[17]);
                break;
            // ok and left use slots 19 and 18, the reverse of their order in this switch; changing
            // btnKeyNum or these indices changes which stored code each key uses.
            case R.id.control_tv_ok_btn:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[19]);
                break;
            case R.id.control_tv_left_btn:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[18]);
                break;
            case R.id.control_tv_right_btn:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[20]);
                break;
            case R.id.control_tv_minus_btn:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[21]);
                break;
            case R.id.control_tv_down_btn:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[22]);
                break;
            case R.id.control_tv_down1_btn:       //点击处理
                operateMode = getString(R.string.infrared_control);
                shortClick(btnKeyNum[23]);
                break;
        }
    }

    /**
     * operateMode is set before the switch because every branch needs it; the method returns true
     * so the long press does not also trigger onClick.
     */
    @Override
    public boolean onLongClick(View v) {
        operateMode = getString(R.string.infrared_control);
        switch (v.getId()) {
            case R.id.control_tv_on_off:       //点击处理
                longClick(btnKeyNum[0]);
                break;
            case R.id.control_tv_silent:       //点击处理
                longClick(btnKeyNum[1]);
                break;
            case R.id.control_tv_tv:       //点击处理
                longClick(btnKeyNum[2]);
                break;
            case R.id.control_tv_menu:       //点击处理
                longClick(btnKeyNum[3]);
                break;
            case R.id.control_tv_back:       //点击处理
                longClick(btnKeyNum[4]);
                break;
            case R.id.control_tv_num0:       //点击处理
                longClick(btnKeyNum[14]);
                break;
            case R.id.control_tv_num1:       //点击处理
                longClick(btnKeyNum[5]);
                break;
            case R.id.control_tv_num2:       //点击处理
                longClick(btnKeyNum[6]);
                break;
            case R.id.control_tv_num3:       //点击处理
                longClick(btnKeyNum[7]);
                break;
            case R.id.control_tv_num4:       //点击处理
                longClick(btnKeyNum[8]);
                break;
            case R.id.control_tv_num5:       //点击处理
                longClick(btnKeyNum[9]);
                break;
            case R.id.control_tv_num6:       //点击处理
                longClick(btnKeyNum[10]);
                break;
            case R.id.control_tv_num7:       //点击处理
                longClick(btnKeyNum[11]);
                break;
            case R.id.control_tv_num8:       //点击处理
                longClick(btnKeyNum[12]);
                break;
            case R.id.control_tv_num9:       //点击处理
                longClick(btnKeyNum[13]);
                break;
            case R.id.control_tv_add_btn:       //点击处理
                longClick(btnKeyNum[15]);
                break;
            case R.id.control_tv_up_btn:       //点击处理
                longClick(btnKeyNum[16]);
                break;
            case R.id.control_tv_up1_btn:       //点击处理
                longClick(btnKeyNum[17]);
                break;
            case R.id.control_tv_ok_btn:       //点击处理
                longClick(btnKeyNum[19]);
                break;
            case R.id.control_tv_left_btn:       //点击处理
                longClick(btnKeyNum[18]);
                break;
            case R.id.control_tv_right_btn:       //点击处理
                longClick(btnKeyNum[20]);
                break;
            case R.id.control_tv_minus_btn:       //点击处理
                longClick(btnKeyNum[21]);
                break;
            case R.id.control_tv_down_btn:       //点击处理
                longClick(btnKeyNum[22]);
                break;
            case R.id.control_tv_down1_btn:       //点击处理
                longClick(btnKeyNum[23]);
                break;
        }
        return true;
    }

    /**
     * bc结果拿到结果后跳转至情景编辑界面，若未拿到结果启动探码过程.
     * 点击处理
     *
     * @param selectedButton 按键在探码列表中的索引
     */
    private void shortClick(int selectedButton) {
        // Example: num1 passes btnKeyNum[5]; if bc_codes.get of that value has an empty code, a
        // learn starts with a 3000 ms timeout, otherwise its code goes straight to startAct.
        if (TextUtils.isEmpty(bc_codes.get(selectedButton).getCode())) {
            //发送指令学习bc码.
            this.selectedButton = selectedButton;
            // Errors from sendLearnCode are printed and ignored; the timeout is still posted, so
            // it cancels learning and shows the toast after 3 s.
            try {
                sendLearnCode(houseHolder.getLightmac());     //发送学习指令.
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each press posts another copy of the runnable; removeCallbacks(runnable) removes
            // every pending copy at once.
            handler.postDelayed(runnable, 3000);    //如果命令没有任何回复处理这种情况.3秒后执行.
        } else {
            // A stored code skips learning entirely, and startAct finishes the activity right
            // away.
            bcCode = bc_codes.get(selectedButton).getCode();    //bc代码赋值.
            startAct();
        }
    }

    /**
     * Always learns, even over a stored code, and waits 5000 ms instead of 3000 ms before the
     * timeout fires.
     */
    private void longClick(int selectedButton) {
        this.selectedButton = selectedButton;
        try {
            sendLearnCode(houseHolder.getLightmac());     //发送学习指令.
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.postDelayed(runnable, 5000);        //如果命令没有任何回复处理这种情况.5秒后执行.
    }

    /**
     * 开始红外学习.
     */
    @Override
    public void startInfraredLearn() {
        Debug.E("CONTROL TV", "startInfraredLearn");
        // currentClass is a static field of InfraredLearnAct and is set before the launch, so that
        // screen knows which activity started it.
        InfraredLearnAct.currentClass = SituationControlTVAct.class;
        Intent intent = new Intent(SituationControlTVAct.this, InfraredLearnAct.class);
        intent.putExtra("inControllLight", houseHolder.getLightmac());
        // Request code 111 is matched in onActivityResult, where the returned "bc" extra is stored
        // for selectedButton.
        startActivityForResult(intent, 111);    //启动红外学习界面.
    }

    /**
     * 无法开启红外学习..
     */
    @Override
    public void cannotStartInfraredLearn() {        //无法启动红外学习进程,提示用户.
        // Only shows the toast; the pending timeout is left to run or to be removed by onStop.
        Debug.E("CONTROL TV", "cannotStartInfraredLearn");
        toast.show();
    }

    /**
     * Reply to the learn request: dropping the timeout here stops it from cancelling a learn that
     * did start.
     */
    @Override
    public void getStartInfraredLearnCmc() {        //收到进入学习指令的回复，取消页面延时回调函数.
        handler.removeCallbacks(runnable);
    }

    /**
     * Handles two request codes: 110 from InfraredSettingAct and 111 from InfraredLearnAct; other
     * codes and results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.E("CONTROL TV", "????" + selectedButton);
        if (requestCode == 110) {
            if (resultCode == RESULT_OK) {
                // A deleted household closes this screen; otherwise the returned household
                // replaces the current one and its name is shown again.
                if (data.getBooleanExtra("delHousehold", false)) {      //是否删除了设备.
                    finish();
                } else {
                    houseHolder = (HouseHolderData) data.getSerializableExtra("household");
                    title.setText(houseHolder.getName() + "");
                }
            }
        } else if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                String bc = data.getStringExtra("bc");
                // selectedButton must have been set by shortClick or longClick; a value of -1 or
                // below means no key is known, so the learned code is dropped and a failure toast
                // is shown.
                if (selectedButton > -1) {
                    Debug.E("CONTROL TV", "????23232233");
                    // Updates the in-memory entry and stores it through insertTVCode, so the code
                    // is already there when onResume or the upload reads it later.
                    EQCodeData code = bc_codes.get(selectedButton);
                    code.setCode(bc);
                    bc_codes.set(selectedButton, code);
                    bcCode = bc;                                //获取探测到的码.
                    DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertTVCode(code);
                    startAct();
                } else {
                    this.showToast(R.string.error_learn_fail);
                }
            } else if (resultCode == -11) {
                this.showToast(R.string.error_learn_fail);
            }
        }
    }

    @Override
    public void redInfoUpateFailure() {

    }

    @Override
    public void redInfoUpdateSuccess() {

    }


    /**
     * Disposes the learn presenter that act() set observing, so no callbacks reach this activity
     * after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dispose();
    }

    /**
     * Builds the result for the situation editor from bcCode, operateMode and the household, then
     * always finishes, so an empty bcCode or operateMode closes the screen without setting a
     * result here.
     */
    private void startAct() {
        if (TextUtils.isEmpty(bcCode) || TextUtils.isEmpty(operateMode)) {
        } else {
            S_Equipment_Bean equipmentBean = new S_Equipment_Bean();
            equipmentBean.setBc_code(bcCode);
            equipmentBean.setMac_address(houseHolder.getLightmac());
            equipmentBean.setLight_name(houseHolder.getLightname());
            equipmentBean.setName(houseHolder.getName());
            // The delay is fixed at the string "1" for every key picked here.
            equipmentBean.setDelay_time("1");

            Intent intent = new Intent(SituationControlTVAct.this, SituationEditAct.class);
            intent.putExtra("equipment_info", equipmentBean);
            intent.putExtra("eq_operate", operateMode);
            intent.putExtra("houseHolder", houseHolder);
            // Both intents carry the same three extras and differ only in the target class;
            // setResult keeps just the last one set, so the caller receives result 102 with the
            // extras of intent1.
            setResult(102, intent);

            Intent intent1 = new Intent(SituationControlTVAct.this, SituationMEditAct.class);
            intent1.putExtra("equipment_info", equipmentBean);
            intent1.putExtra("eq_operate", operateMode);
            intent1.putExtra("houseHolder", houseHolder);

            setResult(102, intent1);
        }
        // Runs on both branches, so each call to startAct ends this activity.
        finish();
    }
}
