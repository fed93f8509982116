/*
 * Runs the situation screen: a fixed list of recommended situations on one tab, and on the other
 * the user's own situations split into a timed list and a manual list. Situation and schedule
 * lists arrive from socket presenters as callbacks. notifySituationData stores the situations in
 * mData and asks for schedules, and notifySchedulerData rebuilds both lists from mData and the
 * schedule map, so a situation with a schedule entry is shown as timed and otherwise as manual.
 * The del flag drives an edit mode that swaps each row's action button for delete controls. Row
 * buttons send execute, delete and schedule-modify commands with sendData, and the replies come
 * back through the same callbacks to refresh the lists; requests for other screens go to the host
 * through OnSituationJumpListener with an integer code.
 */
package com.welnelor.led.ui.fragment;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseFragment;
import com.welnelor.led.bean.project.situation.RecommendBean;
import com.welnelor.led.bean.project.situation.SManualBean;
import com.welnelor.led.bean.project.situation.STimeBean;
import com.welnelor.led.bean.project.situation.STimeManualBean;
import com.welnelor.led.cmd.client2server.situation.SchedulerCmd;
import com.welnelor.led.cmd.client2server.situation.SituationCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.data.scheduler.SchedulerData;
import com.welnelor.led.data.situation.SituationInfoData;
import com.welnelor.led.data.situation.SituationItemData;
import com.welnelor.led.data.situation.SituationPositionData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.db.DBSituationModeManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.situation.interfaces.I_AddSituationPositionBaseView;
import com.welnelor.led.mvp.http.situation.presenter.AddSituationPositionPresenterImpl;
import com.welnelor.led.mvp.socket.server.project.situation.interfaces.IDelSchedulerBaseView;
import com.welnelor.led.mvp.socket.server.project.situation.interfaces.IDelSituationBaseView;
import com.welnelor.led.mvp.socket.server.project.situation.interfaces.IModifySchedulerBaseView;
import com.welnelor.led.mvp.socket.server.project.situation.interfaces.ISchedulerDataBaseView;
import com.welnelor.led.mvp.socket.server.project.situation.interfaces.ISituationDataBaseView;
import com.welnelor.led.mvp.socket.server.project.situation.presenter.DelSchedulerPresenter;
import com.welnelor.led.mvp.socket.server.project.situation.presenter.DelSituationPresenter;
import com.welnelor.led.mvp.socket.server.project.situation.presenter.GetSchedulerDataPresenter;
import com.welnelor.led.mvp.socket.server.project.situation.presenter.GetSituationDataPresenter;
import com.welnelor.led.mvp.socket.server.project.situation.presenter.ModifySchedulerPresenter;
import com.welnelor.led.ui.customview.LManager;
import com.welnelor.led.ui.customview.view.MHTabItem;
import com.welnelor.led.ui.customview.view.MHTabLayout;
import com.welnelor.led.utils.GlideUtils;
import com.welnelor.led.utils.ParseUtils;
import com.welnelor.led.utils.TextAutoUtils;
import com.welnelor.led.utils.TimeUtils;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MySituationFragment extends BaseFragment
        implements View.OnClickListener
        , TabLayout.OnTabSelectedListener
        , ISituationDataBaseView
        , ISchedulerDataBaseView
        , IDelSituationBaseView
        , IDelSchedulerBaseView
        , I_AddSituationPositionBaseView
        , IModifySchedulerBaseView {
    /**
     * Host callback, set in onAttach only when the context implements OnSituationJumpListener;
     * while it is null, onButtonPressed drops every request.
     */
    OnSituationJumpListener mListener;

    private ImageView menu, add;
    TextView edit;
    private RecyclerView rv, timing_rv, manual_rv;
    private View my_situation, timing_view, manual_view;

    TabLayout tabLayout;
    MHTabLayout mhTabLayout;
    /**
     * Backs the recommended tab; initRecommendData clears it before refilling it, so a rebuilt
     * view does not list each entry twice.
     */
    List<RecommendBean> recommendData = new ArrayList<>();
    /**
     * Rows of the timed and manual lists; the rebuild methods clear and refill these same
     * instances and never assign new lists to them.
     */
    List<STimeBean> sTimeBeans = new ArrayList<>();
    List<SManualBean> sManualBeans = new ArrayList<>();
    /**
     * The last situation list received, kept so that a schedule reply can rebuild both lists
     * without the situations being sent again; delSituationSuccess also removes entries from it.
     */
    List<SituationItemData> mData = new ArrayList<>();
    CommonAdapter<RecommendBean> recommendAdapter;
    private CommonAdapter<STimeBean> timeAdapter;
    private CommonAdapter<SManualBean> manualAdapter;

    /**
     * Creates the fragment with no arguments; all setup happens in initView.
     */
    public static MySituationFragment newInstance() {
        MySituationFragment fragment = new MySituationFragment();
        return fragment;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_fragment_header_situation_tab;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.layout_fragment_situation;
    }

    /**
     * Looks up the views, builds the two-tab header and the adapters, then creates and observes
     * the socket presenters and hooks up the header buttons. initRecommendData must run before the
     * setAdapter calls below, because it is what creates all three adapters and their layout
     * managers.
     */
    @Override
    public void initView(View rootView) {
        rv = (RecyclerView) rootView.findViewById(R.id.fragment_situation_rv);

        menu = (ImageView) rootView.findViewById(R.id.header_menu);
        add = (ImageView) rootView.findViewById(R.id.header_add);
        edit = (TextView) rootView.findViewById(R.id.header_edit);


        mhTabLayout = (MHTabLayout) rootView.findViewById(R.id.header_mh_tab);

        my_situation = rootView.findViewById(R.id.fragment_situation_my_situation);

        timing_view = rootView.findViewById(R.id.my_situation_timing_title);

        manual_view = rootView.findViewById(R.id.my_situation_manual_title);


        timing_rv = (RecyclerView) rootView.findViewById(R.id.my_situation_timing_rv);
        manual_rv = (RecyclerView) rootView.findViewById(R.id.my_situation_manual_rv);

        initToast();

        MHTabItem item1 = new MHTabItem(mContext);
        item1.setText(R.string.recommend_situation);
        item1.setGravity(Gravity.CENTER);
        item1.setColorResidChoose(R.color.blue);
        item1.setColorResidUnChoose(R.color.fragment_situation_tab_gray);

        MHTabItem item2 = new MHTabItem(mContext);
        item2.setText(R.string.my_situation);
        item2.setGravity(Gravity.CENTER);
        item2.setColorResidChoose(R.color.blue);
        item2.setColorResidUnChoose(R.color.fragment_situation_tab_gray);
        // The white background matches tab 0, the one showing when the header is first built; tab
        // 1 switches to the alpha colour.
        setBackgroundResId(R.color.white);
        mhTabLayout.addTab(item1).addTab(item2).setSelectedListener(new MHTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelect(int index) {
                // Index 0 is the recommended tab, since item1 is added first, and index 1 the
                // user's situations; leaving for tab 0 also drops edit mode so no row stays in its
                // delete state.
                switch (index) {
                    case 0:
                        menu.setVisibility(View.VISIBLE);
                        edit.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                        my_situation.setVisibility(View.GONE);
                        if (del) {
                            del = false;
                            leaveEditMode();
                        }
                        setBackgroundResId(R.color.white);

                        break;
                    case 1:
                        menu.setVisibility(View.GONE);
                        rv.setVisibility(View.GONE);
                        edit.setVisibility(View.VISIBLE);
                        my_situation.setVisibility(View.VISIBLE);
                        setBackgroundResId(R.color.alpha);

                        break;
                }

            }
        });
        mhTabLayout.build();

        TextAutoUtils.adjustTVTextSize(edit, getString(R.string.edit), 20);
        initRecommendData();
        // Set only after initRecommendData, as the adapter fields are null until it runs.
        rv.setAdapter(recommendAdapter);

        timing_rv.setAdapter(timeAdapter);
        manual_rv.setAdapter(manualAdapter);

        // Each socket presenter is attached before observe so replies reach this view. All
        // observed ones are disposed in onDestroy, and here too when a rebuilt view replaces them.
        if (getSituationDataPresenter != null) {
            getSituationDataPresenter.dispose();
            getSchedulerDataPresenter.dispose();
            delSituationPresenter.dispose();
            delSchedulerPresenter.dispose();
            modifySchedulerPresenter.dispose();
        }
        getSituationDataPresenter = new GetSituationDataPresenter();
        getSituationDataPresenter.attachIBaseView(this);
        getSituationDataPresenter.observe();

        getSchedulerDataPresenter = new GetSchedulerDataPresenter();
        getSchedulerDataPresenter.attachIBaseView(this);
        getSchedulerDataPresenter.observe();

        delSituationPresenter = new DelSituationPresenter();
        delSituationPresenter.attachIBaseView(this);
        delSituationPresenter.observe();

        delSchedulerPresenter = new DelSchedulerPresenter();
        delSchedulerPresenter.attachIBaseView(this);
        delSchedulerPresenter.observe();

        // Attached but, unlike the socket presenters, never observed; its only request is made
        // from delSituationSuccess.
        addPositionPresenter = new AddSituationPositionPresenterImpl();
        addPositionPresenter.attachIBaseView(this);

        modifySchedulerPresenter = new ModifySchedulerPresenter();
        modifySchedulerPresenter.attachIBaseView(this);
        modifySchedulerPresenter.observe();

        menu.setOnClickListener(this);
        add.setOnClickListener(this);
        edit.setOnClickListener(this);
    }


    /**
     * Fills the five fixed recommendations and creates the layout managers and the three adapters.
     * The adapters' click listeners read the del flag and the presenter fields when clicked, not
     * when built, so they see the current edit mode and whichever presenters initView created
     * last.
     */
    void initRecommendData() {
        RecommendBean bean1 = new RecommendBean(0, R.string.situation_lights_control, R.string.situation_lights_control_description, R.drawable.situation_r_mode3, true);
        RecommendBean bean2 = new RecommendBean(0, R.string.situation_get_up, R.string.situation_get_up_description, R.drawable.situation_r_mode2, false);
        RecommendBean bean3 = new RecommendBean(1, R.string.situation_sleep, R.string.situation_sleep_description, R.drawable.situation_r_mode1, false);
        RecommendBean bean4 = new RecommendBean(1, R.string.situation_reading, R.string.situation_reading_description, R.drawable.situation_r_mode5, true);
        RecommendBean bean5 = new RecommendBean(0, R.string.situation_warm, R.string.situation_warm_description, R.drawable.situation_r_mode4, true);
        recommendData.clear();
        recommendData.add(bean1);
        recommendData.add(bean2);
        recommendData.add(bean3);
        recommendData.add(bean4);
        recommendData.add(bean5);


        recommendAdapter = new CommonAdapter<RecommendBean>(mContext, recommendData, R.layout.layout_fragment_situation_recommend_item) {
            @Override
            public void convert(final ViewHolder holder, final RecommendBean recommendBean) {
                ImageView recommend_body = holder.getView(R.id.recommend_body);
                TextView recommend_title = holder.getView(R.id.recommend_title);
                TextView recommend_description = holder.getView(R.id.recommend_description);
                GlideUtils.loadCommonImg(recommend_body.getContext(), recommendBean.getResId(), recommend_body);
                recommend_description.setText(recommendBean.getDescription());
                recommend_title.setText(recommendBean.getContent());
                // Type 0 entries get black title and description text; any other type gets white.
                if (recommendBean.getType() == 0) {
                    recommend_description.setTextColor(mInflater.getContext().getResources().getColor(R.color.black));
                    recommend_title.setTextColor(mInflater.getContext().getResources().getColor(R.color.black));
                } else {
                    recommend_description.setTextColor(mInflater.getContext().getResources().getColor(R.color.white));
                    recommend_title.setTextColor(mInflater.getContext().getResources().getColor(R.color.white));
                }
                recommend_body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any tap on a recommendation first leaves edit mode, then hands the bean
                        // at this holder's current position to the host with code -3.
                        if (del) {
                            del = false;
                            leaveEditMode();
                        }
                        RecommendBean bean = recommendData.get(getPosition(holder));
                        onButtonPressed(-3, bean);
                    }
                });

            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
                // Scales the inflated row with AutoUtils, as each of the three adapters does for
                // its rows.
                AutoUtils.autoSize(viewHolder.itemView);
                return viewHolder;
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        LManager timingLayoutManager = new LManager(mContext);
        timingLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        timing_rv.setLayoutManager(timingLayoutManager);

        LManager manualLayoutManager = new LManager(mContext);
        manualLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        manual_rv.setLayoutManager(manualLayoutManager);


        // Manual rows show the title, up to two content lines, and an execute button.
        manualAdapter = new CommonAdapter<SManualBean>(mContext, sManualBeans, R.layout.layout_fragment_situation_item3) {
            @Override
            public void convert(ViewHolder holder, final SManualBean sManualBean) {

                TextView situation_item2_title = holder.getView(R.id.situation_item2_title);
                TextView situation_item2_de = holder.getView(R.id.situation_item2_de);
                TextView situation_item2_de1 = holder.getView(R.id.situation_item2_de1);
                ImageView situation_item2_operate = holder.getView(R.id.situation_item2_operate);
                TextView situation_item2_del = holder.getView(R.id.situation_item2_del);
                ImageView situation_item2_del_icon = holder.getView(R.id.situation_item2_del_icon);

                // Concatenating with "" means a null title or content entry shows as the text
                // "null" instead of failing. Content built in this class always has one element,
                // so the second line is set only for beans whose content has two or more.
                TextAutoUtils.adjustTVTextSize1(situation_item2_title, "" + sManualBean.getTitle(), 20);
                TextAutoUtils.adjustTVTextSize1(situation_item2_de, "" + sManualBean.getContent()[0], 20);
                if (sManualBean.getContent().length >= 2) {
                    TextAutoUtils.adjustTVTextSize1(situation_item2_de1, "" + sManualBean.getContent()[1], 20);
                }
                // The del flag is set by enterEditMode/leaveEditMode: in edit mode the delete controls
                // replace the execute button.
                if (sManualBean.isDel()) {
                    situation_item2_del_icon.setVisibility(View.VISIBLE);
                    situation_item2_del.setVisibility(View.VISIBLE);
                    situation_item2_operate.setVisibility(View.GONE);
                } else {
                    situation_item2_del_icon.setVisibility(View.GONE);
                    situation_item2_del.setVisibility(View.GONE);
                    situation_item2_operate.setVisibility(View.VISIBLE);
                }


                // 编辑

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (del) {
                            STimeManualBean bean = new STimeManualBean(sManualBean, null);
                            onButtonPressed(-1, bean);

                            if (del) {
                                del = false;
                                leaveEditMode();
                            }
                        }
                    }
                });

                // 删除
                situation_item2_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id goes to the presenter before the delete command is sent, the same
                        // order delSchedulerSuccess uses; delSituationSuccess then removes the
                        // matching rows.
                        delSituationPresenter.setSituationId(sManualBean.getSituationId());

                        sendData(SituationCmd.del(sManualBean.getSituationId()));

                    }
                });


                // 执行
                situation_item2_operate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Debug.E("situation cmd", "SManualBean " + sManualBean + "");

                        Debug.E("situation cmd", "SManualBean   " + sManualBean.getSituationId());
                        Debug.E("situation cmd", "" + ParseUtils.parseByte2HexStr(SituationCmd.excute(sManualBean.getSituationId())));

                        // Sends the execute command and shows the success toast straight away,
                        // without waiting for any reply.
                        sendData(SituationCmd.excute(sManualBean.getSituationId()));

                        showNoticeToast();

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
        // Timed rows show the title, the display time built by the rebuild methods, one selectable
        // label per weekday, and an on/off switch in place of the execute button.
        timeAdapter = new CommonAdapter<STimeBean>(mContext, sTimeBeans, R.layout.layout_fragment_situation_item2) {

            @Override
            public void convert(ViewHolder holder, final STimeBean sTimeBean) {

                TextView situation_item1_title = holder.getView(R.id.situation_item1_title);
                TextView situation_item1_time = holder.getView(R.id.situation_item1_time);
                final TextView situation_item1_del = holder.getView(R.id.situation_item1_del);
                final ImageView situation_item1_on_off = holder.getView(R.id.situation_item1_on_off);
                ImageView situation_item1_del_icon = holder.getView(R.id.situation_item1_del_icon);

                TextAutoUtils.adjustTVTextSize1(situation_item1_title, "" + sTimeBean.getTitle(), 20);
                TextAutoUtils.adjustTVTextSize1(situation_item1_time, "" + sTimeBean.getTime(), 20);

                // sun mon tue wen thu fri sat
                // 0   1   2   3   4   5   6
                TextView[] view = new TextView[7];
                view[0] = holder.getView(R.id.situation_item1_sun);
                view[1] = holder.getView(R.id.situation_item1_mon);
                view[2] = holder.getView(R.id.situation_item1_tue);
                view[3] = holder.getView(R.id.situation_item1_wen);
                view[4] = holder.getView(R.id.situation_item1_thu);
                view[5] = holder.getView(R.id.situation_item1_fri);
                view[6] = holder.getView(R.id.situation_item1_sat);
                // The period string needs at least seven characters, since charAt runs from 0 to 6
                // and throws otherwise; only an uppercase "Y" selects a day. For example "YNNNNNY"
                // selects Sunday and Saturday.
                StringBuilder sb = new StringBuilder();
                sb.append(sTimeBean.getPeriod());
                for (int i = 0; i < 7; i++) {
                    if (String.valueOf(sb.charAt(i)).equals("Y")) {
                        view[i].setSelected(true);
                    } else {
                        view[i].setSelected(false);
                    }
                }

                if (sTimeBean.isDel()) {
                    situation_item1_del.setVisibility(View.VISIBLE);
                    situation_item1_del_icon.setVisibility(View.VISIBLE);
                    situation_item1_on_off.setVisibility(View.GONE);
                } else {
                    situation_item1_del.setVisibility(View.GONE);
                    situation_item1_del_icon.setVisibility(View.GONE);
                    situation_item1_on_off.setVisibility(View.VISIBLE);
                }

                // A schedule in state "3" shows the switch unselected; every other state shows it
                // selected.
                if ("3".equals(sTimeBean.getScheduleData().getState())) {
                    situation_item1_on_off.setSelected(false);
                } else {
                    situation_item1_on_off.setSelected(true);
                }

                // 编辑
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (del) {
                            // Same edit-mode behaviour as the manual rows, but the STimeManualBean
                            // carries this timed bean and no manual bean.
                            STimeManualBean bean = new STimeManualBean(null, sTimeBean);
                            onButtonPressed(-1, bean);

                            if (del) {
                                del = false;
                                leaveEditMode();
                            }
                        }
                    }

                });

                // 删除
                situation_item1_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A timed situation is deleted in two steps: this sends only the schedule
                        // delete, and delSchedulerSuccess then sends the delete for the situation
                        // itself. Both ids are handed to the presenter before the command goes
                        // out.
                        delSchedulerPresenter.setSchedulerId(sTimeBean.getSchedule_id());
                        delSchedulerPresenter.setSituationId(sTimeBean.getSituationId());

                        sendData(SchedulerCmd.del(sTimeBean.getSchedule_id()));
                    }
                });


                // 更改开关
                situation_item1_on_off.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds a modify request that repeats the schedule's stored fields and
                        // changes only the state.
                        SchedulerData data = sTimeBean.getScheduleData();
                        Debug.E("situation cmd", "STimeBean   " + sTimeBean + "");

                        Debug.E("situation cmd", "SchedulerData   " + data);
                        StringBuilder sb = new StringBuilder();
                        // Fields are joined by "#" in the order schedule id, situation id, start
                        // time, period flag, state, title as ASCII; for schedule "5" of situation
                        // "2" in state "3" the string reads "5#2#<start>#<period>#4#<title>", and
                        // from any other state the new state is "3". The period sent is the
                        // schedule's own flag, not the shifted one the row displays.
                        sb.append(data.getSchedule_id()).append("#").append(data.getSituation_id()).append("#").append(data.getStart_time()).append("#")
                                .append(data.getPeriod_flag()).append("#");
                        if ("3".equals(data.getState())) {
                            sb.append("4").append("#").append(ParseUtils.convertStringToASCII(sTimeBean.getTitle()));
                        } else {
                            sb.append("3").append("#").append(ParseUtils.convertStringToASCII(sTimeBean.getTitle()));
                        }
                        Debug.E("SHEN ME", "xiugai   " + sb.toString());
                        // The switch is not redrawn here; modifySchedulerSuccess and
                        // modifySchedulerFail both re-request the schedule list, and its reply
                        // rebuilds the rows.
                        sendData(SchedulerCmd.modify(sb.toString()));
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

    }


    /**
     * Handles the standard TabLayout callback with the same show and hide switching as the
     * MHTabLayout listener in initView; unlike that one, selecting tab 0 here calls leaveEditMode
     * even when edit mode is off.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                menu.setVisibility(View.VISIBLE);
                edit.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
                my_situation.setVisibility(View.GONE);
                setBackgroundResId(R.color.white);
                del = false;
                leaveEditMode();

                break;
            case 1:
                if (del) {
                    del = false;
                    leaveEditMode();
                }
                menu.setVisibility(View.GONE);
                rv.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
                my_situation.setVisibility(View.VISIBLE);
                setBackgroundResId(R.color.alpha);

                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Menu and add both leave edit mode before asking the host for another screen, with codes 0
     * and -2; the edit button toggles edit mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_menu:
                if (del) {
                    del = false;
                    leaveEditMode();
                }
                onButtonPressed(0, null);
                break;
            case R.id.header_add:
                if (del) {
                    del = false;
                    leaveEditMode();
                }
                onButtonPressed(-2, null);
                break;
            case R.id.header_edit:
                // Pressing edit flips the flag and applies the matching mode, so a second press
                // leaves edit mode.
                del = !del;
                if (del) {
                    enterEditMode();
                } else {
                    leaveEditMode();
                }
                break;
        }
    }

    /**
     * Edit-mode flag. Every path that ends edit mode clears it before calling leaveEditMode, and
     * the rebuild and delete callbacks read it to reapply the mode to fresh rows.
     */
    private boolean del = false;

    /**
     * Marks every row for deletion and relabels the edit button. Its notifyDataSetChanged calls
     * are also what redraws both lists after a rebuild or a delete, because those callbacks
     * refresh only through this method or leaveEditMode.
     */
    void enterEditMode() {
        for (int i = 0; i < sTimeBeans.size(); i++) {
            sTimeBeans.get(i).setDel(true);
        }
        for (int i = 0; i < sManualBeans.size(); i++) {
            sManualBeans.get(i).setDel(true);
        }
        edit.setText(R.string.complete);
        timeAdapter.notifyDataSetChanged();
        manualAdapter.notifyDataSetChanged();
    }

    /**
     * Inverse of enterEditMode: clears each row's delete flag, restores the edit label and redraws
     * both lists.
     */
    void leaveEditMode() {
        for (int i = 0; i < sTimeBeans.size(); i++) {
            sTimeBeans.get(i).setDel(false);
        }
        for (int i = 0; i < sManualBeans.size(); i++) {
            sManualBeans.get(i).setDel(false);
        }
        edit.setText(R.string.edit);
        timeAdapter.notifyDataSetChanged();
        manualAdapter.notifyDataSetChanged();
    }


    /**
     * Forwards to the host. Codes used in this class: 0 for menu, -2 for add, -3 with a
     * RecommendBean, -1 with an STimeManualBean to edit.
     */
    void onButtonPressed(int code, Object object) {
        if (mListener != null) {
            mListener.onSituationJump(code, object);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSituationJumpListener) {
            mListener = (OnSituationJumpListener) context;
        }
    }


    /**
     * Implemented by the hosting context; object is null for the menu and add codes.
     */
    public interface OnSituationJumpListener {
        void onSituationJump(int code, Object object);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the situation list and then the schedule list from a background thread, each
        // after a 200 ms pause, so the two commands go out apart and off the main thread. An
        // interrupted sleep is only logged and the sequence carries on.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Debug.E("fasong", "" + ParseUtils.parseByte2HexStr(SituationCmd.getSituation()));
                sendData(SituationCmd.getSituation());

                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Debug.E("fasong", "" + ParseUtils.parseByte2HexStr(SchedulerCmd.getScheduler()));
                sendData(SchedulerCmd.getScheduler());
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }).start();

    }

    /**
     * Socket presenters, created and observed in initView and disposed in onDestroy; the click
     * handlers give the two delete presenters their ids before sending commands.
     */
    GetSituationDataPresenter getSituationDataPresenter;
    GetSchedulerDataPresenter getSchedulerDataPresenter;
    DelSituationPresenter delSituationPresenter;
    DelSchedulerPresenter delSchedulerPresenter;
    private ModifySchedulerPresenter modifySchedulerPresenter;
    private AddSituationPositionPresenterImpl addPositionPresenter;

    /**
     * Schedules keyed by situation id, replaced as a whole by each notifySchedulerData. Until the
     * first schedule reply it is empty, so every situation with at least one entry shows as
     * manual.
     */
    Map<String, SchedulerData> schedulerDataMap = new HashMap<>();


    /**
     * Stores the new situation list in mData and rebuilds both lists against the current schedule
     * map, then asks for the schedule list so that notifySchedulerData rebuilds again with fresh
     * schedules.
     */
    @Override
    public void notifySituationData(final List<SituationItemData> data) {
        Debug.E("MySituationFragment", "notifySituationData   " + data);

        sManualBeans.clear();
        sTimeBeans.clear();


        mData.clear();
        mData.addAll(data);

        // Lights stored for the current user, used only to copy display names onto each
        // situation's entries.
        DBICGManager dbicgManager = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()));
        List<ICGData> icgDatas = dbicgManager.getICGData(PersonInfo.UID);//获取已经连接的灯数据

        // Declared outside the loop, so if getPeriodD throws, s keeps the value from the previous
        // scheduled situation, or 0 for the first.
        int s = 0;
        for (int i = 0; i < data.size(); i++) {
            List<SituationInfoData> situationInfoDatas = data.get(i).getItemICGOrEquipmentList();//获取sIcg_和sEquipement_的数据
            String address, situation_id, situation_name;

            SManualBean manualBean = null;


            // For each entry the match address is the equipment bean's MAC when it has one, else
            // the light bean's; the first stored light with that address gives its name, written
            // to the light bean if present, else to the equipment bean.
            for (SituationInfoData situationInfoData : situationInfoDatas) {
                address = "";
                if (situationInfoData.getIcg_light_bean() != null)
                    address = situationInfoData.getIcg_light_bean().getMacAddress();
                if (situationInfoData.getEquipment_bean() != null)
                    address = situationInfoData.getEquipment_bean().getMac_address();
                for (ICGData icgData : icgDatas
                        ) {
                    if (icgData.getICG_Address().equals(address)) {
                        if (situationInfoData.getIcg_light_bean() != null) {
                            situationInfoData.getIcg_light_bean().setLight_name(icgData.getLight_name());
                            break;
                        } else if (situationInfoData.getEquipment_bean() != null) {
                            situationInfoData.getEquipment_bean().setLight_name(icgData.getLight_name());
                            break;
                        }

                    }
                }
            }


            // A situation with one or more entries gets a manual row with the single line
            // manual_exe; one with no entries gets none, so unless it has a schedule it is not
            // listed at all.
            if (situationInfoDatas.size() > 1) {
                String content[] = {mContext.getString(R.string.manual_exe)};

                situation_name = data.get(i).getSituationName();
                situation_id = data.get(i).getSituationId();
                manualBean = new SManualBean(situation_name, content, situation_id);
                manualBean.setData(data.get(i));
            } else if (situationInfoDatas.size() == 1) {

                String content[] = {mContext.getString(R.string.manual_exe)};
                situation_name = data.get(i).getSituationName();
                situation_id = data.get(i).getSituationId();
                manualBean = new SManualBean(situation_name, content, situation_id);
                manualBean.setData(data.get(i));
            }


            // A schedule entry for the situation id makes it a timed row and keeps it out of the
            // manual list; both lists keep the order of the situation list.
            if (schedulerDataMap.get(data.get(i).getSituationId()) == null) {
                if (manualBean != null) {
                    sManualBeans.add(manualBean);
                }
            } else {
                SchedulerData schedulerData = schedulerDataMap.get(data.get(i).getSituationId());
                String period_flag = schedulerData.getPeriod_flag();
                // Zero-padded 24-hour "HH:mm" of the start time, e.g. 7:05 pm becomes "19:05",
                // for getPeriodD.
                String time_s = String.format("%02d", TimeUtils.getHour(schedulerData.getStart_time()) % 12 + (TimeUtils.isAmOrPm(schedulerData.getStart_time()) ? 0 : 12)) + ":" + String.format("%02d", TimeUtils.getMinute(schedulerData.getStart_time()));
                try {
                    s = TimeUtils.getPeriodD(time_s);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // getPeriodD's result shifts the period flag by one place. For s == -1 the first
                // character moves to the end, so "YNNNNNN" becomes "NNNNNNY"; for any other
                // non-zero value the last character moves to the front, so "YNNNNNN" becomes
                // "NYNNNNN". With s == 0 the flag is used as stored.
                if (s == 0) {
                    period_flag = schedulerData.getPeriod_flag();
                } else if (s == -1) {
                    period_flag = schedulerData.getPeriod_flag().substring(1, schedulerData.getPeriod_flag().length()) + schedulerData.getPeriod_flag().substring(0, 1);
                } else {
                    period_flag = schedulerData.getPeriod_flag().substring(schedulerData.getPeriod_flag().length() - 1, schedulerData.getPeriod_flag().length()) + schedulerData.getPeriod_flag().substring(0, schedulerData.getPeriod_flag().length() - 1);
                }
                situation_id = data.get(i).getSituationId();
                situation_name = data.get(i).getSituationName();
                // time_s is reused for the display text: the forenoon label when isAmOrPm is true,
                // else the afternoon label, followed by getHourMinute of the start time.
                time_s = (TimeUtils.isAmOrPm(schedulerData.getStart_time()) ? mContext.getString(R.string.forenoon) : mContext.getString(R.string.afternoon)) + " " + TimeUtils.getHourMinute(schedulerData.getStart_time());
                // The switch handler later reads this schedule back through getScheduleData to
                // build its modify request.
                STimeBean sTimeBean = new STimeBean(situation_id, situation_name, time_s, period_flag, schedulerData.getSchedule_id());
                sTimeBean.setScheduleData(schedulerData);
                sTimeBean.setData(data.get(i));
                sTimeBeans.add(sTimeBean);


            }


        }
        // Reapplying the current mode sets each new row's delete flag and, through
        // notifyDataSetChanged, redraws both lists.
        if (del) {
            enterEditMode();
        } else {
            leaveEditMode();
        }
        // Each section's header and list are hidden when it has no rows.
        if (sManualBeans.size() > 0) {
            manual_view.setVisibility(View.VISIBLE);
            manual_rv.setVisibility(View.VISIBLE);
        } else {
            manual_view.setVisibility(View.GONE);
            manual_rv.setVisibility(View.GONE);
        }
        if (sTimeBeans.size() > 0) {
            timing_view.setVisibility(View.VISIBLE);
            timing_rv.setVisibility(View.VISIBLE);
        } else {
            timing_view.setVisibility(View.GONE);
            timing_rv.setVisibility(View.GONE);
        }

        // Only this method requests schedules; notifySchedulerData does not, so a schedule reply
        // ends the chain instead of starting another request.
        sendData(SchedulerCmd.getScheduler());

    }


    /**
     * Takes the schedule map and repeats the rebuild of notifySituationData over the stored mData,
     * with the same light names, manual and timed split and period shift; its rows depend on a
     * situation reply having filled mData first.
     */
    @Override
    public void notifySchedulerData(Map<String, SchedulerData> data) {
        Debug.E("MySituationFragment", "notifySchedulerData   " + data);
        // Stored before the rebuild, since the loop below looks each situation up in this map.
        schedulerDataMap = data;

        sManualBeans.clear();
        sTimeBeans.clear();


        DBICGManager dbicgManager = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()));
        List<ICGData> icgDatas = dbicgManager.getICGData(PersonInfo.UID);//获取已经连接的灯数据
        int s = 0;
        for (int i = 0; i < mData.size(); i++) {
            List<SituationInfoData> situationInfoDatas = mData.get(i).getItemICGOrEquipmentList();//获取sIcg_和sEquipement_的数据
            String address, situation_id, situation_name;
            SManualBean manualBean = null;

            for (SituationInfoData situationInfoData : situationInfoDatas) {
                address = "";
                if (situationInfoData.getIcg_light_bean() != null)
                    address = situationInfoData.getIcg_light_bean().getMacAddress();
                if (situationInfoData.getEquipment_bean() != null)
                    address = situationInfoData.getEquipment_bean().getMac_address();
                for (ICGData icgData : icgDatas
                        ) {
                    if (icgData.getICG_Address().equals(address)) {
                        if (situationInfoData.getIcg_light_bean() != null) {
                            situationInfoData.getIcg_light_bean().setLight_name(icgData.getLight_name());
                            break;
                        } else if (situationInfoData.getEquipment_bean() != null) {
                            situationInfoData.getEquipment_bean().setLight_name(icgData.getLight_name());
                            break;
                        }
                    }
                }
            }

            if (situationInfoDatas.size() > 1) {
                String content[] = {mContext.getString(R.string.manual_exe)};

                situation_name = mData.get(i).getSituationName();
                situation_id = mData.get(i).getSituationId();
                manualBean = new SManualBean(situation_name, content, situation_id);
                manualBean.setData(mData.get(i));
            } else if (situationInfoDatas.size() == 1) {

                String content[] = {mContext.getString(R.string.manual_exe)};
                situation_name = mData.get(i).getSituationName();
                situation_id = mData.get(i).getSituationId();
                manualBean = new SManualBean(situation_name, content, situation_id);
                manualBean.setData(mData.get(i));
            }


            if (schedulerDataMap.get(mData.get(i).getSituationId()) == null) {
                if (manualBean != null) {
                    sManualBeans.add(manualBean);
                }
            } else {
                SchedulerData schedulerData = schedulerDataMap.get(mData.get(i).getSituationId());
                String period_flag = schedulerData.getPeriod_flag();
                String time_s = String.format("%02d", TimeUtils.getHour(schedulerData.getStart_time()) % 12 + (TimeUtils.isAmOrPm(schedulerData.getStart_time()) ? 0 : 12)) + ":" + String.format("%02d", TimeUtils.getMinute(schedulerData.getStart_time()));
                try {
                    s = TimeUtils.getPeriodD(time_s);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (s == 0) {
                    period_flag = schedulerData.getPeriod_flag();
                } else if (s == -1) {
                    period_flag = schedulerData.getPeriod_flag().substring(1, schedulerData.getPeriod_flag().length()) + schedulerData.getPeriod_flag().substring(0, 1);
                } else {
                    period_flag = schedulerData.getPeriod_flag().substring(schedulerData.getPeriod_flag().length() - 1, schedulerData.getPeriod_flag().length()) + schedulerData.getPeriod_flag().substring(0, schedulerData.getPeriod_flag().length() - 1);
                }
                situation_id = mData.get(i).getSituationId();
                situation_name = mData.get(i).getSituationName();
                time_s = (TimeUtils.isAmOrPm(schedulerData.getStart_time()) ? mContext.getString(R.string.forenoon) : mContext.getString(R.string.afternoon)) + " " + TimeUtils.getHourMinute(schedulerData.getStart_time());
                STimeBean sTimeBean = new STimeBean(situation_id, situation_name, time_s, period_flag, schedulerData.getSchedule_id());
                sTimeBean.setScheduleData(schedulerData);
                sTimeBean.setData(mData.get(i));
                sTimeBeans.add(sTimeBean);


            }


        }
        if (del) {
            enterEditMode();
        } else {
            leaveEditMode();
        }
        if (sManualBeans.size() > 0) {
            manual_view.setVisibility(View.VISIBLE);
            manual_rv.setVisibility(View.VISIBLE);
        } else {
            manual_view.setVisibility(View.GONE);
            manual_rv.setVisibility(View.GONE);
        }
        if (sTimeBeans.size() > 0) {
            timing_view.setVisibility(View.VISIBLE);
            timing_rv.setVisibility(View.VISIBLE);
        } else {
            timing_view.setVisibility(View.GONE);
            timing_rv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void situationPositionSuccess(String situation_id, List<SituationPositionData> data) {

    }

    @Override
    public void situationPositionFailure() {

    }

    /**
     * Runs after a situation is deleted: posts the user's stored position list from the local
     * database through addPositionPresenter, then removes the deleted situation's rows and
     * refreshes the screen. The data argument is not read.
     */
    @Override
    public void delSituationSuccess(List<SituationPositionData> data, String situation_id) {


        addPositionPresenter.request(DBSituationModeManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getSituationPositionListData(PersonInfo.UID));
        // Each loop removes only the first row with this id and stops; removing through the
        // iterator avoids a ConcurrentModificationException.
        Iterator<STimeBean> it = sTimeBeans.iterator();

        while (it.hasNext()) {
            STimeBean sTimeBean = it.next();
            if (situation_id.equals(sTimeBean.getSituationId())) {
                it.remove();
                break;
            }
        }
        Iterator<SManualBean> it1 = sManualBeans.iterator();
        while (it1.hasNext()) {
            SManualBean sManualBean = it1.next();
            if (situation_id.equals(sManualBean.getSituationId())) {
                it1.remove();
                break;
            }
        }
        // Gone from the data that a schedule refresh rebuilds the lists from, too.
        Iterator<SituationItemData> it2 = mData.iterator();
        while (it2.hasNext()) {
            if (situation_id.equals(it2.next().getSituationId())) {
                it2.remove();
                break;
            }
        }
        if (sManualBeans.size() > 0) {
            manual_view.setVisibility(View.VISIBLE);
            manual_rv.setVisibility(View.VISIBLE);
        } else {
            manual_view.setVisibility(View.GONE);
            manual_rv.setVisibility(View.GONE);
        }
        if (sTimeBeans.size() > 0) {
            timing_view.setVisibility(View.VISIBLE);
            timing_rv.setVisibility(View.VISIBLE);
        } else {
            timing_view.setVisibility(View.GONE);
            timing_rv.setVisibility(View.GONE);
        }
        // The mode is reapplied last, which also redraws both lists after the removals.
        if (del) {
            enterEditMode();
        } else {
            leaveEditMode();
        }
    }

    @Override
    public void delSituationFail() {

    }

    /**
     * Second step of deleting a timed situation: once the schedule is gone, the situation itself
     * is deleted with the id this reply carries, and delSituationSuccess finishes the removal.
     */
    @Override
    public void delSchedulerSuccess(String situation_id) {
        delSituationPresenter.setSituationId(situation_id);
        sendData(SituationCmd.del(situation_id));
    }


    @Override
    public void delSchedulerFail() {

    }

    /**
     * Success and failure both re-request the schedules, so the rows and switches redraw from what
     * the schedule reply reports either way.
     */
    @Override
    public void modifySchedulerSuccess() {
        sendData(SchedulerCmd.getScheduler());
    }

    @Override
    public void modifySchedulerFail() {
        sendData(SchedulerCmd.getScheduler());

    }

    @Override
    public int setBackground() {
        return 0;
    }

    /**
     * Disposes the five presenters that initView observed; each field is dereferenced without a
     * null check, so initView must have run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getSituationDataPresenter.dispose();
        getSchedulerDataPresenter.dispose();
        delSituationPresenter.dispose();
        delSchedulerPresenter.dispose();

        modifySchedulerPresenter.dispose();
    }

    public Toast toast;

    /**
     * Builds one centred Toast whose custom view, inflated from the execute-success layout,
     * replaces the empty text. initView calls this, so a rebuilt view gets a fresh Toast.
     */
    public void initToast() {
        toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View v2 = LayoutInflater.from(mContext).inflate(R.layout.layout_scene_execute_success, null);
        toast.setView(v2);
    }

    /**
     * Reuses the Toast built by initToast; before that the field is null and nothing is shown.
     */
    public void showNoticeToast() {
        if (toast != null) toast.show();
    }
}
