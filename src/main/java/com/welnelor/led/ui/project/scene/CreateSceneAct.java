/*
 * Offers three ways to start a new scene: a blank one, or one of two presets, get-up and sleep.
 * act builds the two preset SaveSceneBean objects, sets the three tile titles and loads the
 * preview images for tiles 2 and 3. Tile 1 opens AddSceneAct with no preset, while tiles 2 and 3
 * open CreateSceneLightAct with their preset under "SCENE". Each tile closes this screen after
 * launching the next one, so going back skips it.
 */
package com.welnelor.led.ui.project.scene;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.bean.project.scene.SaveSceneBean;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.utils.GlideUtils;

public class CreateSceneAct extends BaseAct implements View.OnClickListener {

    /**
     * Presets built in act and passed whole to CreateSceneLightAct. Each one holds a name, a
     * background image and a full time string.
     */
    private SaveSceneBean getUpScene, sleepScene;

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_create_scene_body;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.act_scene_head;
    }

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    @Override
    public void act() {
        initClick();
        // Get-up is timed at 07:00 and sleep at 19:00, each expanded by
        // AddSceneAct.createFullTime. Both presets share the same background image.
        getUpScene = new SaveSceneBean(getString(R.string.situation_get_up), "http://203.0.113.10:8086/scene_images/001.jpg", AddSceneAct.createFullTime("07:00"));
        sleepScene = new SaveSceneBean(getString(R.string.situation_sleep), "http://203.0.113.10:8086/scene_images/001.jpg", AddSceneAct.createFullTime("19:00"));
        ((TextView) findViewById(R.id.scene_title_tv_1)).setText(getString(R.string.custom));
        ((TextView) findViewById(R.id.scene_title_tv_2)).setText(getString(R.string.situation_get_up));
        ((TextView) findViewById(R.id.scene_title_tv_3)).setText(getString(R.string.situation_sleep));
        // Only tiles 2 and 3 get a preview image here; tile 1 is given none.
        GlideUtils.loadBaseImg(this, "http://203.0.113.10:8086/scene_images/016.jpg", (ImageView) findViewById(R.id.scene_iv_2));
        GlideUtils.loadBaseImg(this, "http://203.0.113.10:8086/scene_images/014.jpg", (ImageView) findViewById(R.id.scene_iv_3));
    }

    private void initClick() {
        findViewById(R.id.scene_iv_1).setOnClickListener(this);
        findViewById(R.id.scene_iv_2).setOnClickListener(this);
        findViewById(R.id.scene_iv_3).setOnClickListener(this);
        findViewById(R.id.header_back).setOnClickListener(this);
        // This chooser saves nothing, so the header save button is hidden.
        findViewById(R.id.header_save).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.header_title)).setText(getString(R.string.create_situation));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.scene_iv_1:
                // The blank path passes no extra, so AddSceneAct opens without a preset.
                startAct(AddSceneAct.class);
                finish();
                break;
            // Braces give each case its own intent variable. Tile 2 pairs with getUpScene
            // (get-up), matching the title set on scene_title_tv_2.
            case R.id.scene_iv_2: {
                Intent intent = new Intent(this, CreateSceneLightAct.class);
                intent.putExtra("SCENE", getUpScene);
                startActivity(intent);
                finish();
            }
            break;
            case R.id.scene_iv_3: {
                Intent intent = new Intent(this, CreateSceneLightAct.class);
                intent.putExtra("SCENE", sleepScene);
                startActivity(intent);
                finish();
            }
            break;
        }
    }
}
