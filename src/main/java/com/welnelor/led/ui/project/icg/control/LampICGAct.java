/*
 * Shows and controls a two-part lamp with a top area and a bottom area, and sends each change to
 * the device over the socket connection. The activity keeps one shared ICGData object. Touch
 * handlers edit its fields, redraw the two areas through changeTopColor and changeBottomColor,
 * sync the mode buttons and online panel through changeSwitch, then call sendAction to transmit
 * the full state. Three presenters are built on the same object in act and push device updates
 * back through the view callbacks. A repeating timer animates the bottom colour in dynamic mode
 * and must be cancelled on destroy.
 */
package com.welnelor.led.ui.project.icg.control;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.welnelor.led.ui.project.icg.setting.ICGInfoAct;
import com.welnelor.led.utils.RxTimerUtil;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements the three presenter view interfaces so that device pushes for control data, on/off
 * state and online state all land in this one activity.
 */
public class LampICGAct extends BaseSkinAct implements View.OnClickListener,
        IICGOnOffBaseView, IICGControlBaseView, IICGOnlineOfflineBaseView {
    static {
        // Loads the native library that provides hsvToRgb; the static block runs before any
        // instance can call it.
        System.loadLibrary("native-lib");
    }

    /**
     * Maps a light type to its version entry, filled from the database by isHasNotice.
     */
    Map<String, UpdateData> updateEntryList = new HashMap<>();

    /**
     * Shared mutable lamp state: set from the "ob" extra in act, edited by every touch handler and
     * read by sendAction.
     */
    ICGData                           icgInfo;
    ICGControlPresenter               controlPresenter;
    ICGOnOffPresenter                 onOffPresenter;
    ICGOnlineOutlinePresenter         onlineOutlinePresenter;
    AutoLinearLayout back;
    ImageView setting;
    TextView  title;
    View      outline;
    RelativeLayout body;
    TextView       notice;
    ImageView mode_1;
    ImageView mode_2;

    ImageView lamp_top_area;
    ImageView lamp_bottom_area;
    View topView;
    View bottomView;

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    /**
     * Sets the window alpha and dims what lies behind it; changeSwitch passes 1 when the lamp is
     * open and 0.5 when it is closed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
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
                startActivityForResult(intent, 101);
                break;
            case R.id.mode_1_iv:
                // Tapping a mode button toggles that mode on or off. Turning a mode on also resets
                // strength to 10.
                if (icgInfo.getLamp_mode().equals("01")) {
                    icgInfo.setLamp_mode("00");
                } else {
                    icgInfo.setLamp_mode("01");
                    icgInfo.setStrength(10);
                }
                // Any mode button tap turns the bottom area off by setting the first mode
                // character to "0", keeping the second. For example, mode "12" with lamp mode "00"
                // becomes lamp mode "01", strength 10 and mode "02".
                if (icgInfo.getMode().startsWith("1")) {
                    icgInfo.setMode("0" + icgInfo.getMode().substring(1));
                }
                // Redraws both areas before changeSwitch syncs the button selection, then sends
                // the new state.
                changeStatus();
                changeSwitch();
                sendAction();
                break;
            case R.id.mode_2_iv:
                if (icgInfo.getLamp_mode().equals("02")) {
                    icgInfo.setLamp_mode("00");
                } else {
                    icgInfo.setLamp_mode("02");
                    icgInfo.setStrength(10);
                }
                if (icgInfo.getMode().startsWith("1")) {
                    icgInfo.setMode("0" + icgInfo.getMode().substring(1));
                }
                changeStatus();
                changeSwitch();
                sendAction();
                break;
            default:
                break;
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    @Override
    public void act() {
        // The ICGData extra is required here; every later handler dereferences icgInfo without a
        // null check.
        icgInfo = (ICGData) getIntent().getSerializableExtra("ob");
        back = findViewById(R.id.header_back);
        setting = findViewById(R.id.header_setting);
        title = findViewById(R.id.header_title);
        outline = findViewById(R.id.icg_control_outline);
        body = findViewById(R.id.icg_control_body);
        notice = findViewById(R.id.header_notice);
        mode_1 = findViewById(R.id.mode_1_iv);
        mode_2 = findViewById(R.id.mode_2_iv);


        back.setOnClickListener(this);
        setting.setOnClickListener(this);
        mode_1.setOnClickListener(this);
        mode_2.setOnClickListener(this);
        lamp_top_area = findViewById(R.id.lamp_top_area);
        lamp_bottom_area = findViewById(R.id.lamp_bottom_area);
        topView = findViewById(R.id.lamp_top);
        bottomView = findViewById(R.id.lamp_bottom);

        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When open, a tap cycles strength 10 to 5 to 2 to 10; any other value is left
                // unchanged. Lamp mode "99" skips the cycle, so a tap in that state relights the
                // top at its existing strength.
                if (icgInfo.isFlagIsOpen()) {
                    if (!icgInfo.getLamp_mode().equals("99")) {
                        int strength1 = icgInfo.getStrength();
                        if (strength1 == 10) {
                            strength1 = 5;
                        } else if (strength1 == 5) {
                            strength1 = 2;
                        } else if (strength1 == 2) {
                            strength1 = 10;
                        }
                        icgInfo.setStrength(strength1);
                    }
                    // Every tap clears mode 01/02 and the "99" state, and changeTopColor then
                    // shows the strength image.
                    icgInfo.setLamp_mode("00");
                } else {
                    // Opening a closed lamp also redraws the bottom, because changeBottomColor
                    // clears the bottom colour whenever the lamp is closed.
                    icgInfo.setLamp_mode("00");
                    icgInfo.setFlagIsOpen(true);
                    changeBottomColor();
                }
                mode_1.setSelected(false);
                mode_2.setSelected(false);
                changeTopColor();
                changeSwitch();
                sendAction();
            }
        });

        topView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press toggles the top between "99", drawn as lamp_st_99, and "00".
                if (icgInfo.isFlagIsOpen()) {
                    if (!icgInfo.getLamp_mode().equals("99")) {
                        icgInfo.setLamp_mode("99");
                    }else {
                        icgInfo.setLamp_mode("00");

                    }
                    // If the top has just become "99" and the bottom mode starts with "0", neither
                    // area is lit, so the whole lamp is marked closed.
                    if (icgInfo.getLamp_mode().equals("99") && icgInfo.getMode().startsWith("0")) {
                        icgInfo.setFlagIsOpen(false);
                    }
                } else {
                    icgInfo.setLamp_mode("00");
                    icgInfo.setFlagIsOpen(true);
                    changeBottomColor();
                }
                mode_1.setSelected(false);
                mode_2.setSelected(false);
                changeTopColor();
                changeSwitch();
                sendAction();
                // Returning true consumes the long press, so the plain click handler does not also
                // run.
                return true;
            }
        });
        bottomView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // When open, a bottom tap keeps the top's "99" state but drops lamp modes 01/02 to
                // "00".
                if (icgInfo.isFlagIsOpen()) {
                    if (!icgInfo.getLamp_mode().equals("99")) {
                        icgInfo.setLamp_mode("00");
                    }
                    // Mode cycling: "0x" turns on as "1x", "11" becomes "12", and any other mode
                    // starting with "1" becomes "11". Switching on into "11" resets the hue string
                    // to "0000", so the colour cycle restarts from hue 0.
                    if (icgInfo.getMode().startsWith("0")) {
                        icgInfo.setMode("1" + icgInfo.getMode().substring(1));
                        if (icgInfo.getMode().endsWith("1")) {
                            icgInfo.setLamp_hsv("0000");
                            Debug.E("hsv11111", icgInfo.getLamp_hsv() + "设置");
                        }
                    } else if (icgInfo.getMode().equals("11")) {
                        icgInfo.setMode("12");
                    } else {
                        icgInfo.setMode("11");
                    }
                } else {

                    // When closed, the bottom turns on with its second mode character kept, and
                    // dynamic mode restarts from hue 0.
                    if (icgInfo.getMode().endsWith("1")) {//重新开灯的动态
                        icgInfo.setLamp_hsv("0000");
                        Debug.E("hsv11111", icgInfo.getLamp_hsv() + "设置");
                    }
                    icgInfo.setMode("1" + icgInfo.getMode().substring(1));

                    if (icgInfo.getMode().endsWith("1")) {
                        icgInfo.setLamp_hsv("0000");
                        Debug.E("hsv11111", icgInfo.getLamp_hsv() + "设置");
                    }
                    icgInfo.setFlagIsOpen(true);
                }
                mode_1.setSelected(false);
                mode_2.setSelected(false);
                changeBottomColor();
                changeSwitch();
                sendAction();
            }
        });

        // A long press flips only the first mode character, switching the bottom off or on without
        // changing dynamic or static.
        bottomView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (icgInfo.isFlagIsOpen()) {
                    if (!icgInfo.getLamp_mode().equals("99")) {
                        icgInfo.setLamp_mode("00");
                    }
                    if (icgInfo.getMode().startsWith("1")) {
                        icgInfo.setMode("0" + icgInfo.getMode().substring(1));
                    } else if (icgInfo.getMode().startsWith("0")) {
                        icgInfo.setMode("1" + icgInfo.getMode().substring(1));
                        if (icgInfo.getMode().endsWith("1")) {
                            icgInfo.setLamp_hsv("0000");
                            Debug.E("hsv11111", icgInfo.getLamp_hsv() + "设置");
                        }
                    }
                    // As in the top long press, the lamp closes once the top is "99" and the
                    // bottom is off.
                    if (icgInfo.getLamp_mode().equals("99") && icgInfo.getMode().startsWith("0")) {
                        icgInfo.setFlagIsOpen(false);
                    }

                } else {
                    icgInfo.setMode("1" + icgInfo.getMode().substring(1));
                    if (icgInfo.getMode().endsWith("1")) {
                        icgInfo.setLamp_hsv("0000");
                        Debug.E("hsv11111", icgInfo.getLamp_hsv() + "设置");
                    }
                    icgInfo.setFlagIsOpen(true);
                }
                mode_1.setSelected(false);
                mode_2.setSelected(false);
                changeBottomColor();
                changeSwitch();
                sendAction();
                return true;
            }
        });

        // All three presenters receive the same icgInfo instance and start observing before the
        // first render.
        controlPresenter = new ICGControlPresenter(icgInfo);
        controlPresenter.attachIBaseView(this);
        controlPresenter.observe();

        onOffPresenter = new ICGOnOffPresenter(icgInfo);
        onOffPresenter.attachIBaseView(this);
        onOffPresenter.observe();

        onlineOutlinePresenter = new ICGOnlineOutlinePresenter(icgInfo);
        onlineOutlinePresenter.attachIBaseView(this);
        onlineOutlinePresenter.observe();
        // Run after the presenters are attached, so that the UI reflects the incoming state before
        // the lampState query goes out.
        isHasNotice();

        changeSwitch();
        changeStatus();
        Debug.E("initIcgData", "CT" + icgInfo.getCtscale() + "ST" + icgInfo.getStrength() + "MODE" + icgInfo.getMode() + "LAMPMODE" + icgInfo.getLamp_mode());

        // Asks the device for the current lamp state; the reply is expected through the presenter
        // callbacks.
        sendData(ICGCmd.lampState(icgInfo.getICG_Address()));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onPrepare() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the presenters and cancelling the interval stops device callbacks and the
        // colour timer from touching views after the activity is gone.
        onlineOutlinePresenter.dispose();
        onOffPresenter.dispose();
        controlPresenter.dispose();
        RxTimerUtil.cancelInterval();
    }

    private void  isHasNotice(){
        // Shows the update notice only when the database has an entry for this light type, its
        // newversion is non-empty, and that version differs from the lamp's lightversion.
        updateEntryList = DBICGVersionManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGVersionDatas();
        if (updateEntryList.get(icgInfo.getLighttype())!=null&&!"".equals(updateEntryList.get(icgInfo.getLighttype()).getNewversion())){
            if (icgInfo.getLightversion().equals(updateEntryList.get(icgInfo.getLighttype()).getNewversion())){
                notice.setVisibility(View.GONE);
            }else {
                notice.setVisibility(View.VISIBLE);
            }
        }else {
            notice.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when request 101 returns result 1111 with "del" set to true.
        if (requestCode == 101 && resultCode == 1111&&data.getBooleanExtra("del",false)) {
            finish();
        }
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_control_lamp_icg;
    }

    @Override
    public int setHeaderLayoutId() {
        return 0;
    }

    private void changeStatus() {
        changeTopColor();
        changeBottomColor();
    }

    private void changeTopColor() {
        int strength = icgInfo.getStrength();
        // The top shows a strength image only when the lamp is open and the lamp mode is not "99".
        // A strength other than 10, 5 or 2 leaves the previous image in place.
        if (!icgInfo.getLamp_mode().equals("99") && icgInfo.isFlagIsOpen()) {
            switch (strength) {
                case 10:
                    lamp_top_area.setImageResource(R.drawable.lamp_st_10);
                    break;
                case 5:
                    lamp_top_area.setImageResource(R.drawable.lamp_st_5);
                    break;
                case 2:
                    lamp_top_area.setImageResource(R.drawable.lamp_st_2);
                    break;
                default:
                    break;
            }
        } else {
            lamp_top_area.setImageResource(R.drawable.lamp_st_99);
        }
    }

    private void changeBottomColor() {
        String mode = icgInfo.getMode();
        Debug.E("mode","modeeeeeeee"+mode);
        // The bottom is drawn uncoloured when its mode starts with "0" or the whole lamp is
        // closed. Otherwise the second character picks dynamic ("1") or static ("2").
        if (mode.startsWith("0") || !icgInfo.isFlagIsOpen()) {
            RxTimerUtil.cancelInterval();
            //关灯
            lamp_bottom_area.clearColorFilter();
        } else if (mode.startsWith("1")) {
            //开灯
            if (mode.endsWith("1")) {
                //动态
                RxTimerUtil.cancelInterval();

                // Every 20 ms the hue goes up by 1 and wraps from 360 to 0, so a full cycle takes
                // 360 × 20 ms = 7.2 s. Running cancelInterval first keeps the new tick loop from
                // starting alongside the one already running.
                RxTimerUtil.interval(0,20, TimeUnit.MILLISECONDS, new RxTimerUtil.IRxNext() {
                    @Override
                    public void doNext(long number) {
                        // Throws NumberFormatException if lamp_hsv is not a decimal number.
                        int parseInt = Integer.parseInt(icgInfo.getLamp_hsv());
                        Debug.E("hsv11111", parseInt + "");
                        parseInt = parseInt + 1;
                        if (parseInt >= 360) {
                            parseInt = 0;
                        }
                        // Stored back as four zero-padded digits, so 45 becomes "0046"; sendAction
                        // later transmits this same string.
                        icgInfo.setLamp_hsv(String.format("%04d",parseInt));
                        // hsvToRgb is given full saturation and value and returns red, green and
                        // blue components, which are used as Color.rgb arguments.
                        int[] data = hsvToRgb(parseInt,1f,1f);
                        int rgb = Color.rgb(data[0], data[1], data[2]);
                        lamp_bottom_area.setColorFilter(rgb, PorterDuff.Mode.SRC_IN);
                    }
                });

            } else if (mode.endsWith("2")) {
                //静态
                RxTimerUtil.cancelInterval();
                // Static mode draws the stored hue once, with no timer.
                int []  data = hsvToRgb(Integer.parseInt(icgInfo.getLamp_hsv()),1,1);
                int rgb = Color.rgb(data[0],data[1],data[2]);
                lamp_bottom_area.setColorFilter(rgb, PorterDuff.Mode.SRC_IN);
            }
        }

    }

    private int getOrientation(float x, float y) {
        if (Math.abs(x) > Math.abs(y)) return x >= 0 ? 114 : 108;
        return y > 0 ? 98 : 116;
    }


    private void changeSwitch() {
        // When offline, only the outline panel is visible, and the mode buttons keep whatever
        // state they had.
        if (!icgInfo.isFlagIsOnline()) {
            outline.setVisibility(View.VISIBLE);
            body.setVisibility(View.GONE);
        } else {

            // Selection mirrors the lamp mode: "01" selects mode_1, "02" selects mode_2, and
            // anything else selects neither.
            if (icgInfo.getLamp_mode().equals("01")) {
                mode_1.setSelected(true);
                mode_2.setSelected(false);
            } else if (icgInfo.getLamp_mode().equals("02")) {

                mode_1.setSelected(false);
                mode_2.setSelected(true);
            }else {
                mode_1.setSelected(false);
                mode_2.setSelected(false);
            }

            body.setVisibility(View.VISIBLE);
            outline.setVisibility(View.GONE);

            // A closed lamp dims the window to half alpha and disables and deselects both mode
            // buttons, so they cannot send a mode while off.
            if (icgInfo.isFlagIsOpen()) {
                backgroundAlpha(1f);
                mode_1.setEnabled(true);
                mode_2.setEnabled(true);
            } else {
                backgroundAlpha(0.5f);
                mode_1.setEnabled(false);
                mode_2.setEnabled(false);
                mode_1.setSelected(false);
                mode_2.setSelected(false);
            }
        }
    }

    @Override
    public void icgControlData(ICGData icgInfo) {
        // Replaces the whole shared object with the pushed data; later handlers and sendAction
        // read the new instance.
        this.icgInfo = icgInfo;
        Debug.E("SHENMEHSV2", icgInfo.getLamp_hsv());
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
    public void icgOnlineOutline(ICGData data) {
        // Copies only the online flag without redrawing; the changeModeOnline and
        // changeModeOutline callbacks refresh the view.
        icgInfo.setFlagIsOnline(data.isFlagIsOnline());
    }

    @Override
    public void hasNoICGData() {
        finish();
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
    public void icgData(ICGData data) {
        Debug.E("TAG0006", data.isFlagIsOpen() + "");
        // Only the open, online and switching flags are copied; mode, strength and hue keep their
        // local values.
        icgInfo.setFlagIsOpen(data.isFlagIsOpen());
        icgInfo.setFlagIsOnline(data.isFlagIsOnline());
        icgInfo.setFlagIsSwitching(data.isFlagIsSwitching());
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
     * Implemented in native-lib; takes hue, saturation and value and returns a three-element RGB
     * array.
     */
    protected static native  int []  hsvToRgb(float h,float s,float v);


    private void sendAction() {
        // Sends the complete current state in one command rather than only the changed field, so
        // every handler must update icgInfo before calling this.
        byte[] bytes = ICGCmd.changeLightLamp(icgInfo.isFlagIsOpen(),
                icgInfo.getICG_Address(),
                icgInfo.getLamp_mode(),
                icgInfo.getStrength(),
                icgInfo.getCtscale(),
                icgInfo.getMode(),icgInfo.getLamp_hsv(),"1");
        sendData(bytes);

    }

}
