/*
 * Collects the Wi-Fi SSID and password for the AP add-light flow and forwards them to
 * ApWifiListActivity. On each resume the SSID and gateway fields are refilled from the phone's
 * current network, and the password field is refilled from the value WelneLorConfig saved for that
 * SSID. Pressing next saves the trimmed password under the trimmed SSID, so returning to this
 * screen refills it.
 */
package com.welnelor.led.ui.project.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.utils.NetUtils;

import io.fog.fog2sdk.MiCODevice;

/**
 * Collects SSID and password and passes them to ApWifiListActivity under the bundle keys "ssid" and
 * "pwd".
 */
public class ApAddLightAct extends BaseAct implements View.OnClickListener{
    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    private EditText ssid_view;
    private TextView gateway_view;
    private EditText pwd_view;
    private Button see_btn;
    MiCODevice miCODevice;

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header2;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_ap_add_light;
    }

    @Override
    public void act() {
        // The back and next views are not kept as fields; onClick tells their clicks apart by id.
        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.add_light_next).setOnClickListener(this);

        see_btn=(Button)findViewById(R.id.adding_light_see);
        ssid_view=(EditText)findViewById(R.id.adding_light_ssid);
        gateway_view=(TextView)findViewById(R.id.adding_light_gateway);
        pwd_view=(EditText)findViewById(R.id.adding_light_pwd);
        see_btn=(Button)findViewById(R.id.adding_light_see);
        see_btn.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Index 0 of the returned array is the SSID and index 1 the gateway; a blank gateway
        // leaves the field's earlier text.
        ssid_view.setText(NetUtils.getPhoneSSIDAndDHCPGateway(this)[0]);
        String gateway=NetUtils.getPhoneSSIDAndDHCPGateway(this)[1];
        if(!TextUtils.isEmpty(gateway)){
            gateway_view.setText(gateway);
        }
        // Looks up the password by the SSID just shown and defaults to an empty string; e.g. after
        // next was pressed with SSID X and password p, coming back while the phone is still on X
        // refills p.
        String pwd = WelneLorConfig.getAny(ApAddLightAct.this, ssid_view.getText().toString(), "");
        pwd_view.setText(pwd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_back:
                finish();
                break;
            case R.id.add_light_next:
                String ssid=ssid_view.getText().toString().trim();
                String pwd=pwd_view.getText().toString().trim();
                WelneLorConfig.setAny(ApAddLightAct.this,ssid,pwd);
                Intent intent=new Intent(ApAddLightAct.this,ApWifiListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("ssid",ssid);
                bundle.putString("pwd",pwd);
                intent.putExtras(bundle);
                // finish() is not called, so this screen stays on the back stack behind
                // ApWifiListActivity.
                startActivity(intent);
                break;
            case R.id.adding_light_see:
                // Compares the current input type with the bare password variation and flips
                // between the two literal types, swapping the eye icon to match.
                if(pwd_view.getInputType()== InputType.TYPE_TEXT_VARIATION_PASSWORD){
                    pwd_view.setInputType(129);
                    see_btn.setBackgroundResource(R.drawable.light_eye);
                }else{
                    pwd_view.setInputType(128);
                    see_btn.setBackgroundResource(R.drawable.light_eye_unselected);
                }
                break;
            default:
                break;
        }
    }
}
