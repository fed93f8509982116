/*
 * Shows one smart light's details and lets the user rename it, choose a room, open the update
 * screen or delete it. The light arrives as an ICGData in the launching intent under "ob". act()
 * binds the views and attaches three presenters. Each onResume sets the update marker from the
 * locally stored newest version for the light's type and queries the server for details. That
 * query answers through changeView, which sets position and the name text. Header back saves the
 * name locally and on the server; delete sends the removal, flags the result for the caller and
 * resends a login.
 */
package com.welnelor.led.ui.project.icg.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.bean.project.scene.RequestIcgMac;
import com.welnelor.led.cmd.client2server.user.UserCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.data.icg.LightData;
import com.welnelor.led.data.icg.UpdateData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBICGVersionManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.icg.interfaces.DelICGBaseView;
import com.welnelor.led.mvp.http.icg.interfaces.InsertICGDetailBaseView;
import com.welnelor.led.mvp.http.icg.interfaces.QueryICGDetailBaseView;
import com.welnelor.led.mvp.http.icg.presenter.DelICGPresenterImpl;
import com.welnelor.led.mvp.http.icg.presenter.InsertICGDetailPresenterImpl;
import com.welnelor.led.mvp.http.icg.presenter.QueryICGDetailPresenterImpl;
import com.welnelor.led.net.http.EHttp;
import com.welnelor.led.net.http.HttpObserver;
import com.welnelor.led.ui.project.icg.control.ControlICGAct;
import com.welnelor.led.ui.project.room.icgroom.ICGRoomAct;
import com.welnelor.led.utils.ParseUtils;
import com.welnelor.led.utils.WeakHandler;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能灯详情
 */
public class ICGInfoAct extends BaseAct implements DelICGBaseView, View.OnClickListener, QueryICGDetailBaseView, InsertICGDetailBaseView {

