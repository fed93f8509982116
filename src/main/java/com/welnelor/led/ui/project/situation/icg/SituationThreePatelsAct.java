/*
 * Drives one three-petal ICG light from a screen with four tappable petal views and two seek bars,
 * starting from the ICGData passed in the "ob" extra. Three presenters are built on that same
 * object and report device changes back through the view callbacks. Clicks and those callbacks all
 * change the shared icgInfo. After a change, changeSwitch sets which panel shows and whether the
 * controls are enabled, changeStatus repaints the petals and bars, and sendAction sends a
 * changeThreeLight command. On back, an online light's state is packed into an S_ICG_Light_Bean
 * and returned as the activity result.
 */
package com.welnelor.led.ui.project.situation.icg;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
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
import com.welnelor.led.ui.customview.view.TPFView;
import com.welnelor.led.ui.project.icg.setting.ICGInfoAct;
import com.welnelor.led.ui.project.situation.SituationEditAct;
import com.welnelor.led.ui.project.situation.modify.SituationMEditAct;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the three presenter view interfaces so that each presenter can push on/off,
 * online/offline and control data straight into this screen.
 */
public class SituationThreePatelsAct extends BaseSkinAct implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        IICGOnOffBaseView, IICGControlBaseView, IICGOnlineOfflineBaseView {

    AutoLinearLayout back;
    private ImageView settings;
    TextView title;
    /**
     * The outline view and body are exclusive: changeSwitch shows outline and hides body whenever
     * icgInfo says the light is offline.
     */
    View outline;
    AutoRelativeLayout body;

    TextView notice;
    ICGControlPresenter controlPresenter;
    ICGOnOffPresenter onOffPresenter;
    ICGOnlineOutlinePresenter onlineOutlinePresenter;


