/*
 * Shows the seven weekdays as a checkable list and returns the chosen set as a seven-character Y/N
 * string. The caller passes its current string as the "period" extra, and character i decides
 * whether day i starts checked. Taps update both the row and its SChoosePeriodBean, so mData
 * always holds the current choice. Leaving through the header back button or the system back key
 * calls result(), which re-encodes mData and returns it under result code 110.
 */
package com.welnelor.led.ui.project.situation.modify;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.bean.project.situation.SChoosePeriodBean;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.ui.customview.LManager;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SituationMRepeatAct extends BaseAct implements View.OnClickListener {

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    private AutoLinearLayout back;
    private RecyclerView rv;

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header1;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_situation_repeat;
    }

    @Override
    public void act() {
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        rv = (RecyclerView) findViewById(R.id.situation_repeat_rv);
        LManager manager1 = new LManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager1);
        // Expects at least seven characters, one per day in list order. A shorter string makes
        // charAt throw inside the loop below.
        String values = getIntent().getStringExtra("period");
        StringBuilder chooseSb = new StringBuilder();
        chooseSb.append(values);
        // Day order here fixes the meaning of each character position in the period string, both
        // when reading and when writing it back in result().
        SChoosePeriodBean bean1 = new SChoosePeriodBean(getString(R.string.week_one), 0, false);
        SChoosePeriodBean bean2 = new SChoosePeriodBean(getString(R.string.week_two), 0, false);
        SChoosePeriodBean bean3 = new SChoosePeriodBean(getString(R.string.week_three), 0, false);
        SChoosePeriodBean bean4 = new SChoosePeriodBean(getString(R.string.week_four), 0, false);
        SChoosePeriodBean bean5 = new SChoosePeriodBean(getString(R.string.week_five), 0, false);
        SChoosePeriodBean bean6 = new SChoosePeriodBean(getString(R.string.week_six), 0, false);
        SChoosePeriodBean bean7 = new SChoosePeriodBean(getString(R.string.week_seven), 0, false);
        mData.add(bean1);
        mData.add(bean2);
        mData.add(bean3);
        mData.add(bean4);
        mData.add(bean5);
        mData.add(bean6);
        mData.add(bean7);
        for (int i = 0; i < mData.size(); i++) {
            // Only an uppercase "Y" counts as chosen; any other character leaves the day
            // unchecked. For example, "NYYYYYN" checks the second through sixth rows.
            if (String.valueOf(chooseSb.charAt(i)).equals("Y")) {
                mData.get(i).setChoose(true);
            } else {
                mData.get(i).setChoose(false);
            }
        }
        CommonAdapter<SChoosePeriodBean> adapter = new CommonAdapter<SChoosePeriodBean>(this, mData, R.layout.layout_situation_period) {
            @Override
            public void convert(ViewHolder holder, final SChoosePeriodBean sChoosePeriodBean) {
                final CheckedTextView checkedTextView = holder.getView(R.id.checked_room);
                // Rebinding from the bean, not the view, keeps the checks right when RecyclerView
                // reuses a row for another day.
                checkedTextView.setChecked(sChoosePeriodBean.isChoose());
                checkedTextView.setText(sChoosePeriodBean.getDay());
                checkedTextView.setTextColor(checkedTextView.getResources().getColor(R.color.white));
                checkedTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view and the bean are toggled together; result() reads only the
                        // bean, so changing the view alone would be lost.
                        if (!checkedTextView.isChecked()) {
                            sChoosePeriodBean.setChoose(true);
                            checkedTextView.setChecked(true);
                        } else {
                            sChoosePeriodBean.setChoose(false);
                            checkedTextView.setChecked(false);
                        }

                    }

                });
            }
        };
        rv.setAdapter(adapter);
        back.setOnClickListener(this);
    }

    /**
     * One entry per weekday, filled once in act() and read by result().
     */
    private List<SChoosePeriodBean> mData = new ArrayList<>();


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header back button saves the selection too; there is no separate confirm button.
            case R.id.header_back:
                result();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // result() sets the result before finishing; finishing first would drop it
        result();
    }

    /**
     * Builds one character per entry in mData order, "Y" for chosen and "N" otherwise. Checking
     * only the first and last rows gives "YNNNNNY". setResult only carries the extras back; the
     * class named in the Intent is not started. Code 110 is what SituationMTimeAct checks for.
     */
    void result() {
        StringBuilder chooseSb = new StringBuilder();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isChoose()) {
                chooseSb.append("Y");
            } else {
                chooseSb.append("N");
            }
        }
        Intent intent = new Intent(SituationMRepeatAct.this, SituationMTimeAct.class);
        intent.putExtra("period", chooseSb.toString());
        setResult(110, intent);
        finish();
    }
}