    private AutoLinearLayout back;
    private TextView icg_mac, icg_name, icg_ssid, icg_version, icg_update;
    private AutoRelativeLayout icg_room_rl, icg_update_rl, icg_name_rl;
    private Button icg_del;
    private ICGData icgInfo;
    private DelICGPresenterImpl delMacPresenter;
    private ProgressDialog mProgress;
    private QueryICGDetailPresenterImpl queryICGDetailPresenter;
    private InsertICGDetailPresenterImpl insertICGDetailPresenter;
    private WeakHandler handler = new WeakHandler();
    /**
     * Newest known version per light type, keyed by ICGData.getLighttype(); loaded once in act()
     * and only read afterwards.
     */
    private Map<String, UpdateData> updateEntryList = new HashMap<>();
    private boolean noData = true;
    /**
     * Stays -1 until changeView supplies a value; the rename dialog ignores input while it is -1,
     * and saveNewInfo sends it to the server as text, so "-1" is sent if no detail reply came.
     */
    private int position = -1;

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header1;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_icg_info;
    }

    @Override
    public int setBackground() {
        return 0;
    }

    @Override
    public void act() {

        // Loaded before anything else so onResume, which runs after act(), can look up the light
        // type.
        updateEntryList = DBICGVersionManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGVersionDatas();

        // The intent must carry the light under "ob"; getSerializableExtra returns null when it is
        // missing, and the log line below would then throw.
        icgInfo = (ICGData) getIntent().getSerializableExtra("ob");
        Debug.E("ICGInfoAct", "version :" + icgInfo.getLightversion() + " " + icgInfo.getLighttype());
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        icg_name = (TextView) findViewById(R.id.icg_info_name);
        icg_mac = (TextView) findViewById(R.id.icg_info_mac);
        icg_ssid = (TextView) findViewById(R.id.icg_info_ssid);
        icg_version = (TextView) findViewById(R.id.icg_info_light_version);
        icg_room_rl = (AutoRelativeLayout) findViewById(R.id.icg_info_room);
        icg_update_rl = (AutoRelativeLayout) findViewById(R.id.icg_info_update);
        icg_name_rl = (AutoRelativeLayout) findViewById(R.id.icg_info_name_rl);
        icg_update = (TextView) findViewById(R.id.icg_info_update_text);
        icg_del = (Button) findViewById(R.id.icg_info_del);
        mProgress = new ProgressDialog(this);

        delMacPresenter = new DelICGPresenterImpl();
        delMacPresenter.attachIBaseView(this);

        queryICGDetailPresenter = new QueryICGDetailPresenterImpl();
        queryICGDetailPresenter.attachIBaseView(this);

        insertICGDetailPresenter = new InsertICGDetailPresenterImpl();
        insertICGDetailPresenter.attachIBaseView(this);

        icg_name.setText(icgInfo.getLight_name());
        icg_mac.setText(icgInfo.getICG_Address());
        icg_ssid.setText(ParseUtils.convertASCIIToString(icgInfo.getSSID()));

        back.setOnClickListener(this);
        icg_del.setOnClickListener(this);

        icg_room_rl.setOnClickListener(this);
        icg_name_rl.setOnClickListener(this);
        icg_update_rl.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The marker is visible only when an entry exists for this light type with a non-empty
        // newversion that differs from the light's version. For example, light "1.2" against
        // newest "1.3" shows it; "1.3" against "1.3", or no entry for the type, hides it.
        if (updateEntryList.get(icgInfo.getLighttype()) != null && !TextUtils.isEmpty(updateEntryList.get(icgInfo.getLighttype()).getNewversion())) {
            if (icgInfo.getLightversion().equals(updateEntryList.get(icgInfo.getLighttype()).getNewversion())) {
                icg_update.setVisibility(View.GONE);
            } else {
                icg_update.setVisibility(View.VISIBLE);
            }
        } else {
            icg_update.setVisibility(View.GONE);
        }

        icg_version.setText("" + icgInfo.getLightversion());
        // Runs on every resume, including the return from the room screen, so name and position
        // are refreshed through changeView each time.
        queryICGDetailPresenter.request(icgInfo.getICG_Address());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                //退出保存一下名字
                saveNewInfo();
                break;
            case R.id.icg_info_del:
                showDeleteDialog();
                break;
            case R.id.icg_info_name_rl:
                showNameDialog();
                break;
            case R.id.icg_info_room:
                // The room screen gets the name as currently displayed and the current position;
                // request code 1 matches the check in onActivityResult.
                Intent intent = new Intent(this, ICGRoomAct.class);
                intent.putExtra("address", icgInfo.getICG_Address());
                intent.putExtra("name", icg_name.getText().toString());
                intent.putExtra("position", position);
                startActivityForResult(intent, 1);
                break;
            case R.id.icg_info_update:
                Intent in = new Intent(this, ICGUpdateAct.class);
                in.putExtra("ob", icgInfo);
                startActivity(in);
                break;
        }
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onError() {

    }


    /**
     * 删除成功
     */
    @Override
    public void deleteComplete() {


        // Result code 1111 with "del" set to true tells the calling screen that this light was
        // removed.
        Intent intent = new Intent(this, ControlICGAct.class);
        intent.putExtra("del", true);
        setResult(1111, intent);

        // 重新登录
        String[] email_pwd_userID = WelneLorConfig.getEmailPWDUserId(WelneLorApp.getInstance());

        // Email and password are used when both are stored; otherwise the third-party user id is
        // used if present; with neither, no login is sent, but the screen still closes.
        if (!TextUtils.isEmpty(email_pwd_userID[0]) && !TextUtils.isEmpty(email_pwd_userID[1])) {
            Debug.E("ICGInfoAct", "正常登录:  ");
            sendData(UserCmd.login(email_pwd_userID[0], email_pwd_userID[1]));
        } else if (!TextUtils.isEmpty(email_pwd_userID[2])) {
            Debug.E("ICGInfoAct", "第三方登录:  ");
            sendData(UserCmd.loginThird(email_pwd_userID[2]));
        }

        finish();
    }

    @Override
    public void sendLogin() {

    }

    @Override
    public void sendLoginThird() {

    }

    /**
     * 删除失败
     */
    @Override
    public void deletMacFailure() {
        // The screen closes after the message, so the user goes back to the caller with nothing
        // changed.
        showToast(R.string.error_del_fail);
        finish();
    }

    private void showProgress(String msg) {
        // Any visible dialog is dismissed first, so a new message replaces the old one; the dialog
        // cannot be cancelled by the user.
        if (mProgress.isShowing())
            mProgress.dismiss();
        mProgress.setMessage(msg);
        mProgress.setCancelable(false);
        mProgress.show();
    }

    /**
     * 保存智能灯信息
     */
    private void saveNewInfo() {
        //修改智能灯名字
        DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateLightName(PersonInfo.UID, icgInfo.getICG_Address(), icg_name.getText().toString());
        // The list is read after the rename above, so this light's stored name is already the new
        // one.
        List<ICGData> icgData = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID);
        for (ICGData data : icgData) {
            //根据mac获取智能灯名字
            LightData lightData = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryDatas(PersonInfo.UID, data.getICG_Address());
            // Lights without a stored name get the last four characters of their address. For
            // example, "AABBCCDDEEFF" becomes "EEFF", which is set on the list entry and inserted
            // into the database; an address shorter than four characters makes substring throw.
            if (lightData == null) {
                String icg_Address = data.getICG_Address();
                data.setLight_name(icg_Address.substring(icg_Address.length() - 4, icg_Address.length()));
                DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertLightData(PersonInfo.UID, data.getICG_Address(), icg_Address.substring(icg_Address.length() - 4, icg_Address.length()));
            } else {
                data.setLight_name(lightData.getLight_name());
            }

        }

        // Sends address, position and name to the server; the name comes from the TextView, so
        // unconfirmed dialog edits are never included.
        insertICGDetailPresenter.request(icgInfo.getICG_Address(), position + "", icg_name.getText().toString());

        //更新本地灯数据列表
        DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).initICGData(PersonInfo.UID, icgData);

        finish();
    }

    /**
     * Confirming only updates the on-screen name; the change is persisted later, when header back
     * calls saveNewInfo.
     */
    private void showNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.light_name));
        final EditText edit = new EditText(this);
        edit.setText(icg_name.getText().toString());
        // Padding values are raw pixels, not density-scaled.
        edit.setPadding(48, 48, 48, 48);
        builder.setView(edit);
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();


                // Empty text is ignored, and so is any edit made before a detail reply has set
                // position.
                if (position > -1 && !TextUtils.isEmpty(edit.getText().toString())) {
                    icg_name.setText(edit.getText().toString());

                }
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.del_light));
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion starts only from this confirmation; the result arrives later through
                // deleteComplete or deletMacFailure.
                deleteMac();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * 删除Mac地址
     */
    private void deleteMac() {
        // The presenter request drives deleteComplete and deletMacFailure. The separate EHttp
        // "DeleteIcgAction" request carries only the address, and its callbacks take no action.
        delMacPresenter.request(icgInfo);
        EHttp.request(this, "DeleteIcgAction", new RequestIcgMac(icgInfo.getICG_Address()), new HttpObserver() {
            @Override
            protected void onError(String ex) {

            }

            @Override
            protected void onSuccess(String success) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, and onResume's detail query is what refreshes the
        // name shown here.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                data.getStringExtra("roomname");
            }
        }
    }

    @Override
    public void changeView(final String roomname, final int position) {
        // position is stored directly, but the text update is posted to the UI thread, since views
        // may only be changed there.
        this.position = position;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                icg_name.setText(roomname);
            }
        });
    }
}
