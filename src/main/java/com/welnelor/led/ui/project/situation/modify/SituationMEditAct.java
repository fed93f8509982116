/*
 * Edits an existing scene: its name, an optional start time and weekday repeat, and which lights
 * and infrared devices it drives with which settings. act() builds one row per light and per
 * device from the local database, then asks the server which controller ids the scene uses and
 * marks rows in the query callbacks. Tapping a row opens a settings screen whose result (request
 * 201) updates that row. Saving sends the scene modify command, and its success reply then adds,
 * modifies or deletes the scene's timer through the time and scheduler presenters. Each scheduler
 * reply refreshes the scene list, shows a message, sets result 111 and closes the screen.
 */
package com.welnelor.led.ui.project.situation.modify;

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
import com.welnelor.led.bean.project.situation.STimeManualBean;
import com.welnelor.led.bean.project.situation.S_Equipment_Bean;
import com.welnelor.led.bean.project.situation.S_ICG_Light_Bean;
import com.welnelor.led.cmd.client2server.situation.SchedulerCmd;
import com.welnelor.led.cmd.client2server.situation.SituationCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.data.situation.SituationControlIdsData;
import com.welnelor.led.data.situation.SituationInfoData;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.situation.interfaces.I_InsertSituationIdControlIdBaseView;
import com.welnelor.led.mvp.http.situation.interfaces.I_QuerySituationIdControlIdBaseView;
import com.welnelor.led.mvp.http.situation.presenter.InsertSituationIdControlIdPresenter;
import com.welnelor.led.mvp.http.situation.presenter.QuerySituationIdControlIdPresenter;
import com.welnelor.led.mvp.http.time.interfaces.I_GetTimeBaseView;
import com.welnelor.led.mvp.http.time.presenter.GetTimePresenterImpl;
import com.welnelor.led.mvp.socket.server.project.situation.interfaces.IAddSchedulerBaseView;
import com.welnelor.led.mvp.socket.server.project.situation.interfaces.IDelSchedulerBaseView;
import com.welnelor.led.mvp.socket.server.project.situation.interfaces.IModifySchedulerBaseView;
import com.welnelor.led.mvp.socket.server.project.situation.interfaces.IModifySituationBaseView;
import com.welnelor.led.mvp.socket.server.project.situation.presenter.AddSchedulerPresenter;
import com.welnelor.led.mvp.socket.server.project.situation.presenter.DelSchedulerPresenter;
import com.welnelor.led.mvp.socket.server.project.situation.presenter.ModifySchedulerPresenter;
import com.welnelor.led.mvp.socket.server.project.situation.presenter.ModifySituationPresenter;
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
 * @Desc 场景定时编辑
 */
