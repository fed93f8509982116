/*
 * Shows and drives a light with three petals (top, left, right) and a center light, described by
 * an ICGData passed in through the "ob" intent extra. Taps on the petal views flip one character
 * of the three-character petal string or the center switch. Each tap then recomputes the open
 * flag, redraws through changeStatus and sends the full state with sendAction; the strength and ct
 * seek bars follow the same path for level and scale. Three presenters observe the device and push
 * data or online/offline changes back through the view-interface callbacks, which refresh
 * visibility with changeSwitch or recolor with changeStatus. All of these read and write the one
 * icgInfo object, so the open flag must be settled before changeStatus runs, because that method
 * clears the petals and center of a closed device.
 */
package com.welnelor.led.ui.project.icg.control;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseSkinAct;
import com.welnelor.led.cmd.client2server.light.ICGCmd;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.data.icg.UpdateData;
import com.welnelor.led.db.DBICGVersionManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.socket.server.project.icg.interfaces.IICGControlBaseView;
import com.welnelor.led.mvp.socket.server.project.icg.interfaces.IICGOnOffBaseView;
import com.welnelor.led.mvp.socket.server.project.icg.interfaces.IICGOnlineOfflineBaseView;
import com.welnelor.led.mvp.socket.server.project.icg.presenter.ICGControlPresenter;
import com.welnelor.led.mvp.socket.server.project.icg.presenter.ICGOnOffPresenter;
import com.welnelor.led.mvp.socket.server.project.icg.presenter.ICGOnlineOutlinePresenter;
import com.welnelor.led.ui.customview.view.TPFView;
import com.welnelor.led.ui.project.icg.setting.ICGInfoAct;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the view for all three presenters; the interface callbacks below are the only path by
 * which their updates reach the screen.
 */
public class ThreePatelsAct extends BaseSkinAct implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IICGOnOffBaseView, IICGControlBaseView, IICGOnlineOfflineBaseView {

    ICGControlPresenter controlPresenter;
    ICGOnOffPresenter onOffPresenter;
    ICGOnlineOutlinePresenter onlineOutlinePresenter;
    AutoLinearLayout back;
    TextView title;
    View outline;
    AutoRelativeLayout body;
    SeekBar st;
    SeekBar ct;
    /**
     * Shared device state: icgControlData replaces it wholesale, while clicks, seek bars and the
     * other presenter callbacks change it in place.
     */
    ICGData icgInfo;
    TextView notice;
    /**
     * Latest version info per light type, loaded from the database in isHasNotice; the empty map
     * only holds until that load replaces it.
     */
    Map<String, UpdateData> updateEntryList = new HashMap<>();


    private ImageView on_off;
    private ImageView settings;

    private TPFView topView;
    private TPFView leftView;
    private TPFView rightView;
    private TPFView centerView;


    //页面调暗
    public void backgroundAlpha(float bgAlpha) {
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = bgAlpha;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_control_tpf;
    }

    @Override
    public int setHeaderLayoutId() {
        return 0;
    }

    @Override
    public void act() {
        initView();
    }

