package com.u3d.pathpursuit.unityAndroid.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LZ";
    /**
     * Logcat cuts a line at about 4000 characters, so long text is printed in pieces of this size.
     */
    private static final int MAX_LENGTH = 3000;

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    //长文本分段打印
    public static void Longi(String tag, String msg) {
        for (int start = 0; start < msg.length(); start += MAX_LENGTH) {
            Log.i(tag, msg.substring(start, Math.min(msg.length(), start + MAX_LENGTH)));
        }
    }
}
