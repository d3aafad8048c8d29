/*
 * Connects a host app to an ad server, and the class comment names that host as Unity. The public
 * entry points build a JSON request with json_Test and post it with OkHttp on a background thread.
 * Image-ad replies are parsed in doPost_msg into bean fields. The image URL of the last parsed
 * entry is then fetched on another thread, which posts message 2 to the handler. Video replies go
 * from Http_Video to the current OnListener, so VideoYU and vedio set the listener before they
 * start the request thread. json_Test reads the static mcontext, which is written by the newest
 * constructor call, and the remaining methods build ad views, convert dp to pixels, delete files
 * recursively and ask for storage permission.
 */
package com.u3d.pathpursuit.unityAndroid.Views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.bun.miitmdid.core.MdidSdk;
import com.google.gson.Gson;
import com.u3d.pathpursuit.lib.R;
import com.u3d.pathpursuit.unityAndroid.AdListener.OnListener;
import com.u3d.pathpursuit.unityAndroid.bean.ResultData;
import com.u3d.pathpursuit.unityAndroid.bean.ResultVedioDataBean;
import com.u3d.pathpursuit.unityAndroid.bean.SdkBean;
import com.u3d.pathpursuit.unityAndroid.config.Api;
import com.u3d.pathpursuit.unityAndroid.proxy.HttpGetProxy;
import com.u3d.pathpursuit.unityAndroid.utils.Device;
import com.u3d.pathpursuit.unityAndroid.utils.GetImgUtil;
import com.u3d.pathpursuit.unityAndroid.utils.HttpUtils;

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
 * 总实现方法，Unity所有方法均在此进入实现
 */
public class Test {

    private static final String TAG = "testVideoPlayer";

    public static Activity activity = null;

    private MdidSdk mdidSdk;
    /**
     * Static, so all instances share one context and each constructor call replaces it; the static
     * json_Test reads it for the IMEI and IP lookups.
     */
    static Context mcontext;
    private String oaid = "";
    private Activity _unityActivity;
    HttpUtils httpUtils = new HttpUtils();
    /**
     * Holds the last image-ad reply body from doPost_msg, a failure marker on a non-2xx status, or
     * an IOException message; it stays null until a request finishes.
     */
    String u3ddata;
    public static String re;
    /**
     * Single callback slot read by Http_Video; each setListener call replaces the previous one, so
     * overlapping video requests all report to the listener set last.
     */
    private OnListener listener;


    /**
     * 构造方法接收 Context
     *
     * @param ctx
     */
    public Test(Context ctx) {
        // Writes the shared static field, so a later Test instance changes the context that
        // json_Test uses for every instance.
        this.mcontext = ctx;
    }

    public void init() {

        // Returns at once; the request runs on its own thread, and u3ddata and the bean fields are
        // filled only when doPost_msg completes.
        Http("287569");

    }


    /**
     * 打开全屏广告页面
     *
     * @param context
     */
    public void ShowImage_Ad(Context context) {
        // u3ddata is read at call time, so if the request from init has not finished, the extra is
        // null or holds the previous request's result.
        Intent intent = new Intent(context, FullAdActivity.class);
        Bundle b = new Bundle();
        b.putString("msg", u3ddata);
        intent.putExtras(b);
        context.startActivity(intent);
    }


    /*
    插屏广告(居中图片)
     */
    int ad_type;

    @SuppressLint("ResourceType")
    public void CpImage_Ad(final Context context) {
        ad_type = 2;
        //点击居中代码

        //整个大布局的RL
        RelativeLayout relativeLayout = new RelativeLayout(context);


        //图片布局
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_launcher);

        //布局大小设置
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 布局大小
        params.addRule(RelativeLayout.CENTER_IN_PARENT); //布局居中

        imageView.setScaleType(ImageView.ScaleType.FIT_XY); //图片的缩放
        // Ids 2 and 3 let RelativeLayout rules refer to the image and the close icon.
        imageView.setId(2);//给图片布局设置ID


        RelativeLayout.LayoutParams P = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        P.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Top margin of 50 dp goes through dp2Px; at density 2.0 this is (int)(100 + 0.5) = 100
        // px.
        P.setMargins(0, dp2Px(50, context), 0, 0);


