/*
 * Runs the account screen, which shows the user's avatar, nickname and third-party binding state
 * from the static PersonInfo fields. From it the user can rename, change the avatar, unbind the
 * third-party token, open the password screen or log out. Each edit is written into PersonInfo
 * first and then sent through UpdateUserInfoPresenter. Its success callback refreshes the view and
 * logs in again through checkUpdateUserInfo, and its failure callback rolls back a pending rename.
 * A new avatar goes from camera or gallery to a 300×300 crop in cropFile, then to an FTP upload in
 * UploadHeadIconTask, whose success sets ICON_URL and starts the same update.
 */
package com.welnelor.led.ui.project.settings;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.cmd.client2server.user.UserCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.ILoginBaseView;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.ILoginOutBaseView;
import com.welnelor.led.mvp.socket.server.project.login.presenter.LoginOutPresenter;
import com.welnelor.led.mvp.socket.server.project.login.presenter.LoginPresenter;
import com.welnelor.led.mvp.socket.server.project.user.interfaces.IUpdateUserInfoBaseView;
import com.welnelor.led.mvp.socket.server.project.user.presenter.UpdateUserInfoPresenter;
import com.welnelor.led.net.http.RetrofitUtils;
import com.welnelor.led.ui.customview.dialog.ActionSheetDialog;
import com.welnelor.led.ui.project.login.ForgetPwdAct;
import com.welnelor.led.ui.project.main.MainAct;
import com.welnelor.led.utils.GlideUtils;
import com.welnelor.led.utils.PhotoUtils;
import com.welnelor.led.utils.WeakHandler;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * 功能描述: 个人主界面
 */

public class AccountManagerAct extends BaseAct implements View.OnClickListener, IUpdateUserInfoBaseView, ILoginOutBaseView, ILoginBaseView {

    private AutoLinearLayout back;
    private RelativeLayout head_layout, changepwd_layout, third_layout;
    private ImageView head_view;
    private TextView nickname_view;
    private TextView third_status_view;
    private Button logout_btn;
    private ProgressDialog mProgress;
    private UpdateUserInfoPresenter updateUserInfoPresenter;
    private LoginPresenter loginPresenter;
    private LoginOutPresenter loginOutPresenter;
    private WeakHandler waitHandler = new WeakHandler();
    /**
     * thirdToken is copied from PersonInfo once, when the activity is created, and it changes
     * afterwards only when the unbind dialog clears it.
     */
    private String iconUrl = "", nickName = "", thirdToken = PersonInfo.THIRD_TOKEN;
    /**
     * Holds the nickname from before a pending rename so updateUserInfoFail can restore it. It is
     * null when no rename is waiting for an answer.
     */
    private String confirmedNickName;
    private Uri cropImageUri;
    private Uri imageUri;
    String headpath = Environment.getExternalStorageDirectory() + "/led/";
    /**
     * The remote file name for an uploaded avatar. act() sets it once, so every upload made during
     * one visit to this screen reuses the same name.
     */
    private String headiconname = "";
    /**
     * Holds the running upload task. The task clears it on completion or cancellation.
     */
    private UploadHeadIconTask mAuthTask;

    //请求状态码
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_RESULT_REQUEST = 162;
    /**
     * Permission request codes are matched in onRequestPermissionsResult. The three codes above
     * are matched in onActivityResult.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;

    /**
     * The camera app writes the full-size photo into this file. The crop step then reads the photo
     * from it.
     */
    File cameraFile = new File(Environment.getExternalStorageDirectory(), "munin.jpg");
    /**
     * The crop step writes its output here, and this file is the one uploaded as the avatar.
     */
    private File cropFile = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");

