/*
 * Screen that shows the app name and the installed version name under a header whose back control
 * closes the screen.
 */
package com.welnelor.led.ui.project.settings;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 关于界面: the app's name and version under the shared header
 */
public class AboutAct extends BaseAct {

    @Override
    public void act() {
        AutoLinearLayout back = (AutoLinearLayout) findViewById(R.id.header_back);
        TextView version = (TextView) findViewById(R.id.about_version);
        ((TextView) findViewById(R.id.about_name)).setText(R.string.app_name);
        try {
            // Reads the version name of this app's own package. If the lookup throws, the
            // exception is printed and the version field keeps its layout text.
            version.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Gives the base class a colour resource for the background.
     */
    @Override
    public int setBackground() {
        return R.color.light_gray;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_about;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header1;
    }

}
