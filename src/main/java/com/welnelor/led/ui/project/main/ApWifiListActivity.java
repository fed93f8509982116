/*
 * Finds the lights' own Wi-Fi access points, connects the phone to the one the user taps and
 * passes the launching extras on to ApCompleteAct. act() sets up the list and requests location
 * and Wi-Fi permissions; a refusal sends the user to ApWifiSettingAct to join by hand. onResume
 * either moves on at once, when the phone is already on such a network, or starts a one-second
 * scan whose results, strongest first, replace the list. completeShown keeps a later onResume from
 * reopening the next screen.
 */
package com.welnelor.led.ui.project.main;

import android.Manifest;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.log.Debug;
import com.welnelor.led.utils.RxTimerUtil;
import com.isupatches.wisefy.WiseFy;
import com.isupatches.wisefy.callbacks.ConnectToNetworkCallbacks;
import com.isupatches.wisefy.callbacks.SearchForAccessPointsCallbacks;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ApWifiListActivity extends BaseAct implements View.OnClickListener {
    private WiseFy wisefy;
    private ListView listView;
    private TextView tipsTv;
    private CommonAdapter listAdapter;
    /**
     * Set to true whenever ApCompleteAct is started and never reset here, so later resumes fall
     * through to scanning.
     */
    private boolean completeShown;

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header2;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_ap_wifi_list;
    }

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void act() {
        wisefy = new WiseFy.brains(this).logging(true).getSmarts();

        tipsTv = findViewById(R.id.tipsTv);
        listView = findViewById(R.id.listView);

        findViewById(R.id.header_back).setOnClickListener(this);

        // Starts with no data; each scan result replaces the list through setDatas.
        listAdapter = new CommonAdapter<ScanResult>(this, null, R.layout.ap_wifi_list_item) {
            @Override
            public void convert(ViewHolder holder, final ScanResult scanResult, int position) {
                TextView ssidTv = (TextView) holder.getView(R.id.ssidTv);
                ssidTv.setText(scanResult.SSID);
                ImageView statusIv = (ImageView) holder.getView(R.id.statusIv);
                // Turns the signal level into a bar count on a three-level scale, which is used as
                // the icon drawable's level.
                int bars = wisefy.calculateBars(scanResult.level, 3);
                statusIv.getDrawable().setLevel(bars);

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipsTv.setText("正在连接设备");
                        // The light's network is added as an open network, without a password,
                        // before connecting with a 3000 ms timeout.
                        wisefy.addOpenNetwork(scanResult.SSID);
                        wisefy.connectToNetwork(scanResult.SSID, 3000, new ConnectToNetworkCallbacks() {
                            @Override
                            public void connectedToNetwork() {
                                // The callbacks may arrive off the main thread, so changes to the
                                // text view go through runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tipsTv.setText("已成功连接设备,请稍等");
                                    }
                                });

                                completeShown = true;
                                Intent intent = new Intent(ApWifiListActivity.this, ApCompleteAct.class);
                                // Passes the home Wi-Fi "ssid" and "pwd" extras on, which
                                // ApCompleteAct reads when it starts.
                                intent.putExtras(getIntent().getExtras());
                                startActivity(intent);
                            }

                            @Override
                            public void connectToNetworkWiseFyFailure(Integer wiseFyFailureReason) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tipsTv.setText("连接设备失败,请重试");
                                    }
                                });

                            }

                            @Override
                            public void failureConnectingToNetwork() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tipsTv.setText("连接设备失败,请重试");
                                    }
                                });

                            }

                            @Override
                            public void networkNotFoundToConnectTo() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tipsTv.setText("连接设备失败,请重试");
                                    }
                                });

                            }
                        });
                    }
                });
            }
        };

        listView.setAdapter(listAdapter);

        requestPermissions();

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses contains, so the quotes around the platform's SSID do not matter; a phone already
        // on a light's network skips the list.
        if (!completeShown && wisefy.getCurrentNetwork().getSSID() != null && wisefy.getCurrentNetwork().getSSID().contains("WELNELOR-light")) {
            completeShown = true;
            Intent intent = new Intent(ApWifiListActivity.this, ApCompleteAct.class);
            intent.putExtras(getIntent().getExtras());
            startActivity(intent);
        } else {
            tipsTv.setText("搜索设备中,请确保WIFI处于打开状态");
            getSearchAccessPoints();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops both kinds of timer, so the one-second scan does not keep running while the screen
        // is hidden.
        RxTimerUtil.cancelTime();
        RxTimerUtil.cancelInterval();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wisefy.dump();
    }

    private void getSearchAccessPoints() {
        // Starts a new search every second; the regex keeps only SSIDs that begin with the device
        // prefix.
        RxTimerUtil.interval(0, 1, TimeUnit.SECONDS, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                wisefy.searchForAccessPoints("^WELNELOR-light.*", true, new SearchForAccessPointsCallbacks() {
                    @Override
                    public void foundAccessPoints(final List<ScanResult> accessPoints) {
                        // Sorted before the hand-off, so the list shows the strongest signal
                        // first.
                        sortByLevel(accessPoints);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listAdapter.setDatas(accessPoints);
                            }
                        });
                    }

                    @Override
                    public void noAccessPointsFound() {

                    }

                    @Override
                    public void searchForAccessPointsWiseFyFailure(Integer wiseFyFailureReason) {

                    }
                });
            }
        });

    }

    // 根据信号强度排序
    private void sortByLevel(List<ScanResult> accessPoints) {
        Collections.sort(accessPoints, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult x, ScanResult y) {
                // Sorts by descending level in dBm; for example, -40 comes before -70.
                return y.level - x.level;
            }
        });
    }

    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission per name, so accept runs once for each. Every refused
        // one opens the manual-setup screen and finishes this one, and every granted one turns
        // Wi-Fi on if it is off.
        rxPermissions.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION,//定位权限
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (!wisefy.isWifiEnabled()) {
                                wisefy.enableWifi();
                            }
                            Debug.E("enableWifi", permission+"");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 进入获取wifi教程
                            Intent intent = new Intent(ApWifiListActivity.this, ApWifiSettingAct.class);
                            intent.putExtras(getIntent().getExtras());
                            startActivity(intent);
                            finish();
                            // Denied permission without ask never again
                            Log.d("permission", permission.name + " is denied. More info should be provided.");
                        } else {
                            // 进入获取wifi教程
                            Intent intent = new Intent(ApWifiListActivity.this, ApWifiSettingAct.class);
                            intent.putExtras(getIntent().getExtras());
                            startActivity(intent);
                            finish();
                            // Denied permission with ask never again
                            Log.d("permission", permission.name + " is denied.");
                        }

                    }
                });
    }
}