    @Override
    public void act() {
        mProgress = new ProgressDialog(this);
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        head_layout = (RelativeLayout) findViewById(R.id.account_header);
        head_view = (ImageView) findViewById(R.id.account_head_View);
        nickname_view = (TextView) findViewById(R.id.account_nickname);
        changepwd_layout = (RelativeLayout) findViewById(R.id.account_change_pwd);
        third_layout = (RelativeLayout) findViewById(R.id.account_third);
        third_status_view = (TextView) findViewById(R.id.account_third_txt);
        logout_btn = (Button) findViewById(R.id.logout_btn);
        // Each presenter is attached to this activity before observe(), so its results arrive in
        // the view callbacks below. onDestroy disposes all three.
        loginOutPresenter = new LoginOutPresenter();
        loginOutPresenter.attachIBaseView(this);
        updateUserInfoPresenter = new UpdateUserInfoPresenter();
        updateUserInfoPresenter.attachIBaseView(this);
        loginPresenter = new LoginPresenter();
        loginPresenter.attachIBaseView(this);
        loginOutPresenter.observe();
        updateUserInfoPresenter.observe();
        loginPresenter.observe();
        back.setOnClickListener(this);
        head_layout.setOnClickListener(this);
        nickname_view.setOnClickListener(this);
        changepwd_layout.setOnClickListener(this);
        third_layout.setOnClickListener(this);
        logout_btn.setOnClickListener(this);
        nickname_view.setText(PersonInfo.NICK_NAME);
        // The name is built from UID + current milliseconds + ".png". For example, UID "42" at
        // 1234 ms gives "421234.png".
        headiconname = PersonInfo.UID + System.currentTimeMillis() + ".png";
        GlideUtils.loadImg(this, PersonInfo.ICON_URL, head_view);

        // Only a country value of "1" shows the third-party row. Any other value hides it.
        String country = WelneLorConfig.getCountry(this);
        switch (country) {
            case "1":
                third_layout.setVisibility(View.VISIBLE);
                break;
            default:
                third_layout.setVisibility(View.GONE);
                break;
        }
        // The row shows "bound" in blue when a token exists, and "unbound" in gray otherwise.
        if (thirdToken != null && !TextUtils.isEmpty(thirdToken)) {
            third_status_view.setText(R.string.binded);
            third_status_view.setTextColor(getResources().getColor(R.color.blue));
        } else {
            third_status_view.setText(R.string.unbind);
            third_status_view.setTextColor(getResources().getColor(R.color.hint_gray));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The avatar is reloaded on every resume, so an icon URL changed elsewhere, or after
        // returning from the camera or crop screens, is shown.
        GlideUtils.loadImg(this, PersonInfo.ICON_URL, head_view);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Reuses the single ProgressDialog, dismissing it first if it is showing. It is made
     * non-cancelable, so it stays until an update callback or the timeout runnable dismisses it.
     */
    private void showProgress(String message) {
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress.setMessage(message);
        mProgress.setCancelable(false);
        mProgress.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.account_header:
                showDialog();
                break;
            case R.id.account_nickname:
                showNameDialog();
                break;
            case R.id.account_change_pwd:
                Intent intent = new Intent(this, ForgetPwdAct.class);
                intent.putExtra("fromAccount", true);
                startActivity(intent);
                break;
            case R.id.account_third:
                // A tap on the third-party row does nothing while no token is bound.
                if (thirdToken != null && !TextUtils.isEmpty(thirdToken))
                    showUnBindDialog();
                break;
            case R.id.logout_btn:
                // Sends the logout command only. The result arrives in loginOutSuccess or
                // loginOutFailure.
                sendData(UserCmd.loginOut());
                break;
        }
    }

    private void showNameDialog() {
        // Opens an editable dialog prefilled with the shown nickname. Any text is accepted,
        // including an empty one.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.nick_name));
        final EditText edit = new EditText(this);
        edit.setText(nickname_view.getText().toString());
        edit.setPadding(48, 48, 48, 48);
        builder.setView(edit);
        builder.setPositiveButton(getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showProgress(getString(R.string.updating));
                        // Saves the old name before PersonInfo is overwritten. updatePersonInfo
                        // reads PersonInfo.NICK_NAME, so the new name must be stored before that
                        // call.
                        confirmedNickName = PersonInfo.NICK_NAME;
                        nickname_view.setText(edit.getText().toString());
                        nickName = edit.getText().toString();
                        PersonInfo.NICK_NAME = nickName;
                        // Starts a three-second timeout. checkUpdateUserInfo or updateUserInfoFail
                        // cancels it when the server answers.
                        waitHandler.postDelayed(runnable, 3000);
                        updatePersonInfo();
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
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

    private void showUnBindDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.is_unbind);
        builder.setPositiveButton(getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showProgress(getString(R.string.updating));
                        // The token is cleared both locally and in PersonInfo before the update is
                        // sent. checkUpdateUserInfo then takes its empty-token branch. No timeout
                        // is posted here, unlike the rename path.
                        thirdToken = PersonInfo.THIRD_TOKEN = "";
                        updatePersonInfo();
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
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

    private void outLogin() {
        // Clears the stored credentials by passing nulls, then returns to MainAct with the
        // outlogin flag and closes this screen.
        WelneLorConfig.setPWDUidUserId(this, null, null, null);
        Intent intent = new Intent(this, MainAct.class);
        intent.putExtra("outlogin", true);
        startActivity(intent);
        finish();
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSdcard() {
        // Returns true only when the state equals MEDIA_MOUNTED. Any other state, read-only mounts
        // included, counts as no card.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }

    /**
     * 拍照，应注意权限越级漏洞，故先申请并判断权限是否已获得
     */
    private void autoObtainCameraPermission() {
        // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE. If either is missing, both are
        // requested together under CAMERA_PERMISSIONS_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            //有调用相机内置APP的权限
            // Check that the SDCard is mounted
            if (hasSdcard()) {
                imageUri = Uri.fromFile(cameraFile);
                if (Build.VERSION.SDK_INT >= 24) {
                    /**将 imageUri -> contenturi**/
                    imageUri = FileProvider7.getUriForFile(AccountManagerAct.this, cameraFile);
                }
                //跳入系统相机界面并传入拍照所得照片的输出路径，返回处理结果标记
                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                // With no card mounted, the only result is a log line. The user sees nothing.
                System.out.println("设备没有SD卡");
            }
        } else {
            //没有相机及存储权限，申请此权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // The rationale case is only logged, and the request below runs either way.
                System.out.println("您已经拒绝过一次");
            }
            //直接申请上述两个权限
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    //底部弹出对话框
    public void showDialog() {
        // Shows a bottom sheet with two items: take a photo, or pick one from the gallery. Each
        // goes through its own permission check first.
        new ActionSheetDialog(this)
                .builder()
                .addSheetItem(getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                autoObtainCameraPermission();
                            }
                        })
                .addSheetItem(getString(R.string.choose_pic_from_photo_library), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                autoObtainStoragePermission();
                            }
                        }).show();
    }

    private void autoObtainStoragePermission() {
        // The gallery path needs only the storage permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //没有存储权限，去申请存储权限
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            //有存储权限，跳入文件管理器
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        }
    }

