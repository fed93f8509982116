/*
 * Edits a situation, a saved group of device actions, and uploads it over the socket connection.
 * The starting name, optional time (hour, minute, forenoon/afternoon flag) and a weekday mask come
 * from intent extras. Two lists are built: household equipment matched to the app's current
 * controller ids, and ICG lights. Tapping a row opens a per-device configuration screen whose
 * result marks that row as chosen. Saving joins the chosen rows into one command for
 * SituationCmd.add, and the add reply then starts the position upload, the controller-id links and
 * a time request. When a time was set, the time reply then adds a scheduler entry before the
 * screen closes.
 */
package com.welnelor.led.ui.project.situation;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.bean.project.situation.SEquipmentBean;
import com.welnelor.led.bean.project.situation.SICGBean;
import com.welnelor.led.bean.project.situation.S_Equipment_Bean;
import com.welnelor.led.bean.project.situation.S_ICG_Light_Bean;
import com.welnelor.led.cmd.client2server.situation.SchedulerCmd;
import com.welnelor.led.cmd.client2server.situation.SituationCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.data.situation.SituationControlIdsData;
import com.welnelor.led.data.situation.SituationPositionData;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.situation.interfaces.I_AddSituationPositionBaseView;
import com.welnelor.led.mvp.http.situation.interfaces.I_InsertSituationIdControlIdBaseView;
import com.welnelor.led.mvp.http.situation.presenter.AddSituationPositionPresenterImpl;
import com.welnelor.led.mvp.http.situation.presenter.InsertSituationIdControlIdPresenter;
import com.welnelor.led.mvp.http.time.interfaces.I_GetTimeBaseView;
import com.welnelor.led.mvp.http.time.presenter.GetTimePresenterImpl;
import com.welnelor.led.mvp.socket.server.project.situation.interfaces.IAddSchedulerBaseView;
import com.welnelor.led.mvp.socket.server.project.situation.interfaces.IAddSituationBaseView;
import com.welnelor.led.mvp.socket.server.project.situation.presenter.AddSchedulerPresenter;
import com.welnelor.led.mvp.socket.server.project.situation.presenter.AddSituationPresenter;
import com.welnelor.led.ui.project.situation.icg.SituationControlICGAct;
import com.welnelor.led.ui.project.situation.icg.SituationLampICGAct;
import com.welnelor.led.ui.project.situation.icg.SituationThreePatelsAct;
import com.welnelor.led.ui.project.situation.infrared.SituationControlAirConditionAct;
import com.welnelor.led.ui.project.situation.infrared.SituationControlCustomAct;
import com.welnelor.led.ui.project.situation.infrared.SituationControlTVAct;
import com.welnelor.led.utils.ParseUtils;
import com.welnelor.led.utils.TimeUtils;
import com.welnelor.led.utils.WeakHandler;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the view for five presenters, so the add, position, time, scheduler and control-id
 * replies all come back through the callback methods below.
 */
public class SituationEditAct extends BaseAct implements View.OnClickListener, IAddSituationBaseView, I_AddSituationPositionBaseView, I_GetTimeBaseView, IAddSchedulerBaseView, I_InsertSituationIdControlIdBaseView {

    private TextView header_title;
    private TextView header_complete;
    private AutoLinearLayout back;
    private TextView header_back;
    private TextView situation_name;

    private AutoLinearLayout period;
    private TextView situation_foreAfter;
    private TextView situation_time;
    private TextView situation_sun;
    private TextView situation_mon;
    private TextView situation_tue;
    private TextView situation_wen;
    private TextView situation_thu;
    private TextView situation_fri;
    private TextView situation_sat;

