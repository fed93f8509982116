/*
 * A mode-choice screen with two tappable images and a back button in the header. Each image opens
 * a different flow for adding lights. act() finds the views, loads the images through GlideUtils
 * and registers this activity as the click listener. onClick routes each tap by view id.
 */
package com.welnelor.led.ui.project.main;

import android.view.View;
import android.widget.ImageView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.utils.GlideUtils;

public class ChooseModeAct extends BaseAct implements View.OnClickListener {

    private ImageView icg_all_twinkle_img;
    private ImageView icg_light_twinkle_img;

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header2;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_choose_mode;
    }

    @Override
    public void act() {
        icg_light_twinkle_img = findViewById(R.id.icg_light_twinkle_img);
        icg_all_twinkle_img = findViewById(R.id.icg_all_twinkle_img);
        // The easylink drawable goes on the view that opens AddingLightAct, and the ap drawable
        // goes on the one that opens ApAddLightAct.
        GlideUtils.loadCommonImg(this, R.drawable.icg_easylink_twinkle, icg_light_twinkle_img);
        GlideUtils.loadCommonImg(this, R.drawable.icg_ap_twinkle, icg_all_twinkle_img);
        icg_light_twinkle_img.setOnClickListener(this);
        icg_all_twinkle_img.setOnClickListener(this);

        // header_back comes from layout_header2, the header this screen supplies, and it closes
        // the screen.
        findViewById(R.id.header_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icg_light_twinkle_img:
                startAct(AddingLightAct.class);
                break;
            case R.id.icg_all_twinkle_img:
                startAct(ApAddLightAct.class);
                break;
            case R.id.header_back:
                finish();
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
