/*
 * Plays one video ad full screen from a JSON string in the launching Intent's "msg" extra, counts
 * down its length, reports its tracking URLs and then opens an end screen. init parses the JSON
 * through VideoJson, which queues message 5 when a cached file path kept in SharedPreferences
 * exists, or message 1 to stream the ad's URL. The main-thread handler drives both paths, while
 * worker threads post reports, read the streamed length, count down and fetch the mid logo,
 * reaching the views only through handler messages or posts. startTime, the seconds left, is
 * shared by these threads, and its end leads to the Unity callback and VideoPlayEnd.
 */
package com.u3d.pathpursuit.unityAndroid.Views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.u3d.pathpursuit.lib.R;
import com.u3d.pathpursuit.unityAndroid.AdListener.VideoCallBack;
import com.u3d.pathpursuit.unityAndroid.bean.ResultVedioDataBean;
import com.u3d.pathpursuit.unityAndroid.bean.Time;
import com.u3d.pathpursuit.unityAndroid.proxy.HttpGetProxy;
import com.u3d.pathpursuit.unityAndroid.utils.DeleteUtil;
import com.u3d.pathpursuit.unityAndroid.utils.GetImgUtil;
import com.u3d.pathpursuit.unityAndroid.utils.HttpUtils;
import com.u3d.pathpursuit.unityAndroid.utils.LogUtil;
import com.u3d.pathpursuit.unityAndroid.utils.Util;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityVideo2Android extends Activity implements View.OnClickListener {
    private static final String TAG = "LZ";
    // 定义公共权限
    private static final String[] REQUIRED_PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE };
    // 定义上下文
    static Context context;
    /**
     * Holds the streamed video's length in milliseconds; getVideoDuration replaces it with a new
     * Time on each call, and MyCountDownTimer reads it right after that call on the same worker
     * thread.
     */
    public static Time time;
    // 初始化一个HttpUtils对象实例
    static HttpUtils httpUtils = new HttpUtils();
    TextView mtv_time;
    LinearLayout mlayout_skip;
    LinearLayout mmid_layout;
    ImageView mid_ico_img;
    Button mmid_click_btn;
    TextView mmid_title_txt;
    TextView mmid_title_content_txt;
    /**
     * Seconds left in the countdown: starts at the answer's "duration", may be replaced by the
     * media's own length, is lowered once a second by the countdown thread of the running path,
     * and is read on the main thread for the label and the end check.
     */
    public long startTime;

    // 定义callBack跳转
    VideoCallBack videocallback;
    // 从Intent中获取到的数据
    String msg;

    List<ResultVedioDataBean.AdDataBean.VideoMaterialBean.VideoTracerMonitorsBean> videoTracerMonitorsBean_list = new ArrayList<>();
    ResultVedioDataBean mresultVedioDataBean;

    /**
     * Filled by VideoJson and read by the handler and VideoPlayEnd; midExtBean is also read by the
     * logo download thread.
     */
    ResultVedioDataBean.AdDataBean adDataBean;
    ResultVedioDataBean.AdDataBean.VideoMaterialBean videoMaterialBean;
    ResultVedioDataBean.AdDataBean.VideoMaterialBean.VideoTracerMonitorsBean videoTracerMonitorsBean;
    ResultVedioDataBean.AdDataBean.VideoMaterialBean.MidExtBean midExtBean;
    ResultVedioDataBean.AdDataBean.VideoMaterialBean.EndExtBean endExtBean;

    // 定义一个videoTracerMonitorsBean的JSON对象，临时存放
    JSONArray video_tracer_monitors;
    // 中间图标的图片
    Bitmap bmp;
    // 定义video广告周期集合
    List<String> video_tracer_monitors_list;
    // 定义广告图片集合
    List<String> imgs_lists;
    // 定义video广告监播集合
    List<String> video_imp_monitors_list;
    // 定义video播放监播集合
    List<String> video_play_monitors_list;
    // 定义video播放结束监播集合
    List<String> video_play_end_monitors_list;
    // 定义video跳过监播集合
    List<String> video_skip_monitors_list;
    //定义视频播放类
    VideoView videoview;
    // 定义视频控制器
    private MediaController mediaController;

    CountDownTimer countDownTimer;

    // 定义请求权限的常量REQUEST_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    // 定义常量UPDATE_UI = 4
    private static final int UPDATE_UI = 4;

    // 定义视频缓存地址
    String prebufferFilePath;

    // 定义视频地址
    private String videoUrl;
    protected UnityPlayer mUnityPlayer;

    private int oldProgress = 0;
    private boolean enablePrebuffer = true;
    private HttpGetProxy proxy;
    private long waittime = 1000 * 8;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws when the feature
        // is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unityvideo2);
        // Stored in the static field so worker threads and the static getVideoDuration have a
        // Context for building the User-Agent of their requests.
        context = this;
        // The permission request is asynchronous, so init goes on before the user has answered it.
        verifyStoragePermissions(this);
        // Lifts the thread policy so that blocking work done on the main thread, such as the
        // cached file's metadata read in the handler, is not flagged or rejected.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        init();
    }

    /**
     * Requires getExtras to be non-null and to hold "msg". The player listeners set after
     * VideoJson are still in place before playback starts, because VideoJson only queues the start
     * message, and the handler runs it after onCreate has returned.
     */
    public void init() {
        // 创建意图
        Intent intent = getIntent();
        //获取从uu3D(Unity)上传过来的数据，变量名称必须一致
        msg = intent.getExtras().getString("msg");
        // 初始化控件
        videoview = findViewById(R.id.videoView);
        mtv_time = findViewById(R.id.tv_time);
        mmid_layout = findViewById(R.id.mid_layout);
        mid_ico_img = findViewById(R.id.mid_ico_img);
        mmid_click_btn = findViewById(R.id.mid_click_btn);
        mmid_title_txt = findViewById(R.id.mid_title_txt);
        mmid_title_content_txt = findViewById(R.id.mid_title_content_txt);
        mlayout_skip = findViewById(R.id.layout_skip);


        // 定义监听事件
        mmid_click_btn.setOnClickListener(this);
        mtv_time.setOnClickListener(this);

        videoview.setVisibility(View.VISIBLE);
        // The time label stays hidden until a countdown begins: after a 2 s delay on the streamed
        // path, or at once on the cached path.
        mtv_time.setVisibility(View.GONE);
        VideoJson(msg);

        // Called by VideoView once the chosen source is prepared, on either path, so the show and
        // play reports go out then rather than when start is called.
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                LogUtil.i("tag","准备完毕");

                // 视频播放监播集合
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The show monitors are posted first, then the play monitors, one after
                        // another on one thread; an exception stops the remaining posts of both
                        // lists.
                        try {
                            // 循环上报视频展示监播集合
                            for(int vim = 0; vim < video_imp_monitors_list.size(); vim++) {
                                String imp_url = video_imp_monitors_list.get(vim);
                                // PostUrl is called statically; the shared httpUtils instance only
                                // supplies the User-Agent string.
                                HttpUtils.PostUrl(imp_url,httpUtils.UA(context));
                                Log.e("lz:","视频展示广告请求"+vim+"次："+imp_url);
                            }
                            // 循环上报视频播放监播集合
                            for(int vpml = 0; vpml < video_play_monitors_list.size(); vpml++) {
                                String monitor_url = video_play_monitors_list.get(vpml);
                                HttpUtils.PostUrl(monitor_url,httpUtils.UA(context));
                                Log.e("lz:","视频播放监控请求"+vpml+":次："+monitor_url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

                // Installed from onPrepared so it is attached to the prepared player; the view's
                // background covers the video surface until the first frame is drawn and is
                // cleared only then.
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener(){
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        boolean flag = false;
                        if(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what){
                            videoview.setBackgroundColor(Color.TRANSPARENT);
                            flag = true;
                        }
                        // Returns true only for the first-frame event, marking it handled; every
                        // other info event is reported as not handled.
                        return flag;
                    }
                });
            }
        });

        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtil.i("tag","播放结束");
            }

        });

        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.i("tag","播放出错");
                // Returning false leaves the error unhandled by this listener, so VideoView goes
                // on with its own error handling.
                return false;
            }
        });
    }

    /**
     * Reads fields with getX calls, which throw JSONException when a key is missing or has the
     * wrong type; the catch then skips all remaining fields and ad entries, keeping whatever was
     * already set. getJSONArray calls whose results are discarded still require those keys to hold
     * arrays. Whatever the parse outcome, it then chooses the playback path from the cached file
     * path.
     */
    public void VideoJson(String msg) {
        // 创建一个JSONObject对象
        JSONObject jsonObject1 = null;
        // 打印传递过来的msg数据
        LogUtil.Longi("LZ--视频基础数据:", msg);
        try {
            // 获取到Jsom对象
            jsonObject1 = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // 这里使用resultVedioDataBean来实例化ResultVedioDataBean远程对象
            mresultVedioDataBean = new ResultVedioDataBean();
            // 给实体对象主要字段进行赋值
            mresultVedioDataBean.setSuccess(jsonObject1.getBoolean("success"));
            mresultVedioDataBean.setErr_code(jsonObject1.getInt("err_code"));

            mresultVedioDataBean.setSeid(jsonObject1.getString("seid"));

            mresultVedioDataBean.setTime_cost(jsonObject1.getInt("time_cost"));
            mresultVedioDataBean.setSeid(jsonObject1.getString("seid"));
            mresultVedioDataBean.setTime_cost(jsonObject1.getInt("time_cost"));
            mresultVedioDataBean.setErr_code(jsonObject1.getInt("err_code"));
            // 获取到最外层的数据，ad_data of ResultVedioDataBean
            // 使用for循环遍历所有数据
            JSONArray ad_data = jsonObject1.optJSONArray("ad_data");
            // Loops over every ad entry, but each entry overwrites the same member beans and
            // lists, so only the last entry's values are used for playback and reporting.
            for(int i = 0; i < ad_data.length(); i ++){
                // 嵌套json对象
                JSONObject jsonObject2 = ad_data.optJSONObject(i);


                adDataBean = new ResultVedioDataBean.AdDataBean();
                adDataBean.setAdslot(jsonObject2.getString("adslot"));
                adDataBean.setMaterial_type(jsonObject2.getInt("material_type"));

                adDataBean.setAd_src(jsonObject2.getInt("ad_src"));
                adDataBean.setDownload_action_type(jsonObject2.getInt("download_action_type"));
                adDataBean.setHtml_snippet(jsonObject2.getString("html_snippet"));
                //得到video_material对象
                JSONObject jsonObject3 = new JSONObject(jsonObject2.getString("video_material"));
                videoMaterialBean = new ResultVedioDataBean.AdDataBean.VideoMaterialBean();
                // 视频地址，视频播放完毕展示的Html页
                videoMaterialBean.setVideo_src(jsonObject3.getString("video_src"));
                videoMaterialBean.setVideo_target_url(jsonObject3.getString("video_target_url"));
                videoMaterialBean.setVideo_deeplink(jsonObject3.getString("video_deeplink"));
                // deeplink监控地址，这里不处理
                jsonObject3.getJSONArray("video_deeplink_monitors");

                videoMaterialBean.setVideo_width(jsonObject3.getInt("video_width"));
                videoMaterialBean.setVideo_height(jsonObject3.getInt("video_height"));
                videoMaterialBean.setVideo_target_type(jsonObject3.getInt("video_target_type"));
                videoMaterialBean.setAction_type(jsonObject3.getInt("action_type"));
                videoMaterialBean.setVideo_title(jsonObject3.getString("video_title"));

                videoMaterialBean.setVideo_desc(jsonObject3.getString("video_desc"));
                JSONArray imgs_list = jsonObject3.getJSONArray("imgs_list");
                // Only the first image is used, by VideoPlayEnd, to decide whether to open the
                // image end screen.
                imgs_lists = new ArrayList<>();
                for (int il = 0;il < imgs_list.length();il++) {
                    imgs_lists.add(imgs_list.getString(il));
                }

                videoMaterialBean.setIcon_url(jsonObject3.getString("icon_url"));

                videoMaterialBean.setLp_html(jsonObject3.getString("lp_html"));

                // 这里的地址不处理。
                jsonObject3.getJSONArray("lp_html_close_monitors");


                // 监播组是一个JSONArray数据类型
                JSONArray v_i_m = jsonObject3.getJSONArray("video_imp_monitors");

                // Posted once from onPrepared, together with the play monitors.
                video_imp_monitors_list = new ArrayList<>();
                // 循环实现赋值
                for (int vim = 0; vim < v_i_m.length(); vim++) {
                    // 赋值
                    video_imp_monitors_list.add(v_i_m.getString(vim));
                }

                // 得到点击集合
                jsonObject3.getJSONArray("video_click_monitors");
                JSONArray v_p_m = jsonObject3.getJSONArray("video_play_monitors");
                video_play_monitors_list = new ArrayList<>();
                // 循环实现赋值
                for (int vpm = 0; vpm < v_p_m.length(); vpm++) {
                    // 赋值
                    video_play_monitors_list.add(v_p_m.getString(vpm));
                }

                // Posted by VideoPlayEnd, after the skip monitors.
                JSONArray v_p_e_m = jsonObject3.getJSONArray("video_play_end_monitors");
                video_play_end_monitors_list = new ArrayList<>();
                for (int veml = 0; veml < v_p_e_m.length(); veml++) {
                    video_play_end_monitors_list.add(v_p_e_m.getString(veml));
                }


                jsonObject3.getJSONArray("video_close_monitors");

                // Posted by VideoPlayEnd on every call, whether or not anything was skipped.
                JSONArray v_s_m = jsonObject3.getJSONArray("video_skip_monitors");
                video_skip_monitors_list = new ArrayList<>();
                for (int vsm = 0; vsm < v_s_m.length(); vsm++) {
                    video_skip_monitors_list.add(v_s_m.getString(vsm));
                }


                videoTracerMonitorsBean = new ResultVedioDataBean.AdDataBean.VideoMaterialBean.VideoTracerMonitorsBean();

                videoTracerMonitorsBean_list = new ArrayList<>();
                // Kept as raw JSON: each element must hold an int "sec" and a "urls" array, read
                // by messages 3 and 6 on every tick; an element lacking them is only skipped,
                // through the per-element catch there.
                video_tracer_monitors = jsonObject3.getJSONArray("video_tracer_monitors");

                video_tracer_monitors_list = new ArrayList<>();

                // The countdown starts from this length in seconds only when the media metadata,
                // which gives it otherwise, cannot be read.
                videoMaterialBean.setDuration(jsonObject3.getInt("duration"));
                startTime = jsonObject3.getInt("duration");
                videoMaterialBean.setPkg(jsonObject3.getString("pkg"));

                // 得到end_ext对象
                endExtBean = new ResultVedioDataBean.AdDataBean.VideoMaterialBean.EndExtBean();
                // end_ext and mid_ext are read with getString and parsed again, so each may be a
                // nested JSON object or that object's string form.
                JSONObject jsonObject4 = new JSONObject(jsonObject3.getString("end_ext"));

                endExtBean.setEnd_html(jsonObject4.getString("end_html"));
                // 监播地址
                jsonObject4.getJSONArray("end_html_close_monitors");
                jsonObject4.getJSONArray("end_html_imp_monitors");


                endExtBean.setEnd_title(jsonObject4.getString("end_title"));
                endExtBean.setEnd_desc(jsonObject4.getString("end_desc"));
                endExtBean.setEnd_icon_url(jsonObject4.getString("end_icon_url"));
                endExtBean.setEnd_cover_url(jsonObject4.getString("end_cover_url"));
                endExtBean.setEnd_action_text(jsonObject4.getString("end_action_text"));
                endExtBean.setEnd_click_url(jsonObject4.getString("end_click_url"));
                endExtBean.setEnd_rating(jsonObject4.getInt("end_rating"));
                endExtBean.setEnd_rating_count(jsonObject4.getInt("end_rating_count"));
                endExtBean.setEnd_click_type(jsonObject4.getInt("end_click_type"));

                // 得到mid_ext对象
                midExtBean = new ResultVedioDataBean.AdDataBean.VideoMaterialBean.MidExtBean();
                JSONObject jsonObject5 = new JSONObject(jsonObject3.getString("mid_ext"));
                midExtBean.setMid_title(jsonObject5.getString("mid_title"));
                midExtBean.setMid_desc(jsonObject5.getString("mid_desc"));
                midExtBean.setMid_action_text(jsonObject5.getString("mid_action_text"));
                midExtBean.setMid_logo(jsonObject5.getString("mid_logo"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // 拿到缓存
            SharedPreferences sp = getSharedPreferences("mySPdata", MODE_PRIVATE);
            // 初始化数据
            prebufferFilePath = sp.getString("valiCode","");
        } catch (Exception e) {
            e.getMessage();
        }
        // Message 5 plays the cached file and message 1 streams video_src; both are handled only
        // after init returns, since the handler runs on the main thread.
        if (DeleteUtil.FileIsExists(prebufferFilePath)) {
            Log.e("LZ-----判断预加载路径----：",prebufferFilePath);
            sendMsg(5);
        } else {
            Log.e("LZ-----视频请求----：","播放");
            sendMsg(1);
        }
    }


    /**
     * Delivers through the main-thread handler, so worker threads may call it to reach the views;
     * the message runs once the current main-thread work has finished.
     */
    private void sendMsg(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    //发消息
    private Handler handler = new Handler() {
        // Created by a field initializer on the thread that builds the activity, the main thread,
        // so every case runs there and may touch views. Cases 1 and 5 start the two playback
        // paths, 2 shows the mid logo, 3 and 6 are countdown ticks, and 8 falls to default and
        // does nothing.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Streams video_src and starts playback at once; the countdown, the time label and
                // the mid logo start only after a 2 s delay, and the countdown then runs on
                // MyCountDownTimer's thread.
                case 1:
                    // An exception thrown before the timer starts also skips the countdown and the
                    // orientation steps below, since all of them share this try.
                    try {
                        // 给视频设置一个资源路径
                        if (TextUtils.isEmpty(videoMaterialBean.getVideo_src()) == false
                                && Util.isEmpty(videoMaterialBean.getVideo_src()) == false) {
                            LogUtil.e(TAG + "---","播放地址: " + videoMaterialBean.getVideo_src());


                            // The stream URL is played directly; the cached copy is played only on
                            // the message 5 path.
                            videoview.setVideoURI(Uri.parse(videoMaterialBean.getVideo_src()));

                            LogUtil.e("视频播放时间：", "视频开始展示");
                            // 视频开始播放
                            videoview.start();
                            // 视频播放获得焦点
                            videoview.requestFocus();
                        }
                        // 显示视频播放控件
                        videoview.setVisibility(View.VISIBLE);

                        // A CountDownTimer created here calls back on the main thread, so onFinish
                        // may set views directly; its ticks do nothing.
                        new CountDownTimer(2 * 1000, 1000) {// 2秒后开始倒计时
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // 创建MyCountDownTimer线程
                                new Thread(new MyCountDownTimer()).start();
                                // Shown only now, after the 2 s delay, together with the skip
                                // area.
                                mtv_time.setVisibility(View.VISIBLE);
                                mlayout_skip.setVisibility(View.VISIBLE);
                                // 执行方法
                                getImage_url();
                            }
                        }.start();
                        // Only a strictly wider video goes landscape; equal sizes, including both
                        // zero, go portrait.
                        if (videoMaterialBean.getVideo_width() > videoMaterialBean.getVideo_height()) // 宽屏
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        else // 竖屏
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } catch (Exception e1) {

                    }

                    break;
                // Sent by the logo thread after bmp is set. The panel is hidden only when the logo
                // URL counts as empty under both checks; otherwise it shows the title, description
                // and bitmap.
                case 2: // 中间图标加载完毕
                    if (TextUtils.isEmpty(midExtBean.getMid_logo()) == true
                            && Util.isEmpty(midExtBean.getMid_logo()) == true) {
                        mmid_layout.setVisibility(View.GONE);
                    } else {
                        mmid_layout.setVisibility(View.VISIBLE);
                        mmid_title_txt.setText(midExtBean.getMid_title());
                        mmid_title_content_txt.setText(midExtBean.getMid_desc());
                        mid_ico_img.setImageBitmap(bmp);
                    }
                    break;
                // Sent by MyCountDownTimer after each second on the streamed path.
                case 3: // 倒计时中按秒上报
                    // Fires every entry whose sec equals the player position in whole seconds at
                    // this tick, e.g. 4999 ms gives 4; the check repeats on each tick and keeps no
                    // record of entries already posted.
                    for (int vtm = 0; vtm < video_tracer_monitors.length(); vtm++) {
                        try {
                            int sec = video_tracer_monitors.getJSONObject(vtm).getInt("sec");
                            // 当前播放位置是毫秒，需要转为秒
                            if (sec == videoview.getCurrentPosition() / 1000) {
                                LogUtil.e("LZ", "sec:" + sec);
                                // 得到该秒对应的urls
                                JSONArray v_t_m = video_tracer_monitors.getJSONObject(vtm).getJSONArray("urls");
                                // 实现上报。
                                for (int vtml = 0; vtml < v_t_m.length(); vtml++) { // 上报地址：有可能是多个
                                    final String urls = v_t_m.getString(vtml);
                                    // One thread per URL, so the posts of one second run in
                                    // parallel and the main thread never waits on the network.
                                    new Thread(new Runnable() { // 上报请求放到子线程中执行
                                        @Override
                                        public void run() {
                                            try {
                                                LogUtil.e("lz:","视频播放地址:" + urls);
                                                HttpUtils.PostUrl(urls, httpUtils.UA(context));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Cached playback reads the duration from the local file's metadata instead of the
                // network, e.g. 30500 ms gives 30; a file whose metadata cannot be read keeps the
                // answer's duration. It shows the time label at once, with no 2 s delay.
                case 5: // 找到预加载路径，播放本地视频
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    LogUtil.e("本地视频播放时间：", "视频开始展示");
                    try {
                        mmr.setDataSource(prebufferFilePath);
                        String durations = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//获取视频时长,毫秒
                        int d = Integer.parseInt(durations);
                        startTime = d / 1000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.e("时长", ": " + startTime);
                    videoview.setVisibility(View.VISIBLE);
                    mtv_time.setVisibility(View.VISIBLE);
                    mlayout_skip.setVisibility(View.VISIBLE);
                    // initData starts playback of the cached file and its own countdown thread,
                    // which ticks with message 6.
                    initData();
                    // 根据视频宽高设置横竖屏
                    if (videoMaterialBean.getVideo_width() > videoMaterialBean.getVideo_height()) // 宽屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    else // 竖屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    // The mid logo is fetched at once here, not after the 2 s delay used on the
                    // streamed path.
                    getImage_url();
                    break;
                // Sent by initData's thread after each decrement on the cached path; besides the
                // per-second reports it ends playback once startTime has reached 0.
                case 6: // 这是倒计时
                    mtv_time.setText(startTime+"S");
                    for (int vtm = 0; vtm < video_tracer_monitors.length(); vtm++) {
                        try {
                            int sec = video_tracer_monitors.getJSONObject(vtm).getInt("sec");
                            // 当前播放位置是毫秒，需要转为秒
                            if (sec == videoview.getCurrentPosition() / 1000) {
                                LogUtil.e("LZ", "sec:" + sec);
                                // 得到该秒对应的urls
                                JSONArray v_t_m = video_tracer_monitors.getJSONObject(vtm).getJSONArray("urls");
                                // 实现上报。
                                for (int vtml = 0; vtml < v_t_m.length(); vtml++) { // 上报地址：有可能是多个
                                    final String urls = v_t_m.getString(vtml);
                                    new Thread(new Runnable() { // 上报请求放到子线程中执行
                                        @Override
                                        public void run() {
                                            try {
                                                LogUtil.e("lz:","视频播放地址:" + urls);
                                                HttpUtils.PostUrl(urls, httpUtils.UA(context));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The countdown thread stops after setting 0, so this end branch runs on its
                    // last message only.
                    if (startTime == 0) {
                        LogUtil.e("lz:","视频播放结束:" + startTime);
                        // Cache cleanup happens only on this path, before the Unity callback and
                        // the end flow.
                        HttpGetProxy.deleteDirectory(prebufferFilePath);
                        HttpGetProxy.SharedPreferencesClear(context);
                        Unity1Android.videocallback.DlgAdvEventEnd(4, true);
                        VideoPlayEnd();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 播放本地视频并开始倒计时
    private void initData() {
        // Plays the cached file and starts a counter thread that loops while startTime > 0,
        // sleeping 1 s, decrementing and sending message 6; from 3 it sends three messages, for 2,
        // 1 and 0. A startTime of 0 or less sends none, so message 6 never reaches its end check.
        videoview.setVideoPath(prebufferFilePath);
        videoview.start();
        // The label has no "S" suffix until the first message 6 replaces it.
        mtv_time.setText("" + startTime);
        new Thread() {
            @Override
            public void run() {
                while (startTime > 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    startTime --;
                    handler.sendEmptyMessage(6);
                }
            }
        }.start();
    }

    // 倒计时线程，结束后进入播放结束流程
    public class MyCountDownTimer implements Runnable {
        /**
         * First reads the streamed video's length here, off the main thread, as the read goes over
         * the network: milliseconds truncated to whole seconds, e.g. 15800 ms gives a 15 s
         * countdown; if it cannot be read, the answer's duration stays.
         * Loops while startTime >= 0, so it runs startTime + 1 times: from 3 it shows 3, 2, 1, 0,
         * sends message 3 four times and leaves startTime at -1. Only then does it post the end
         * flow. Unlike message 6, it does not delete the cached file.
         */
        @Override
        public void run() {
            getVideoDuration(videoMaterialBean.getVideo_src());
            // time is the object just created by getVideoDuration, so a failed read cannot reuse
            // the length from an earlier read.
            if (time.getStartTime() > 0)
                startTime =  time.getStartTime() / 1000;
            while (startTime >= 0) {
                // Views may be changed only on the main thread, so the label update is posted; the
                // label is also made unclickable while the countdown runs.
                handler.post(new Runnable() { // 在主线程中更新倒计时控件
                    @Override
                    public void run() {
                        mtv_time.setClickable(false);
                        mtv_time.setText(startTime + "S");
                    }
                });
                try {
                    Thread.sleep(1000); // 休眠一秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                startTime --;
                // 每秒发送一次消息，进行按秒上报
                sendMsg(3);
            }
            // Posted after the loop so the Unity callback and VideoPlayEnd, which starts
            // activities and finishes this one, run on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Unity1Android.videocallback.DlgAdvEventEnd(4, true);
                    VideoPlayEnd();
                }
            });
        }
    }

    // 播放完毕，上报监播并进入结束页面
    public void VideoPlayEnd() {
        // 视频播放结束监播集合
        new Thread(new Runnable() {
            // Posts every skip monitor and then every play-end monitor on one background thread,
            // whatever ended playback, while the main thread picks the next screen at once without
            // waiting for the posts.
            @Override
            public void run() {
                try {
                    // skip监播
                    for(int vsml = 0; vsml < video_skip_monitors_list.size(); vsml++) {
                        String monitor_url = video_skip_monitors_list.get(vsml);
                        HttpUtils.PostUrl(monitor_url,httpUtils.UA(context));
                        Log.e("lz:","视频播放结束监控请求skip:"+vsml+"次："+monitor_url);
                    }
                    // end监播
                    for(int veml = 0; veml < video_play_end_monitors_list.size(); veml++) {
                        String monitor_url = video_play_end_monitors_list.get(veml);
                        HttpUtils.PostUrl(monitor_url,httpUtils.UA(context));
                        Log.e("lz:","视频播放结束监控请求end："+veml+"次："+monitor_url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Takes the first match: a non-empty first image opens VideoImgShow with flag 2; otherwise
        // a non-empty end_html opens VideoWebView with flag 3; otherwise an end icon or cover
        // opens VideoEnd; otherwise this activity just finishes. Each screen receives the raw JSON
        // so it can read the ad itself.
        if (imgs_lists.size() > 0 && Util.isEmpty(imgs_lists.get(0)) == false) {
            Intent in = new Intent(this,VideoImgShow.class);
            Bundle b = new Bundle();
            b.putString("imgs_lists",imgs_lists.get(0));
            b.putInt("imgs_lists_flag",2);
            b.putString("json",msg);
            in.putExtras(b);
            startActivity(in);
            finish();
        }
        else if (TextUtils.isEmpty(endExtBean.getEnd_html()) == false && Util.isEmpty(endExtBean.getEnd_html()) == false) {
            Intent in = new Intent(this,VideoWebView.class);
            Bundle b = new Bundle();
            b.putString("json",msg);
            b.putInt("html_flag",3);
            in.putExtras(b);
            startActivity(in);
            finish();
        } else {
            if (Util.isEmpty(endExtBean.getEnd_icon_url()) == false || Util.isEmpty(endExtBean.getEnd_cover_url()) == false) {
                mtv_time.setClickable(true);
                Intent in = new Intent(this,VideoEnd.class);
                Bundle b = new Bundle();
                b.putString("json",msg);
                in.putExtras(b);
                startActivity(in);
                finish();
            }
            else
                finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mid_click_btn) {

        }
    }

    /**
     * Downloads the mid logo on the thread started by getImage_url. On success bmp is set before
     * message 2 is sent, so the handler sees the new bitmap; on failure it sends message 8, which
     * the handler ignores, leaving the panel as laid out.
     */
    Runnable getPicByUrl = new Runnable() {
        @Override
        public void run() {
            try {
                bmp = GetImgUtil.getImage(midExtBean.getMid_logo());
                sendMsg(2);
            } catch (Exception e) {
                LogUtil.i("EX",String.valueOf(e.getMessage()));
                sendMsg(8);
            }
        }
    };


    /**
     * Called once per playback path: after the 2 s delay when streaming, and at once for the
     * cached file.
     */
    public void getImage_url() {
        new Thread(getPicByUrl).start();
    }

    /*
* 工具类，获取视频的时长。
* */
    public static String getVideoDuration(String mUri) {
        // Replaces the static time first, then reads the duration with httpUtils' User-Agent as a
        // request header; a null URI skips setting any source. Failures while reading or parsing
        // are caught and logged, and the retriever is released in every case. Returns the
        // extracted string as is, or null when nothing was extracted.
        time = new Time();
        String duration = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                if (mUri != null) {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("User-Agent",httpUtils.UA(context));
                    mmr.setDataSource(mUri, headers);
                }
                duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                time.setStartTime(Long.parseLong(duration));
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            LogUtil.e("ryan", "duration: " + duration);
            return duration;

    }

    /*
* 重写父类全屏切换横屏竖屏的方法
* */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only forwards to the superclass; Android calls this, instead of recreating the activity,
        // only for changes the manifest declares as handled.
        super.onConfigurationChanged(newConfig);
    }
    /*
* 重写禁用返回键。
* */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes both the down and the up event of the back key, so back never leaves the ad;
        // every other key goes through normal dispatch.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK ? true : super
                .dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(videoview!=null){
            // Frees the player's resources when the activity is destroyed.
            videoview.suspend();
        }
    }

    /**
     * Checks if the app has permission to write to device storage. If the app
     * does not has permission then the user will be prompted to grant
     * permissions.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Checks only the write permission, but when that is missing it asks for all three entries
        // in REQUIRED_PERMISSIONS with request code 1. The request returns at once, and the answer
        // arrives later through an activity callback.
        int permission;

        try {
            // Check if we have write permission
            permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(activity,
                        REQUIRED_PERMISSIONS,
                        REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