    /**
     * Light list on top (icg_rv) and equipment list (eq_rv), each with its own adapter and
     * vertical layout manager.
     */
    RecyclerView icg_rv, eq_rv;
    private CommonAdapter<SEquipmentBean> eqAdapter;
    private CommonAdapter<SICGBean> icgAdapter;
    /**
     * Start time from the intent: hour is used as given for forenoon, and 12 is added to it when
     * fa is not 0.
     */
    int minute;
    int hour;
    int fa;
    /**
     * Weekday mask read at index 0 to 6, in the same Sunday-to-Saturday order as views, where 'Y'
     * marks a selected day.
     */
    String repeat;
    String name;
    /**
     * Copy of repeat that initSelect reads one character at a time.
     */
    StringBuilder sb;
    /**
     * Ordered Sunday to Saturday, so views[i] shows repeat character i.
     */
    TextView[] views;
    /**
     * Used here only to remove the addFail and addFail1 callbacks when the socket replies arrive.
     */
    WeakHandler handler = new WeakHandler();
    AddSituationPresenter addSituationPresenter;
    /**
     * Backing lists for the two adapters; rows are changed in place and the adapters are notified,
     * so the lists must not be replaced.
     */
    private List<SEquipmentBean> sEquipmentBeans = new ArrayList<>();
    private List<SICGBean> sicgBeans = new ArrayList<>();
    private AddSituationPositionPresenterImpl addPositionPresenter;
    private GetTimePresenterImpl getTimePresenter;

