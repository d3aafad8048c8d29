package com.u3d.pathpursuit.unityAndroid.Views;
import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.u3d.pathpursuit.unityAndroid.AdListener.ExtGameCallBack;
import com.u3d.pathpursuit.unityAndroid.AdListener.ImgCallBack;
import com.u3d.pathpursuit.unityAndroid.AdListener.OnListener;
import com.u3d.pathpursuit.unityAndroid.AdListener.PrivacyCallBack;
import com.u3d.pathpursuit.unityAndroid.AdListener.VideoCallBack;
import com.u3d.pathpursuit.unityAndroid.bean.BannerBean;
import com.u3d.pathpursuit.unityAndroid.bean.FullBean;
import com.u3d.pathpursuit.unityAndroid.bean.ResultData;
import com.u3d.pathpursuit.unityAndroid.bean.ResultVedioDataBean;
import com.u3d.pathpursuit.unityAndroid.bean.Time;
import com.u3d.pathpursuit.unityAndroid.config.Api;
import com.u3d.pathpursuit.unityAndroid.proxy.HttpGetProxy;
import com.u3d.pathpursuit.unityAndroid.utils.DevicesUtil;
import com.u3d.pathpursuit.unityAndroid.utils.GetImgUtil;
import com.u3d.pathpursuit.unityAndroid.utils.HttpUtils;
import com.u3d.pathpursuit.unityAndroid.utils.LogUtil;
import com.u3d.pathpursuit.unityAndroid.utils.Util;

import java.io.File;
import java.io.IOException;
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
 * Holds the state for the full-screen, banner and other ad requests in instance and static fields.
 * Requests and image downloads run on new threads that write these same fields, so a second
 * request of the same kind overwrites the results of the first.
 */
public class Unity1Android {
    public static Activity activity = null;
    String TAG = "LZ----";
    HttpUtils httpUtils = new HttpUtils();
    public static Activity _unityActivity;
    public static Time time;
    String Done_msg,  HF, CP, AdId;
    int Ad_Type,AdType, adslot_size_width, adslot_size_height, privacy;
    Bitmap bmp,cp_bmp;
    boolean cp_IsSuccess, hf_IsSuccess, qp_IsSuccess, IsSuccess;

    /**
     * 用来保存oaid
     */
    private static String OAID = "";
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

    public static ResultData.AdDataBean.NativeMaterialBean nativeMaterialBean = null;
    public static FullBean.AdDataBean.NativeMaterialBean qp_nativeMaterialBean = null;
    public static BannerBean.AdDataBean.NativeMaterialBean ban_nativeMaterialBean = null;
    ViewGroup totalViewAd;
    Util util = new Util();
    List<String> dlstart_monitors_list, imp_monitor, Ban_imp_monitor;
    List<String> istart_monitor_url_list;
    List<String> dend_monitors_list, open_monitor_url_list, Cp_imp_monitor;
    List<ResultData.AdDataBean.NativeMaterialBean.DpOtherMonitorsBean> dpOtherMonitorsBeanList;
    TextView mtv_second;

    FullBean fullBean;
    BannerBean bannerBean = null;
    Context mContext;
    ResultVedioDataBean.AdDataBean resultVedioDataBean;
    ResultVedioDataBean mresultVedioDataBean = null;
    ResultVedioDataBean.AdDataBean.VideoMaterialBean videoMaterialBean;
    ResultData resultData;
    ResultData.AdDataBean adDataBean = null;
    FullBean.AdDataBean qpadDataBean = null;
    BannerBean.AdDataBean banadDataBean = null;
    public int T = 6;
    private HttpGetProxy proxy;  //代理服务器
    private boolean enablePrebuffer = true; //开启预加载
    private long waittime = 8000L;

    String prebufferFilePath,
            getQPImage_url, getcpImage_url, gethfImage_url, getQPbmp;
    static VideoCallBack videocallback;
    File file;
    RelativeLayout cprl, rl;
    ImageView ivCancel, ivAdvertising, BannerCancel, imageView;
    LinearLayout layout_skip;

    //设置通知栏参数
    private NotificationManager notificationMrg;
    Notification notification;
    String id_2 = "channel_001";
    String name = "name";

    private long downTime = 0;
    private boolean isClick = false;
    private int dx, ux;
    private int dy = 0;
    private int uy = 0;
    private long exitTime = 0;
    private long VexitTime = 0;
    List<String> click_monitor_url_list, deep_link_monitor_url;
    List<String> Ban_click_monitor_url_list, Ban_mdeep_link_monitor_url;
    List<String> Cp_click_monitor_url_list, Cp_mdeep_link_monitor_url;
    List<String> fail_url_list;


