/*
 * Runs the light network-setup screen: the user edits the Wi-Fi SSID and password, which are
 * handed to an ICGAllocationPresenter that drives allocation and reports back through the
 * IAllocation callbacks implemented here. Callbacks that touch views wrap the change in
 * runOnUiThread. Passwords are remembered per SSID in WelneLorConfig: they are saved when
 * allocation starts and refilled whenever the SSID field is filled. Leaving while the presenter's
 * size is non-zero runs an update step instead; a 3-second timeout then shows an error and
 * finishes unless login() cancels it first.
 */
package com.welnelor.led.ui.project.main;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.cmd.client2server.light.ICGCmd;
import com.welnelor.led.cmd.client2server.user.UserCmd;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.project.allocation.interfaces.IAllocation;
import com.welnelor.led.mvp.project.allocation.presenter.ICGAllocationPresenter;
import com.welnelor.led.ui.customview.view.CircleWaveView;
import com.welnelor.led.utils.NetUtils;
import com.welnelor.led.utils.ParseUtils;
import com.welnelor.led.utils.WeakHandler;
import com.zhy.autolayout.AutoLinearLayout;

public class AddingLightAct extends BaseAct implements View.OnClickListener, IAllocation {
    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    @Override
    public int setHeaderLayoutId() {
        // Returns 0 instead of the header layout the other add-light screens use; header_back is
        // still looked up in act().
        return 0;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_adding_light;
    }

    private AutoLinearLayout back;
    private EditText ssid_view;
    private TextView num_view;
    private TextView gateway_view;
    private Button see_btn;
    private ProgressBar mPro;
    private Button allocation_btn;
    private EditText pwd_view;
    private CircleWaveView allocation_anim_btn;
    ICGAllocationPresenter allocationPresenter;
    /**
     * Used only for the 3-second timeout runnable below, so removeCallbacks on it cancels exactly
     * that pending post.
     */
    private WeakHandler postHandle=new WeakHandler();

    @Override
    public void act() {
        back=(AutoLinearLayout) findViewById(R.id.header_back);
        ssid_view=(EditText)findViewById(R.id.adding_light_ssid);
        num_view=(TextView)findViewById(R.id.adding_light_num);
        gateway_view=(TextView)findViewById(R.id.adding_light_gateway);
        see_btn=(Button)findViewById(R.id.adding_light_see);
        mPro=(ProgressBar)findViewById(R.id.adding_light_pro);
        pwd_view=(EditText)findViewById(R.id.adding_light_pwd);
        allocation_btn=(Button)findViewById(R.id.adding_light_btn);
        allocation_anim_btn=(CircleWaveView)findViewById(R.id.adding_light_anim_btn);

        // Starts masked; the see button's toggle compares against and sets the input type
        // directly, so this initial value decides which branch the first click takes.
        pwd_view.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD| InputType.TYPE_CLASS_TEXT);

        // The presenter gets this activity both as its context and as its IAllocation view;
        // observe() is called once here and paired with dispose() in onDestroy.
        allocationPresenter=new ICGAllocationPresenter(this,this);
        allocationPresenter.observe();

