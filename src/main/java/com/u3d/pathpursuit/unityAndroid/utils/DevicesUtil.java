/*
 * Returns UnityApplication's OAID when it is supported; otherwise it logs the error code and
 * returns that code string in its place, so callers receive a String either way.
 */
package com.u3d.pathpursuit.unityAndroid.utils;

import android.util.Log;

import com.u3d.pathpursuit.unityAndroid.Views.UnityApplication;

public class DevicesUtil {


    public static String getOaid(){
        String	oaid;
        if (UnityApplication.isSupportOaid()){
            oaid = UnityApplication.getOaid();
        }else{
            Log.e("获取失败","ErrorCode: " + UnityApplication.getErrorCode());
            oaid = UnityApplication.getErrorCode();
        }
        return oaid;
    }
}