    //处理拍照与存储权限请求的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Once granted, the camera flow repeats what autoObtainCameraPermission does, and
                // an empty result array counts as a denial. Only the first result is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(cameraFile);
                        if (Build.VERSION.SDK_INT >= 24) {
                            /**将 imageUri -> contenturi**/
                            imageUri = FileProvider7.getUriForFile(AccountManagerAct.this, cameraFile);
                        }
                        //拍照界面，并输入拍照输出照片的输出路径
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
                    }
                } else {
                    System.out.println("请允许打操作SDCard");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
                } else {
                    System.out.println("请允许打操作SDCard");
                }
                break;
            default:
                // Request codes not handled here go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, such as backing out of the camera or crop
        // screen. The current avatar then stays as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    //读取路径
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(cropFile);
                        // 选择照片的时候也一样，我们也要开启裁剪界面
                        String path = PhotoUtils.getPath(this, data.getData());
                        if (path == null) {
                            showToast(R.string.error_modify_fail);
                            break;
                        }
                        Uri newUri = Uri.parse(path);
                        if (Build.VERSION.SDK_INT >= 24) {
                            /**将 imageUri -> contenturi**/
                            newUri = FileProvider7.getUriForFile(AccountManagerAct.this, new File(newUri.getPath()));
                        }
                        // Crops at a 1:1 aspect ratio into a 300×300 image written to cropFile.
                        // The result comes back as CODE_RESULT_REQUEST.
                        PhotoUtils.cropImageUri(AccountManagerAct.this, newUri, cropImageUri, 1, 1, 300, 300, CODE_RESULT_REQUEST);
                    } else {
                        System.out.println("1设备没有SD卡");
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    //进行裁剪
                    Debug.E("url", "");
                    cropImageUri = Uri.fromFile(cropFile);
                    // Crops from imageUri, the URI set when the camera was launched. Both the
                    // camera and gallery paths end in the same crop request.
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 300, 300, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    try {
                        // The task owns and closes this stream. If cropFile cannot be opened, the
                        // catch shows a failure toast and no upload starts.
                        FileInputStream is = new FileInputStream(cropFile);
                        mAuthTask = new UploadHeadIconTask(headiconname, is);
                        mAuthTask.execute();

                        showProgress(getString(R.string.updating));
                    } catch (Exception e) {
                        showToast(R.string.error_modify_fail);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void updateUserInfoSuccess() {
        // The update was accepted, so no rollback is needed anymore.
        confirmedNickName = null;
        GlideUtils.loadImg(this, PersonInfo.ICON_URL, head_view);
        checkUpdateUserInfo();
    }

    @Override
    public void updateUserInfoFail() {
        // Cancels the timeout and dismisses the progress dialog. If a rename was pending, the old
        // nickname is restored in PersonInfo, the field and the view.
        waitHandler.removeCallbacks(runnable);
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        if (confirmedNickName != null) {
            PersonInfo.NICK_NAME = nickName = confirmedNickName;
            nickname_view.setText(confirmedNickName);
            confirmedNickName = null;
        }
        showToast(R.string.error_modify_fail);
    }

    @Override
    public void updateUsetInfoData(String data) {
        // The presenter builds the payload, and this activity sends it over its own connection as
        // an update command.
        sendData(UserCmd.update(data));
    }

    @Override
    public void loginOutSuccess() {
        outLogin();
    }

    @Override
    public void loginOutFailure() {
        showToast(R.string.fail);
    }

    @Override
    public void loginSuccess() {
        // Called after the re-login that checkUpdateUserInfo starts, so the nickname reflects the
        // server's data.
        nickname_view.setText(PersonInfo.NICK_NAME);
    }

    private void updatePersonInfo() {
        // Sends the current PersonInfo nickname and icon URL, together with the stored ICG data
        // for this UID. Callers set the changed PersonInfo field before calling.
        updateUserInfoPresenter.updateUserInfo(PersonInfo.NICK_NAME, PersonInfo.ICON_URL, DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches all three presenters observed in act().
        loginOutPresenter.dispose();
        updateUserInfoPresenter.dispose();
        loginPresenter.dispose();
    }

    public void checkUpdateUserInfo() {
        // Runs after a successful update. It stops the timeout, hides the progress dialog and
        // shows the new nickname.
        waitHandler.removeCallbacks(runnable);
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        nickname_view.setText(PersonInfo.NICK_NAME);
        // With no third-party token, the row shows "unbound" and the stored user id is cleared. If
        // neither an email nor a password is stored either, the user is logged out.
        if (TextUtils.isEmpty(PersonInfo.THIRD_TOKEN)) {
            third_status_view.setText(R.string.unbind);
            third_status_view.setTextColor(getResources().getColor(R.color.hint_gray));
            WelneLorConfig.setUserId(this, null);
            String[] arr = WelneLorConfig.getEmailPWDUserId(this);
            if (TextUtils.isEmpty(arr[0]) && TextUtils.isEmpty(arr[1])) {
                outLogin();
            }
        }
        String[] arr = WelneLorConfig.getEmailPWDUserId(WelneLorApp.getInstance());
        // Logs in again with the stored entries. If the first two are both non-empty,
        // UserCmd.login uses them. Otherwise a non-empty third entry goes to loginThird. For
        // example, {"a@b","pw",""} logs in by password, and {"","","t1"} by third-party token.
        if (!TextUtils.isEmpty(arr[0]) && !TextUtils.isEmpty(arr[1])) {
            sendData(UserCmd.login(arr[0], arr[1]));
            return;
        }
        if (!TextUtils.isEmpty(arr[2]))
            sendData(UserCmd.loginThird(arr[2]));
    }

    /**
     * The remaining login and base-view callbacks are empty. This screen reacts only to
     * loginSuccess among them.
     */
    @Override
    public void loginServerError() {

    }

    @Override
    public void loginUserNoExist() {

    }

    @Override
    public void loginPWDError() {

    }

    @Override
    public void loginBind(String login_type, String accountId, String third_token) {

    }

    @Override
    public void loginUnnormal() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onSuccess(Object message) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void getLogin() {

    }

    /**
     * The timeout action dismisses the progress dialog and shows a failure toast. Unlike
     * updateUserInfoFail, it does not roll back the nickname.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mProgress.isShowing()) {
                mProgress.dismiss();
            }
            showToast(R.string.error_modify_fail);
        }
    };

    /**
     * Uploads the cropped avatar over FTP on a background thread. The params argument is unused,
     * since the data comes from the stream given to the constructor. The result is storeFile's
     * boolean, and it stays false if an exception happens before storeFile.
     */
    public class UploadHeadIconTask extends AsyncTask<byte[], Void, Boolean> {
        String filename;
        InputStream input;

        public UploadHeadIconTask(String filename, InputStream input) {
            this.filename = filename;
            this.input = input;
        }

        @Override
        protected Boolean doInBackground(byte[]... params) {

            FTPClient fclient = new FTPClient();
            boolean reply = false;
            try {
                // Connects to the host from RetrofitUtils.getHostSetting, or to a fixed fallback
                // host when that is null, on port 10033.
                fclient.connect(RetrofitUtils.getHostSetting() != null ? RetrofitUtils.getHostSetting() : "203.0.113.10", 10033);
                fclient.login("FTP_USER_PLACEHOLDER", "FTP_PASSWORD_PLACEHOLDER");
                int replyCode = fclient.getReplyCode();
                // Checks the reply code left by login and disconnects with false when it is not a
                // positive completion.
                if (!FTPReply.isPositiveCompletion(replyCode)) {
                    // 断开
                    fclient.disconnect();
                    return false;
                }
                // Binary mode keeps the PNG bytes unchanged in transfer.
                fclient.setFileType(FTP.BINARY_FILE_TYPE);
                boolean result;
                // The directory change result is only logged. The upload goes ahead even when it
                // fails.
                result = fclient.changeWorkingDirectory("/Icon/");
                Debug.E("url", "" + result);
                // Passive mode makes the client open the data connection.
                fclient.enterLocalPassiveMode();
                reply = fclient.storeFile(filename, input);
                Debug.E("url", "     " + reply);
                input.close();
                fclient.logout();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    input.close();
                } catch (IOException ioe) {
                    // do nothing
                }
                if (fclient.isConnected()) {
                    try {
                        fclient.disconnect();
                    } catch (IOException ioe) {
                        // do nothing
                    }
                }
            }
            return reply;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            Debug.E("url", "" + iconUrl);
            mAuthTask = null;
            waitHandler.postDelayed(runnable, 3000);
            if (success) {
                // On success, the public URL is the fixed icon prefix plus headiconname. It is
                // stored in PersonInfo and sent to the server through updatePersonInfo, whose
                // reply cancels the timeout.
                iconUrl = "http://led-cloud.example/ftp/Icon/" + headiconname;
                PersonInfo.ICON_URL = iconUrl;
                Debug.E("url", "" + iconUrl);

                updatePersonInfo();
            }
        }

        @Override
        protected void onCancelled() {
            // Clears the task reference when the task is cancelled.
            mAuthTask = null;
        }
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header1;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_account;
    }

    @Override
    public int setBackground() {
        return R.color.light_gray;
    }

}
