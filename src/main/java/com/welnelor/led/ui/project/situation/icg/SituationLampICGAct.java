/*
 * Controls one remote lamp with two zones from a scene-editing screen. The top zone sets
 * brightness or turns the top off, the bottom zone switches a colour effect, and two buttons pick
 * preset lamp modes. Every tap edits the shared icgInfo object in place, then repaints the zones
 * (changeStatus, changeTopColor, changeBottomColor), refreshes the online overlay and buttons
 * (changeSwitch), and sends the whole state with sendAction. Three presenters report device
 * changes back through the view callbacks, and these update the same fields and repaint. On back,
 * the current state is packed into an S_ICG_Light_Bean and returned as the activity result.
 */
package com.welnelor.led.ui.project.situation.icg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseSkinAct;
import com.welnelor.led.bean.project.situation.S_ICG_Light_Bean;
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
import com.welnelor.led.ui.project.situation.SituationEditAct;
import com.welnelor.led.ui.project.situation.modify.SituationMEditAct;
import com.welnelor.led.utils.RxTimerUtil;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements the three presenter view interfaces, so the presenters created in act() call back
 * into this screen with device data and online/on-off changes.
 */
public class SituationLampICGAct extends BaseSkinAct implements View.OnClickListener,
        IICGOnOffBaseView,
        IICGControlBaseView,
        IICGOnlineOfflineBaseView
{

    AutoLinearLayout back;
    TextView notice;
    ImageView setting;
    TextView title;
    ImageView mode_1;
    ImageView mode_2;

    View outline;
    RelativeLayout body;

    ImageView lamp_top_area;
    ImageView lamp_bottom_area;
    View topView;
    View bottomView;

    /**
     * The single mutable lamp state read by every handler. It is loaded from the "ob" extra in
     * act(), and icgControlData replaces it with the object a presenter delivers.
     */
    ICGData icgInfo;


    ICGControlPresenter controlPresenter;
    ICGOnOffPresenter onOffPresenter;
    ICGOnlineOutlinePresenter onlineOutlinePresenter;


    @Override
    public void onClick(View v) {
        // Each preset button toggles its own lamp_mode ("01" or "02") against "00" and forces
        // strength 10 when it switches on. It also clears the first character of mode to "0",
        // which turns the bottom colour effect off; for example, "11" becomes "01".
        switch (v.getId()) {
            case R.id.header_back:
                afterBack();
                break;
            case R.id.header_setting:

                Intent intent = new Intent(this, ICGInfoAct.class);
                intent.putExtra("ob", icgInfo);
                // Request code 101 is matched in onActivityResult, where a delete result closes
                // this screen.
                startActivityForResult(intent,101);
                break;
            case R.id.mode_1_iv:
                if(icgInfo.getLamp_mode().equals("01")){
                    icgInfo.setLamp_mode("00");
                }else{
                    icgInfo.setLamp_mode("01");
                    icgInfo.setStrength(10);
                }

                if(icgInfo.getMode().startsWith("1")){
                    icgInfo.setMode("0"+icgInfo.getMode().substring(1));
                }
                changeStatus();
                changeSwitch();
                sendAction();
                break;
            case R.id.mode_2_iv:

                if(icgInfo.getLamp_mode().equals("02")){
                    icgInfo.setLamp_mode("00");
                }else{
                    icgInfo.setLamp_mode("02");
                    icgInfo.setStrength(10);
                }

                if(icgInfo.getMode().startsWith("1")){
                    icgInfo.setMode("0"+icgInfo.getMode().substring(1));
                }

                changeStatus();
                changeSwitch();
                sendAction();
                break;

        }
    }

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    /**
     * Latest known version entries keyed by light type; isHasNotice refills this map from the
     * database.
     */
    Map<String, UpdateData> updateEntryList = new HashMap<>();

    @Override
    public void onPrepare() {

    }

    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void onError() {

    }

    @Override
    public int setHeaderLayoutId() {
        return 0;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_control_lamp_icg;
    }

    /**
     * Sets the alpha of the whole window. changeSwitch passes 1 when the lamp is open and 0.5 when
     * it is closed, so the screen looks dimmed while the lamp is off.
     */
    public void backgroundAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
        // everything behind this window will be dimmed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    @Override
    public void act() {

        // The intent must carry an ICGData under "ob"; every listener and presenter below
        // dereferences icgInfo without a null check.
        icgInfo = (ICGData) getIntent().getSerializableExtra("ob");

        back = findViewById(R.id.header_back);
        setting = findViewById(R.id.header_setting);
        setting.setVisibility(View.GONE);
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


        // When the lamp is open and the top is not off ("99"), a tap steps strength 10 → 5 → 2 →
        // 10; any other value is left unchanged. The tap always resets lamp_mode to "00", which
        // drops a selected preset. When the lamp is closed, the tap only reopens it, and the
        // bottom is repainted because changeBottomColor depends on the open flag.
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(icgInfo.isFlagIsOpen()){

                    if(!icgInfo.getLamp_mode().equals("99")){
                        int temp = icgInfo.getStrength();
                        if(temp==10){
                            temp=5;
                        }else if(temp==5){
                            temp=2;
                        }else if(temp==2){
                            temp=10;
                        }
                        icgInfo.setStrength(temp);

                    }


                    icgInfo.setLamp_mode("00");
                }else{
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

        // While the lamp is open, a long press toggles the top between off ("99") and "00". If
        // that leaves the top off and the colour effect off (mode starting with "0"), the whole
        // lamp is marked closed. Returning true consumes the press, so the plain click handler
        // does not also run.
        topView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if(icgInfo.isFlagIsOpen()){
                    if(!icgInfo.getLamp_mode().equals("99")){
                        icgInfo.setLamp_mode("99");
                    }else{
                        icgInfo.setLamp_mode("00");
                    }

                    if(icgInfo.getLamp_mode().equals("99")&&icgInfo.getMode().startsWith("0")){
                        icgInfo.setFlagIsOpen(false);
                    }
                }else{
                    icgInfo.setLamp_mode("00");
                    icgInfo.setFlagIsOpen(true);
                    changeBottomColor();
                }


                mode_1.setSelected(false);
                mode_2.setSelected(false);
                changeTopColor();
                changeSwitch();
                sendAction();


                return true;
            }
        });


        // While the lamp is open, a tap turns the colour effect on, keeping the second mode
        // character, or toggles "11" and "12" once the effect is on. Any other mode starting with
        // "1" becomes "11". A non-"99" lamp_mode is reset to "00". When the lamp is closed, the
        // tap forces the effect on and opens the lamp.
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 底部换色点位
                if(icgInfo.isFlagIsOpen()){
                    if(!icgInfo.getLamp_mode().equals("99")){
                        icgInfo.setLamp_mode("00");
                    }
                    if(icgInfo.getMode().startsWith("0")){

                        icgInfo.setMode("1"+icgInfo.getMode().substring(1));

                        // In rainbow mode (mode ending in "1"), the hue is reset to "0000", so the
                        // cycle in changeBottomColor starts again from hue 0.
                        if (icgInfo.getMode().endsWith("1")) {
                            icgInfo.setLamp_hsv("0000");
                            Debug.E("hsv11111", icgInfo.getLamp_hsv() + "设置");


                        }

                    }else{
                        if(icgInfo.getMode().equals("11")){
                            icgInfo.setMode("12");
                        }else{
                            icgInfo.setMode("11");
                        }
                    }

                }else{

                    // The hue reset is tested both before and after the first character changes.
                    // Because the second character does not change, both checks give the same
                    // result.
                    if (icgInfo.getMode().endsWith("1")) {
                        icgInfo.setLamp_hsv("0000");
                        Debug.E("hsv11111", icgInfo.getLamp_hsv() + "设置");


                    }

                    //直接跳转到开灯，渐变模式
                    icgInfo.setMode("1"+icgInfo.getMode().substring(1));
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

        // While the lamp is open, a long press flips the colour effect on or off by its first mode
        // character; for example, "12" becomes "02" and "02" becomes "12". If the top is off
        // ("99") and the effect ends up off, the lamp is marked closed. When the lamp is closed,
        // the press turns the effect on and opens the lamp.
        bottomView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if(icgInfo.isFlagIsOpen()){
                    if(!icgInfo.getLamp_mode().equals("99")){
                        icgInfo.setLamp_mode("00");
                    }
                    if(icgInfo.getMode().startsWith("0")){

                        icgInfo.setMode("1"+icgInfo.getMode().substring(1));


                        if (icgInfo.getMode().endsWith("1")) {
                            icgInfo.setLamp_hsv("0000");
                            Debug.E("hsv11111", icgInfo.getLamp_hsv() + "设置");


                        }



                    }else{
                        if(icgInfo.getMode().startsWith("1")){
                            icgInfo.setMode("0"+icgInfo.getMode().substring(1));
                        }
                    }

                    if(icgInfo.getLamp_mode().equals("99")&&icgInfo.getMode().startsWith("0")){
                        icgInfo.setFlagIsOpen(false);
                    }
                }else{

                    //直接跳转到开灯，渐变模式
                    icgInfo.setMode("1"+icgInfo.getMode().substring(1));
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

        // Each presenter is given the same icgInfo instance and this view. observe() starts
        // delivering callbacks, and onDestroy disposes all three.
        controlPresenter = new ICGControlPresenter(icgInfo);
        controlPresenter.attachIBaseView(this);
        controlPresenter.observe();


        onOffPresenter = new ICGOnOffPresenter(icgInfo);
        onOffPresenter.attachIBaseView(this);
        onOffPresenter.observe();


        onlineOutlinePresenter = new ICGOnlineOutlinePresenter(icgInfo);
        onlineOutlinePresenter.attachIBaseView(this);
        onlineOutlinePresenter.observe();
        // Initial render: the version badge first, then the overlay and button state, then both
        // lamp zones, all from the state passed in.
        isHasNotice();
        changeSwitch();
        changeStatus();

        Debug.E("initIcgData", "CT" + icgInfo.getCtscale() + "ST" + icgInfo.getStrength() + "MODE" + icgInfo.getMode() + "LAMPMODE" + icgInfo.getLamp_mode());

        // Asks the device for its current lamp state after the initial render; any reply arrives
        // through the presenter callbacks.
        sendData(ICGCmd.lampState(icgInfo.getICG_Address()));


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        onlineOutlinePresenter.dispose();
        onOffPresenter.dispose();
        controlPresenter.dispose();
        // Stops the rainbow timer started in changeBottomColor, which keeps updating icgInfo and
        // the bottom image every 20 ms.
        RxTimerUtil.cancelInterval();
    }

    /**
     * Shows the update badge only when the database holds a non-empty newer version for this light
     * type that differs from the lamp's own version. For example, a stored "1.2" against a lamp
     * version of "1.1" shows the badge, while a missing entry or an equal version hides it.
     */
    private void isHasNotice() {
        DBICGVersionManager versionManager = DBICGVersionManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()));
        updateEntryList = versionManager.getICGVersionDatas();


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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 1111 with the "del" flag set from the settings screen means the lamp
        // was deleted, so this screen closes.
        if(requestCode==101){

            if(resultCode==1111){
                if (data.getBooleanExtra("del",false)){

                    finish();

                }

            }
        }

    }


    private void changeStatus() {
        changeTopColor();
        changeBottomColor();
    }

    /**
     * The top shows the off image when its lamp_mode is "99" or the whole lamp is closed.
     * Otherwise the image follows strength; values other than 2, 5 and 10 leave the previous image
     * in place.
     */
    private void changeTopColor() {

        int st = icgInfo.getStrength();
        if (icgInfo.getLamp_mode().equals("99")||!icgInfo.isFlagIsOpen()) {
            lamp_top_area.setImageResource(R.drawable.lamp_st_99);
        } else {

            switch (st) {
                case 2:
                    lamp_top_area.setImageResource(R.drawable.lamp_st_2);
                    break;
                case 5:
                    lamp_top_area.setImageResource(R.drawable.lamp_st_5);
                    break;

                case 10:
                    lamp_top_area.setImageResource(R.drawable.lamp_st_10);
                    break;
            }

        }
    }

    /**
     * The colour effect is off, and the tint is cleared, when mode starts with "0" or the lamp is
     * closed. With mode "11", a 20 ms timer advances the hue by one degree per tick, wrapping from
     * 359 to 0, so a full cycle takes 360 × 20 ms = 7.2 s. With mode "12", the stored hue is shown
     * as a fixed colour. The interval is cancelled before either branch, so at most one timer
     * runs.
     */
    private void changeBottomColor() {
        String md = icgInfo.getMode();
        Debug.E("mode","modeeeeeeee"+md);
        if (md.startsWith("0")||!icgInfo.isFlagIsOpen()) {


            // 重置模式

            RxTimerUtil.cancelInterval();
            lamp_bottom_area.clearColorFilter();

        } else {
            // 开灯模式
            if (md.startsWith("1")) {
                if (md.endsWith("1")) {
                    // 彩虹 hsvToRgb 数据增加
                    RxTimerUtil.cancelInterval();

                    RxTimerUtil.interval(0, 20, TimeUnit.MILLISECONDS, new RxTimerUtil.IRxNext() {
                        @Override
                        public void doNext(long number) {
                            // lamp_hsv must hold an integer string. It is re-read each tick, so a
                            // reset to "0000" from a bottom tap takes effect on the next tick.
                            int hsv = Integer.parseInt(icgInfo.getLamp_hsv());

                            Debug.E("hsv11111", hsv + "");
                            hsv += 1;
                            if (hsv >= 360) {
                                hsv = 0;
                            }
                            // Stored zero-padded to four digits (hue 7 becomes "0007"), so
                            // sendAction and afterBack carry the hue that is showing at that
                            // moment.
                            icgInfo.setLamp_hsv(String.format("%04d", hsv));


                            int rgb[] = hsvToRgb(hsv, 1, 1);
                            int color = Color.rgb(rgb[0], rgb[1], rgb[2]);
                            // SRC_IN paints the colour only where the bottom image has opaque
                            // pixels, which tints the lamp shape and not its background.
                            lamp_bottom_area.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        }
                    });


                } else if (md.endsWith("2")) {
                    // 固定显示当前 hsv 对应的颜色
                    RxTimerUtil.cancelInterval();
                    int rgb[] = hsvToRgb(Integer.parseInt(icgInfo.getLamp_hsv()), 1, 1);
                    int color = Color.rgb(rgb[0], rgb[1], rgb[2]);
                    lamp_bottom_area.setColorFilter(color, PorterDuff.Mode.SRC_IN);


                }
            }
        }
    }

    // 按偏移的主方向返回 'r'、'l'、'b' 或 't'
    private int getOrientation(float x, float y) {
        // Picks the dominant axis of the offset; a tie counts as vertical. Example: (3, -5) has
        // |3| < |5|, and y is not positive, so it returns 't'. Example: (-4, 1) returns 'l'. The
        // char is returned widened to int.
        if (Math.abs(x) > Math.abs(y)) {
            if (x >= 0) {
                return 'r';
            }
            return 'l';
        } else {
            if (y > 0) {
                return 'b';
            }
            return 't';
        }
    }


    /**
     * When the lamp is offline, the outline overlay replaces the body and nothing else changes.
     * When online, the preset selection mirrors lamp_mode. A closed lamp dims the window and
     * disables and deselects both presets, so they cannot be pressed until a zone tap reopens the
     * lamp.
     */
    private void changeSwitch() {
        if (!icgInfo.isFlagIsOnline()) {
            outline.setVisibility(View.VISIBLE);
            body.setVisibility(View.GONE);
            return;
        } else {
            if(icgInfo.getLamp_mode().equals("01")){
                mode_1.setSelected(true);
                mode_2.setSelected(false);
            }else if(icgInfo.getLamp_mode().equals("02")){
                mode_1.setSelected(false);
                mode_2.setSelected(true);
            }else{
                mode_1.setSelected(false);
                mode_2.setSelected(false);
            }

            body.setVisibility(View.VISIBLE);
            outline.setVisibility(View.GONE);
            if(icgInfo.isFlagIsOpen()){
                backgroundAlpha(1);
                mode_1.setEnabled(true);
                mode_2.setEnabled(true);
            }else{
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
        // Replaces the whole state object, so later taps edit the instance the presenter
        // delivered. Only the lamp zones are repainted here, not the overlay or the buttons.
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
        // Copies only the online flag into the current state and repaints nothing itself.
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

    /**
     * Takes only the open, online and switching flags from the device data and keeps the local
     * modes, strength and hue before repainting the zones.
     */
    @Override
    public void icgData(ICGData data) {

        Debug.E("TAG0006", data.isFlagIsOpen() + "");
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
     * 发命令
     */
    private void sendAction() {

        // Sends the complete state each time rather than the field that changed, so the order of
        // edits before this call does not matter as long as all of them are applied first.
        sendData(ICGCmd.changeLightLamp(icgInfo.isFlagIsOpen(),
                icgInfo.getICG_Address(),
                icgInfo.getLamp_mode(),
                icgInfo.getStrength(),
                icgInfo.getCtscale(),
                icgInfo.getMode(),
                icgInfo.getLamp_hsv(),
                "1"

        ));
    }

    private String mode = "";
    private String operateMode = "";

    /**
     * Only an online lamp produces a result. mode falls back to the lamp's own mode when it is
     * empty, and the colour components come from ICGData's static getters.
     */
    private void afterBack(){
        if (icgInfo!=null&&icgInfo.isFlagIsOnline()) {


            S_ICG_Light_Bean light_bean = new S_ICG_Light_Bean();
            if (TextUtils.isEmpty(mode)) {
                light_bean.setMode(icgInfo.getMode());
            } else {
                light_bean.setMode(mode);
            }
            light_bean.setLamp_mode(icgInfo.getLamp_mode());
            light_bean.setLamp_hsv(icgInfo.getLamp_hsv());
            light_bean.setR(ICGData.getR());
            light_bean.setG(ICGData.getG());
            light_bean.setB(ICGData.getB());
            light_bean.setName(operateMode);
            light_bean.setLight_name(icgInfo.getLight_name());
            light_bean.setMacAddress(icgInfo.getICG_Address());
            light_bean.setDelay_time("1");

            Debug.E("SituationControlICGAct", "wo lai le ");
            Debug.E("SituationControlICGAct", "op " + operateMode);
            Debug.E("SituationControlICGAct", icgInfo + "");
            Debug.E("SituationControlICGAct", light_bean + "");
            Intent intent = new Intent(SituationLampICGAct.this, SituationEditAct.class);
            intent.putExtra("icg_light_info", light_bean);
            intent.putExtra("icg", icgInfo);
            intent.putExtra("icg_operate", operateMode);
            setResult(101, intent);

            Intent intent2 = new Intent(SituationLampICGAct.this, SituationMEditAct.class);
            intent2.putExtra("icg_light_info", light_bean);
            intent2.putExtra("icg", icgInfo);
            intent2.putExtra("icg_operate", operateMode);
            // setResult keeps only its latest call, so the caller receives intent2. Both intents
            // carry the same extras.
            setResult(101, intent2);
            finish();

        }else{
            // An offline or missing lamp closes the screen without setting any result.
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        afterBack();
    }

    static {
        // Loads the native library when the class is initialised, before any call to hsvToRgb.
        System.loadLibrary("native-lib");
    }

    /**
     * hsv到rgb的转换
     * <p>
     * h: hue (in degrees) hue在圆柱体上标示的是角度大小 0到360
     * s: saturation (from 0 to 1)
     * v: value (from 0 to 1)
     *
     * @param h       色相
     * @param s       饱和度
     * @param v       纯度
     * @return 含 r、g、b 三个分量的数组
     */
    protected static native int[] hsvToRgb(float h, float s, float v);


}
