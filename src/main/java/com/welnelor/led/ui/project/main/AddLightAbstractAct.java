/*
 * Shows an intro screen for adding a light: a switch image blinks between its on and off drawables
 * on a 500 ms timer that starts in act() and is cancelled in onDestroy. The next button opens
 * ChooseModeAct and keeps this screen on the stack, and the back header finishes it. The help
 * button opens a confirmation sheet whose answer either moves on to AddingLightAct or just closes
 * this screen. The image's tag holds the drawable id currently shown, which is how each timer tick
 * knows which image to switch to.
 */
package com.welnelor.led.ui.project.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.ui.customview.dialog.ActionSheetDialog2;
import com.welnelor.led.utils.RxTimerUtil;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.concurrent.TimeUnit;

public class AddLightAbstractAct extends BaseAct implements View.OnClickListener{
    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    private AutoLinearLayout back;
    private Button help_btn;
    private Button next_btn;

    private ImageView img;

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header2;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_add_light_abstract;
    }

    @Override
    public void act() {
        back=(AutoLinearLayout) findViewById(R.id.header_back);
        help_btn=(Button)findViewById(R.id.add_light_help);
        next_btn=(Button)findViewById(R.id.add_light_next);

        img=(ImageView)findViewById(R.id.add_light_img);
        img.setImageResource(R.drawable.icg_light_switch_on);
        // The tag mirrors the drawable id because ImageView gives no way to read back which
        // resource it shows; doNext depends on this tag being set before the interval below is
        // started.
        img.setTag(R.drawable.icg_light_switch_on);

        back.setOnClickListener(this);
        help_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);

        // blink the switch image every 500 ms
        RxTimerUtil.interval(0, 500, TimeUnit.MILLISECONDS, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                // The tag is stored as an Integer, so it is read back through toString and
                // parseInt; e.g. while the on drawable is shown a tick swaps to off, and the next
                // tick, 500 ms later, swaps back.
                if (Integer.parseInt(img.getTag().toString()) == R.drawable.icg_light_switch_on) {
                    img.setImageResource(R.drawable.icg_light_switch_off);
                    img.setTag(R.drawable.icg_light_switch_off);
                } else {
                    img.setImageResource(R.drawable.icg_light_switch_on);
                    img.setTag(R.drawable.icg_light_switch_on);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_back:
                finish();
                break;
            case R.id.add_light_next:
                startAct(ChooseModeAct.class);
                break;
            case R.id.add_light_help:
                showDialog();
                break;
            default:
                break;
        }
    }
    /**
     * The sheet cannot be dismissed by the back key or an outside touch, so only its sure and
     * cancel callbacks end it; both finish this screen, and sure first opens AddingLightAct.
     */
    void showDialog(){
        new ActionSheetDialog2(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setListener(new ActionSheetDialog2.OnSheetSureListener() {
                    @Override
                    public void onSure(String str) {
                        startAct(AddingLightAct.class);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                }).show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the blinking timer; since it is cancelled only here, it keeps ticking for the
        // whole life of the activity, including while the activity is in the background.
        RxTimerUtil.cancelInterval();
        System.gc();
    }
}
