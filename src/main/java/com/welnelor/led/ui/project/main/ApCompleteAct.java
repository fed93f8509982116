/*
 * Runs the last stage of pairing a light through its own Wi-Fi network. While the phone is on the
 * light's network, it broadcasts a UDP packet that carries the home Wi-Fi credentials, the server
 * address and the user id. It then waits for a reply that holds an acknowledgement and the light's
 * MAC. After an acknowledged reply the phone drops the light's network and rejoins the home one,
 * and the presenter polls the server until a light with that MAC appears. A one-second timer
 * started in onResume drives the broadcasts, the polling and the progress ring; sourceMac and
 * apFinished carry the state between these stages.
 */
package com.welnelor.led.ui.project.main;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.bean.project.icg.HomeICGBean;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.data.icg.HomeICGData;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.icg.interfaces.QueryICGsDetailBaseView;
import com.welnelor.led.mvp.http.icg.presenter.QueryICGsDetailPresenterImpl;
import com.welnelor.led.net.http.RetrofitUtils;
import com.welnelor.led.net.socket.SocketManager;
import com.welnelor.led.protocol.C2PProtocol;
import com.welnelor.led.protocol.project.CheckParse;
import com.welnelor.led.ui.customview.view.CircularTextProgressView;
import com.welnelor.led.ui.fragment.ap.ApFailFragment;
import com.welnelor.led.ui.fragment.ap.ApSuccessFragment;
import com.welnelor.led.utils.NetUtils;
import com.welnelor.led.utils.ParseUtils;
import com.welnelor.led.utils.RxTimerUtil;
import com.google.gson.Gson;
import com.isupatches.wisefy.WiseFy;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Of the presenter and view callbacks it implements, only foundNewLight does any work; the others
 * are left empty.
 */
public class ApCompleteAct extends BaseAct implements QueryICGsDetailBaseView, View.OnClickListener {
    QueryICGsDetailPresenterImpl presenter;
    private WiseFy wisefy;
    private String ssid, password;
    /**
     * SSID the phone was on when act() ran, with quotes stripped; it is removed from the phone's
     * networks once the light acknowledges.
     */
    private String currentSSid;

    /**
     * 发送数据所用
     */
    private InetAddress address = null;
    private DatagramPacket send_packet = null;
    /**
     * Static, so it is shared by every instance; createUDPParams replaces the 1024-byte
     * placeholder with the encoded request before any send.
     */
    private static byte buffer[] = new byte[1024];

    /**
     * Stays null until a reply carries the acknowledgement; foundNewLight compares it with the
     * lower-cased server id, so a match needs bytesToHex to yield the same lower-case text.
     */
    private String sourceMac = null;

    /**
     * Set by setApFail and setApSuccess, so that a later onResume does not restart the timer over
     * the result fragment.
     */
    private boolean apFinished = false;