    /**
     * Views and listeners are set up before the presenters start observing, because their
     * callbacks touch outline, body, the seek bars and the petal views. The final status query is
     * sent only when the device is both open and online.
     */
    void initView() {
        icgInfo = (ICGData) getIntent().getSerializableExtra("ob");
        back = findViewById(R.id.header_back);
        settings = findViewById(R.id.header_setting);
        title = findViewById(R.id.header_title);
        outline = findViewById(R.id.icg_control_outline);
        body = findViewById(R.id.icg_control_body);
        notice = findViewById(R.id.header_notice);
        topView = findViewById(R.id.tpf_view_top);
        topView.initTopPetal();
        leftView = findViewById(R.id.tpf_view_left);
        leftView.initLeftPetal();
        rightView = findViewById(R.id.tpf_view_right);
        rightView.initRightPetal();
        centerView = findViewById(R.id.tpf_view_center);
        centerView.initCenterPetal();

        on_off = findViewById(R.id.control_icg_on_off);
        on_off.setVisibility(View.GONE);
        st = findViewById(R.id.control_icg_strength);
        ct = findViewById(R.id.control_icg_ct);
        st.setOnSeekBarChangeListener(this);
        ct.setOnSeekBarChangeListener(this);
        on_off.setOnClickListener(this);
        back.setOnClickListener(this);
        settings.setOnClickListener(this);
        topView.setOnClickListener(this);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        centerView.setOnClickListener(this);

        // Each presenter is built on the same icgInfo passed in, attached to this activity as its
        // view, then started with observe; onDestroy disposes all three.
        controlPresenter = new ICGControlPresenter(icgInfo);
        controlPresenter.attachIBaseView(this);
        controlPresenter.observe();
        onOffPresenter = new ICGOnOffPresenter(icgInfo);
        onOffPresenter.attachIBaseView(this);
        onOffPresenter.observe();
        onlineOutlinePresenter = new ICGOnlineOutlinePresenter(icgInfo);
        onlineOutlinePresenter.attachIBaseView(this);
        onlineOutlinePresenter.observe();
        isHasNotice();
        // changeSwitch sets visibility and enables the seek bars, then changeStatus may disable ct
        // again for night mode, so this order must be kept.
        changeSwitch();
        changeStatus();
        Debug.E("onoff", icgInfo.isFlagIsOpen() + "");
        if (icgInfo.isFlagIsOpen() && icgInfo.isFlagIsOnline()) {
            sendData(ICGCmd.threeState(icgInfo.getICG_Address()));
        }
    }

