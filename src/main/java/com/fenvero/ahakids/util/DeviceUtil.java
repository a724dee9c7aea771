package com.fenvero.ahakids.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class DeviceUtil {

    public static String getDevice() {
        return Build.MODEL;
    }

    /**
     * The device id where the platform gives it. Since SDK 29 it is refused to apps, and then, or
     * without the permission, this returns an empty string.
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                imei = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            LogUtil.logError("", e);
        }
        return imei == null ? "" : imei;
    }
}
