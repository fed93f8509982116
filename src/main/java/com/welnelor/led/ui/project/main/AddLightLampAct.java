/*
 * Shows a second intro screen for adding a lamp: a lamp image blinks between its on and off
 * drawables every 500 ms, the next button opens ApAddLightAct, and the back header finishes the
 * screen. The timer starts in onResume and is cancelled in onPause and again in onDestroy, so it
 * only ticks while the screen is in the foreground. The image tag holds the drawable id currently
 * shown.
 */
package com.welnelor.led.ui.project.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.utils.RxTimerUtil;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.concurrent.TimeUnit;

public class AddLightLampAct extends BaseAct implements View.OnClickListener{
    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    private AutoLinearLayout back;
    private Button next_btn;
    private ImageView img;

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header2;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_add_light_lamp;
    }

    @Override
    public void act() {
        back=(AutoLinearLayout) findViewById(R.id.header_back);
        next_btn=(Button)findViewById(R.id.add_light_next);
        img=(ImageView)findViewById(R.id.add_light_img);
        img.setImageResource(R.drawable.lamp_switch_on);
        // Setting the tag here matters because the timer started in onResume reads it on its first
        // tick, which comes at once with an initial delay of 0.
        img.setTag(R.drawable.lamp_switch_on);

        back.setOnClickListener(this);
        next_btn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RxTimerUtil.interval(0, 500, TimeUnit.MILLISECONDS, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                // Alternates on the stored drawable id: the on drawable becomes off, and anything
                // else becomes on.
                if (Integer.parseInt(img.getTag().toString()) == R.drawable.lamp_switch_on) {
                    img.setImageResource(R.drawable.lamp_switch_off);
                    img.setTag(R.drawable.lamp_switch_off);
                } else {
                    img.setImageResource(R.drawable.lamp_switch_on);
                    img.setTag(R.drawable.lamp_switch_on);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        RxTimerUtil.cancelInterval();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_back:
                finish();
                break;
            case R.id.add_light_next:
                // This screen is not finished, so going back from ApAddLightAct returns here and
                // onResume restarts the blink.
                startAct(ApAddLightAct.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxTimerUtil.cancelInterval();
    }
}
