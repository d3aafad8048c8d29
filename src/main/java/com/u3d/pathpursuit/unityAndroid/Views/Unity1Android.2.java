package com.u3d.pathpursuit.unityAndroid.Views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.util.Log;
import com.u3d.pathpursuit.unityAndroid.AdListener.ImgCallBack;
import com.u3d.pathpursuit.unityAndroid.AdListener.OnListener;
import com.u3d.pathpursuit.unityAndroid.AdListener.VideoCallBack;
import com.u3d.pathpursuit.unityAndroid.bean.ResultData;
import com.u3d.pathpursuit.unityAndroid.bean.ResultVedioDataBean;
import com.u3d.pathpursuit.unityAndroid.config.Api;
import com.u3d.pathpursuit.unityAndroid.proxy.HttpGetProxy;
import com.u3d.pathpursuit.unityAndroid.utils.Device;
import com.u3d.pathpursuit.unityAndroid.utils.DevicesUtil;
import com.u3d.pathpursuit.unityAndroid.utils.HttpUtils;
import com.u3d.pathpursuit.unityAndroid.utils.LogUtil;
import com.u3d.pathpursuit.unityAndroid.utils.Util;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry points for video, interstitial, splash and banner ads. Each takes a JSON string carrying
 * AdId and Ad_Type.
 */
public class Unity1Android {

    private long exitTime = 0;
    private long VexitTime = 0;
    int adslot_size_width;
    int adslot_size_height;
    int Ad_Type;
    int Ad_Loction = 1;
    String QP;
    String HF;
    int AdType;
    String CP;
    /**
     * Static, so a later startPlayAdv call replaces the callback seen by any earlier pending
     * timer.
     */
    static VideoCallBack videocallback;
    static ImgCallBack ImgCallBack;
    private static String OAID="";
    ResultData resultData;
    ResultVedioDataBean.AdDataBean resultVedioDataBean;
    ResultVedioDataBean.AdDataBean.VideoMaterialBean videoMaterialBean;
    String AdId,TAG="LZ----";
    Context mContext;
    /**
     * Set once when the object is built. VideoPreLoad, startPlayAdv, init and ShowImage_Ad shadow
     * it with a local fetched at call time.
     */
    final Activity curActivity  = getDiActivity();
    boolean IsSuccess;
    boolean IsShow = false;
    ResultVedioDataBean mresultVedioDataBean = null;
    HttpUtils httpUtils = new HttpUtils();

    /**
     * Static, so the OAID read from preferences is shared by every instance.
     */
    public static String getoaid="";

    /**
     * 预加载视频广告数据
     */
    public void VideoPreLoad(final String advinfo) {

        Log.e("LZ------视频预加载：","广告展示"+advinfo);
        final Activity curActivity  = getDiActivity();
        // Portrait 640x960 slot, the same size used by startPlayAdv and ShowImage_Ad.
        adslot_size_width = 640;
        adslot_size_height = 960;
        // Permits disk and network work on the calling thread. StrictMode exists from API 9, so
        // the check starts at 10.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);

        }
        try {
            //获取oaid
            SharedPreferences sharedPreferences = curActivity.getSharedPreferences("AD", Context.MODE_PRIVATE);
            // Defaults to an empty string when nothing is stored. Empty sends the code down the
            // delayed fetch branch below.
            getoaid = sharedPreferences.getString("oaid","");
            Log.e("视频读取存储oaid----：",getoaid);
        }catch (Exception e){
            e.getMessage();
            Log.e("getMessage：",e.getMessage());
        }

