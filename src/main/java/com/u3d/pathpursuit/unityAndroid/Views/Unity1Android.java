/*
 * Requests ads: entry points post the device description from Device_Json to Api.HOST, parse the
 * answer into beans and tracker-URL lists, download the creative and draw a banner, interstitial
 * or full-screen overlay on the current activity's decor view. init routes Ad_Type 1, 2 and 3 to
 * CpAdView, QpAd and Banner_Ad. Requests run on new threads, and view changes are posted in order
 * to the main Looper. Most answers reach the one listener last stored by setListener. Click,
 * download, install and open reports fill URL macros from fields the image ad types share, and
 * results go back through static callbacks.
 */
package com.u3d.pathpursuit.unityAndroid.Views;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.u3d.pathpursuit.lib.R;
import com.u3d.pathpursuit.unityAndroid.AdListener.CallBack;
import com.u3d.pathpursuit.unityAndroid.AdListener.ExtGameCallBack;
import com.u3d.pathpursuit.unityAndroid.AdListener.ImgCallBack;
import com.u3d.pathpursuit.unityAndroid.AdListener.OnListener;
import com.u3d.pathpursuit.unityAndroid.AdListener.PrivacyCallBack;
import com.u3d.pathpursuit.unityAndroid.AdListener.VideoCallBack;
import com.u3d.pathpursuit.unityAndroid.BroadcastReceiver.AppInstallReceiver;
import com.u3d.pathpursuit.unityAndroid.bean.BannerBean;
import com.u3d.pathpursuit.unityAndroid.bean.FullBean;
import com.u3d.pathpursuit.unityAndroid.bean.ResultData;
import com.u3d.pathpursuit.unityAndroid.bean.ResultVedioDataBean;
import com.u3d.pathpursuit.unityAndroid.bean.SdkBean;
import com.u3d.pathpursuit.unityAndroid.bean.Time;
import com.u3d.pathpursuit.unityAndroid.config.Api;
import com.u3d.pathpursuit.unityAndroid.proxy.HttpGetProxy;
import com.u3d.pathpursuit.unityAndroid.utils.AdOnClick;
import com.u3d.pathpursuit.unityAndroid.utils.CheckAppInstalledUtil;
import com.u3d.pathpursuit.unityAndroid.utils.Device;
import com.u3d.pathpursuit.unityAndroid.utils.DevicesUtil;
import com.u3d.pathpursuit.unityAndroid.utils.GetImgUtil;
import com.u3d.pathpursuit.unityAndroid.utils.HttpUtils;
import com.u3d.pathpursuit.unityAndroid.utils.LogUtil;
import com.u3d.pathpursuit.unityAndroid.utils.Privacy_dialog;
import com.u3d.pathpursuit.unityAndroid.utils.SureDialog;
import com.u3d.pathpursuit.unityAndroid.utils.Util;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request, parse and display state lives in plain instance fields that worker threads write and
 * the main thread reads without locking; IsSuccess alone is volatile. One instance serves every ad
 * type, so an answer for one slot can overwrite lists or macro values that another slot's click
 * handler reads later.
 */
public class Unity1Android {
    /**
     * getActivity returns this ahead of any reflective lookup whenever it is non-null; the other
     * methods go through getDiActivity instead.
     */
    public static Activity activity = null;
    /**
     * Prefix for the log tags of the banner paths and a few shared messages.
     */
    String TAG = "LZ----";
    /**
     * Supplies the User-Agent string for every request, sends tracker URLs and downloads APK
     * files; Dlaog registers the download-finished callback on it.
     */
    HttpUtils httpUtils = new HttpUtils();
    /**
     * Cache filled by getActivity on its first successful lookup. Once set, getActivity keeps
     * returning it even if Unity later reports another current activity, while getDiActivity reads
     * the current one on every call.
     */
    public static Activity _unityActivity;
    public static Time time;
    /**
     * Done_msg keeps the raw text of the last answer parsed by Full, Banner_Json or Cp_Json and is
     * later handed to AppInstallReceiver. HF and CP hold the banner and interstitial slot IDs from
     * init; task reloads the banner with HF. AdId holds the slot ID last read from an advinfo
     * string.
     */
    String Done_msg,  HF, CP, AdId;
    /**
     * Device_Json copies adslot_size_width and adslot_size_height into the request body when it
     * runs, so each entry point sets them before starting its request. The body is built on a
     * worker thread, so if another entry point runs in between, the request carries the newer
     * size. AdType is set to 2 by CpAdView and 3 by UpBanner; Ad_Type holds the video type read
     * from advinfo.
     */
    int Ad_Type,AdType, adslot_size_width, adslot_size_height, privacy;
    /**
     * cp_bmp holds the last downloaded interstitial image, which the second main-thread post in
     * UpCp shows.
     */
    Bitmap bmp,cp_bmp;
    /**
     * Outcome flags of the interstitial, banner and full-screen parsers. Each is set before its
     * answer's entries are parsed and reset to false on a parse error, then read to choose between
     * the success and failure callbacks.
     */
    boolean cp_IsSuccess, hf_IsSuccess, qp_IsSuccess;
    /**
     * Written by the startPlayAdv request thread and read by the CountDownTimer on the Looper
     * thread; volatile makes the write visible to the timer without locking.
     */
    volatile boolean IsSuccess;

    /**
     * 用来保存oaid
     */
    private static String OAID = "";
    /**
     * Copy of the OAID stored under the key oaid in the AD preferences, read by VideoPreLoad. An
     * empty value means nothing was stored, so OAID is fetched from DevicesUtil after a short
     * delay; otherwise the stored value is used at once. OAID above is what Device_Json sends as
     * id type 6.
     */
    public static String getoaid = "";

