/*
 * Shows a list of languages and handles a tap in one of two ways, chosen by the "where" intent
 * extra. From settings (0), a tap asks for confirmation, then stores the language code, applies it
 * and restarts MainAct. From startup (any other value), the back button is hidden and a tap shows
 * a progress dialog and asks GetSocketHostPresenterImpl for a host. The host arrives in
 * getSocketHost, which saves the country and language on first launch, starts SocketManager on
 * that host and opens LoginAct a second later. selectedIndex links the tap to that later callback,
 * and onDestroy cancels the pending start and disposes the login presenter.
 */
package com.welnelor.led.ui.project.settings;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.bean.project.selectcountry.CountryBean;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.mvp.http.socket.interfaces.GetSocketHostView;
import com.welnelor.led.mvp.http.socket.presenter.GetSocketHostPresenterImpl;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.ILoginBaseView;
import com.welnelor.led.mvp.socket.server.project.login.presenter.LoginPresenter;
import com.welnelor.led.net.socket.SocketManager;
import com.welnelor.led.ui.project.login.LoginAct;
import com.welnelor.led.ui.project.main.MainAct;
import com.welnelor.led.utils.WeakHandler;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择语言界面activity
 */
public class SelectLanguageAct extends BaseAct implements GetSocketHostView,ILoginBaseView{

    private AutoLinearLayout back;
    private TextView choose_language;
    private ProgressDialog mProgress;
    private ListView choose_language_lv;
    private GetSocketHostPresenterImpl presenter;

    /**
     * A missing "where" extra gives 0, so any caller that passes nothing gets the settings
     * behaviour.
     */
    int launchSource = 0; //启动来源 0：设置   1：启动

    private WeakHandler handler = new WeakHandler();
    private List<CountryBean> languages = new ArrayList<>();
    /**
     * Written on every tap before any request goes out, and read later by jumpToLogin to pick the
     * language code that is saved.
     */
    private int selectedIndex = 0;
    LoginPresenter loginPresenter;

    @Override
    public void act() {
        mProgress = new ProgressDialog(this);
        // Must be read before initView, which uses it to choose the header and the tap behaviour.
        launchSource = getIntent().getIntExtra("where",0);




        back = (AutoLinearLayout) findViewById(R.id.header_back);
        choose_language = (TextView) findViewById(R.id.choose_language);
        choose_language_lv = (ListView) findViewById(R.id.choose_language_lv);

        presenter = new GetSocketHostPresenterImpl();
        loginPresenter = new LoginPresenter();
        // Both presenters get this activity as their view before any request, so getSocketHost and
        // the login callbacks can reach it; observe is paired with dispose in onDestroy.
        presenter.attachIBaseView(this);
        loginPresenter.attachIBaseView(this);
        loginPresenter.observe();
        // Fills languages before initView builds the adapter over that same list.
        initLanguageData();
        initView();
    }

    /**
     * 初始化语言数据
     */
    private void initLanguageData(){
        //先简单地写上国家名
        languages.add(new CountryBean(getResources().getString(R.string.china_simple),"1"));
        // Row order is list order, so position 1 maps to code "2" and position 5 to code "7";
        // setLanguage and jumpToLogin both look up codes by position.
        languages.add(new CountryBean(getResources().getString(R.string.england),"2"));
        languages.add(new CountryBean(getResources().getString(R.string.japan),"3"));
        languages.add(new CountryBean(getResources().getString(R.string.germany),"4"));
        languages.add(new CountryBean(getResources().getString(R.string.dutch),"5"));
        languages.add(new CountryBean(getResources().getString(R.string.china_hk),"7"));
        languages.add(new CountryBean(getResources().getString(R.string.czech),"8"));

    }

    private void initView(){
        // Startup mode hides the back button and shows the choose_language title instead.
        if (launchSource != 0){
            back.setVisibility(View.GONE);
            choose_language.setVisibility(View.VISIBLE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        choose_language_lv.setDivider(null);

        CommonAdapter adapter = new CommonAdapter<CountryBean>(this,languages,R.layout.layout_choose_language_item) {
            @Override
            public void convert(ViewHolder holder, CountryBean countryBean, int position) {
                TextView textView = holder.getView(R.id.choose_country_item_country);
                textView.setText(countryBean.getCountry());
            }
        };

        choose_language_lv.setAdapter(adapter);

        choose_language_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                selectedIndex = position;
                if (launchSource != 0){   //如果从启动进入选择语言界面
                    // Shown with an empty message and not cancelable; getSocketHost dismisses it.
                    showProgress("");
                    // Only the first row (code "1") requests with "1"; any other row, for example
                    // position 3, requests with "2".
                    if (position!=0){
                        presenter.request("2");
                    }else{
                        presenter.request("1");
                    }
                }else {
                    // Settings mode changes nothing until the dialog's positive button is pressed.
                    showSaveDialog(position);
                }

            }
        });

    }

    private void showProgress(String message) {
        // Dismisses a dialog that is already showing before it is shown again, so repeated taps
        // reuse the single mProgress.
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress.setMessage(message);
        mProgress.setCancelable(false);
        mProgress.show();
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(Object T) {

    }

    @Override
    public void getSocketHost(final String host, final String country) {
        // Only the dismissal is posted to the UI thread; jumpToLogin runs on whichever thread
        // delivered this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgress.isShowing()){
                    mProgress.dismiss();
                }
            }
        });
        jumpToLogin(host,country);
    }

    private void showSaveDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.is_changing_language);
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (launchSource == 0){
                    setLanguage(position);
                }
                // Cancel leaves selectedIndex unchanged; only a confirmed choice updates it.
                selectedIndex = position;

            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void jumpToLogin(String host,String country){
        // Country and language code are stored only on first launch; later calls only apply the
        // saved language.
        if (WelneLorConfig.getFirst(SelectLanguageAct.this)){  //第一次启动
            WelneLorConfig.setCountryAndCLAndFirst(SelectLanguageAct.this,country,languages.get(selectedIndex).getCode(),true);
        }
        WelneLorConfig.setLanguage(SelectLanguageAct.this);
        // The host must be set before startSocket so the socket uses the host just received.
        SocketManager.host = host;
        SocketManager.newInstance().startSocket();
        // LoginAct opens 1000 ms later through the handler; onDestroy clears the handler so this
        // does not run after the activity is destroyed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAct(LoginAct.class);
            }
        },1000);
    }

    /**
     * 设置语言
     */
    private void setLanguage(int position){
        // The first flag is stored as false. MainAct is then started with "outlogin" true, and
        // this screen is closed so back does not return to it.
        WelneLorConfig.setCountryLanguageAndFirst(SelectLanguageAct.this,languages.get(position).getCode(),false);
        WelneLorConfig.setLanguage(SelectLanguageAct.this);
        Intent intent = new Intent(SelectLanguageAct.this,MainAct.class);
        intent.putExtra("outlogin", true);
        startActivity(intent);
        finish();
    }


    @Override
    public int setBackground() {
        return R.color.light_gray;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_choose_language;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header1;
    }

    @Override
    public void loginSuccess() {
        // A successful login reported by loginPresenter closes this screen.
        finish();

    }

    @Override
    public void loginUserNoExist() {

    }

    @Override
    public void loginUnnormal() {

    }

    @Override
    public void loginBind(String devId, String ver, String hwver) {

    }

    @Override
    public void getLogin() {

    }

    @Override
    public void loginPWDError() {

    }

    @Override
    public void loginServerError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, including the delayed LoginAct
        // start.
        handler.removeCallbacksAndMessages(null);
        loginPresenter.dispose();
    }
}
