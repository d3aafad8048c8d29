package com.u3d.pathpursuit.unityAndroid.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public class CheckAppInstalledUtil {

    /**
     * Whether the package is installed.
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
     * Opens the installed app, brought to the front in its own task. Does nothing when the package
     * has no launcher activity.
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
     * Opens the app once an image ad's APK is installed. The receiver that calls it holds no
     * activity of its own, which openApp's new-task launch allows.
     */
    public static void ImgAdOpenApp(Context context, String packageName) {
        openApp(context, packageName);
    }
}
