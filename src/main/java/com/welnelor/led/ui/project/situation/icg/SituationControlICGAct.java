/*
 * Lets the user set one ICG light while a scene is being edited: switch it on or off, pick one of
 * six presets, or drag the strength and colour temperature sliders, and then hand the chosen
 * settings back to the scene editor. act reads the light's ICGData from the "ob" extra, binds the
 * views, attaches four presenters and, if the light is open and online, sends a state query
 * through sendData. Presenter callbacks replace icgInfo and switch between the online body and the
 * offline panel, and changeSwitch and setModeUI turn icgInfo back into the switch, the preset
 * highlight and the slider positions. Each user action writes the new values into icgInfo before
 * the matching command is sent. On back, afterBack packs the current settings into an
 * S_ICG_Light_Bean and returns it with result code 101.
 */
package com.welnelor.led.ui.project.situation.icg;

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
import com.welnelor.led.bean.project.situation.S_ICG_Light_Bean;
import com.welnelor.led.cmd.client2server.light.ICGCmd;
import com.welnelor.led.common.LightConstant;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.db.DBICGManager;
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
import com.welnelor.led.ui.project.situation.SituationEditAct;
import com.welnelor.led.ui.project.situation.modify.SituationMEditAct;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

//用于 编辑情景时的 icg 单灯调节页面
public class SituationControlICGAct extends BaseAct implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        IICGOnOffBaseView, IICGControlBaseView, IICGOnlineOfflineBaseView,
        IThemeChangeBaseView {

    AutoLinearLayout back;
    ImageView setting;
    TextView title;
    View outline;
    AutoRelativeLayout body;
    TextView notice;
    /**
     * Only the image views inside these six containers get click listeners.
     */
    AutoLinearLayout mode_all_night, mode_light_night, mode_sleep,
            mode_dinner, mode_reading, mode_tv;
    /**
     * The six preset images act as a single-choice group: the selected one is tracked in
     * current_mode_view, and on_off's selected state mirrors light_status.
     */
    ImageView all_light, light_night, sleep, dinner, reading, tv, on_off;
    SeekBar strength, ct;

    /**
     * Like the other presenters, it is built around icgInfo in act, attached and observed there,
     * and disposed in onDestroy.
     */
    ICGOnOffPresenter onOffPresenter;
    //icg 发送控制命令的分离
    ICGControlPresenter controlPresenter;
    //icg 是否在线的分离
    ICGOnlineOutlinePresenter onlineOutlinePresenter;

    //当前灯的开关状态
    private String light_status = "";
    /**
     * Nothing shown assigns a value here, so while it stays empty afterBack reports icgInfo's mode
     * instead.
     */
    private String mode = "";
    /**
     * Working copy of the light. icgControlData, icgOnlineOutline and icgData swap in a whole new
     * object, so values set on the old one survive only if the new one carries them.
     */
    private ICGData icgInfo;
    //操作模式
    private String operateMode = "";
    /**
     * Listens for theme changes; its changeBG callback reloads the background from WelneLorConfig.
     */
    ThemeChangePresenter changePresenter;

    @Override
    public int setHeaderLayoutId() {
        return 0;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_control_icg;
    }

    //设置背景
    @Override
    public int setBackground() {
        // The theme is read from WelneLorConfig here and read again in changeBG when the theme
        // changes.
        return WelneLorConfig.getTheme(this);
    }

    /**
     * Sets the opacity of the whole window: 1f while the light is on and 0.5f while it is off. The
     * dim-behind flag is added on every call and is never cleared.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void act() {
        // The "ob" extra must hold an ICGData, because icgInfo is used below without a null check.
        icgInfo = (ICGData) getIntent().getSerializableExtra("ob");
        back = this.findViewById(R.id.header_back);
        setting = this.findViewById(R.id.header_setting);
        // The settings button is hidden, so the header_setting branch in onClick stays unreachable
        // unless it is made visible again.
        setting.setVisibility(View.GONE);
        title = this.findViewById(R.id.header_title);
        outline = this.findViewById(R.id.icg_control_outline);
        body = this.findViewById(R.id.icg_control_body);
        notice = this.findViewById(R.id.header_notice);
        mode_all_night = this.findViewById(R.id.control_icg_all_light);
        mode_light_night = this.findViewById(R.id.control_icg_light_night);
        mode_sleep = this.findViewById(R.id.control_icg_sleep);
        mode_dinner = this.findViewById(R.id.control_icg_dinner);
        mode_reading = this.findViewById(R.id.control_icg_reading);
        mode_tv = this.findViewById(R.id.control_icg_tv);
        all_light = this.findViewById(R.id.all_light_img);
        light_night = this.findViewById(R.id.light_night_img);
        sleep = this.findViewById(R.id.sleep_img);
        dinner = this.findViewById(R.id.dinner_img);
        reading = this.findViewById(R.id.reading_img);
        tv = this.findViewById(R.id.tv_img);
        on_off = this.findViewById(R.id.control_icg_on_off);
        strength = this.findViewById(R.id.control_icg_strength);
        ct = this.findViewById(R.id.control_icg_ct);
        //背景设置
        changePresenter = new ThemeChangePresenter();
        // Each presenter is attached before observe() is called, so it already has this view when
        // the first callback arrives.
        changePresenter.attachIBaseView(this);
        changePresenter.observe();
        //初始化 onoff 的结构
        onOffPresenter = new ICGOnOffPresenter(icgInfo);
        // All three presenters are built around the same icgInfo object read from the intent.
        controlPresenter = new ICGControlPresenter(icgInfo);
        onlineOutlinePresenter = new ICGOnlineOutlinePresenter(icgInfo);
        onOffPresenter.attachIBaseView(this);
        controlPresenter.attachIBaseView(this);
        onlineOutlinePresenter.attachIBaseView(this);
        onOffPresenter.observe();
        controlPresenter.observe();
        onlineOutlinePresenter.observe();
        //绑定监听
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
        //开着且在线但没有模式时
        if (icgInfo.isFlagIsOpen() && icgInfo.isFlagIsOnline()
                && TextUtils.isEmpty(icgInfo.getMode())) {
            //默认 04 模式
            icgInfo.setMode("04");
        }
        // At this point an open, online light with no mode has already been given "04", and the
        // query is sent only when the light is open and online.
        if (icgInfo.isFlagIsOpen() && icgInfo.isFlagIsOnline()) {
            //发送查询命令
            sendData(ICGCmd.lightState(icgInfo.getICG_Address()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs on every resume and reapplies the panel and switch state from whatever icgInfo
        // holds at that moment.
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                afterBack();
                break;
            case R.id.header_setting:
                // Request code 101 is matched in onActivityResult.
                Intent intent = new Intent(this, ICGInfoAct.class);
                intent.putExtra("ob", icgInfo);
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

                //同步 ICG 到数据库
                List<ICGData> icgs = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()
                )).getICGData(PersonInfo.UID);
                // Loads every stored ICG for PersonInfo.UID, copies the page's mode, strength,
                // colour temperature and related fields onto the entry with the same address, and
                // writes the whole list back. This happens before the toggle command is sent.
                for (int i = 0; i < icgs.size(); i++) {
                    if (icgs.get(i).getICG_Address().equals(icgInfo.getICG_Address())) {
                        ICGData temp = icgs.get(i);
                        temp.setLamp_mode(icgInfo.getLamp_mode());
                        temp.setStrength(icgInfo.getStrength());
                        temp.setCtscale(icgInfo.getCtscale());
                        temp.setMode(icgInfo.getMode());
                        temp.setLight_night(icgInfo.getLight_night());
                        temp.setPetal_control(icgInfo.getPetal_control());
                        DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()))
                                .updateICGData(PersonInfo.UID, icgs);
                    }
                }

                //开关
                if (light_status.equals("1")) {
                    // Toggles the light using light_status: "1" means on, so it becomes "0" and
                    // "0" is sent, and any other value sends "1". The address is sent with "|"
                    // appended. light_status itself is set by changeSwitch.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1111 from the settings page is handled. If its Intent carries "del"
        // true, this page closes without setting a result. data must not be null for that result
        // code.
        if (requestCode == 101 && resultCode == 1111) {
            if (data.getBooleanExtra("del", false)) {
                finish();
                return;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Calls to setProgress from setModeUI and changeSwitch arrive with fromUser false, so they
        // neither send commands nor re-enter changeSeekBar.
        if (fromUser) {
            //拖动中发送 0，停止时发送 1
            changeSeekBar("0");
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Runs when the finger lifts, so the last value of a drag is sent with flag "1".
        changeSeekBar("1");
    }

    @Override
    public void icgControlData(ICGData data) {
        // Replaces the working copy and does not redraw; the next changeSwitch or init reads the
        // new values.
        icgInfo = data;
    }

    @Override
    public void changeModeOnline() {
        // Shows the controls and redraws them from the current icgInfo open flag.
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
        // Only stores the new data; the panels change through the other callbacks.
        Debug.E("icg data", "fuck  " + data);
        this.icgInfo = data;
    }

    @Override
    public void hasNoICGData() {
        // Closes the page without setting a result, so the caller gets no light settings back.
        finish();
    }


    @Override
    public void icgOnline() {
        // Unlike changeModeOnline, this only swaps the panels and does not call changeSwitch, so
        // the switch, presets and sliders keep their previous state.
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
        // Replaces the working copy; the two log lines above show the incoming object and the one
        // it replaces.
        this.icgInfo = data;
    }

    @Override
    public void changeIcgOnOffOnline() {
        body.setVisibility(View.VISIBLE);
        outline.setVisibility(View.GONE);
        // Redraws the controls from icgInfo's open flag after showing the body.
        changeSwitch(icgInfo.isFlagIsOpen());
    }

    @Override
    public void changeIcgOnOffOutline() {
        body.setVisibility(View.GONE);
        outline.setVisibility(View.VISIBLE);
        // The controls are still reset even though the body is hidden, so they are correct once
        // the light comes back online.
        changeSwitch(icgInfo.isFlagIsOpen());
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //删除 绑定
        onlineOutlinePresenter.dispose();
        onOffPresenter.dispose();
        controlPresenter.dispose();
        changePresenter.dispose();
    }

    //界面初始化
    void init() {
        // When offline, only the offline panel is shown and changeSwitch is skipped, so the hidden
        // controls keep their last state.
        if (!icgInfo.isFlagIsOnline()) {
            outline.setVisibility(View.VISIBLE);
            body.setVisibility(View.GONE);
        } else {
            body.setVisibility(View.VISIBLE);
            outline.setVisibility(View.GONE);
            changeSwitch(icgInfo.isFlagIsOpen());
        }
    }

    //根据灯的开关状态，设置背景颜色
    private void changeSwitch(boolean falg) {
        // Turning on enables the controls, sets light_status to "1", restores full opacity and
        // redraws the preset and sliders through setModeUI. Turning off disables the controls,
        // marks icgInfo as closed, dims the window, clears the preset and sets both sliders to 0.
        if (falg) {
            setClickable(true);
            //可以点击
            light_status = "1";
            //背景透明度
            backgroundAlpha(1f);
            //修改图标
            on_off.setSelected(true);
            //显示 情景模式
            setModeUI();
        } else {
            setClickable(false);
            //数据更改
            icgInfo.setFlagIsOpen(false);
            //文本 0
            light_status = "0";
            //背景设置模糊的
            backgroundAlpha(0.5f);
            if (current_mode_view != null) {
                current_mode_view.setSelected(false);
            }
            //当前 模式置为空
            current_mode_view = null;
            //开关
            on_off.setSelected(false);
            //清空 调色板
            strength.setProgress(0);
            ct.setProgress(0);
        }
    }

    //点击情景
    ImageView current_mode_view;

    /**
     * Selects the tapped preset, stores its strength and colour temperature pair from
     * LightConstant ([0] is strength, [1] is colour temperature) together with a mode, and sends a
     * command. Night light and sleep send a mode command with "02" or "01". The other four store
     * mode "04" and send changeLight with the pair, icgInfo's R, G and B joined with +, and flag
     * "1". operateMode receives the preset's label, which afterBack uses as the name.
     */
    private void clickChangeMode(ImageView view) {
        if (current_mode_view != null) {
            current_mode_view.setSelected(false);
        }
        view.setSelected(true);
        current_mode_view = view;
        int s = 0, c = 0;
        if (view == all_light) {
            s = LightConstant.CONTROL_ALL_LIGHT[0];
            c = LightConstant.CONTROL_ALL_LIGHT[1];
            //自定义
            rememberIcgStatus("04", s, c);
            //说明前缀
            operateMode = getString(R.string.all_light);
            sendData(ICGCmd.changeLight(icgInfo.getICG_Address() + "|",
                    s, c, icgInfo.getR() + icgInfo.getG() + icgInfo.getB(), "1"));
        } else if (view == light_night) {
            s = LightConstant.CONTROL_NIGHT_LIGHT[0];
            c = LightConstant.CONTROL_NIGHT_LIGHT[1];
            rememberIcgStatus("02", s, c);
            operateMode = getString(R.string.night_light);
            sendData(ICGCmd.changeMode(icgInfo.getICG_Address() + "|", "02"));
        } else if (view == sleep) {
            s = LightConstant.CONTROL_SLEEP_LIGHT[0];
            c = LightConstant.CONTROL_SLEEP_LIGHT[1];
            rememberIcgStatus("01", s, c);
            operateMode = getString(R.string.sleep);
            sendData(ICGCmd.changeMode(icgInfo.getICG_Address() + "|", "01"));
        } else if (view == dinner) {
            s = LightConstant.CONTROL_DINNER_LIGHT[0];
            c = LightConstant.CONTROL_DINNER_LIGHT[1];
            rememberIcgStatus("04", s, c);
            operateMode = getString(R.string.mode_dinner);
            sendData(ICGCmd.changeLight(icgInfo.getICG_Address() + "|",
                    s, c, icgInfo.getR() + icgInfo.getG() + icgInfo.getB(), "1"));
        } else if (view == reading) {
            s = LightConstant.CONTROL_READ_LIGHT[0];
            c = LightConstant.CONTROL_READ_LIGHT[1];
            rememberIcgStatus("04", s, c);
            operateMode = getString(R.string.mode_read);
            sendData(ICGCmd.changeLight(icgInfo.getICG_Address() + "|",
                    s, c, icgInfo.getR() + icgInfo.getG() + icgInfo.getB(), "1"));
        } else if (view == tv) {
            s = LightConstant.CONTROL_TV_LIGHT[0];
            c = LightConstant.CONTROL_TV_LIGHT[1];
            // The same "04" is written again by rememberIcgStatus on the next line.
            icgInfo.setMode("04");
            rememberIcgStatus("04", s, c);
            operateMode = getString(R.string.mode_tv);
            sendData(ICGCmd.changeLight(icgInfo.getICG_Address() + "|",
                    s, c, icgInfo.getR() + icgInfo.getG() + icgInfo.getB(), "1"));
        }
        // Uses the same slider mapping as elsewhere: a pair of strength 6 and colour temperature 1
        // puts the strength slider at 5 and the colour temperature slider at 9.
        strength.setProgress(s - 1);
        ct.setProgress(10 - c);
    }

    private void setModeUI() {
        // Works out which preset to highlight. Modes "02", "00" and "01" are used as they are.
        // Otherwise four strength and colour temperature pairs map to the internal codes "90",
        // "95", "96" and "97", which are used only by the switch below. Any other pair counts as a
        // custom value and builds operateMode from both numbers. For example, mode "04" with
        // strength 6 and colour temperature 1 gives "95" and highlights dinner. Strength 5 with
        // colour temperature 7 falls to the default branch and highlights nothing.
        int ctscale = icgInfo.getCtscale();
        int st = icgInfo.getStrength();
        String r;
        if ("02".equals(icgInfo.getMode()) || "00".equals(icgInfo.getMode())
                || "01".equals(icgInfo.getMode())) {
            r = icgInfo.getMode();
        }
        //自定义的时候 str = 10 && ct = 7 为 all_light
        else if (st == 10 && ctscale == 7) {
            r = "90";
        }
        //自定义的时候 str = 6 && ct = 1 为 dinner
        else if (st == 6 && ctscale == 1) {
            r = "95";
        }
        //自定义的时候 str = 10 && ct = 10 为  read
        else if (st == 10 && ctscale == 10) {
            r = "96";
        }
        //自定义的时候 str = 2 && ct = 1 为 tv
        else if (st == 2 && ctscale == 1) {
            r = "97";
        }
        //自定义值
        else {
            r = icgInfo.getMode();
            // The two labels are joined without a separator, for example the strength label, a
            // space and 5, followed directly by the colour temperature label, a space and 7.
            operateMode = getString(R.string.strength_scale) + " " + st;
            operateMode += getString(R.string.ct_scale) + " " + ctscale;
        }
        Debug.E("Light status", r + " " + icgInfo);
        // A null mode becomes "" so that the switch cannot throw. "00" has no case of its own and
        // ends in the default branch, which clears the highlight.
        switch (r == null ? "" : r) {
            case "90":
                if (current_mode_view != null) {
                    current_mode_view.setSelected(false);
                }
                all_light.setSelected(true);
                current_mode_view = all_light;
                operateMode = getString(R.string.all_light);
                break;
            case "02":
                if (current_mode_view != null) {
                    current_mode_view.setSelected(false);
                }
                light_night.setSelected(true);
                current_mode_view = light_night;
                // Night light always forces strength 1 and colour temperature 10 into icgInfo,
                // which puts both sliders at 0.
                icgInfo.setStrength(1);
                icgInfo.setCtscale(10);
                strength.setProgress(icgInfo.getStrength() - 1);
                ct.setProgress(10 - icgInfo.getCtscale());
                operateMode = getString(R.string.night_light);
                break;
            case "01":
                if (current_mode_view != null) {
                    current_mode_view.setSelected(false);
                }
                sleep.setSelected(true);
                current_mode_view = sleep;
                strength.setProgress(icgInfo.getStrength() - 1);
                ct.setProgress(10 - icgInfo.getCtscale());
                operateMode = getString(R.string.sleep);
                break;
            case "95":
                if (current_mode_view != null) {
                    current_mode_view.setSelected(false);
                }
                dinner.setSelected(true);
                current_mode_view = dinner;
                operateMode = getString(R.string.mode_dinner);
                break;
            case "96":
                if (current_mode_view != null) {
                    current_mode_view.setSelected(false);
                }
                reading.setSelected(true);
                current_mode_view = reading;
                operateMode = getString(R.string.mode_read);
                break;
            case "97":
                if (current_mode_view != null) {
                    current_mode_view.setSelected(false);
                }
                tv.setSelected(true);
                current_mode_view = tv;
                operateMode = getString(R.string.mode_tv);
                break;
            default:
                if (current_mode_view != null) {
                    current_mode_view.setSelected(false);
                }
                current_mode_view = null;
                break;
        }
        // Every branch ends with both sliders synced from icgInfo, using progress = strength - 1
        // and progress = 10 - colour temperature.
        strength.setProgress(icgInfo.getStrength() - 1);
        ct.setProgress(10 - icgInfo.getCtscale());
    }

    /**
     * on_off is left out, so the light can still be switched back on while the other controls are
     * disabled.
     */
    private void setClickable(boolean status) {
        all_light.setEnabled(status);
        sleep.setEnabled(status);
        light_night.setEnabled(status);
        dinner.setEnabled(status);
        reading.setEnabled(status);
        tv.setEnabled(status);
        strength.setEnabled(status);
        ct.setEnabled(status);
    }

    /**
     * Slider positions map back to light values as strength = progress + 1 and ct = 10 - progress,
     * so strength progress 4 with ct progress 3 gives 5 and 7. setModeUI reads icgInfo, so the
     * new values are stored before it runs: a pair equal to a preset then highlights that preset.
     */
    private void changeSeekBar(String flag) {
        int newStrength = strength.getProgress() + 1;
        int newCt = 10 - ct.getProgress();
        Debug.E("change seek bar", "11111111111111111");
        // These are the same four preset pairs that setModeUI recognises. For them the first two
        // setters are skipped, but rememberIcgStatus below stores the pair either way.
        if ((newStrength == 10 && newCt == 7)
                || (newStrength == 6 && newCt == 1)
                || (newStrength == 10 && newCt == 10)
                || (newStrength == 2 && newCt == 1)) {
            //不需要记住颜色，不需要
        } else {
            //那几种模式除外，其他也可以更改颜色
            icgInfo.setStrength(newStrength);
            icgInfo.setCtscale(newCt);
        }
        //同时应该设置为 4
        icgInfo.setMode("04");
        // The values are stored before setModeUI runs, because setModeUI reads icgInfo to choose
        // the highlight.
        rememberIcgStatus("04", newStrength, newCt);
        setModeUI();
        // The flag is "0" for intermediate drag updates and "1" for the final value, and it goes
        // out with the same address, pair and RGB arguments as the preset commands.
        sendData(ICGCmd.changeLight(icgInfo.getICG_Address() + "|",
                newStrength, newCt, icgInfo.getR() + icgInfo.getG() + icgInfo.getB(), flag));
    }

    /**
     * Only writes the three values into icgInfo; it sends no command and does not touch the
     * database.
     */
    private void rememberIcgStatus(String mode, int strength, int ct) {
        icgInfo.setMode(mode);
        icgInfo.setStrength(strength);
        icgInfo.setCtscale(ct);
    }

    @Override
    public void changeBGBitmap(Bitmap bitmap) {

    }

    @Override
    public void changeBG() {
        // Reapplies the theme background from WelneLorConfig whenever the theme presenter reports
        // a change.
        setBackground(WelneLorConfig.getTheme(this));
    }

    private void afterBack() {
        // A result is built only for an online light; an offline light, or a null icgInfo, just
        // closes the page with no result.
        if (icgInfo != null && icgInfo.isFlagIsOnline()) {
            //传值 行为操作
            S_ICG_Light_Bean o = new S_ICG_Light_Bean();
            if (TextUtils.isEmpty(mode)) {
                o.setMode(icgInfo.getMode());
            } else {
                o.setMode(mode);
            }
            // Slider position 0 is ambiguous, because it is also the reset state of a switched-off
            // light. An open light therefore reports its stored strength, and a closed one reports
            // "00". Otherwise position 4 is sent as "05".
            if (strength.getProgress() == 0) {
                if (icgInfo.isFlagIsOpen()) {
                    o.setStrength_scale(String.format("%02d", icgInfo.getStrength()));
                } else {
                    o.setStrength_scale("00");
                }
            } else {
                o.setStrength_scale(String.format("%02d", (strength.getProgress() + 1)));
            }
            // Colour temperature follows the same rule: position 3 gives "07", and position 0
            // gives the stored value (for example "10") when the light is open, or "00" when it is
            // closed.
            if (ct.getProgress() == 0) {
                if (icgInfo.isFlagIsOpen()) {
                    o.setCt_scale(String.format("%02d", icgInfo.getCtscale()));
                } else {
                    o.setCt_scale("00");
                }
            } else {
                o.setCt_scale(String.format("%02d", 10 - ct.getProgress()));
            }

            o.setR(icgInfo.getR());
            o.setG(icgInfo.getG());
            o.setB(icgInfo.getB());
            // The scene entry's name is the preset label or the custom text that setModeUI or
            // clickChangeMode last stored.
            o.setName(operateMode);
            o.setLight_name(icgInfo.getLight_name());
            o.setMacAddress(icgInfo.getICG_Address());
            // Each returned entry uses a delay of "1".
            o.setDelay_time("1");
            Debug.E("SituationControlICGAct", "wo lai le ");
            Debug.E("SituationControlICGAct", "op " + operateMode);
            Debug.E("SituationControlICGAct", "" + icgInfo);
            Debug.E("SituationControlICGAct", "" + o);
            //创建情景
            Intent intent = new Intent(this, SituationEditAct.class);
            intent.putExtra("icg_light_info", o);
            intent.putExtra("icg", icgInfo);
            intent.putExtra("icg_operate", operateMode);
            // Both intents carry the same three extras under result code 101. setResult keeps only
            // the last call, so the caller receives intent1, whose contents are identical.
            setResult(101, intent);
            //修改情景
            Intent intent1 = new Intent(this, SituationMEditAct.class);
            intent1.putExtra("icg_light_info", o);
            intent1.putExtra("icg", icgInfo);
            intent1.putExtra("icg_operate", operateMode);
            setResult(101, intent1);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back button follows the same path as the header back button, so it also
        // returns the settings.
        afterBack();
    }
}
