/*
 * Runs the home screen: a side drawer whose header shows the user's nickname and avatar, a bottom
 * bar whose four tabs switch among four fragments kept in one container, and the jump callbacks
 * those fragments raise. Fragments report clicks as a type code plus a data object, and each
 * listener method switches on that code to open the drawer or start an activity with the data as
 * an extra. Every onResume starts an infrared sync. initAutomicAllContollerId sets a countdown in
 * totalNum, and per-household callbacks store records or request codes and lower that count.
 * Reaching zero, or a sync-complete callback, dismisses the progress dialog and posts an
 * InfraredSyncRxBusBean. The activity also drops the fragments the system restores on recreation,
 * and sends a login command when deleteAllComplete is called.
 */
package com.welnelor.led.ui.project.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseSkinAct;
import com.welnelor.led.bean.project.situation.RecommendBean;
import com.welnelor.led.bean.project.situation.STimeManualBean;
import com.welnelor.led.bean.rxbus.householder.InfraredSyncRxBusBean;
import com.welnelor.led.cmd.client2server.situation.SituationCmd;
import com.welnelor.led.cmd.client2server.user.UserCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.db.DBEQManager;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.householder.interfaces.GetAllCodeView;
import com.welnelor.led.mvp.http.householder.interfaces.GetAllControllerIdView;
import com.welnelor.led.mvp.http.householder.interfaces.GetHouseHolderModeView;
import com.welnelor.led.mvp.http.householder.interfaces.GetTVCodeView;
import com.welnelor.led.mvp.http.householder.presenter.GetAllCodePresenterImpl;
import com.welnelor.led.mvp.http.householder.presenter.GetAllControllerIdPresenterImpl;
import com.welnelor.led.mvp.http.householder.presenter.GetTVCodePresenterImpl;
import com.welnelor.led.mvp.project.icg.interfaces.IDeleteAllICGBaseView;
import com.welnelor.led.mvp.project.icg.presenter.DeleteAllICGPresenter;
import com.welnelor.led.mvp.project.theme.interfaces.IThemeChangeBaseView;
import com.welnelor.led.mvp.project.theme.presenter.ThemeChangePresenter;
import com.welnelor.led.rxbus.RxBusRelay;
import com.welnelor.led.ui.fragment.MyHouseHolderFragment;
import com.welnelor.led.ui.fragment.MyLightFragment;
import com.welnelor.led.ui.fragment.MySceneFragment;
import com.welnelor.led.ui.fragment.MySituationFragment;
import com.welnelor.led.ui.project.householder.SelectHHAct;
import com.welnelor.led.ui.project.householder.control.ControlAirConditionAct;
import com.welnelor.led.ui.project.householder.control.ControlCustomAct;
import com.welnelor.led.ui.project.householder.control.ControlTVAct;
import com.welnelor.led.ui.project.icg.control.ControlICGAct;
import com.welnelor.led.ui.project.icg.control.LampICGAct;
import com.welnelor.led.ui.project.icg.control.ThreePatelsAct;
import com.welnelor.led.ui.project.login.LoginAct;
import com.welnelor.led.ui.project.scene.CreateSceneAct;
import com.welnelor.led.ui.project.settings.AccountManagerAct;
import com.welnelor.led.ui.project.settings.HelpAct;
import com.welnelor.led.ui.project.settings.SettingAct;
import com.welnelor.led.ui.project.settings.ThemeChangeAct;
import com.welnelor.led.ui.project.situation.SituationEditAct;
import com.welnelor.led.ui.project.situation.SituationModeChooseAct;
import com.welnelor.led.ui.project.situation.SituationTimeAct;
import com.welnelor.led.ui.project.situation.modify.SituationMTimeAct;
import com.welnelor.led.utils.GlideUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Home screen: a drawer, a four-tab bottom bar over four fragments shown and hidden in one
 * container, and the infrared sync of household devices, whose pending count is kept in totalNum.
 */