    /**
     * 配置完成后 进度条
     */
    CircularTextProgressView rateTextCircularProgressView;
    /**
     * Latest back-confirmation dialog, kept so the success path can close it.
     */
    AlertDialog dialog;

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header2;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_ap_complete;
    }

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    @Override
    public void act() {
        // WiseFy must exist before the next line, because getActSSID reads the current network
        // through it.
        wisefy = new WiseFy.brains(this).logging(true).getSmarts();
        currentSSid = getActSSID().replace("\"", "");

        findViewById(R.id.header_back).setOnClickListener(this);

        // Needs launching extras that hold "ssid" and "pwd"; getExtras() returning null would
        // throw here.
        createUDPParams();
        presenter = new QueryICGsDetailPresenterImpl(this);
        presenter.attachIBaseView(this);

        rateTextCircularProgressView = findViewById(R.id.progress);
        rateTextCircularProgressView.setMax(100);
        rateTextCircularProgressView.setProgress(0);
        rateTextCircularProgressView.setTextColor(Color.WHITE);
        rateTextCircularProgressView.getCircularProgressView().setCircleWidth(20);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (apFinished) {
            return;
        }
        // The tick number starts at 0 and rises by one per second; the ring shows the tick itself,
        // so progress is roughly elapsed seconds. Pausing cancels the timer, and the next resume
        // starts again from tick 0.
        RxTimerUtil.interval(0, 1, TimeUnit.SECONDS, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                // Tick 101 is the first past 100, so failure comes after about 101 seconds without
                // a matching light.
                if (number > 100) {
                    RxTimerUtil.cancelInterval();
                    rateTextCircularProgressView.setProgress(100);
                    setApFail();
                } else {
                    rateTextCircularProgressView.setProgress(Integer.parseInt(String.valueOf(number)));
                }

                /**
                 *  未获取到设备Mac时  不停去获取
                 */
                if (getActSSID().contains("WELNELOR-light") && sourceMac == null && number % 2 != 1) {
                    UDP_SEND();
                }


                // Odd ticks poll the server once the MAC is known and a network is up; the results
                // come back through foundNewLight. Alternating with the even-tick broadcasts
                // spaces the two out.
                if (NetUtils.isNetworkConnected(ApCompleteAct.this) && (sourceMac != null) && number % 2 != 0) {
                    presenter.request();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops both the pairing timer and the completion animation, which share the same interval
        // slot.
        RxTimerUtil.cancelInterval();
    }

    /**
     * Gson names the JSON keys after these fields, so renaming them changes the payload the light
     * receives.
     */
    private class ApParams {
        String SSID;
        String PASSWORD;
        String SRV_IP;
        String USER_ID;

        public String getSSID() {
            return SSID;
        }

        public void setSSID(String SSID) {
            this.SSID = SSID;
        }

        public String getPASSWORD() {
            return PASSWORD;
        }

        public void setPASSWORD(String PASSWORD) {
            this.PASSWORD = PASSWORD;
        }

        public String getSRV_IP() {
            return SRV_IP;
        }

        public void setSRV_IP(String SRV_IP) {
            this.SRV_IP = SRV_IP;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }
    }

    private void createUDPParams() {
        ssid = getIntent().getExtras().getString("ssid");
        password = getIntent().getExtras().getString("pwd");
        String defaultSocketAddress = getString(R.string.defaultSocketAddress);

        String USER_ID = PersonInfo.UID;
        // Control word sent as the ASCII bytes of the four-character string.
        byte ctrlWord[] = "5036".getBytes();
        ApParams apParams = new ApParams();
        apParams.setSSID(ssid);
        apParams.setPASSWORD(password);
        apParams.setSRV_IP(defaultSocketAddress);
        apParams.setUSER_ID(USER_ID);
        // Yields JSON such as {"SSID":"home","PASSWORD":"pw","SRV_IP":"...","USER_ID":"..."}; Gson
        // leaves out null fields by default.
        byte jsonObj[] = new Gson().toJson(apParams).getBytes();
        // Frames the control word and JSON with a four-byte little-endian zero into the packet
        // that UDP_SEND broadcasts.
        buffer = C2PProtocol.getLightByteWithText(ctrlWord, jsonObj,
                ParseUtils.little_intToByte(0, 4));
    }

    /**
     * 必须在线程里进行
     */
    private void UDP_SEND() {
        // Networking may not run on the main thread, so each call gets a fresh single-thread
        // executor, which is shut down in finally.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                DatagramSocket s = null;
                try {
                    s = new DatagramSocket();
                    s.setBroadcast(true);
                    // Sends to the configured host if there is one, otherwise to the fixed
                    // broadcast address; the light is addressed on port 20000.
                    address = InetAddress.getByName(RetrofitUtils.getHostSetting() != null ? RetrofitUtils.getHostSetting() : "10.10.10.255");
                    send_packet = new DatagramPacket(buffer, buffer.length, address, 20000);
                    Debug.E("initIcg", "sendUdpData");
                    s.send(send_packet);
                    // The timeout is set before receive, so a silent light gives a
                    // SocketTimeoutException (an IOException) after 3 s, caught below; the next
                    // even tick tries again.
                    s.setSoTimeout(3000);
                    byte[] receive_buffer = new byte[1024];
                    DatagramPacket receive_packet = new DatagramPacket(receive_buffer, receive_buffer.length);
                    s.receive(receive_packet);
                    Debug.E("initIcg", receive_packet.getAddress().toString());
                    // checkApText splits the reply; element 1 holds the acknowledgement bytes and
                    // element 2 the MAC bytes. Only an acknowledgement reading exactly "Y" is
                    // accepted.
                    Object[] uds = CheckParse.checkApText(receive_packet.getData());
                    byte[] apOK = (byte[]) uds[1];
                    byte[] macDec = (byte[]) uds[2];
                    String apYes = new String(apOK);
                    String mac = CheckParse.bytesToHex(macDec);
                    if (apYes.equals("Y")) {
                        sourceMac = mac;
                        Debug.E("initIcg", sourceMac);
                        // The network switch is handed to the handler, which was created with the
                        // activity on the main thread, so it runs there and not on the executor
                        // thread.
                        receiveHandler.sendEmptyMessage(1);
                    }
                    executorService.shutdown();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (s != null) {
                        s.close();
                    }
                    executorService.shutdown();
                }
            }
        });
    }

    private ReceiveHandler receiveHandler = new ReceiveHandler();

    /**
     * Any message, whatever its what value, triggers the switch back to the home network.
     */
    class ReceiveHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Forgets the light's network first so the phone does not rejoin it, then connects to
            // the home SSID with a 1000 ms timeout; the result is only logged.
            wisefy.removeNetwork(currentSSid);
            Debug.E("Connect", wisefy.connectToNetwork(ssid, 1000) + "");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxTimerUtil.cancelInterval();
        // Releases WiseFy's resources when the screen goes away.
        wisefy.dump();
    }

    @Override
    public void initICGSDetail(List<HomeICGBean> model) {
    }

    /**
     * Lists that arrive before the MAC is known are ignored. Otherwise the first entry whose
     * lower-cased id equals sourceMac and whose switch state is not "-1" stops the timer,
     * reconnects the shared socket and starts the completion animation.
     */
    @Override
    public void foundNewLight(List<HomeICGData> homeICGData) {
        if (sourceMac != null) {
            for (int i = 0; i < homeICGData.size(); i++) {
                Debug.E("foundNewLight", homeICGData.get(i).getIcgid() + homeICGData.get(i).getIsSwitch());
                if (homeICGData.get(i).getIcgid().toLowerCase().equals(sourceMac) && !homeICGData.get(i).getIsSwitch().equals("-1")) {
                    RxTimerUtil.cancelInterval();
                    /**
                     * 重新连接到原来的socket
                     */
                    SocketManager.newInstance().reconnect();
                    completeProgress(homeICGData.get(i));
                    return;
                }
            }
        }
    }


    private void completeProgress(final HomeICGData model) {
        // Splits the remaining progress into about ten steps. From 40: (100-40)/10 = 6, so the
        // ring goes 46, 52 ... 100 at 100 ms each. From 95: 5/10 = 0, and Math.max below turns
        // this into steps of 1.
        int averageAddValue = (100 - rateTextCircularProgressView.getCircularProgressView().getProgress()) / 10;
        RxTimerUtil.interval(0, 100, TimeUnit.MILLISECONDS, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                // Success is shown only when the ring reads exactly 100; until then each tick adds
                // one step.
                if (rateTextCircularProgressView.getCircularProgressView().getProgress() == 100) {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    // Once the light is added the back arrow is hidden, so the header offers no
                    // way back.
                    findViewById(R.id.header_back).setVisibility(View.GONE);
                    setApSuccess(model);
                    RxTimerUtil.cancelInterval();
                } else {
                    rateTextCircularProgressView.setProgress(rateTextCircularProgressView.getCircularProgressView().getProgress() + Math.max(averageAddValue, 1));
                }

            }
        });
    }

    private void setApFail() {
        apFinished = true;
        rateTextCircularProgressView.setVisibility(View.GONE);
        findViewById(R.id.adding_light_text).setVisibility(View.GONE);
        ApFailFragment fragment = new ApFailFragment();
        // commitAllowingStateLoss lets the fragment be added even if the activity's state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main, fragment, "fail").commitAllowingStateLoss();
    }

    private void setApSuccess(HomeICGData model) {
        apFinished = true;
        rateTextCircularProgressView.setVisibility(View.GONE);
        findViewById(R.id.adding_light_text).setVisibility(View.GONE);
        ApSuccessFragment fragment = new ApSuccessFragment();
        Bundle bundle = new Bundle();
        // The success fragment receives the light's id, its name and position 2.
        bundle.putString("address", model.getIcgid());
        bundle.putString("name", model.getName());
        bundle.putInt("position", 2);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main, fragment, "success").commitAllowingStateLoss();
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                showTip();
                break;
            default:
                break;
        }
    }

    /**
     * The back key goes through the same confirmation as the header arrow instead of closing the
     * screen at once.
     */
    @Override
    public void onBackPressed() {
        showTip();
    }

    /**
     * The positive button closes the screen and the negative one only closes the dialog; the
     * dialog is stored so completeProgress can dismiss it.
     */
    private void showTip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.ap_confirm_back));
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Returns the current SSID. If the platform reports "<unknown ssid>", it tries the Wi-Fi
     * NetworkInfo extra info and then the saved configuration with the same network id, stripping
     * the quotes. When the first lookup already succeeds, the SSID is returned with its quotes, so
     * callers strip them or use contains.
     */
    private String getActSSID() {
        String currentSSid = wisefy.getCurrentNetwork().getSSID();
        if (currentSSid.replace("\"", "").equals("<unknown ssid>")) {
            WifiInfo wifiInfo = wisefy.getCurrentNetwork();
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            try {
                // Counts as connected only if a Wi-Fi NetworkInfo exists and reports connected.
                final NetworkInfo.State state = (wifi != null && wifi.isConnected()) ? NetworkInfo.State.CONNECTED : null;
                if ((state != null && state == NetworkInfo.State.CONNECTED)
                        && wifiInfo.getSSID().replace("\"", "").equals("<unknown ssid>")) {
                    // Extra info often holds the quoted SSID; when it is null, the saved
                    // configurations are searched instead.
                    currentSSid = wifi.getExtraInfo();
                    if (currentSSid == null) {
                        final int networkId = wifiInfo.getNetworkId();
                        for (final WifiConfiguration wificonfig : wisefy.getSavedNetworks()) {
                            if (wificonfig.networkId == networkId) {
                                currentSSid = wificonfig.SSID;
                                break;
                            }
                        }
                        // Drops the first and last characters, the quotes of a saved SSID. If no
                        // saved configuration matched, currentSSid is still null here, and the
                        // resulting exception gives "<unknown ssid>" in the catch.
                        currentSSid = currentSSid.substring(1, currentSSid.length() - 1);
                    } else {
                        if (currentSSid.startsWith("\"")) {
                            currentSSid = currentSSid.substring(1, currentSSid.length());
                        }
                        if (currentSSid.endsWith("\"")) {
                            currentSSid = currentSSid.substring(0, currentSSid.length() - 1);
                        }
                    }
                } else {
                    currentSSid = wifiInfo.getSSID().replace("\"", "");
                }
            } catch (Exception e) {
                // Any failure during the fallback lookups reports the SSID as unknown rather than
                // throwing.
                currentSSid = "<unknown ssid>";
            }
        }
        return currentSSid;
    }


}
