/*
 * Application class that keeps a static reference to itself and holds process-wide state in
 * memory: a default light address, a list of control ids, and two maps from scene id to scene name
 * and to room id. On creation it configures crash reporting, and MultiDex is installed when the
 * base context is attached.
 */
package com.welnelor.led.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.welnelor.led.utils.PackageUtils;
import com.mob.MobApplication;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelneLorApp extends MobApplication {
    private  StringBuilder default_light_address=new StringBuilder();
    private String packageName;
    /**
     * Assigned in onCreate, so getInstance returns null before that.
     */
    private static WelneLorApp instance;

    private List<String> controlId=new ArrayList<>();
    private Map<String, String> ICGName=new HashMap<>();//场景名字集合
    private Map<String, Integer> ICGRoom = new HashMap<>();//场景房间id集合

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        packageName = getPackageName();
        String processName = PackageUtils.getProcessName();

        initOther(packageName, this, processName);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void initOther(String packageName, Context context, String processName) {

        //上报信息配置
           CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
           // Reports are uploaded only from the main process, the one named like the package; a
           // null process name also counts as main.
           strategy.setUploadProcess(processName == null || processName.equals(packageName));
           CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    public static WelneLorApp getInstance() {
        return instance;
    }

    public String getDefault_light_address() {
        return default_light_address.toString();
    }

    public void setDefault_light_address(String default_light_address) {
        // Replaces the builder instead of appending, so the stored address is exactly the last
        // value set.
        this.default_light_address = new  StringBuilder();
        this.default_light_address.append(default_light_address);
    }

    public void setControlId(List<String> controlId) {
        // Keeps the caller's list itself, so later changes the caller makes to it show through
        // getControlId.
        this.controlId = controlId;
    }

    public List<String> getControlId() {
        return controlId;
    }

    /**
     * 获取ID和名字的集合
     */
    public Map<String, String> getICGName() {
        return ICGName;
    }

    public Map<String, Integer> getICGRoom() {
        return ICGRoom;
    }

    /**
     * A repeated id overwrites the previous name; setICGRoom behaves the same way for room ids.
     */
    public void setICGName(String id,String name) {
        this.ICGName.put(id,name);
    }

    public void setICGRoom(String id,int roomId) {
        this.ICGRoom.put(id,roomId);

    }
}
