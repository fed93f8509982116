/*
 * Lets the user pick between a manual and a timed mode for a new situation, then forwards that
 * choice to SituationTimeAct along with the incoming name. act() wires the views and reads the
 * "name" extra. onClick keeps the choice in autoMode and shows it by colouring the chosen option
 * blue and the other black. Confirm and the header's next button share one branch, which starts
 * the next screen and finishes this one, so going back from there skips this screen.
 */
package com.welnelor.led.ui.project.situation;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.log.Debug;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 选模式
 */

public class SituationModeChooseAct extends BaseAct implements View.OnClickListener {
    private AutoLinearLayout back;
    private TextView cancel, sure, header_cancel, header_title, header_complete;
    private TextView mode_manual, mode_scheduler;
    /**
     * Starts false, so confirming without tapping either option sends manual (false) as "mode";
     * true means the timed option was tapped last.
     */
    private boolean autoMode = false;
    String name;
    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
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
        header_title.setText(R.string.create_situation);
        header_complete.setText(R.string.next);
        // May be null when the caller sent no name; it is passed on unchanged, and
        // SituationTimeAct shows its default title for a null or empty name.
        name= getIntent().getStringExtra("name");
        Debug.E("SituationModeChooseAct",""+name);
        //确认
        sure.setOnClickListener(this);
        //取消
        cancel.setOnClickListener(this);
        back.setOnClickListener(this);
        mode_scheduler.setOnClickListener(this);
        mode_manual.setOnClickListener(this);
        header_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.manual_mode:
                autoMode = false;
                // Colour is the only on-screen sign of which mode is selected, so both labels are
                // reset on every tap rather than just the tapped one.
                mode_manual.setTextColor(getResources().getColor(R.color.blue));
                mode_scheduler.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.timing_mode:
                autoMode = true;
                mode_manual.setTextColor(getResources().getColor(R.color.black));
                mode_scheduler.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.txt_sure:
            // Both buttons fall through to the same hand-off; finish() after startActivity removes
            // this screen from the back stack.
            case R.id.header_complete:
                Intent intent = new Intent(this, SituationTimeAct.class);
                intent.putExtra("mode", autoMode);
                intent.putExtra("name",name);
                startActivity(intent);
                finish();
                break;
            case R.id.txt_cancel:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_situation_mode_choose;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header_cc;
    }
}
