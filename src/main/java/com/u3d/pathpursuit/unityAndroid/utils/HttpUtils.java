package com.u3d.pathpursuit.unityAndroid.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebSettings;

import com.u3d.pathpursuit.unityAndroid.AdListener.CallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Monitor reports, image and APK downloads. The monitor and image methods block on the network,
 * so they run on worker threads only.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static final OkHttpClient client = new OkHttpClient();

    private CallBack callBack;

    /**
     * The User-Agent sent with every request: the WebView's when there is a context, else the
     * system's HTTP agent; never null.
     */
    public String UA(Context context) {
        String ua;
        if (context != null) {
            ua = WebSettings.getDefaultUserAgent(context);
        } else {
            ua = System.getProperty("http.agent");
        }
        return ua == null ? "" : ua;
    }

    /**
     * Reports a monitor event (click, download, install, open, close, tracer, ...) with a GET of
     * the monitor URL.
     */
    public static void PostUrl(String url, String ua) {
        report("监播", url, ua);
    }

    /**
     * Reports an impression to its monitor URL.
     */
    public static void Http_imp_monitor_url(String url, String ua) {
        report("曝光", url, ua);
    }

    /**
     * Reports that a deep link failed to open.
     */
    public static void Fail_url(String url, String ua) {
        report("deeplink失败", url, ua);
    }

    /**
     * Reports that a deep link opened.
     */
    public static void deep_link_monitor(String url, String ua) {
        report("deeplink", url, ua);
    }

    /**
     * Sends one monitor URL and logs the answer's status. A failed connection is logged only.
     */
    private static void report(String kind, String url, String ua) {
        Request request = new Request.Builder().url(url).addHeader("User-Agent", ua).get().build();
        try {
            Response response = client.newCall(request).execute();
            Log.e(TAG, kind + "上报 " + response.code() + ": " + url);
            response.close();
        } catch (IOException e) {
            Log.e(TAG, kind + "上报失败: " + url + " " + e.getMessage());
        }
    }

    /**
     * Downloads an image; null when it can't be fetched or decoded. Worker threads only.
     */
    public Bitmap downloadUrlBitmap(String url) {
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = client.newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    Log.e(TAG, "图片下载失败 " + response.code() + ": " + url);
                    return null;
                }
                return BitmapFactory.decodeStream(response.body().byteStream());
            } finally {
                response.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "图片下载失败: " + url + " " + e.getMessage());
            return null;
        }
    }

    /**
     * The callback that downloadApk hands the downloaded APK to. Set it before the download
     * ends; each HttpUtils holds its own.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Downloads the APK on its own thread into the app's external files folder (Download, under the
     * name the URL ends with), then calls the CallBack on the main thread with the file. A failed
     * download is logged and the CallBack is not called.
     */
    public void downloadApk(final String url, final Context context) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String name = url == null ? null : Uri.parse(url).getLastPathSegment();
                if (name == null || !name.endsWith(".apk")) {
                    name = "download.apk";
                }
                final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
                if (!saveUrl(url, UA(context), file)) {
                    return;
                }
                Log.e(TAG, "APK下载完成: " + file.getAbsolutePath());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.ResultSuccess(file);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Downloads url into file; blocks, so worker threads only. Returns whether the file is
     * complete; a failed download is logged and leaves no file.
     */
    public static boolean saveUrl(String url, String ua, File file) {
        try {
            Request request = new Request.Builder().url(url).addHeader("User-Agent", ua).build();
            Response response = client.newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    Log.e(TAG, "下载失败 " + response.code() + ": " + url);
                    return false;
                }
                InputStream in = response.body().byteStream();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "下载失败: " + url + " " + e.getMessage());
            file.delete();
            return false;
        }
        return true;
    }
}