public class MainAct extends BaseSkinAct implements MyLightFragment.OnICGJumpListener,
        MyHouseHolderFragment.OnHouseHolderJumpListener,
        MySituationFragment.OnSituationJumpListener,
        MySceneFragment.OnSceneJumpListener,
        NavigationView.OnNavigationItemSelectedListener,
        BottomNavigationBar.OnTabSelectedListener, IThemeChangeBaseView, IDeleteAllICGBaseView, GetAllCodeView,
        GetAllControllerIdView, GetHouseHolderModeView, GetTVCodeView {
    protected static final int REQUEST_DOWNLOAD_HEAD_ACCESS_PERMISSION = 102;


    /* 切换背景 */
    ThemeChangePresenter changePresenter;
    /**
     * Attached in act with this activity as its view.
     */
    DeleteAllICGPresenter deleteAllICGPresenter;

    /* 抽屉 */
    DrawerLayout drawer;
    NavigationView navigationView;
    /* 头部 */
    private TextView username_view;
    private ImageView head_View;
    private RelativeLayout addheadicon_btn;
    private String iconUrl;   //加载头像的路径


    /* 底部导航栏 */
    private BottomNavigationBar bottomNavigationBar;


    /**
     * The four tab fragments, created in act and swapped by show; situationFragment holds the
     * MySceneFragment shown on tab 2, and mySituationFragment holds the one shown on tab 3.
     */
    MyLightFragment lightFragment;
    MyHouseHolderFragment houseHolderFragment;
    MySceneFragment situationFragment;
    MySituationFragment mySituationFragment;
    private FragmentManager mFragmentManager;

    /**
     * One dialog reused for the whole activity; showProgress, updateLotFinished and
     * deleteAllComplete dismiss it only if it is showing.
     */
    private ProgressDialog mProgress;


    /**
     * Holds the current add-light popup so its click handlers can dismiss it; each
     * showAddLightWindow call replaces it with a new instance.
     */
    private PopupWindow window;

    @Override
    public int setBackground() {
        // Same config lookup that changeBG repeats when the theme changes.
        return WelneLorConfig.getTheme(this);
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_main;
    }

    @Override
    public int setHeaderLayoutId() {
        return 0;
    }

    @Override
    public void act() {
        // The header views are looked up inside the navigation view's first header view.
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // 头部初始化
        addheadicon_btn = navigationView.getHeaderView(0).findViewById(R.id.head_view_add_icon);
        username_view = navigationView.getHeaderView(0).findViewById(R.id.head_view_name);
        head_View = navigationView.getHeaderView(0).findViewById(R.id.head_View);
        username_view.setText(PersonInfo.NICK_NAME);
        addheadicon_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the drawer here means the main content, not the open drawer, shows when
                // the user returns.
                startAct(AccountManagerAct.class);
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        /* 底部导航栏 */
        bottomNavigationBar = findViewById(R.id.homepage_navigation_bar);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBarBackgroundColor(R.color.white);
        // The tabs are added in the order light, householder, situation, my situations, and
        // onTabSelected relies on indexes 0 to 3 following that order.
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.home_light,
                getString(R.string.light)).setActiveColorResource(R.color.blue).setInActiveColorResource(R.color.text_gray))
                .addItem(new BottomNavigationItem(R.drawable.home_red,
                        getString(R.string.householder)).setActiveColorResource(R.color.blue).setInActiveColorResource(R.color.text_gray))
                .addItem(new BottomNavigationItem(R.drawable.home_home,
                        getString(R.string.situation)).setActiveColorResource(R.color.blue).setInActiveColorResource(R.color.text_gray))
                .addItem(new BottomNavigationItem(R.drawable.home_situation,
                        getString(R.string.my_situation)).setActiveColorResource(R.color.blue).setInActiveColorResource(R.color.text_gray))
                .setFirstSelectedPosition(0)
                .initialise();

        // The observe subscription started here is released by dispose in onDestroy.
        changePresenter = new ThemeChangePresenter();
        deleteAllICGPresenter = new DeleteAllICGPresenter();
        changePresenter.attachIBaseView(this);
        deleteAllICGPresenter.attachIBaseView(this);
        changePresenter.observe();

        mFragmentManager = getSupportFragmentManager();
        lightFragment = MyLightFragment.newInstance();
        houseHolderFragment = MyHouseHolderFragment.newInstance();
        situationFragment = MySceneFragment.newInstance();
        mySituationFragment = MySituationFragment.newInstance();

        // All four fragments go into the same container and three are hidden, so only the light
        // fragment shows, matching first selected position 0. The tags are the keys used to find
        // these fragments again after the activity is recreated.
        FragmentTransaction bt = mFragmentManager.beginTransaction();

        bt.add(R.id.homepage_fragment, lightFragment, "light");
        bt.add(R.id.homepage_fragment, houseHolderFragment, "householder");
        bt.add(R.id.homepage_fragment, situationFragment, "situation");
        bt.hide(houseHolderFragment);
        bt.hide(situationFragment);
        bt.add(R.id.homepage_fragment, mySituationFragment, "mysituation");
        bt.hide(mySituationFragment);
        bt.commitAllowingStateLoss();

        bottomNavigationBar.setTabSelectedListener(this);

        mProgress = new ProgressDialog(this);

    }

    @Override
    protected void act(@Nullable Bundle savedInstanceState) {
        super.act(savedInstanceState);
        // onSaveInstanceState always stores destroy=true, so any recreation with a Bundle reaches
        // this branch. The fragments the manager restored under the four tags from act() are
        // removed, each in its own transaction. The casts assume each tag still maps to the type
        // it was added with.
        if (savedInstanceState != null) {//已被回收
            if (savedInstanceState.getBoolean("destroy", false)) {
                mFragmentManager = getSupportFragmentManager();
                lightFragment = (MyLightFragment) mFragmentManager.findFragmentByTag("light");
                houseHolderFragment = (MyHouseHolderFragment) mFragmentManager.findFragmentByTag("householder");
                situationFragment = (MySceneFragment) mFragmentManager.findFragmentByTag("situation");
                mFragmentManager.beginTransaction().remove(lightFragment).commit();
                mFragmentManager.beginTransaction().remove(houseHolderFragment).commit();
                mFragmentManager.beginTransaction().remove(situationFragment).commit();
                mFragmentManager.beginTransaction().remove(mFragmentManager.findFragmentByTag("mysituation")).commit();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 用户头像加载
        GlideUtils.loadImg(this, PersonInfo.ICON_URL, head_View);
        username_view.setText(PersonInfo.NICK_NAME);
        // 所有controller id 获取
        getAllControllerId();
    }


    /**
     * 收到退出登录标记时跳转到登录页
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Only an intent carrying outlogin=true does anything: the login screen opens and this
        // activity finishes. Other intents are ignored and are not stored with setIntent.
        if (Boolean.valueOf(intent.getBooleanExtra("outlogin", false))) {
            startAct(LoginAct.class);
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // 如果抽屉是打开的，关闭抽屉
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * 显示进度条
     */
    private void showProgress(String msg) {
        // Dismissing first lets a new message replace one already on screen; setCancelable(false)
        // means back cannot close it, so only the code paths that dismiss it end it.
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress.setMessage(msg);
        mProgress.setCancelable(false);
        mProgress.show();
    }

    private void showAddLightWindow() {
        // Inflated without a parent; the popup's size comes from the WRAP_CONTENT values given to
        // the PopupWindow constructor.
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_add_light, null, false);
        //添加ICG灯
        View addICGTV = view.findViewById(R.id.add_icg_light_tv);
        addICGTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Debug.E("addicg", "addicg");
                startAct(AddLightAbstractAct.class);
                window.dismiss();
            }
        });
        //添加智控灯
        View addLampTV = view.findViewById(R.id.add_lamp_light_tv);
        addLampTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Debug.E("addlamp", "addlamp");
                startAct(AddLightLampAct.class);
                window.dismiss();
            }
        });
        // The last argument makes the popup focusable; the transparent background plus outside
        // touchable lets a touch outside close it.
        window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // Anchored just below the activity's header_add view with no offset.
        window.showAsDropDown(findViewById(R.id.header_add), 0, 0);
    }


    @Override
    public void onICGJump(int type, Object data) {
        // The cast assumes the light fragment always passes ICGData; type is not used. Light types
        // are matched by substring in order, so a type containing DL-3X wins over DL-3S, and any
        // other type opens the generic control screen. All three receive the data under the extra
        // key ob.
        ICGData icgData = (ICGData) data;
        Debug.E("jump icg", "跳转    " + data);
        if (icgData.getLighttype().contains("DL-3X")) {
            Intent intent = new Intent(this, LampICGAct.class);
            intent.putExtra("ob", icgData);
            startActivity(intent);
        } else if (icgData.getLighttype().contains("DL-3S")) {
            Intent intent = new Intent(this, ThreePatelsAct.class);
            intent.putExtra("ob", icgData);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ControlICGAct.class);
            intent.putExtra("ob", icgData);
            startActivity(intent);
        }
    }

    @Override
    public void onICGMenu(int type, Object data) {
        // -1 opens the drawer and 0 the add-light popup; other codes do nothing. Codes are per
        // fragment: the situation fragment uses 0 for the drawer.
        switch (type) {
            case -1:
                drawer.openDrawer(GravityCompat.START);
                break;
            case 0:
                showAddLightWindow();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always set, so a recreated activity takes the fragment-removal path in act(Bundle).
        outState.putBoolean("destroy", true);
    }

    @Override
    public void onHouseHolderJump(int type, Object data) {
        // -1 opens the drawer, -2 the device-type picker, and 0 the control screen chosen by
        // getMode. A mode other than the three exact, case-sensitive strings opens nothing. The
        // device travels under the extra key household.
        switch (type) {
            case -1:
                drawer.openDrawer(GravityCompat.START);
                break;
            case -2:
                startAct(SelectHHAct.class);
                break;
            case 0:
                HouseHolderData householdBean = (HouseHolderData) data;
                //分为空调 电视 自定义
                switch (householdBean.getMode()) {
                    case "Airconditioner":
                        Intent intent = new Intent(this, ControlAirConditionAct.class);
                        intent.putExtra("household", householdBean);
                        startActivity(intent);
                        break;
                    case "TV":
                        Intent intent2 = new Intent(this, ControlTVAct.class);
                        intent2.putExtra("household", householdBean);
                        startActivity(intent2);
                        break;
                    case "custom":
                        Intent intent3 = new Intent(this, ControlCustomAct.class);
                        intent3.putExtra("household", householdBean);
                        startActivity(intent3);
                        break;
                }
                break;
        }
    }

    @Override
    public void onSituationJump(int type, Object data) {
        switch (type) {
            //切换到推荐的定时模式
            case -3:
                // getContent is used as a string resource id. mode is the negation of the manual
                // flag, so it is true when going to SituationTimeAct and false when going to
                // SituationEditAct.
                RecommendBean situationBean = (RecommendBean) data;
                if (!situationBean.isManualTimeFlag()) {
                    Intent intent = new Intent(this, SituationTimeAct.class);
                    intent.putExtra("name", getString(situationBean.getContent()));
                    intent.putExtra("mode", (!situationBean.isManualTimeFlag()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SituationEditAct.class);
                    intent.putExtra("title", getString(situationBean.getContent()));
                    // The edit screen gets fixed starting values: offset 0, the repeat pattern
                    // string, and a time of 07:00.
                    intent.putExtra("fore_after", 0);
                    intent.putExtra("repeat", "NYYYYYN");
                    intent.putExtra("hour", 7);
                    intent.putExtra("minute", 0);
                    intent.putExtra("mode", (!situationBean.isManualTimeFlag()));
                    startActivity(intent);
                }
                break;
            //新建情景
            case -2:
                startAct(SituationModeChooseAct.class);
                break;
            case -1:
                STimeManualBean st = (STimeManualBean) data;
                Intent intent4 = new Intent(this, SituationMTimeAct.class);
                intent4.putExtra("ob", st);
                // mode is true exactly when getManualBean() returns null.
                intent4.putExtra("mode", st.getManualBean() != null ? false : true);
                startActivity(intent4);
                break;
            case 0:
                // Here 0 opens the drawer, unlike the other fragments' menus, where -1 does.
                drawer.openDrawer(GravityCompat.START);
                break;
        }
    }

    @Override
    public void onSceneMenu(int type, Object data) {
        // 0 opens the scene creator and -1 the drawer; other codes are ignored.
        switch (type) {
            case 0:
                startAct(CreateSceneAct.class);
                break;
            case -1:
                drawer.openDrawer(GravityCompat.START);
                break;
        }
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Any item, including one with no match, closes the drawer; returning true marks the item
        // as selected.
        int id = item.getItemId();
        if (id == R.id.nav_setting) {
            startAct(SettingAct.class);
        } else if (id == R.id.nav_help) {
            startAct(HelpAct.class);
        } else if (id == R.id.nav_skin) {
            startAct(ThemeChangeAct.class);
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onTabSelected(int i) {
        // Each case names one fragment to show and two to hide, and show always hides the scene
        // and situation fragments too, so only the chosen fragment stays visible. For example, tab
        // 3 hides householder and light by argument, hides scene and my-situation inside show,
        // then shows my-situation.
        switch (i) {
            case 0:
                show(lightFragment, houseHolderFragment, situationFragment);
                break;
            case 1:
                show(houseHolderFragment, lightFragment, situationFragment);
                break;
            case 2:
                // Tab 2 sends the situation request on every selection, before its fragment is
                // shown.
                sendData(SituationCmd.getSituation());
                show(situationFragment, houseHolderFragment, lightFragment);
                break;
            case 3:
                show(mySituationFragment, houseHolderFragment, lightFragment);
                break;
        }
    }

    @Override
    public void onTabUnselected(int i) {

    }

    @Override
    public void onTabReselected(int i) {

    }

    /**
     * Hides two fragments, the scene and the situation fragments, and shows one in a single transaction. Allowing state loss lets a tab
     * switch go through even after the state has been saved.
     */
    public void show(Fragment showFragment, Fragment hideFragment1, Fragment hideFragment2) {
        FragmentTransaction bt = mFragmentManager.beginTransaction();
        bt.hide(hideFragment1);
        bt.hide(hideFragment2);
        // Operations run in the order they were added, and the show step comes last. The chosen
        // fragment therefore ends visible even when it is situationFragment or
        // mySituationFragment, which are hidden just before.
        bt.hide(situationFragment).hide(mySituationFragment);
        bt.show(showFragment);
        bt.commitAllowingStateLoss();
    }

    @Override
    public void changeBG() {
        // Re-reads the theme id from config instead of taking it from the notification.
        setBackground(WelneLorConfig.getTheme(this));
    }

    @Override
    public void changeBGBitmap(Bitmap bitmap) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription begun by observe in act.
        changePresenter.dispose();
    }

    @Override
    public void onError() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onHouseHolderMenu(int type, Object data) {

    }

    private void getAllControllerId() {
        // A new presenter per call, attached with this activity as its view, so each resume issues
        // a fresh request.
        GetAllControllerIdPresenterImpl getAllControllerIdPresenter = new GetAllControllerIdPresenterImpl();
        getAllControllerIdPresenter.attachIBaseView(this);
        getAllControllerIdPresenter.request();
    }

    private void getAllCode(String contollerId, HouseHolderData bean) {
        GetAllCodePresenterImpl getAllCodePresenter = new GetAllCodePresenterImpl();
        getAllCodePresenter.attachIBaseView(this);
        // The fixed 301 is handed to the presenter unchanged, together with the controller id and
        // device.
        getAllCodePresenter.request(contollerId, bean, 301);
    }

    private void getTVCode(String contollerId, HouseHolderData bean) {
        GetTVCodePresenterImpl getTVCodePresenterImpl = new GetTVCodePresenterImpl();
        getTVCodePresenterImpl.attachIBaseView(this);
        getTVCodePresenterImpl.request(contollerId, bean);
    }

    private void updateLotFinished() {
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // Common end of every sync path: dismisses the dialog if it is shown and posts
        // InfraredSyncRxBusBean for RxBus subscribers.
        RxBusRelay.get().post(new InfraredSyncRxBusBean());
    }

    @Override
    public void deleteAllComplete() {
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // The array is read by index: entries 0 and 1 together drive UserCmd.login, and entry 2
        // alone drives UserCmd.loginThird. isEmpty treats null as empty, and if neither case holds
        // no login is sent.
        String[] userId = WelneLorConfig.getEmailPWDUserId(WelneLorApp.getInstance());
        if (!TextUtils.isEmpty(userId[0]) && !TextUtils.isEmpty(userId[1])) {
            Debug.E("LoginActivity", "正常登录:  ");
            sendData(UserCmd.login(userId[0], userId[1]));
        } else if (!TextUtils.isEmpty(userId[2])) {
            Debug.E("LoginActivity", "第三方登录:  ");
            sendData(UserCmd.loginThird(userId[2]));
        }
    }

    @Override
    public void desAutomicAllCode() {
        // decrementAndGet is atomic, so calls from different threads each count once. Only the
        // call that brings the count to exactly zero finishes the sync; later calls go below zero
        // and do nothing. Example: with a total of 3, three decrements give 2, 1, 0, and the third
        // calls updateLotFinished.
        if (totalNum.decrementAndGet() == 0) {
            updateLotFinished();
        }
    }

    @Override
    public void desAutomicTVCode() {
        // Same countdown rule as desAutomicAllCode.
        if (totalNum.decrementAndGet() == 0) {
            updateLotFinished();
        }
    }

    @Override
    public void requestAirSuccess() {

    }


    @Override
    public void requestAirFailure() {

    }

    @Override
    public void requestUpdateLotFinishedAllCode() {

    }

    @Override
    public void requestUpdateLotFinishedTVCode() {

    }

    @Override
    public void requestUpdateLotFinshedHouseHolderMode() {

    }

    /**
     * Declared below its users, but field initializers run at construction whatever their
     * position, so it starts at 0. initAutomicAllContollerId sets it, and the three desAutomic
     * methods lower it.
     */
    private AtomicInteger totalNum = new AtomicInteger(0);

    @Override
    public void requestHouseModel(HouseHolderData household) {
        // Routes on getMhType. Air-conditioner and unknown-type entries lower the count at once.
        // TV and custom entries only set mode and a starting status here, then request their codes
        // without decrementing.
        String type = household.getMhType();
        if ("Airconditioner".equals(type)) {
            Debug.E("sync", "空调");
            // Only an air conditioner with a non-empty guid is stored: fixed mode and starting
            // status, old row deleted by guid before the insert, and controller id saved under the
            // device name.
            if(!TextUtils.isEmpty(household.getOnlyGuid())){
                household.setMode("Airconditioner");
                household.setStatus("0|16|0|0");
                //删除之前插入 保证唯一性
                DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).delHousehold(household.getOnlyGuid());
                DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertHouseHold(PersonInfo.UID,household);
                DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertOrUpdataControllerId(new HouseHolderData(household.getName(),household.getControllerId()));
                desAutomicHouseHolder();
            }else{
                desAutomicHouseHolder();
            }
        } else if ("TV".equals(type)) {
            household.setMode("TV");
            household.setStatus("0");
            // The type string, not a controller id, is passed as the first argument of the code
            // request.
            requestlearnTVCode("TV", household);
            Debug.E("sync", "电视");
        } else if ("custom".equals(type)) {
            Debug.E("sync", "自定义");
            household.setMode("custom");
            household.setStatus("0");
            requestlearnTVCode("custom", household);
        } else {
            desAutomicHouseHolder();
        }
    }

    @Override
    public void showSyncCompleteSuccess() {
        // runOnUiThread moves the finish to the main thread, where the dialog is dismissed; unlike
        // the countdown, this path finishes without checking totalNum.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateLotFinished();
            }
        });
    }

    @Override
    public void showSyncCompleteFailure() {
        // A failure ends the sync the same way as a success.
        Debug.E("同步","获取所有得control id");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateLotFinished();
            }
        });
    }

    @Override
    public void initAutomicAllContollerId(int total) {
        // Sets rather than adds, so a new sync replaces any count left from an earlier one.
        totalNum.set(total);
    }

    @Override
    public void requestLearnAllCode(String controllerId, HouseHolderData goodsBean) {
        getAllCode(controllerId, goodsBean);
    }

    @Override
    public void requestlearnTVCode(String codeId, HouseHolderData family) {
        // codeId arrives as the device type string from requestHouseModel and becomes the
        // controller id argument of getTVCode.
        getTVCode(codeId, family);
    }

    @Override
    public void desAutomicHouseHolder() {
        // Called by the air-conditioner and unknown-type branches of requestHouseModel.
        if (totalNum.decrementAndGet() == 0) {
            updateLotFinished();
        }
    }

    @Override
    public void showCompleteHouseHolderMode() {
        // Also finishes on the main thread without consulting totalNum.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateLotFinished();
            }
        });
    }
}