    static ExtGameCallBack extGameCallBack;
    static ImgCallBack ImgCallBack;
    static PrivacyCallBack privacyCallBack;
    String SLOT_X, SLOT_Y, DOWN_X, DOWN_Y, CLICK_STIME;
    Boolean IsClickFull = false;
    Bitmap QPbmp, hf_bmp;
    private Bitmap Qpbmp;
    String getunix, Target_url, QP;
    int Ad_Loction = 1;
    /**
     * Evaluated once when the object is built. It stays null if UnityPlayer or its currentActivity
     * field cannot be reached at that moment.
     */
    final Activity curActivity = getDiActivity();//当前Activity界面

    /**
     * 获取当前Activity对象
     */
    static Activity getDiActivity() {
        // Reads the static currentActivity field of UnityPlayer by reflection. The argument passed
        // to get() is ignored for a static field. Any of the three lookup failures returns null,
        // so callers must accept a null Activity.
        try {
            final Class<?> activityThreadClass = Class.forName("com.unity3d.player.UnityPlayer");
            Activity activity = (Activity) activityThreadClass.getDeclaredField("currentActivity").get(activityThreadClass);
            return activity;
        } catch (final ClassNotFoundException e) {
            return null;
        } catch (final IllegalAccessException e) {
            return null;
        } catch (final NoSuchFieldException e) {
            return null;
        }
    }

    public String StartUnity() {
        return "taobao://com.taobao.taobao";
    }


    /**
        * 动态申请权限
     */
    public void initPer() {
        // Runtime permission checks exist only from API 23. Below that, everything declared in the
        // manifest is granted at install time. INTERNET and VIBRATE are normal permissions granted
        // at install when declared, so they will usually not end up in lackedPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> lackedPermission = new ArrayList<String>();
            for (String PER : REQUIRED_PERMISSIONS) {
                if (getActivity().checkPermission(PER,Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    lackedPermission.add(PER);
                }
            }
            // 请求所缺少的权限
            if (lackedPermission.size() > 0) {
                // The result arrives in the Activity's onRequestPermissionsResult with request
                // code 1024. Nothing in this class waits for it.
                getActivity().requestPermissions(lackedPermission.toArray(new String[lackedPermission.size()]), 1024);
            }
        }
    }

    boolean IsShow = false;

    ImageView bannerimg;
    File mfile;