    /**
     * Top, left and right show characters 0, 1 and 2 of the three-character petal_control string;
     * the center view shows light_switch instead.
     */
    private TPFView topView;
    private TPFView leftView;
    private TPFView rightView;
    private TPFView centerView;
    private ImageView on_off;
    /**
     * Both bars use zero-based progress, while the stored levels are one-based, so progress is
     * read with +1 and written back with -1.
     */
    SeekBar st;
    SeekBar ct;
    /**
     * Shared state for the whole screen; every handler reads or mutates it, and icgControlData can
     * replace it with a different object.
     */
    ICGData icgInfo;
    /**
     * Keyed by light type; the map loaded from the database in isHasNotice replaces this empty
     * one.
     */
    Map<String, UpdateData> updateEntryList = new HashMap<>();

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole window; changeSwitch passes 1 when the light is open and
        // 0.5 when it is closed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        // FLAG_DIM_BEHIND is added again on every call and is never cleared here.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public int setHeaderLayoutId() {
        return 0;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_control_tpf;
    }

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    @Override
    public void act() {
        initView();
    }

    void initView() {
        // Precondition: the "ob" extra must hold an ICGData, because nearly every method below
        // dereferences icgInfo without a null check.
        icgInfo = (ICGData) getIntent().getSerializableExtra("ob");
        back=findViewById(R.id.header_back);
        settings=findViewById(R.id.header_setting);
        settings.setVisibility(View.GONE);
        title=findViewById(R.id.header_title);
        outline=findViewById(R.id.icg_control_outline);
        body=findViewById(R.id.icg_control_body);
        notice=findViewById(R.id.header_notice);
        topView=findViewById(R.id.tpf_view_top);
        // Each petal view is told its position before changeStatus first colours it.
        topView.initTopPetal();
        leftView=findViewById(R.id.tpf_view_left);
        leftView.initLeftPetal();
        rightView=findViewById(R.id.tpf_view_right);
        rightView.initRightPetal();
        centerView=findViewById(R.id.tpf_view_center);
        centerView.initCenterPetal();
        on_off=findViewById(R.id.control_icg_on_off);
        on_off.setVisibility(View.GONE);
        st=findViewById(R.id.control_icg_strength);
        ct=findViewById(R.id.control_icg_ct);
        st.setOnSeekBarChangeListener(this);
        ct.setOnSeekBarChangeListener(this);
        on_off.setOnClickListener(this);
        back.setOnClickListener(this);
        settings.setOnClickListener(this);
        topView.setOnClickListener(this);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        centerView.setOnClickListener(this);
        // Each presenter shares the same icgInfo, gets this screen attached, and then starts
        // observing; all three are disposed in onDestroy.
        controlPresenter = new ICGControlPresenter(icgInfo);
        controlPresenter.attachIBaseView(this);
        controlPresenter.observe();
        onOffPresenter = new ICGOnOffPresenter(icgInfo);
        onOffPresenter.attachIBaseView(this);
        onOffPresenter.observe();
        onlineOutlinePresenter = new ICGOnlineOutlinePresenter(icgInfo);
        onlineOutlinePresenter.attachIBaseView(this);
        onlineOutlinePresenter.observe();
        // Order matters: the notice uses the database, changeSwitch sets panel visibility and
        // enabled state, and changeStatus then paints the colours and bar positions.
        isHasNotice();
        changeSwitch();
        changeStatus();
        Debug.E("onoff", icgInfo.isFlagIsOpen() + "");
        // The device's current three-light state is requested only when it is both open and
        // online.
        if (icgInfo.isFlagIsOpen() && icgInfo.isFlagIsOnline()) {
            sendData(ICGCmd.threeState(icgInfo.getICG_Address()));
        }
    }

    /**
     * 是否有最新版本信息
     */
    private void isHasNotice() {
        // Loads the stored version info for each light type through the app-wide DBManager.
        DBICGVersionManager manager = DBICGVersionManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()));
        updateEntryList = manager.getICGVersionDatas();
        // The notice stays hidden when there is no entry for this light type, when its newversion
        // is empty, or when it equals the light's own version. For example, if the light has
        // version "2" and the entry says "3", the notice shows.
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
        // Releases the presenters' observations so that no callback reaches this finished screen.
        onlineOutlinePresenter.dispose();
        onOffPresenter.dispose();
        controlPresenter.dispose();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                afterBack();
                break;
            case R.id.control_icg_on_off:
                // The flag is flipped and the panel refreshed before the command is sent; the
                // address is followed by "|" and the value is "0" to close or "1" to open.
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
            case R.id.header_setting:
                Intent in = new Intent(SituationThreePatelsAct.this, ICGInfoAct.class);
                in.putExtra("ob", icgInfo);
                // Request code 101 is the one onActivityResult checks for a deletion result.
                startActivityForResult(in, 101);
                break;
            case R.id.tpf_view_top:
                // Toggles character 0 and keeps characters 1 to 2, e.g. "010" becomes "110".
                String topcontrol = (icgInfo.getPetal_control().substring(0, 1).equals("0")) ?"1":"0";
                topcontrol=topcontrol+icgInfo.getPetal_control().substring(1,3);
                icgInfo.setPetal_control(topcontrol);
                // The light counts as closed only when all three petals are "0" and the center
                // switch is "0"; any lit part makes it open. The same rule is repeated in every
                // petal branch.
                if(icgInfo.getLight_switch().equals("0")&&icgInfo.getPetal_control().equals("000")){
                    icgInfo.setFlagIsOpen(false);
                }else{
                    icgInfo.setFlagIsOpen(true);
                }
                changeSwitch();
                changeStatus();
                sendAction();
                break;
            case R.id.tpf_view_center:
               // The center tap flips light_switch between "1" and "0" and leaves petal_control
               // unchanged.
               if(icgInfo.getLight_switch().equals("1")){
                   icgInfo.setLight_switch("0");
               }else{
                   icgInfo.setLight_switch("1");
               }
                if(icgInfo.getLight_switch().equals("0")&&icgInfo.getPetal_control().equals("000")){
                    icgInfo.setFlagIsOpen(false);
                }else{
                    icgInfo.setFlagIsOpen(true);
                }
                changeSwitch();
                changeStatus();
                sendAction();
                break;
            case R.id.tpf_view_left:
                // Toggles the middle character, e.g. "100" becomes "110" and "110" becomes "100".
                String leftControl=(icgInfo.getPetal_control().substring(1,2).equals("0")) ?
                        icgInfo.getPetal_control().substring(0,1)+"1"+icgInfo.getPetal_control().substring(2,3)
                        :icgInfo.getPetal_control().substring(0,1)+"0"+icgInfo.getPetal_control().substring(2,3);
                icgInfo.setPetal_control(leftControl);
                if(icgInfo.getLight_switch().equals("0")&&icgInfo.getPetal_control().equals("000")){
                    icgInfo.setFlagIsOpen(false);
                }else{
                    icgInfo.setFlagIsOpen(true);
                }
                changeSwitch();
                changeStatus();
                sendAction();
                break;
            case R.id.tpf_view_right:
                // Toggles the last character, e.g. "110" becomes "111".
                String rightControl=(icgInfo.getPetal_control().substring(2,3).equals("0")) ?
                        icgInfo.getPetal_control().substring(0,2)+"1"
                        :icgInfo.getPetal_control().substring(0,2)+"0";
                icgInfo.setPetal_control(rightControl);
                if(icgInfo.getLight_switch().equals("0")&&icgInfo.getPetal_control().equals("000")){
                    icgInfo.setFlagIsOpen(false);
                }else{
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
        // The screen closes only when the settings screen returns result code 1111 with a true
        // "del" extra.
        if (requestCode == 101 && resultCode == 1111) {
            if (data.getBooleanExtra("del", false)) {
                finish();
            }
        }
    }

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
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled, so the setProgress calls in changeStatus do not trigger
        // changeSeekBar and send commands.
        if(fromUser){
            changeSeekBar();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends once more when the drag ends, so the final position is applied.
        changeSeekBar();
    }

    private void changeSeekBar(){
        // Converts to one-based levels, e.g. strength progress 4 becomes level 5.
        int st_progress=st.getProgress()+1;
        int ct_progress=ct.getProgress()+1;
        // With every petal off, the strength bar sets the night level as two digits (level 5
        // becomes "05"); otherwise it sets the petals' strength.
        if(icgInfo.getPetal_control().equals("000")){
            icgInfo.setLight_night(String.format("%02d",st_progress));
        }else{
            icgInfo.setStrength(st_progress);
        }
        // The colour-scale level is stored whatever the petal state.
        icgInfo.setCtscale(ct_progress);
        changeStatus();
        Debug.E("ST",""+st_progress);
        Debug.E("cT",""+ct_progress);
        sendAction();
    }

    @Override
    public void icgControlData(ICGData icgData) {
        // The presenter's object replaces the reference, so later clicks mutate that instance
        // rather than the one from the Intent.
        this.icgInfo=icgData;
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
    public void icgOnlineOutline(ICGData icgData) {
        // Only the online flag is copied; the other fields of the local state are kept.
        icgInfo.setFlagIsOnline(icgData.isFlagIsOnline());
        changeStatus();
    }

    @Override
    public void hasNoICGData() {
        // Closes the screen when the presenter reports that there is no data for this light.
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
    public void icgData(ICGData icgData) {
        // Copies the open, online and switching flags but keeps the local petal, switch and level
        // values.
        icgInfo.setFlagIsOpen(icgData.isFlagIsOpen());
        icgInfo.setFlagIsOnline(icgData.isFlagIsOnline());
        icgInfo.setFlagIsSwitching(icgData.isFlagIsSwitching());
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

    private void changeSwitch(){
        // Offline hides the whole control body. Online shows it, and the open flag drives the
        // on/off selection, window alpha and bar enabling.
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

    private void changeStatus(){
        // A closed light is forced to switch "0" and petals "000", so every view below is drawn as
        // off.
        if(!icgInfo.isFlagIsOpen()){
            icgInfo.setLight_switch("0");
            icgInfo.setPetal_control("000");
        }
        int night=0;
        // Parses the night level: "05" takes only its second character and gives 5, while "12" is
        // parsed whole and gives 12.
        if(icgInfo.getLight_night().startsWith("0")){
            night=Integer.parseInt(icgInfo.getLight_night().substring(1,2));
        }else{
            night=Integer.parseInt(icgInfo.getLight_night());
        }
        Debug.E("NIGHT",""+night);
        String tpf=icgInfo.getPetal_control();
        String topTPFStatus=tpf.substring(0,1);
        String leftTPFStatus=tpf.substring(1,2);
        String rightTPFStatus=tpf.substring(2,3);
        // An unlit petal is drawn with scale 0, which falls to the default branches of getRealSt
        // (60) and getRealCt.
        if(topTPFStatus.equals("0")){
            topView.changeColor(getRealSt(0),getRealCt(0));
        }else{
            topView.changeColor(getRealSt(icgInfo.getStrength()),getRealCt(icgInfo.getCtscale()));
        }
        if(leftTPFStatus.equals("0")){
            leftView.changeColor(getRealSt(0),getRealCt(0));
        }else{
            leftView.changeColor(getRealSt(icgInfo.getStrength()),getRealCt(icgInfo.getCtscale()));
        }
        if(rightTPFStatus.equals("0")){
            rightView.changeColor(getRealSt(0),getRealCt(0));
        }else{
            rightView.changeColor(getRealSt(icgInfo.getStrength()),getRealCt(icgInfo.getCtscale()));
        }
        Debug.E("ICGINFO","light"+icgInfo.getLight_night()+"petal"+tpf+"st"+icgInfo.getStrength()+"CT"+icgInfo.getCtscale());
        // Night mode is all petals off with the center on. The strength bar then shows night-1,
        // the colour bar is pinned at progress 6 (level 7) and disabled, and the center is drawn
        // at the night level with colour scale 7.
        if(tpf.equals("000")&&icgInfo.getLight_switch().equals("1")){
            st.setProgress(night-1);
            ct.setProgress(6);
            ct.setEnabled(false);
            centerView.changeColor(getRealSt(night),getRealCt(7));
        }else{
            // Outside night mode the bars mirror strength and ctscale, and the colour bar is
            // usable only while the light is open.
            st.setProgress(icgInfo.getStrength()-1);
            ct.setProgress(icgInfo.getCtscale()-1);
            // The center view follows light_switch alone; petal state does not affect it here.
            ct.setEnabled(icgInfo.isFlagIsOpen());
            if(icgInfo.getLight_switch().equals("0")){
                centerView.changeColor(getRealSt(0),getRealCt(0));
            }else{
                centerView.changeColor(getRealSt(icgInfo.getStrength()),getRealCt(icgInfo.getCtscale()));
            }
        }
    }

    private void sendAction(){
        // Command type is "00" when everything is off, "02" in night mode (petals off, center on),
        // and "04" whenever any petal is on.
        String type ="04";
        if(icgInfo.getPetal_control().equals("000")&&icgInfo.getLight_switch().equals("0")){
            type="00";
        }else if(icgInfo.getPetal_control().equals("000")&&icgInfo.getLight_switch().equals("1")){
            type="02";
        }
        // The colour scale is sent as 11 minus the stored level, so levels 1 to 10 go out as 10 to
        // 1; for example, level 3 is sent as 8.
        sendData(ICGCmd.changeThreeLight(
                icgInfo.getICG_Address(),
                icgInfo.getLight_switch(),
                type,
                icgInfo.getLight_night(),
                icgInfo.getPetal_control(),
                icgInfo.getStrength(),
                11-icgInfo.getCtscale(), icgInfo.getR() + icgInfo.getG() + icgInfo.getB(),
                "1"));
    }

   /**
    * When mode is empty, afterBack uses icgInfo's own mode for the returned bean.
    */
   private String mode="";
   private String operateMode="";

    /**
     * 返回
     */
    private void afterBack() {
        // Only an online light returns its state to the caller; an offline or missing light just
        // closes with no result set here.
        if (icgInfo != null && icgInfo.isFlagIsOnline()) {
            S_ICG_Light_Bean l = new S_ICG_Light_Bean();
            if (TextUtils.isEmpty(mode)) {
                l.setMode(icgInfo.getMode());
            } else {
                l.setMode(mode);
            }
            l.setLight_night(icgInfo.getLight_night());
            l.setPetal_control(icgInfo.getPetal_control());
            l.setR(icgInfo.getR());
            l.setG(icgInfo.getG());
            l.setB(icgInfo.getB());
            l.setName(operateMode);
            l.setLight_name(icgInfo.getLight_name());
            l.setMacAddress(icgInfo.getICG_Address());
            // The delay in the returned bean is always "1".
            l.setDelay_time("1");
            Debug.E("SituationControlICGAct", "wo lai le ");
            Debug.E("SituationControlICGAct", "op " + operateMode);
            Debug.E("SituationControlICGAct", icgInfo + "");
            Debug.E("SituationControlICGAct", l + "");
            // The result Intent carries the bean, the full ICGData and the operate name under
            // fixed keys, with result code 101.
            Intent sence = new Intent(SituationThreePatelsAct.this, SituationEditAct.class);
            sence.putExtra("icg_light_info", l);
            sence.putExtra("icg", icgInfo);
            sence.putExtra("icg_operate", operateMode);
            setResult(101, sence);
            /*设备的修改*/
            Intent sence1 = new Intent(SituationThreePatelsAct.this, SituationMEditAct.class);
            sence1.putExtra("icg_light_info", l);
            sence1.putExtra("icg", icgInfo);
            sence1.putExtra("icg_operate", operateMode);
            setResult(101, sence1);
            SituationThreePatelsAct.this.finish();
        } else {
            SituationThreePatelsAct.this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through afterBack so the result is set before the screen
        // closes.
        afterBack();
    }

    /**
     * Maps colour levels 1 to 10 to fixed hex colour strings for TPFView. Any other value,
     * including 0 for an unlit part, returns the same string as level 1.
     */
    private String getRealCt(int scale){
        String value="";
        switch (scale){
            case 1:
                value="#ffffff";
                break;
            case 2:
                value="#fbf6e7";
                break;
            case 3:
                value="#fbedcf";
                break;
            case 4:
                value="#f2e3b7";
                break;
            case 5:
                value="#edda9f";
                break;
            case 6:
                value="#e9d188";
                break;
            case 7:
                value="#e4c870";
                break;
            case 8:
                value="#e0be58";
                break;
            case 9:
                value="#dbb540";
                break;
            case 10:
                value="#d7ac28";
                break;
            default:
                value="#ffffff";
                break;
        }
        return value;
    }

    /**
     * Maps strength levels 1 to 10 to 90 through 180 in steps of 10, e.g. level 5 gives 130. Any
     * other value, including 0 for an unlit part, gives 60.
     */
    private int getRealSt(int scale){
        int value=0;
        switch(scale){
            case 1:
                value=90;
                break;
            case 2:
                value=100;
                break;
            case 3:
                value=110;
                break;
            case 4:
                value=120;
                break;
            case 5:
                value=130;
                break;
            case 6:
                value=140;
                break;
            case 7:
                value=150;
                break;
            case 8:
                value=160;
                break;
            case 9:
                value=170;
                break;
            case 10:
                value=180;
                break;
            default:
                value=60;
                break;
        }
        return value;
    }

}