        // A stored OAID is used at once. Otherwise DevicesUtil.getOaid is called after the timer.
        if (Util.isEmpty(getoaid)){
            // onFinish runs after 100 ms, before which the OAID is fetched and the request sent.
            // The 1000 ms interval exceeds the total, and onTick does nothing anyway.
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
            }.start();

        }else {
            OAID=getoaid;
            Log.e("LZ---advinfo",advinfo);
            JSONObject jsonObject = null;
            try {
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
                    mresultVedioDataBean = new ResultVedioDataBean();
                    mresultVedioDataBean.setSuccess(jsonObject.getBoolean("success"));
                    mresultVedioDataBean.setErr_code (jsonObject.getInt("err_code"));
                    JSONArray ad_data = jsonObject.optJSONArray("ad_data");
                    if (mresultVedioDataBean.isSuccess()){
                        if (ad_data != null) {
                            // An empty ad_data array skips the download entirely.
                            if (ad_data.length()>0){
                                // Each pass overwrites videoMaterialBean, so only the last entry's
                                // video_src reaches the download below.
                                for (int t = 0; t < ad_data.length(); t++) {
                                    JSONObject json_data = ad_data.optJSONObject(t);
                                    resultVedioDataBean = new ResultVedioDataBean.AdDataBean();
                                    JSONObject jsonObject_video_material=new JSONObject(json_data.getString("video_material"));
                                    videoMaterialBean=new ResultVedioDataBean.AdDataBean.VideoMaterialBean();
                                    videoMaterialBean.setVideo_src(jsonObject_video_material.getString("video_src"));

                                }
                                HttpGetProxy.DownLoadVideoFile(curActivity,videoMaterialBean.getVideo_src());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 启动视频广告
     * @param advinfo 请求参数
     *                @param videoCallBack 回调函数
     */
    public void startPlayAdv(String advinfo, VideoCallBack videoCallBack) {
        Log.e("LZ----视频开始时间：","广告展示:"+advinfo);
        // Calls within 5000 ms of the last accepted call are dropped with no callback. VexitTime
        // starts at 0, so the first call always passes. This throttle is separate from the one in
        // init.
        if ((System.currentTimeMillis() - VexitTime) > 5000){
            VexitTime = System.currentTimeMillis();
            final Activity curActivity  = getDiActivity();
            videocallback = videoCallBack;
            adslot_size_width = 640;
            adslot_size_height = 960;

            OAID = Device.ReadOaid(curActivity);
            JSONObject jsonObject = null;
            try {
                jsonObject =new JSONObject(advinfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                AdId=jsonObject.getString("AdId");
                Ad_Type=jsonObject.getInt("Ad_Type");

                //-----------------请求---------------------
                final Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The call runs with execute(), so this thread blocks until the server
                            // answers or an IOException is thrown.
                            final OkHttpClient okHttpClient = new OkHttpClient();
                            RequestBody body = RequestBody.create(Api.JSON,Device_Json(AdId));
                            final Request request = new Request.Builder().url(Api.HOST)
                                    .addHeader("User-Agent", httpUtils.UA(mContext)).post(body).build();
                            try {
                                Response response = okHttpClient.newCall(request).execute();

                                if (response.isSuccessful()){
                                    // string() reads and consumes the body, so it is read only
                                    // once and kept in msg.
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
                                            // The video activity opens only when success is true
                                            // and ad_data holds at least one entry. The raw
                                            // response goes along under "msg" for the activity to
                                            // parse again.
                                            if (ad_data != null && ad_data.length()>0) {
                                                // IsSuccess is written from this background thread
                                                // and read by the timer on the main thread.
                                                IsSuccess = true;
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
                                        e.printStackTrace();
                                        Log.e("lz---异常：",e.getMessage());
                                        IsSuccess = false;
                                    }


                                }else{
                                    Log.i("fanhui:","失败");
                                }
                            } catch (IOException e) {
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
            // then. A response that arrives later is not reported by this timer, and a slow one
            // leaves the previous call's value in place.
            new CountDownTimer(1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Auto-unboxes the primitive, so s is never null here.
                    Boolean s = IsSuccess;
                    if (!s){
                        videocallback.DlgAdvEventIsSuccess(4,false);
                    }else {
                        videocallback.DlgAdvEventIsSuccess(4,true);
                    }
                }
            }.start();
        }
    }

    public void init(String advinfo, ImgCallBack Callback) {
        // The same 5000 ms throttle as startPlayAdv, kept in its own exitTime. An image call and a
        // video call do not block each other.
        if ((System.currentTimeMillis() - exitTime) > 5000) {
            exitTime = System.currentTimeMillis();
            Log.e(TAG+"----开始时间：", "广告展示" + advinfo);
            final Activity curActivity = getDiActivity();

            ImgCallBack = Callback;
            OAID = Device.ReadOaid(curActivity);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(advinfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                AdId = jsonObject.getString("AdId");
                // This local Ad_Type shadows the field, so the field keeps its last value from the
                // video paths.
                int Ad_Type = jsonObject.getInt("Ad_Type");
                // Ad_Location is read for every type. If the key is missing, a JSONException skips
                // the interstitial and splash branches too.
                int Ad_Location = jsonObject.getInt("Ad_Location");
                // Type values other than 1, 2 and 3 are ignored silently.
                if (Ad_Type == 1){  //插屏
                    //CPAd_show
                    CP = AdId;
                    // The interstitial is requested only while IsShow is false. IsShow starts
                    // false.
                    if (!IsShow) {
                        CpAdView(CP);
                    }
                }else if (Ad_Type == 2){ //开屏
                    QP = AdId;
                    QpAd(QP);
                }else if (Ad_Type == 3){ //横幅
                    HF = AdId;
                    // Keeps the banner position in the field so it outlasts this call.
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
        // Interstitial slot is 600x500. These size fields are shared, so every entry point
        // overwrites them with its own values.
        adslot_size_width = 600;
        adslot_size_height = 500;
        AdType = 2;
        Cp_Json(Id);
    }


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
        new Thread(r).start();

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
                    // seid and time_cost are required keys. If either is missing, a JSONException
                    // stops the ad from opening.
                    resultData.setSeid(jsonObject.getString("seid"));
                    resultData.setTime_cost(jsonObject.getInt("time_cost"));
                    JSONArray ad_data = jsonObject.optJSONArray("ad_data");
                    // FullAdActivity opens only when success is true and ad_data is non-empty. All
                    // other responses end here with nothing shown.
                    if (resultData.isSuccess()){
                        if (ad_data != null && ad_data.length()>0){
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
    }

    // 横幅广告
    public void Banner_Ad(final String  Id, int Ad_Loction) {
        // Banner slot is 660x100. The Ad_Loction parameter is not used in this method.
        adslot_size_width = 660;
        adslot_size_height = 100;
        Banner_Json(Id);
    }

    /**
     * Each call starts a new thread, so repeated calls run in parallel.
     */
    public void getHFImage_url(){
        Thread t = new Thread(gethfPicByUrl);
        t.start();
    }
    /**
     * Each call starts a new thread, so repeated calls run in parallel.
     */
    public void getCPImage_url(){
        Thread t = new Thread(getCpPicByUrl);
        t.start();
    }

}
