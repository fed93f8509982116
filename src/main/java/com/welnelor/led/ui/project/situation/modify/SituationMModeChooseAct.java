/*
 * Lets the user pick whether a situation being edited runs manually or on a schedule, then hands
 * that choice to the time screen. act() reads the situation bean from the "ob" extra and
 * preselects a mode from it. Each tap on a mode option updates autoMode and the highlight colours.
 * Either confirm control forwards autoMode as "mode", with the same bean, to SituationMTimeAct and
 * closes this screen.
 */
package com.welnelor.led.ui.project.situation.modify;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.bean.project.situation.STimeManualBean;
import com.welnelor.led.configure.WelneLorConfig;
import com.zhy.autolayout.AutoLinearLayout;

public class SituationMModeChooseAct extends BaseAct implements View.OnClickListener {

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    private TextView mode_manual, mode_scheduler;

    private TextView header_cancel, header_title, header_complete;
    private AutoLinearLayout back;
    /**
     * True when the scheduled (timing) option is selected and false for manual. It is sent as the
     * "mode" extra, which SituationMTimeAct reads as its timeManual flag.
     */
    private boolean autoMode = false;
    private TextView sure, cancel;

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header_cc;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_situation_mode_choose;
    }

    @Override
    public void act() {
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        header_cancel = (TextView) findViewById(R.id.header_back_txt);
        header_title = (TextView) findViewById(R.id.header_title);
        header_complete = (TextView) findViewById(R.id.header_complete);
        mode_manual = (TextView) findViewById(R.id.manual_mode);
        mode_scheduler = (TextView) findViewById(R.id.timing_mode);
        sure = (TextView) findViewById(R.id.txt_sure);
        cancel = (TextView) findViewById(R.id.txt_cancel);
        header_cancel.setText(R.string.back);
        header_title.setText(getString(R.string.edit) + getString(R.string.create_situation));
        header_complete.setText(R.string.next);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        back.setOnClickListener(this);
        mode_scheduler.setOnClickListener(this);
        mode_manual.setOnClickListener(this);
        header_complete.setOnClickListener(this);
        // The "ob" extra must hold an STimeManualBean; act() dereferences it straight away.
        bean = (STimeManualBean) getIntent().getSerializableExtra("ob");
        // A bean that already holds a manual part opens with manual selected. Any other bean,
        // including one with only a time part, opens with the scheduled option selected.
        if (bean.getManualBean() != null) {
            autoMode = false;
            // The selected option is shown in blue and the other in black; the tap handlers below
            // keep this pairing.
            mode_manual.setTextColor(getResources().getColor(R.color.blue));
            mode_scheduler.setTextColor(getResources().getColor(R.color.black));
        } else {
            autoMode = true;
            mode_manual.setTextColor(getResources().getColor(R.color.black));
            mode_scheduler.setTextColor(getResources().getColor(R.color.blue));

        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.header_back:
                this.finish();
                break;
            // The confirm button and the header's next button run the same code. Finishing after
            // startActivity removes this screen from the back stack, so backing out of the time
            // screen skips it.
            case R.id.txt_sure:
                Intent intent1 = new Intent(SituationMModeChooseAct.this, SituationMTimeAct.class);
                intent1.putExtra("mode", autoMode);
                intent1.putExtra("ob", bean);
                startActivity(intent1);
                finish();
                break;
            case R.id.header_complete:
                Intent intent = new Intent(SituationMModeChooseAct.this, SituationMTimeAct.class);
                intent.putExtra("mode", autoMode);
                intent.putExtra("ob", bean);
                startActivity(intent);
                finish();
                break;
            case R.id.txt_cancel:
                finish();
                break;
            // Only changes the local selection; nothing is sent until a confirm control is tapped.
            case R.id.timing_mode:
                autoMode = true;
                mode_manual.setTextColor(getResources().getColor(R.color.black));
                mode_scheduler.setTextColor(getResources().getColor(R.color.blue));

                break;
            case R.id.manual_mode:
                mode_manual.setTextColor(getResources().getColor(R.color.blue));
                mode_scheduler.setTextColor(getResources().getColor(R.color.black));
                autoMode = false;
                break;
        }

    }

    /**
     * Bean received from the caller; it is passed on as-is to the time screen.
     */
    STimeManualBean bean;

}