    /**
     * Shows the update notice only when the stored entry for this light type has a non-empty
     * newversion that differs from the device's lightversion; a missing entry or an empty
     * newversion hides it.
     */
    private void isHasNotice() {
        updateEntryList = DBICGVersionManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGVersionDatas();
        if (updateEntryList.get(icgInfo.getLighttype()) == null || "".equals(updateEntryList.get(icgInfo.getLighttype()).getNewversion())) {
            notice.setVisibility(View.GONE);
        } else if (icgInfo.getLightversion().equals(updateEntryList.get(icgInfo.getLighttype()).getNewversion())) {
            notice.setVisibility(View.GONE);
        } else {
            notice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the three presenters started in initView.
        onlineOutlinePresenter.dispose();
        onOffPresenter.dispose();
        controlPresenter.dispose();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_setting:
                Intent intent = new Intent(ThreePatelsAct.this, ICGInfoAct.class);
                intent.putExtra("ob", icgInfo);
                // Request code 101 is matched in onActivityResult, which closes this screen when
                // the settings page reports a deletion.
                startActivityForResult(intent, 101);
                break;
            // Flips the open flag, updates the view through changeSwitch, then sends the matching
            // open/close command with "|" appended to the address.
            case R.id.control_icg_on_off:
                if (icgInfo.isFlagIsOpen()) {
                    icgInfo.setFlagIsOpen(false);
                    changeSwitch();
                    sendData(ICGCmd.openCloseICG(icgInfo.getICG_Address() + "|", "0"));
                } else {
                    icgInfo.setFlagIsOpen(true);
                    changeSwitch();
                    sendData(ICGCmd.openCloseICG(icgInfo.getICG_Address() + "|", "1"));
                }
                break;
            // Flips the first character of the petal string and keeps the other two, e.g. "010"
            // becomes "110". The open flag is then true unless the center is off and all petals
            // are "000". It must be set before changeStatus, which blanks everything when the flag
            // is false.
            case R.id.tpf_view_top:
                //top
                String top;
                if (icgInfo.getPetal_control().substring(0, 1).equals("0")) {
                    top = "1" + icgInfo.getPetal_control().substring(1, 3);
                } else {
                    top = "0" + icgInfo.getPetal_control().substring(1, 3);
                }
                icgInfo.setPetal_control(top);
                if (icgInfo.getLight_switch().equals("0") && icgInfo.getPetal_control().equals("000")) {
                    icgInfo.setFlagIsOpen(false);
                } else {
                    icgInfo.setFlagIsOpen(true);
                }
                changeSwitch();
                changeStatus();
                sendAction();
                break;
            // Same toggle on the middle character, e.g. "110" becomes "100", followed by the same
            // open-flag rule, redraw and send.
            case R.id.tpf_view_left:
                //left
                String left;
                if (icgInfo.getPetal_control().substring(1, 2).equals("0")) {
                    left = icgInfo.getPetal_control().substring(0, 1) + "1" + icgInfo.getPetal_control().substring(2, 3);
                } else {
                    left = icgInfo.getPetal_control().substring(0, 1) + "0" + icgInfo.getPetal_control().substring(2, 3);
                }
                icgInfo.setPetal_control(left);
                if (icgInfo.getLight_switch().equals("0") && icgInfo.getPetal_control().equals("000")) {
                    icgInfo.setFlagIsOpen(false);
                } else {
                    icgInfo.setFlagIsOpen(true);
                }
                changeSwitch();
                changeStatus();
                sendAction();
                break;
            // Same toggle on the last character, e.g. "100" becomes "101", followed by the same
            // open-flag rule, redraw and send.
            case R.id.tpf_view_right:
                //right
                String right;
                if (icgInfo.getPetal_control().substring(2, 3).equals("0")) {
                    right = icgInfo.getPetal_control().substring(0, 2) + "1";
                } else {
                    right = icgInfo.getPetal_control().substring(0, 2) + "0";
                }
                icgInfo.setPetal_control(right);
                if (icgInfo.getLight_switch().equals("0") && icgInfo.getPetal_control().equals("000")) {
                    icgInfo.setFlagIsOpen(false);
                } else {
                    icgInfo.setFlagIsOpen(true);
                }
                changeSwitch();
                changeStatus();
                sendAction();
                break;
            // Toggles the center switch between "1" and "0"; with petals at "000", turning the
            // center on yields night mode in changeStatus and mode "02" in sendAction.
            case R.id.tpf_view_center:
                //center
                if (icgInfo.getLight_switch().equals("1")) {
                    icgInfo.setLight_switch("0");
                } else {
                    icgInfo.setLight_switch("1");
                }
                if (icgInfo.getLight_switch().equals("0") && icgInfo.getPetal_control().equals("000")) {
                    icgInfo.setFlagIsOpen(false);
                } else {
                    icgInfo.setFlagIsOpen(true);
                }
                changeSwitch();
                changeStatus();
                sendAction();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the settings page with code 1111 and a true "del" extra closes this
        // screen; other results are ignored.
        if (requestCode == 101) {
            if (resultCode == 1111) {
                if (data.getBooleanExtra("del", false)) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean flag) {
        // Only user drags are handled here; changeStatus calls setProgress, which reports fromUser
        // as false, so a redraw does not trigger another send.
        if (flag) {
            changeSeekBar();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends once more on release, so a drag sends a command on each user step and again at the
        // end.
        changeSeekBar();
    }

    /**
     * Seek bar progress is 0-based while the stored levels are 1-based. With all petals off the
     * strength bar sets the night level as a two-digit string (progress 4 gives "05"); otherwise
     * it sets strength. The ct scale is stored in both cases, then the view is redrawn and the
     * state sent.
     */
    private void changeSeekBar() {
        int st1 = st.getProgress() + 1;
        int ct1 = ct.getProgress() + 1;
        if (icgInfo.getPetal_control().equals("000")) {
            icgInfo.setLight_night(String.format("%02d", st1));
        } else {
            icgInfo.setStrength(st1);
        }
        icgInfo.setCtscale(ct1);
        changeStatus();
        Debug.E("ST", st1 + "");
        Debug.E("cT", ct1 + "");
        sendAction();
    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onError() {

    }

    /**
     * Replaces the whole shared object with the presenter's data, unlike icgOnlineOutline and
     * icgData, which copy only flags into the existing object.
     */
    @Override
    public void icgControlData(ICGData icgInfo) {

        this.icgInfo = icgInfo;
        changeStatus();
    }

    @Override
    public void changeModeOnline() {

        changeSwitch();
    }

    @Override
    public void changeModeOutline() {

        changeSwitch();
    }

    @Override
    public void icgOnlineOutline(ICGData icgInfo) {
        // Copies only the online flag; the other fields keep the values the user set.
        this.icgInfo.setFlagIsOnline(icgInfo.isFlagIsOnline());
        changeStatus();
    }

    @Override
    public void hasNoICGData() {

        // Closes the screen when the presenter reports that there is no data for this device.
        finish();
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void icgOnline() {

        changeSwitch();
    }

    @Override
    public void icgOutline() {

        changeSwitch();
    }

    @Override
    public void icgData(ICGData icgInfo) {
        // Copies the open, online and switching flags but leaves the petal and center values
        // untouched; changeStatus will still blank those if the open flag is now false.
        this.icgInfo.setFlagIsOpen(icgInfo.isFlagIsOpen());
        this.icgInfo.setFlagIsOnline(icgInfo.isFlagIsOnline());
        this.icgInfo.setFlagIsSwitching(icgInfo.isFlagIsSwitching());
        changeStatus();
    }

    @Override
    public void changeIcgOnOffOnline() {

        changeSwitch();
    }

    @Override
    public void changeIcgOnOffOutline() {

        changeSwitch();
    }

    /**
     * Offline shows only the outline view. Online shows the body, then marks the on/off image
     * selected and enables both seek bars only when the device is open; when closed it fades the
     * window to 0.5 and disables both bars.
     */
    private void changeSwitch() {
        if (!icgInfo.isFlagIsOnline()) {
            outline.setVisibility(View.VISIBLE);
            body.setVisibility(View.GONE);
        } else {
            body.setVisibility(View.VISIBLE);
            outline.setVisibility(View.GONE);
            if (icgInfo.isFlagIsOpen()) {
                on_off.setSelected(true);
                backgroundAlpha(1f);
                st.setEnabled(true);
                ct.setEnabled(true);
            } else {
                on_off.setSelected(false);
                backgroundAlpha(0.5f);
                st.setEnabled(false);
                ct.setEnabled(false);
            }
        }
    }

    /**
     * A closed device has its center forced to "0" and its petals to "000" before anything is
     * drawn, which keeps the screen consistent with the open flag.
     */
    private void changeStatus() {

        if (!icgInfo.isFlagIsOpen()) {
            icgInfo.setLight_switch("0");
            icgInfo.setPetal_control("000");
        }
        // The night level is a two-digit string: "05" is read from its second character as 5,
        // while "10" is parsed whole as 10.
        int night;
        if (icgInfo.getLight_night().startsWith("0")) {
            night = Integer.parseInt(icgInfo.getLight_night().substring(1, 2));
        } else {
            night = Integer.parseInt(icgInfo.getLight_night());
        }
        Debug.E("NIGHT", night + "");
        String pet = icgInfo.getPetal_control();
        String top = pet.substring(0, 1);
        String left = pet.substring(1, 2);
        String right = pet.substring(2, 3);
        // A petal that is off is drawn with getRealSt(0) and getRealCt(0), which fall through to
        // the defaults 60 and "#ffffff"; a petal that is on uses the current strength and ct
        // scale.
        if (top.equals("0")) {
            topView.changeColor(getRealSt(0), getRealCt(0));
        } else {
            topView.changeColor(getRealSt(icgInfo.getStrength()), getRealCt(icgInfo.getCtscale()));
        }
        if (left.equals("0")) {
            leftView.changeColor(getRealSt(0), getRealCt(0));
        } else {
            leftView.changeColor(getRealSt(icgInfo.getStrength()), getRealCt(icgInfo.getCtscale()));
        }
        if (right.equals("0")) {
            rightView.changeColor(getRealSt(0), getRealCt(0));
        } else {
            rightView.changeColor(getRealSt(icgInfo.getStrength()), getRealCt(icgInfo.getCtscale()));
        }
        Debug.E("ICGINFO", "light" + icgInfo.getLight_night() + "petal" + pet + "st" + icgInfo.getStrength() + "CT" + icgInfo.getCtscale());
        // Night mode, where only the center is on: the strength bar shows the night level, the ct
        // bar is pinned at progress 6 (scale 7) and disabled, and the center is drawn with scale
        // 7. For night "05" the strength bar shows progress 4.
        if (pet.equals("000") && icgInfo.getLight_switch().equals("1")) {
            st.setProgress(night - 1);
            ct.setProgress(6);
            ct.setEnabled(false);
            centerView.changeColor(getRealSt(night), getRealCt(7));
        } else {
            // Otherwise the bars mirror strength and ct scale, ct is usable only while the device
            // is open, and the center is drawn blank when its switch is "0".
            st.setProgress(icgInfo.getStrength() - 1);
            ct.setProgress(icgInfo.getCtscale() - 1);
            ct.setEnabled(icgInfo.isFlagIsOpen());
            if (icgInfo.getLight_switch().equals("0")) {
                centerView.changeColor(getRealSt(0), getRealCt(0));
            } else {
                centerView.changeColor(getRealSt(icgInfo.getStrength()), getRealCt(icgInfo.getCtscale()));
            }

        }
    }

    /**
     * Mode is "00" when everything is off, "02" when only the center is on, and "04" when any
     * petal is on. The ct scale is sent inverted as 11 minus the stored value, so scale 1 goes out
     * as 10 and scale 10 as 1.
     */
    private void sendAction() {
        String mode;
        if (icgInfo.getPetal_control().equals("000") && icgInfo.getLight_switch().equals("0")) {
            mode = "00";
        } else {
            if (icgInfo.getPetal_control().equals("000") && icgInfo.getLight_switch().equals("1")) {
                mode = "02";
            } else {
                mode = "04";
            }
        }
        sendData(ICGCmd.changeThreeLight(icgInfo.getICG_Address(), icgInfo.getLight_switch(), mode, icgInfo.getLight_night(), icgInfo.getPetal_control(), icgInfo.getStrength(), 11 - icgInfo.getCtscale(), ICGData.getR() + ICGData.getG() + ICGData.getB(), "1"));
    }


    /**
     * Maps levels 1 to 10 onto 90 to 180 in steps of 10, e.g. level 3 gives 110; any other value,
     * including the 0 used for a part that is off, gives 60.
     */
    private int getRealSt(int current) {
        int resId = 60;
        switch (current) {
            case 1:
                resId = 90;
                break;
            case 2:
                resId = 100;
                break;
            case 3:
                resId = 110;
                break;
            case 4:
                resId = 120;
                break;
            case 5:
                resId = 130;
                break;
            case 6:
                resId = 140;
                break;
            case 7:
                resId = 150;
                break;
            case 8:
                resId = 160;
                break;
            case 9:
                resId = 170;
                break;
            case 10:
                resId = 180;
                break;
        }
        return resId;
    }

    /**
     * Maps scales 1 to 10 onto fixed hex color strings; scale 1 and any value outside 1 to 10,
     * such as 0, give "#ffffff".
     */
    private String getRealCt(int current) {
        String resId = "#ffffff";
        switch (current) {
            case 1:
                resId = "#ffffff";
                break;
            case 2:
                resId = "#fbf6e7";
                break;
            case 3:
                resId = "#fbedcf";
                break;
            case 4:
                resId = "#f2e3b7";
                break;
            case 5:
                resId = "#edda9f";
                break;
            case 6:
                resId = "#e9d188";
                break;
            case 7:
                resId = "#e4c870";
                break;
            case 8:
                resId = "#e0be58";
                break;
            case 9:
                resId = "#dbb540";
                break;
            case 10:
                resId = "#d7ac28";
                break;
        }
        return resId;
    }
}
