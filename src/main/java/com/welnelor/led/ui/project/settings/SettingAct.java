/*
 * Settings hub: binds four tappable rows and shows the app's version name from PackageManager.
 * Clicks are routed by view id in onClick to close the screen or to open the account, language or
 * about screen.
 */
package com.welnelor.led.ui.project.settings;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 设置界面
 */
public class SettingAct extends BaseAct implements View.OnClickListener{

    private AutoLinearLayout back;
    private RelativeLayout account_btn,change_language_btn,about_btn;
    private TextView version;

    @Override
    public void act() {
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        account_btn = (RelativeLayout) findViewById(R.id.set_user);
        change_language_btn = (RelativeLayout) findViewById(R.id.set_language);
        about_btn = (RelativeLayout) findViewById(R.id.set_about);
        version = (TextView) findViewById(R.id.version);

        try {
            // If the package lookup fails, the trace is printed and the version text keeps its
            // layout default.
            version.setText(""+getPackageManager().getPackageInfo(getPackageName(),0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        account_btn.setOnClickListener(this);
        change_language_btn.setOnClickListener(this);
        about_btn.setOnClickListener(this);
        back.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {

        // Any id not listed here is ignored.
        switch (view.getId()){
            case R.id.header_back:
                finish();
                break;
            case R.id.set_user:
                startAct(AccountManagerAct.class);
                break;
            case R.id.set_language:
                // SelectLanguageAct treats a missing "where" extra as 0, its settings mode, so
                // here it asks for confirmation instead of contacting the server.
                startAct(SelectLanguageAct.class);
                break;
            case R.id.set_about:
                startAct(AboutAct.class);
                break;
        }
    }

    @Override
    public int setBackground() {
        return R.color.light_gray;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_setting;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header1;
    }

}