    private AddSchedulerPresenter addSchedulerPresenter;
    private InsertSituationIdControlIdPresenter insertSituationIdControlIdPresenter;

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    /**
     * Binds the views, attaches the presenters, reads the extras, builds both device lists from
     * the database, and wires the adapters and the header buttons.
     */
    @Override
    public void act() {
        header_title = (TextView) findViewById(R.id.header_title);
        header_complete = (TextView) findViewById(R.id.header_complete);
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        header_back = (TextView) findViewById(R.id.header_back_txt);
        situation_name = (TextView) findViewById(R.id.situation_edit_name);

        period = (AutoLinearLayout) findViewById(R.id.situation_edit_period);
        situation_foreAfter = (TextView) findViewById(R.id.situation_edit_fore_after);
        situation_time = (TextView) findViewById(R.id.situation_edit_time);
        situation_sun = (TextView) findViewById(R.id.situation_edit_sun);
        situation_mon = (TextView) findViewById(R.id.situation_edit_mon);
        situation_tue = (TextView) findViewById(R.id.situation_edit_tue);
        situation_wen = (TextView) findViewById(R.id.situation_edit_wen);
        situation_thu = (TextView) findViewById(R.id.situation_edit_thu);
        situation_fri = (TextView) findViewById(R.id.situation_edit_fri);
        situation_sat = (TextView) findViewById(R.id.situation_edit_sat);
        icg_rv = (RecyclerView) findViewById(R.id.act_situation_choose_my_light);
        eq_rv = (RecyclerView) findViewById(R.id.act_situation_choose_my_equipment);
        views = new TextView[]{situation_sun, situation_mon, situation_tue, situation_wen, situation_thu, situation_fri, situation_sat};
        addSituationPresenter = new AddSituationPresenter();
        addSituationPresenter.attachIBaseView(this);
        addPositionPresenter = new AddSituationPositionPresenterImpl();

        getTimePresenter = new GetTimePresenterImpl();
        getTimePresenter.attachIBaseView(this);
        addPositionPresenter.attachIBaseView(this);

        addSchedulerPresenter = new AddSchedulerPresenter();
        addSchedulerPresenter.attachIBaseView(this);
        // Both socket presenters start observing before any command is sent, so the add and
        // scheduler replies are not missed.
        addSchedulerPresenter.observe();
        addSituationPresenter.observe();

        insertSituationIdControlIdPresenter = new InsertSituationIdControlIdPresenter();
        insertSituationIdControlIdPresenter.attachIBaseView(this);

        Intent intent = getIntent();
        sb = new StringBuilder();
        // timeManual is read from the "mode" extra here and later decides whether
        // getTimeSuccessAdd sends a scheduler command.
        timeManual = intent.getBooleanExtra("mode", false);
        name = intent.getStringExtra("title");
        fa = intent.getIntExtra("fore_after", 0);
        repeat = intent.getStringExtra("repeat");
        // With no extras the screen shows 7:00 with the forenoon label.
        hour = intent.getIntExtra("hour", 7);
        minute = intent.getIntExtra("minute", 0);
        sb.append(repeat);
        header_back.setText(R.string.back);
        header_title.setText(R.string.edit_situation);
        header_complete.setText(R.string.save);
        situation_name.setText("" + name);
        if (timeManual) {
            situation_foreAfter.setText(fa == 0 ? R.string.forenoon : R.string.afternoon);
            // Minutes are padded to two digits and the hour is not, so hour 7 and minute 5 show as
            // "7:05".
            situation_time.setText(hour + ":" + String.format("%02d", minute));
            // Reads characters 0 to 6 of sb, so repeat must have at least seven characters when
            // timeManual is true.
            for (int i = 0; i < 7; i++) {
                initSelect(i, views[i]);
            }
        } else {
            // With no time set, the whole period row is hidden and the time fields are only used
            // to fill the scheduler command.
            period.setVisibility(View.GONE);
        }
        // All households stored for the current user, filtered below to those whose id is in the
        // app's current controller id list.
        List<HouseHolderData> houseHolderDataList = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryAllHouseHolde(PersonInfo.UID);
        List<String> controllerId = WelneLorApp.getInstance().getControlId();
        List<HouseHolderData> data = new ArrayList<>();
        // For each controller id, the inner break keeps the first matching household only. A
        // household is matched on its onlyGuid when that is set, and otherwise on its
        // controllerId. The output follows the order of the controller id list.
        for (String s1 : controllerId) {
            for (HouseHolderData houseHolderData : houseHolderDataList) {
                if (TextUtils.isEmpty(houseHolderData.getOnlyGuid())) {
                    if (s1.equals(houseHolderData.getControllerId())) {
                        data.add(houseHolderData);
                        break;
                    }
                } else {
                    if (s1.equals(houseHolderData.getOnlyGuid())) {
                        data.add(houseHolderData);
                        break;
                    }
                }
            }
        }

        houseHolderList.addAll(data);
        // Every ICG record stored for the current user; light types containing DL-3X or DL-3S are
        // left out of the list below.
        icgDataList.addAll(DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID));
        for (HouseHolderData data1 : houseHolderList) {
            SEquipmentBean sEquipmentBean = new SEquipmentBean(data1);
            sEquipmentBeans.add(sEquipmentBean);
        }
        for (ICGData data2 : icgDataList) {
            if (!data2.getLighttype().contains("DL-3X") && !data2.getLighttype().contains("DL-3S")) {
                SICGBean sicgBean = new SICGBean(data2);
                sicgBeans.add(sicgBean);
            }

        }
        // Equipment rows show an icon for the Airconditioner, TV and custom modes. A mode outside
        // these three leaves the icon as it is.
        eqAdapter = new CommonAdapter<SEquipmentBean>(this, sEquipmentBeans, R.layout.layout_situation_eq_item) {

            @Override
            public void convert(ViewHolder viewHolder, SEquipmentBean eqData) {
                ImageView iv = viewHolder.getView(R.id.layout_situation_eq_iv);
                ImageView choose = viewHolder.getView(R.id.layout_situation_eq_eq_choose_iv);
                TextView name = viewHolder.getView(R.id.layout_situation_eq_eq_txt);
                TextView mode = viewHolder.getView(R.id.layout_situation_eq_eq_mode_txt);
                HouseHolderData houseHolder = eqData.getEquipment_bean();
                switch (houseHolder.getMode()) {
                    case "Airconditioner":
                        iv.setImageResource(R.drawable.situation_air);
                        break;
                    case "TV":
                        iv.setImageResource(R.drawable.situation_tv);
                        break;
                    case "custom":
                        iv.setImageResource(R.drawable.situation_custom);
                        break;

                }
                name.setText(houseHolder.getName());
                mode.setText(eqData.getMode());
                // The check mark shows the row's choose flag, which onActivityResult sets to true
                // after a configuration is returned.
                choose.setSelected(eqData.isChoose());
                choose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row with no configured mode cannot be chosen yet, so the tap opens its
                        // configuration screen instead. Once a mode exists, the tap only toggles
                        // the choose flag and redraws that one row.
                        if (TextUtils.isEmpty(eqData.getMode())) {
                            switch (houseHolder.getMode()) {
                                case "Airconditioner":
                                    Intent intent = new Intent(SituationEditAct.this, SituationControlAirConditionAct.class);
                                    intent.putExtra("household", houseHolder);
                                    startActivityForResult(intent, 201);
                                    break;
                                case "TV":
                                    intent = new Intent(SituationEditAct.this, SituationControlTVAct.class);
                                    intent.putExtra("household", houseHolder);
                                    startActivityForResult(intent, 201);
                                    break;
                                case "custom":
                                    intent = new Intent(SituationEditAct.this, SituationControlCustomAct.class);
                                    intent.putExtra("household", houseHolder);
                                    startActivityForResult(intent, 201);
                                    break;

                            }
                        } else {
                            boolean b = eqData.isChoose();
                            eqData.setChoose(!b);
                            eqAdapter.notifyItemChanged(getPosition(viewHolder));
                        }

                    }
                });
                // Tapping the row body always reopens the configuration screen, so a configured
                // device can be set up again; a new result replaces its mode and bean.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (houseHolder.getMode()) {
                            case "Airconditioner":
                                Intent intent = new Intent(SituationEditAct.this, SituationControlAirConditionAct.class);
                                intent.putExtra("household", houseHolder);
                                startActivityForResult(intent, 201);
                                break;
                            case "TV":
                                intent = new Intent(SituationEditAct.this, SituationControlTVAct.class);
                                intent.putExtra("household", houseHolder);
                                startActivityForResult(intent, 201);
                                break;
                            case "custom":
                                intent = new Intent(SituationEditAct.this, SituationControlCustomAct.class);
                                intent.putExtra("household", houseHolder);
                                startActivityForResult(intent, 201);
                                break;

                        }
                    }
                });

            }

            // Each new row view is scaled by AutoUtils so its sizes follow the autolayout screen
            // scaling.
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ViewHolder holder = super.onCreateViewHolder(parent, viewType);
                AutoUtils.autoSize(holder.itemView);
                return holder;
            }
        };
        // Light rows show an online or offline background from the ICG record's online flag.
        icgAdapter = new CommonAdapter<SICGBean>(this, sicgBeans, R.layout.layout_situation_icg_item) {

            @Override
            public void convert(ViewHolder viewHolder, SICGBean sicgBean) {
                TextView name = viewHolder.getView(R.id.layout_situation_icg_icg_txt);
                ImageView choose = viewHolder.getView(R.id.layout_situation_icg_icg_choose_iv);
                TextView mode = viewHolder.getView(R.id.layout_situation_icg_icg_mode_txt);
                ImageView iv = viewHolder.getView(R.id.layout_situation_icg_iv);
                ICGData icgInfo = sicgBean.getIcg_data();
                if (icgInfo.isFlagIsOnline()) {
                    iv.setBackgroundResource(R.drawable.situation_welnelor_led);
                } else {
                    iv.setBackgroundResource(R.drawable.situation_welnelor_led_off);
                }
                name.setText(icgInfo.getLight_name());
                mode.setText(sicgBean.getMode());
                choose.setSelected(sicgBean.isChoose());
                choose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A light counts as configured only when it has both a mode and a light
                        // bean. Otherwise the tap opens the screen that fits its light type; once
                        // configured, it toggles the choose flag.
                        if (TextUtils.isEmpty(sicgBean.getMode()) || sicgBean.getBean() == null) {
                            Intent intent;
                            if (icgInfo.getLighttype().contains("DL-3S")) {
                                intent = new Intent(SituationEditAct.this, SituationThreePatelsAct.class);
                            } else if (icgInfo.getLighttype().contains("DL-3X")) {
                                intent = new Intent(SituationEditAct.this, SituationLampICGAct.class);
                            } else {
                                intent = new Intent(SituationEditAct.this, SituationControlICGAct.class);
                            }
                            // Every light configuration screen receives the ICG record under the
                            // "ob" key and replies with request code 201.
                            intent.putExtra("ob", sicgBean.getIcg_data());
                            startActivityForResult(intent, 201);
                        } else {
                            boolean b = sicgBean.isChoose();
                            sicgBean.setChoose(!b);
                            icgAdapter.notifyItemChanged(getPosition(viewHolder));
                        }

                    }
                });
                // Like the equipment rows, tapping the row body always opens the light's
                // configuration screen, whatever its current state.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ICGData icg_data = sicgBean.getIcg_data();
                        Intent intent;
                        if (icgInfo.getLighttype().contains("DL-3S")) {
                            intent = new Intent(SituationEditAct.this, SituationThreePatelsAct.class);
                        } else if (icgInfo.getLighttype().contains("DL-3X")) {
                            intent = new Intent(SituationEditAct.this, SituationLampICGAct.class);
                        } else {
                            intent = new Intent(SituationEditAct.this, SituationControlICGAct.class);
                        }


                            intent.putExtra("ob", icg_data);
                            startActivityForResult(intent, 201);


                    }
                });

            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ViewHolder holder = super.onCreateViewHolder(parent, viewType);
                AutoUtils.autoSize(holder.itemView);
                return holder;
            }
        };
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews at once.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        eq_rv.setLayoutManager(linearLayoutManager);
        eq_rv.setAdapter(eqAdapter);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        icg_rv.setLayoutManager(linearLayoutManager2);
        icg_rv.setAdapter(icgAdapter);
        back.setOnClickListener(this);
        header_complete.setOnClickListener(this);

    }

    /**
     * True when a time was set for the situation: the period row is shown, and after the add a
     * scheduler entry is created.
     */
    private boolean timeManual = false;

    /**
     * Selects the weekday label when character index of sb is 'Y' and clears it otherwise; for
     * example, "NYNNNNN" selects only views[1].
     */
    private void initSelect(int index, TextView num) {
        if (String.valueOf(sb.charAt(index)).equals("Y")) {
            num.setSelected(true);
        } else {
            num.setSelected(false);
        }
    }


    /**
     * Households kept after the controller-id match; each one is wrapped as an SEquipmentBean for
     * the equipment list.
     */
    private List<HouseHolderData> houseHolderList = new ArrayList<>();
    private List<ICGData> icgDataList = new ArrayList<>();

    /**
     * Only request code 201 is handled. Result 101 carries a light configuration and result 102 an
     * equipment configuration, and both read their extras from data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201) {
            if (resultCode == 101) {
                // The light bean, the ICG record and the mode text are read from the
                // "icg_light_info", "icg" and "icg_operate" extras.
                S_ICG_Light_Bean s_icg_light_bean = (S_ICG_Light_Bean) data.getSerializableExtra("icg_light_info");
                ICGData icg = (ICGData) data.getSerializableExtra("icg");
                String mode = data.getStringExtra("icg_operate");
                for (SICGBean sicgBean : sicgBeans) {
                    // The row is found by ICG address; the first match takes the mode and bean and
                    // is marked chosen, then the loop stops.
                    if (sicgBean.getIcg_data().getICG_Address().equals(icg.getICG_Address())) {
                        sicgBean.setMode(mode);
                        sicgBean.setBean(s_icg_light_bean);
                        sicgBean.setChoose(true);
                        icgAdapter.notifyDataSetChanged();
                        break;

                    }
                }
            }
            if (resultCode == 102) {
                S_Equipment_Bean s_equipment_bean = (S_Equipment_Bean) data.getSerializableExtra("equipment_info");
                HouseHolderData houseHolderData = (HouseHolderData) data.getSerializableExtra("houseHolder");
                String mode = data.getStringExtra("eq_operate");
                for (SEquipmentBean sEquipmentBean : sEquipmentBeans) {
                    // An equipment row must match on controllerId and on onlyGuid.
                    // TextUtils.equals treats two null guids as equal, so devices without a guid
                    // still match.
                    if (sEquipmentBean.getEquipment_bean().getControllerId().equals(houseHolderData.getControllerId())
                            && TextUtils.equals(sEquipmentBean.getEquipment_bean().getOnlyGuid(), houseHolderData.getOnlyGuid())) {
                        sEquipmentBean.setMode(mode);
                        sEquipmentBean.setBean(s_equipment_bean);
                        sEquipmentBean.setChoose(true);
                        eqAdapter.notifyDataSetChanged();
                        break;

                    }
                }


            }
        }
    }


    /**
     * The back button closes without setting a result, and Save starts the upload in saveData.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_complete:
                saveData();
                break;
        }
    }

    /**
     * Builds one command string from every chosen and configured row and sends it. If nothing
     * qualifies, the screen shows a toast, sets result 111 and closes.
     */
    void saveData() {
        if (sicgBeans.size() <= 0 && sEquipmentBeans.size() <= 0) {
            showToast(R.string.please_add_situation);
            finishAct();
            finish();
            return;
        }


        StringBuilder s = new StringBuilder();
        // delay_time adds up over all chosen rows, lights first and then equipment. Each entry
        // stores the running total, not its own delay.
        long delay_time = 0;
        for (int i = 0; i < sicgBeans.size(); i++) {
            SICGBean sicgBean = sicgBeans.get(i);
            S_ICG_Light_Bean bean = sicgBean.getBean();
            if (sicgBean.isChoose() && bean != null) {
                // If two chosen lights have delays of 5 and 10, their entries carry "0005" and
                // "0015". Padding is to at least four digits, so a total over 9999 gets more
                // digits.
                delay_time += Long.valueOf(bean.getDelay_time());
                // Light entry: mac, "$", total delay, mode, strength, colour temperature, R, G and
                // B, then "&", the name as ASCII, and "$#".
                s.append(bean.getMacAddress());
                s.append("$");
                s.append(String.format("%04d", delay_time));
                s.append(bean.getMode());
                s.append(bean.getStrength_scale());
                s.append(bean.getCt_scale());
                s.append(bean.getR());
                s.append(bean.getG());
                s.append(bean.getB());
                s.append("&");
                s.append(ParseUtils.convertStringToASCII(bean.getName()));
                s.append("$");
                s.append("#");
            }

        }
        for (int i = 0; i < sEquipmentBeans.size(); i++) {
            SEquipmentBean sEquipmentBean = sEquipmentBeans.get(i);
            S_Equipment_Bean bean = sEquipmentBean.getBean();
            if (sEquipmentBean.isChoose() && bean != null) {
                // The equipment delay continues from the running total left by the lights.
                delay_time += Long.valueOf(bean.getDelay_time());
                // Equipment entry: mac, "$$", total delay, the bc code, then "&" and the name as
                // ASCII, ending with "#".
                s.append(bean.getMac_address());
                s.append("$$");
                s.append(String.format("%04d", delay_time));
                s.append(bean.getBc_code());
                s.append("&");
                s.append(ParseUtils.convertStringToASCII(bean.getName()));
                s.append("#");

            }

        }
        // Rows that are listed but not chosen, or chosen but not configured, add nothing, which
        // leads to the same exit as having no devices.
        if(TextUtils.isEmpty(s.toString())){
            showToast(R.string.please_add_situation);
            finishAct();
            finish();
            return;
        }

        String str;
        // A blank name field falls back to the R.string.custom text.
        if (!TextUtils.isEmpty(situation_name.getText().toString().trim())) {
            str = situation_name.getText().toString().trim();
        } else {
            str = getResources().getString(R.string.custom);
        }

        Debug.E("shuju:", "" + s.toString());
        // Each entry ends with "#", so dropping the last character removes the trailing separator.
        // The check above ensures s is not empty here.
        Debug.E("shuju:", "" + s.toString().substring(0, s.toString().length() - 1));
        Debug.E("shuju:", ""+ ParseUtils.parseByte2HexStr(SituationCmd.add(ParseUtils.convertStringToASCII(str), s.toString().substring(0, s.toString().length() - 1))));

        // The reply comes back through getAddSituationData, then addSituationSuccess or
        // addSituationFail.
        sendData(SituationCmd.add(ParseUtils.convertStringToASCII(str), s.toString().substring(0, s.toString().length() - 1)));


    }

    /**
     * Returns result code 111 to the caller; every path that closes after saving goes through
     * this, except the back button.
     */
    void finishAct() {
        setResult(111, new Intent(this, SituationTimeAct.class));
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_situation_edit;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header_cc;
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

    /**
     * The add reply arrived, so any pending addFail callback is removed from the handler.
     */
    @Override
    public void getAddSituationData() {
        handler.removeCallbacks(addFail);
    }

    /**
     * Shows the upload-failed toast, sets result 111 and closes the screen.
     */
    Runnable addFail = new Runnable() {
        @Override
        public void run() {
            showToast(R.string.error_upload_fail);
            finishAct();
            finish();
        }
    };

    /**
     * Runs after the situation is added and receives its id. Uploads the positions, links the id
     * to the controller of each chosen, configured equipment row, then asks for the time. Lights
     * get no controller link here. The time reply arrives in getTimeSuccessAdd or getTimeFailure.
     */
    @Override
    public void addSituationSuccess(String id, List<SituationPositionData> situationPositionData) {

        addPositionPresenter.request(situationPositionData);
        List<SituationControlIdsData> situationControlIdsData = new ArrayList<>();
        for (int i = 0; i < sEquipmentBeans.size(); i++) {
            SEquipmentBean sEquipmentBean = sEquipmentBeans.get(i);
            S_Equipment_Bean bean = sEquipmentBean.getBean();
            if (sEquipmentBean.isChoose() && bean != null) {
                situationControlIdsData.add(new SituationControlIdsData(id, sEquipmentBean.getEquipment_bean().getControllerId()));
            }
        }
        insertSituationIdControlIdPresenter.request(situationControlIdsData);
        getTimePresenter.add(id);


    }

    /**
     * Only shows a toast; the screen stays open with its selections unchanged.
     */
    @Override
    public void addSituationFail() {
        showToast(R.string.error_upload_fail);
    }

    @Override
    public void situationPositionSuccess(String id, List<SituationPositionData> situationPositionData) {
    }

    @Override
    public void situationPositionFailure() {

    }

    /**
     * With a time set, sends a scheduler add of the form information#date-time#weekday mask#1#name
     * in ASCII. Without a time, it refreshes the situation list and closes.
     */
    @Override
    public void getTimeSuccessAdd(String id, String correctlyTime, final int pass, String information) {
        Debug.E("time", "" + pass);
        if (timeManual) {
            String string;
            if (!TextUtils.isEmpty(situation_name.getText().toString().trim())) {
                string = situation_name.getText().toString().trim();
            } else {
                string = getString(R.string.custom);
            }
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day_month = calendar.get(Calendar.DAY_OF_MONTH);

            String s, s1, s2;

            // Today's date as yyyyMMdd, joined below with the HH:mm time and passed to
            // TimeUtils.getSendYMDHM.
            s = String.format("%04d", year) + String.format("%02d", month) + String.format("%02d", day_month);

            if (fa == 0) {
                s1 = String.format("%02d", hour) + ":";
                s2 = s1 + String.format("%02d", minute);

            } else {
                // Afternoon adds 12 to the hour, so hour 7, minute 5 with fa 1 gives "19:05".
                s1 = String.format("%02d", hour + 12) + ":";
                s2 = s1 + String.format("%02d", minute);
            }
            StringBuilder s3 = new StringBuilder();
            s3.append(information);
            s3.append("#");
            s3.append(TimeUtils.getSendYMDHM(s + s2));
            s3.append("#");
            int day = 0;
            try {
                // If getPeriodD throws, day stays 0 and the mask is sent unchanged.
                day = TimeUtils.getPeriodD(s2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // rotate the weekday mask by the day offset returned by getPeriodD
            if (day == 0) {
                s3.append(repeat);
                s3.append("#");
            } else if (day == -1) {
                String substring = repeat.substring(0, repeat.length() - 1);
                s3.append(repeat.substring(repeat.length() - 1, repeat.length()) + substring);
                s3.append("#");
            } else {
                s3.append(repeat.substring(1, repeat.length()) + repeat.substring(0, 1));
                s3.append("#");
            }
            // The field after the mask is always "1" here.
            s3.append("1");
            s3.append("#");
            s3.append(ParseUtils.convertStringToASCII(string));
            Debug.E("TIME1", "" + s3.toString());
            Debug.E("TIME31", s + s2);
            // The reply comes back through getAddSchedulerData, then addSchedulerSuccess or
            // addSchedulerFail.
            sendData(SchedulerCmd.add(s3.toString()));
        } else {
            // Requests the situation list again and pauses the current thread 200 ms before the
            // toast and closing.
            sendData(SituationCmd.getSituation());
            try {
                Thread.sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showToast(R.string.success_upload);
            finishAct();
            finish();
        }

    }

    @Override
    public void getTimeSuccessModify(String id, String correctlyTime, int pass) {

    }

    /**
     * The situation is already added when the time request fails. The scheduler step is skipped,
     * so the screen reports the failed upload, as SituationMEditAct does, and closes.
     */
    @Override
    public void getTimeFailure() {
        // Same refresh, pause and close as the success path without a time; only the toast text
        // differs.
        sendData(SituationCmd.getSituation());
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showToast(R.string.error_upload_fail);
        finishAct();
        finish();

    }

    @Override
    public void insertSIDCIDSuccess() {

    }

    @Override
    public void insertSIDCIDFailure() {

    }

    /**
     * The scheduler reply arrived, so any pending addFail1 callback is removed from the handler.
     */
    @Override
    public void getAddSchedulerData() {
        handler.removeCallbacks(addFail1);
    }

    /**
     * Last step of a timed save: refreshes the situation list, pauses 200 ms, reports success and
     * closes with result 111.
     */
    @Override
    public void addSchedulerSuccess() {
        sendData(SituationCmd.getSituation());
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showToast(R.string.success_upload);
        finishAct();
        finish();
    }

    /**
     * Closes with result 111 and shows no toast.
     */
    Runnable addFail1 = new Runnable() {
        @Override
        public void run() {
            finishAct();
            finish();
        }
    };

    /**
     * Refreshes the situation list and shows the failure toast but leaves the screen open. The
     * situation itself was already added by this point.
     */
    @Override
    public void addSchedulerFail() {
        sendData(SituationCmd.getSituation());
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showToast(R.string.error_upload_fail);
    }


    /**
     * Disposes the two socket presenters that were set observing in act, so their subscriptions
     * end with this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        addSituationPresenter.dispose();
        addSchedulerPresenter.dispose();
    }
}
