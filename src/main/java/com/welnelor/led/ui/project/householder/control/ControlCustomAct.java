/*
 * Runs a custom infrared remote screen with twelve keys: an on key and eleven numbered keys, each
 * tied by its btnKeyNum entry to a slot in bc_codes, the stored codes for the household's
 * controller. A short press sends the slot's code to the household's light, or starts learning if
 * the slot is empty. A long press starts learning again. Learning is asked for through
 * StartInfraredLearnPresenter, whose callbacks open InfraredLearnAct. The learned code returns
 * through onActivityResult and is stored in the slot that selectedButton holds. Labels come from a
 * per-user name list, and leaving through either back path uploads the controller's codes.
 */
package com.welnelor.led.ui.project.householder.control;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseKCAct;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.equipment.EQCodeData;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.db.DBEQManager;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.mvp.http.householder.interfaces.UploadHouseHolderBaseView;
import com.welnelor.led.mvp.http.householder.presenter.UploadHouseHolderPresenterImpl;
import com.welnelor.led.mvp.socket.server.project.control.interfaces.IStartInfraredLearnBaseView;
import com.welnelor.led.mvp.socket.server.project.control.presenter.StartInfraredLearnPresenter;
import com.welnelor.led.ui.project.householder.learn.InfraredLearnAct;
import com.welnelor.led.ui.project.householder.setting.InfraredSettingAct;
import com.welnelor.led.utils.TextAutoUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义红外遥控
 */
