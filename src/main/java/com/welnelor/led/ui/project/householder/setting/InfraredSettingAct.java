/*
 * Edits one stored appliance passed in the "household" extra: it can be renamed, bound to another
 * light, uploaded or deleted. Renaming and rebinding change houseHolder in place and write it to
 * the local database at once, and afterBack returns it to the caller. Upload picks the
 * air-conditioner presenter or a TV-code upload by the appliance mode. Deletion goes through its
 * presenter plus a direct HTTP request, and the presenter's success callback returns a delete flag
 * and closes the screen. Presenter outcomes are reported with toasts.
 */
package com.welnelor.led.ui.project.householder.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.bean.project.scene.RequestInfrared;
import com.welnelor.led.data.equipment.EQCodeData;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.householder.interfaces.DelHouseHolderBaseView;
import com.welnelor.led.mvp.http.householder.interfaces.UploadAirConditionBaseView;
import com.welnelor.led.mvp.http.householder.interfaces.UploadHouseHolderBaseView;
import com.welnelor.led.mvp.http.householder.presenter.DelHouseHolderPresenterImpl;
import com.welnelor.led.mvp.http.householder.presenter.UploadAirConditionPresenterImpl;
import com.welnelor.led.mvp.http.householder.presenter.UploadHouseHolderPresenterImpl;
import com.welnelor.led.net.http.EHttp;
import com.welnelor.led.net.http.HttpObserver;
import com.welnelor.led.ui.project.householder.ChooseICGAct;
import com.welnelor.led.ui.project.householder.control.ControlAirConditionAct;
import com.welnelor.led.ui.project.householder.control.ControlCustomAct;
import com.welnelor.led.ui.project.householder.control.ControlTVAct;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class InfraredSettingAct extends BaseAct implements View.OnClickListener, DelHouseHolderBaseView,UploadAirConditionBaseView, UploadHouseHolderBaseView {
    private TextView name_view;
    private RelativeLayout chooselight_view;
    private Button del_btn;
    private Button upload_btn;
    /**
     * The one model every action reads and the rename and rebind paths change.
     */
    private HouseHolderData houseHolder;
    private ProgressBar mProgressbar;
    DelHouseHolderPresenterImpl delHouseHolderPresenter;
    UploadAirConditionPresenterImpl uploadAirConditionPresenter;
    UploadHouseHolderPresenterImpl uploadHouseHolderPresenter;
    private TextView lightmac_view;
    private TextView back_btn;
    private AutoLinearLayout back;
    /**
     * Request code for ChooseICGAct; onActivityResult acts only on this code.
     */
    private int mRequestCode = 101;
    /**
     * Last light mac returned by ChooseICGAct; empty until one is returned.
     */
    private String newLightmac = "";

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_infrared_householder_setting;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header1;
    }

    @Override
    public void act() {
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        // The extra must be present, since getLightmac is called on it a few lines below.
        houseHolder = (HouseHolderData) getIntent().getSerializableExtra("household");
        name_view = (TextView) findViewById(R.id.infrared_name);
        lightmac_view = (TextView) findViewById(R.id.infrared_bind_light_mac);
        lightmac_view.setText(houseHolder.getLightmac());
        chooselight_view = (RelativeLayout) findViewById(R.id.infrared_light);
        del_btn = (Button) findViewById(R.id.infrared_del);
        upload_btn = (Button) findViewById(R.id.infrared_upload);
        mProgressbar = (ProgressBar) findViewById(R.id.progressbar);
        name_view.setText(houseHolder.getName());
        // Each presenter is attached to this activity, so its callbacks land in the methods below.
        delHouseHolderPresenter = new DelHouseHolderPresenterImpl();
        uploadAirConditionPresenter=new UploadAirConditionPresenterImpl();
        uploadHouseHolderPresenter=new UploadHouseHolderPresenterImpl();
        delHouseHolderPresenter.attachIBaseView(this);
        uploadAirConditionPresenter.attachIBaseView(this);
        uploadHouseHolderPresenter.attachIBaseView(this);
        back.setOnClickListener(this);
        name_view.setOnClickListener(this);
        chooselight_view.setOnClickListener(this);
        upload_btn.setOnClickListener(this);
        del_btn.setOnClickListener(this);
    }

    @Override
    public int setBackground() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                afterBack();
                break;
            case R.id.infrared_del://删除家电
                delHouseHolderPresenter.request(houseHolder);
                // Deleting fires two requests: the presenter deletes the appliance, and
                // DeleteIrAction is sent with the controller id. The HTTP reply is logged, and a
                // failure is reported with a toast.
                // Closing the screen depends on the presenter callback alone.
                EHttp.request(this, "DeleteIrAction", new RequestInfrared(houseHolder.getControllerId()), new HttpObserver() {
                    @Override
                    protected void onSuccess(String s) {
                        Debug.E("delInfrared", s);
                    }

                    @Override
                    protected void onError(String s) {
                        Debug.E("delInfrared", s);
                        showToast(R.string.error_del_householder);
                    }
                });
                break;
            case R.id.infrared_light:
                // Sends the current appliance; the chosen light comes back in onActivityResult
                // under mRequestCode.
                Intent intent = new Intent(this, ChooseICGAct.class);
                intent.putExtra("household", houseHolder);
                startActivityForResult(intent, mRequestCode);
                break;
            case R.id.infrared_name:
                // Air-conditioner appliances cannot be renamed here; tapping the name does nothing
                // for them.
                if (!"Airconditioner".equals(houseHolder.getMode())) {
                    showNameDialog();
                }
                break;
            case R.id.infrared_upload:
                // Shown here; among the callbacks here only onPrepare hides it, and the update
                // callbacks only show toasts.
                mProgressbar.setVisibility(View.VISIBLE);
                String mode = houseHolder.getMode();
                // A switch on a null String throws, so the mode must be set; any mode other than
                // "Airconditioner" takes the TV upload.
                switch (mode) {
                    case "Airconditioner":
                        //空调更新
                        uploadAirConditionPresenter.request(houseHolder, houseHolder.getName());
                        break;
                    default:
                        uploadTVData();
                        break;
                }
                break;
        }
    }

    @Override
    public void onPrepare() {
        // Hides the progress bar shown by the upload button.
        mProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void redInfoDelHouseHolderSuccess() {

        // Each setResult call replaces the previous result, so the caller gets only the last
        // intent; all three carry delHousehold true, so the flag arrives either way.
        Intent control_intent_del = new Intent(this, ControlAirConditionAct.class);
        control_intent_del.putExtra("delHousehold", true);
        setResult(RESULT_OK, control_intent_del);

        Intent controltv_intent_del = new Intent(this, ControlTVAct.class);
        controltv_intent_del.putExtra("delHousehold", true);
        setResult(RESULT_OK, controltv_intent_del);

        Intent customac_intent_del = new Intent(this, ControlCustomAct.class);
        customac_intent_del.putExtra("delHousehold", true);
        setResult(RESULT_OK, customac_intent_del);

        showToast(R.string.success_del_householder);
        finish();
    }

    @Override
    public void redInfoDelHouseHolderFailure() {
        // On failure the screen stays open, so deletion can be tried again.
        showToast(R.string.error_del_householder);
    }

    @Override
    public void redInfoUpdateSuccess() {
        showToast(R.string.success_upload);
    }

    @Override
    public void redInfoUpateFailure() {
        showToast(R.string.error_upload_fail);
    }

    @Override
    public void redInfoUpdateAirConditionSuccess() {
        showToast(R.string.success_upload);
    }

    @Override
    public void redInfoUpateAirConditionFailure() {
        showToast(R.string.error_upload_fail);

    }

    private void afterBack() {
        // As in the delete case, only the last intent is delivered; it carries houseHolder with
        // any rename or rebind made on this screen.
        Intent control_intent = new Intent(this, ControlAirConditionAct.class);
        control_intent.putExtra("household", houseHolder);
        setResult(RESULT_OK, control_intent);


        Intent controltv_intent = new Intent(this, ControlTVAct.class);
        controltv_intent.putExtra("household", houseHolder);
        setResult(RESULT_OK, controltv_intent);

        Intent customac_intent = new Intent(this, ControlCustomAct.class);
        customac_intent.putExtra("household", houseHolder);
        setResult(RESULT_OK, customac_intent);
        finish();
    }

    private void uploadTVData() {
        // Uploads all TV codes stored locally for this controller id, together with the appliance.
        List<EQCodeData> alcodes = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryAllTVCode(houseHolder.getControllerId());
        uploadHouseHolderPresenter.request(houseHolder, alcodes);

    }

    /**
     * 改名的对话框
     */
    private void showNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.name));
        final EditText edit = new EditText(this);
        edit.setText(name_view.getText().toString());
        // Padding is in pixels, 48 on each side.
        edit.setPadding(48, 48, 48, 48);
        builder.setView(edit);
        builder.setPositiveButton(getString(R.string.sure), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //确定
                if (!edit.getText().toString().replace(" ", "").equals("")) {
                    name_view.setText(edit.getText().toString());
                    houseHolder.setName(name_view.getText().toString());
                    // The new name is written to the local database only; no request is made here,
                    // and uploading is a separate action.
                    DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateHouseHold(houseHolder);
                }
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Back or a touch outside closes the dialog and drops the edit.
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for this request; data must then be non-null, and a missing
        // "newLightmac" extra stores null.
        if (requestCode == mRequestCode && resultCode == RESULT_OK) {
            newLightmac = data.getStringExtra("newLightmac");
            houseHolder.setLightmac(newLightmac);
            lightmac_view.setText(newLightmac);
            // Written to the local database at once, like a rename.
            DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateHouseHold(houseHolder);
        }
    }

}