public class SituationMEditAct extends BaseAct implements View.OnClickListener, IModifySituationBaseView, I_GetTimeBaseView, IDelSchedulerBaseView, IAddSchedulerBaseView,
        IModifySchedulerBaseView, I_InsertSituationIdControlIdBaseView, I_QuerySituationIdControlIdBaseView {
    private TextView header_back, header_title, header_complete;
    private AutoLinearLayout back;
    private TextView situation_name;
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
     * Container of the time and weekday controls; act() hides it when the screen is opened without
     * timing.
     */
    private AutoLinearLayout preiod;
    /**
     * These presenters are attached to this class and, for those that call observe() in act(),
     * deliver socket replies to the matching callbacks below until onDestroy disposes them.
     */
    private ModifySituationPresenter modifySituationPresenter;
    private CommonAdapter<SEquipmentBean> eqAdapter;
    private CommonAdapter<SICGBean> icgAdapter;
    private GetTimePresenterImpl getTimePresenter;
    private ModifySchedulerPresenter modifySchedulerPresenter;
    private AddSchedulerPresenter addSchedulerPresenter;
    private DelSchedulerPresenter delSchedulerPresenter;
    /**
     * Sends the scene-to-controller links after a successful modify; its replies land in
     * insertSIDCIDSuccess or insertSIDCIDFailure.
     */
    private InsertSituationIdControlIdPresenter insertSituationIdControlIdPresenter;
    /**
     * Asks which controller ids the scene already uses; the answer drives which device rows start
     * out chosen.
     */
    private QuerySituationIdControlIdPresenter querySituationIdControlIdPresenter;

    /**
     * repeat holds one character per weekday, Sunday first, where "Y" means selected; it is read
     * both for the day buttons and for the timer command.
     */
    String name, repeat;
    /**
     * Copy of repeat used only by initSelect; getTimeSuccessAdd and getTimeSuccessModify declare
     * their own local sb.
     */
    StringBuilder sb;
    /**
     * fa is 0 for morning and anything else for afternoon; hour is a 12-hour value that gets 12
     * added for afternoon when the timer command is built.
     */
    int fa, hour, minute;
    RecyclerView icg_rv, eq_rv;


    /**
     * Order matches repeat: index 0 is Sunday, index 6 is Saturday.
     */
    TextView[] views;
    /**
     * Taken from whichever part of bean is present; it keys the link query, the modify command and
     * the link insert.
     */
    private String situationId;//场景id

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header_cc;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_situation_edit;
    }

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    /**
     * Only sets result code 111; every caller follows it with finish(). The header back button
     * calls finish() directly, so leaving that way sets no result.
     */
    void finishAct() {
        Intent intent1 = new Intent(this, SituationMTimeAct.class);
        setResult(111, intent1);
    }

    @Override
    public void act() {
        header_title = (TextView) findViewById(R.id.header_title);
        header_complete = (TextView) findViewById(R.id.header_complete);
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        preiod = (AutoLinearLayout) findViewById(R.id.situation_edit_period);

        header_back = (TextView) findViewById(R.id.header_back_txt);
        situation_name = (TextView) findViewById(R.id.situation_edit_name);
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

        //场景修改
        modifySituationPresenter = new ModifySituationPresenter();
        // Attaching before observe() means the view is set when the first reply is routed.
        modifySituationPresenter.attachIBaseView(this);
        modifySituationPresenter.observe();

        //删除定时器presenter
        delSchedulerPresenter = new DelSchedulerPresenter();
        delSchedulerPresenter.attachIBaseView(this);
        delSchedulerPresenter.observe();

        //修改定时器presenter
        modifySchedulerPresenter = new ModifySchedulerPresenter();
        modifySchedulerPresenter.attachIBaseView(this);
        modifySchedulerPresenter.observe();

        //获取时间
        getTimePresenter = new GetTimePresenterImpl();
        // Not observed here: replies to its add and modify calls arrive in getTimeSuccessAdd,
        // getTimeSuccessModify or getTimeFailure.
        getTimePresenter.attachIBaseView(this);

        //添加定时器
        addSchedulerPresenter = new AddSchedulerPresenter();
        addSchedulerPresenter.attachIBaseView(this);
        addSchedulerPresenter.observe();
        //插入场景id控制id多对多关系
        insertSituationIdControlIdPresenter = new InsertSituationIdControlIdPresenter();
        insertSituationIdControlIdPresenter.attachIBaseView(this);


        Intent intent = getIntent();
        sb = new StringBuilder();
        //查询场景id控制id多对多关系
        querySituationIdControlIdPresenter = new QuerySituationIdControlIdPresenter();
        querySituationIdControlIdPresenter.attachIBaseView(this);


        // "mode" decides whether timing is shown and handled; the "ob" bean must be non-null and
        // carry either a manual part or a timer part, since both are dereferenced below.
        timeManual = intent.getBooleanExtra("mode", false);
        bean = (STimeManualBean) getIntent().getSerializableExtra("ob");

        //原有适配器数据
        DBHouseHoldManager houseHolderDataManager = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()));
        // All households stored for the current user; only those whose id appears in the app's
        // control id list become rows.
        List<HouseHolderData> houseHolderDataList = houseHolderDataManager.queryAllHouseHolde(PersonInfo.UID);

        List<String> controlIds = WelneLorApp.getInstance().getControlId();
        List<HouseHolderData> houseHolderDataLists = new ArrayList<>();
        // For each control id, the first household matching it is kept and the inner loop stops. A
        // household is matched by its onlyGuid when that is set, otherwise by its controller id.
        // So row order follows the control id list, an id with no household adds nothing, and a
        // repeated id adds the same household twice.
        for (String controlId : controlIds) {
            for (HouseHolderData houseHolderData : houseHolderDataList) {
                if (TextUtils.isEmpty(houseHolderData.getOnlyGuid())) {
                    if (controlId.equals(houseHolderData.getControllerId())) {
                        houseHolderDataLists.add(houseHolderData);
                        break;
                    }
                } else {
                    if (controlId.equals(houseHolderData.getOnlyGuid())) {
                        houseHolderDataLists.add(houseHolderData);
                        break;
                    }
                }
            }
        }

        houseHolderList.addAll(houseHolderDataLists);


        DBICGManager dbicgManager = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()));
        List<ICGData> icgList = dbicgManager.getICGData(PersonInfo.UID);
        // Every stored light for the user is loaded; the filter below decides which ones get a
        // row.
        icgDataList.addAll(icgList);


        // Each row wrapper starts unchosen with no mode or settings; the query callbacks and
        // onActivityResult fill those in.
        for (HouseHolderData houseHolderData : houseHolderList) {
            SEquipmentBean sequipment_bean = new SEquipmentBean(houseHolderData);
            sEquipmentBeans.add(sequipment_bean);
        }

        for (ICGData icgData : icgDataList) {
            //过滤DL-3S和DL-3X
            if (!icgData.getLighttype().contains("DL-3X") && !icgData.getLighttype().contains("DL-3S")) {
                SICGBean sIcgBean = new SICGBean(icgData);
                sicgBeans.add(sIcgBean);
            }
        }

        name = intent.getStringExtra("title");
        fa = intent.getIntExtra("fore_after", 0);
        repeat = intent.getStringExtra("repeat");
        // Without extras the time falls back to 7:00 in the morning (fa 0).
        hour = intent.getIntExtra("hour", 7);
        minute = intent.getIntExtra("minute", 0);

        Debug.E("situation edit ", name + " " + fa + " " + repeat + " " + hour + " " + minute);


        sb.append(repeat);
        // With timing on, repeat must hold at least 7 characters, since initSelect reads indices 0
        // to 6. A null repeat would have been appended as the text "null" and fail at index 4.
        if (timeManual) {
            situation_foreAfter.setText(fa == 0 ? R.string.forenoon : R.string.afternoon);
            // Hour is shown unpadded and minute as two digits: hour 7, minute 5 shows "7:05".
            situation_time.setText(hour + ":" + String.format("%02d", minute));
            for (int i = 0; i < 7; i++) {
                initSelect(i, views[i]);
            }
        } else {
            preiod.setVisibility(View.GONE);
        }

        situation_name.setText("" + name);

        // A manual part means the scene has no timer yet. Otherwise the timer part supplies the
        // scene id, and the delete presenter is primed with the scheduler id in case timing is
        // switched off.
        if (bean.getManualBean() != null) {
            situationId = bean.getManualBean().getSituationId();
        } else {
            situationId = bean.getTimeBean().getSituationId();
            delSchedulerPresenter.setSchedulerId(bean.getTimeBean().getSchedule_id());
            delSchedulerPresenter.setSituationId(situationId);
            Debug.E("modify", "sch  " + bean.getTimeBean());
            Debug.E("modify", "sch1  " + situationId);
            Debug.E("modify", "sch1  " + bean.getTimeBean().getSchedule_id());
        }

        header_back.setText(R.string.back);
        header_title.setText(getString(R.string.edit) + getString(R.string.edit_situation));
        header_complete.setText(R.string.save);

        // Device rows: the icon follows the household mode, the mode text shows the chosen
        // operation, and the selected state of the choose icon mirrors isChoose.
        eqAdapter = new CommonAdapter<SEquipmentBean>(SituationMEditAct.this, sEquipmentBeans, R.layout.layout_situation_eq_item) {
            @Override
            public void convert(final ViewHolder viewHolder, final SEquipmentBean eqData) {
                ImageView typeIcon = (ImageView) viewHolder.getView(R.id.layout_situation_eq_iv);
                ImageView choose = (ImageView) viewHolder.getView(R.id.layout_situation_eq_eq_choose_iv);
                TextView name = (TextView) viewHolder.getView(R.id.layout_situation_eq_eq_txt);
                TextView operate = (TextView) viewHolder.getView(R.id.layout_situation_eq_eq_mode_txt);

                final HouseHolderData houseHolder = eqData.getEquipment_bean();

                String equipment_mode = houseHolder.getMode();
                // Only "Airconditioner", "TV" and "custom" get an icon; any other mode leaves
                // whatever image the recycled view last had.
                switch (equipment_mode) {
                    case "Airconditioner":/**空调*/
                        typeIcon.setImageResource(R.drawable.situation_air);
                        break;
                    case "TV":
                        typeIcon.setImageResource(R.drawable.situation_tv);
                        break;
                    case "custom":
                        typeIcon.setImageResource(R.drawable.situation_custom);
                        break;
                    default:
                        break;
                }
                name.setText(houseHolder.getName());
                operate.setText(eqData.getMode());
                choose.setSelected(eqData.isChoose());


                choose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A row with no operation yet can't simply be ticked. Tapping the icon
                        // opens the settings screen for its type instead, and a result from there
                        // sets the operation and marks the row chosen.
                        if (TextUtils.isEmpty(eqData.getMode())) {
                            switch (houseHolder.getMode()) {
                                case "Airconditioner":/**空调*/
                                    Intent intent = new Intent(SituationMEditAct.this, SituationControlAirConditionAct.class);
                                    intent.putExtra("household", houseHolder);
                                    startActivityForResult(intent, 201);
                                    break;
                                case "TV":
                                    Intent intent1 = new Intent(SituationMEditAct.this, SituationControlTVAct.class);
                                    intent1.putExtra("household", houseHolder);
                                    startActivityForResult(intent1, 201);
                                    break;
                                case "custom":
                                    Intent intent2 = new Intent(SituationMEditAct.this, SituationControlCustomAct.class);
                                    intent2.putExtra("household", houseHolder);
                                    startActivityForResult(intent2, 201);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Once an operation exists, the icon just toggles inclusion; saveData
                            // skips unchosen rows but keeps their settings.
                            boolean tmp = eqData.isChoose();
                            eqData.setChoose(!tmp);
                            // Only this row is rebound, using the holder's current adapter
                            // position.
                            eqAdapter.notifyItemChanged(getPosition(viewHolder));
                        }
                    }
                });

                // Tapping the row body always opens the settings screen, even when an operation is
                // already set, so the settings can be changed.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (houseHolder.getMode()) {
                            case "Airconditioner":/**空调*/
                                Intent intent = new Intent(SituationMEditAct.this, SituationControlAirConditionAct.class);
                                intent.putExtra("household", houseHolder);
                                startActivityForResult(intent, 201);
                                break;
                            case "TV":
                                Intent intent1 = new Intent(SituationMEditAct.this, SituationControlTVAct.class);
                                intent1.putExtra("household", houseHolder);
                                startActivityForResult(intent1, 201);
                                break;
                            case "custom":
                                Intent intent2 = new Intent(SituationMEditAct.this, SituationControlCustomAct.class);
                                intent2.putExtra("household", houseHolder);
                                startActivityForResult(intent2, 201);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
                AutoUtils.autoSize(viewHolder.itemView);
                return viewHolder;
            }
        };

        // Light rows: the status icon shows online or offline, and the choose icon follows the
        // same open-or-toggle rule as device rows.
        icgAdapter = new CommonAdapter<SICGBean>(SituationMEditAct.this, sicgBeans, R.layout.layout_situation_icg_item) {
            @Override
            public void convert(final ViewHolder viewHolder, final SICGBean sicgBean) {

                TextView name = (TextView) viewHolder.getView(R.id.layout_situation_icg_icg_txt);
                ImageView choose = (ImageView) viewHolder.getView(R.id.layout_situation_icg_icg_choose_iv);
                TextView operate = (TextView) viewHolder.getView(R.id.layout_situation_icg_icg_mode_txt);
                final ImageView state = (ImageView) viewHolder.getView(R.id.layout_situation_icg_iv);

                final ICGData icgInfo = sicgBean.getIcg_data();
                if (icgInfo.isFlagIsOnline()) {
                    state.setBackgroundResource(R.drawable.situation_welnelor_led);
                } else {
                    state.setBackgroundResource(R.drawable.situation_welnelor_led_off);
                }
                name.setText(icgInfo.getLight_name());
                operate.setText(sicgBean.getMode());
                choose.setSelected(sicgBean.isChoose());

                choose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A row needs both an operation name and stored light settings before it
                        // can be toggled; if either is missing, the settings screen opens instead.
                        if (TextUtils.isEmpty(sicgBean.getMode()) || sicgBean.getBean() == null) {
                            Intent intent = null;
                            // The settings screen is picked by light type, with the general light
                            // screen as the fallback; the light data is passed as "ob".
                            if (icgInfo.getLighttype().contains("DL-3S")) {
                                intent = new Intent(SituationMEditAct.this, SituationThreePatelsAct.class);
                            } else if (icgInfo.getLighttype().contains("DL-3X")) {
                                intent = new Intent(SituationMEditAct.this, SituationLampICGAct.class);
                            } else {
                                intent = new Intent(SituationMEditAct.this, SituationControlICGAct.class);
                            }
                            intent.putExtra("ob", sicgBean.getIcg_data());
                            startActivityForResult(intent, 201);
                        } else {
                            boolean tmp = sicgBean.isChoose();
                            sicgBean.setChoose(!tmp);
                            icgAdapter.notifyItemChanged(getPosition(viewHolder));
                        }
                    }
                });
                // Tapping the row body always opens the settings screen, whatever the row's
                // current state.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ICGData icg_data = sicgBean.getIcg_data();
                        Intent intent = null;
                        if (icgInfo.getLighttype().contains("DL-3S")) {
                            intent = new Intent(SituationMEditAct.this, SituationThreePatelsAct.class);
                        } else if (icgInfo.getLighttype().contains("DL-3X")) {
                            intent = new Intent(SituationMEditAct.this, SituationLampICGAct.class);
                        } else {
                            intent = new Intent(SituationMEditAct.this, SituationControlICGAct.class);
                        }
                        intent.putExtra("ob", icg_data);
                        startActivityForResult(intent, 201);
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
                AutoUtils.autoSize(viewHolder.itemView);
                return viewHolder;
            }
        };
        // Each RecyclerView gets its own LayoutManager, because one manager instance can't be
        // attached to two lists.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        eq_rv.setLayoutManager(llm);
        eq_rv.setAdapter(eqAdapter);
        LinearLayoutManager llm1 = new LinearLayoutManager(this);
        llm1.setOrientation(LinearLayoutManager.VERTICAL);
        icg_rv.setLayoutManager(llm1);
        icg_rv.setAdapter(icgAdapter);

        if (bean.getManualBean() != null) {
            // The reply arrives in querySIDCIDSuccess or querySIDCIDFailure, and both then mark
            // rows from the scene's stored items.
            querySituationIdControlIdPresenter.request(situationId);
        } else
            querySituationIdControlIdPresenter.request(situationId);

        back.setOnClickListener(this);
        header_complete.setOnClickListener(this);
    }

    /**
     * Marks the day button selected when character i of repeat is "Y"; any other character leaves
     * it unselected.
     */
    private void initSelect(int i, TextView tv) {
        char tmp = sb.charAt(i);
        if ((String.valueOf(tmp)).equals("Y")) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }
    }

    /**
     * These two lists are the adapters' backing data and are changed in place, so notify calls
     * refresh the lists without handing over new data.
     */
    private List<SEquipmentBean> sEquipmentBeans = new ArrayList<>();
    private List<SICGBean> sicgBeans = new ArrayList<>();
    private List<HouseHolderData> houseHolderList = new ArrayList<>();
    private List<ICGData> icgDataList = new ArrayList<>();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201) {
            if (resultCode == 101) {
                S_ICG_Light_Bean icg_light_bean = (S_ICG_Light_Bean) data.getSerializableExtra("icg_light_info");
                ICGData icgData = (ICGData) data.getSerializableExtra("icg");
                String icg_operate = data.getStringExtra("icg_operate");
                for (SICGBean sicgBean : sicgBeans) {
                    // Lights are matched by ICG address, and the first match takes the operation
                    // name and settings and becomes chosen. If no row matches, the result is
                    // dropped.
                    if (sicgBean.getIcg_data().getICG_Address().equals(icgData.getICG_Address())) {
                        sicgBean.setMode(icg_operate);
                        sicgBean.setBean(icg_light_bean);
                        sicgBean.setChoose(true);
                        icgAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            if (resultCode == 102) {
                S_Equipment_Bean requireHouseHolde = (S_Equipment_Bean) data.getSerializableExtra("equipment_info");
                HouseHolderData houseHolder = (HouseHolderData) data.getSerializableExtra("houseHolder");
                String eq_operate = data.getStringExtra("eq_operate");
                for (SEquipmentBean sequipmentBean : sEquipmentBeans) {
                    // Devices must match on controller id and on onlyGuid; TextUtils.equals treats
                    // two null onlyGuids as equal, so households without one still match.
                    if (sequipmentBean.getEquipment_bean().getControllerId().equals(houseHolder.getControllerId())
                            && TextUtils.equals(sequipmentBean.getEquipment_bean().getOnlyGuid(), houseHolder.getOnlyGuid())) {
                        sequipmentBean.setMode(eq_operate);
                        sequipmentBean.setBean(requireHouseHolde);
                        sequipmentBean.setChoose(true);
                        eqAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes without saving; the save header button starts the send sequence.
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_complete:
                saveData();
                break;
            default:
                break;
        }
    }

    /**
     * Runs the 3000 ms close timer set in saveData.
     */
    WeakHandler handler = new WeakHandler();
    /**
     * The scene being edited, read from the intent extra "ob"; its manual or timer part decides
     * which timer action follows a successful modify.
     */
    STimeManualBean bean;

    /**
     * Set from the intent's "mode" extra.
     */
    private boolean timeManual = false;//是否显示定时时间有关的一切
    Runnable addFail = new Runnable() {
        @Override
        public void run() {
            showToast(R.string.error_upload_fail);
            finishAct();
            finish();
        }
    };
    /**
     * Closes the screen with result 111 and no message; used as the timeout in saveData.
     */
    Runnable addFail1 = new Runnable() {
        @Override
        public void run() {
            finishAct();
            finish();
        }
    };

    //数据发送
    void saveData() {
        int sicgSize = sicgBeans.size();
        int eqSize = sEquipmentBeans.size();
        if (sicgSize <= 0 && eqSize <= 0) {
            showToast(R.string.please_add_situation);
            finishAct();
            finish();
            return;
        }
        StringBuilder sicg = new StringBuilder();
        // Delays add up across rows, so each entry carries its offset from the start of the scene
        // rather than its own delay.
        long time = 0;

        for (int i = 0; i < sicgSize; i++) {
            SICGBean sicgBean = sicgBeans.get(i);
            S_ICG_Light_Bean icg_light_info = sicgBean.getBean();
            if (icg_light_info != null) {
                if (sicgBean.isChoose()) {
                    // For example, delays "5" and then "10" give offsets 0005 and 0015. A delay
                    // text that isn't a whole number makes Long.valueOf throw.
                    time += Long.valueOf(icg_light_info.getDelay_time());
                    // Light entry layout: address, "$", four-digit offset, then mode, strength,
                    // colour temperature and R, G, B back to back, then "&", the ASCII-converted
                    // name, "$" and the "#" separator.
                    sicg.append(icg_light_info.getMacAddress());
                    sicg.append("$");
                    sicg.append(String.format("%04d", time));
                    sicg.append(icg_light_info.getMode());
                    sicg.append(icg_light_info.getStrength_scale());
                    sicg.append(icg_light_info.getCt_scale());
                    sicg.append(icg_light_info.getR());
                    sicg.append(icg_light_info.getG());
                    sicg.append(icg_light_info.getB());
                    sicg.append("&");
                    sicg.append(ParseUtils.convertStringToASCII(icg_light_info.getName()));
                    sicg.append("$");
                    sicg.append("#");
                }
            }
        }
        for (int i = 0; i < eqSize; i++) {
            SEquipmentBean sEquipmentBean = sEquipmentBeans.get(i);
            S_Equipment_Bean eq_bean = sEquipmentBean.getBean();
            if (eq_bean != null) {
                if (sEquipmentBean.isChoose()) {
                    time += Long.valueOf(eq_bean.getDelay_time());
                    // Device entry layout: address, "$$", four-digit offset, the code string, "&",
                    // the ASCII-converted name and "#". The offset keeps counting from the lights.
                    sicg.append(eq_bean.getMac_address());
                    sicg.append("$$");
                    sicg.append(String.format("%04d", time));
                    sicg.append(eq_bean.getBc_code());
                    sicg.append("&");
                    sicg.append(ParseUtils.convertStringToASCII(eq_bean.getName()));
                    sicg.append("#");
                }
            }
        }
        if (TextUtils.isEmpty(sicg.toString())) {
            showToast(R.string.please_add_situation);
            finishAct();
            finish();
            return;
        }
        String etName;

        // A blank name falls back to the "custom" string resource.
        if (!TextUtils.isEmpty(situation_name.getText().toString().trim())) {
            etName = situation_name.getText().toString().trim();
        } else {
            etName = getResources().getString(R.string.custom);
        }
        Debug.E("modify", "shuju xiu gai :" + sicg.toString());
        Debug.E("modify", "shuju xiu gai :" + situationId + "");
        Debug.E("modify", "shuju xiu gai :" + sicg.toString().substring(0, sicg.toString().length() - 1));
        Debug.E("modify", "shuju xiu gai :" + ParseUtils.parseByte2HexStr(SituationCmd.add(ParseUtils.convertStringToASCII(etName), sicg.toString().substring(0, sicg.toString().length() - 1))));
        // Closes the screen without a message after 3000 ms unless the modify reply
        // (getModifySituationData) or getAddSchedulerData cancels addFail1 first.
        handler.postDelayed(addFail1, 3000);
        // The last character, the trailing "#" of the final entry, is cut off before sending; the
        // emptiness check above guarantees there is at least one character to cut.
        sendData(SituationCmd.modify(situationId, ParseUtils.convertStringToASCII(etName), sicg.toString().substring(0, sicg.toString().length() - 1)));


    }


    @Override
    public void getTimeSuccessAdd(String s, String s1, int tm, String situationId) {
        String etName = null;
        if (!TextUtils.isEmpty(situation_name.getText().toString().trim())) {
            etName = situation_name.getText().toString().trim();
        } else {
            etName = getString(R.string.custom);
        }
        int tmp;
        int sn_year, sn_month, sn_days;
        String sn_time;
        Calendar cal = Calendar.getInstance();
        sn_year = cal.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to get 1 to 12.
        sn_month = cal.get(Calendar.MONTH) + 1;
        sn_days = cal.get(Calendar.DAY_OF_MONTH);
        // Today's date as eight digits: four-digit year, then two-digit month and day.
        sn_time = String.format("%04d", sn_year) + String.format("%02d", sn_month) + String.format("%02d", sn_days);


        String sc_time = null;
        // Converts to 24-hour text: fa 1 with hour 7 and minute 0 gives "19:00", fa 0 gives
        // "07:00".
        if (fa == 0) {//上午
            sc_time = String.format("%02d", hour) + ":";
            sc_time += String.format("%02d", minute);
        } else {
            sc_time = String.format("%02d", hour + 12) + ":";
            sc_time += String.format("%02d", minute);
        }
        //id#send_time#repeat#status#name

        StringBuilder sb = new StringBuilder();
        sb.append(situationId);
        sb.append("#");
        // The eight-digit date followed by the "HH:mm" time is passed to TimeUtils.getSendYMDHM
        // for the send-time field.
        sb.append(TimeUtils.getSendYMDHM(sn_time + sc_time));
        sb.append("#");
        try {
            // A ParseException falls back to 0, which sends repeat unchanged.
            tmp = TimeUtils.getPeriodD(sc_time);
        } catch (ParseException e) {
            e.printStackTrace();
            tmp = 0;
        }
        // 0 keeps repeat; -1 moves the last day to the front; any other value moves the first day
        // to the end. With repeat "YNNNNNN", -1 gives "NYNNNNN" and any other value gives
        // "NNNNNNY".
        if (tmp == 0) {
            sb.append(repeat);
            sb.append("#");
        } else if (tmp == -1) {
            String t1 = repeat.substring(0, repeat.length() - 1);
            String t2 = repeat.substring(repeat.length() - 1, repeat.length());
            sb.append(t2 + t1);
            sb.append("#");
        } else {
            String t1 = repeat.substring(0, 1);
            String t2 = repeat.substring(1, repeat.length());
            String ts = t2 + t1;
            sb.append(ts);
            sb.append("#");
        }
        // Status field is always sent as "1".
        sb.append("1");
        sb.append("#");
        sb.append(ParseUtils.convertStringToASCII(etName));

        Debug.E("modify", "添加定时器来了" + sb.toString());
        Debug.E("modify", "添加定时器来了1" + sn_time + sc_time);
        Debug.E("modify", "添加定时器来了");
        // The reply arrives in getAddSchedulerData and then addSchedulerSuccess or
        // addSchedulerFail.
        sendData(SchedulerCmd.add(sb.toString()));

    }

    @Override
    public void getTimeSuccessModify(String s, String s1, int tm) {
        String etTitle = null;
        if (!TextUtils.isEmpty(situation_name.getText().toString().trim())) {
            etTitle = situation_name.getText().toString().trim();
        } else {
            etTitle = getResources().getString(R.string.custom);
        }

        int tmp;
        int sn_year, sn_month, sn_days;
        String sn_time;
        Calendar cal = Calendar.getInstance();
        sn_year = cal.get(Calendar.YEAR);
        sn_month = cal.get(Calendar.MONTH) + 1;
        sn_days = cal.get(Calendar.DAY_OF_MONTH);
        sn_time = String.format("%04d", sn_year) + String.format("%02d", sn_month) + String.format("%02d", sn_days);
        String sc_time;
        if (fa == 0) {//上午
            sc_time = String.format("%02d", hour) + ":";
            sc_time += String.format("%02d", minute);
        } else {
            sc_time = String.format("%02d", hour + 12) + ":";
            sc_time += String.format("%02d", minute);
        }
        StringBuilder sb = new StringBuilder();
        // The scheduler and scene ids both come from the timer part, which must be present because
        // this path is taken only when the manual part is null.
        sb.append(bean.getTimeBean().getSchedule_id());
        sb.append("#");
        sb.append(bean.getTimeBean().getSituationId());
        sb.append("#");
        sb.append(TimeUtils.getSendYMDHM(sn_time + sc_time));
        sb.append("#");

        try {
            tmp = TimeUtils.getPeriodD(sc_time);
        } catch (ParseException e) {
            e.printStackTrace();
            tmp = 0;
        }
        if (tmp == 0) {
            sb.append(repeat);
            sb.append("#");
        } else if (tmp == -1) {
            String t1 = repeat.substring(0, repeat.length() - 1);
            String t2 = repeat.substring(repeat.length() - 1, repeat.length());
            sb.append(t2 + t1);
            sb.append("#");
        } else {
            String t1 = repeat.substring(0, 1);
            String t2 = repeat.substring(1, repeat.length());
            String ts = t2 + t1;
            sb.append(ts);
            sb.append("#");
        }
        sb.append("1");
        sb.append("#");
        sb.append(ParseUtils.convertStringToASCII(etTitle));

        Debug.E("modify", "xiugai   " + sb.toString());
        Debug.E("modify", "xiugai1" + sb.toString());
        Debug.E("modify", "xiugai2" + sn_time + sc_time);
        Debug.E("modify", "修改");
        sendData(SchedulerCmd.modify(sb.toString()));
    }

    @Override
    public void getTimeFailure() {
        sendData(SituationCmd.getSituation());
        try {
            // This pause runs on the calling thread, holding it for 200 ms after the refresh
            // request and before the toast and finish.
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showToast(R.string.error_upload_fail);
        finishAct();
        finish();
    }

    @Override
    public void getModifySituationData() {
        // Once this runs, nothing else closes the screen on a timeout, so the rest of the sequence
        // depends on later replies to finish it.
        handler.removeCallbacks(addFail1);
    }

    @Override
    public void modifySituationSuccess() {
        //表示需要定时
        if (timeManual) {
            if (bean.getManualBean() != null) {
                Debug.E("modify", "添加定时器");
                getTimePresenter.add(bean.getManualBean().getSituationId());
            } else {
                Debug.E("modify", "修改定时器");
                getTimePresenter.modify();
            }
        } else {//表示手动模式
            if (bean.getManualBean() != null) {
                Debug.E("modify", "手动模式 不添加");
                showToast(R.string.success_modify);
                finishAct();
                finish();
            } else {
                Debug.E("modify", "删除定时器");
                delSchedulerPresenter.setSchedulerId(bean.getTimeBean().getSchedule_id());
                delSchedulerPresenter.setSituationId(situationId);
                // Sent directly rather than through the presenter; the presenter was primed so its
                // reply can go to delSchedulerSuccess or delSchedulerFail.
                sendData(SchedulerCmd.del(bean.getTimeBean().getSchedule_id()));

            }
        }
        // finish() doesn't return from this method, so the link insert below runs on every branch,
        // including the one that has already closed.
        List<SituationControlIdsData> ids = new ArrayList<>();
        for (int i = 0; i < sEquipmentBeans.size(); i++) {
            SEquipmentBean sEquipmentBean = sEquipmentBeans.get(i);
            S_Equipment_Bean eq_bean = sEquipmentBean.getBean();
            if (eq_bean != null) {
                if (sEquipmentBean.isChoose()) {
                    // Only chosen device rows that have settings are linked, and only by
                    // controller id; lights are not part of this list.
                    ids.add(new SituationControlIdsData(situationId, sEquipmentBean.getEquipment_bean().getControllerId()));
                }
            }
        }
        insertSituationIdControlIdPresenter.request(ids);
    }

    @Override
    public void modifySituationFail() {
        sendData(SituationCmd.getSituation());
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showToast(R.string.error_modify_fail);
        finishAct();
        finish();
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
    public void getAddSchedulerData() {
        handler.removeCallbacks(addFail1);
    }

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

    @Override
    public void addSchedulerFail() {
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
    public void delSchedulerSuccess(String schedulerId) {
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

    @Override
    public void delSchedulerFail() {
        sendData(SituationCmd.getSituation());
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finishAct();
        finish();
    }

    @Override
    public void insertSIDCIDSuccess() {

    }

    @Override
    public void insertSIDCIDFailure() {

    }

    @Override
    public void modifySchedulerSuccess() {
        sendData(SituationCmd.getSituation());
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showToast(R.string.success_modify);
        finishAct();
        finish();
    }

    @Override
    public void modifySchedulerFail() {
        sendData(SituationCmd.getSituation());
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showToast(R.string.error_modify_fail);
        finishAct();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        modifySituationPresenter.dispose();
        modifySchedulerPresenter.dispose();
        addSchedulerPresenter.dispose();
        delSchedulerPresenter.dispose();
    }


    @Override
    public void querySIDCIDSuccess(List<String> ids) {
        List<SituationInfoData> itemICGOrEquipmentList = null;
        // The same item list sits in the manual part or the timer part, whichever the bean
        // carries.
        if (bean.getManualBean() != null) {
            itemICGOrEquipmentList = bean.getManualBean().getData().getItemICGOrEquipmentList();
        } else {
            itemICGOrEquipmentList = bean.getTimeBean().getData().getItemICGOrEquipmentList();
        }
        //比较灯光
        for (SICGBean icgBean : sicgBeans) {
            for (SituationInfoData situationInfoData : itemICGOrEquipmentList) {
                S_ICG_Light_Bean icg_light_bean = situationInfoData.getIcg_light_bean();
                if (icg_light_bean != null) {
                    if (icgBean.getIcg_data().getICG_Address().equals(icg_light_bean.getMacAddress())) {
                        icgBean.setChoose(true);
                        icgBean.setMode(icg_light_bean.getName());
                        icgBean.setBean(icg_light_bean);
                        break;
                    }
                }
            }
        }
        //比较设备
        int j = 0;
        for (int i = 0; i < itemICGOrEquipmentList.size(); i++) {
            S_Equipment_Bean equipmentBean = itemICGOrEquipmentList.get(i).getEquipment_bean();
            if (equipmentBean != null && j < sEquipmentBeans.size()) {
                SEquipmentBean sEquipmentBean = sEquipmentBeans.get(j);
                sEquipmentBean.setBean(equipmentBean);
                j += 1;
            }
        }
        // Marking a row here also sets its operation text, so its choose icon toggles instead of
        // opening a settings screen.
        for (SEquipmentBean sEquipmentBean : sEquipmentBeans) {
            HouseHolderData houseHolderData = sEquipmentBean.getEquipment_bean();
            for (String controlId : ids) {
                if (controlId.equals(houseHolderData.getControllerId())) {
                    sEquipmentBean.setChoose(true);
                    sEquipmentBean.setMode(getString(R.string.infrared_control));
                    break;
                }
            }
        }
        icgAdapter.notifyDataSetChanged();
        eqAdapter.notifyDataSetChanged();

        Debug.E("SituationItemData", "" + itemICGOrEquipmentList);
    }

    @Override
    public void querySIDCIDFailure() {
        List<SituationInfoData> itemICGOrEquipmentList = null;
        if (bean.getManualBean() != null) {
            itemICGOrEquipmentList = bean.getManualBean().getData().getItemICGOrEquipmentList();
        } else {
            itemICGOrEquipmentList = bean.getTimeBean().getData().getItemICGOrEquipmentList();
        }
        //比较灯光
        for (SICGBean icgBean : sicgBeans) {
            for (SituationInfoData situationInfoData : itemICGOrEquipmentList) {
                S_ICG_Light_Bean icg_light_bean = situationInfoData.getIcg_light_bean();
                if (icg_light_bean != null) {
                    if (icgBean.getIcg_data().getICG_Address().equals(icg_light_bean.getMacAddress())) {
                        icgBean.setChoose(true);
                        icgBean.setMode(icg_light_bean.getName());
                        icgBean.setBean(icg_light_bean);
                        break;
                    }
                }
            }
        }
        //比较设备
        int j = 0;
        for (int i = 0; i < itemICGOrEquipmentList.size(); i++) {
            S_Equipment_Bean equipmentBean = itemICGOrEquipmentList.get(i).getEquipment_bean();
            if (equipmentBean != null && j < sEquipmentBeans.size()) {
                SEquipmentBean sEquipmentBean = sEquipmentBeans.get(j);
                sEquipmentBean.setBean(equipmentBean);
                j += 1;
            }
        }
        icgAdapter.notifyDataSetChanged();
        eqAdapter.notifyDataSetChanged();

        Debug.E("SituationItemData1", "" + itemICGOrEquipmentList);
    }
}
