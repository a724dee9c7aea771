/*
 * Android application class that stores itself in a static field, records the screen size, and
 * only in the main process sets the API host and starts the crash-report, analytics, tracking and
 * share SDKs. Version name and code are read from the PackageManager on first request and cached
 * in fields. Configuration must come before the SDKs, because the tracking server URL is built
 * from the host that Config sets.
 */
package com.fenvero.ahakids.framework;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bugtags.library.Bugtags;
import com.mob.MobSDK;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.commonsdk.UMConfigure;
import com.fenvero.ahakids.R;
import com.fenvero.ahakids.base.Constants;
import com.fenvero.ahakids.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {


    /**
     * Set at the start of onCreate, so getInstance returns null for any code that runs before
     * that.
     */
    private static App instance;


    /**
     * Pixel sizes read once in onCreate; 0 means not yet read, and getScreenSize only fills a
     * value that is 0 or below.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;


    private String appVersionName;
    /**
     * -1 marks the code as not yet read, so a failed lookup is tried again on the next call.
     */
    private int appVersionCode = -1;


    public static App getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any init call so that code run during SDK setup can already reach the
        // application through getInstance.
        instance = this;

        getScreenSize();

        // onCreate runs once in every process the app starts, so the SDKs are set up only where
        // shouldInit finds the main process.
        if (shouldInit()) {
            // Must run before initSensorsData, which appends its path to the host set here.
            Config.initEnvironment();

            initBugtags();
            initUmengAnalytics();
            initLeakcanary();
            initSensorsData();
            initShareSDK();
        }
    }


    /**
     * 是否主进程
     */
    private boolean shouldInit() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = Process.myPid();
        // The main process is the one whose name equals the package name; a match needs both this
        // pid and that name, and no match returns false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 内测异常初始化
     */
    private void initBugtags() {
        // 0：不使用任何呼出方式
        Bugtags.start(getString(R.string.bugtags_app_key), this, 0);
    }


    /**
     * Umeng 埋点统计，初始化
     */
    private void initUmengAnalytics() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
    }


    private void initLeakcanary() {
    }


    /**
     * 神策数据
     */
    private void initSensorsData() {
        final   SensorsDataAPI.DebugMode SA_DEBUG_MODE;

        // Production turns tracking debug off; every other environment uses DEBUG_ONLY.
        if (Environment.isProduct()) {
            SA_DEBUG_MODE = SensorsDataAPI.DebugMode.DEBUG_OFF;
        } else {
            SA_DEBUG_MODE = SensorsDataAPI.DebugMode.DEBUG_ONLY;
        }

        // Any exception in tracking setup is logged and swallowed, so the share SDK after it still
        // starts.
        try {

            final List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);

            // Host from Config.initEnvironment plus the tracking path.
            final String SA_SERVER_URL = Constants.Host.HOST_HTTP + Constants.Host.SENSORS_DATA_SERVER_URL;

            final SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance(this, SA_SERVER_URL, SA_DEBUG_MODE);
            // Only these four event types are tracked automatically.
            sensorsDataAPI.enableAutoTrack(eventTypeList);
        }catch (Exception e){
            LogUtil.logError("", e);
        }


    }


    /**
     * 分享
     */
    private void initShareSDK(){
        MobSDK.init(this);
    }


    /**
     * 获取屏幕尺寸
     */
    private void getScreenSize() {
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Both fields start at 0, so the first call sets both from the display metrics.
        if (screenWidth <= 0) {
            screenWidth = displayMetrics.widthPixels;
        }
        if (screenHeight <= 0) {
            screenHeight = displayMetrics.heightPixels;
        }
    }


    /**
     * 获取应用版本名
     */
    public String getAppVersionName() {
        // An empty or null cached name triggers a lookup; if the package is not found, the cached
        // value stays as it was.
        if (TextUtils.isEmpty(appVersionName)) {
            try {
                appVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.logError("", e);
            }
        }
        return appVersionName;
    }


    /**
     * 获取应用版本名，去掉后缀
     */
    public String getAppVersionNameNoSuffix() {
        String versionName = getAppVersionName();

        // Cuts at the first underscore, so "2.3.1_beta" becomes "2.3.1"; a name without one is
        // returned unchanged.
        if (versionName.contains("_")) {
            versionName = versionName.substring(0, versionName.indexOf("_"));
        }
        return versionName;
    }


    /**
     * 获取应用版本号
     */
    public int getAppVersionCode() {
        if (appVersionCode == -1) {
            try {
                appVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.logError("", e);
            }
        }
        return appVersionCode;
    }
}
