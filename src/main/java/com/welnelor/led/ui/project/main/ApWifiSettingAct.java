/*
 * Guides the user to join the light's network by hand through the system Wi-Fi settings, showing
 * an instruction image chosen by the saved language code. Each time the screen resumes, which
 * includes coming back from the settings, it reads the phone's SSID. Once that SSID starts with
 * the device prefix, it forwards the launching extras to ApCompleteAct and closes itself.
 */
package com.welnelor.led.ui.project.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.utils.NetUtils;

public class ApWifiSettingAct extends BaseAct implements View.OnClickListener {
    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header2;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_ap_wifi_setting;
    }

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Element 0 is the phone's SSID; null means it has none, and the screen waits for the next
        // resume.
        String phoneSSIDAndDHCPGateway[] = NetUtils.getPhoneSSIDAndDHCPGateway(this);
        if (phoneSSIDAndDHCPGateway[0] == null) {
            return;
        }
        // startsWith needs an SSID without leading quotes to match.
        if (phoneSSIDAndDHCPGateway[0].startsWith("WELNELOR-light")) {
            Intent intent = new Intent(ApWifiSettingAct.this, ApCompleteAct.class);
            intent.putExtras(getIntent().getExtras());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void act() {
        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.add_light_next).setOnClickListener(this);

        ImageView setWifiIv = findViewById(R.id.set_wifi_iv);

        SharedPreferences sp = WelneLorConfig.getSP(this);
        // Codes without a case here, including the empty default, leave the image set by the
        // layout.
        String current_lagu = sp.getString(getString(R.string.current_lg), "");
        switch (current_lagu) {
            case "1":
                setWifiIv.setImageResource(R.drawable.icg_set_wifi);
                break;
            case "2":
                setWifiIv.setImageResource(R.drawable.icg_set_wifi_en);
                break;
            case "3":
                setWifiIv.setImageResource(R.drawable.icg_set_wifi_jp);
                break;
            case "4":
                setWifiIv.setImageResource(R.drawable.icg_set_wifi_de);
                break;
            case "5":
                setWifiIv.setImageResource(R.drawable.icg_set_wifi_nl);
                break;
            case "7":
                setWifiIv.setImageResource(R.drawable.icg_set_wifi_tw);
                break;
            case "8":
                setWifiIv.setImageResource(R.drawable.icg_set_wifi_cz);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_light_next:
                // Opens the system Wi-Fi settings; returning from them runs onResume, which checks
                // whether the light's network is now joined.
                Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(wifiSettingsIntent);
                break;
            case R.id.header_back:
                finish();
                break;
            default:
                break;
        }
    }
}
