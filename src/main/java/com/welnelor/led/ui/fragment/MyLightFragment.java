/*
 * Shows the current user's lights in a three-column grid, where each cell reflects whether the
 * light is online, whether a switch is pending, which network the phone shares with it and whether
 * it is on. initView loads the light records from the local database for PersonInfo.UID and wires
 * up three presenters: the detail query fills icgBeans through initICGSDetail, the on/off
 * presenter is handed both lists and reports per-light changes through notifyICGItemChange, and
 * the login presenter triggers a reload through loginSuccess. A tap marks the light as switching,
 * sends an open or close command and arms a 3 s detail re-query. That timer is re-armed for as
 * long as any light stays switching. A long press and the header buttons go to the host activity
 * through OnICGJumpListener.
 */
package com.welnelor.led.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseFragment;
import com.welnelor.led.bean.project.icg.HomeICGBean;
import com.welnelor.led.cmd.client2server.light.ICGCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.icg.HomeICGData;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.icg.interfaces.QueryICGsDetailBaseView;
import com.welnelor.led.mvp.http.icg.presenter.QueryICGsDetailPresenterImpl;
import com.welnelor.led.mvp.socket.server.project.icg.interfaces.IHomeICGOnOffBaseView;
import com.welnelor.led.mvp.socket.server.project.icg.presenter.HomeICGOnOffPresenter;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.ILoginBaseView;
import com.welnelor.led.mvp.socket.server.project.login.presenter.LoginPresenter;
import com.welnelor.led.utils.GlideUtils;
import com.welnelor.led.utils.NetUtils;
import com.welnelor.led.utils.ParseUtils;
import com.welnelor.led.utils.RecyclerViewClickListener;
import com.welnelor.led.utils.RoomUtils;
import com.welnelor.led.utils.WeakHandler;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class MyLightFragment extends BaseFragment implements View.OnClickListener, IHomeICGOnOffBaseView, ILoginBaseView, QueryICGsDetailBaseView {
    /**
     * Callbacks to the host activity, which is picked up in onAttach only when it implements this
     * interface.
     */
    public interface OnICGJumpListener {
        void onICGJump(int position, Object data);

        void onICGMenu(int position, Object data);
    }

    public static MyLightFragment newInstance() {
        return new MyLightFragment();
    }

    private RecyclerView rv;
    private List<ICGData> icgData = new ArrayList<>();
    private List<HomeICGBean> icgBeans = new ArrayList<>();


    private Animation animation;
    CommonAdapter<HomeICGBean> adapter;
    OnICGJumpListener mListener;

    @Override
    public int setBackground() {
        return 0;
    }

    private ImageView menu, add;


    /**
     * 查询灯的详细信息
     */
    QueryICGsDetailPresenterImpl queryICGsDetailPresenter;

    /**
     * 全部智能单品灯的开关状态
     */
    HomeICGOnOffPresenter allICGOnOffPresenter;

    /**
     * 登陆
     */
    LoginPresenter loginPresenter;


    @Override
    public int setBodyLayoutId() {
        return R.layout.layout_fragment_light;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_fragment_header;
    }

    @Override
    public void initView(View view) {
        rv = (RecyclerView) view.findViewById(R.id.fragment_light_rv);
        menu = (ImageView) view.findViewById(R.id.header_menu);
        add = (ImageView) view.findViewById(R.id.header_add);


        //查询该用户下所有的单品灯
        icgData = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()))
                .getICGData(PersonInfo.UID);


        // A rebuilt view replaces the presenters, so the old ones stop observing first.
        if (loginPresenter != null) {
            // Both presenters are created together further down, so a non-null loginPresenter
            // means allICGOnOffPresenter is also set.
            allICGOnOffPresenter.dispose();
            loginPresenter.dispose();
        }
        // The cast requires the fragment's context to be an Activity, otherwise a
        // ClassCastException is thrown here.
        queryICGsDetailPresenter = new QueryICGsDetailPresenterImpl((Activity) mContext);
        queryICGsDetailPresenter.attachIBaseView(this);

        //请求灯的最新开关状态并监听每个灯指令的反馈
        allICGOnOffPresenter = new HomeICGOnOffPresenter(icgData, mContext, icgBeans);
        // The on/off presenter gets the same icgBeans list that the adapter renders, and
        // initICGSDetail later passes it every refreshed bean list through notifyBean.
        allICGOnOffPresenter.attachIBaseView(this);

        loginPresenter = new LoginPresenter();
        loginPresenter.attachIBaseView(this);

        allICGOnOffPresenter.observe();
        loginPresenter.observe();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rv.setLayoutManager(gridLayoutManager);
        // The adapter is bound to the icgBeans field object itself. initICGSDetail refills that
        // list in place with clear and addAll, because assigning a new list would leave the
        // adapter drawing the old one.
        adapter = new CommonAdapter<HomeICGBean>(mContext, icgBeans, R.layout.layout_fragment_light_item) {
            @Override
            public void convert(ViewHolder holder, HomeICGBean o) {
                ICGData icgData = o.getData();
                // The online branch shows the real on/off image. The offline branch below always
                // shows the off image, whatever flagIsOpen says.
                if (icgData.isFlagIsOnline()) {

                    // The progress bar shows while a switch command is pending. INVISIBLE rather
                    // than GONE keeps the cell layout stable.
                    holder.getView(R.id.light_item_bar).setVisibility(icgData.isFlagIsSwitching() ? View.VISIBLE : View.INVISIBLE);
                    // On Wi-Fi (APN type 1, per the inner comment), the light's SSID, stored as
                    // ASCII, is compared with the phone's current SSID. A match shows the wifi
                    // icon, and a mismatch or any other network type shows the earth icon.
                    if (NetUtils.getAPNType(WelneLorApp.getInstance()) == 1) {
                        //是WiFi
                        if (ParseUtils.convertASCIIToString(icgData.getSSID()).equals(NetUtils.getPhoneSSIDAndDHCPGateway(WelneLorApp.getInstance())[0])) {
                            holder.getView(R.id.light_item_wifi).setBackgroundResource(R.drawable.wifi_online);
                        } else {
                            holder.getView(R.id.light_item_wifi).setBackgroundResource(R.drawable.earth_online);
                        }
                    } else {
                        holder.getView(R.id.light_item_wifi).setBackgroundResource(R.drawable.earth_online);
                    }
                    // The model is matched by substring and in this order: "DL-3X" first, then
                    // "DL-3S", and every other type falls through to the 38w images.
                    if(icgData.getLighttype().contains("DL-3X")){
                        GlideUtils.loadCornerImg(holder.getView(R.id.light_item).getContext(), icgData.isFlagIsOpen() ? R.drawable.welnelor_3xon : R.drawable.welnelor_3xoff, (ImageView) holder.getView(R.id.light_item));
                    }else if(icgData.getLighttype().contains("DL-3S")){
                        GlideUtils.loadCornerImg(holder.getView(R.id.light_item).getContext(), icgData.isFlagIsOpen() ? R.drawable.welnelor_2son : R.drawable.welnelor_2soff, (ImageView) holder.getView(R.id.light_item));
                    }else{
                        GlideUtils.loadCornerImg(holder.getView(R.id.light_item).getContext(), icgData.isFlagIsOpen() ? R.drawable.welnelor_38won : R.drawable.welnelor_38woff, (ImageView) holder.getView(R.id.light_item));
                    }
                } else {
                    //不在线
                    holder.getView(R.id.light_item_bar).setVisibility(icgData.isFlagIsSwitching() ? View.VISIBLE : View.INVISIBLE);
                    holder.getView(R.id.light_item_wifi).setBackgroundResource(R.drawable.wifi_outline);
                    if(icgData.getLighttype().contains("DL-3X")){
                        GlideUtils.loadCornerImg(holder.getView(R.id.light_item).getContext(), R.drawable.welnelor_3xoff, (ImageView) holder.getView(R.id.light_item));
                    }else if(icgData.getLighttype().contains("DL-3S")){
                        GlideUtils.loadCornerImg(holder.getView(R.id.light_item).getContext(), R.drawable.welnelor_2soff, (ImageView) holder.getView(R.id.light_item));
                    }else{
                        GlideUtils.loadCornerImg(holder.getView(R.id.light_item).getContext(), R.drawable.welnelor_38woff, (ImageView) holder.getView(R.id.light_item));
                    }
                }
                // Logs the light's address and room position on every bind.
                Debug.E("mingchen0", icgData.getICG_Address() + " " + o.getRoomPos());
                ((TextView) holder.getView(R.id.light_item_name)).setText("" + o.getIcgName());
                ((TextView) holder.getView(R.id.light_item_room_name)).setText("" + RoomUtils.getRoomData(mInflater.getContext(), o.getRoomPos()));
            }


            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ViewHolder holder = super.onCreateViewHolder(parent, viewType);
                // Rescales the inflated item's dimensions through AutoLayout before it is first
                // bound.
                AutoUtils.autoSize(holder.itemView);
                return holder;
            }
        };

        //设置适配器
        rv.setAdapter(adapter);
        // The listener reports taps and long presses with the touched adapter position, which
        // indexes into icgBeans.
        rv.addOnItemTouchListener(new RecyclerViewClickListener(mContext, rv, new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The toggle happens only when the click animation ends. The position is read at
                // that moment, and the catch below absorbs an out-of-range index if the list was
                // replaced in the meantime.
                animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_icg_short_click);
                view.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            ICGData icgData = icgBeans.get(position).getData();
                            // Setting the switching flag and redrawing the item makes its progress
                            // bar visible until a state update clears it.
                            icgData.setFlagIsSwitching(true);
                            adapter.notifyItemChanged(position);
                            // Posts a full detail re-query in 3000 ms. notifyICGItemChange removes
                            // this callback and re-posts it only while some light is still
                            // switching.
                            handler.postDelayed(runnable, 3 * 1000);
                            // The flag is the target state, not the current one: a light that is
                            // open sends "0" to close it, and a closed light sends "1".
                            String flag = icgData.isFlagIsOpen() ? "0" : "1";
                            // The address is the tapped light's own. "|" is appended after it.
                            sendData(
                                    ICGCmd.openCloseICG(
                                            icgData.getICG_Address() + "|",
                                            flag
                                    ));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press plays an overshooting animation and then calls onButtonPressed(0,
                // light), which reaches the host as onICGJump(0, light).
                animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_icg);
                animation.setInterpolator(new OvershootInterpolator());
                view.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            onButtonPressed(0, icgBeans.get(position).getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }));

        menu.setOnClickListener(this);
        add.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detail list is refreshed on every resume. This relies on initView having already
        // created queryICGsDetailPresenter.
        queryICGsDetailPresenter.request();
    }

    /**
     * The type argument goes through as the position parameter of onICGJump. Nothing is called
     * when no host listener was attached.
     */
    void onButtonPressed(int type, Object data) {
        if (mListener != null) {
            mListener.onICGJump(type, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnICGJumpListener) {
            mListener = (OnICGJumpListener) context;
        }
    }


    @Override
    public void onClick(View v) {
        // Both header buttons call onICGMenu: the menu button with -1 and the add button with 0,
        // each with an empty string as data.
        switch (v.getId()) {
            case R.id.header_menu:
                if (mListener != null) {
                    mListener.onICGMenu(-1, "");
                }
                break;
            case R.id.header_add:
                if (mListener != null) {
                    mListener.onICGMenu(0, "");
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object o) {
    }

    @Override
    public void onError() {

    }

    /**
     * The handler and runnable together form the delayed detail re-query used while a switch is
     * pending.
     */
    WeakHandler handler = new WeakHandler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            queryICGsDetailPresenter.request();
        }
    };

    /**
     * Called by the on/off presenter when a light's state changes. The pending re-query is
     * dropped, the item is redrawn, and the re-query is re-armed only if check() still finds a
     * switching light, so polling repeats every 3 s until none is.
     */
    @Override
    public void notifyICGItemChange(int position) {
        handler.removeCallbacks(runnable);
        adapter.notifyItemChanged(position);
        if (check()) {
            handler.postDelayed(runnable, 3 * 1000);
        }
    }

    /**
     * Returns true as soon as any bean's light is flagged as switching. An empty list returns
     * false.
     */
    public boolean check() {
        if (adapter.getDatas().size() == 0) return false;
        boolean flag = false;
        for (HomeICGBean scan : adapter.getDatas()) {
            if (scan.getData().isFlagIsSwitching()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    public void loginPWDError() {

    }

    @Override
    public void loginUserNoExist() {

    }

    @Override
    public void loginServerError() {

    }

    @Override
    public void loginUnnormal() {

    }

    @Override
    public void getLogin() {

    }

    /**
     * Replaces the rendered beans in place, passes the new list to the on/off presenter, then
     * redraws the whole grid.
     */
    @Override
    public void initICGSDetail(List<HomeICGBean> icgBeans) {
        this.icgBeans.clear();
        this.icgBeans.addAll(icgBeans);
        allICGOnOffPresenter.notifyBean(icgBeans);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void foundNewLight(List<HomeICGData> icgDatas) {

    }

    @Override
    public void getICGOnOffData() {

    }

    @Override
    public void onPrepare() {

    }


    @Override
    public void loginBind(String password, String phone, String monckey_code) {

    }

    /**
     * After a re-login, the light records are reloaded from the database for the current UID and
     * handed to the on/off presenter before the details are re-requested.
     */
    @Override
    public void loginSuccess() {
        Debug.E("chongxin", "重新登陆");
        icgData = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()))
                .getICGData(PersonInfo.UID);
        allICGOnOffPresenter.notifyData(icgData);
        queryICGsDetailPresenter.request();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending detail refresh and cancels a running detail query.
        handler.removeCallbacks(runnable);
        // Disposes both socket presenters and clears the host listener so that no callback reaches
        // a destroyed fragment.
        queryICGsDetailPresenter.onDestroy();
        loginPresenter.dispose();
        allICGOnOffPresenter.dispose();
        mListener = null;
    }


}