        ImageView ivCancel = new ImageView(context);
        ivCancel.setId(3);
        ivCancel.setImageResource(R.drawable.close);
        // The close icon is a fixed 30 dp square; at density 1.5 each side is (int)(45 + 0.5) = 45
        // px.
        RelativeLayout.LayoutParams Close_P = new RelativeLayout.LayoutParams(dp2Px(30, context), dp2Px(30, context));
        Close_P.addRule(RelativeLayout.CENTER_HORIZONTAL);
        Close_P.addRule(RelativeLayout.ALIGN_END, 222);

        relativeLayout.addView(ivCancel, Close_P);
        relativeLayout.addView(imageView, P);


        //点击事件 监听

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "这是图片监听", Toast.LENGTH_LONG).show();
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "这是关闭监听", Toast.LENGTH_LONG).show();
            }
        });

        // Starts an image-ad request like init but for another slot id; the views above are built
        // before the reply arrives and do not use it.
        Http("247258");
    }

    /*
    dp to px

     */
    public int dp2Px(int dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 50 dp at density 2.625 is
        // 131.25 + 0.5 = 131.75, which gives 131.
        return (int) (dp * density + 0.5f);
    }


    @SuppressLint("ResourceType")
    public void Banner_Ad(Context context) {

        //初始化
        FrameLayout frameLayout = new FrameLayout(context);

        //大布局
        RelativeLayout.LayoutParams rl_Parent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //按钮所在布局
        RelativeLayout rl = new RelativeLayout(context);
        rl.setId(11);
        //图片布局
        imageView = new ImageView(context);

        //相对布局 L_P 图片布局
        RelativeLayout.LayoutParams F_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);

        //初始化图片
        imageView.setImageResource(R.drawable.ic_launcher);
        //图片关闭按钮
        Close_Btn = new Button(context);
        // Close_Btn and imageView are fields, so each Banner_Ad or CpImage_Ad call replaces the
        // views that the previous call stored.
        Close_Btn.setId(0x01);
        Close_Btn.setText("closes");
        Close_Btn.setBackgroundResource(R.drawable.splash_skip);
        //关闭布局设置属性
        RelativeLayout.LayoutParams lpRl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centres the button inside rl, which fills the frame; the image above is full width and a
        // fixed 200 raw pixels tall, with no dp2Px conversion.
        rl.setGravity(RelativeLayout.CENTER_IN_PARENT);

        rl.addView(Close_Btn, lpRl);

        //大布局属性设置
        RelativeLayout.LayoutParams lpParent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        //大布局FL 添加图片关闭按钮
        frameLayout.addView(imageView, F_lp);
        // Added after the image, so the button layer is drawn on top of the picture in the
        // FrameLayout.
        frameLayout.addView(rl, lpParent);
    }

    public int dp2Px(int dp){
        // Same rounding as the two-argument dp2Px, but it reads the shared static mcontext, so the
        // density comes from the context stored by the latest constructor.
        DisplayMetrics metrics = mcontext.getResources().getDisplayMetrics();
        float density = metrics.density;
        return (int) (dp * density + 0.5f);
    }


    /**
     * Set by the reply parsing just before getImage_url() starts the thread; the runnable reads
     * the field when it runs, not when it is started.
     */
    String getImage_url;
    Runnable getPicByUrl = new Runnable() {
        @Override
        public void run() {
            try {
                Log.e("getImage_ur：",getImage_url);
                // Runs on the thread started by getImage_url(), so the download stays off the UI
                // thread; bmp is set before message 2 is sent, so the handler can rely on it.
                bmp = GetImgUtil.getImage(getImage_url);
                Log.i("ggggg-----", getImage_url);
                sendMsg(2);
            } catch (Exception e) {
                // Any exception is only logged and message 2 is not sent, so the handler gets no
                // signal that the fetch failed.
                Log.i("ggggg", String.valueOf(e.getMessage()));
            }

        }
    };

    ImageView bannerimg;
    String prebufferFilePath;
    private MediaController mediaController;
    protected static String UA = "";
    private VideoView mVideoView;
    private HttpGetProxy proxy;
    private String videoUrl = "http://video.example/apk/1280-720-10s.mp4";
    private boolean enablePrebuffer = true;
    private long startTimeMills;
    private long waittime = 8000;

    /**
     * Last fetched ad bitmap, written by getPicByUrl on its worker thread.
     */
    private Bitmap bmp;

    Button Close_Btn;
    ImageView imageView;
    /**
     * verifyStoragePermissions requests these three together when write access is missing.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{ //声明需要添加的权限
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    ResultData resultData;
    /**
     * Replaced for every ad_data entry, so after parsing only the last entry remains here and in
     * nativeMaterialBean.
     */
    ResultData.AdDataBean adDataBean;
    /**
     * Public and static, so every instance and other classes see the material from the most recent
     * reply parsed by any instance.
     */
    public static ResultData.AdDataBean.NativeMaterialBean nativeMaterialBean;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the Test, so
     * construction must happen on a looper thread, normally the main thread; sendMsg from worker
     * threads delivers here.
     */
    private Handler handler = new Handler() {

        @Override

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Case 1 expects the reply JSON under the "data" bundle key and repeats
                // doPost_msg's parsing on the handler thread.
                case 1:
                    String data = msg.getData().getString("data");
                    JSONObject jsonObject1 = null;
                    try {
                        jsonObject1 = new JSONObject(data);
                        resultData = new ResultData();
                        resultData.setSuccess(jsonObject1.getBoolean("success"));
                        resultData.setErr_code(jsonObject1.getInt("err_code"));
                        resultData.setSeid(jsonObject1.getString("seid"));
                        resultData.setTime_cost(jsonObject1.getInt("time_cost"));
                        JSONArray ad_data = jsonObject1.optJSONArray("ad_data");
                        for (int i = 0; i < ad_data.length(); i++) {
                            final JSONObject jsonObject = ad_data.optJSONObject(i);
                            adDataBean = new ResultData.AdDataBean();
                            adDataBean.setAdslot(jsonObject.getString("adslot"));
                            adDataBean.setMaterial_type(jsonObject.getInt("material_type"));
                            adDataBean.setAd_src(jsonObject.getInt("ad_src"));
                            adDataBean.setDownload_action_type(jsonObject.getInt("download_action_type"));
                            adDataBean.setHtml_snippet(jsonObject.getString("html_snippet"));

                            // native_material is read as text and parsed again; getString also
                            // returns an object's JSON text, so both a nested object and a
                            // JSON-encoded string work.
                            JSONObject jsonObjectMateria = new JSONObject(jsonObject.getString("native_material"));
                            nativeMaterialBean = new ResultData.AdDataBean.NativeMaterialBean();
                            nativeMaterialBean.setId(jsonObjectMateria.getString("id"));
                            nativeMaterialBean.setTarget_type(jsonObjectMateria.getInt("target_type"));
                            nativeMaterialBean.setAction_type(jsonObjectMateria.getInt("action_type"));
                            nativeMaterialBean.setMaterial_type(jsonObjectMateria.getInt("material_type"));
                            nativeMaterialBean.setAd_logo(jsonObjectMateria.getString("ad_logo"));
                            nativeMaterialBean.setAd_logo_text(jsonObjectMateria.getString("ad_logo_text"));
                            nativeMaterialBean.setTitle(jsonObjectMateria.getString("title"));
                            nativeMaterialBean.setDescription(jsonObjectMateria.getString("description"));
                            nativeMaterialBean.setImage_url(jsonObjectMateria.getString("image_url"));
                            Log.e("img1", nativeMaterialBean.getImage_url());
                            nativeMaterialBean.setPkg(jsonObjectMateria.getString("pkg"));
                            nativeMaterialBean.setLogo_url(jsonObjectMateria.getString("logo_url"));
                            nativeMaterialBean.setTarget_url(jsonObjectMateria.getString("target_url"));
                            nativeMaterialBean.setDeep_link(jsonObjectMateria.getString("deep_link"));
                        }
                        Log.e("ceshi：", resultData.getSeid());

                        try {

                            // The empty catch swallows a failure when no material has been parsed,
                            // for example an empty ad_data array before any earlier reply.
                            getImage_url = nativeMaterialBean.getImage_url();
                            getImage_url();
                        } catch (Exception e) {
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //图片赋值监听
                case 2:
                    // Case 2 only logs that the bitmap fetch has finished.
                    Log.i("lz-----", "图片已经添加");
                    break;
            }

        }
    };

    public void getImage_url() {
        // Each call starts a new thread, and every thread reads the shared getImage_url field when
        // it runs.
        new Thread(getPicByUrl).start();
    }


    private void sendMsg(int i) {
        // Carries only the what code, with no data bundle.
        Message msg = new Message();
        msg.what = i;
        handler.sendMessage(msg);
    }

    /*
    在子线程中请求广告
     */


    public void Http(final String AD_ID) {
        // doPost_msg blocks on network I/O, which Android refuses on the main thread by default,
        // so it runs on a fresh thread; exceptions are only printed and the caller gets no result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    doPost_msg(AD_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Posts the json_Test body to Api.HOST, parses the reply into resultData, adDataBean and
     * nativeMaterialBean, and then starts the image fetch. It ends with u3ddata set to the body, a
     * failure marker, or an exception message.
     */
    private void doPost_msg(String Ad_Id) throws Exception {
        //生成Json Post消息
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(Api.JSON, json_Test(Ad_Id));
        Request request = new Request.Builder().url(Api.HOST).post(requestBody).build();

        try {
            // execute is OkHttp's synchronous call and blocks this thread until the reply or an
            // IOException arrives.
            Response response = okHttpClient.newCall(request).execute();

            // isSuccessful is true only for status codes 200 to 299.
            if (response.isSuccessful()) {
                // A response body can be consumed only once, so it is kept in u3ddata for both the
                // parsing below and ShowImage_Ad.
                u3ddata = response.body().string();
                Log.e("fanhui:", u3ddata);
                JSONObject jsonObject1 = null;
                try {
                    // u3ddata is stored before parsing, so the raw body is still available to
                    // ShowImage_Ad even when parsing throws JSONException.
                    jsonObject1 = new JSONObject(u3ddata);
                    resultData = new ResultData();
                    resultData.setSuccess(jsonObject1.getBoolean("success"));
                    resultData.setErr_code(jsonObject1.getInt("err_code"));
                    resultData.setSeid(jsonObject1.getString("seid"));
                    resultData.setTime_cost(jsonObject1.getInt("time_cost"));
                    // The reply must contain an ad_data array, because optJSONArray returns null
                    // when the key is missing.
                    JSONArray ad_data = jsonObject1.optJSONArray("ad_data");
                    // Each entry overwrites the bean fields; with two ads, only the second ad's
                    // image_url is fetched.
                    for (int i = 0; i < ad_data.length(); i++) {
                        final JSONObject jsonObject = ad_data.optJSONObject(i);
                        adDataBean = new ResultData.AdDataBean();
                        adDataBean.setAdslot(jsonObject.getString("adslot"));
                        adDataBean.setMaterial_type(jsonObject.getInt("material_type"));
                        adDataBean.setAd_src(jsonObject.getInt("ad_src"));
                        adDataBean.setDownload_action_type(jsonObject.getInt("download_action_type"));
                        adDataBean.setHtml_snippet(jsonObject.getString("html_snippet"));

                        // Parsed from text for the same reason as in the handler: getString
                        // accepts both a nested object and a JSON-encoded string.
                        JSONObject jsonObjectMateria = new JSONObject(jsonObject.getString("native_material"));
                        nativeMaterialBean = new ResultData.AdDataBean.NativeMaterialBean();
                        nativeMaterialBean.setId(jsonObjectMateria.getString("id"));
                        nativeMaterialBean.setTarget_type(jsonObjectMateria.getInt("target_type"));
                        nativeMaterialBean.setAction_type(jsonObjectMateria.getInt("action_type"));
                        nativeMaterialBean.setMaterial_type(jsonObjectMateria.getInt("material_type"));
                        nativeMaterialBean.setAd_logo(jsonObjectMateria.getString("ad_logo"));
                        nativeMaterialBean.setAd_logo_text(jsonObjectMateria.getString("ad_logo_text"));
                        nativeMaterialBean.setTitle(jsonObjectMateria.getString("title"));
                        nativeMaterialBean.setDescription(jsonObjectMateria.getString("description"));
                        nativeMaterialBean.setImage_url(jsonObjectMateria.getString("image_url"));
                        Log.e("img1", nativeMaterialBean.getImage_url());
                        nativeMaterialBean.setPkg(jsonObjectMateria.getString("pkg"));
                        nativeMaterialBean.setLogo_url(jsonObjectMateria.getString("logo_url"));
                        nativeMaterialBean.setTarget_url(jsonObjectMateria.getString("target_url"));
                        nativeMaterialBean.setDeep_link(jsonObjectMateria.getString("deep_link"));
                    }
                    Log.e("ceshi：", resultData.getSeid());

                    try {

                        // nativeMaterialBean is static, so an empty ad_data array leaves the
                        // previous reply's material in place, and that older image is fetched
                        // again; if no material exists yet, the exception is swallowed.
                        getImage_url = nativeMaterialBean.getImage_url();
                        getImage_url();
                        Log.e("getImage_url:",getImage_url);
                    } catch (Exception e) {
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.i("fanhui:", "失败");
                u3ddata = "失败";
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException, u3ddata gets the exception text, and ShowImage_Ad forwards that
            // text in place of a reply.
            u3ddata = e.getMessage();
        }

    }


    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Returns false without any attempt when the path is missing or is a directory; true means
        // File.delete succeeded.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除文件夹以及目录下的文件
     *
     * @param filePath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public boolean deleteDirectory(String filePath) {
        boolean flag = false;
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            // Appending the separator makes "a/b" and "a/b/" name the same directory.
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // Missing paths and plain files both return false before anything is deleted.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        //遍历删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                //删除子文件
                flag = deleteFile(files[i].getAbsolutePath());
                // Stops at the first child that fails, leaving the remaining entries and the
                // directory in place; deletions already done are not undone.
                if (!flag) {
                    break;
                }
            } else {
                //删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        // Reached with flag true only when every child was removed; an empty directory skips the
        // loop and goes straight here. The directory is deleted last because File.delete fails on
        // a non-empty directory.
        if (!flag) {
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据路径删除指定的目录或文件，无论存在与否
     *
     * @param filePath 要删除的目录或文件
     * @return 删除成功返回 true，否则返回 false。
     */
    public boolean DeleteFolder(String filePath) {
        File file = new File(filePath);
        // A missing path returns false at once; otherwise a file goes to deleteFile and a
        // directory to the recursive deleteDirectory.
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                // 为文件时调用删除文件方法
                return deleteFile(filePath);
            } else {
                // 为目录时调用删除目录方法
                return deleteDirectory(filePath);
            }
        }
    }


    /*
    视频预约
     */
    ResultVedioDataBean mresultVedioDataBean;
    /**
     * Replaced by each video reply; videoAdDataBean and videoMaterialBean end up holding the last
     * ad_data entry.
     */
    ResultVedioDataBean.AdDataBean videoAdDataBean;
    ResultVedioDataBean.AdDataBean.VideoMaterialBean videoMaterialBean;

    public void VideoYU(final Context context) {


        try {

            // On API levels above GINGERBREAD, this replaces the calling thread's StrictMode
            // policy with one that permits everything, including disk and network access, for the
            // rest of that thread's life.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            // The request thread is started after this listener is set, so Http_Video finds it
            // when the response arrives. The callback runs on the request thread, not the UI
            // thread.
            setListener(new OnListener() {
                @Override
                public void OnListener(String code, String msg) {
                    JSONObject jsonObject1 = null;
                    try {
                        jsonObject1 = new JSONObject(msg);

                        mresultVedioDataBean = new ResultVedioDataBean();
                        mresultVedioDataBean.setSuccess(jsonObject1.getBoolean("success"));
                        mresultVedioDataBean.setErr_code(jsonObject1.getInt("err_code"));
                        JSONArray ad_data = jsonObject1.optJSONArray("ad_data");
                        // Nothing is downloaded when success is false or ad_data is empty; ad_data
                        // itself must be present, because optJSONArray returns null without it.
                        if (mresultVedioDataBean.isSuccess() && ad_data.length() > 0) {
                            for (int i = 0; i < ad_data.length(); i++) {
                                final JSONObject jsonObject = ad_data.optJSONObject(i);
                                videoAdDataBean = new ResultVedioDataBean.AdDataBean();

                                JSONObject jsonObjectMateria = new JSONObject(jsonObject.getString("video_material"));
                                videoMaterialBean = new ResultVedioDataBean.AdDataBean.VideoMaterialBean();
                                videoMaterialBean.setVideo_src(jsonObjectMateria.getString("video_src"));
                            }

                            // Runs on the request thread that calls the listener; only the
                            // video_src of the last entry is passed on.
                            HttpGetProxy.DownLoadVideoFile(context, videoMaterialBean.getVideo_src());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Http_Video blocks, so it runs here off the calling thread; failures are
                        // printed and the listener is not called.
                        Http_Video("216804");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            Log.e("异常信息：", e.getMessage().toString());
        }

    }

    /*
    视频加载
    */
    public void vedio(final Context context) {


        // The order matches VideoYU, listener first and then the request thread; here a
        // successful, non-empty reply is not parsed further but passed whole as the "msg" extra.
        setListener(new OnListener() {
            @Override
            public void OnListener(String code, String msg) {
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(msg);
                    mresultVedioDataBean = new ResultVedioDataBean();
                    mresultVedioDataBean.setSuccess(jsonObject1.getBoolean("success"));
                    mresultVedioDataBean.setErr_code(jsonObject1.getInt("err_code"));
                    JSONArray ad_data = jsonObject1.optJSONArray("ad_data");

                    if (mresultVedioDataBean.isSuccess() && ad_data.length() > 0) {
                        Intent in = new Intent(context, UnityVideo2Android.class);
                        Bundle b = new Bundle();
                        b.putString("msg", msg);
                        in.putExtras(b);
                        // This runs on the request thread that invokes the listener, not on the
                        // thread that called vedio.
                        context.startActivity(in);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the same slot id as VideoYU, so both flows request the same kind of
                    // reply and differ only in the listener.
                    Http_Video("216804");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }


    /*
    组装json
     */
    public static String json_Test(String ad_id) {


        // A fixed package name is reported instead of the running app's package.
        String package_name = "com.u3d.com.lib";
        String os_version_required = Build.VERSION.RELEASE;

        int[] version = new int[]{0, 0, 0, 0};
        // Splits the OS release into at most four numeric parts, and parts that are not plain
        // integers stay 0: "11" gives 11,0,0,0 and "8.1.0" gives 8,1,0,0.
        String[] vs = os_version_required.split("\\.");
        for (int i = 0; i < vs.length && i < version.length; i++
        ) {
            try {
                version[i] = Integer.parseInt(vs[i]);
            } catch (Exception e) {

            }
        }
        // Only major and minor are copied into OsVersionBean below.
        int major = version[0], minor = version[1], micro = version[2];

        String brand_optional = Device.PinPai();
        String model_optional = Device.getPhoneModel();
        // The reported screen size is fixed at 1080 wide by 720 high and is not read from the
        // device.
        int Kscreen_size_required = 1080;
        int Hscreen_size_required = 720;
        // Type codes that tag each entry of the ids list, matched to the identifier named in each
        // variable.
        int type_required_ids_Imei = 1,type_required_ids_MAC = 2,type_required_ids_ANDROIDID = 4,type_required_ids_OAID = 6;
        String ids_Imei = Device.getIMEI(mcontext);
        String ids_MAC = Device.getMacAddress();

        SdkBean sb = new SdkBean();
        SdkBean.MediaBean mediabean = new SdkBean.MediaBean();
        mediabean.setType(1);
        SdkBean.MediaBean.AppBean appBean = new SdkBean.MediaBean.AppBean();
        appBean.setPackage_name(package_name);
        mediabean.setApp(appBean);
        SdkBean.MediaBean.AppBean.AppVersionBean appVersionBean = new SdkBean.MediaBean.AppBean.AppVersionBean();
        // The reported app version is fixed at major 1, minor 1, micro 2, whatever build is
        // installed.
        appVersionBean.setMajor(1);
        appVersionBean.setMicro(2);
        appVersionBean.setMinor(1);
        appBean.setApp_version(appVersionBean);

        SdkBean.DeviceBean deviceBean = new SdkBean.DeviceBean();
        deviceBean.setType(1);
        deviceBean.setOs_type(1);
        // A fixed user-agent string, not the device's own; each backslash before a slash is part
        // of the value, so Gson escapes it again in the output.
        deviceBean.setUser_agent("Mozilla\\/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit\\/605.1.15 (KHTML, like Gecko) Version\\/13.0.3 Mobile\\/15E148 Safari\\/604.1");
        // Screen density is always reported as 1.0, independent of the DisplayMetrics that dp2Px
        // reads.
        deviceBean.setScreen_density(1.0);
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
        // The Android ID and OAID entries carry only their type codes, with an empty id.
        idsBean4.setId("");
        idsBean4.setType(type_required_ids_ANDROIDID);
        idsBeans.add(idsBean4);
        SdkBean.DeviceBean.IdsBean idsBean6 = new SdkBean.DeviceBean.IdsBean();
        idsBean6.setId("");
        idsBean6.setType(type_required_ids_OAID);
        idsBeans.add(idsBean6);
        deviceBean.setIds(idsBeans);
        SdkBean.DeviceBean.ScreenSizeBean screenSizeBean = new SdkBean.DeviceBean.ScreenSizeBean();
        screenSizeBean.setHeight(Hscreen_size_required);
        screenSizeBean.setWidth(Kscreen_size_required);
        deviceBean.setScreen_size(screenSizeBean);


        SdkBean.NetworkBean networkBean = new SdkBean.NetworkBean();
        // The network IP comes from Device.getLocalIpAddress with the shared static context.
        networkBean.setIp(Device.getLocalIpAddress(mcontext));
        networkBean.setType(1);

        SdkBean.AdslotBean adslotBean = new SdkBean.AdslotBean();
        adslotBean.setId(ad_id);
        SdkBean.AdslotBean.AdslotSizeBean adslotSizeBean = new SdkBean.AdslotBean.AdslotSizeBean();
        // Every request asks for an ad slot of fixed size, 600 wide by 500 high, whatever the
        // ad_id.
        adslotSizeBean.setHeight(500);
        adslotSizeBean.setWidth(600);
        adslotBean.setAdslot_size(adslotSizeBean);

        SdkBean.ClientBean clientBean = new SdkBean.ClientBean();
        // Client type 4 with client version major 2, minor 3, micro 2, fixed for every request.
        clientBean.setType(4);
        SdkBean.ClientBean.ClientVersionBean clientVersionBean = new SdkBean.ClientBean.ClientVersionBean();
        clientVersionBean.setMajor(2);
        clientVersionBean.setMicro(2);
        clientVersionBean.setMinor(3);
        clientBean.setClient_version(clientVersionBean);

        sb.setMedia(mediabean);
        sb.setDevice(deviceBean);
        sb.setNetwork(networkBean);
        sb.setAdslot(adslotBean);
        sb.setClient(clientBean);
        sb.setDeepLinkEnable(true);

        Gson gson = new Gson();
        // Serialises sb twice, once for the log and once for the return; the texts match because
        // sb does not change between the calls.
        Log.e("组装json:", gson.toJson(sb));
        return gson.toJson(sb);
    }


    /**
     * Sends the same request as doPost_msg, but the body goes to the current listener unparsed, so
     * the listener runs on whichever thread calls this method. Non-2xx replies and IOExceptions
     * only log, and the listener is not called.
     */
    public void Http_Video(String Ad_Id) throws Exception {
        //生成Json Post消息
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(Api.JSON, json_Test(Ad_Id));
        Request request = new Request.Builder().url(Api.HOST).post(requestBody).build();

        try {
            Response response = okHttpClient.newCall(request).execute();

            if (response.isSuccessful()) {
                videoResponse = response.body().string();
                if (listener != null) {
                    // The code argument is empty; the listeners set in this class read only msg.
                    listener.OnListener("", videoResponse);
                }
                Log.e("Re_video:", videoResponse);
            } else {
                Log.i("fanhui:", "失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
            e.getMessage();

        }

    }

    /**
     * Body of the last successful video reply.
     */
    String videoResponse;

    /**
     * Replaces any earlier listener; Http_Video reads it only once the reply has arrived.
     */
    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    /**
     * The context must be an Activity, because it is cast for the rationale and request calls, and
     * outside the try block a plain Context throws ClassCastException.
     */
    public static void verifyStoragePermissions(Context context) {
        // Check if we have write permission
        if (ActivityCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) { //判断是否获取相册权限
            //判断是否需要 向用户解释为什么需要申请该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // shouldShowRequestPermissionRationale is true after the user has denied once
                // without choosing not to be asked again.
                Toast.makeText(context, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            }
            // requestPermissions is asynchronous; the answer reaches the Activity's
            // onRequestPermissionsResult with request code 1.
            ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        } else {
            // Shown when write access is already granted.
            Toast.makeText(context, "授权成功！", Toast.LENGTH_SHORT).show();
        }


        try {
            //检测是否有写的权限


            int permission = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Runs right after the asynchronous request above, so without a prior grant this check
            // still fails and a second request for all three REQUIRED_PERMISSIONS follows with the
            // same code 1.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions((Activity) context, REQUIRED_PERMISSIONS, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
