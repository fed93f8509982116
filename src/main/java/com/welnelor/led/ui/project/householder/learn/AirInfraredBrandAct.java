/*
 * Lists air-conditioner brands for one device and hands the chosen brand on to the code-matching
 * screen. act sets up a vertical list and a letter index that scrolls to the first row for a
 * letter. It then asks the presenter for brands, using a code chosen from the app language
 * setting. The success callback replaces the list contents. Choosing a brand passes the brand data
 * and the device mac onward and closes this screen.
 */
package com.welnelor.led.ui.project.householder.learn;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.data.equipment.AirBrandData;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.householder.interfaces.AirBrandBaseView;
import com.welnelor.led.mvp.http.householder.presenter.AirBrandPresenterImpl;
import com.welnelor.led.ui.customview.LManager;
import com.welnelor.led.ui.customview.view.LetterView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AirInfraredBrandAct extends BaseAct implements AirBrandBaseView, BrandAdapter.JumpAirMatcher, View.OnClickListener {
    private AutoLinearLayout back;
    private TextView title;
    private ImageView setting;
    private RecyclerView rv;
    private List<AirBrandData> mData = new ArrayList<>();
    private BrandAdapter adapter;
    LetterView letterView;
    AirBrandPresenterImpl imp;
    /**
     * The mac is taken from the intent and passed unchanged to the matching screen.
     */
    private String mac = "";

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header_eq;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_air_infrared_brand;
    }

    @Override
    public int setBackground() {
        return R.color.white;
    }

    @Override
    public void act() {
        back = findViewById(R.id.header_back);
        title = findViewById(R.id.header_title);
        setting = findViewById(R.id.header_setting);
        rv = findViewById(R.id.air_infrared_brand_rv);
        letterView = findViewById(R.id.infrared_brand_letter);
        mac = getIntent().getStringExtra("mac");
        adapter = new BrandAdapter(this, mData);
        adapter.setListener(this);
        setting.setVisibility(View.GONE);
        title.setText(R.string.choose_air_condition);
        final LManager lManager = new LManager(this);
        lManager.setOrientation(LManager.VERTICAL);
        rv.setLayoutManager(lManager);
        rv.setAdapter(adapter);
        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void clickArrow() {

            }

            @Override
            public void clickCharacter(String character) {
                // The adapter maps the letter to a row. An offset of 0 puts that row at the top of
                // the list, rather than merely bringing it into view.
                int scrollPosition = adapter.getScrollPosition(character);
                lManager.scrollToPositionWithOffset(scrollPosition, 0);
            }
        });
        back.setOnClickListener(this);
        imp = new AirBrandPresenterImpl();
        imp.attachIBaseView(this);
        // Language setting 0 requests "C" and 6 requests "T". Every other value falls back to "E".
        int setLanguage = WelneLorConfig.setLanguage(this);
        switch (setLanguage) {
            case 0:
                imp.request("C");
                break;
            case 6:
                imp.request("T");
                break;
            default:
                imp.request("E");
                break;

        }
    }

    @Override
    public void getAirBrandDataSuccess(List<AirBrandData> list) {
        // Clears and refills the same list instance the adapter was built with, rather than
        // replacing it.
        mData.clear();
        mData.addAll(list);
        adapter.notifyData(list);
    }

    /**
     * On failure the list keeps whatever it showed before.
     */
    @Override
    public void getAirBrandDataFailure() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // imp is set only in act, so the null check covers a screen destroyed before act ran.
        if (imp != null) {
            imp.onDestroy();
        }
    }

    @Override
    public void jump(AirBrandData data) {
        Debug.E("shuju", "" + data);
        Intent intent = new Intent(this, AirControlInfraredLearnAct.class);
        intent.putExtra("data", data);
        intent.putExtra("mac", mac);
        startActivity(intent);
        // This screen closes after the jump, so going back from the matching screen does not
        // return here.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_back) {
            finish();
        }
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(Object obj) {

    }
}