        back.setOnClickListener(this);
        see_btn.setOnClickListener(this);
        allocation_btn.setOnClickListener(this);
        // The device count shows 0 until searchDeviceNum or initSearchDeviceNum reports a total.
        String nu = String.format(getString(R.string.added_light_num), 0);
        num_view.setText(nu);
    }

    @Override
    public void onBackPressed() {
        // A non-zero presenter size makes back run allocationUpdate, and the screen stays open
        // instead of closing.
        if(allocationPresenter.getSize()==0){
            super.onBackPressed();
        }else{
            allocationPresenter.allocationUpdate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_back:
                // Same rule as onBackPressed, so the header arrow and the system back key behave
                // alike.
                if(allocationPresenter.getSize()==0){
                    finish();
                }else{
                    allocationPresenter.allocationUpdate();
                }
                break;
            case R.id.adding_light_see:
                // Toggles the password field between the two literal input types and swaps the eye
                // icon to match; the branch taken depends on whether the current type equals the
                // bare password variation.
                if(pwd_view.getInputType()== InputType.TYPE_TEXT_VARIATION_PASSWORD){
                    pwd_view.setInputType(129);
                    see_btn.setBackgroundResource(R.drawable.light_eye);
                }else{
                    pwd_view.setInputType(128);
                    see_btn.setBackgroundResource(R.drawable.light_eye_unselected);
                }
                break;
            case R.id.adding_light_btn:
                String ssid=ssid_view.getText().toString().trim();
                String pwd=pwd_view.getText().toString().trim();
                // Saves the password keyed by the SSID so that onResume and setSSID can refill it
                // later, then hands the trimmed pair to the presenter before starting allocation.
                WelneLorConfig.setAny(AddingLightAct.this,ssid,pwd);
                allocationPresenter.setSsidAndPwd(ssid,pwd);
                allocationPresenter.allocation();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Index 0 of the returned array is the SSID and index 1 the gateway; the method is called
        // twice, once per value, and an empty gateway leaves the previous text in place.
        ssid_view.setText(NetUtils.getPhoneSSIDAndDHCPGateway(this)[0]);
        String gateway=NetUtils.getPhoneSSIDAndDHCPGateway(this)[1];
        if(!TextUtils.isEmpty(gateway)){
            gateway_view.setText(gateway);
        }
        // Refills the password stored for the SSID now in the field, or an empty string if none
        // was saved.
        String pwd = WelneLorConfig.getAny(AddingLightAct.this, ssid_view.getText().toString(), "");
        pwd_view.setText(pwd);
    }

    @Override
    public void setSSID(final String ssid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ssid_view.setText(""+ssid);
                String pwd = WelneLorConfig.getAny(AddingLightAct.this, ssid_view.getText().toString(), "");
                pwd_view.setText(pwd);
            }
        });
    }

    @Override
    public void searchDeviceNum(final int total) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String nu = String.format(getString(R.string.added_light_num), total);
                num_view.setText(nu);
            }
        });
    }

    @Override
    public void initSearchDeviceNum(final int num) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String nu = String.format(getString(R.string.added_light_num), num);
                num_view.setText(nu);
            }
        });
    }

    @Override
    public void getICGS() {

    }

    @Override
    public void solveDeviceSuccess(String ID) {

    }

    @Override
    public void solveDeviceFailure(String ID) {

    }

    @Override
    public void allocationUpdateUserInfo(String userID) {
        Debug.E("upload","  "+userID);
        sendData(UserCmd.update(userID));
    }

    @Override
    public void startAllocationUpdateUserInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Arms the timeout: unless login() removes this runnable within 3000 ms, it shows
                // the allocation error and finishes the screen.
                postHandle.postDelayed(runnable,3000);

            }
        });
    }
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            showToast(getResources().getString(R.string.error_allocation));
            finish();
        }
    };

    @Override
    public void login(String userID, String password) {
        sendData(UserCmd.login(userID, password));
    }

    @Override
    public void loginThird(String userID) {
        sendData(UserCmd.loginThird(userID));
    }

    @Override
    public void login() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // Cancels the pending timeout, so a login reply within 3 seconds keeps the screen
               // open.
               postHandle.removeCallbacks(runnable);
            }
        });
    }


    @Override
    public void allocationSuccess() {
        showToast(getResources().getString(R.string.success_allocation));
        startAct(MainAct.class);
    }

    @Override
    public void allocationFailure() {
        showToast(getResources().getString(R.string.error_allocation));
        startAct(MainAct.class);
    }


    @Override
    public void uiAllocating() {
        // This is the stop path: allocation is halted and the button returns to its start label
        // with the wave animation hidden.
        allocationPresenter.stopAllocation();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                allocation_btn.setText(R.string.allocation);
                allocation_anim_btn.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void uiAllocationStart() {
        // Resets the presenter's device count to 0 for the new run.
        allocationPresenter.setDeviceNum(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                allocation_btn.setText(R.string.stop);
                allocation_anim_btn.setVisibility(View.VISIBLE);
            }
        });
        // Sends the SSID and password, each converted to ASCII, in a light-address command; these
        // are read straight from the text fields, untrimmed, unlike the trimmed pair given to the
        // presenter at click time.
        sendData(ICGCmd.lightAddress(ParseUtils.convertStringToASCII(ssid_view.getText().toString()),
                ParseUtils.convertStringToASCII(pwd_view.getText().toString())));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        allocationPresenter.dispose();
        // Removes any pending timeout so that it cannot show a toast or call finish after the
        // activity is destroyed.
        postHandle.removeCallbacks(runnable);

    }
}
