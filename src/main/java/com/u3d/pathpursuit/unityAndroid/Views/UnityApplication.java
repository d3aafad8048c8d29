/*
 * Reads the device's OAID once, when the application process starts, and exposes the outcome
 * through static getters. Until onCreate has run, those getters return false and null.
 */
package com.u3d.pathpursuit.unityAndroid.Views;

import android.app.Application;

import com.bun.miitmdid.core.MdidSdk;

public class UnityApplication extends Application {
    private static boolean isSupportOaid;
    private static String oaid;
    private static String errorCode;

    @Override
    public void onCreate() {
        super.onCreate();
        // Asks the OAID SDK once at start and keeps its answer.
        MdidSdk mdidSdk = new MdidSdk();
        int code = mdidSdk.InitSdk(this);
        // Any result other than INIT_INFO_RESULT_OK counts as unsupported, and only then is
        // errorCode set, so one run fills oaid or errorCode but not both.
        isSupportOaid = code == MdidSdk.INIT_INFO_RESULT_OK;
        if (isSupportOaid) {
            oaid = mdidSdk.getOAID();
        } else {
            errorCode = String.valueOf(code);
        }
    }

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getErrorCode() {
        return errorCode;
    }
}