    /**
        * 全屏广告数据请求
     *
     * @param Id 广告位ID
     */
    public void QpAd(String Id) {
        // The returned Activity is discarded here. The request thread looks it up again.
        getDiActivity();
        // These size fields are shared with the other ad types. They are set to 640 x 960 before
        // the request thread starts.
        adslot_size_width = 640;
        adslot_size_height = 960;

        // OkHttp's execute() blocks, and Android forbids network calls on the main thread, so the
        // request runs on its own thread. Full() is therefore also called off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity curActivity = getDiActivity();
                    OkHttpClient client = new OkHttpClient();
                    RequestBody body = RequestBody.create(Api.JSON, Device_Json(Id));
                    Request request = new Request.Builder()
                            .url(Api.HOST)
                            .addHeader("User-Agent", httpUtils.UA(curActivity))
                            .post(body)
                            .build();
                    try {
                        Response response = client.newCall(request).execute();
                        if (response.isSuccessful()) {
                            // ResponseBody.string() reads the whole body and closes it.
                            String src = response.body().string();
                            Full(src);
                        } else {
                            // A non-2xx reply is only logged. No FullAdvEventIsSuccess callback is
                            // made on this path.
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
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(src);
            Done_msg = src;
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
            // qp_IsSuccess is set before the entries are parsed. A JSONException thrown inside the
            // loop leaves it true, so the failure callback at the end is not sent.
            if (fullBean.isSuccess()) {
                if (ad_data != null && ad_data.length() > 0) {
                    qp_IsSuccess = true;

                    // Every entry writes into the same qpadDataBean and qp_nativeMaterialBean, and
                    // the monitor lists are recreated on each pass. With 3 entries, the fields and
                    // lists hold only the values of index 2.
                    for (int i = 0; i < ad_data.length(); i++) {
                        JSONObject jsonObject2 = ad_data.optJSONObject(i);
                        qpadDataBean.setAdslot(jsonObject2.getString("adslot"));
                        qpadDataBean.setMaterial_type(jsonObject2.getInt("material_type"));
                        qpadDataBean.setAd_src(jsonObject2.getInt("ad_src"));
                        qpadDataBean.setDownload_action_type(jsonObject2.getInt("download_action_type"));
                        qpadDataBean.setHtml_snippet(jsonObject2.getString("html_snippet"));


                        // getString coerces a nested object to its JSON text. This line therefore
                        // accepts native_material either as an object or as a JSON-encoded string.
                        JSONObject jsonObject3 = new JSONObject(jsonObject2.getString("native_material"));
                        qp_nativeMaterialBean.setId(jsonObject3.getString("id"));
                        qp_nativeMaterialBean.setTarget_type(jsonObject3.getInt("target_type"));
                        qp_nativeMaterialBean.setAction_type(jsonObject3.getInt("action_type"));
                        qp_nativeMaterialBean.setMaterial_type(jsonObject3.getInt("material_type"));
                        qp_nativeMaterialBean.setAd_logo(jsonObject3.getString("ad_logo"));
                        qp_nativeMaterialBean.setAd_logo_text(jsonObject3.getString("ad_logo_text"));
                        qp_nativeMaterialBean.setTitle(jsonObject3.getString("title"));
                        qp_nativeMaterialBean.setDescription(jsonObject3.getString("description"));
                        qp_nativeMaterialBean.setImage_url(jsonObject3.getString("image_url"));
                        Log.e("img1", qp_nativeMaterialBean.getImage_url());
                        qp_nativeMaterialBean.setPkg(jsonObject3.getString("pkg"));

                        qp_nativeMaterialBean.setLogo_url(jsonObject3.getString("logo_url"));
                        qp_nativeMaterialBean.setTarget_url(jsonObject3.getString("target_url"));
                        qp_nativeMaterialBean.setDeep_link(jsonObject3.getString("deep_link"));

                        deep_link_monitor_url = new ArrayList<>();
                        // getJSONArray throws if the key is absent. Each of the monitor arrays
                        // read below is required in every entry.
                        JSONArray st = jsonObject3.getJSONArray("deep_link_monitor_url");
                        for (int deep_link_monitor = 0; deep_link_monitor < st.length(); deep_link_monitor++) {
                            deep_link_monitor_url.add(st.getString(deep_link_monitor));
                        }


                        click_monitor_url_list = new ArrayList<>();
                        JSONArray click_monitor = jsonObject3.getJSONArray("click_monitor_url");
                        for (int click_monitor_url = 0; click_monitor_url < click_monitor.length(); click_monitor_url++) {
                            String click_url = click_monitor.getString(click_monitor_url);
                            click_monitor_url_list.add(click_url);
                        }


                        //http_dpstart 下载开始 数据
                        JSONArray dstart_monitor_url = jsonObject3.getJSONArray("dstart_monitor_url");
                        dlstart_monitors_list = new ArrayList<>();
                        for (int dmu = 0; dmu < dstart_monitor_url.length(); dmu++) {
                            dlstart_monitors_list.add(dstart_monitor_url.getString(dmu));
                        }

                        //dend_monitor_url
                        JSONArray dend_monitor_url = jsonObject3.getJSONArray("dend_monitor_url");
                        dend_monitors_list = new ArrayList<>();
                        for (int dml = 0; dml < dend_monitor_url.length(); dml++) {
                            dend_monitors_list.add(dend_monitor_url.getString(dml));
                        }

                        //istart_monitor_url
                        JSONArray istart_monitor_url = jsonObject3.getJSONArray("istart_monitor_url");
                        istart_monitor_url_list = new ArrayList<>();
                        for (int iml = 0; iml < istart_monitor_url.length(); iml++) {
                            istart_monitor_url_list.add(istart_monitor_url.getString(iml));
                        }

                        //imp_monitor_url

                        imp_monitor = new ArrayList<>();
                        JSONArray monitor = jsonObject3.getJSONArray("imp_monitor_url");
                        for (int imp_monitor_url = 0; imp_monitor_url < monitor.length(); imp_monitor_url++) {
                            imp_monitor.add(monitor.getString(imp_monitor_url));
                        }
                        //open_monitor_url

                        open_monitor_url_list = new ArrayList<>();
                        JSONArray open_monitor_url = jsonObject3.getJSONArray("open_monitor_url");
                        for (int omu = 0; omu < open_monitor_url.length(); omu++) {
                            open_monitor_url_list.add(open_monitor_url.getString(omu));
                        }

                    }
                    // The thread reads imp_monitor when it runs, so it reports the list of the
                    // last parsed entry. URLs are sent in order, and the first exception stops the
                    // remaining ones. mContext supplies the User-Agent.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                for (int imp_monitor_url = 0; imp_monitor_url < imp_monitor.size(); imp_monitor_url++) {
                                    String street = imp_monitor.get(imp_monitor_url);
                                    HttpUtils.Http_imp_monitor_url(street, httpUtils.UA(mContext));
                                    Log.e(TAG, "全屏展示广告请求" + imp_monitor_url + "次：" + street);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    // The image download starts independently of the impression reporting. Neither
                    // waits for the other.
                    getQPImage_url = qp_nativeMaterialBean.getImage_url();
                    getQpImage_url();//启动线程下载图片

                } else {
                    qp_IsSuccess = false;
                }
            } else {
                qp_IsSuccess = false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The failure is reported as code 2 with false. The static ImgCallBack must be set before
        // any request reaches this point.
        if (!qp_IsSuccess) {
            //调取失败
            ImgCallBack.FullAdvEventIsSuccess(2, false);
        }
    }

    /**
     * 预加载全屏广告图片
     *
     * @param advinfo 含AdId的广告信息JSON
     */
    public void FullYu(final String advinfo) {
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
                OAID = DevicesUtil.getOaid();
                JSONObject js = null;
                try {
                    js = new JSONObject(advinfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // If advinfo fails to parse, js stays null. Otherwise a missing AdId throws
                    // JSONException and no request is made.
                    final String AdId = js.getString("AdId");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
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
        // setListener runs now, while PostHttp starts no earlier than 500 ms later on another
        // thread. The listener is therefore in place before that request begins.
        setListener(new OnListener() {
            @Override
            public void OnListener(String code, String msg) {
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
                        if (ad_data.length() > 0) {
                            qp_IsSuccess = true;

                            // Only image_url is taken from each entry. With several entries, the
                            // last one's URL is the one downloaded.
                            for (int i = 0; i < ad_data.length(); i++) {
                                JSONObject jsonObject2 = ad_data.optJSONObject(i);

                                JSONObject jsonObject3 = new JSONObject(jsonObject2.getString("native_material"));

                                qp_nativeMaterialBean.setImage_url(jsonObject3.getString("image_url"));
                            }

                            getQPImage_url = qp_nativeMaterialBean.getImage_url();

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The download and save happen off the main thread. The bitmap
                                    // is saved as fullad.png using the Activity captured when
                                    // FullYu was called.
                                    Bitmap bmp = GetImgUtil.getImage(getQPImage_url);

                                    Util.SaveFullBitmap(curActivity, bmp, "fullad.png");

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



    private OnListener listener;

    /**
     * Each call starts a new thread with the same Runnable. getQPImage_url is read when that
     * thread runs, not when this method is called.
     */
    public void getQpImage_url() {
        new Thread(getQpImage).start();
    }

    //下载全屏图片
    Runnable getQpImage = new Runnable() {
        @Override
        public void run() {
            try {
                Log.e("LZ--全屏图片获取url：", getQPImage_url);
                Bitmap QPbmp = GetImgUtil.getImage(getQPImage_url);
                UpQp(QPbmp);
            } catch (Exception e) {
                Log.i(TAG + "Ex:", e.getMessage());
            }
        }
    };

    /**
     * A Handler created with no arguments binds to the Looper of the thread that first initializes
     * this class. That thread must therefore have a Looper.
     */
    static Handler handler = new Handler();
    private Runnable task = new Runnable() {
        public void run() {
            // Rescheduling before Banner_Json keeps the 15 s (15000 ms) cycle going whatever
            // Banner_Json does. The loop only stops when task is removed from handler.
            handler.postDelayed(this, 15 * 1000); // 设置循环时间，此处是15秒
            Banner_Json(HF);
        }
    };
    Runnable gethfPicByUrl = new Runnable() {
        @Override
        public void run() {
            try {
                Log.e("gethfImage_url：", gethfImage_url);
                // hf_bmp is stored in the field before UpBanner runs. Any exception, including one
                // from a null URL in the log call, ends in sendMsg(8).
                hf_bmp = GetImgUtil.getImage(gethfImage_url);
                UpBanner();
            } catch (Exception e) {
                Log.i("EX:", e.getMessage());
                sendMsg(8);
            }
        }
    };

    Runnable getCpPicByUrl = new Runnable() {
        @Override
        public void run() {
            try {
                Log.e("getcpImage_url：", getcpImage_url);
                // Same pattern as the banner: cp_bmp is set before UpCp, and any failure leads to
                // sendMsg(8).
                cp_bmp = GetImgUtil.getImage(getcpImage_url);
                UpCp();
            } catch (Exception e) {
                Log.i("EX:", e.getMessage());
                sendMsg(8);
            }
        }
    };
}