public class ControlCustomAct extends BaseKCAct implements View.OnClickListener, View.OnLongClickListener,
        IStartInfraredLearnBaseView, UploadHouseHolderBaseView {

    private AutoLinearLayout back;
    private ImageView setting;
    private TextView title;
    private TextView on_btn;
    private TextView c1_btn;
    private TextView c2_btn;
    private TextView c3_btn;
    private TextView c4_btn;
    private TextView c5_btn;
    private TextView c6_btn;
    private TextView c7_btn;
    private TextView c8_btn;
    private TextView c9_btn;
    private TextView c10_btn;
    private TextView c11_btn;

    /**
     * Household passed in under "household" and replaced after settings edits. Its controller id
     * keys the database reads and writes, and its light MAC is where codes and learn commands go.
     */
    private HouseHolderData houseHolder;
    /**
     * Codes for this controller, read once in act(). shortClick and onActivityResult index this
     * list with btnKeyNum values and selectedButton.
     */
    private List<EQCodeData> bc_codes;

    @Override
    public int setBackground() {
        return 0;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header_eq;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_control_custom;
    }

    @Override
    public void act() {
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        setting = (ImageView) findViewById(R.id.header_setting);
        title = (TextView) findViewById(R.id.header_title);
        on_btn = (TextView) findViewById(R.id.control_custom_on);
        c1_btn = (TextView) findViewById(R.id.control_custom_btn1);
        c2_btn = (TextView) findViewById(R.id.control_custom_btn2);
        c3_btn = (TextView) findViewById(R.id.control_custom_btn3);
        c4_btn = (TextView) findViewById(R.id.control_custom_btn4);
        c5_btn = (TextView) findViewById(R.id.control_custom_btn5);
        c6_btn = (TextView) findViewById(R.id.control_custom_btn6);
        c7_btn = (TextView) findViewById(R.id.control_custom_btn7);
        c8_btn = (TextView) findViewById(R.id.control_custom_btn8);
        c9_btn = (TextView) findViewById(R.id.control_custom_btn9);
        c10_btn = (TextView) findViewById(R.id.control_custom_btn10);
        c11_btn = (TextView) findViewById(R.id.control_custom_btn11);

        // The toast set up here is what the learn timeout and cannotStartInfraredLearn show.
        initToast();
        houseHolder = (HouseHolderData) getIntent().getSerializableExtra("household");
        bc_codes = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryAllTVCode(houseHolder.getControllerId());
        // Labels are read for the controller and the current user. changeName writes them back in
        // the same pipe-joined form.
        name = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryEquipmentKeyName(houseHolder.getControllerId(), PersonInfo.UID);
        // Pads the list so that indices 1 to 11 exist before the labels below read them. Example:
        // a size of 5 runs i from 4 to 11 and appends eight empty strings, leaving 13 entries.
        if (name.size() < 12) {
            for (int i = name.size() - 1; i < 12; i++) {
                name.add("");
            }
        }

        uploadHouseHolderPresenter = new UploadHouseHolderPresenterImpl();
        uploadHouseHolderPresenter.attachIBaseView(this);
        // The presenter is bound to the household's light and starts observing right away.
        // onDestroy disposes it.
        presenter = new StartInfraredLearnPresenter(houseHolder.getLightmac());
        presenter.attachIBaseView(this);
        presenter.observe();

        TextAutoUtils.adjustTVTextSize(title, houseHolder.getName() + "", 20);
        // Index 0 of the name list is never used as a label, because the on key keeps its layout
        // text. An empty entry falls back to the generic custom string.
        c1_btn.setText(TextUtils.isEmpty(name.get(1)) ? getResources().getString(R.string.custom) : name.get(1));
        c2_btn.setText(TextUtils.isEmpty(name.get(2)) ? getResources().getString(R.string.custom) : name.get(2));
        c3_btn.setText(TextUtils.isEmpty(name.get(3)) ? getResources().getString(R.string.custom) : name.get(3));
        c4_btn.setText(TextUtils.isEmpty(name.get(4)) ? getResources().getString(R.string.custom) : name.get(4));
        c5_btn.setText(TextUtils.isEmpty(name.get(5)) ? getResources().getString(R.string.custom) : name.get(5));
        c6_btn.setText(TextUtils.isEmpty(name.get(6)) ? getResources().getString(R.string.custom) : name.get(6));
        c7_btn.setText(TextUtils.isEmpty(name.get(7)) ? getResources().getString(R.string.custom) : name.get(7));
        c8_btn.setText(TextUtils.isEmpty(name.get(8)) ? getResources().getString(R.string.custom) : name.get(8));
        c9_btn.setText(TextUtils.isEmpty(name.get(9)) ? getResources().getString(R.string.custom) : name.get(9));
        c10_btn.setText(TextUtils.isEmpty(name.get(10)) ? getResources().getString(R.string.custom) : name.get(10));
        c11_btn.setText(TextUtils.isEmpty(name.get(11)) ? getResources().getString(R.string.custom) : name.get(11));
        back.setOnClickListener(this);
        setting.setOnClickListener(this);
        c1_btn.setOnClickListener(this);
        c2_btn.setOnClickListener(this);
        c3_btn.setOnClickListener(this);
        c4_btn.setOnClickListener(this);
        c5_btn.setOnClickListener(this);
        c6_btn.setOnClickListener(this);
        c7_btn.setOnClickListener(this);
        c8_btn.setOnClickListener(this);
        c9_btn.setOnClickListener(this);
        c10_btn.setOnClickListener(this);
        c11_btn.setOnClickListener(this);
        on_btn.setOnClickListener(this);

        c1_btn.setOnLongClickListener(this);
        c2_btn.setOnLongClickListener(this);
        c3_btn.setOnLongClickListener(this);
        c4_btn.setOnLongClickListener(this);
        c5_btn.setOnLongClickListener(this);
        c6_btn.setOnLongClickListener(this);
        c7_btn.setOnLongClickListener(this);
        c8_btn.setOnLongClickListener(this);
        c9_btn.setOnLongClickListener(this);
        c10_btn.setOnLongClickListener(this);
        c11_btn.setOnLongClickListener(this);
        on_btn.setOnLongClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels any learning still pending on the light. It then uploads the codes as the
        // database now holds them, read fresh rather than taken from bc_codes.
        sendCancelLearnCode(houseHolder.getLightmac());
        List<EQCodeData> list = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryAllTVCode(houseHolder.getControllerId());
        uploadHouseHolderPresenter.request(houseHolder, list);
        finish();
    }

    /**
     * Hook from the base class: stores msg as the label at index send, then saves the whole list.
     * Every entry is followed by "|", so ["", "TV"] is saved as "|TV|".
     */
    @Override
    protected void changeName(int send, String msg) {
        name.set(send, msg);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < name.size(); i++) {
            stringBuilder.append(name.get(i));
            stringBuilder.append("|");
        }
        DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertEquipmentKeyName(houseHolder.getControllerId(), PersonInfo.UID, stringBuilder.toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                // Same exit path as onBackPressed: cancel learning, upload the stored codes, then
                // close.
                sendCancelLearnCode(houseHolder.getLightmac());
                List<EQCodeData> list = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryAllTVCode(houseHolder.getControllerId());
                uploadHouseHolderPresenter.request(houseHolder, list);
                finish();
                break;
            case R.id.header_setting:
                Intent intent = new Intent(this, InfraredSettingAct.class);
                intent.putExtra("household", houseHolder);
                // Request code 110 is matched in onActivityResult to handle a deleted or edited
                // household.
                startActivityForResult(intent, 110);
                break;
            case R.id.control_custom_on:
                // btnKeyNum is indexed 0 for the on key and 1 to 11 for the numbered keys. That
                // value is the slot used in bc_codes.
                shortClick(btnKeyNum[0]);
                break;
            case R.id.control_custom_btn1:
                shortClick(btnKeyNum[1]);
                break;
            case R.id.control_custom_btn2:
                shortClick(btnKeyNum[2]);
                break;
            case R.id.control_custom_btn3:
                shortClick(btnKeyNum[3]);
                break;
            case R.id.control_custom_btn4:
                shortClick(btnKeyNum[4]);
                break;
            case R.id.control_custom_btn5:
                shortClick(btnKeyNum[5]);
                break;
            case R.id.control_custom_btn6:
                shortClick(btnKeyNum[6]);
                break;
            case R.id.control_custom_btn7:
                shortClick(btnKeyNum[7]);
                break;
            case R.id.control_custom_btn8:
                shortClick(btnKeyNum[8]);
                break;
            case R.id.control_custom_btn9:
                shortClick(btnKeyNum[9]);
                break;
            case R.id.control_custom_btn10:
                shortClick(btnKeyNum[10]);
                break;
            case R.id.control_custom_btn11:
                shortClick(btnKeyNum[11]);
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            // The on key skips the bottom dialog and starts learning at once. The numbered keys
            // pass their view so that the dialog can act on that key.
            case R.id.control_custom_on:
                longClick(btnKeyNum[0]);
                break;
            case R.id.control_custom_btn1:
                longClick(c1_btn, btnKeyNum[1]);
                break;
            case R.id.control_custom_btn2:
                longClick(c2_btn, btnKeyNum[2]);
                break;
            case R.id.control_custom_btn3:
                longClick(c3_btn, btnKeyNum[3]);
                break;
            case R.id.control_custom_btn4:
                longClick(c4_btn, btnKeyNum[4]);
                break;
            case R.id.control_custom_btn5:
                longClick(c5_btn, btnKeyNum[5]);
                break;
            case R.id.control_custom_btn6:
                longClick(c6_btn, btnKeyNum[6]);
                break;
            case R.id.control_custom_btn7:
                longClick(c7_btn, btnKeyNum[7]);
                break;
            case R.id.control_custom_btn8:
                longClick(c8_btn, btnKeyNum[8]);
                break;
            case R.id.control_custom_btn9:
                longClick(c9_btn, btnKeyNum[9]);
                break;
            case R.id.control_custom_btn10:
                longClick(c10_btn, btnKeyNum[10]);
                break;
            case R.id.control_custom_btn11:
                longClick(c11_btn, btnKeyNum[11]);
                break;
        }
        // Returning true consumes the long press, so the same touch does not also fire onClick and
        // send or learn a second time.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {
            if (resultCode == RESULT_OK) {
                // If settings reports that the household was deleted, this screen closes without
                // uploading.
                boolean isdel = data.getBooleanExtra("delHousehold", false);
                if (isdel) {
                    finish();
                } else {
                    // Replaces the household with the edited copy. Later sends, uploads and the
                    // learning presenter use this object's light.
                    houseHolder = (HouseHolderData) data.getSerializableExtra("household");
                    // Moves the learning presenter to the edited household's light, so later learn
                    // requests go to the right device.
                    presenter.setLightMac(houseHolder.getLightmac());
                    TextAutoUtils.adjustTVTextSize1(title, houseHolder.getName() + "", 20);
                }
            }
        } else if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                // The learned code arrives as the "bc" extra. It is written into the slot that the
                // short or long press recorded in selectedButton.
                String bc = data.getStringExtra("bc");
                // A negative selectedButton means no slot was waiting for a code, so the result is
                // shown as a failure and nothing is saved.
                if (selectedButton > -1) {
                    EQCodeData eqCodeData = bc_codes.get(selectedButton);
                    eqCodeData.setCode(bc);
                    bc_codes.set(selectedButton, eqCodeData);
                    // Persists the changed slot, so the fresh query on exit uploads the new code.
                    DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertTVCode(eqCodeData);
                } else {
                    showToast(R.string.error_learn_fail);
                }
            } else if (resultCode == -11) {
                showToast(R.string.error_learn_fail);
            }
        }
    }

    /**
     * A slot with a code sends it straight away. An empty slot is remembered in selectedButton and
     * a learn request goes to the light, with a 3 second timeout.
     */
    private void shortClick(int send) {
        if (!TextUtils.isEmpty(bc_codes.get(send).getCode())) {
            sendControlCode(houseHolder.getLightmac(), bc_codes.get(send).getCode());
        } else {
            selectedButton = send;
            try {
                sendLearnCode(houseHolder.getLightmac());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If getStartInfraredLearnCmc does not remove this callback within 3000 ms, runnable
            // cancels the request and shows the toast.
            handler.postDelayed(runnable, 3000);
        }
    }

    /**
     * Learn timeout shared by shortClick and longClick. Only one instance exists, so
     * removeCallbacks in getStartInfraredLearnCmc stops whichever timeout is pending.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sendCancelLearnCode(houseHolder.getLightmac());
            toast.show();
        }
    };

    /**
     * Shows the bottom dialog for a numbered key. The runnable passed to it begins learning into
     * that key's slot when the dialog runs it.
     */
    void longClick(TextView v, final int position) {
        showBottomDialog(v,
                new Runnable() {
                    @Override
                    public void run() {
                        longClick(position);
                    }
                }, position);
    }

    /**
     * Starts learning without checking for an existing code, so a stored code can be replaced.
     * This path waits 5000 ms before the timeout fires, not 3000.
     */
    private void longClick(int send) {
        selectedButton = send;
        try {
            sendLearnCode(houseHolder.getLightmac());
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.postDelayed(runnable, 5000);
    }

    /**
     * Created in act() and used for learn requests and light changes. The upload presenter sends
     * the household and its codes when leaving.
     */
    StartInfraredLearnPresenter presenter;
    UploadHouseHolderPresenterImpl uploadHouseHolderPresenter;

    @Override
    public void onPrepare() {

    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onError() {

    }

    /**
     * Callback when the light accepts learning. currentClass is set on InfraredLearnAct before
     * launch, and request 111 brings the code back to onActivityResult.
     */
    @Override
    public void startInfraredLearn() {
        InfraredLearnAct.currentClass = ControlCustomAct.class;
        Intent intent = new Intent(this, InfraredLearnAct.class);
        intent.putExtra("inControllLight", houseHolder.getLightmac());
        startActivityForResult(intent, 111);
    }

    /**
     * The light refused to learn, so the same toast as the timeout is shown.
     */
    @Override
    public void cannotStartInfraredLearn() {
        toast.show();
    }

    /**
     * The light has answered the learn command, so the pending timeout is removed and learning is
     * not cancelled.
     */
    @Override
    public void getStartInfraredLearnCmc() {
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the observation started in act().
        presenter.dispose();
    }

    @Override
    public void redInfoUpdateSuccess() {

    }

    @Override
    public void redInfoUpateFailure() {

    }

    /**
     * Per-user key labels for this controller, loaded and padded in act(). It is indexed like
     * btnKeyNum, with index 0 unused as a label.
     */
    private ArrayList<String> name = new ArrayList<>();
}
