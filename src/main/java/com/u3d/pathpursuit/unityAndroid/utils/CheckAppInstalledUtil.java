package com.u3d.pathpursuit.unityAndroid.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public class CheckAppInstalledUtil {

    /**
     * 判断应用是否已安装
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开已安装的应用, brought to the front in its own task. Does nothing when the package has no
     * launcher activity.
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Log.e("CheckAppInstalledUtil", packageName + " 无法打开");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    /**
     * 图片广告安装完成后打开应用. The receiver that calls it holds no activity of its own, which
     * openApp's new-task launch allows.
     */
    public static void ImgAdOpenApp(Context context, String packageName) {
        openApp(context, packageName);
    }
}
