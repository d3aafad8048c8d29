package com.u3d.pathpursuit.unityAndroid.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.u3d.pathpursuit.unityAndroid.Views.UnityApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts for the ad request body and the ad layouts. Values that need a permission the app
 * lacks come back empty.
 */
public class Device {

    /**
     * The width in pixels of the app's display area.
     */
    public static int GetScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height in pixels of the app's display area.
     */
    public static int GetScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The width in pixels of the whole screen, system bars included.
     */
    public static int getPingMuWidthSize(Activity activity) {
        return realMetrics(activity).widthPixels;
    }

    /**
     * The height in pixels of the whole screen, system bars included.
     */
    public static int getPingMuHeightSize(Activity activity) {
        return realMetrics(activity).heightPixels;
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    /**
     * The screen density, e.g. 3.0 on a 480 dpi screen.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The banner height in pixels that keeps the 660 x 100 banner slot's shape across the
     * screen width.
     */
    public static int BannerHeight(Context context) {
        return GetScreenWidth(context) * 100 / 660;
    }

    /**
     * The device brand.
     */
    public static String PinPai() {
        return Build.BRAND;
    }

    /**
     * The device model.
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * The app's package name.
     */
    public static String getPkgName(Context context) {
        return context.getPackageName();
    }

    /**
     * IMEI; empty without READ_PHONE_STATE, and always from Android 10 on.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The SIM's IMSI; empty without READ_PHONE_STATE or without a SIM.
     */
    public static String getIMsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The MAC address of wlan0 as "aa:bb:cc:dd:ee:ff"; empty when there is none.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The operator: the SIM's MCC+MNC, e.g. "46000"; empty without a SIM.
     */
    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /**
     * The device's first IPv4 address that is not a loopback one; empty when offline.
     */
    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The network state: -1 no network, 0 mobile data, 1 wifi (or any other connected network).
     * -1 also without ACCESS_NETWORK_STATE.
     */
    public static int getNetWorkState(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return -1;
            }
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? 0 : 1;
        } catch (SecurityException e) {
            return -1;
        }
    }

    /**
     * Reads the OAID: the one kept in SharedPreferences "AD" key "oaid" (VideoPreLoad reads it
     * there). When none is kept yet it comes from the OAID SDK, and is kept when the device
     * supports OAID; otherwise the SDK's error code is returned, as DevicesUtil.getOaid gives it.
     */
    public static String ReadOaid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AD", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", "");
        if (Util.isEmpty(oaid)) {
            oaid = DevicesUtil.getOaid();
            if (UnityApplication.isSupportOaid() && !Util.isEmpty(oaid)) {
                sp.edit().putString("oaid", oaid).apply();
            }
        }
        return oaid;
    }
}
