/*
 * Shows seven day toggles in a list and returns the selection as a seven-character Y/N string.
 * act() builds the day beans in a fixed order and presets each one from the matching character of
 * the incoming "period" extra. It then binds them through an adapter whose click handler flips
 * both the bean and the checked view. result() turns the beans back into the string and returns it
 * with result code 110, which SituationTimeAct reads under request 101. The header back button and
 * the system back key both go through result(), so either exit returns the current choice.
 */
package com.welnelor.led.ui.project.situation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.bean.project.situation.SChoosePeriodBean;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.log.Debug;
import com.welnelor.led.ui.customview.LManager;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选重复天数
 */

public class SituationRepeatAct extends BaseAct implements View.OnClickListener {
    private RecyclerView rv;
    /**
     * Holds the seven day beans; list position i matches character i of the period string, both
     * when it is read and when it is written back.
     */
    private List<SChoosePeriodBean> mData = new ArrayList<>();
    private AutoLinearLayout back;

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    @Override
    public void act() {
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        rv = (RecyclerView) findViewById(R.id.situation_repeat_rv);
        LManager manager = new LManager(this);
        manager.setOrientation(1);
        rv.setLayoutManager(manager);
        String period = getIntent().getStringExtra("period");
        StringBuilder repeatBean = new StringBuilder();
        repeatBean.append(period);
        SChoosePeriodBean bean = new SChoosePeriodBean(getString(R.string.week_one), 0, false);
        SChoosePeriodBean bean1 = new SChoosePeriodBean(getString(R.string.week_two),0, false);
        SChoosePeriodBean bean2 = new SChoosePeriodBean(getString(R.string.week_three),0, false);
        SChoosePeriodBean bean3 = new SChoosePeriodBean(getString(R.string.week_four),0, false);
        SChoosePeriodBean bean4 = new SChoosePeriodBean(getString(R.string.week_five),0, false);
        SChoosePeriodBean bean5 = new SChoosePeriodBean(getString(R.string.week_six),0, false);
        SChoosePeriodBean bean6 = new SChoosePeriodBean(getString(R.string.week_seven),0, false);
        mData.add(bean);
        mData.add(bean1);
        mData.add(bean2);
        mData.add(bean3);
        mData.add(bean4);
        mData.add(bean5);
        mData.add(bean6);
        // Expects at least seven characters. For "NYYYYYN", positions 1 to 5 start checked and
        // positions 0 and 6 start unchecked; only an exact "Y" checks a day, and any other
        // character clears it.
        for (int i = 0; i < mData.size(); i++) {
            if (String.valueOf(repeatBean.charAt(i)).equals("Y")) {
                mData.get(i).setChoose(true);
            } else {
                mData.get(i).setChoose(false);
            }
        }
        CommonAdapter adapter = new CommonAdapter<SChoosePeriodBean>(this, mData, R.layout.layout_situation_period) {

            @Override
            public void convert(ViewHolder holder, SChoosePeriodBean period) {
                final CheckedTextView checkedTextView = holder.getView(R.id.checked_room);

                final SChoosePeriodBean repeatBean = period;
                // Bound from the bean on every convert call, so a recycled row shows its own day's
                // state rather than the state of the row that used it before.
                checkedTextView.setChecked(repeatBean.isChoose());
                checkedTextView.setText(period.getDay());
                checkedTextView.setTextColor(checkedTextView.getResources().getColor(R.color.white));

                checkedTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view's current checked state decides the new value, and the bean is
                        // updated together with it because result() reads only the beans, never
                        // the views.
                        if (!checkedTextView.isChecked()) {
                            repeatBean.setChoose(true);
                            checkedTextView.setChecked(true);

                        } else {
                            repeatBean.setChoose(false);
                            checkedTextView.setChecked(false);
                        }

                    }
                });

            }
        };
        rv.setAdapter(adapter);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.header_back:
                result();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // result() sets the result and finishes; finishing first would drop the result
        result();
    }
    void result()
    {
        // Rebuilds the string in list order; for example, only the first two days checked gives
        // "YYNNNNN".
        StringBuilder builder=new StringBuilder();
        for(int i=0;i<mData.size();i++)
        {
            if(mData.get(i).isChoose())
                builder.append("Y");
            else
                builder.append("N");
        }
        Debug.E("time",""+builder.toString());
        Intent intent = new Intent(this,SituationTimeAct.class);
        intent.putExtra("period", builder.toString());
        // 110 is the code SituationTimeAct checks before reading "period"; the target class set on
        // this intent plays no part in delivering a result.
        setResult(110, intent);
        finish();
    }
    @Override
    public int setBodyLayoutId() {
        return R.layout.act_situation_repeat;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header1;
    }
}
