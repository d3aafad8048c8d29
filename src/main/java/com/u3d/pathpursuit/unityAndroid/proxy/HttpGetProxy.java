package com.u3d.pathpursuit.unityAndroid.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.u3d.pathpursuit.unityAndroid.utils.HttpUtils;

import java.io.File;

/**
 * Video preloading: keeps one video ad on the device so UnityVideo2Android can play it without
 * streaming. The path of the complete file is kept in SharedPreferences "mySPdata" key
 * "valiCode".
 */
public class HttpGetProxy {
    private static final String TAG = "HttpGetProxy";
    private static final String SP_NAME = "mySPdata";
    private static final String SP_KEY = "valiCode";
    private static final String FILE_NAME = "prebuffer.mp4";

    /**
     * Downloads the video on its own thread into the app's external files folder (Movies). The data
     * goes to a temporary file that takes the final name only once complete; only then is its path
     * stored. A failed download stores nothing.
     */
    public static void DownLoadVideoFile(final Context context, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                File file = new File(dir, FILE_NAME);
                File tmp = new File(dir, FILE_NAME + ".tmp");
                if (!HttpUtils.saveUrl(url, new HttpUtils().UA(context), tmp)) {
                    return;
                }
                file.delete();
                if (!tmp.renameTo(file)) {
                    Log.e(TAG, "视频保存失败: " + file.getAbsolutePath());
                    return;
                }
                SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                sp.edit().putString(SP_KEY, file.getAbsolutePath()).commit();
                Log.e(TAG, "视频预加载完成: " + file.getAbsolutePath());
            }
        }).start();
    }

    /**
     * Deletes the cache: removes the file at path, or the folder at path with everything in it.
     * Returns whether it is gone.
     */
    public static boolean deleteDirectory(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDirectory(child.getAbsolutePath());
                }
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * Clears the cached path: empties SharedPreferences "mySPdata".
     */
    public static void SharedPreferencesClear(Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
