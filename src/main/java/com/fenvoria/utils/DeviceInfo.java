/*
 * Reads device facts on demand from Build, the default Locale, the file system and system services
 * reached through the application context. Flags are the strings "1" or "0", and memory sizes are
 * byte counts written as decimal text. The telephony and Wi-Fi readers turn any RuntimeException,
 * such as a SecurityException from a missing permission, into "" or "0" instead of throwing.
 */
package com.fenvoria.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Locale;

/**
 * Facts about the device that the SDK server is told. Values that cannot be read are "".
 */
public class DeviceInfo {
    /**
     * The fixed paths getIsRoot checks; one existing file is enough.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"
    };

    private final Context context;

    private DeviceInfo(Context context) {
        // Keeping only the application context means an activity that passed itself in is not
        // held.
        this.context = context.getApplicationContext();
    }

    /**
     * A new instance each time: it holds only the context, which must be the current one.
     */
    public static DeviceInfo getInstance(Context context) {
        return new DeviceInfo(context);
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public String getIsMobile() {
        try {
            // PHONE_TYPE_NONE gives "0"; any other type, such as GSM, gives "1".
            return telephony().getPhoneType() != TelephonyManager.PHONE_TYPE_NONE ? "1" : "0";
        } catch (RuntimeException e) {
            return "0";
        }
    }

    public String getImei() {
        try {
            // A null id becomes ""; a refused permission throws a SecurityException, which also
            // gives "".
            return orEmpty(telephony().getDeviceId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public String getImsi() {
        try {
            return orEmpty(telephony().getSubscriberId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public String getWifiMac() {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // If the service or its connection info is null, the resulting NullPointerException is
            // caught as well and "" comes back.
            return orEmpty(wifi.getConnectionInfo().getMacAddress());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public String getIsRoot() {
        // Stops at the first path that exists; a device where none of them exist reads as "0".
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return "1";
            }
        }
        return "0";
    }

    public String getAvailMem() {
        // Each call queries ActivityManager again, so the byte count reflects the moment of the
        // call.
        return String.valueOf(memoryInfo().availMem);
    }

    public String getTotalMem() {
        return String.valueOf(memoryInfo().totalMem);
    }

    public String getCpuType() {
        return Build.HARDWARE;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private ActivityManager.MemoryInfo memoryInfo() {
        // getMemoryInfo fills the object it is given rather than returning one, so a fresh object
        // is made each call.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
