/*
 * Runs the control screen for one ICG light, whose ICGData arrives through the "ob" intent extra.
 * act() binds the views, then attaches four presenters that call back into this activity. The
 * on/off, online/offline and data callbacks swap in a new icgInfo and refresh the visible panel.
 * Mode taps and seek-bar moves write strength, colour temperature and mode into icgInfo and send
 * an ICGCmd command through sendData. setModeUI later reads that same icgInfo back to highlight a
 * mode and position the bars, so icgInfo is the shared state between outgoing commands and the UI.
 */
package com.welnelor.led.ui.project.icg.control;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.cmd.client2server.light.ICGCmd;
import com.welnelor.led.common.LightConstant;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.data.icg.UpdateData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBICGVersionManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.project.theme.interfaces.IThemeChangeBaseView;
import com.welnelor.led.mvp.project.theme.presenter.ThemeChangePresenter;
import com.welnelor.led.mvp.socket.server.project.icg.interfaces.IICGControlBaseView;
import com.welnelor.led.mvp.socket.server.project.icg.interfaces.IICGOnOffBaseView;
import com.welnelor.led.mvp.socket.server.project.icg.interfaces.IICGOnlineOfflineBaseView;
import com.welnelor.led.mvp.socket.server.project.icg.presenter.ICGControlPresenter;
import com.welnelor.led.mvp.socket.server.project.icg.presenter.ICGOnOffPresenter;
import com.welnelor.led.mvp.socket.server.project.icg.presenter.ICGOnlineOutlinePresenter;
import com.welnelor.led.ui.project.icg.setting.ICGInfoAct;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControlICGAct extends BaseAct implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IICGOnOffBaseView, IICGControlBaseView, IICGOnlineOfflineBaseView, IThemeChangeBaseView {

    AutoLinearLayout back, mode_all_night, mode_light_night, mode_sleep, mode_dinner, mode_reading, mode_tv;
    TextView title, notice;
    View outline;
    AutoRelativeLayout body;
    SeekBar strength, ct;
    /**
     * Holds the mode icon that is currently selected, or null when none is. Each selection path
     * clears the previous icon's selected state before replacing it, so at most one icon stays
     * highlighted.
     */
    ImageView setting, all_light, light_night, sleep, dinner, reading, tv, on_off, current_mode_view;
    private ICGData icgInfo;
    /**
     * Holds "1" or "0" as the last known on/off state that the switch button toggles. It starts
     * empty, so a tap before changeSwitch has run takes the else branch and sends "1".
     */
    private String light_status = "";

    ICGOnlineOutlinePresenter onlineOutlinePresenter;
    ICGOnOffPresenter onOffPresenter;
    ICGControlPresenter controlPresenter;
    ThemeChangePresenter changePresenter;

    /**
     * Maps a light type to its UpdateData and is reloaded from the version table on every init().
     * The notice badge is driven from it.
     */
    private Map<String, UpdateData> updateEntryList = new HashMap<String, UpdateData>();

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    /**
     * Changes the alpha of the whole activity window and sets FLAG_DIM_BEHIND. changeSwitch uses
     * 1.0 when the light is on and 0.5 when it is off.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public int setHeaderLayoutId() {
        return 0;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_control_icg;
    }

    @Override
    public void act() {
        // Every later step dereferences icgInfo, so the activity relies on the caller always
        // passing an ICGData under "ob".
        icgInfo = (ICGData) getIntent().getSerializableExtra("ob");
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        setting = (ImageView) findViewById(R.id.header_setting);
        title = (TextView) findViewById(R.id.header_title);
        outline = findViewById(R.id.icg_control_outline);
        body = (AutoRelativeLayout) findViewById(R.id.icg_control_body);
        notice = (TextView) findViewById(R.id.header_notice);

        mode_all_night = (AutoLinearLayout) findViewById(R.id.control_icg_all_light);
        mode_light_night = (AutoLinearLayout) findViewById(R.id.control_icg_light_night);
        mode_sleep = (AutoLinearLayout) findViewById(R.id.control_icg_sleep);
        mode_dinner = (AutoLinearLayout) findViewById(R.id.control_icg_dinner);
        mode_reading = (AutoLinearLayout) findViewById(R.id.control_icg_reading);
        mode_tv = (AutoLinearLayout) findViewById(R.id.control_icg_tv);
        all_light = (ImageView) findViewById(R.id.all_light_img);
        light_night = (ImageView) findViewById(R.id.light_night_img);
        sleep = (ImageView) findViewById(R.id.sleep_img);
        dinner = (ImageView) findViewById(R.id.dinner_img);
        reading = (ImageView) findViewById(R.id.reading_img);
        tv = (ImageView) findViewById(R.id.tv_img);
        on_off = (ImageView) findViewById(R.id.control_icg_on_off);

        strength = (SeekBar) findViewById(R.id.control_icg_strength);
        ct = (SeekBar) findViewById(R.id.control_icg_ct);

        // The theme presenter only drives changeBG, which reapplies the configured theme
        // background.
        changePresenter = new ThemeChangePresenter();
        changePresenter.attachIBaseView(this);
        changePresenter.observe();

        // All three device presenters are built with the same starting icgInfo and are disposed
        // together in onDestroy. Their callbacks may later replace the icgInfo field with a
        // different object.
        onOffPresenter = new ICGOnOffPresenter(icgInfo);
        controlPresenter = new ICGControlPresenter(icgInfo);
        onlineOutlinePresenter = new ICGOnlineOutlinePresenter(icgInfo);
        onOffPresenter.attachIBaseView(this);
        controlPresenter.attachIBaseView(this);
        onlineOutlinePresenter.attachIBaseView(this);
        onOffPresenter.observe();
        controlPresenter.observe();
        onlineOutlinePresenter.observe();

        back.setOnClickListener(this);
        setting.setOnClickListener(this);
        all_light.setOnClickListener(this);
        light_night.setOnClickListener(this);
        sleep.setOnClickListener(this);
        dinner.setOnClickListener(this);
        reading.setOnClickListener(this);
        tv.setOnClickListener(this);
        on_off.setOnClickListener(this);

        strength.setOnSeekBarChangeListener(this);
        ct.setOnSeekBarChangeListener(this);


        // An open, online device with no stored mode is given mode "04". With that default,
        // setModeUI can still match a preset from strength and colour temperature instead of
        // falling through on an empty mode.
        if (icgInfo.isFlagIsOpen() && icgInfo.isFlagIsOnline() && TextUtils.isEmpty(icgInfo.getMode())) {
            icgInfo.setMode("04");
        }
        // Asks the device for its current state only when it is both open and online, so an
        // offline or closed light gets no state request on entry.
        if (icgInfo.isFlagIsOpen() && icgInfo.isFlagIsOnline()) {
            sendData(ICGCmd.lightState(icgInfo.getICG_Address()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the panels and the update notice each time the screen returns, for example
        // after ICGInfoAct closes.
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_setting:
                Intent intent = new Intent(this, ICGInfoAct.class);
                intent.putExtra("ob", icgInfo);
                // Request code 101 is matched in onActivityResult, so both places must change
                // together.
                startActivityForResult(intent, 101);
                break;
            case R.id.all_light_img:
                clickChangeMode(all_light);
                break;
            case R.id.light_night_img:
                clickChangeMode(light_night);
                break;
            case R.id.sleep_img:
                clickChangeMode(sleep);
                break;
            case R.id.dinner_img:
                clickChangeMode(dinner);
                break;
            case R.id.reading_img:
                clickChangeMode(reading);
                break;
            case R.id.tv_img:
                clickChangeMode(tv);
                break;
            case R.id.control_icg_on_off:
                // Copies the current mode, strength, colour scale, night-light and petal values
                // into the stored list before toggling. The whole list is written back once for
                // each entry whose address matches; with no match, nothing is written.
                List<ICGData> icgDatas = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID);
                for (int i = 0; i < icgDatas.size(); i++) {
                    if (icgDatas.get(i).getICG_Address().equals(icgInfo.getICG_Address())) {
                        ICGData mDevice = icgDatas.get(i);
                        mDevice.setLamp_mode(icgInfo.getLamp_mode());
                        mDevice.setStrength(icgInfo.getStrength());
                        mDevice.setCtscale(icgInfo.getCtscale());
                        mDevice.setMode(icgInfo.getMode());
                        mDevice.setLight_night(icgInfo.getLight_night());
                        mDevice.setPetal_control(icgInfo.getPetal_control());
                        DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateICGData(PersonInfo.UID, icgDatas);
                    }
                }
                // Flips light_status and sends the new value. The UI itself is not changed here;
                // it is left to the presenters' on/off callbacks.
                if (light_status.equals("1")) {
                    light_status = "0";
                    sendData(ICGCmd.openCloseICG(icgInfo.getICG_Address() + "|", light_status));
                } else {
                    light_status = "1";
                    sendData(ICGCmd.openCloseICG(icgInfo.getICG_Address() + "|", light_status));
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags send commands. The setProgress calls in setModeUI, clickChangeMode and
        // changeSwitch also reach this listener with fromUser false, so they cannot loop back into
        // changeSeekBar.
        if (fromUser) {
            changeSeekBar("0");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends a final command with flag "1" when the drag ends, while each intermediate move
        // during the drag sends flag "0".
        changeSeekBar("1");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only when ICGInfoAct returns result code 1111 with "del" set to true. Any other
        // result leaves this screen open.
        if (requestCode == 101 && resultCode == 1111) {
            boolean del = data.getBooleanExtra("del", false);
            if (del) {
                finish();
            }
        }
    }

    @Override
    public void icgControlData(ICGData data) {
        // Replaces the whole icgInfo reference, so later reads in changeSwitch and setModeUI use
        // the presenter's object, not the one from the intent.
        icgInfo = data;
    }

    @Override
    public void changeModeOnline() {
        // changeModeOnline, changeModeOutline, changeIcgOnOffOnline and changeIcgOnOffOutline all
        // rerun changeSwitch with the device's current open flag. Switching panels therefore also
        // refreshes the enabled state, dimming and mode highlight.
        outline.setVisibility(View.GONE);
        body.setVisibility(View.VISIBLE);
        changeSwitch(icgInfo.isFlagIsOpen());
    }

    @Override
    public void changeModeOutline() {
        outline.setVisibility(View.VISIBLE);
        body.setVisibility(View.GONE);
        changeSwitch(icgInfo.isFlagIsOpen());
    }

    @Override
    public void icgOnlineOutline(ICGData data) {
        Debug.E("icg data", "fuck  " + data);
        // Like icgData and icgControlData, this only swaps icgInfo. Nothing is redrawn until a
        // visibility callback or onResume runs.
        icgInfo = data;
    }

    @Override
    public void hasNoICGData() {
        // Closes the screen when the presenter reports that there is no data for this device.
        finish();
    }

    @Override
    public void icgOnline() {
        body.setVisibility(View.VISIBLE);
        outline.setVisibility(View.GONE);
    }

    @Override
    public void icgOutline() {
        body.setVisibility(View.GONE);
        outline.setVisibility(View.VISIBLE);
    }

    @Override
    public void icgData(ICGData data) {
        Debug.E("icg data", "" + data);
        Debug.E("icg data", "" + icgInfo);
        icgInfo = data;
    }

    @Override
    public void changeIcgOnOffOnline() {
        body.setVisibility(View.VISIBLE);
        outline.setVisibility(View.GONE);
        changeSwitch(icgInfo.isFlagIsOpen());
    }

    @Override
    public void changeIcgOnOffOutline() {
        body.setVisibility(View.GONE);
        outline.setVisibility(View.VISIBLE);
        changeSwitch(icgInfo.isFlagIsOpen());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes all four presenters that act() attached, so no callback reaches the views after
        // they are gone.
        onlineOutlinePresenter.dispose();
        onOffPresenter.dispose();
        controlPresenter.dispose();
        changePresenter.dispose();
    }

    void init() {
        // Shows only the offline panel when the device is offline, and skips changeSwitch so the
        // controls keep their previous state.
        if (!icgInfo.isFlagIsOnline()) {
            outline.setVisibility(View.VISIBLE);
            body.setVisibility(View.GONE);
        } else {
            body.setVisibility(View.VISIBLE);
            outline.setVisibility(View.GONE);
            changeSwitch(icgInfo.isFlagIsOpen());
        }

        updateEntryList = DBICGVersionManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGVersionDatas();
        // The badge stays hidden when the type has no entry or its newversion is empty. It is
        // shown only when newversion differs from the device's lightversion; for example, device
        // "1.0" against newversion "1.1" shows it.
        if (updateEntryList.get(icgInfo.getLighttype()) == null || "".equals(updateEntryList.get(icgInfo.getLighttype()).getNewversion())) {
            notice.setVisibility(View.GONE);
        } else {
            if (icgInfo.getLightversion().equals(updateEntryList.get(icgInfo.getLighttype()).getNewversion())) {
                notice.setVisibility(View.GONE);
            } else {
                notice.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets both the controls and light_status from the open flag. When on, it enables the mode
     * icons and bars, restores full window alpha and lets setModeUI pick the highlight.
     */
    private void changeSwitch(boolean istrue) {

        if (istrue) {
            setClickable(true);
            light_status = "1";
            backgroundAlpha((float) 1.0);
            on_off.setSelected(true);
            setModeUI();
        } else {
            setClickable(false);
            // The off path also writes false into icgInfo. It clears any highlight and zeroes both
            // bars, and these programmatic setProgress calls send no command.
            icgInfo.setFlagIsOpen(false);
            light_status = "0";
            backgroundAlpha(0.5f);
            if (current_mode_view != null)
                current_mode_view.setSelected(false);
            current_mode_view = null;
            on_off.setSelected(false);
            strength.setProgress(0);
            ct.setProgress(0);
        }
    }


    /**
     * Highlights the tapped icon and applies that preset's strength and colour-temperature pair
     * from LightConstant. It records the pair in icgInfo and sends a command for the preset.
     */
    private void clickChangeMode(ImageView img) {
        int strengths = 0;
        int cts = 0;
        if (current_mode_view != null)
            current_mode_view.setSelected(false);
        img.setSelected(true);
        current_mode_view = img;
        // all_light, dinner, reading and tv send changeLight with mode "04" and the preset pair.
        // light_night and sleep instead send changeMode with "02" or "01".
        if (img == all_light) {
            strengths = LightConstant.CONTROL_ALL_LIGHT[0];
            cts = LightConstant.CONTROL_ALL_LIGHT[1];

            rememberIcgStatus("04", strengths, cts);

            // The colour argument is built from ICGData's static getR, getG and getB joined with
            // +, with flag "1".
            sendData(ICGCmd.changeLight(icgInfo.getICG_Address() + "|", strengths, cts, ICGData.getR() + ICGData.getG() + ICGData.getB(), "1"));
        } else if (img == light_night) {
            strengths = LightConstant.CONTROL_NIGHT_LIGHT[0];
            cts = LightConstant.CONTROL_NIGHT_LIGHT[1];

            rememberIcgStatus("02", strengths, cts);
            sendData(ICGCmd.changeMode(icgInfo.getICG_Address() + "|", "02"));
        } else if (img == sleep) {
            strengths = LightConstant.CONTROL_SLEEP_LIGHT[0];
            cts = LightConstant.CONTROL_SLEEP_LIGHT[1];

            rememberIcgStatus("01", strengths, cts);
            sendData(ICGCmd.changeMode(icgInfo.getICG_Address() + "|", "01"));
        } else if (img == dinner) {
            strengths = LightConstant.CONTROL_DINNER_LIGHT[0];
            cts = LightConstant.CONTROL_DINNER_LIGHT[1];

            rememberIcgStatus("04", strengths, cts);
            sendData(ICGCmd.changeLight(icgInfo.getICG_Address() + "|", strengths, cts, ICGData.getR() + ICGData.getG() + ICGData.getB(), "1"));
        } else if (img == reading) {
            strengths = LightConstant.CONTROL_READ_LIGHT[0];
            cts = LightConstant.CONTROL_READ_LIGHT[1];

            rememberIcgStatus("04", strengths, cts);
            sendData(ICGCmd.changeLight(icgInfo.getICG_Address() + "|", strengths, cts, ICGData.getR() + ICGData.getG() + ICGData.getB(), "1"));
        } else if (img == tv) {
            strengths = LightConstant.CONTROL_TV_LIGHT[0];
            cts = LightConstant.CONTROL_TV_LIGHT[1];

            icgInfo.setMode("04");
            rememberIcgStatus("04", strengths, cts);
            sendData(ICGCmd.changeLight(icgInfo.getICG_Address() + "|", strengths, cts, ICGData.getR() + ICGData.getG() + ICGData.getB(), "1"));
        }

        // Converts the model values back to bar positions with the inverse of changeSeekBar. For
        // example, strength 6 gives progress 5, and colour scale 1 gives ct progress 9.
        strength.setProgress(strengths - 1);
        ct.setProgress(10 - cts);
    }

    /**
     * Chooses the highlighted mode from icgInfo and then positions both bars from its strength and
     * colour scale.
     */
    private void setModeUI() {

        int currct = icgInfo.getCtscale();
        int currstr = icgInfo.getStrength();
        // preset modes are recognised from their strength / colour-temperature pair
        String str = (!"02".equals(icgInfo.getMode()) && !"00".equals(icgInfo.getMode()) && !"01".equals(icgInfo.getMode())) ? (currstr == 10 && currct == 7) ? "90" : (currstr == 6 && currct == 1) ? "95" : (currstr == 10 && currct == 10) ? "96" : (currstr == 2 && currct == 1) ? "97" : icgInfo.getMode() : icgInfo.getMode();
        Debug.E("Light status", str + " " + icgInfo);
        // Modes "02", "00" and "01" are used as they are. Any other mode, including null, is
        // checked against the pairs. For example, mode "04" with strength 10 and colour scale 7
        // becomes "90" and selects all_light, while mode "04" with 5 and 3 stays "04" and falls to
        // default, so nothing is highlighted.
        switch (str == null ? "" : str) {
            case "90":
                if (current_mode_view != null)
                    current_mode_view.setSelected(false);
                all_light.setSelected(true);
                current_mode_view = all_light;
                break;
            case "95":
                if (current_mode_view != null)
                    current_mode_view.setSelected(false);
                dinner.setSelected(true);
                current_mode_view = dinner;
                break;
            case "96":
                if (current_mode_view != null)
                    current_mode_view.setSelected(false);
                reading.setSelected(true);
                current_mode_view = reading;
                break;
            case "97":
                if (current_mode_view != null)
                    current_mode_view.setSelected(false);
                tv.setSelected(true);
                current_mode_view = tv;
                break;
            // The "02" branch also overwrites icgInfo with strength 1 and colour scale 10, which
            // puts the strength bar at 0 and the ct bar at 0.
            case "02":
                if (current_mode_view != null)
                    current_mode_view.setSelected(false);
                light_night.setSelected(true);
                current_mode_view = light_night;
                icgInfo.setStrength(1);
                icgInfo.setCtscale(10);
                strength.setProgress(icgInfo.getStrength() - 1);
                ct.setProgress(10 - icgInfo.getCtscale());
                break;
            case "01":
                if (current_mode_view != null)
                    current_mode_view.setSelected(false);
                sleep.setSelected(true);
                current_mode_view = sleep;
                strength.setProgress(icgInfo.getStrength() - 1);
                ct.setProgress(10 - icgInfo.getCtscale());
                break;
            default:
                if (current_mode_view != null)
                    current_mode_view.setSelected(false);
                current_mode_view = null;
                break;
        }

        // These final setProgress calls apply to every branch, so the bars always follow icgInfo
        // whichever mode is chosen.
        strength.setProgress(icgInfo.getStrength() - 1);
        ct.setProgress(10 - icgInfo.getCtscale());
    }

    /**
     * Enables or disables every mode icon and both bars together. The on/off button and header are
     * left untouched, so the light can still be switched on while the controls are disabled.
     */
    private void setClickable(boolean istrue) {
        all_light.setEnabled(istrue);
        sleep.setEnabled(istrue);
        light_night.setEnabled(istrue);
        dinner.setEnabled(istrue);
        reading.setEnabled(istrue);
        tv.setEnabled(istrue);
        strength.setEnabled(istrue);
        ct.setEnabled(istrue);
    }

    /**
     * Turns the two bar positions into a custom mode "04" and sends it at once. The flag is "0"
     * while dragging and "1" on release.
     */
    private void changeSeekBar(String flag) {
        // Strength is progress + 1 and colour scale is 10 - progress. For example, strength
        // progress 4 with ct progress 3 gives strength 5 and colour scale 7.
        int strengths = strength.getProgress() + 1;
        int cts = 10 - ct.getProgress();
        Debug.E("change seek bar", "11111111111111111");
        icgInfo.setStrength(strengths);
        icgInfo.setCtscale(cts);
        icgInfo.setMode("04");
        // setModeUI runs after the new pair is stored, so a drag that lands on a preset pair
        // highlights that preset's icon, for example 10 with 10 highlights reading.
        setModeUI();
        rememberIcgStatus("04", strengths, cts);
        sendData(ICGCmd.changeLight(icgInfo.getICG_Address() + "|", strengths, cts, ICGData.getR() + ICGData.getG() + ICGData.getB(), flag));
    }

    /**
     * Only updates the in-memory icgInfo. The values reach the database solely through the on/off
     * handler.
     */
    private void rememberIcgStatus(String mode, int strength, int ct) {
        icgInfo.setMode(mode);
        icgInfo.setStrength(strength);
        icgInfo.setCtscale(ct);
    }

    @Override
    public void changeBG() {
        // Reapplies the configured theme to the activity's background when the theme presenter
        // reports a change.
        setBackground(WelneLorConfig.getTheme(this));
    }

    @Override
    public void changeBGBitmap(Bitmap bitmap) {
        // NOTHING ^_^
    }

    @Override
    public void onPrepare() {
        // NOTHING ^_^
    }

    @Override
    public void onSuccess(Object data) {
        // NOTHING ^_^
    }

    @Override
    public void onError() {
        // NOTHING ^_^
    }
}