    /**
        * 动态申请权限
     */
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.VIBRATE,
    };

    /**
     * Material of the last interstitial answer. Cp_Json replaces it with a fresh bean for each
     * answer before parsing, and the click handler in UpCp reads its deep link, landing URL and
     * target type.
     */
    public static ResultData.AdDataBean.NativeMaterialBean nativeMaterialBean = null;
    /**
     * Material of the last full-screen answer. Full and the FullYu listener both replace it, and
     * the FullYu listener fills only image_url, so a preload answer arriving after Full leaves the
     * UpQp click handler a bean with no deep link or landing URL.
     */
    public static FullBean.AdDataBean.NativeMaterialBean qp_nativeMaterialBean = null;
    /**
     * Material of the last banner answer, replaced by Banner_Json and read by the banner click
     * handler in UpBanner.
     */
    public static BannerBean.AdDataBean.NativeMaterialBean ban_nativeMaterialBean = null;
    /**
     * Decor view of the activity the latest overlay was added to; UpQp, UpCp and UpBanner each
     * reassign it before adding their layout.
     */
    ViewGroup totalViewAd;
    /**
     * Provides the random click IDs, the click timestamps and the installer call used by the
     * handlers below.
     */
    Util util = new Util();
    /**
     * dlstart_monitors_list is rewritten by Full, Banner_Json and Cp_Json alike, so Dlaog reads
     * the list of whichever ad was parsed last. imp_monitor holds the full-screen impression URLs
     * and Ban_imp_monitor the banner ones, each sent once right after parsing.
     */
    List<String> dlstart_monitors_list, imp_monitor, Ban_imp_monitor;
    /**
     * Install-start URLs, also shared by all three parsers and sent by the download-finished
     * callback in Dlaog.
     */
    List<String> istart_monitor_url_list;
    /**
     * dend_monitors_list and open_monitor_url_list are shared the same way and read by Dlaog and
     * OpenApp; Cp_imp_monitor holds the interstitial impression URLs.
     */
    List<String> dend_monitors_list, open_monitor_url_list, Cp_imp_monitor;
    List<ResultData.AdDataBean.NativeMaterialBean.DpOtherMonitorsBean> dpOtherMonitorsBeanList;
    /**
     * Countdown label of the full-screen layout; MyCountDownTimer writes the remaining seconds
     * into it from posted runnables.
     */
    TextView mtv_second;

    /**
     * fullBean, bannerBean and resultData keep the success flag and error code of the last answer
     * of each kind; each parse creates a new one.
     */
    FullBean fullBean;
    BannerBean bannerBean = null;
    /**
     * Captured once when the instance is created, so it stays null if UnityPlayer could not be
     * read at that moment; several User-Agent lookups use it rather than a fresh activity.
     */
    Context mContext = getDiActivity();
    /**
     * Video beans filled by the VideoPreLoad listener; only the last entry's video_src is used.
     */
    ResultVedioDataBean.AdDataBean videoAdDataBean;
    ResultVedioDataBean mresultVedioDataBean = null;
    ResultVedioDataBean.AdDataBean.VideoMaterialBean videoMaterialBean;
    ResultData resultData;
    ResultData.AdDataBean adDataBean = null;
    FullBean.AdDataBean qpadDataBean = null;
    BannerBean.AdDataBean banadDataBean = null;
    /**
     * Seconds shown by MyCountDownTimer. Its loop runs while T >= 0, so from 6 it posts seven
     * labels, 6 down to 0, about a second apart, and leaves T at -1.
     */
    public int T = 6;
    private HttpGetProxy proxy;  //代理服务器
    private boolean enablePrebuffer = true; //开启预加载
    private long waittime = 8000L;

    /**
     * Image URLs are passed from a parser to its download runnable through these fields, so each
     * parser stores the URL before starting the thread that reads it.
     */
    String prebufferFilePath,
            getQPImage_url, getcpImage_url, gethfImage_url, getQPbmp;
    /**
     * Set by each accepted startPlayAdv call and read when that call's one-second timer finishes.
     */
    static VideoCallBack videocallback;
    File file;
    /**
     * hf_rl is the banner container and rl the interstitial container; each points at the newest
     * container added.
     */
    RelativeLayout hf_rl, rl;
    /**
     * ivCancel and imageView belong to the interstitial, BannerCancel to the banner and
     * ivAdvertising to the full-screen layout; each Up method repoints them at the views it
     * creates.
     */
    ImageView ivCancel, ivAdvertising, BannerCancel, imageView;
    LinearLayout layout_skip;

    //设置通知栏参数
    private NotificationManager notificationMrg;
    /**
     * Built by displayNotificationMessage and posted under id 1.
     */
    Notification notification;
    /**
     * Channel ID and name that displayNotificationMessage registers on Android O and later.
     */
    String channelId = "channel_001";
    String channelName = "name";

    private long downTime = 0;
    private boolean isClick = false;
    /**
     * dx and dy hold the last ACTION_DOWN position in view pixels, truncated to int; DOWN_X and
     * DOWN_Y are their string forms.
     */
    private int dx, ux;
    private int dy = 0;
    private int uy = 0;
    /**
     * Timestamps in milliseconds of the last accepted init and startPlayAdv calls; both start at
     * 0, so the first call of each passes the 5000 ms check.
     */
    private long lastInitTime = 0;
    private long lastPlayTime = 0;
    /**
     * Full-screen click and deep-link tracker URLs from Full, sent by the click handler in UpQp.
     */
    List<String> click_monitor_url_list, deep_link_monitor_url;
    /**
     * Banner click and deep-link lists from Banner_Json, used by the click handler in UpBanner.
     */
    List<String> Ban_click_monitor_url_list, Ban_mdeep_link_monitor_url;
    /**
     * Interstitial click and deep-link lists from Cp_Json, used by the click handler in UpCp.
     */
    List<String> Cp_click_monitor_url_list, Cp_mdeep_link_monitor_url;
    List<String> fail_url_list;


    /**
     * Static callbacks: each is replaced by the next call that receives one, so only the latest
     * caller hears later results, even results of requests started earlier.
     */
    static ExtGameCallBack extGameCallBack;
    static ImgCallBack imgCallBack;
    static PrivacyCallBack privacyCallBack;
    /**
     * Macro values as text. SLOT_X and SLOT_Y are set from the screen size at each click, DOWN_X
     * and DOWN_Y from the last touch-down, CLICK_STIME from util.getUnixSeconds at click time.
     * They stay set after the click, so Dlaog and AppInstallReceiver reuse them for the download
     * and install reports.
     */
    String SLOT_X, SLOT_Y, DOWN_X, DOWN_Y, CLICK_STIME;
    /**
     * Set when the full-screen image is clicked; MyCountDownTimer sends the full-screen success
     * callback only while it is false.
     */
    Boolean IsClickFull = false;
    Bitmap QPbmp, hf_bmp;
    private Bitmap Qpbmp;
    /**
     * CLICK_TIME holds util.getUnix from the last click. Target_url is set only in the target type
     * 3 branches and read by Dlaog as the download URL; the landing-page branches declare their
     * own local of the same name. QP is the full-screen slot ID from init.
     */
    String CLICK_TIME, Target_url, QP;
    /**
     * Banner placement read by UpBanner: 1 puts the banner at the top, any other value at the
     * bottom. init sets it from Ad_Location before the request starts.
     */
    int Ad_Loction = 1;
    /**
     * Captured at construction; methods that need the activity mostly declare a local of the same
     * name from a fresh getDiActivity call.
     */
    final Activity curActivity = getDiActivity();//当前Activity界面

    /**
     * 获取当前Activity对象
     */
    static Activity getDiActivity() {
        // Reads the static field currentActivity of UnityPlayer by reflection; the argument to get
        // is ignored for a static field. Each call looks it up again, so it follows whatever
        // activity Unity holds at that moment. It returns null when the class or field is absent,
        // and most callers dereference the result unchecked, so they need the Unity player loaded.
        try {
            final Class<?> unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            return (Activity) unityPlayerClass.getDeclaredField("currentActivity").get(unityPlayerClass);
        } catch (final ClassNotFoundException e) {
            return null;
        } catch (final IllegalAccessException e) {
            return null;
        } catch (final NoSuchFieldException e) {
            return null;
        }
    }

    /**
     * Returns a fixed URI string and touches no state.
     */
    public String StartUnity() {
        return "taobao://com.taobao.taobao";
    }


    /**
        * 动态申请权限
     */
    public void initPer() {
        // Runtime permission requests exist only from Android M; on older releases manifest
        // permissions are granted at install, so nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> lackedPermission = new ArrayList<String>();
            for (String permission : REQUIRED_PERMISSIONS) {
                // checkPermission with this process's own pid and uid tests the app's own grant;
                // each missing entry of REQUIRED_PERMISSIONS is collected.
                if (getActivity().checkPermission(permission,Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    lackedPermission.add(permission);
                }
            }
            // 请求所缺少的权限
            if (lackedPermission.size() > 0) {
                // All missing permissions are asked for in one request with code 1024; the answer
                // goes to the activity's onRequestPermissionsResult, which this class does not
                // provide. Nothing is requested when every permission is already granted.
                getActivity().requestPermissions(lackedPermission.toArray(new String[lackedPermission.size()]), 1024);
            }
        }
    }

    /**
     * True while an interstitial image is on screen. init skips CpAdView while it is set, with no
     * callback; UpCp sets it when the bitmap is shown, and a click or the close button clears it.
     */
    boolean IsShow = false;

    /**
     * bannerimg is the banner image view; mfile keeps the last APK file reported by the download
     * callback in Dlaog.
     */
    ImageView bannerimg;
    File mfile;

    /**
        * 全屏广告数据请求
     *
     * @param Id 广告位ID
     */
    public void QpAd(String Id) {
        getDiActivity();
        // The full-screen slot is requested as 640 by 960.
        adslot_size_width = 640;
        adslot_size_height = 960;

        // Posts inline instead of through PostHttp, so the answer goes straight to Full and a
        // shared listener set by another ad type stays in place.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity curActivity = getDiActivity();
                    OkHttpClient client = new OkHttpClient();
                    // Device_Json runs here on the worker thread and reads the slot size and OAID
                    // as they are at that moment.
                    RequestBody body = RequestBody.create(Api.JSON, Device_Json(Id));
                    Request request = new Request.Builder()
                            .url(Api.HOST)
                            .addHeader("User-Agent", httpUtils.UA(curActivity))
                            .post(body)
                            .build();
                    try {
                        // execute blocks until the answer or an I/O error arrives, which is why
                        // the request runs off the calling thread.
                        Response response = client.newCall(request).execute();
                        if (response.isSuccessful()) {
                            // body().string() reads the whole body in one pass; it cannot be read
                            // a second time.
                            String src = response.body().string();
                            // Full also runs on this worker thread; its image download and
                            // impression reports start further threads, and only the view work in
                            // UpQp moves to the main Looper.
                            Full(src);
                        } else {
                            // A non-2xx answer is only logged and Full is not called, so Unity
                            // gets no failure callback in this case; an IOException is likewise
                            // only printed.
                            Log.i("fanhui:", "失败");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        e.getMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    //全屏数据接口请求返回数据处理
    public void Full(String src) {
        // If src is not JSON, jsonObject stays null and the first getBoolean throws
        // NullPointerException, which the JSONException catch below does not take; it leaves Full,
        // is printed by QpAd's outer catch, and no callback is sent.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(src);
            // Kept as raw text for AppInstallReceiver, which Dlaog registers after a download.
            Done_msg = src;
            LogUtil.Longi("LZ--全屏基础数据:", Done_msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // New beans for each answer, so nothing from an earlier full-screen ad survives into
            // this one, even when parsing fails.
            fullBean = new FullBean();
            // getBoolean and getInt throw JSONException when success or err_code is missing or of
            // the wrong type, which ends in the failure callback below.
            fullBean.setSuccess(jsonObject.getBoolean("success"));
            fullBean.setErr_code(jsonObject.getInt("err_code"));

            // optJSONArray returns null when ad_data is absent or not an array; the null check
            // below treats that like an empty list.
            JSONArray ad_data = jsonObject.optJSONArray("ad_data");
            qpadDataBean = new FullBean.AdDataBean();
            qp_nativeMaterialBean = new FullBean.AdDataBean.NativeMaterialBean();
            // qp_IsSuccess is set before the entries are parsed. A JSONException thrown inside the
            // loop resets it to false in the catch, so the failure callback at the end is sent.
            if (fullBean.isSuccess()) {
                // Both a null and an empty ad_data take the failure path below.
                if (ad_data != null && ad_data.length() > 0) {
                    qp_IsSuccess = true;

                    // Every entry writes into the same two beans and rebuilds the same lists, so
                    // with several entries the last one wins. Example: with two entries, the
                    // second entry's image_url, deep link and trackers are the ones used.
                    for (int i = 0; i < ad_data.length(); i++) {
                        JSONObject adbean = ad_data.optJSONObject(i);
                        // Every key read with a get method is required: a missing one throws
                        // JSONException, which resets qp_IsSuccess and skips the image and
                        // impression steps.
                        qpadDataBean.setAdslot(adbean.getString("adslot"));
                        qpadDataBean.setMaterial_type(adbean.getInt("material_type"));
                        qpadDataBean.setAd_src(adbean.getInt("ad_src"));
                        qpadDataBean.setDownload_action_type(adbean.getInt("download_action_type"));
                        qpadDataBean.setHtml_snippet(adbean.getString("html_snippet"));


                        // native_material is read as text and parsed again; getString turns an
                        // embedded object into its JSON text, so either form is accepted.
                        JSONObject n_m = new JSONObject(adbean.getString("native_material"));
                        qp_nativeMaterialBean.setId(n_m.getString("id"));
                        qp_nativeMaterialBean.setTarget_type(n_m.getInt("target_type"));
                        qp_nativeMaterialBean.setAction_type(n_m.getInt("action_type"));
                        qp_nativeMaterialBean.setMaterial_type(n_m.getInt("material_type"));
                        qp_nativeMaterialBean.setAd_logo(n_m.getString("ad_logo"));
                        qp_nativeMaterialBean.setAd_logo_text(n_m.getString("ad_logo_text"));
                        qp_nativeMaterialBean.setTitle(n_m.getString("title"));
                        qp_nativeMaterialBean.setDescription(n_m.getString("description"));
                        qp_nativeMaterialBean.setImage_url(n_m.getString("image_url"));
                        Log.e("img1", qp_nativeMaterialBean.getImage_url());
                        qp_nativeMaterialBean.setPkg(n_m.getString("pkg"));

                        qp_nativeMaterialBean.setLogo_url(n_m.getString("logo_url"));
                        qp_nativeMaterialBean.setTarget_url(n_m.getString("target_url"));
                        qp_nativeMaterialBean.setDeep_link(n_m.getString("deep_link"));

                        // Read by the full-screen click handler when its deep link opens an app.
                        deep_link_monitor_url = new ArrayList<>();
                        JSONArray st = n_m.getJSONArray("deep_link_monitor_url");
                        for (int dlmu = 0; dlmu < st.length(); dlmu++) {
                            deep_link_monitor_url.add(st.getString(dlmu));
                        }


                        // Read by the full-screen click handler in UpQp, which sends each URL
                        // after filling its macros.
                        click_monitor_url_list = new ArrayList<>();
                        JSONArray click_monitor = n_m.getJSONArray("click_monitor_url");
                        for (int cmu = 0; cmu < click_monitor.length(); cmu++) {
                            click_monitor_url_list.add(click_monitor.getString(cmu));
                        }


                        //http_dpstart 下载开始 数据
                        JSONArray dstart_monitor_url = n_m.getJSONArray("dstart_monitor_url");
                        // These four lists are shared with Banner_Json and Cp_Json; the download,
                        // install and open reports use whatever the last parsed ad left here.
                        dlstart_monitors_list = new ArrayList<>();
                        for (int dmu = 0; dmu < dstart_monitor_url.length(); dmu++) {
                            dlstart_monitors_list.add(dstart_monitor_url.getString(dmu));
                        }

                        //dend_monitor_url
                        JSONArray dend_monitor_url = n_m.getJSONArray("dend_monitor_url");
                        dend_monitors_list = new ArrayList<>();
                        for (int dml = 0; dml < dend_monitor_url.length(); dml++) {
                            dend_monitors_list.add(dend_monitor_url.getString(dml));
                        }

                        //istart_monitor_url
                        JSONArray istart_monitor_url = n_m.getJSONArray("istart_monitor_url");
                        istart_monitor_url_list = new ArrayList<>();
                        for (int iml = 0; iml < istart_monitor_url.length(); iml++) {
                            istart_monitor_url_list.add(istart_monitor_url.getString(iml));
                        }

                        //imp_monitor_url

                        imp_monitor = new ArrayList<>();
                        JSONArray monitor = n_m.getJSONArray("imp_monitor_url");
                        for (int imu = 0; imu < monitor.length(); imu++) {
                            imp_monitor.add(monitor.getString(imu));
                        }
                        //open_monitor_url

                        open_monitor_url_list = new ArrayList<>();
                        JSONArray open_monitor_url = n_m.getJSONArray("open_monitor_url");
                        for (int omu = 0; omu < open_monitor_url.length(); omu++) {
                            open_monitor_url_list.add(open_monitor_url.getString(omu));
                        }

                    }
                    // Impression URLs are sent as soon as the answer is parsed, before the image
                    // is downloaded or shown, one after another on this single thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                for (int imu = 0; imu < imp_monitor.size(); imu++) {
                                    String imp_url = imp_monitor.get(imu);
                                    // The User-Agent comes from mContext, the activity captured at
                                    // construction.
                                    HttpUtils.Http_imp_monitor_url(imp_url, httpUtils.UA(mContext));
                                    Log.e(TAG, "全屏展示广告请求" + imu + "次：" + imp_url);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    // Holds the last entry's image URL; getQpImage reads it on its own thread.
                    getQPImage_url = qp_nativeMaterialBean.getImage_url();
                    // Starts getQpImage, which downloads the image and passes it to UpQp even when
                    // the download yields null.
                    getQpImage_url();//启动线程下载图片

                } else {
                    // A successful answer with no ad entries counts as a failure here, unlike
                    // Cp_Json, which returns without any callback.
                    qp_IsSuccess = false;
                }
            } else {
                qp_IsSuccess = false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Any parse error, including one in the middle of the entry loop, turns into the
            // failure callback below.
            qp_IsSuccess = false;
        }

        // The failure is reported as code 2 with false. The static imgCallBack must be set before
        // any request reaches this point.
        if (!qp_IsSuccess) {
            //调取失败
            imgCallBack.FullAdvEventIsSuccess(2, false);
        }
    }

    /**
     * 预加载全屏广告图片
     *
     * @param advinfo 含AdId的广告信息JSON
     */
    public void FullYu(final String advinfo) {
        // Captured once so the save thread writes the image with this activity.
        final Activity curActivity = getDiActivity();
        adslot_size_width = 640;
        adslot_size_height = 960;
        //全屏获取oaid
        new CountDownTimer(500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // OAID is read only after the delay, so Device_Json sends whatever DevicesUtil
                // holds by then.
                OAID = DevicesUtil.getOaid();
                JSONObject js = null;
                try {
                    // Bad advinfo is logged and nothing is requested.
                    js = new JSONObject(advinfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    // If advinfo fails to parse, nothing is requested. A missing AdId throws
                    // JSONException and no request is made either.
                    final String AdId = js.getString("AdId");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // PostHttp hands the answer to the listener set just below;
                                // setListener runs before this onFinish can, so it is in place
                                // unless another entry point replaces it first.
                                PostHttp(AdId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // Preload listener: it records only the image URL and saves the image; it does not show
        // anything, send trackers or call back to Unity.
        setListener(new OnListener() {
            @Override
            public void OnListener(String code, String msg) {
                // Unparseable text leaves jsonObject null; the getBoolean below then throws
                // NullPointerException, which escapes this listener and PostHttp and is printed by
                // the request thread's catch.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(msg);
                    Done_msg = msg;
                    LogUtil.Longi("LZ--全屏基础数据:", Done_msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    fullBean = new FullBean();
                    fullBean.setSuccess(jsonObject.getBoolean("success"));
                    fullBean.setErr_code(jsonObject.getInt("err_code"));

                    JSONArray ad_data = jsonObject.optJSONArray("ad_data");
                    qpadDataBean = new FullBean.AdDataBean();
                    qp_nativeMaterialBean = new FullBean.AdDataBean.NativeMaterialBean();

                    if (fullBean.isSuccess()) {
                        // Unlike Full, ad_data is not checked for null here: a successful answer
                        // without it throws NullPointerException, which ends in the same
                        // request-thread catch.
                        if (ad_data.length() > 0) {
                            qp_IsSuccess = true;

                            // Only image_url is parsed from each entry; the last entry's value
                            // wins.
                            for (int i = 0; i < ad_data.length(); i++) {
                                JSONObject adbean = ad_data.optJSONObject(i);

                                JSONObject n_m = new JSONObject(adbean.getString("native_material"));

                                // getString throws when image_url is missing, which skips the
                                // save.
                                qp_nativeMaterialBean.setImage_url(n_m.getString("image_url"));
                            }

                            // Shares getQPImage_url with Full, so a preload answer also changes
                            // what a later getQpImage run would download.
                            getQPImage_url = qp_nativeMaterialBean.getImage_url();

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Downloads the image and stores it as fullad.png through
                                    // Util.SaveFullBitmap, on a separate thread because the
                                    // download blocks.
                                    Util.SaveFullBitmap(curActivity, GetImgUtil.getImage(getQPImage_url), "fullad.png");

                                }
                            }).start();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Single slot for the answer handler: setListener overwrites it and PostHttp reads it when an
     * answer arrives, not when its request started. Two overlapping requests therefore both go to
     * whichever listener was set last.
     */
    private OnListener listener;

    /**
     * Starts getQpImage on its own thread; getQPImage_url must be set first.
     */
    public void getQpImage_url() {
        new Thread(getQpImage).start();
    }

    //下载全屏图片
    Runnable getQpImage = new Runnable() {
        // Downloads the full-screen image and hands it to UpQp. An exception is only logged, and
        // no failure callback is sent.
        @Override
        public void run() {
            try {
                Log.e("LZ--全屏图片获取url：", getQPImage_url);
                UpQp(GetImgUtil.getImage(getQPImage_url));
            } catch (Exception e) {
                Log.i(TAG + "Ex:", String.valueOf(e.getMessage()));
            }
        }
    };

    /**
     * Created with the Looper of the thread that loads this class, which must have one; sendMsg
     * posts to it and task reschedules itself on it.
     */
    static Handler handler = new Handler();
    private Runnable task = new Runnable() {
        public void run() {
            // Rescheduling comes before the reload, so once task is posted it reruns every 15 000
            // ms until handler.removeCallbacks(task) removes it.
            handler.postDelayed(this, 15 * 1000); // 设置循环时间，此处是15秒
            // Reloads the banner for the slot ID in HF, the one init stored last.
            Banner_Json(HF);
        }
    };
    /**
     * Downloads the banner image into hf_bmp and calls UpBanner; on an exception it sends message
     * 8 and no banner is drawn.
     */
    Runnable gethfPicByUrl = new Runnable() {
        @Override
        public void run() {
            try {
                Log.e("gethfImage_url：", gethfImage_url);
                hf_bmp = GetImgUtil.getImage(gethfImage_url);
                // UpBanner runs even when the download returned null: it still adds a container,
                // but its second post shows the banner only when hf_bmp is non-null.
                UpBanner();
            } catch (Exception e) {
                Log.i("EX:", String.valueOf(e.getMessage()));
                sendMsg(8);
            }
        }
    };

    /**
     * Interstitial counterpart: downloads into cp_bmp and calls UpCp, or sends message 8 on an
     * exception.
     */
    Runnable getCpPicByUrl = new Runnable() {
        @Override
        public void run() {
            try {
                Log.e("getcpImage_url：", getcpImage_url);
                cp_bmp = GetImgUtil.getImage(getcpImage_url);
                // UpCp adds its container either way and shows the image only when cp_bmp is
                // non-null.
                UpCp();
            } catch (Exception e) {
                Log.i("EX:", String.valueOf(e.getMessage()));
                sendMsg(8);
            }
        }
    };

    /**
     * 预加载视频广告数据
     */
    public void VideoPreLoad(final String advinfo) {

        Log.e("LZ------视频预加载：","广告展示"+advinfo);
        // Preloads a video file: reads a stored OAID, sets a listener that downloads the last
        // entry's video_src, then requests the slot named in advinfo.
        final Activity curActivity  = getDiActivity();
        adslot_size_width = 640;
        adslot_size_height = 960;
        // Sets the StrictMode policy of the calling thread only, permitting disk and network
        // access there for the rest of that thread's life; other threads keep their policy.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);

        }
        try {
            //获取oaid
            SharedPreferences sharedPreferences = curActivity.getSharedPreferences("AD", Context.MODE_PRIVATE);
            // A missing key yields the empty default. If curActivity is null, the
            // NullPointerException is caught and getoaid keeps its earlier value.
            getoaid = sharedPreferences.getString("oaid","");
            Log.e("视频读取存储oaid----：",getoaid);
        }catch (Exception e){
            e.getMessage();
            Log.e("getMessage：",e.getMessage());
        }

        // Set before the request thread starts, so even an early answer finds it.
        setListener(new OnListener() {
            @Override
            public void OnListener(String code, String msg) {
                // Unparseable text leaves jsonObject null and the next getBoolean throws
                // NullPointerException, which escapes to the request thread's catch.
                JSONObject jsonObject = null;
                try {
                    jsonObject =new JSONObject(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    mresultVedioDataBean = new ResultVedioDataBean();
                    mresultVedioDataBean.setSuccess(jsonObject.getBoolean("success"));
                    mresultVedioDataBean.setErr_code (jsonObject.getInt("err_code"));
                    JSONArray ad_data = jsonObject.optJSONArray("ad_data");
                    // Only a successful answer with a non-null, non-empty ad_data triggers a
                    // download; nothing reports back to Unity either way.
                    if (mresultVedioDataBean.isSuccess()){
                        if (ad_data != null) {
                            if (ad_data.length()>0){
                                // videoMaterialBean is replaced on each pass, so only the last
                                // entry's video_src survives the loop.
                                for (int t = 0; t < ad_data.length(); t++) {
                                    JSONObject json_data = ad_data.optJSONObject(t);
                                    videoAdDataBean = new ResultVedioDataBean.AdDataBean();
                                    JSONObject jsonObject_video_material=new JSONObject(json_data.getString("video_material"));
                                    videoMaterialBean=new ResultVedioDataBean.AdDataBean.VideoMaterialBean();
                                    // A missing video_material or video_src throws JSONException,
                                    // and no file is downloaded.
                                    videoMaterialBean.setVideo_src(jsonObject_video_material.getString("video_src"));

                                }
                                // Called once after the loop with the last entry's source, handed
                                // to HttpGetProxy.DownLoadVideoFile with the activity.
                                HttpGetProxy.DownLoadVideoFile(curActivity,videoMaterialBean.getVideo_src());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // No stored OAID: wait 100 ms, fetch it from DevicesUtil, then request. A stored one is
        // used at once without the delay.
        if (Util.isEmpty(getoaid)){
            new CountDownTimer(100,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    OAID= DevicesUtil.getOaid();
                    Log.e("LZ---advinfo",advinfo);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject =new JSONObject(advinfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Bad advinfo in this branch returns without a request.
                        return;
                    }
                    try {
                        // AdId and Ad_Type are required: a missing one throws JSONException before
                        // the thread starts, so nothing is requested. Ad_Type is stored but
                        // Device_Json does not send it.
                        AdId=jsonObject.getString("AdId");
                        Ad_Type=jsonObject.getInt("Ad_Type");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    PostHttp(AdId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        new Thread(r).start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }else {
            // The stored OAID is used directly, so Device_Json sends it without waiting.
            OAID=getoaid;
            Log.e("LZ---advinfo",advinfo);
            JSONObject jsonObject = null;
            try {
                // Unlike the timer branch, a parse failure here does not return: jsonObject stays
                // null and getString below throws NullPointerException, which is not caught here
                // and reaches the caller of VideoPreLoad.
                jsonObject =new JSONObject(advinfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                AdId=jsonObject.getString("AdId");
                Ad_Type=jsonObject.getInt("Ad_Type");
                final Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PostHttp(AdId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                new Thread(r).start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动视频广告
     * @param advinfo 请求参数
     *                @param videoCallBack 回调函数
     */
    public void startPlayAdv(String advinfo, VideoCallBack videoCallBack) {
        Log.e("LZ----视频开始时间：","广告展示:"+advinfo);
        // Calls within 5000 ms of the last accepted call are dropped with no callback. lastPlayTime
        // starts at 0, so the first call always passes. This throttle is separate from the one in
        // init.
        if ((System.currentTimeMillis() - lastPlayTime) > 5000){
            // Stamped before advinfo is parsed, so even a call with bad advinfo blocks the next
            // 5000 ms.
            lastPlayTime = System.currentTimeMillis();
            final Activity curActivity  = getDiActivity();
            // Replaces the static callback that this call's timer reads when it finishes.
            videocallback = videoCallBack;
            // Cleared before each request so a result from an earlier call does not count for this
            // one.
            IsSuccess = false;
            adslot_size_width = 640;
            adslot_size_height = 960;

            // OAID is read through Device.ReadOaid here, not from the AD preferences as in
            // VideoPreLoad.
            OAID = Device.ReadOaid(curActivity);
            JSONObject jsonObject = null;
            try {
                // Unparseable advinfo leaves jsonObject null; getString then throws
                // NullPointerException, which the JSONException catch below does not take, so it
                // leaves startPlayAdv and no timer or callback runs.
                jsonObject =new JSONObject(advinfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                AdId=jsonObject.getString("AdId");
                // A missing AdId or Ad_Type throws JSONException: no request thread starts, but
                // the timer below still runs and reports 4 with false.
                Ad_Type=jsonObject.getInt("Ad_Type");

                //-----------------请求---------------------
                final Runnable r = new Runnable() {
                    // Builds its own client and request rather than calling PostHttp, so the
                    // shared listener is neither used nor replaced.
                    @Override
                    public void run() {
                        try {
                            final OkHttpClient okHttpClient = new OkHttpClient();
                            RequestBody body = RequestBody.create(Api.JSON,Device_Json(AdId));
                            final Request request = new Request.Builder().url(Api.HOST)
                                    .addHeader("User-Agent", httpUtils.UA(mContext)).post(body).build();
                            try {
                                // Blocks this thread until the answer or an I/O error arrives.
                                Response response = okHttpClient.newCall(request).execute();

                                // A non-2xx answer leaves IsSuccess false, so the timer reports
                                // failure.
                                if (response.isSuccessful()){
                                    String msg = response.body().string();
                                    LogUtil.i("LZ----视频广告数据:",msg);
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject =new JSONObject(msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        mresultVedioDataBean = new ResultVedioDataBean();
                                        mresultVedioDataBean.setSuccess(jsonObject.getBoolean("success"));
                                        mresultVedioDataBean.setErr_code (jsonObject.getInt("err_code"));
                                        JSONArray ad_data = jsonObject.optJSONArray("ad_data");
                                        if (mresultVedioDataBean.isSuccess()){
                                            // Needs success true and a non-empty ad_data; any
                                            // other answer leaves IsSuccess false.
                                            if (ad_data != null && ad_data.length()>0) {
                                                // Set true before the activity starts; the timer
                                                // sees true only if this line runs within about a
                                                // second of the call.
                                                IsSuccess = true;
                                                // Starts UnityVideo2Android with the whole answer
                                                // text in the msg extra.
                                                Intent in = new Intent(curActivity, UnityVideo2Android.class);
                                                Bundle b = new Bundle();
                                                b.putString("msg", msg);
                                                in.putExtras(b);
                                                curActivity.startActivity(in);
                                            }else {
                                                IsSuccess = false;
                                                Log.e("ad_data", "无数据");
                                            }
                                        }else {
                                            IsSuccess = false;
                                            Log.e("LZ---isSuccess","失败");
                                        }
                                    } catch (JSONException e) {
                                        // A missing success or err_code key ends here with
                                        // IsSuccess false; a null jsonObject throws
                                        // NullPointerException instead, which the outer catch
                                        // prints, also leaving false.
                                        e.printStackTrace();
                                        Log.e("lz---异常：",e.getMessage());
                                        IsSuccess = false;
                                    }


                                }else{
                                    Log.i("fanhui:","失败");
                                }
                            } catch (IOException e) {
                                // An I/O failure leaves IsSuccess false.
                                e.printStackTrace();
                                e.getMessage();
                                Log.e("lz---异常：",e.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("lz---异常：",e.getMessage());
                        }
                    }
                };
                new Thread(r).start();
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Fires about 1 s after the request thread starts and reports whatever IsSuccess holds
            // then. A response that arrives later is not reported by this timer; until the answer
            // comes, IsSuccess holds the false set above.
            new CountDownTimer(1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Code 4 marks the video result. Example: if the answer takes 1.5 s, the timer
                    // at 1 s reports false, and the video activity may still open half a second
                    // later.
                    if (!IsSuccess){
                        videocallback.DlgAdvEventIsSuccess(4,false);
                    }else {
                        videocallback.DlgAdvEventIsSuccess(4,true);
                    }
                }
            }.start();
        }
    }

    public void init(String advinfo, ImgCallBack Callback) {
        // The same 5000 ms throttle as startPlayAdv, kept in its own lastInitTime. An image call and a
        // video call do not block each other.
        if ((System.currentTimeMillis() - lastInitTime) > 5000) {
            // Stamped before parsing, so a rejected advinfo also blocks the next 5000 ms of image
            // calls.
            lastInitTime = System.currentTimeMillis();
            Log.e(TAG+"----开始时间：", "广告展示" + advinfo);
            final Activity curActivity = getDiActivity();

            // Replaces the static callback for all three image ad types; a banner result arriving
            // after a later init for an interstitial goes to the newer callback.
            imgCallBack = Callback;
            // Device.ReadOaid supplies the OAID that Device_Json will send.
            OAID = Device.ReadOaid(curActivity);
            JSONObject jsonObject = null;
            try {
                // Unparseable advinfo leaves jsonObject null; getString below then throws
                // NullPointerException, which the JSONException catch does not take, so it reaches
                // the caller.
                jsonObject = new JSONObject(advinfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                AdId = jsonObject.getString("AdId");
                // This local Ad_Type hides the field of the same name, which is left unchanged.
                int Ad_Type = jsonObject.getInt("Ad_Type");
                // Ad_Location is read for every type, so advinfo without it throws JSONException
                // and no ad of any type is requested.
                int Ad_Location = jsonObject.getInt("Ad_Location");
                // 1 requests an interstitial, 2 a full-screen ad and 3 a banner; any other value
                // does nothing and sends no callback.
                if (Ad_Type == 1){  //插屏
                    //CPAd_show
                    CP = AdId;
                    // While an interstitial is on screen a new one is skipped without any
                    // callback.
                    if (!IsShow) {
                        CpAdView(CP);
                    }
                }else if (Ad_Type == 2){ //开屏
                    QP = AdId;
                    QpAd(QP);
                }else if (Ad_Type == 3){ //横幅
                    HF = AdId;
                    // Stored for UpBanner, which reads it later on the main Looper.
                    Ad_Loction = Ad_Location;
                    Banner_Ad(HF,Ad_Location);
                }



                } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    //CPAd_show
    public void CpAdView(String Id) {
        // The interstitial slot is requested as 600 by 500.
        adslot_size_width = 600;
        adslot_size_height = 500;
        AdType = 2;
        // Cp_Json sets the shared listener and starts the request.
        Cp_Json(Id);
    }


    /**
     * Requests a full-screen ad and, if the answer has entries, opens FullAdActivity with the raw
     * answer; no callback or tracker is sent on this path.
     */
    public void ShowImage_Ad(final String Id) {
        final Activity curActivity  = getDiActivity();
        adslot_size_width = 640;
        adslot_size_height = 960;
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    PostHttp(Id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Set before the thread at the end starts, so the answer cannot arrive ahead of it.
        setListener(new OnListener() {
            @Override
            public void OnListener(String code, String msg) {
                JSONObject jsonObject = null;
                try {
                    jsonObject =new JSONObject(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    resultData = new ResultData();
                    resultData.setSuccess(jsonObject.getBoolean("success"));
                    resultData.setErr_code (jsonObject.getInt("err_code"));
                    // seid and time_cost are required here: an answer without them throws
                    // JSONException and nothing opens.
                    resultData.setSeid(jsonObject.getString("seid"));
                    resultData.setTime_cost(jsonObject.getInt("time_cost"));
                    JSONArray ad_data = jsonObject.optJSONArray("ad_data");
                    if (resultData.isSuccess()){
                        if (ad_data != null && ad_data.length()>0){
                            // FullAdActivity gets the whole answer text in the msg extra.
                            Intent intent = new Intent(curActivity, FullAdActivity.class);
                            Bundle b = new Bundle();
                            b.putString("msg", msg);
                            intent.putExtras(b);
                            curActivity.startActivity(intent);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        new Thread(r).start();
    }

    // 横幅广告
    public void Banner_Ad(final String  Id, int Ad_Loction) {
        // The banner slot is requested as 660 by 100. Placement comes from the Ad_Loction field
        // init set, which UpBanner reads.
        adslot_size_width = 660;
        adslot_size_height = 100;
        Banner_Json(Id);
    }

    public void getHFImage_url(){
        // Runs gethfPicByUrl; gethfImage_url must already hold the URL.
        Thread t = new Thread(gethfPicByUrl);
        t.start();
    }
    public void getCPImage_url(){
        // Runs getCpPicByUrl; getcpImage_url must already hold the URL.
        Thread t = new Thread(getCpPicByUrl);
        t.start();
    }

//全屏广告点击逻辑
    private class TouchListenerImp implements View.OnTouchListener {
        /**
         * Records where the finger went down so click reports can fill DOWN_X and DOWN_Y.
         * Returning false leaves the event to the view, so the click listener still fires after
         * ACTION_UP.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float xd;
            float yd;
            // DecimalFormat with #.# prints an int as plain digits. Example: a touch at x = 123.7
            // becomes dx = 123 after the cast and DOWN_X = 123.
            NumberFormat nf = new DecimalFormat("#.#");
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    xd = event.getX();
                    yd = event.getY();

                    dx = (int) (xd);
                    dy = (int) (yd);
                    // Coordinates are relative to the touched view, not to the screen.
                    DOWN_X = nf.format(dx);
                    DOWN_Y = nf.format(dy);
                    Log.e("LZ----按下：", "onTouchEvent = DOWN_X DOWN_Y =  " + DOWN_X + " " + DOWN_Y);
                    break;
                default:
                    break;
            }
            return false;
        }
    }
    //全屏广告点击逻辑

    public void  UpQp(final Bitmap bitmap) {
        // Builds the full-screen layout in one main-thread post and fills it in a second; both go
        // to the same Looper, so the second runs after the views exist.
        final Activity curActivity = getDiActivity();
        //在主线程中添加全屏广告视图
        Handler handler=new Handler(curActivity.getMainLooper());
        handler.post(new Runnable() {
            @SuppressLint("ResourceType")
            @Override
            public void run() {
                //这里的Runnable所执行的代码就已经是主线程里执行的了
                LayoutInflater inflater = LayoutInflater.from(curActivity);
                // Match-parent size so the layout covers the whole window.
                LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                rlp.gravity = Gravity.CENTER;
                // Inflated without a parent so the params passed to addView below apply.
                View ll = inflater.inflate(R.layout.activity_ad, null);

                ivAdvertising = ll.findViewById(R.id.iv_advertising);
                layout_skip = ll.findViewById(R.id.layout_skip);
                mtv_second = ll.findViewById(R.id.tv_second);
                //获取activity中Decor view, 用它加载一个布满全部的广告布局
                totalViewAd = (ViewGroup) curActivity.getWindow().getDecorView();
                // Each UpQp call adds another full-screen layout to the decor view; the fields
                // point at the newest one, and hidden ones stay attached.
                totalViewAd.addView(ll, rlp);
                // The touch listener runs before onClick, so DOWN_X and DOWN_Y hold this touch
                // when the reports are built.
                ivAdvertising.setOnTouchListener(new TouchListenerImp());
                ivAdvertising.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Marks the ad as clicked so the end of the countdown does not report
                        // success.
                        IsClickFull = true;
                        // The click time is captured once per click and shared by every report and
                        // the landing URL built below.
                        CLICK_STIME = util.getUnixSeconds();
                        String unix = util.getUnix();
                        CLICK_TIME = unix;
                        // For the full-screen ad, SLOT_X and SLOT_Y are the whole screen size in
                        // pixels.
                        int S_X = Device.GetScreenWidth(curActivity);
                        int S_Y = Device.GetScreenHeight(curActivity);

                        SLOT_X = String.valueOf(S_X);
                        SLOT_Y = String.valueOf(S_Y);
                        // Click reports go out on one thread in list order, while the deep link or
                        // landing page opens on the main thread without waiting.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {


                                    // A null or empty list sends nothing.
                                    if (click_monitor_url_list != null && click_monitor_url_list.size() > 0) {
                                        for (int c = 0; c < click_monitor_url_list.size(); c++) {
                                            String qp_click = click_monitor_url_list.get(c);
                                            // Macros are filled in a fixed order: CLICK_ID with a
                                            // new 14-character random string for each URL, then
                                            // __CLICK_TIME__ and __CLICK_STIME__, then
                                            // coordinates.
                                            if (qp_click.indexOf("CLICK_ID") != -1) {
                                                String shengcheng = util.randomString(14);
                                                qp_click = qp_click.replace("CLICK_ID", shengcheng);
                                                Log.e("LZ---kp---CLICK_ID+unix", shengcheng);
                                            }
                                            if (qp_click.indexOf("__CLICK_TIME__") != -1) {
                                                qp_click = qp_click.replace("__CLICK_TIME__", unix);
                                                Log.e("LZ---kp---CLICK_ID+unix", ":" + unix);
                                            }
                                            if (qp_click.indexOf("__CLICK_STIME__") != -1) {
                                                qp_click = qp_click.replace("__CLICK_STIME__", CLICK_STIME);
                                            }
                                            // SLOT_Y is filled only when SLOT_X is present, and
                                            // DOWN_Y only when DOWN_X is. Example: on a 1080 by
                                            // 2340 screen touched at 123, 456,
                                            // x=SLOT_X&y=SLOT_Y&dx=DOWN_X&dy=DOWN_Y becomes
                                            // x=1080&y=2340&dx=123&dy=456.
                                            if (qp_click.indexOf("SLOT_X") != -1 && qp_click.indexOf("DOWN_X") != -1) {
                                                //组装SLOT坐标
                                                String SLOT_Xs = String.valueOf(SLOT_X);
                                                // String.valueOf turns a null field into the text
                                                // null; DOWN_X and DOWN_Y stay null until the first
                                                // touch-down is recorded.
                                                String SLOT_Ys = String.valueOf(SLOT_Y);
                                                String DOWN_Xs = String.valueOf(DOWN_X);
                                                String DOWN_Ys = String.valueOf(DOWN_Y);


                                                String replaceStr_SLOT_X = qp_click.replace("SLOT_X", SLOT_Xs);
                                                String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                                Log.e("LZ","DOWN_X="+DOWN_X+"DOWN_Y="+DOWN_Y);
                                                //组装DOWN坐标
                                                String replaceStr_DOWN_X = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs);
                                                String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);

                                                //发送监播
                                                httpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                                Log.e("lz:", "全屏点击后贴页请求" + c + "次：" + replaceStr_DOWN_Y);
                                            } else if (qp_click.indexOf("SLOT_X") != -1) {
                                                //组装SLOT坐标
                                                String SLOT_Xs = String.valueOf(SLOT_X);
                                                String SLOT_Ys = String.valueOf(SLOT_Y);

                                                String replaceStr_SLOT_X = qp_click.replace("SLOT_X", SLOT_Xs);
                                                String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                                //发送监播
                                                httpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(mContext));
                                            } else if (qp_click.indexOf("DOWN_X") != -1) {
                                                //组装DOWN坐标
                                                String DOWN_Xs = String.valueOf(DOWN_X);
                                                String DOWN_Ys = String.valueOf(DOWN_Y);

                                                String replaceStr_DOWN_X = qp_click.replace("DOWN_X", DOWN_Xs);
                                                String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                                //发送监播
                                                httpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                                Log.e("lz:", "全屏点击后贴页请求" + c + "次：" + replaceStr_DOWN_Y);
                                            } else {
                                                //发送监播
                                                httpUtils.PostUrl(qp_click, httpUtils.UA(mContext));
                                                Log.e("lz:", "全屏点击后贴页请求" + c + "次：" + qp_click);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        //打开APP
                        try {
                            // A deep link counts only when neither TextUtils.isEmpty nor
                            // Util.isEmpty calls it empty.
                            if (!TextUtils.isEmpty(qp_nativeMaterialBean.getDeep_link()) && !Util.isEmpty(qp_nativeMaterialBean.getDeep_link())) {
                                //打开APP的意图
                                Intent intent = new Intent("android.intent.action.VIEW");
                                // FLAG_ACTIVITY_NEW_TASK starts the target in its own task.
                                Uri uri = Uri.parse(qp_nativeMaterialBean.getDeep_link());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(uri);
                                // resolveActivity returns null when no installed app handles the
                                // URI; only then does the code fall back to the landing page.
                                if (intent.resolveActivity(curActivity.getPackageManager()) != null) {
                                    //发送deep link监播
                                    new Thread(new Runnable() {
                                        // Deep-link reports are sent only when an app can take the
                                        // link, on their own thread, while startActivity runs
                                        // right away.
                                        @Override
                                        public void run() {
                                            try {
                                                // deep_link_monitor_url comes from Full; if it is
                                                // null, the NullPointerException is caught and
                                                // printed, and the app still opens.
                                                for (int d = 0; d < deep_link_monitor_url.size(); d++) {
                                                    String deep_link_monitor = deep_link_monitor_url.get(d);
                                                    LogUtil.e("打开APP成功请求" + d + "次：" + deep_link_monitor);
                                                    if (deep_link_monitor.indexOf("CLICK_ID") != -1) {
                                                        String shengcheng = util.randomString(14);
                                                        deep_link_monitor = deep_link_monitor.replace("CLICK_ID", shengcheng);
                                                        Log.e("LZ---kp---CLICK_ID+unix", shengcheng);
                                                    }
                                                    if (deep_link_monitor.indexOf("__CLICK_TIME__") != -1) {
                                                        deep_link_monitor = deep_link_monitor.replace("__CLICK_TIME__", CLICK_TIME);
                                                        Log.e("LZ---kp---CLICK_ID+unix", ":" + CLICK_TIME);
                                                    }
                                                    if (deep_link_monitor.indexOf("__CLICK_STIME__") != -1) {
                                                        deep_link_monitor = deep_link_monitor.replace("__CLICK_STIME__", CLICK_STIME);
                                                    }
                                                    if (deep_link_monitor.indexOf("SLOT_X") != -1 && deep_link_monitor.indexOf("DOWN_X") != -1) {
                                                        //组装SLOT坐标
                                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                                        String DOWN_Ys = String.valueOf(DOWN_Y);
                                                        // The chained replace gives the same result as the
                                                        // stepwise version in the click reports.
                                                        String replaceStr_DOWN_Y = deep_link_monitor.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys).replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);
                                                        Log.e("LZ--", "DOWN_X="+DOWN_X+"--DOWN_Y="+DOWN_Y+"---SLOT_X="+SLOT_X+"----SLOT_X="+DOWN_Y);
                                                        //发送监播
                                                        httpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                                        Log.e("LZ---:", "点击QP坐标请求mdeep_link" + deep_link_monitor + "次：" + replaceStr_DOWN_Y);
                                                    } else if (deep_link_monitor.indexOf("SLOT_X") != -1) {
                                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                                        String replaceStr_SLOT_Y = deep_link_monitor.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                                        //发送监播
                                                        httpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(mContext));
                                                    } else if (deep_link_monitor.indexOf("DOWN_X") != -1) {
                                                        //组装DOWN坐标
                                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                                        String DOWN_Ys = String.valueOf(DOWN_Y);
                                                        String replaceStr_DOWN_Y = deep_link_monitor.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);
                                                        //发送监播
                                                        httpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                                        LogUtil.e("lz:", "点击QP广告坐标请求mdeep_linkDOWN_X：DOWN_X="+DOWN_X+"--DOWN_Y="+DOWN_Y+":循环次数" + d + "次：" + replaceStr_DOWN_Y);
                                                    } else {
                                                        //发送监播
                                                        httpUtils.PostUrl(deep_link_monitor, httpUtils.UA(mContext));
                                                        Log.e("lz:", "点击QP广告无坐标请求mdeep_link" + d + "次：" + deep_link_monitor);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                    // Opens the app while the reports may still be in flight.
                                    curActivity.startActivity(intent);
                                } else {
                                    // No app handles the deep link: the landing page opens
                                    // instead; with no URL, the ad is just hidden.
                                    if (!TextUtils.isEmpty(qp_nativeMaterialBean.getTarget_url()) && !Util.isEmpty(qp_nativeMaterialBean.getTarget_url())) {
                                        // AdOnClick receives the filled landing URL in the mwebUrl
                                        // extra.
                                        Intent target_intent = new Intent(curActivity, AdOnClick.class);
                                        Bundle b = new Bundle();

                                        // This local Target_url hides the field, so the field
                                        // Dlaog reads is unchanged here.
                                        String Target_url = qp_nativeMaterialBean.getTarget_url();
                                        if (Target_url.indexOf("CLICK_ID") != -1) {
                                            String shengcheng = util.randomString(14);
                                            Target_url = Target_url.replace("CLICK_ID", shengcheng);
                                            Log.e("LZ---kp---CLICK_ID+unix", shengcheng);
                                        }
                                        if (Target_url.indexOf("__CLICK_TIME__") != -1) {
                                            Target_url = Target_url.replace("__CLICK_TIME__", CLICK_TIME);
                                            Log.e("LZ---kp---CLICK_ID+unix", ":" + CLICK_TIME);
                                        }
                                        if (Target_url.indexOf("__CLICK_STIME__") != -1) {
                                            Target_url = Target_url.replace("__CLICK_STIME__", CLICK_STIME);
                                        }
                                        // The landing URL follows the same coordinate rules as the
                                        // reports: SLOT_Y only with SLOT_X, DOWN_Y only with
                                        // DOWN_X.
                                        if (Target_url.indexOf("SLOT_X") != -1 && Target_url.indexOf("DOWN_X") != -1) {
                                            //组装SLOT坐标
                                            String SLOT_Xs = String.valueOf(SLOT_X);
                                            String SLOT_Ys = String.valueOf(SLOT_Y);
                                            String DOWN_Xs = String.valueOf(DOWN_X);
                                            String DOWN_Ys = String.valueOf(DOWN_Y);
                                            String replaceStr_SLOT_X = Target_url.replace("SLOT_X", SLOT_Xs);
                                            String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                            Log.e("LZ","DOWN_X="+DOWN_X+"DOWN_Y="+DOWN_Y);
                                            //组装DOWN坐标
                                            String replaceStr_DOWN_X = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs);
                                            String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                            Log.e("lz:", "Target_url:" + replaceStr_DOWN_Y);
                                            b.putString("mwebUrl", replaceStr_DOWN_Y);
                                        } else if (Target_url.indexOf("SLOT_X") != -1) {
                                            //组装SLOT坐标
                                            String SLOT_Xs = String.valueOf(SLOT_X);
                                            String SLOT_Ys = String.valueOf(SLOT_Y);
                                            String replaceStr_SLOT_X = Target_url.replace("SLOT_X", SLOT_Xs);
                                            String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                            b.putString("mwebUrl", replaceStr_SLOT_Y);
                                        } else if (Target_url.indexOf("DOWN_X") != -1) {
                                            //组装DOWN坐标
                                            String DOWN_Xs = String.valueOf(DOWN_X);
                                            String DOWN_Ys = String.valueOf(DOWN_Y);
                                            String replaceStr_DOWN_X = Target_url.replace("DOWN_X", DOWN_Xs);
                                            String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                            Log.e("lz:", "Target_url:" + replaceStr_DOWN_Y);
                                            b.putString("mwebUrl", replaceStr_DOWN_Y);
                                        } else {
                                            // No coordinate macros: the URL goes to AdOnClick with
                                            // only its click macros filled.
                                            b.putString("mwebUrl", Target_url);
                                            Log.e("lz:", "Target_url:" + Target_url);
                                        }
                                        target_intent.putExtras(b);
                                        curActivity.startActivity(target_intent);
                                    }
                                }
                            } else {
                                // Target type 3 without a deep link shows the download dialog; the
                                // field Target_url then holds the URL Dlaog passes to downloadApk.
                                if(qp_nativeMaterialBean.getTarget_type()==3){
                                    Target_url=qp_nativeMaterialBean.getTarget_url();
                                    // Dlaog posts its dialog to the main Looper, so the hiding
                                    // below runs before the dialog appears.
                                    Dlaog();
                                }else {

                                    // Any other target type opens the landing page when target_url
                                    // is non-empty, and otherwise does nothing beyond hiding the
                                    // ad.
                                    if (!TextUtils.isEmpty(qp_nativeMaterialBean.getTarget_url()) && !Util.isEmpty(qp_nativeMaterialBean.getTarget_url())) {
                                        Intent target_intent = new Intent(curActivity, AdOnClick.class);
                                        Bundle b = new Bundle();

                                        String Target_url = qp_nativeMaterialBean.getTarget_url();
                                        if (Target_url.indexOf("CLICK_ID") != -1) {
                                            String shengcheng = util.randomString(14);
                                            Target_url = Target_url.replace("CLICK_ID", shengcheng);
                                            Log.e("LZ---kp---CLICK_ID+unix", shengcheng);
                                        }
                                        if (Target_url.indexOf("__CLICK_TIME__") != -1) {
                                            Target_url = Target_url.replace("__CLICK_TIME__", CLICK_TIME);
                                            Log.e("LZ---kp---CLICK_ID+unix", ":" + CLICK_TIME);
                                        }
                                        if (Target_url.indexOf("__CLICK_STIME__") != -1) {
                                            Target_url = Target_url.replace("__CLICK_STIME__", CLICK_STIME);
                                        }
                                        if (Target_url.indexOf("SLOT_X") != -1 && Target_url.indexOf("DOWN_X") != -1) {
                                            //组装SLOT坐标
                                            String SLOT_Xs = String.valueOf(SLOT_X);
                                            String SLOT_Ys = String.valueOf(SLOT_Y);
                                            String DOWN_Xs = String.valueOf(DOWN_X);
                                            String DOWN_Ys = String.valueOf(DOWN_Y);


                                            String replaceStr_SLOT_X = Target_url.replace("SLOT_X", SLOT_Xs);
                                            String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                            Log.e("LZ","DOWN_X="+DOWN_X+"DOWN_Y="+DOWN_Y);
                                            //组装DOWN坐标
                                            String replaceStr_DOWN_X = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs);
                                            String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                            Log.e("lz:", "Target_url:" + replaceStr_DOWN_Y);
                                            b.putString("mwebUrl", replaceStr_DOWN_Y);
                                        } else if (Target_url.indexOf("SLOT_X") != -1) {
                                            //组装SLOT坐标
                                            String SLOT_Xs = String.valueOf(SLOT_X);
                                            String SLOT_Ys = String.valueOf(SLOT_Y);
                                            String replaceStr_SLOT_X = Target_url.replace("SLOT_X", SLOT_Xs);
                                            String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                            b.putString("mwebUrl", replaceStr_SLOT_Y);
                                        } else if (Target_url.indexOf("DOWN_X") != -1) {
                                            //组装DOWN坐标
                                            String DOWN_Xs = String.valueOf(DOWN_X);
                                            String DOWN_Ys = String.valueOf(DOWN_Y);
                                            String replaceStr_DOWN_X = Target_url.replace("DOWN_X", DOWN_Xs);
                                            String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                            Log.e("lz:", "Target_url:" + replaceStr_DOWN_Y);
                                            b.putString("mwebUrl", replaceStr_DOWN_Y);
                                        } else {
                                            b.putString("mwebUrl", Target_url);
                                        }
                                        target_intent.putExtras(b);
                                        curActivity.startActivity(target_intent);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            // An exception while opening the target, such as a null material
                            // field, is swallowed; the hiding below is outside the try and still
                            // runs.
                            e.getMessage();
                        }
                        // Hides the views but leaves the inflated layout attached to the decor
                        // view.
                        ivAdvertising.setVisibility(View.GONE);
                        mtv_second.setVisibility(View.GONE);
                        layout_skip.setVisibility(View.GONE);

                    }
                });


                // Skip hides the ad but neither stops MyCountDownTimer nor sets IsClickFull, so
                // when the count ends it reports success with 2 and true.
                layout_skip.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ivAdvertising.setVisibility(View.GONE);
                        mtv_second.setVisibility(View.GONE);
                        layout_skip.setVisibility(View.GONE);

                    }
                });
            }

        });
        // Queued after the layout post on the same Looper, so ivAdvertising, mtv_second and
        // layout_skip are already set when this runs.
        Handler handler1=new Handler(curActivity.getMainLooper());
        handler1.post(new Runnable() {
            @SuppressLint("ResourceType")
            @Override
            public void run() {
                //这里的Runnable所执行的代码就已经是主线程里执行的了
                Log.e("全屏展示时间：", "广告展示");
                // With a null bitmap nothing is made visible and the countdown does not start, so
                // neither success nor failure is reported from here.
                if(bitmap!=null){
                    ivAdvertising.setImageBitmap(bitmap);
                    ivAdvertising.setVisibility(View.VISIBLE);
                    mtv_second.setVisibility(View.VISIBLE);
                    layout_skip.setVisibility(View.VISIBLE);
                    // MyCountDownTimer sleeps on its own thread and posts each label, so the main
                    // thread is never blocked by the count.
                    new Thread(new MyCountDownTimer()).start();
                }
            }
        });
    }

    /***插屏实现***/
    public void UpCp() {
        // Builds the interstitial in two main-thread posts like UpQp: the first adds the container
        // and its handlers, the second sets the bitmap if there is one.
        final Activity curActivity = getDiActivity();
        Handler mHandlerCp = new Handler(curActivity.getMainLooper());
        mHandlerCp.post(new Runnable() {
            @SuppressLint("ResourceType")
            @Override
            public void run() {
                // A new full-window RelativeLayout on each call; rl points at the newest.
                rl = new RelativeLayout(curActivity);//渲染实例
                RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//铺满全屏
                rl_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rl.setGravity(Gravity.CENTER);
                imageView = new ImageView(curActivity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//layout参数
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                // FIT_XY stretches the image to the view's fixed size without keeping its aspect
                // ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);//强制拉伸 不再保持原比例
                // Fixed ids 2 and 3 let the close button align to the image's end edge; the
                // ALIGN_END rule resolves id 2 among the siblings in this container.
                imageView.setId(2);
                // Sized in raw pixels, 600 by 500, not in dp, so its physical size shrinks on
                // denser screens.
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(640 - 40, 640 - 140);
                params1.addRule(RelativeLayout.CENTER_HORIZONTAL);//居中
                // dp2Px(-1) truncates toward zero. Example: at density 3.0, -1 * 3.0 + 0.5 = -2.5
                // becomes -2, a two-pixel upward margin.
                params1.setMargins(0, dp2Px(-1), 0, 0);//坐标
                ivCancel = new ImageView(curActivity);//"X"小盒子进行渲染
                ivCancel.setId(3);
                ivCancel.setImageResource(R.drawable.close);//"X"小盒子设置图片
                // A 30 dp square: at density 3.0 that is (int) 90.5 = 90 pixels.
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(dp2Px(30), dp2Px(30));//关闭按钮大小
                params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // Aligns the close button's end edge with the image, whose id is 2, at the
                // container's top.
                params2.addRule(RelativeLayout.ALIGN_END, 2);//与ID=2的末端对齐
                rl.addView(imageView, params1);//RelativeLayout代码动态添加控件 这里添加图片控件
                rl.addView(ivCancel, params2);//添加小盒子
                totalViewAd = (ViewGroup) curActivity.getWindow().getDecorView();
                // Added to the decor view so it covers the activity content.
                totalViewAd.addView(rl, rl_params);//添加插屏
                // Hidden until the second post shows a bitmap, so no close button appears without
                // an image.
                ivCancel.setVisibility(View.GONE);
                imageView.setOnTouchListener(new TouchListenerImp());//重定向需要监听点击坐标XY
                /** ---------add (Onclick 图片)--------*/
                imageView.setOnClickListener(new View.OnClickListener() {//点击插屏进入详情页
                    @Override
                    public void onClick(View v) {
                        // Clearing IsShow lets the next init request another interstitial.
                        IsShow = false;
                        CLICK_STIME = util.getUnixSeconds();
                        String unix = util.getUnix();
                        CLICK_TIME = unix;
                        // Integer division runs first. Example: width 1080 gives 1080 / 640 = 1,
                        // times 600 = 600; height 2340 gives 2340 / 960 = 2, times 500 = 1000. A
                        // width under 640 gives 0.
                        int S_X = (Device.GetScreenWidth(curActivity)) / 640 * 600;
                        int S_Y = (Device.GetScreenHeight(curActivity)) / 960 * 500;
                        SLOT_X = String.valueOf(S_X);
                        SLOT_Y = String.valueOf(S_Y);
                        // Reports are sent on one thread in list order while the target opens on
                        // the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Cp_click_monitor_url_list comes from Cp_Json; a null or
                                    // empty list sends nothing.
                                    if (Cp_click_monitor_url_list != null && Cp_click_monitor_url_list.size() > 0) {
                                        for (int c = 0; c < Cp_click_monitor_url_list.size(); c++) {
                                            String cp_click = Cp_click_monitor_url_list.get(c);
                                            {
                                                // Same macro order as the full-screen handler:
                                                // CLICK_ID per URL first, then the click times, then
                                                // coordinates.
                                                if (cp_click.indexOf("CLICK_ID") != -1) {
                                                    //随机生成14位点击ID
                                                    String shengcheng = Util.randomString(14);
                                                    cp_click = cp_click.replace("CLICK_ID", shengcheng);
                                                    Log.e("LZ---cp---CLICK_ID+unix", shengcheng);
                                                }
                                                if (cp_click.indexOf("__CLICK_TIME__") != -1) {
                                                    cp_click = cp_click.replace("__CLICK_TIME__", unix);
                                                    Log.e("LZ---cp---CLICK_ID+unix", ":" + unix);
                                                }
                                                if (cp_click.indexOf("__CLICK_STIME__") != -1) {
                                                    cp_click = cp_click.replace("__CLICK_STIME__", CLICK_STIME);

                                                }
                                            }
                                            if (cp_click.indexOf("SLOT_X") != -1 && cp_click.indexOf("DOWN_X") != -1)//判断是否包含该参数
                                            {

                                                String SLOT_Xs = String.valueOf(SLOT_X);
                                                String SLOT_Ys = String.valueOf(SLOT_Y);
                                                String DOWN_Xs = String.valueOf(DOWN_X);
                                                String DOWN_Ys = String.valueOf(DOWN_Y);
                                                String replaceStr_SLOT_X = cp_click.replace("SLOT_X", SLOT_Xs);
                                                String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                                Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);
                                                String replaceStr_DOWN_X = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs);
                                                String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                                HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                                Log.e("lz:", "插屏点击后贴页请求" + c + "次：" + replaceStr_DOWN_Y);

                                            } else if (cp_click.indexOf("SLOT_X") != -1)//判断是否包含该参数
                                            {
                                                String SLOT_Xs = String.valueOf(SLOT_X);
                                                String SLOT_Ys = String.valueOf(SLOT_Y);
                                                String replaceStr_SLOT_X = cp_click.replace("SLOT_X", SLOT_Xs);
                                                String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                                HttpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(curActivity));

                                            } else if (cp_click.indexOf("DOWN_X") != -1)//判断是否包含该参数
                                            {
                                                String DOWN_Xs = String.valueOf(DOWN_X);
                                                String DOWN_Ys = String.valueOf(DOWN_Y);
                                                String replaceStr_DOWN_X = cp_click.replace("DOWN_X", DOWN_Xs);
                                                String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                                HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(curActivity));
                                                Log.e("lz:", "插屏点击后贴页请求" + c + "次：" + replaceStr_DOWN_Y);

                                            } else {
                                                HttpUtils.PostUrl(cp_click, httpUtils.UA(curActivity));
                                                Log.e("lz:", "插屏点击后贴页请求" + c + "次：" + cp_click);

                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                        // 打开深链接或落地页
                        try {
                            // Same decision order as the full-screen ad: a resolvable deep link
                            // opens the app, an unresolvable one falls back to target_url, and
                            // without a deep link target type 3 shows the download dialog. When
                            // the deep link does not resolve and target_url is empty, nothing
                            // opens.
                            if (!TextUtils.isEmpty(nativeMaterialBean.getDeep_link()) && !Util.isEmpty(nativeMaterialBean.getDeep_link())) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(nativeMaterialBean.getDeep_link());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(uri);
                                // 检查是否有应用可以处理特定的Intent
                                if (intent.resolveActivity(curActivity.getPackageManager()) != null) {
                                    // 已安装第三方APP的处理逻辑
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                {
                                                    // Cp_mdeep_link_monitor_url is read when this thread
                                                    // runs; a null list throws, is caught, and the app
                                                    // still opens.
                                                    for (int d = 0; d < Cp_mdeep_link_monitor_url.size(); d++) {
                                                        String deep_link_monitor = Cp_mdeep_link_monitor_url.get(d);
                                                        LogUtil.e("打开APP成功请求" + d + "次：" + deep_link_monitor);
                                                        if (deep_link_monitor.indexOf("CLICK_ID") != -1) {
                                                            //随机生成14位点击ID
                                                            String shengcheng = Util.randomString(14);
                                                            deep_link_monitor = deep_link_monitor.replace("CLICK_ID", shengcheng);
                                                            Log.e("LZ---cp---CLICK_ID+unix", shengcheng);
                                                        }
                                                        if (deep_link_monitor.indexOf("__CLICK_TIME__") != -1) {
                                                            deep_link_monitor = deep_link_monitor.replace("__CLICK_TIME__", CLICK_TIME);
                                                            Log.e("LZ---cp---CLICK_ID+unix", ":" + CLICK_TIME);
                                                        }
                                                        if (deep_link_monitor.indexOf("__CLICK_STIME__") != -1) {
                                                            deep_link_monitor = deep_link_monitor.replace("__CLICK_STIME__", CLICK_STIME);

                                                        }


                                                        if (deep_link_monitor.indexOf("SLOT_X") != -1 && deep_link_monitor.indexOf("DOWN_X") != -1)//判断是否包含该参数
                                                        {

                                                            String SLOT_Xs = String.valueOf(SLOT_X);
                                                            String SLOT_Ys = String.valueOf(SLOT_Y);
                                                            String DOWN_Xs = String.valueOf(DOWN_X);
                                                            String DOWN_Ys = String.valueOf(DOWN_Y);
                                                            String replaceStr_SLOT_X = deep_link_monitor.replace("SLOT_X", SLOT_Xs);
                                                            String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);

                                                            Log.e("LZ--", "DOWN_X=" + DOWN_X + "--DOWN_Y=" + DOWN_Y + "---SLOT_X=" + SLOT_X + "----SLOT_X=" + DOWN_Y);
                                                            String replaceStr_DOWN_X = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs);
                                                            String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                                            HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(curActivity));
                                                            Log.e("LZ---:", "点击插屏坐标请求mdeep_link" + deep_link_monitor + "次：" + replaceStr_DOWN_Y);

                                                        } else if (deep_link_monitor.indexOf("SLOT_X") != -1)//判断是否包含该参数
                                                        {
                                                            String SLOT_Xs = String.valueOf(SLOT_X);
                                                            String SLOT_Ys = String.valueOf(SLOT_Y);
                                                            String replaceStr_SLOT_X = deep_link_monitor.replace("SLOT_X", SLOT_Xs);
                                                            String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                                            HttpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(curActivity));
                                                        } else if (deep_link_monitor.indexOf("DOWN_X") != -1)//判断是否包含该参数
                                                        {
                                                            String DOWN_Xs = String.valueOf(DOWN_X);
                                                            String DOWN_Ys = String.valueOf(DOWN_Y);
                                                            String replaceStr_DOWN_X = deep_link_monitor.replace("DOWN_X", DOWN_Xs);
                                                            String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                                            HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(curActivity));
                                                            LogUtil.e("lz:", "点击插屏广告坐标请求mdeep_link" + "DOWN_X：" + "DOWN_X=" + DOWN_X + "--DOWN_Y=" + DOWN_Y + ":循环次数" + d + "次：" + replaceStr_DOWN_Y);

                                                        } else {
                                                            HttpUtils.PostUrl(deep_link_monitor, httpUtils.UA(curActivity));
                                                            Log.e("lz:", "点击插屏广告无坐标请求mdeep_link" + d + "次：" + deep_link_monitor);

                                                        }


                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                    // Opens the app without waiting for the reports.
                                    curActivity.startActivity(intent);
                                } else if (!TextUtils.isEmpty(nativeMaterialBean.getTarget_url()) && !Util.isEmpty(nativeMaterialBean.getTarget_url())) {
                                    //深链接无法打开时改为打开落地页
                                    //插屏-----点击
                                    Intent target_intent = new Intent(curActivity, AdOnClick.class);
                                    // AdOnClick receives the filled landing URL in the mwebUrl
                                    // extra.
                                    Bundle b = new Bundle();
                                    // This local leaves the Target_url field that Dlaog uses
                                    // untouched.
                                    String Target_url = nativeMaterialBean.getTarget_url();
                                    if (Target_url.indexOf("CLICK_ID") != -1) {
                                        String shengcheng = Util.randomString(14);
                                        Target_url = Target_url.replace("CLICK_ID", shengcheng);
                                        Log.e("LZ---cp---CLICK_ID+unix", shengcheng);
                                    }
                                    if (Target_url.indexOf("__CLICK_TIME__") != -1) {
                                        Target_url = Target_url.replace("__CLICK_TIME__", CLICK_TIME);
                                        Log.e("LZ---cp---CLICK_ID+unix", ":" + CLICK_TIME);
                                    }
                                    if (Target_url.indexOf("__CLICK_STIME__") != -1) {
                                        Target_url = Target_url.replace("__CLICK_STIME__", CLICK_STIME);

                                    }
                                    if (Target_url.indexOf("SLOT_X") != -1 && Target_url.indexOf("DOWN_X") != -1)//判断是否包含该参数
                                    {
                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                        String DOWN_Ys = String.valueOf(DOWN_Y);
                                        String replaceStr_SLOT_X = Target_url.replace("SLOT_X", SLOT_Xs);
                                        String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);

                                        Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);
                                        String replaceStr_DOWN_X = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs);
                                        String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                        Log.e("lz:", "Target_url:" + replaceStr_DOWN_Y);
                                        b.putString("mwebUrl", replaceStr_DOWN_Y);

                                    } else if (Target_url.indexOf("SLOT_X") != -1)//判断是否包含该参数
                                    {
                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                        String replaceStr_SLOT_X = Target_url.replace("SLOT_X", SLOT_Xs);
                                        String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                        b.putString("mwebUrl", replaceStr_SLOT_Y);

                                    } else if (Target_url.indexOf("DOWN_X") != -1)//判断是否包含该参数
                                    {
                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                        String DOWN_Ys = String.valueOf(DOWN_Y);
                                        String replaceStr_DOWN_X = Target_url.replace("DOWN_X", DOWN_Xs);
                                        String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                        Log.e("lz:", "Target_url:" + replaceStr_DOWN_Y);
                                        b.putString("mwebUrl", replaceStr_DOWN_Y);

                                    } else {
                                        b.putString("mwebUrl", Target_url);
                                        Log.e("lz:", "Target_url:" + Target_url);

                                    }

                                    target_intent.putExtras(b);
                                    curActivity.startActivity(target_intent);
                                }
                            } else if (nativeMaterialBean.getTarget_type() == 3) {
                                // Stores the download URL in the field before Dlaog reads it.
                                Target_url = nativeMaterialBean.getTarget_url();
                                // Dlaog posts its dialog, so the interstitial is hidden before the
                                // dialog appears.
                                Dlaog();
                            } else if (!TextUtils.isEmpty(nativeMaterialBean.getTarget_url()) && !Util.isEmpty(nativeMaterialBean.getTarget_url())) {

                                Intent target_intent = new Intent(curActivity, AdOnClick.class);
                                Bundle b = new Bundle();
                                String Target_url = nativeMaterialBean.getTarget_url();
                                if (Target_url.indexOf("CLICK_ID") != -1) {
                                    String shengcheng = Util.randomString(14);
                                    Target_url = Target_url.replace("CLICK_ID", shengcheng);
                                    Log.e("LZ---Cp---CLICK_ID+unix", shengcheng);
                                }
                                if (Target_url.indexOf("__CLICK_TIME__") != -1) {
                                    Target_url = Target_url.replace("__CLICK_TIME__", CLICK_TIME);
                                    Log.e("LZ---Cp---CLICK_ID+unix", ":" + CLICK_TIME);
                                }
                                if (Target_url.indexOf("__CLICK_STIME__") != -1) {
                                    Target_url = Target_url.replace("__CLICK_STIME__", CLICK_STIME);

                                }
                                if (Target_url.indexOf("SLOT_X") != -1 && Target_url.indexOf("DOWN_X") != -1)//判断是否包含该参数
                                {
                                    String SLOT_Xs = String.valueOf(SLOT_X);
                                    String SLOT_Ys = String.valueOf(SLOT_Y);
                                    String DOWN_Xs = String.valueOf(DOWN_X);
                                    String DOWN_Ys = String.valueOf(DOWN_Y);
                                    String replaceStr_SLOT_X = Target_url.replace("SLOT_X", SLOT_Xs);
                                    String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);

                                    Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);
                                    String replaceStr_DOWN_X = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs);
                                    String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                    Log.e("lz:", "Target_url:" + replaceStr_DOWN_Y);
                                    b.putString("mwebUrl", replaceStr_DOWN_Y);

                                } else if (Target_url.indexOf("SLOT_X") != -1)//判断是否包含该参数
                                {
                                    String SLOT_Xs = String.valueOf(SLOT_X);
                                    String SLOT_Ys = String.valueOf(SLOT_Y);
                                    String replaceStr_SLOT_X = Target_url.replace("SLOT_X", SLOT_Xs);
                                    String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                    b.putString("mwebUrl", replaceStr_SLOT_Y);

                                } else if (Target_url.indexOf("DOWN_X") != -1)//判断是否包含该参数
                                {
                                    String DOWN_Xs = String.valueOf(DOWN_X);
                                    String DOWN_Ys = String.valueOf(DOWN_Y);
                                    String replaceStr_DOWN_X = Target_url.replace("DOWN_X", DOWN_Xs);
                                    String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                    Log.e("lz:", "Target_url:" + replaceStr_DOWN_Y);
                                    b.putString("mwebUrl", replaceStr_DOWN_Y);

                                } else {
                                    b.putString("mwebUrl", Target_url);
                                }

                                target_intent.putExtras(b);
                                curActivity.startActivity(target_intent);

                            }
                        } catch (Exception ex) {
                            // Swallowed; the hiding below still runs.
                            ex.getMessage();
                        }


                        // Hides the container but keeps it attached to the decor view.
                        imageView.setVisibility(View.GONE);//图片隐藏
                        ivCancel.setVisibility(View.GONE);//点击隐藏
                        rl.setVisibility(View.GONE);//插屏隐藏

                    }
                });
                /** ---------add (Onclick 关闭)--------*/
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    // Close hides the interstitial and clears IsShow without any callback to
                    // Unity.
                    @Override//关闭图标
                    public void onClick(View view) {
                        imageView.setVisibility(View.GONE);
                        ivCancel.setVisibility(View.GONE);
                        rl.setVisibility(View.GONE);
                        IsShow = false;



                    }
                });
            }
        });
        /** 有图片时展示插屏 */
        Handler mHandler = new Handler(curActivity.getMainLooper());
        // Queued after the layout post on the same Looper, so imageView and ivCancel exist when
        // this runs.
        mHandler.post(new Runnable() {
            @SuppressLint("ResourceType")
            @Override
            public void run() {
                Log.e("插屏展示时间：", "广告展示");
                // cp_bmp keeps its value between downloads; the success callback is sent only when
                // cp_IsSuccess is also set, with code 1 and true.
                if (cp_bmp != null) {
                    // IsShow is set only when a bitmap is shown, so init keeps allowing requests
                    // while no image is on screen.
                    IsShow = true;
                    imageView.setImageBitmap(cp_bmp);//展示
                    ivCancel.setVisibility(View.VISIBLE);//"X"小盒子展示
                    if (cp_IsSuccess) {

                        imgCallBack.CpAdvEventIsSuccess(1, true);//插屏广告展示成功 上报给unity 回调
                    }

                }
            }
        });
    }

    /**
     * Posts a message with what set to i on the static handler; the callers here use 8 for a
     * failed image download.
     */
    private void sendMsg(int i) {
        Message msg = new Message();
        msg.what = i;
        handler.sendMessage(msg);
    }

    /**
     * Builds the banner in two main-thread posts: the first adds a container and its handlers, the
     * second shows hf_bmp if there is one.
     */
    public void UpBanner() {

        // The activity is read on the calling thread and captured by both posts.
        Activity curActivity = getDiActivity();
        // Set on the calling thread, before either post runs.
        AdType = 3;

        new Handler(curActivity.getMainLooper()).post(new Runnable() {
            @SuppressLint("ResourceType")
            public void run() {
                //左上对齐
                if (Ad_Loction == 1) {

                    hf_rl = new RelativeLayout(curActivity);
                    RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    //放置在父布局的顶部。
                    rl_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    rl_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    rl_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

                    // Top placement uses gravity TOP; the bottom branch below uses BOTTOM instead.
                    hf_rl.setGravity(Gravity.TOP);
                    bannerimg = new ImageView(curActivity);
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    //设置图像的缩放类型。
                    bannerimg.setScaleType(ImageView.ScaleType.FIT_XY);
                    //在图片之上添加一个id，这样可以在父布局中的其他view或自己中进行相关运算
                    bannerimg.setId(2); //在父布局中设置该view的id为2

                    // Top banners take their height from Device.BannerHeight; bottom banners use a
                    // fixed 250 pixels.
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Device.BannerHeight(curActivity));
                    params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params1.setMargins(0, dp2Px(-1), 0, 0);
                    // BannerCancel gets no image until the second post, so the close button is
                    // blank while no bitmap is shown.
                    BannerCancel = new ImageView(curActivity);
                    BannerCancel.setId(3);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.
                            LayoutParams(dp2Px(30), dp2Px(30));
                    params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params2.addRule(RelativeLayout.ALIGN_END, 2);
                    // The image has id 2 so the close button can align its end edge to it.
                    hf_rl.addView(bannerimg, params1);
                    hf_rl.addView(BannerCancel, params2);

                    // The overlay goes onto the window's decor view, so it covers the activity
                    // content without changing the activity's own layout. Each call to UpBanner
                    // adds another container and repoints hf_rl, bannerimg and BannerCancel at the
                    // new views.
                    totalViewAd = (ViewGroup) curActivity.getWindow().getDecorView();
                    totalViewAd.addView(hf_rl, rl_params);
                }
                //底部居中
                else {
                    hf_rl = new RelativeLayout(curActivity);
                    RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    //放置在父布局的底部。
                    rl_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    hf_rl.setGravity(Gravity.BOTTOM);
                    bannerimg = new ImageView(curActivity);
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    //设置图像的缩放类型。
                    bannerimg.setScaleType(ImageView.ScaleType.FIT_XY);
                    //在图片之上添加一个id，这样可以在父布局中的其他view或自己中进行相关运算
                    bannerimg.setId(2); //在父布局中设置该view的id为2

                    // Fixed 250-pixel height, unlike the top branch.
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 250);
                    params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params1.setMargins(0, dp2Px(-1), 0, 0);
                    BannerCancel = new ImageView(curActivity);
                    BannerCancel.setId(3);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.
                            LayoutParams(dp2Px(30), dp2Px(30));
                    params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params2.addRule(RelativeLayout.ALIGN_END, 2);
                    hf_rl.addView(bannerimg, params1);
                    hf_rl.addView(BannerCancel, params2);

                    totalViewAd = (ViewGroup) curActivity.getWindow().getDecorView();
                    totalViewAd.addView(hf_rl, rl_params);
                }
                // This call's container: the handlers below hide it, not whichever banner is newest.
                final RelativeLayout banner = hf_rl;
                bannerimg.setOnTouchListener(new TouchListenerImp());
                // Fills the slot and time macros, sends click reports, then opens the deep link,
                // landing page or download dialog, and finally hides this banner.
                bannerimg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        //点击展示图片时调用

                        //获取当前点击时间
                        CLICK_STIME = util.getUnixSeconds();
                        try {

                            // The click time is kept in CLICK_TIME as well, so the deep-link reports
                            // and the landing URL use the same __CLICK_TIME__ value as the click
                            // reports.
                            String unix = util.getUnix();
                            CLICK_TIME = unix;
                            // SLOT_X and SLOT_Y are the full screen size in pixels, as in the
                            // full-screen ad.
                            int S_X = Device.GetScreenWidth(curActivity);
                            int S_Y = Device.GetScreenHeight(curActivity);
                            //__SLOT_X__/__SLOT_Y__
                            SLOT_X = String.valueOf(S_X);
                            SLOT_Y = String.valueOf(S_Y);
                            // A null or empty list sends nothing.
                            if (Ban_click_monitor_url_list != null) {
                                if (Ban_click_monitor_url_list.size() > 0) {
                                    for (int c = 0; c < Ban_click_monitor_url_list.size(); c++) {
                                        // The anonymous class can capture only an effectively
                                        // final local, so c is copied for each thread.
                                        int finalC = c;
                                        // One thread per click URL here, unlike the other ad
                                        // types, so three URLs start three threads whose requests
                                        // can finish in any order.
                                        new Thread(new Runnable() {
                                            public void run() {
                                                try {
                                                    // The list field is read when the thread runs, not
                                                    // when it was started, so a banner answer parsed in
                                                    // between changes which URL this thread sends.
                                                    String hf_click = Ban_click_monitor_url_list.get(finalC);
                                                    if (hf_click.indexOf("CLICK_ID") != -1) {
                                                        String shengcheng = util.randomString(14);
                                                        hf_click = hf_click.replace("CLICK_ID", shengcheng);
                                                        Log.e(TAG + "-----CLICK_ID+unix", shengcheng);
                                                    }
                                                    if (hf_click.indexOf("__CLICK_TIME__") != -1) {
                                                        hf_click = hf_click.replace("__CLICK_TIME__", unix);
                                                        Log.e(TAG + "------CLICK_ID+unix", ":" + unix);
                                                    }
                                                    if (hf_click.indexOf("__CLICK_STIME__") != -1) {
                                                        hf_click = hf_click.replace("__CLICK_STIME__", CLICK_STIME);
                                                    }

                                                    if (hf_click.indexOf("SLOT_X") != -1 && hf_click.indexOf("DOWN_X") != -1) {

                                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                                        String DOWN_Ys = String.valueOf(DOWN_Y);
                                                        hf_click = hf_click.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                                        Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);
                                                        hf_click = hf_click.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);

                                                        httpUtils.PostUrl(hf_click, httpUtils.UA(curActivity));
                                                        Log.e(TAG, "点击横幅广告无坐标请求" + finalC + "次：" + hf_click);
                                                    } else if (hf_click.indexOf("SLOT_X") != -1) {
                                                        //__SLOT_X__/__SLOT_Y__
                                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                                        hf_click = hf_click.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);

                                                        httpUtils.PostUrl(hf_click, httpUtils.UA(curActivity));
                                                    } else if (hf_click.indexOf("DOWN_X") != -1) {
                                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                                        String DOWN_Ys = String.valueOf(DOWN_Y);
                                                        hf_click = hf_click.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);
                                                        httpUtils.PostUrl(hf_click, httpUtils.UA(curActivity));
                                                        Log.e(TAG, "点击横幅广告无坐标请求" + finalC + "次：" + hf_click);
                                                    } else {
                                                        httpUtils.PostUrl(hf_click, httpUtils.UA(curActivity));
                                                        Log.e(TAG, "点击横幅广告无坐标请求" + finalC + "次：" + hf_click);
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions before the threads start are swallowed so the target
                            // still opens.
                            e.getMessage();
                        }
                        try {
                            // Same decision order as the other ad types: a resolvable deep link,
                            // else the landing page; without a deep link, target type 3 shows the
                            // download dialog.
                            if (!TextUtils.isEmpty(ban_nativeMaterialBean.getDeep_link()) && !Util.isEmpty(ban_nativeMaterialBean.getDeep_link())) {
                                //真实跳转链接
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(ban_nativeMaterialBean.getDeep_link());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(uri);
                                if (intent.resolveActivity(curActivity.getPackageManager()) != null) {
                                    new Thread(new Runnable() {
                                        public void run() {
                                            try {
                                                // A null Ban_mdeep_link_monitor_url throws, is
                                                // caught and printed, and the app still opens.
                                                for (int d = 0; d < Ban_mdeep_link_monitor_url.size(); d++) {
                                                    String Ban_mdeep_link_monitor = Ban_mdeep_link_monitor_url.get(d);
                                                    LogUtil.e(TAG + "---打开APP成功请求" + d + "次：" + Ban_mdeep_link_monitor);

                                                    if (Ban_mdeep_link_monitor.indexOf("CLICK_ID") != -1) {
                                                        String shengcheng = util.randomString(14);
                                                        Ban_mdeep_link_monitor = Ban_mdeep_link_monitor.replace("CLICK_ID", shengcheng);
                                                        Log.e(TAG + "------CLICK_ID+unix", shengcheng);
                                                    }
                                                    if (Ban_mdeep_link_monitor.indexOf("__CLICK_TIME__") != -1) {
                                                        // Uses CLICK_TIME from the click-report step, so all
                                                        // reports for one click share a click time.
                                                        Ban_mdeep_link_monitor = Ban_mdeep_link_monitor.replace("__CLICK_TIME__", CLICK_TIME);
                                                        Log.e(TAG + "------CLICK_ID+unix", ":" + CLICK_TIME);
                                                    }
                                                    if (Ban_mdeep_link_monitor.indexOf("__CLICK_STIME__") != -1) {
                                                        Ban_mdeep_link_monitor = Ban_mdeep_link_monitor.replace("__CLICK_STIME__", CLICK_STIME);
                                                    }

                                                    if (Ban_mdeep_link_monitor.indexOf("SLOT_X") != -1 && Ban_mdeep_link_monitor.indexOf("DOWN_X") != -1) {

                                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                                        String DOWN_Ys = String.valueOf(DOWN_Y);
                                                        Ban_mdeep_link_monitor = Ban_mdeep_link_monitor.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                                        Log.e(TAG, "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);
                                                        Ban_mdeep_link_monitor = Ban_mdeep_link_monitor.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);

                                                        httpUtils.PostUrl(Ban_mdeep_link_monitor, httpUtils.UA(curActivity));
                                                        Log.e("lz:", "打开APP成功请求" + d + "次：" + Ban_mdeep_link_monitor);
                                                    } else if (Ban_mdeep_link_monitor.indexOf("SLOT_X") != -1) {
                                                        //__SLOT_X__/__SLOT_Y__
                                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                                        Ban_mdeep_link_monitor = Ban_mdeep_link_monitor.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);

                                                        httpUtils.PostUrl(Ban_mdeep_link_monitor, httpUtils.UA(curActivity));
                                                    } else if (Ban_mdeep_link_monitor.indexOf("DOWN_X") != -1) {
                                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                                        String DOWN_Ys = String.valueOf(DOWN_Y);
                                                        Ban_mdeep_link_monitor = Ban_mdeep_link_monitor.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);

                                                        httpUtils.PostUrl(Ban_mdeep_link_monitor, httpUtils.UA(curActivity));
                                                        Log.e("lz:", "打开APP成功请求" + d + "次：" + Ban_mdeep_link_monitor);
                                                    } else {
                                                        httpUtils.PostUrl(Ban_mdeep_link_monitor, httpUtils.UA(curActivity));
                                                        Log.e("lz:", "打开APP成功请求" + d + "次：" + Ban_mdeep_link_monitor);
                                                    }


                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                    // Opens the app without waiting for the reports.
                                    curActivity.startActivity(intent);
                                }

                                //拉起唤端失败的请求需要走这里
                                else {
                                    // The deep link does not resolve: target_url opens in
                                    // AdOnClick if there is one, otherwise the banner is only
                                    // hidden.
                                    if (!TextUtils.isEmpty(ban_nativeMaterialBean.getTarget_url()) && !Util.isEmpty(ban_nativeMaterialBean.getTarget_url())) {
                                        Intent target_intent = new Intent(curActivity,
                                                AdOnClick.class);
                                        Bundle b = new Bundle();
                                        //宏替换跳转链接
                                        String Target_url = ban_nativeMaterialBean.getTarget_url();
                                        // A fresh CLICK_ID for the landing URL, unrelated to the
                                        // ones in the click reports.
                                        if (Target_url.indexOf("CLICK_ID") != -1) {
                                            String shengcheng = util.randomString(14);
                                            Target_url = Target_url.replace("CLICK_ID", shengcheng);
                                            Log.e(TAG + "---kp---CLICK_ID+unix", shengcheng);
                                        }
                                        if (Target_url.indexOf("__CLICK_TIME__") != -1) {
                                            Target_url = Target_url.replace("__CLICK_TIME__", CLICK_TIME);
                                            Log.e(TAG + "---kp---CLICK_ID+unix", ":" + CLICK_TIME);
                                        }
                                        if (Target_url.indexOf("__CLICK_STIME__") != -1) {
                                            Target_url = Target_url.replace("__CLICK_STIME__", CLICK_STIME);
                                        }

                                        if (Target_url.indexOf("SLOT_X") != -1 && Target_url.indexOf("DOWN_X") != -1) {

                                            String SLOT_Xs = String.valueOf(SLOT_X);
                                            String SLOT_Ys = String.valueOf(SLOT_Y);
                                            String DOWN_Xs = String.valueOf(DOWN_X);
                                            String DOWN_Ys = String.valueOf(DOWN_Y);
                                            Target_url = Target_url.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                            Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);
                                            Target_url = Target_url.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);

                                            Log.e("lz:", "Target_url:" + Target_url);
                                            b.putString("mwebUrl", Target_url);
                                        } else if (Target_url.indexOf("SLOT_X") != -1) {

                                            //__SLOT_X__/__SLOT_Y__
                                            String SLOT_Xs = String.valueOf(SLOT_X);
                                            String SLOT_Ys = String.valueOf(SLOT_Y);
                                            Target_url = Target_url.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                            b.putString("mwebUrl", Target_url);

                                        } else if (Target_url.indexOf("DOWN_X") != -1) {

                                            String DOWN_Xs = String.valueOf(DOWN_X);
                                            String DOWN_Ys = String.valueOf(DOWN_Y);
                                            Target_url = Target_url.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);
                                            Log.e(TAG, "DOWN_X:" + Target_url);
                                            b.putString("mwebUrl", Target_url);


                                        } else {

                                            Log.e(TAG, "Target_url:" + Target_url);
                                            b.putString("mwebUrl", Target_url);


                                        }

                                        target_intent.putExtras(b);
                                        curActivity.startActivity(target_intent);

                                    }
                                }


                            } else if (ban_nativeMaterialBean.getTarget_type() == 3) {

                                // Stores the download URL in the field that Dlaog reads.
                                Target_url = ban_nativeMaterialBean.getTarget_url();
                                // Dlaog posts its dialog, so the banner is hidden before the
                                // dialog appears.
                                Dlaog();

                            } else {

                                if (!TextUtils.isEmpty(ban_nativeMaterialBean.getTarget_url()) && !Util.isEmpty(ban_nativeMaterialBean.getTarget_url())) {
                                    Intent in = new Intent(curActivity,
                                            AdOnClick.class);
                                    Bundle b = new Bundle();
                                    //宏替换跳转链接

                                    String Target_url = ban_nativeMaterialBean.getTarget_url();
                                    if (Target_url.indexOf("CLICK_ID") != -1) {
                                        String shengcheng = util.randomString(14);
                                        Target_url = Target_url.replace("CLICK_ID", shengcheng);
                                        Log.e(TAG + "---kp---CLICK_ID+unix", shengcheng);
                                    }
                                    if (Target_url.indexOf("__CLICK_TIME__") != -1) {
                                        Target_url = Target_url.replace("__CLICK_TIME__", CLICK_TIME);
                                        Log.e(TAG + "---kp---CLICK_ID+unix", ":" + CLICK_TIME);
                                    }
                                    if (Target_url.indexOf("__CLICK_STIME__") != -1) {
                                        Target_url = Target_url.replace("__CLICK_STIME__", CLICK_STIME);
                                    }

                                    if (Target_url.indexOf("SLOT_X") != -1 && Target_url.indexOf("DOWN_X") != -1) {

                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                        String DOWN_Ys = String.valueOf(DOWN_Y);
                                        Target_url = Target_url.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                        Log.e(TAG, "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);
                                        Target_url = Target_url.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);

                                        Log.e(TAG, "Target_url:" + Target_url);
                                        b.putString("mwebUrl", Target_url);
                                    } else if (Target_url.indexOf("SLOT_X") != -1) {

                                        //__SLOT_X__/__SLOT_Y__
                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                        Target_url = Target_url.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                        b.putString("mwebUrl", Target_url);

                                    } else if (Target_url.indexOf("DOWN_X") != -1) {

                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                        String DOWN_Ys = String.valueOf(DOWN_Y);
                                        Target_url = Target_url.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);
                                        Log.e(TAG, "Target_url:" + Target_url);
                                        b.putString("mwebUrl", Target_url);


                                    } else {

                                        b.putString("mwebUrl", Target_url);
                                    }

                                    in.putExtras(b);
                                    curActivity.startActivity(in);
                                }
                            }


                        } catch (Exception e) {
                            // Swallowed; hiding this banner below still runs.
                            e.getMessage();
                        }

                        //隐藏广告
                        banner.setVisibility(View.GONE);
                    }
                });


                //点击X之后隐藏广告
                BannerCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        banner.setVisibility(View.GONE);

                    }
                });
            }


        });
        // This is posted to the same main looper after the layout runnable above, so it runs after
        // hf_rl, bannerimg and BannerCancel exist. If it ran first, those fields would still be
        // null, or would point to an earlier call's views.
        new Handler(curActivity.getMainLooper()).post(new Runnable() {
            @SuppressLint("ResourceType")
            public void run() {
                //更新横幅
                Log.e(TAG + "横幅：", "更新横幅");
                //显示横幅
                if (hf_bmp != null) {
                    // Shows the newest container; the image comes from hf_bmp, the last downloaded
                    // banner.
                    hf_rl.setVisibility(View.VISIBLE);
                    bannerimg.setImageBitmap(hf_bmp);
                    // The close drawable is set only when a bitmap is shown.
                    BannerCancel.setImageResource(R.drawable.close);
                    if (hf_IsSuccess) {
                        // imgCallBack is static and must be assigned before this runs. It is
                        // reported with 3 and true only when a bitmap is shown and hf_IsSuccess is
                        // set.
                        imgCallBack.BannerAdvEventIsSuccess(3, true);
                    }

                }
            }
        });

    }

    /**
     * 横标
     */
    public void Banner_Json(final String Banner_Id) {
        // The request runs on its own thread because PostHttp blocks on the network. The thread
        // starts only after the listener below is set, so even an early answer finds it.
        // Captured here so the impression thread below can build its User-Agent from the same
        // activity.
        final Activity curActivity = getDiActivity();
        // Banner answer handler: on success it parses the entries, sends impression reports and
        // starts the image download; on any failure it reports 3 with false.
        setListener(new OnListener() {
            @Override
            public void OnListener(String code, String msg) {
                try {
                    Done_msg = msg;
                    JSONObject jsonObject = null;
                    try {
                        // Unparseable text leaves jsonObject null; the next getBoolean throws
                        // NullPointerException, which the JSONException catch does not take, so it
                        // leaves through PostHttp to the request thread's catch and no callback is
                        // sent.
                        jsonObject = new JSONObject(msg);
                        LogUtil.Longi("LZ--横幅基础数据:", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bannerBean = new BannerBean();
                    bannerBean.setSuccess(jsonObject.getBoolean("success"));
                    bannerBean.setErr_code(jsonObject.getInt("err_code"));
                    JSONArray ad_data = jsonObject.optJSONArray("ad_data");
                    // Fresh beans for every answer, so after a failure ban_nativeMaterialBean has
                    // no image URL and the download step below is skipped.
                    banadDataBean = new BannerBean.AdDataBean();
                    ban_nativeMaterialBean = new BannerBean.AdDataBean.NativeMaterialBean();
                    if (bannerBean.isSuccess()) {
                        if (ad_data != null && ad_data.length() > 0) {
                            hf_IsSuccess = true;
                            // Entries overwrite the same bean and lists, so the last entry's
                            // values are used.
                            for (int i = 0; i < ad_data.length(); i++) {
                                JSONObject adbean = ad_data.optJSONObject(i);
                                banadDataBean.setAdslot(adbean.getString("adslot"));
                                banadDataBean.setMaterial_type(adbean.getInt("material_type"));
                                banadDataBean.setAd_src(adbean.getInt("ad_src"));
                                banadDataBean.setDownload_action_type(adbean.getInt("download_action_type"));
                                banadDataBean.setHtml_snippet(adbean.getString("html_snippet"));
                                // native_material is reread as text, which accepts an embedded
                                // object or a JSON string.
                                JSONObject n_m = new JSONObject(adbean.getString("native_material"));
                                ban_nativeMaterialBean.setId(n_m.getString("id"));
                                ban_nativeMaterialBean.setTarget_type(n_m.getInt("target_type"));
                                ban_nativeMaterialBean.setAction_type(n_m.getInt("action_type"));
                                ban_nativeMaterialBean.setMaterial_type(n_m.getInt("material_type"));
                                ban_nativeMaterialBean.setAd_logo(n_m.getString("ad_logo"));
                                ban_nativeMaterialBean.setAd_logo_text(n_m.getString("ad_logo_text"));
                                ban_nativeMaterialBean.setTitle(n_m.getString("title"));
                                ban_nativeMaterialBean.setDescription(n_m.getString("description"));
                                ban_nativeMaterialBean.setImage_url(n_m.getString("image_url"));
                                Log.e("img1", ban_nativeMaterialBean.getImage_url());
                                ban_nativeMaterialBean.setPkg(n_m.getString("pkg"));
                                ban_nativeMaterialBean.setLogo_url(n_m.getString("logo_url"));
                                ban_nativeMaterialBean.setTarget_url(n_m.getString("target_url"));
                                ban_nativeMaterialBean.setDeep_link(n_m.getString("deep_link"));
                                // The deep-link and click lists are banner-only; the download,
                                // install and open lists below are shared with the other ad types.
                                Ban_mdeep_link_monitor_url = new ArrayList<String>();
                                JSONArray st = n_m.getJSONArray("deep_link_monitor_url");
                                for (int j = 0; j < st.length(); j++) {
                                    Ban_mdeep_link_monitor_url.add(st.getString(j));
                                }
                                Ban_click_monitor_url_list = new ArrayList<String>();
                                JSONArray click_monitor = n_m.getJSONArray("click_monitor_url");
                                for (int u = 0; u < click_monitor.length(); u++) {
                                    Ban_click_monitor_url_list.add(click_monitor.getString(u));
                                }
                                JSONArray dstart_monitor_url = n_m.getJSONArray("dstart_monitor_url");
                                dlstart_monitors_list = new ArrayList<String>();
                                for (int m = 0; m < dstart_monitor_url.length(); m++) {
                                    dlstart_monitors_list.add(dstart_monitor_url.getString(m));
                                }
                                JSONArray dend_monitor_url = n_m.getJSONArray("dend_monitor_url");
                                dend_monitors_list = new ArrayList<String>();
                                for (int l = 0; l < dend_monitor_url.length(); l++) {
                                    dend_monitors_list.add(dend_monitor_url.getString(l));
                                }
                                JSONArray istart_monitor_urls = n_m.getJSONArray("istart_monitor_url");
                                istart_monitor_url_list = new ArrayList<String>();
                                for (int l = 0; l < istart_monitor_urls.length(); l++) {
                                    istart_monitor_url_list.add(istart_monitor_urls.getString(l));
                                }
                                Ban_imp_monitor = new ArrayList<String>();
                                JSONArray monitor = n_m.getJSONArray("imp_monitor_url");
                                for (int t = 0; t < monitor.length(); t++) {
                                    Ban_imp_monitor.add(monitor.getString(t));
                                }
                                open_monitor_url_list = new ArrayList<String>();
                                JSONArray open_monitor_urls = n_m.getJSONArray("open_monitor_url");
                                for (int y = 0; y < open_monitor_urls.length(); y++) {
                                    open_monitor_url_list.add(open_monitor_urls.getString(y));
                                }

                            }
                            // Impression reports are sent right after parsing, before the image is
                            // downloaded or shown.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        for (int i = 0; i < Ban_imp_monitor.size(); i++) {
                                            String imp_url = Ban_imp_monitor.get(i);
                                            // The User-Agent comes from the activity captured at
                                            // the top of Banner_Json.
                                            HttpUtils.Http_imp_monitor_url(imp_url, httpUtils.UA(curActivity));
                                            Log.e("lz:", "横幅展示广告请求" + i + "次：" + imp_url);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {
                            hf_IsSuccess = false;
                        }
                    } else {
                        hf_IsSuccess = false;
                    }
                    // Reached after a success or a failed answer: in the failure cases the fresh
                    // bean has no image URL, so nothing downloads.
                    try {
                        if (!TextUtils.isEmpty(ban_nativeMaterialBean.getImage_url()) && !Util.isEmpty(ban_nativeMaterialBean.getImage_url())) {
                            // The URL is stored in the field before the download thread that reads
                            // it starts.
                            gethfImage_url = ban_nativeMaterialBean.getImage_url();
                            getHFImage_url();
                        }
                    } catch (Exception e) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hf_IsSuccess = false;
                }
                if (!hf_IsSuccess) {
                    // Code 3 with false; imgCallBack must have been set by init before any banner
                    // answer arrives, including answers to task's reloads.
                    imgCallBack.BannerAdvEventIsSuccess(3, false);
                }

            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Request failures inside PostHttp are only printed, so a failed request sends
                    // no callback.
                    PostHttp(Banner_Id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 插屏
     */
    public void Cp_Json(final String Cp_Id) {
        // Same pattern as Banner_Json: the blocking request runs on its own thread, started
        // after the listener below is set.
        final Activity curActivity = getDiActivity();
        // Interstitial answer handler: parses into resultData, adDataBean and nativeMaterialBean,
        // sends impression reports and starts the image download.
        setListener(new OnListener() {
            @Override
            public void OnListener(String code, String msg) {
                try {
                    Done_msg = msg;
                    JSONObject jsonObject = null;
                    try {
                        // Unparseable text leaves jsonObject null and the next getBoolean throws
                        // NullPointerException, which escapes to the request thread's catch
                        // without a callback.
                        jsonObject = new JSONObject(msg);
                        LogUtil.Longi("LZ--插屏基础数据:", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    resultData = new ResultData();
                    resultData.setSuccess(jsonObject.getBoolean("success"));
                    resultData.setErr_code(jsonObject.getInt("err_code"));
                    JSONArray ad_data = jsonObject.optJSONArray("ad_data");
                    // Fresh beans for every answer, so nothing of an earlier interstitial
                    // survives.
                    adDataBean = new ResultData.AdDataBean();
                    nativeMaterialBean = new ResultData.AdDataBean.NativeMaterialBean();
                    if (resultData.isSuccess()) {
                        if (ad_data != null && ad_data.length() > 0) {
                            // Set before parsing. A missing or mistyped key inside the loop throws
                            // JSONException, and the catch below resets this to false.
                            cp_IsSuccess = true;
                            // Entries overwrite the same beans and lists; the last entry wins.
                            for (int i = 0; i < ad_data.length(); i++) {
                                JSONObject adbean = ad_data.optJSONObject(i);
                                adDataBean.setAdslot(adbean.getString("adslot"));
                                adDataBean.setMaterial_type(adbean.getInt("material_type"));
                                adDataBean.setAd_src(adbean.getInt("ad_src"));
                                adDataBean.setDownload_action_type(adbean.getInt("download_action_type"));
                                adDataBean.setHtml_snippet(adbean.getString("html_snippet"));
                                JSONObject n_m = new JSONObject(adbean.getString("native_material"));
                                nativeMaterialBean.setId(n_m.getString("id"));
                                nativeMaterialBean.setTarget_type(n_m.getInt("target_type"));
                                nativeMaterialBean.setAction_type(n_m.getInt("action_type"));
                                nativeMaterialBean.setMaterial_type(n_m.getInt("material_type"));
                                nativeMaterialBean.setAd_logo(n_m.getString("ad_logo"));
                                nativeMaterialBean.setAd_logo_text(n_m.getString("ad_logo_text"));
                                nativeMaterialBean.setTitle(n_m.getString("title"));
                                nativeMaterialBean.setDescription(n_m.getString("description"));
                                nativeMaterialBean.setImage_url(n_m.getString("image_url"));
                                Log.e("img1", nativeMaterialBean.getImage_url());
                                nativeMaterialBean.setPkg(n_m.getString("pkg"));
                                nativeMaterialBean.setLogo_url(n_m.getString("logo_url"));
                                nativeMaterialBean.setTarget_url(n_m.getString("target_url"));
                                nativeMaterialBean.setDeep_link(n_m.getString("deep_link"));
                                // Interstitial deep-link and click lists, read by the handler in
                                // UpCp.
                                Cp_mdeep_link_monitor_url = new ArrayList<String>();
                                JSONArray st = n_m.getJSONArray("deep_link_monitor_url");
                                for (int j = 0; j < st.length(); j++) {
                                    Cp_mdeep_link_monitor_url.add(st.getString(j));
                                }
                                Cp_click_monitor_url_list = new ArrayList<String>();
                                JSONArray click_monitor = n_m.getJSONArray("click_monitor_url");
                                for (int u = 0; u < click_monitor.length(); u++) {
                                    Cp_click_monitor_url_list.add(click_monitor.getString(u));
                                }
                                JSONArray dstart_monitor_url = n_m.getJSONArray("dstart_monitor_url");
                                dlstart_monitors_list = new ArrayList<String>();
                                for (int m = 0; m < dstart_monitor_url.length(); m++) {
                                    dlstart_monitors_list.add(dstart_monitor_url.getString(m));
                                }
                                JSONArray dend_monitor_url = n_m.getJSONArray("dend_monitor_url");
                                dend_monitors_list = new ArrayList<String>();
                                for (int l = 0; l < dend_monitor_url.length(); l++) {
                                    dend_monitors_list.add(dend_monitor_url.getString(l));
                                }
                                JSONArray istart_monitor_urls = n_m.getJSONArray("istart_monitor_url");
                                istart_monitor_url_list = new ArrayList<String>();
                                for (int l = 0; l < istart_monitor_urls.length(); l++) {
                                    istart_monitor_url_list.add(istart_monitor_urls.getString(l));
                                }
                                Cp_imp_monitor = new ArrayList<String>();
                                JSONArray monitor = n_m.getJSONArray("imp_monitor_url");
                                for (int t = 0; t < monitor.length(); t++) {
                                    Cp_imp_monitor.add(monitor.getString(t));
                                }
                                // The download, install and open lists are shared with the other
                                // ad types.
                                open_monitor_url_list = new ArrayList<String>();
                                JSONArray open_monitor_urls = n_m.getJSONArray("open_monitor_url");
                                for (int y = 0; y < open_monitor_urls.length(); y++) {
                                    open_monitor_url_list.add(open_monitor_urls.getString(y));
                                }

                            }
                            // Impression reports go out right after parsing, before the image
                            // appears.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        for (int i = 0; i < Cp_imp_monitor.size(); i++) {
                                            String imp_url = Cp_imp_monitor.get(i);
                                            HttpUtils.Http_imp_monitor_url(imp_url, httpUtils.UA(curActivity));
                                            Log.e("lz:", "展示广告请求" + i + "次：" + imp_url);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {
                            cp_IsSuccess = false;
                            // no ad: leave without the failure callback
                            return;
                        }
                    } else {
                        // A failed answer also returns before the callback, so Unity hears nothing
                        // for it.
                        cp_IsSuccess = false;
                        return;
                    }
                    try {
                        // The URL goes into the field before getCPImage_url starts the thread that
                        // reads it.
                        if (!TextUtils.isEmpty(nativeMaterialBean.getImage_url()) && !Util.isEmpty(nativeMaterialBean.getImage_url())) {
                            getcpImage_url = nativeMaterialBean.getImage_url();
                            getCPImage_url();
                        }
                    } catch (Exception e) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    cp_IsSuccess = false;
                }
                // Reached with cp_IsSuccess false when a JSON error is thrown, for example a
                // missing success or err_code key or a missing key in an ad entry.
                if (!cp_IsSuccess) {
                    // Code 1 with false.
                    imgCallBack.CpAdvEventIsSuccess(1, false);
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Request failures inside PostHttp are only printed, so they produce no
                    // callback.
                    PostHttp(Cp_Id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Blocks the calling thread, so callers run it on a new thread. The answer goes to the
     * listener stored at the moment it arrives, with an empty code string.
     */
    public void PostHttp(String Ad_Id) throws Exception {
        final Activity curActivity = getDiActivity();
        OkHttpClient okHttpClient = new OkHttpClient();
        // Device_Json runs here, reading the slot size and OAID current at this moment.
        RequestBody requestBody = RequestBody.create(Api.JSON, Device_Json(Ad_Id));
        Request request = new Request.Builder()
                .url(Api.HOST)
                .addHeader("User-Agent", httpUtils.UA(curActivity))
                .post(requestBody)
                .build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            // Non-2xx answers and IOExceptions are only logged: the listener is not called and no
            // failure callback follows.
            if (response.isSuccessful()) {
                String httpStr = response.body().string();
                // With no listener set, the answer is logged and dropped.
                if (listener != null) {
                    // The listener runs on this worker thread; only IOException is caught here, so
                    // any other exception it lets through leaves PostHttp.
                    listener.OnListener("", httpStr);
                }
                Log.e("Re:", httpStr);

            } else {
                Log.i("fanhui:", "失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
            e.getMessage();

        }
    }

    public void setListener(OnListener listener) {
        // Overwrites the single listener; there is no queue, so the most recent call wins for
        // every pending request that goes through PostHttp.
        this.listener = listener;
    }

    /**
     * 设备信息JSON
     */
    public String Device_Json(String ad_id) {
        // Builds the request body: media, device, network, ad slot and client sections of an
        // SdkBean, serialized with Gson.
        Activity activity = getDiActivity();

        // Deep-link support is always reported.
        Boolean deepLinkEnable = true;   //　是否支持 deeplink 跳转协议

        SdkBean sb = new SdkBean();

        // Package name of the host app, sent in the media section.
        String package_name = Device.getPkgName(activity); //包名
        int Media_type = 1;
        int device_type_required = 1;   //设备类型
        int os_type_required = 1;   //操作系统类型
        // Release text such as 8.1.0 or 10.
        String os_version_required = Build.VERSION.RELEASE; //操作系统版本
        int major = 0;  //主版本号
        int minor = 0;  //次版本号
        int micro = 0;  //修正版本号
        int[] version = {0, 0, 0, 0};
        // Splits on dots and parses up to four parts; parts that are not numbers stay 0. Example:
        // 8.1.0 gives major 8, minor 1, micro 0; 10 gives 10, 0, 0.
        String[] vs = os_version_required.split("\\.");
        for (int i = 0; i < vs.length && i < version.length; i++)
            try {
                version[i] = Integer.parseInt(vs[i]);
            } catch (Exception e) {
            }
        major = version[0];
        minor = version[1];
        // Only major and minor go into the request; micro is computed but not set on the bean.
        micro = version[2];

        String brand_optional = Device.PinPai();           //设备厂商

        String model_optional = Device.getPhoneModel();            //设备型号

        // Screen width and height in pixels plus density, sent in the device section.
        int Kscreen_size_required = Device.getPingMuWidthSize(activity);  //设备屏幕宽度（像素）
        int Hscreen_size_required = Device.getPingMuHeightSize(activity);  //设备屏幕高度（像素）
        double screen_density_optional = Device.getDensity(activity);

        //设备唯一标示
        int type_required_ids_Imei = 1;
        // Device IDs go out as a list of id and type pairs: type 1 IMEI, 2 MAC, 4 Android ID and 6
        // OAID.
        String ids_Imei = Device.getIMEI(activity);
        int type_required_ids_MAC = 2;
        String ids_MAC = Device.getMacAddress();
        int type_required_ids_ANDROIDID = 4;
        String ids_ANDROIDID = Device.getAndroidId(activity);

        int type_required_ids_OAID = 6;

        // User-Agent from mContext, the activity captured at construction.
        String user_agent = httpUtils.UA(mContext);     //User-Agent描述符

        //网络类型
        int Networ_type_required = 1;
        // Network type mapping: getNetWorkState -1 sends 0, 0 sends 4, and any other value sends
        // 1.
        if (Device.getNetWorkState(activity) == -1) {
            Networ_type_required = 0;
        } else if (Device.getNetWorkState(activity) == 0) {
            Networ_type_required = 4;
        }

        // IMSI and operator go into the device section next to the ids.
        String imsi_required = Device.getIMsi(activity);    //用户识别号

        String cellular_operator_optional = Device.getOperator(activity);  //运营商


        // Client type 3 with version 2.2.3, parsed from these strings.
        int Clien_type_required = 3;    //客户端类型
        String clien_version_required_major = "2";
        String clien_version_required_minor = "2";
        String clien_version_required_micro = "3";

        String Adslot_id_required = ad_id;     //广告位ID
        Log.e("LZ--", "OAID: " + OAID);
        //组合媒体数据
        SdkBean.MediaBean mediabean = new SdkBean.MediaBean();
        mediabean.setType(Media_type);
        SdkBean.MediaBean.AppBean appBean = new SdkBean.MediaBean.AppBean();
        appBean.setPackage_name(package_name);
        mediabean.setApp(appBean);
        SdkBean.MediaBean.AppBean.AppVersionBean appVersionBean = new SdkBean.MediaBean.AppBean.AppVersionBean();
        // The app version is always sent as 1.0.0, independent of the host package.
        appVersionBean.setMajor(1);
        appVersionBean.setMicro(0);
        appVersionBean.setMinor(0);
        appBean.setApp_version(appVersionBean);

        //组合设备ID数据
        SdkBean.DeviceBean deviceBean = new SdkBean.DeviceBean();
        deviceBean.setType(device_type_required);
        deviceBean.setOs_type(os_type_required);
        deviceBean.setUser_agent(user_agent);
        deviceBean.setScreen_density(screen_density_optional);
        deviceBean.setBrand(brand_optional);
        deviceBean.setModel(model_optional);
        SdkBean.DeviceBean.OsVersionBean osVersionBean = new SdkBean.DeviceBean.OsVersionBean();
        osVersionBean.setMajor(major);
        osVersionBean.setMinor(minor);
        deviceBean.setOs_version(osVersionBean);
        List<SdkBean.DeviceBean.IdsBean> idsBeans = new ArrayList<SdkBean.DeviceBean.IdsBean>();
        SdkBean.DeviceBean.IdsBean idsBean1 = new SdkBean.DeviceBean.IdsBean();
        idsBean1.setId(ids_Imei);
        idsBean1.setType(type_required_ids_Imei);
        idsBeans.add(idsBean1);
        SdkBean.DeviceBean.IdsBean idsBean2 = new SdkBean.DeviceBean.IdsBean();
        idsBean2.setId(ids_MAC);
        idsBean2.setType(type_required_ids_MAC);
        idsBeans.add(idsBean2);
        SdkBean.DeviceBean.IdsBean idsBean4 = new SdkBean.DeviceBean.IdsBean();
        idsBean4.setId(ids_ANDROIDID);
        idsBean4.setType(type_required_ids_ANDROIDID);
        idsBeans.add(idsBean4);
        SdkBean.DeviceBean.IdsBean idsBean6 = new SdkBean.DeviceBean.IdsBean();
        // OAID is the static value the entry point set before the request; it is empty if none was
        // read yet.
        idsBean6.setId(OAID);
        idsBean6.setType(type_required_ids_OAID);
        idsBeans.add(idsBean6);
        deviceBean.setIds(idsBeans);
        deviceBean.setImsi(imsi_required);
        deviceBean.setCellular_operator(cellular_operator_optional);
        SdkBean.DeviceBean.ScreenSizeBean screenSizeBean = new SdkBean.DeviceBean.ScreenSizeBean();
        screenSizeBean.setHeight(Hscreen_size_required);
        screenSizeBean.setWidth(Kscreen_size_required);
        deviceBean.setScreen_size(screenSizeBean);

        //组合网络信息数据
        SdkBean.NetworkBean networkBean = new SdkBean.NetworkBean();
        // Local IP address and network type form the network section.
        networkBean.setIp(Device.getLocalIpAddress(activity));
        networkBean.setType(Networ_type_required);

        //组合临时广告位数据
        SdkBean.AdslotBean adslotBean = new SdkBean.AdslotBean();
        adslotBean.setId(Adslot_id_required);
        SdkBean.AdslotBean.AdslotSizeBean adslotSizeBean = new SdkBean.AdslotBean.AdslotSizeBean();
        // Slot size from the fields the entry point set, for example 600 by 500 for an
        // interstitial.
        adslotSizeBean.setHeight(adslot_size_height);
        adslotSizeBean.setWidth(adslot_size_width);
        adslotBean.setAdslot_size(adslotSizeBean);


        //组合客户端信息数据
        SdkBean.ClientBean clientBean = new SdkBean.ClientBean();
        clientBean.setType(Clien_type_required);
        SdkBean.ClientBean.ClientVersionBean clientVersionBean = new SdkBean.ClientBean.ClientVersionBean();
        clientVersionBean.setMajor(Integer.parseInt(clien_version_required_major));
        clientVersionBean.setMicro(Integer.parseInt(clien_version_required_micro));
        clientVersionBean.setMinor(Integer.parseInt(clien_version_required_minor));
        clientBean.setClient_version(clientVersionBean);


        //组合所有数据
        sb.setMedia(mediabean);
        sb.setDevice(deviceBean);
        sb.setNetwork(networkBean);
        sb.setAdslot(adslotBean);
        sb.setClient(clientBean);
        // Sections are attached in this order; Gson writes them under the bean's field names.
        sb.setDeepLinkEnable(deepLinkEnable);


        Gson gson = new Gson();
        Log.e("LZ---设备信息:", gson.toJson(sb));
        // Serialized again for the return value; the result matches the logged text.
        return gson.toJson(sb);
    }

    /**
     * Returns activity if set, else the cached _unityActivity, looking it up by reflection only
     * while the cache is null. Reflection failures are ignored and null is returned.
     */
    Activity getActivity() {
        if (activity != null) return activity;
        if (_unityActivity == null) {
            try {
                Class<?> unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
                _unityActivity = (Activity) unityPlayerClass.getDeclaredField("currentActivity").get(unityPlayerClass);
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            }
        }
        return _unityActivity;
    }

    /**
     * Asks whether to download; on yes it sends download-start reports, posts a notification and
     * downloads Target_url. When the download finishes it sends download-end and install-start
     * reports, registers an install receiver and hands the file to util.Install.
     */
    public void Dlaog() {
        Activity curActivity = getDiActivity();
        // The dialog must be built and shown on the main thread, so everything runs in a post.
        new Handler(curActivity.getMainLooper()).post(new Runnable() {
            @SuppressLint("ResourceType")
            @Override
            public void run() {
                //1.弹出弹框提示用户是否下载APP
                final SureDialog myDialog = new SureDialog(curActivity, 3);
                // 60 percent of the screen width and 20 percent of its height. Example: a 1000 by
                // 2000 pixel screen gives a 600 by 400 dialog.
                int width = (int) (curActivity.getResources().getDisplayMetrics().widthPixels * 0.6);
                int height = (int) (curActivity.getResources().getDisplayMetrics().heightPixels * 0.2);

                myDialog.getWindow().setLayout(width, height);
                // Not cancelable, so the user must pick a button.
                myDialog.setCancelable(false);
                myDialog.setContent("是否开始下载");
                myDialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //请求服务器监测地址
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // dlstart_monitors_list holds the list of whichever ad type
                                    // was parsed last.
                                    for (int v = 0; v < dlstart_monitors_list.size(); v++) {

                                        String vdm = dlstart_monitors_list.get(v);
                                        Log.e("LZ---坐标", DOWN_X);
                                        if (vdm.indexOf("CLICK_ID") != -1) {
                                            String shengcheng = Util.randomString(14);
                                            vdm = vdm.replace("CLICK_ID", shengcheng);
                                            Log.e("LZ------CLICK_ID+unix", shengcheng);
                                        }

                                        if (vdm.indexOf("__CLICK_TIME__") != -1) {
                                            vdm = vdm.replace("__CLICK_TIME__", CLICK_TIME);
                                            Log.e("LZ------CLICK_ID+unix", ":" + CLICK_TIME);
                                        }
                                        if (vdm.indexOf("__CLICK_STIME__") != -1) {
                                            vdm = vdm.replace("__CLICK_STIME__", CLICK_STIME);
                                        }
                                        // Coordinate macros follow the same rules as the click
                                        // reports.
                                        if (vdm.indexOf("SLOT_X")!=-1&&vdm.indexOf("DOWN_X")!=-1){
                                            String SLOT_Xs=String.valueOf(SLOT_X);
                                            String SLOT_Ys=String.valueOf(SLOT_Y);
                                            String DOWN_Xs=String.valueOf(DOWN_X);
                                            String DOWN_Ys=String.valueOf(DOWN_Y);
                                            String replaceStr_SLOT_Y=vdm.replace("SLOT_X",SLOT_Xs).replace("SLOT_Y",SLOT_Ys);
                                            Log.e("LZ","DOWN_X="+DOWN_X+"DOWN_Y="+DOWN_Y);
                                            String replaceStr_DOWN_Y=replaceStr_SLOT_Y.replace("DOWN_X",DOWN_Xs).replace("DOWN_Y",DOWN_Ys);
                                            HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(curActivity));
                                            Log.e("lz:", "开始下载APK访问" + v + "次：" + replaceStr_DOWN_Y);
                                        }else if (vdm.indexOf("SLOT_X")!=-1){
                                            String SLOT_Xs=String.valueOf(SLOT_X);
                                            String SLOT_Ys=String.valueOf(SLOT_Y);
                                            String replaceStr_SLOT_Y=vdm.replace("SLOT_X",SLOT_Xs).replace("SLOT_Y",SLOT_Ys);
                                            HttpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(curActivity));
                                        }else if (vdm.indexOf("DOWN_X")!=-1){
                                            String DOWN_Xs=String.valueOf(DOWN_X);
                                            String DOWN_Ys=String.valueOf(DOWN_Y);
                                            String replaceStr_DOWN_Y=vdm.replace("DOWN_X",DOWN_Xs).replace("DOWN_Y",DOWN_Ys);
                                            HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(curActivity));
                                            Log.e("lz:", "开始下载APK访问" + v + "次：" + replaceStr_DOWN_Y);
                                        }else {
                                            Log.e("lz:", "开始下载APK访问:" + v + "次：" + vdm);
                                            HttpUtils.PostUrl(vdm, httpUtils.UA(curActivity));
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        // The notification is posted before the download starts, under the same id
                        // each time.
                        displayNotificationMessage();
                        //请求下载
                        httpUtils.downloadApk(Target_url, curActivity);
                        // downloadApk runs before dismiss; the download-finished callback was
                        // registered when the dialog was shown, so it is in place before any
                        // download starts.
                        myDialog.dismiss();
                    }
                });
                myDialog.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myDialog.dismiss();
                    }
                });

                myDialog.show();
                // Replaces any earlier download callback on httpUtils each time Dlaog shows a
                // dialog, so only the newest dialog's handler runs when a download finishes.
                httpUtils.setCallBack(new CallBack() {
                    @Override
                    public void ResultSuccess(File callback_file) {
                        Log.e("LZ---tag", "下载成功");
                        // Keeps the downloaded file in mfile.
                        mfile = callback_file;

                        //开启服务器连接线程
                        new Thread(new Runnable() {
                            // Download-end reports go first, then install-start reports, all on
                            // this one thread in list order, taken from the shared lists of the
                            // last parsed ad.
                            @Override
                            public void run() {
                                //请求服务器监测地址
                                try {
                                    //下载完成
                                    for (int dml = 0; dml < dend_monitors_list.size(); dml++) {
                                        String vdlm = dend_monitors_list.get(dml);
                                        if (vdlm.indexOf("CLICK_ID") != -1) {
                                            String shengcheng = Util.randomString(14);
                                            vdlm = vdlm.replace("CLICK_ID", shengcheng);
                                            Log.e("LZ------CLICK_ID+unix", shengcheng);
                                        }
                                        if (vdlm.indexOf("__CLICK_TIME__") != -1) {
                                            vdlm = vdlm.replace("__CLICK_TIME__", CLICK_TIME);
                                            Log.e("LZ------CLICK_ID+unix", ":" + CLICK_TIME);
                                        }
                                        if (vdlm.indexOf("__CLICK_STIME__") != -1) {
                                            vdlm = vdlm.replace("__CLICK_STIME__", CLICK_STIME);
                                        }
                                       if (vdlm.indexOf("SLOT_X")!=-1&&vdlm.indexOf("DOWN_X")!=-1){
                                            String SLOT_Xs=String.valueOf(SLOT_X);
                                            String SLOT_Ys=String.valueOf(SLOT_Y);
                                            String DOWN_Xs=String.valueOf(DOWN_X);
                                            String DOWN_Ys=String.valueOf(DOWN_Y);
                                            String replaceStr_SLOT_Y=vdlm.replace("SLOT_X",SLOT_Xs).replace("SLOT_Y",SLOT_Ys);
                                            Log.e("LZ","DOWN_X="+DOWN_X+"DOWN_Y="+DOWN_Y);
                                            String replaceStr_DOWN_Y=replaceStr_SLOT_Y.replace("DOWN_X",DOWN_Xs).replace("DOWN_Y",DOWN_Ys);
                                            HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(curActivity));
                                            Log.e("lz:", "下载完成APK请求" + dml + "次：" + replaceStr_DOWN_Y);
                                        }else if (vdlm.indexOf("SLOT_X")!=-1){
                                            String SLOT_Xs=String.valueOf(SLOT_X);
                                            String SLOT_Ys=String.valueOf(SLOT_Y);
                                            String replaceStr_SLOT_Y=vdlm.replace("SLOT_X",SLOT_Xs).replace("SLOT_Y",SLOT_Ys);
                                            HttpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(curActivity));
                                        }else if (vdlm.indexOf("DOWN_X")!=-1){
                                            String DOWN_Xs=String.valueOf(DOWN_X);
                                            String DOWN_Ys=String.valueOf(DOWN_Y);
                                            String replaceStr_DOWN_Y=vdlm.replace("DOWN_X",DOWN_Xs).replace("DOWN_Y",DOWN_Ys);
                                            HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(curActivity));
                                            Log.e("lz:", "下载完成APK请求" + dml + "次：" + replaceStr_DOWN_Y);
                                        }
                                        else {
                                            LogUtil.e("下载完成APK请求" + dml + "次：" + vdlm);
                                            HttpUtils.PostUrl(vdlm, httpUtils.UA(curActivity));
                                        }
                                    }
                                    //安装开始
                                    for (int imul = 0; imul < istart_monitor_url_list.size(); imul++) {
                                        // Install-start reports are sent as soon as the download
                                        // finishes, before installation has run.
                                        String vdlm = istart_monitor_url_list.get(imul);
                                        if (vdlm.indexOf("CLICK_ID") != -1) {
                                            String shengcheng = Util.randomString(14);
                                            vdlm = vdlm.replace("CLICK_ID", shengcheng);
                                            Log.e("LZ------CLICK_ID+unix", shengcheng);
                                        }
                                        if (vdlm.indexOf("__CLICK_TIME__") != -1) {
                                            vdlm = vdlm.replace("__CLICK_TIME__", CLICK_TIME);
                                            Log.e("LZ------CLICK_ID+unix", ":" + CLICK_TIME);
                                        }
                                        if (vdlm.indexOf("__CLICK_STIME__") != -1) {
                                            vdlm = vdlm.replace("__CLICK_STIME__", CLICK_STIME);
                                        }
                                        if (vdlm.indexOf("SLOT_X")!=-1&&vdlm.indexOf("DOWN_X")!=-1){
                                            String SLOT_Xs=String.valueOf(SLOT_X);
                                            String SLOT_Ys=String.valueOf(SLOT_Y);
                                            String DOWN_Xs=String.valueOf(DOWN_X);
                                            String DOWN_Ys=String.valueOf(DOWN_Y);
                                            String replaceStr_SLOT_Y=vdlm.replace("SLOT_X",SLOT_Xs).replace("SLOT_Y",SLOT_Ys);
                                            Log.e("LZ","DOWN_X="+DOWN_X+"DOWN_Y="+DOWN_Y);
                                            String replaceStr_DOWN_Y=replaceStr_SLOT_Y.replace("DOWN_X",DOWN_Xs).replace("DOWN_Y",DOWN_Ys);
                                            HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(curActivity));
                                            Log.e("lz:", "安装APK请求" + imul + "次：" + replaceStr_DOWN_Y);
                                        }else if (vdlm.indexOf("SLOT_X")!=-1){
                                            String SLOT_Xs=String.valueOf(SLOT_X);
                                            String SLOT_Ys=String.valueOf(SLOT_Y);
                                            String replaceStr_SLOT_Y=vdlm.replace("SLOT_X",SLOT_Xs).replace("SLOT_Y",SLOT_Ys);
                                            HttpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(curActivity));
                                        }else if (vdlm.indexOf("DOWN_X")!=-1){
                                            String DOWN_Xs=String.valueOf(DOWN_X);
                                            String DOWN_Ys=String.valueOf(DOWN_Y);
                                            String replaceStr_DOWN_Y=vdlm.replace("DOWN_X",DOWN_Xs).replace("DOWN_Y",DOWN_Ys);
                                            HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(curActivity));
                                            Log.e("lz:", "安装APK请求" + imul + "次：" + replaceStr_DOWN_Y);
                                        }
                                        else {
                                            LogUtil.e("安装APK请求" + imul + "次：" + vdlm);
                                            HttpUtils.PostUrl(vdlm, httpUtils.UA(curActivity));
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        // Passes the raw answer text and the current macro values to
                        // AppInstallReceiver, so its reports use this click's coordinates and
                        // times; Done_msg is the last answer parsed by any image ad type.
                        AppInstallReceiver.registerReceiver(curActivity, Done_msg,SLOT_X, SLOT_Y, DOWN_X, DOWN_Y, CLICK_TIME, CLICK_STIME);
                        // The receiver is registered before the file goes to util.Install, so it
                        // is in place when installation begins.
                        util.Install(curActivity, callback_file);
                    }
                });

            }
        });
    }

    //打开应用
    public void OpenApp(final String packageName) {
        // Unlike Dlaog, the dialog is built and shown on the calling thread, so the caller must be
        // on the main thread.
        final Activity curActivity = getDiActivity();
        final SureDialog myDialog = new SureDialog(curActivity, 2);
        int width = (int) (curActivity.getResources().getDisplayMetrics().widthPixels * 0.6);
        int height = (int) (curActivity.getResources().getDisplayMetrics().heightPixels * 0.2);
        myDialog.getWindow().setLayout(width, height);
        myDialog.setCancelable(false);
        myDialog.setContent("是否打开？");

        myDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the package is not installed, the dialog just closes.
                if (CheckAppInstalledUtil.isInstalled(curActivity, packageName)) {
                    try {
                        // open_monitor_url_list is the shared list of the last parsed ad; if it is
                        // null, the NullPointerException is caught below and the app opens anyway.
                        if (open_monitor_url_list.size() > 0) {
                            // Open reports go out on a separate thread while the app opens
                            // immediately.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        for (int vom = 0; vom<open_monitor_url_list.size(); vom++) {
                                            LogUtil.e("：" + vom + "次：" + open_monitor_url_list.get(vom));
                                            HttpUtils.PostUrl(open_monitor_url_list.get(vom),httpUtils.UA(curActivity));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            }).start();
                            CheckAppInstalledUtil.openApp(curActivity, packageName);
                            myDialog.dismiss();
                        }else {
                            CheckAppInstalledUtil.openApp(curActivity, packageName);
                            myDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        // Any exception in the report step still opens the app and closes the
                        // dialog.
                        CheckAppInstalledUtil.openApp(curActivity, packageName);
                        myDialog.dismiss();
                    }
                } else {
                    myDialog.dismiss();
                }
            }
        });
        myDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        myDialog.show();

    }


    private void displayNotificationMessage() {
        Activity curActivity = getDiActivity();
        // Posts a notification announcing a download under id 1, so each new download replaces the
        // previous notification.
        NotificationManager mNotificationManager = (NotificationManager) curActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android O and later need a channel; creating one again with the same id has no effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW applies to the channel on Android O and later.
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(mChannel);
            //参数为ID参数，正是与上面创建的 channel 的 ID 对应
            notification = new Notification.Builder(curActivity).setChannelId(channelId).setContentText("有一个下载任务").setSmallIcon(R.drawable.download).build();
        } else {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(curActivity)
                    .setSmallIcon(R.drawable.download)
                    .setContentText("有一个下载任务");
            // DEFAULT_ALL applies the default sound, vibration and lights on releases before O.
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            notification = mBuilder.build();
        }
        mNotificationManager.notify(1, notification);
    }


    //dp转化为px
    public int dp2Px(int dp) {
        Activity curActivity = getDiActivity();
        DisplayMetrics metrics = curActivity.getResources().getDisplayMetrics();
        float density = metrics.density;
        // Adds 0.5 before the cast so positive results round to the nearest pixel. Example: 30 dp
        // at density 2.75 is 82.5 + 0.5 = 83.
        return (int) (dp * density + 0.5f);
    }

    //退出游戏
    public void ExtGame(ExtGameCallBack gameCallBack) {
        // Stored statically; a later ExtGame call replaces it even before an earlier dialog is
        // answered.
        extGameCallBack = gameCallBack;
        final Activity curActivity = getDiActivity();
        android.os.Handler mHandler = new android.os.Handler(curActivity.getMainLooper());
        mHandler.post(new Runnable() {
            @SuppressLint("ResourceType")
            @Override
            public void run() {
                // The positive button calls extGameCallBack.ExtGame; the negative one only closes
                // the dialog.
                new AlertDialog.Builder(curActivity)
                        .setTitle("系统提示")
                        .setMessage("是否退出游戏？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                extGameCallBack.ExtGame();
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });
    }

    public void Privacy_Dialog(final PrivacyCallBack callBack) {
        // Shows the privacy notice on first run only; later runs show nothing and never call
        // iKnow.
        privacyCallBack = callBack;
        final Activity curActivity = getDiActivity();
        SharedPreferences sharedPreferences = curActivity.getSharedPreferences("share", Context.MODE_PRIVATE);
        // isFirstRun defaults to true, so a fresh install shows the notice.
        boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (isFirstRun) {
            //程序第一次运行
            android.os.Handler mHandler = new android.os.Handler(curActivity.getMainLooper());
            mHandler.post(new Runnable() {
                @SuppressLint("ResourceType")
                @Override
                public void run() {
                    final Privacy_dialog myDialog = new Privacy_dialog(curActivity, 1);
                    //dialog参数设置
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(curActivity);
                    // Not cancelable, so back presses and outside taps cannot dismiss it.
                    normalDialog.setCancelable(false);
                    normalDialog.setTitle("隐私声明");//dialog 的title
                    normalDialog.setMessage(myDialog.Content);//dialog 的内容
                    normalDialog.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is cleared only when the button is pressed, so if the app
                            // exits before that, the notice appears again next launch.
                            editor.putBoolean("isFirstRun", false);
                            // commit writes synchronously, so the flag is saved before iKnow is
                            // called.
                            editor.commit();
                            privacyCallBack.iKnow();
                        }
                    });
                    normalDialog.show();
                }
            });
        }
    }


    public void ContactUs() {
        final Activity curActivity = getDiActivity();
        android.os.Handler mHandler = new android.os.Handler(curActivity.getMainLooper());
        mHandler.post(new Runnable() {
            @SuppressLint("ResourceType")
            @Override
            public void run() {
                // Privacy_dialog is created only for its Contact text; the AlertDialog below is
                // what is shown.
                final Privacy_dialog myDialog = new Privacy_dialog(curActivity, 1);
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(curActivity);
                normalDialog.setCancelable(false);
                normalDialog.setTitle("联系我们");//dialog 的title
                normalDialog.setMessage(myDialog.Contact);//dialog 的内容
                normalDialog.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                normalDialog.show();
            }
        });
    }

    /**
     * Counts the full-screen ad down on its own thread, posting each label to the main Looper,
     * then hides the ad and reports success if it was not clicked.
     */
    public class MyCountDownTimer implements Runnable {


        @Override
        public void run() {
            Activity curActivity = getDiActivity();
            // With T at 6 the loop runs seven times, about seven seconds.
            while (T >= 0) {
                // A new Handler each pass, all on the main Looper, so the labels appear in order.
                android.os.Handler mHandler = new android.os.Handler(curActivity.getMainLooper());
                mHandler.post(new Runnable() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void run() {
                        // Each posted label reads T when it runs, not when it was posted.
                        mtv_second.setClickable(false);
                        mtv_second.setText(T + "关闭");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                T--;
            }
            // After the loop, hides the full-screen views and sends 2 with true unless IsClickFull
            // is set.
            android.os.Handler mHandler = new android.os.Handler(curActivity.getMainLooper());
            mHandler.post(new Runnable() {
                @SuppressLint("ResourceType")
                @Override
                public void run() {
                    ivAdvertising.setVisibility(View.GONE);
                    mtv_second.setVisibility(View.GONE);
                    layout_skip.setVisibility(View.GONE);
                    if (!IsClickFull) {
                        imgCallBack.FullAdvEventIsSuccess(2, true);
                    }
                }
            });
        }
    }
}
