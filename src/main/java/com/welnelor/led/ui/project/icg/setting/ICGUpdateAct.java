/*
 * Shows one lamp's installed and newest known firmware version and, on request, downloads the
 * matching firmware image and pushes it to the lamp over the local network. A tap on the update
 * button passes several checks, then prepareUpdate, getBin and downloadBin hand the file to the
 * system DownloadManager. The completion broadcast leads to checkDownloadStatus, ReadBinTask reads
 * the file and readComplete starts UpdateICGTask. That task reports back through the IUpdateLight
 * callbacks, which drive the progress dialogs and log each stage through sendData. The isUpdating
 * flag blocks a second start and is cleared on failure, cancel or restart, while waitRestart marks
 * the window in which feedBack accepts the lamp's restart report.
 */
package com.welnelor.led.ui.project.icg.setting;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.cmd.client2server.log.LogCmd;
import com.welnelor.led.cmd.client2server.user.UserCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.data.icg.UpdateData;
import com.welnelor.led.db.DBICGVersionManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.socket.device.readbin.interfaces.IReadBin;
import com.welnelor.led.mvp.socket.device.readbin.presenter.ReadBinTask;
import com.welnelor.led.mvp.socket.device.update.interfaces.IUpdateLight;
import com.welnelor.led.mvp.socket.device.update.presenter.UpdateICGTask;
import com.welnelor.led.mvp.socket.server.project.icg.interfaces.IICGUpdateBaseView;
import com.welnelor.led.mvp.socket.server.project.icg.presenter.ICGUpdatePresenter;
import com.welnelor.led.ui.project.main.MainAct;
import com.welnelor.led.utils.GlideUtils;
import com.welnelor.led.utils.NetUtils;
import com.welnelor.led.utils.ParseUtils;
import com.welnelor.led.utils.WeakHandler;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICGUpdateAct extends BaseAct implements View.OnClickListener,IICGUpdateBaseView,IReadBin,IUpdateLight {


    private AutoLinearLayout back;
    private TextView icg_name, icg_type, icg_current_version, icg_latest_version;
    private Button icg_update;

    private ICGData icgInfo;
    private ICGUpdatePresenter icgUpdatePresenter;
    /**
     * Runs the delayed restart handlers. onStop drops every pending post, and feedBack drops the
     * timeout before posting its own handler.
     */
    private WeakHandler handler = new WeakHandler();
    /**
     * Version entry for this lamp's type, set in onResume. prepareUpdate builds the file name from
     * it, and updateSuccessWait copies its new version onto the lamp.
     */
    private UpdateData thisUpdataEntry;
    /**
     * Newest known version for each lamp type string, reloaded from the local database on each
     * onResume and read again by onClick before an update starts.
     */
    private Map<String, UpdateData> updateEntryList = new HashMap<>();
    private ProgressDialog mProgress;
    private ImageView light_icon;
    private boolean isUpdating = false, waitRestart = false;
    private String download_bin_url;
    private DownloadManager downloadManager;
    /**
     * -100 means nothing has been enqueued yet, so the receiver ignores completion broadcasts
     * until downloadBin stores a real id.
     */
    private long download_id = -100;
    /**
     * Size reported by ReadBinTask, or -1 until readComplete sets it. updatePre builds the
     * horizontal progress dialog only once it is known.
     */
    private int size = -1;
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // get the refid from the download manager
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // ignore broadcasts without an id or before a download has been started
            if (referenceId == -1 || download_id == -100) {
                return;
            }
            // Only the id stored by downloadBin leads to a status check; every other id is
            // ignored.
            if (referenceId == download_id) {
                checkDownloadStatus();
            }
        }
    };
    /**
     * Set by downloadBin once the receiver is registered, so onDestroy unregisters it only when
     * registration actually happened.
     */
    private boolean register = false;

    @Override
    public void onPrepare() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void act() {
        // The lamp comes from the intent extra "ob". Later steps read its type, address, IP, SSID
        // and version from this object.
        icgInfo = (ICGData) getIntent().getSerializableExtra("ob");
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        icg_name = (TextView) findViewById(R.id.light_name);
        icg_type = (TextView) findViewById(R.id.light_type);
        icg_current_version = (TextView) findViewById(R.id.light_current_version);
        icg_latest_version = (TextView) findViewById(R.id.light_latest_version);
        icg_update = (Button) findViewById(R.id.light_update);
        icgUpdatePresenter = new ICGUpdatePresenter();
        icgUpdatePresenter.attachIBaseView(this);
        icgUpdatePresenter.observe();
        mProgress = new ProgressDialog(this);
        back.setOnClickListener(this);
        icg_update.setOnClickListener(this);

        ImageView light_icon = (ImageView) findViewById(R.id.icg_light);
        // The icon is chosen by substring of the lamp type: DL-3X is checked first, then DL-3S,
        // and any other type gets a third image.
        if (icgInfo.getLighttype().contains("DL-3X")) {
            GlideUtils.loadCornerImg(this, R.drawable.welnelor_3xon, light_icon);
        } else if (icgInfo.getLighttype().contains("DL-3S")) {
            GlideUtils.loadCornerImg(this, R.drawable.welnelor_2son, light_icon);
        } else {
            GlideUtils.loadCornerImg(this, R.drawable.welnelor_38won, light_icon);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Runs on every return to the screen, so the version table is re-read from the
            // database each time.
            icg_name.setText(icgInfo.getLight_name() + "(" + icgInfo.getICG_Address() + ")");
            icg_type.setText(icgInfo.getLighttype());
            icg_current_version.setText(icgInfo.getLightversion());
            updateEntryList = DBICGVersionManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGVersionDatas();
            if (updateEntryList.get(icgInfo.getLighttype()) != null) {
                thisUpdataEntry = updateEntryList.get(icgInfo.getLighttype());
                icg_latest_version.setText(thisUpdataEntry.getNewversion());
                // Equal versions hide the button and differing ones show it. With no entry for
                // this type, the latest version stays blank and the button is hidden.
                if (thisUpdataEntry.getNewversion().equals(icgInfo.getLightversion())) {
                    icg_update.setVisibility(View.GONE);
                } else {
                    icg_update.setVisibility(View.VISIBLE);
                }
            } else {
                icg_latest_version.setText("");
                icg_update.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            startActivity(new Intent(this, MainAct.class));
            finish();
        }


    }

    @Override
    public void onBackPressed() {
        onBackLastPage();
    }

    private void onBackLastPage() {
        // Leaving while an update runs first cancels the download and the device transfer.
        if (isUpdating) {
            stopUpdate();
            finish();
        } else {
            finish();
        }
    }

    private void showProgress(String message) {
        // The single dialog is closed before its message changes, then shown again with the new
        // text.
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress.setMessage(message);
        mProgress.setCancelable(false);
        mProgress.show();
    }

    @Override
    public int setBackground() {
        return 0;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_icg_update;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header1;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                onBackLastPage();
                break;
            case R.id.light_update:
                try {
                    // An update starts only if the lamp is online, the phone's SSID equals the
                    // lamp's ASCII-decoded SSID, a non-empty new version exists for this type, no
                    // update is running and the versions differ. An offline lamp, another network
                    // or an equal version each shows a toast, while a missing entry or a running
                    // update does nothing.
                    if (icgInfo.isFlagIsOnline()) {//联网
                        if (ParseUtils.convertASCIIToString(icgInfo.getSSID()).equals(NetUtils.getPhoneSSIDAndDHCPGateway(this)[0])) {//连接同一网络
                            if (updateEntryList.get(icgInfo.getLighttype()) != null&&!"".equals(updateEntryList.get(icgInfo.getLighttype()).getNewversion())) {
                                if (!isUpdating) {
                                    if(!updateEntryList.get(icgInfo.getLighttype()).getNewversion().equals(icgInfo.getLightversion())){
                                        isUpdating = true;
                                        // Clearing waitRestart makes feedBack ignore restart
                                        // reports until this run reaches updateSuccessWait.
                                        waitRestart = false;
                                        prepareUpdate();
                                    }else{
                                        showToast(R.string.current_is_latest);
                                    }


                                }
                            }
                        } else {
                            showToast(R.string.not_similar_net);
                        }
                    } else {
                        showToast(R.string.light_outline);
                    }
                } catch (Exception e) {
                    startAct(MainAct.class);
                    finish();
                }
                break;
        }
    }


    /**
     * Restart timeout, posted by updateSuccessWait for 15 seconds later. If feedBack has not
     * removed it by then, it logs the restart error text, still shows the success toast, logs in
     * again and opens MainAct.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mProgress.isShowing()) {
                mProgress.dismiss();
            }
            waitRestart = false;
            isUpdating = false;
            sendData(LogCmd.log(icgInfo.getICG_Address(),PersonInfo.UID,getString(R.string.error_light_restart),ICGUpdateAct.this));
            showToast(R.string.success_update);
            // Email and password at index 0 and 1 take priority. Otherwise the id at index 2 is
            // used for a third-party login, and if neither is present no login is sent.
            String[] email_pwd_userId = WelneLorConfig.getEmailPWDUserId(WelneLorApp.getInstance());
            if (!TextUtils.isEmpty(email_pwd_userId[0]) && !TextUtils.isEmpty(email_pwd_userId[1])) {
                Debug.E("ICGInfoAct", "正常登录:  ");
                sendData(UserCmd.login(email_pwd_userId[0], email_pwd_userId[1]));
            } else if (!TextUtils.isEmpty(email_pwd_userId[2])) {
                Debug.E("ICGInfoAct", "第三方登录:  ");
                sendData(UserCmd.loginThird(email_pwd_userId[2]));
            }
            startAct(MainAct.class);
            finish();
        }
    };


    @Override
    public void feedBack() {
        // Acts only while waitRestart is set, i.e. after updateSuccessWait. Removing all callbacks
        // cancels the 15-second timeout, and runnable1 then finishes the screen after one second.
        if (waitRestart) {
            handler.removeCallbacksAndMessages(null);
            isUpdating = false;
            if (mProgress.isShowing()) {
                mProgress.dismiss();
            }
            sendData(LogCmd.log(icgInfo.getICG_Address(),PersonInfo.UID,getString(R.string.success_light_restart),ICGUpdateAct.this));
            handler.postDelayed(runnable1, 1000);
        }
    }

    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            showToast(R.string.success_update);
            String[] email_pwd_userId = WelneLorConfig.getEmailPWDUserId(WelneLorApp.getInstance());
            if (!TextUtils.isEmpty(email_pwd_userId[0]) && !TextUtils.isEmpty(email_pwd_userId[1])) {
                Debug.E("ICGInfoAct", "正常登录:  ");
                sendData(UserCmd.login(email_pwd_userId[0], email_pwd_userId[1]));
            } else if (!TextUtils.isEmpty(email_pwd_userId[2])) {
                Debug.E("ICGInfoAct", "第三方登录:  ");
                sendData(UserCmd.loginThird(email_pwd_userId[2]));
            }
            startAct(MainAct.class);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        icgUpdatePresenter.dispose();
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnable1);
        if (register) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Clears isUpdating, closes the dialog, removes the enqueued download and cancels the device
     * transfer task if one was created.
     */
    private void stopUpdate() {
        isUpdating = false;
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // downloadManager stays null until downloadBin runs, so any exception from removing a
        // download that never started is swallowed.
        try {
            downloadManager.remove(download_id);
        } catch (Exception e) {

        }
        if (updateICGTask != null) {
            updateICGTask.cancel();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground drops the pending restart handlers and cancels a running update,
        // so it never continues in the background.
        handler.removeCallbacksAndMessages(null);
        if (isUpdating) {
            stopUpdate();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // 103 is the request code passed by prepareUpdate, and 0 is
            // PackageManager.PERMISSION_GRANTED. A grant re-enters prepareUpdate, while a denial
            // ends the update as failed.
            case 103:
                if (grantResults[0] == 0) {
                    prepareUpdate();
                } else {
                    updateFail();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void prepareUpdate() {
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // A fresh dialog replaces the previous one, which updatePre may have nulled or switched to
        // horizontal style in an earlier run.
        mProgress = new ProgressDialog(this);
        showProgress(getString(R.string.downloading_bin));
        if (Build.VERSION.SDK_INT >= 16 && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 103);
        } else {
            // Re-checked because this path is also reached from the permission result, after the
            // update may have been stopped.
            if (isUpdating) {
                // For a type DL-3X and new version 2.0 this gives DL-3X-2.0, used both for the
                // local file and the download URL.
                String name = thisUpdataEntry.getLighttype() + "-" + thisUpdataEntry.getNewversion();
                Debug.E("up", "bin name :" + name);
                getBin(name);
            }
        }
    }

    private void getBin(String name) {
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/led/" + name + ".bin");
            // A stale file with the same name is deleted first so the new download can write to
            // the same path; both branches then download.
            if (file.exists()) {
                file.delete();
                downloadBin(name);
            } else {
                downloadBin(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateFail();
        }
    }

    private void downloadBin(String name) {
        if (isUpdating) {
            // The URL ends in the same name as the local file, so DL-3X-2.0 is fetched into
            // <external storage>/led/DL-3X-2.0.bin.
            download_bin_url = "http://firmware.example/ftp/device/" + name + ".bin";
            Debug.E("up", "url :" + download_bin_url);
            try {
                DownloadManager.Request r = new DownloadManager.Request(Uri.parse(download_bin_url));
                r.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/led/" + name + ".bin")));
                downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                // The returned id is what the receiver and checkDownloadStatus match against.
                download_id = downloadManager.enqueue(r);
                IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                registerReceiver(broadcastReceiver, filter);
                register = true;
                sendData(LogCmd.log(icgInfo.getICG_Address(),PersonInfo.UID,download_bin_url+getString(R.string.start_download_bin),this));
            } catch (Exception e) {
                e.printStackTrace();
                // The exception message is added to the failure log before the update is ended.
                sendData(LogCmd.log(icgInfo.getICG_Address(),PersonInfo.UID,download_bin_url+getString(R.string.error_download_bin_fail)+e.getMessage(),this));
                updateFail();
            }

        }
    }

    /**
     * Looks up the stored download id. Success hands the file to ReadBinTask and failure ends the
     * update, while any other status is left alone.
     */
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(download_id);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL://完成
                    sendData(LogCmd.log(icgInfo.getICG_Address(),PersonInfo.UID,download_bin_url+getString(R.string.success_download_bin),this));
                    // ReadBinTask gets the entry, the current isUpdating value and this activity
                    // as IReadBin, and answers through the log callbacks and readComplete.
                    new ReadBinTask(thisUpdataEntry, isUpdating, this, icgInfo.getICG_Address()).readBin();
                    break;
                case DownloadManager.STATUS_FAILED://失败
                    sendData(LogCmd.log(icgInfo.getICG_Address(),PersonInfo.UID,download_bin_url+getString(R.string.error_download_bin_fail),this));
                    updateFail();
                    break;
            }
        }
        c.close();
    }


    @Override
    public void logCheckSuccess(int crcValue, String address, String uid, String content) {
        Debug.E("ICGUpdateAct","crc "+crcValue);
        sendData(LogCmd.log(address,uid,content,this));
    }

    @Override
    public void logCheckFailure(String address, String uid, String content) {
        sendData(LogCmd.log(address,uid,content,this));
    }

    @Override
    public void readComplete(int size, List<byte[]> all, int crcValue) {
        // Stored so updatePre can use it as the progress dialog's maximum.
        this.size = size;
       // Kept in a field so stopUpdate can cancel the transfer.
       updateICGTask = new UpdateICGTask(this, icgInfo.getLightip(), icgInfo.getICG_Address(), all, crcValue);
       updateICGTask.update();
    }

    UpdateICGTask updateICGTask;

    @Override
    public void updateFail() {
        // Clears both flags, so the button can start a fresh attempt and a late restart report is
        // ignored.
        isUpdating = false;
        waitRestart = false;
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        showToast(R.string.error_update_fail);
    }

    @Override
    public void updatePre() {
        if(mProgress.isShowing()){
            mProgress.dismiss();
        }
        // The dialog is rebuilt only when size is known, which is why progress checks for null.
        mProgress = null;
        if (size != -1) {
            mProgress = new ProgressDialog(ICGUpdateAct.this);
            mProgress.setCancelable(false);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setTitle(getString(R.string.updating_light));
            mProgress.setMax(size);
            mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgress.setProgress(0);
            mProgress.show();
        }
    }

    @Override
    public void logUpdatePre(String address, String uid, String content) {
        sendData(LogCmd.log(address,uid,content,this));
    }

    @Override
    public void logUpdatePreFail(String address, String uid, String content) {
        sendData(LogCmd.log(address,uid,content,this));
    }

    @Override
    public void uploadFail() {
        updateFail();
    }

    @Override
    public void logUploadSuccessRestart(String address, String uid, String content) {
        sendData(LogCmd.log(address,uid,content,this));
    }

    @Override
    public void logUploadingFail(String address, String uid, String content) {
        sendData(LogCmd.log(address,uid,content,this));
    }

    @Override
    public void logError(String address, String uid, String content) {
        sendData(LogCmd.log(address,uid,content,this));
    }

    @Override
    public void progress(int progress) {
        // The dialog's maximum is size, so the bar fills as the reported progress approaches it.
        if (mProgress != null) {
            mProgress.setProgress(progress);
        }
    }

    @Override
    public void updateSuccessWait() {
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress = new ProgressDialog(ICGUpdateAct.this);
        showProgress(getString(R.string.restarting_after_upadted));
        waitRestart = true;
        // The lamp object and the on-screen label take the new version before the restart is
        // confirmed.
        icgInfo.setLightversion(thisUpdataEntry.getNewversion());
        icg_current_version.setText(thisUpdataEntry.getNewversion());
        handler.postDelayed(runnable, 15000);
    }
}
