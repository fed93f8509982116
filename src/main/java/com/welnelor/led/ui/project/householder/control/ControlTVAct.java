/*
 * Shows a TV remote for one household: a key with a stored infrared code sends that code, and a
 * key without one asks the household's light to learn a code for it. act() reads the household
 * from the intent, loads its TV code list from the database and registers the keys for clicks and
 * long clicks; the switches in onClick and onLongClick turn each key into a btnKeyNum slot that
 * indexes bc_codes. Each learn request posts runnable as a timeout, and getStartInfraredLearnCmc
 * removes it; startInfraredLearn then opens InfraredLearnAct, and onActivityResult writes the
 * returned code into bc_codes and the database at selectedButton. Leaving through the header back
 * or the system back cancels any learn, reloads the codes from the database and uploads them with
 * the household before finishing.
 */
package com.welnelor.led.ui.project.householder.control;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseKCAct;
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
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class ControlTVAct extends BaseKCAct implements View.OnClickListener,
        View.OnLongClickListener, IStartInfraredLearnBaseView, UploadHouseHolderBaseView {
    /**
     * Header area handled in onClick with the same leave steps as onBackPressed.
     */
    private AutoLinearLayout back;
    /**
     * Opens InfraredSettingAct with request code 110, whose result onActivityResult handles.
     */
    private ImageView setting;
    private TextView title;


    /**
     * The two key boards that the channel key swaps; each toggle sets one VISIBLE and the other
     * GONE, and operationboard_mode records which one is showing.
     */
    private View btn_view;
    private View num_view;

    /**
     * Key images, found in act() and told apart in onClick and onLongClick by view id.
     */
    private ImageView on_off_btn;
    private ImageView tv_silent_btn;
    private ImageView tv_btn;
    private ImageView menu_btn;
    private ImageView channel_btn;
    private ImageView back_btn;
    private ImageView num0_btn;
    private ImageView num1_btn;
    private ImageView num2_btn;
    private ImageView num3_btn;
    private ImageView num4_btn;
    private ImageView num5_btn;
    private ImageView num6_btn;
    private ImageView num7_btn;
    private ImageView num8_btn;
    private ImageView num9_btn;
    private ImageView other_btn;
    private ImageView other1_btn;
    private ImageView add_btn;
    private ImageView up_btn;
    private ImageView up1_btn;
    private ImageView ok_btn;
    private ImageView left_btn;
    private ImageView right_btn;
    private ImageView minus_btn;
    private ImageView down_btn;
    private ImageView down1_btn;

    /**
     * Its background shows the direction of the last short-pressed key, set by changeCenterStatus
     * from centerStatus.
     */
    private ImageView center_status;


    /**
     * Read from the "household" extra in act() and replaced after a settings result; its light mac
     * is the target of every send and cancel, and its controller id selects the TV codes.
     */
    private HouseHolderData houseHolder;
    /**
     * Loaded once in act() and indexed by btnKeyNum values, so it needs an entry at every slot the
     * switches use; learned codes are written back into it in onActivityResult.
     */
    private List<EQCodeData> bc_codes;

    /**
     * Created in act() with the current light mac, started by observe() and released by dispose()
     * in onDestroy.
     */
    StartInfraredLearnPresenter presenter;
    /**
     * Given the household and its freshly queried codes each time the screen is left through a
     * back path.
     */
    UploadHouseHolderPresenterImpl uploadHouseHolderPresenter;


    // Cancels the pending learn request when the device does not answer in time.
    Runnable runnable = new Runnable() {
        // Posted 3000 ms after a short press on an unlearned key and 5000 ms after a long press;
        // the toast comes from initToast and is the same one cannotStartInfraredLearn shows.
        @Override
        public void run() {
            sendCancelLearnCode(houseHolder.getLightmac());
            toast.show();
        }
    };
    private String BUTTON_BOARD = "button_board";
    private String NUMBER_BOARD = "number_board";
    /**
     * Starts at BUTTON_BOARD, so the first channel press always shows the number board; the labels
     * are compared with equals, not by identity.
     */
    private String operationboard_mode = BUTTON_BOARD;

    /**
     * Order matters: houseHolder has to be read before the code query and presenter creation,
     * which use its controller id and light mac, and initToast has to run before any timeout or
     * refusal can show the toast.
     */
    @Override
    public void act() {
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        setting = (ImageView) findViewById(R.id.header_setting);
        title = (TextView) findViewById(R.id.header_title);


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

        center_status = (ImageView) findViewById(R.id.control_tv_center_status);

        // The caller must supply this extra; without it getSerializableExtra returns null and the
        // next line fails on getControllerId.
        houseHolder = (HouseHolderData) getIntent().getSerializableExtra("household");


        // This list stays in memory for the life of the screen; later learned codes update it in
        // place instead of reloading it.
        bc_codes = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryAllTVCode(houseHolder.getControllerId());


        initToast();

        uploadHouseHolderPresenter = new UploadHouseHolderPresenterImpl();
        uploadHouseHolderPresenter.attachIBaseView(this);

        // Concatenating with "" shows the text "null" when the name is null instead of failing.
        title.setText("" + houseHolder.getName());
        // The presenter starts with the mac known at this point; onActivityResult hands it the
        // light of a household replaced there.
        presenter = new StartInfraredLearnPresenter(houseHolder.getLightmac());
        presenter.attachIBaseView(this);
        presenter.observe();

        back.setOnClickListener(this);
        setting.setOnClickListener(this);

        on_off_btn.setOnClickListener(this);
        tv_silent_btn.setOnClickListener(this);
        tv_btn.setOnClickListener(this);
        menu_btn.setOnClickListener(this);
        channel_btn.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        num0_btn.setOnClickListener(this);
        num1_btn.setOnClickListener(this);
        num2_btn.setOnClickListener(this);
        num3_btn.setOnClickListener(this);
        num4_btn.setOnClickListener(this);
        num5_btn.setOnClickListener(this);
        num6_btn.setOnClickListener(this);
        num7_btn.setOnClickListener(this);
        num8_btn.setOnClickListener(this);
        num9_btn.setOnClickListener(this);
        other_btn.setOnClickListener(this);
        other1_btn.setOnClickListener(this);
        add_btn.setOnClickListener(this);
        up_btn.setOnClickListener(this);
        up1_btn.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
        left_btn.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        minus_btn.setOnClickListener(this);
        down_btn.setOnClickListener(this);
        down1_btn.setOnClickListener(this);

        // channel_btn is not registered here, so a long press on it starts no learning.
        on_off_btn.setOnLongClickListener(this);
        tv_silent_btn.setOnLongClickListener(this);
        tv_btn.setOnLongClickListener(this);
        menu_btn.setOnLongClickListener(this);
        back_btn.setOnLongClickListener(this);
        num0_btn.setOnLongClickListener(this);
        num1_btn.setOnLongClickListener(this);
        num2_btn.setOnLongClickListener(this);
        num3_btn.setOnLongClickListener(this);
        num4_btn.setOnLongClickListener(this);
        num5_btn.setOnLongClickListener(this);
        num6_btn.setOnLongClickListener(this);
        num7_btn.setOnLongClickListener(this);
        num8_btn.setOnLongClickListener(this);
        num9_btn.setOnLongClickListener(this);
        other_btn.setOnLongClickListener(this);
        other1_btn.setOnLongClickListener(this);
        add_btn.setOnLongClickListener(this);
        up_btn.setOnLongClickListener(this);
        up1_btn.setOnLongClickListener(this);
        ok_btn.setOnLongClickListener(this);
        left_btn.setOnLongClickListener(this);
        right_btn.setOnLongClickListener(this);
        minus_btn.setOnLongClickListener(this);
        down_btn.setOnLongClickListener(this);
        down1_btn.setOnLongClickListener(this);

    }

    /**
     * Runs the same leave steps as the header back: cancel any learn on the light, re-read the
     * codes from the database, upload them with the household, then finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sendCancelLearnCode(houseHolder.getLightmac());
        List<EQCodeData> codes = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryAllTVCode(houseHolder.getControllerId());
        uploadHouseHolderPresenter.request(houseHolder, codes);
        finish();
    }

    /**
     * Drops any pending timeout, so the cancel and toast do not fire while the screen is stopped,
     * for example when InfraredLearnAct covers it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
    }

    /**
     * Each sending key sets centerStatus before shortClick because shortClick ends by redrawing
     * from it. Slots are not in key order: num0 uses btnKeyNum[14] while num1 to num9 use 5 to 13,
     * so num3 sends btnKeyNum[7].
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                sendCancelLearnCode(houseHolder.getLightmac());
                List<EQCodeData> codes = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryAllTVCode(houseHolder.getControllerId());
                uploadHouseHolderPresenter.request(houseHolder, codes);


                finish();
                break;
            case R.id.header_setting:
                Intent intent1 = new Intent(this, InfraredSettingAct.class);

                intent1.putExtra("household", houseHolder);
                // Request code 110 is the one onActivityResult checks for a settings result.
                startActivityForResult(intent1, 110);
                break;

            case R.id.control_tv_on_off:
                centerStatus = 0;
                shortClick(btnKeyNum[0]);
                break;
            case R.id.control_tv_silent:
                centerStatus = 0;
                shortClick(btnKeyNum[1]);
                break;
            case R.id.control_tv_tv:
                centerStatus = 0;
                shortClick(btnKeyNum[2]);
                break;
            case R.id.control_tv_menu:
                centerStatus = 0;
                shortClick(btnKeyNum[3]);
                break;
            // The channel key sends nothing; it plays MyAnimation once and swaps boards only when
            // the animation ends. changeCenterStatus is not called, so the center image keeps its
            // look until the next short press.
            case R.id.control_tv_channel:
                centerStatus = 0;
                MyAnimation animation = new MyAnimation();
                animation.setRepeatCount(0);
                channel_btn.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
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
            case R.id.control_tv_back:
                centerStatus = 0;
                shortClick(btnKeyNum[4]);
                break;
            case R.id.control_tv_num0:
                centerStatus = 0;
                shortClick(btnKeyNum[14]);
                break;
            case R.id.control_tv_num1:
                centerStatus = 0;
                shortClick(btnKeyNum[5]);
                break;
            case R.id.control_tv_num2:
                centerStatus = 0;
                shortClick(btnKeyNum[6]);
                break;
            case R.id.control_tv_num3:
                centerStatus = 0;
                shortClick(btnKeyNum[7]);
                break;
            case R.id.control_tv_num4:
                centerStatus = 0;
                shortClick(btnKeyNum[8]);
                break;
            case R.id.control_tv_num5:
                centerStatus = 0;
                shortClick(btnKeyNum[9]);
                break;
            case R.id.control_tv_num6:
                centerStatus = 0;
                shortClick(btnKeyNum[10]);
                break;
            case R.id.control_tv_num7:
                centerStatus = 0;
                shortClick(btnKeyNum[11]);
                break;
            case R.id.control_tv_num8:
                centerStatus = 0;
                shortClick(btnKeyNum[12]);
                break;
            case R.id.control_tv_num9:
                centerStatus = 0;
                shortClick(btnKeyNum[13]);
                break;
            case R.id.control_tv_add_btn:
                centerStatus = 0;
                shortClick(btnKeyNum[15]);
                break;
            // Only the four direction keys pick a non-zero status: left 1, down 2, right 3, up 4;
            // every other key resets to 0.
            case R.id.control_tv_up_btn:
                centerStatus = 4;
                shortClick(btnKeyNum[16]);
                break;
            case R.id.control_tv_up1_btn:
                centerStatus = 0;
                shortClick(btnKeyNum[17]);
                break;
            case R.id.control_tv_left_btn:
                centerStatus = 1;
                shortClick(btnKeyNum[18]);
                break;
            case R.id.control_tv_ok_btn:
                centerStatus = 0;
                shortClick(btnKeyNum[19]);
                break;
            case R.id.control_tv_right_btn:
                centerStatus = 3;
                shortClick(btnKeyNum[20]);
                break;
            case R.id.control_tv_minus_btn:
                centerStatus = 0;
                shortClick(btnKeyNum[21]);
                break;
            case R.id.control_tv_down_btn:
                centerStatus = 2;
                shortClick(btnKeyNum[22]);
                break;
            case R.id.control_tv_down1_btn:
                centerStatus = 0;
                shortClick(btnKeyNum[23]);
                break;
        }
    }

    /**
     * A long press always relearns the key, even if a code is stored, and leaves centerStatus and
     * the center image alone. Returning true consumes the event, so Android does not also deliver
     * onClick for the same press.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.control_tv_on_off:
                longClick(btnKeyNum[0]);
                break;
            case R.id.control_tv_silent:
                longClick(btnKeyNum[1]);
                break;
            case R.id.control_tv_tv:
                longClick(btnKeyNum[2]);
                break;
            case R.id.control_tv_menu:
                longClick(btnKeyNum[3]);
                break;
            case R.id.control_tv_back:
                longClick(btnKeyNum[4]);
                break;
            case R.id.control_tv_num0:
                longClick(btnKeyNum[14]);
                break;
            case R.id.control_tv_num1:
                longClick(btnKeyNum[5]);
                break;
            case R.id.control_tv_num2:
                longClick(btnKeyNum[6]);
                break;
            case R.id.control_tv_num3:
                longClick(btnKeyNum[7]);
                break;
            case R.id.control_tv_num4:
                longClick(btnKeyNum[8]);
                break;
            case R.id.control_tv_num5:
                longClick(btnKeyNum[9]);
                break;
            case R.id.control_tv_num6:
                longClick(btnKeyNum[10]);
                break;
            case R.id.control_tv_num7:
                longClick(btnKeyNum[11]);
                break;
            case R.id.control_tv_num8:
                longClick(btnKeyNum[12]);
                break;
            case R.id.control_tv_num9:
                longClick(btnKeyNum[13]);
                break;
            case R.id.control_tv_add_btn:
                longClick(btnKeyNum[15]);
                break;
            case R.id.control_tv_up_btn:
                longClick(btnKeyNum[16]);
                break;
            case R.id.control_tv_up1_btn:
                longClick(btnKeyNum[17]);
                break;
            case R.id.control_tv_left_btn:
                longClick(btnKeyNum[18]);
                break;
            case R.id.control_tv_ok_btn:
                longClick(btnKeyNum[19]);
                break;
            case R.id.control_tv_right_btn:
                longClick(btnKeyNum[20]);
                break;
            case R.id.control_tv_minus_btn:
                longClick(btnKeyNum[21]);
                break;
            case R.id.control_tv_down_btn:
                longClick(btnKeyNum[22]);
                break;
            case R.id.control_tv_down1_btn:
                longClick(btnKeyNum[23]);
                break;
        }
        return true;
    }

    /**
     * Sends the stored code for slot num if there is one; otherwise it starts learning for that
     * slot with a 3 second timeout. Either way the center image is redrawn afterwards.
     */
    private void shortClick(int num) {
        // TextUtils.isEmpty is true for both null and "", so either one counts as not learned.
        if (!TextUtils.isEmpty(bc_codes.get(num).getCode())) {
            sendControlCode(houseHolder.getLightmac(),
                    bc_codes.get(num).getCode());
        } else {
            // Remembered so the code returned with request 111 is stored at this slot.
            selectedButton = num;
            // A failing send is only printed; the timeout is still posted and later sends the
            // cancel.
            try {
                sendLearnCode(houseHolder.getLightmac());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A response within 3000 ms reaches getStartInfraredLearnCmc, which removes this post.
            handler.postDelayed(runnable, 3000);
        }
        changeCenterStatus();
    }

    /**
     * Like the unlearned branch of shortClick, but with a 5000 ms timeout and no change to the
     * center image.
     */
    private void longClick(int num) {
        selectedButton = num;
        try {
            sendLearnCode(houseHolder.getLightmac());
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.postDelayed(runnable, 5000);
    }

    /**
     * Values 0 to 4 pick a drawable in changeCenterStatus; any other value leaves the background
     * unchanged.
     */
    private int centerStatus = 0;

    /**
     * Picks drawable control_center_status(n+1) for centerStatus n; for example, up sets 4, which
     * shows control_center_status5.
     */
    void changeCenterStatus() {
        switch (centerStatus) {
            case 0:
                center_status.setBackgroundResource(R.drawable.control_center_status1);
                break;
            case 1:
                center_status.setBackgroundResource(R.drawable.control_center_status2);
                break;
            case 2:
                center_status.setBackgroundResource(R.drawable.control_center_status3);
                break;
            case 3:
                center_status.setBackgroundResource(R.drawable.control_center_status4);
                break;
            case 4:
                center_status.setBackgroundResource(R.drawable.control_center_status5);
                break;
        }
    }

    /**
     * Sets the static InfraredLearnAct.currentClass to this class before starting it, passes the
     * light mac as "inControllLight" and uses request code 111 so onActivityResult stores the
     * result.
     */
    @Override
    public void startInfraredLearn() {
        Debug.E("CONTROL TV", "startInfraredLearn");
        InfraredLearnAct.currentClass = ControlTVAct.class;
        Intent intent = new Intent(this, InfraredLearnAct.class);
        intent.putExtra("inControllLight", houseHolder.getLightmac());
        startActivityForResult(intent, 111);
    }

    /**
     * Shows the same toast that the timeout shows.
     */
    @Override
    public void cannotStartInfraredLearn() {
        Debug.E("CONTROL TV", "cannotStartInfraredLearn");
        toast.show();
    }

    /**
     * The acknowledgment removes the pending timeout, so no cancel is sent for this request.
     */
    @Override
    public void getStartInfraredLearnCmc() {
        handler.removeCallbacks(runnable);
    }

    /**
     * Has no effect on this screen.
     */
    @Override
    protected void changeName(int bedRoomId, String name) {

    }

    /**
     * Request 110 is the settings screen and 111 is the learn screen; any other request code is
     * only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.E("CONTROL TV", requestCode + "   " + resultCode + "   " + data);
        Debug.E("CONTROL TV", "????" + selectedButton);
        // On a delete the screen finishes without the upload that the back paths perform.
        // Otherwise the title is refreshed and the presenter follows the household's light;
        // bc_codes keep using the previous data.
        if (requestCode == 110 && resultCode == RESULT_OK) {
            boolean delete = data.getBooleanExtra("delHousehold", false);
            if (delete) {
                finish();
            } else {
                houseHolder = (HouseHolderData) data.getSerializableExtra("household");
                presenter.setLightMac(houseHolder.getLightmac());
                title.setText("" + houseHolder.getName());
            }
        } else if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                // "bc" holds the learned code. For example, a long press on num3 sets
                // selectedButton to btnKeyNum[7], so the code goes to that slot, both in bc_codes
                // and through insertTVCode, and the next short press on num3 sends it.
                String code = data.getStringExtra("bc");
                // A negative selectedButton means no slot is waiting for a code, so the result is
                // reported as a failed learn.
                if (selectedButton > -1) {
                    Debug.E("CONTROL TV", "????23232233");
                    EQCodeData data2 = bc_codes.get(selectedButton);
                    data2.setCode(code);
                    bc_codes.set(selectedButton, data2);
                    DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertTVCode(data2);
                } else {
                    showToast(R.string.error_learn_fail);
                }
            } else if (resultCode == -11) {
                // The learn screen reports failure with result code -11; any other non-OK result
                // is ignored.
                showToast(R.string.error_learn_fail);
            }
        }
    }

    /**
     * Releases the presenter started by observe() in act().
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dispose();
    }

    /**
     * These callbacks do nothing here; the back paths call finish right after request, so nothing
     * waits for the upload's outcome.
     */
    @Override
    public void redInfoUpdateSuccess() {

    }

    @Override
    public void redInfoUpateFailure() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onSuccess(Object obj) {

    }

    @Override
    public void onError() {

    }

    /**
     * The background color, header layout and body layout ids for this screen; act() looks up its
     * views in these layouts.
     */
    @Override
    public int setBackground() {
        return R.color.white;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header_eq;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_control_tv;
    }
}
