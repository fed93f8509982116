/*
 * Shows scene background images fetched from the server in a two-column grid and hands the tapped
 * one back to the caller. act sets up an empty adapter, wires the tap and the header, then
 * requests "GetSceneImage"; the reply replaces the adapter's data. A tap puts the tapped
 * ReturnDataBean under "BG", sets RESULT_OK and finishes. The choice therefore reaches a caller
 * that started this screen for a result.
 */
package com.welnelor.led.ui.project.scene;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.bean.project.scene.SceneBg;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.net.http.EHttp;
import com.welnelor.led.net.http.HttpObserver;
import com.welnelor.led.utils.GlideUtils;
import com.google.gson.Gson;

import java.util.List;

public class ChooseSceneBgAct extends BaseAct implements View.OnClickListener {
    /**
     * Starts with no data and is filled by the reply in getData.
     */
    SceneBgAdapter sceneBgAdapter;

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_select_scene_bg_body;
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

        RecyclerView sceneBgRv = findViewById(R.id.scene_bg_rv);
        sceneBgRv.setLayoutManager(new GridLayoutManager(this, 2));
        sceneBgAdapter = new SceneBgAdapter(R.layout.layout_scene_bg_item, null);
        sceneBgRv.setAdapter(sceneBgAdapter);
        sceneBgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The listener receives a raw adapter, so the item is cast back to the bean type
                // the adapter holds.
                intent.putExtra("BG", (SceneBg.ReturnDataBean) adapter.getData().get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        initClick();
        getData();
    }

    private void initClick() {
        findViewById(R.id.header_back).setOnClickListener(this);
        // Picking an image returns at once and nothing is saved here, so the save button is
        // hidden.
        findViewById(R.id.header_save).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.header_title)).setText(getString(R.string.scene_set_bg));

    }

    private void getData() {
        // On error nothing changes, and the grid keeps whatever it showed before, which is empty
        // on first load.
        EHttp.request(this, "GetSceneImage", new HttpObserver() {
            @Override
            protected void onSuccess(String responseStr) {
                SceneBg sceneBg = new Gson().fromJson(responseStr, SceneBg.class);
                sceneBgAdapter.setNewData(sceneBg.getReturn_data());
            }

            @Override
            protected void onError(String message) {

            }
        });
    }

    private class SceneBgAdapter extends BaseQuickAdapter<SceneBg.ReturnDataBean, BaseViewHolder> {

        public SceneBgAdapter(int layoutResId, @Nullable List<SceneBg.ReturnDataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SceneBg.ReturnDataBean item) {
            // Each cell loads the image at the item's URL into scene_iv through GlideUtils.
            GlideUtils.loadBaseImg(ChooseSceneBgAct.this, item.getImage_url(), (ImageView) helper.getView(R.id.scene_iv));

        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener.
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }
}
