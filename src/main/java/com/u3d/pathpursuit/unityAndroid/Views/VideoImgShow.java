/*
 * Shows an ad end card built from the JSON response passed in the "json" intent extra, and sends
 * the ad's tracking URLs as the user moves through it. VideoEnd_Data parses the payload into beans
 * and URL lists. It then posts message 1 to mUiHandler. The handler drives each later stage: 2
 * when the cover image is ready, 3 when the APK download finishes, 4 when the package-added
 * broadcast reports the ad's app. A tap runs EndClick, which records click time and coordinates in
 * shared fields and then chooses a path: deep link, landing page through AdOnClick, or a confirmed
 * APK download followed by install and an offer to open the app. Every tracking request runs on
 * its own worker thread and fills the CLICK_ID, time, SLOT and DOWN macros from those shared
 * fields.
 */
package com.u3d.pathpursuit.unityAndroid.Views;

import android.Manifest;
import android.app.ActivityGroup;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.u3d.pathpursuit.lib.R;
import com.u3d.pathpursuit.unityAndroid.AdListener.CallBack;
import com.u3d.pathpursuit.unityAndroid.bean.ResultVedioDataBean;
import com.u3d.pathpursuit.unityAndroid.bean.ResultVideoDataOtherBean;
import com.u3d.pathpursuit.unityAndroid.utils.AdOnClick;
import com.u3d.pathpursuit.unityAndroid.utils.CheckAppInstalledUtil;
import com.u3d.pathpursuit.unityAndroid.utils.Device;
import com.u3d.pathpursuit.unityAndroid.utils.GetImgUtil;
import com.u3d.pathpursuit.unityAndroid.utils.HttpUtils;
import com.u3d.pathpursuit.unityAndroid.utils.LogUtil;
import com.u3d.pathpursuit.unityAndroid.utils.SureDialog;
import com.u3d.pathpursuit.unityAndroid.utils.Util;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The end card is an ActivityGroup that handles its own view clicks. Each view it looks up in init
 * comes from the videoend layout and is used directly afterwards, so every id listed there must
 * exist in that layout.
 */
public class VideoImgShow extends ActivityGroup implements View.OnClickListener {
    Context mContext;
    TextView mend_title_txt, mend_title_content_txt, mclosetime_txt;
    Button mend_click_btn;
    ImageView mend_ico_img;
    LinearLayout mBg_Layout, mend_layout;
    ResultVideoDataOtherBean.AdDataBean adDataBean;
    ResultVedioDataBean mresultVedioDataBean;
    Util util = new Util();
    HttpUtils httpUtils = new HttpUtils();

    /**
     * Holds the deep link, target URL, target type and package from video_material. EndClick reads
     * it to choose the click path, and Dlaog reads it for the download URL.
     */
    ResultVideoDataOtherBean.AdDataBean.VideoMaterialBean videoMaterialBean;
    ResultVideoDataOtherBean.AdDataBean.VideoMaterialBean.MidExtBean midExtBean;
    /**
     * Holds the end_ext fields. The image thread reads its cover URL only after VideoEnd_Data has
     * filled it.
     */
    ResultVideoDataOtherBean.AdDataBean.VideoMaterialBean.EndExtBean endExtBean;
    JSONArray video_tracer_monitors;
    String jsonData; //从上个页面穿过来的数据

    /**
     * Values for the URL macros. EndClick sets CLICK_TIME, CLICK_STIME and the SLOT pair, and the
     * touch listener sets the DOWN pair. The UI thread writes them and worker threads read them
     * later, so monitors sent after the click, such as download end or install, reuse the stamps
     * taken at the click.
     */
    String CLICK_TIME, CLICK_STIME, SLOT_X, SLOT_Y, DOWN_X, DOWN_Y;
    /**
     * bmp is written on the image thread and read in handler case 2. The message posted after the
     * write is what hands it to the UI thread.
     */
    Bitmap bmp, bmpbg;
    File file, apkFile;

    //通知栏通知的ID
    int flag = 0;

    /**
     * Channel ID and name are used only on Android O and later, where a notification must name a
     * channel.
     */
    String channelId = "channel_001";
    String channelName = "name";
    int EXTERNAL_STORAGE_REQ_CODE = 10;

    /**
     * Set from the "pkg" key. The install receiver compares each added package against it, and the
     * open dialog launches the app by this name.
     */
    String packageName;
    /**
     * Each list is rebuilt in VideoEnd_Data from the JSON array of the same meaning. The lists
     * stay null until parsing reaches them, and each is replaced on every ad_data element.
     */
    List<String> imgs_list, video_instart_monitor_slist, video_dlend_monitors_list,
            mvideo_deeplink_monitors_list, fail_url_list, video_open_monitors_list, video_inend_monitors_list,
            video_dlstart_monitors_list, end_html_imp_monitors_list, video_click_monitors_list, video_close_monitors_list;

    ResultVideoDataOtherBean.AdDataBean.VideoMaterialBean.VideoTracerMonitorsBean videoTracerMonitorsBean;


    // 下载任务的notification对象
    Notification notification;
    private NotificationManager notificationMrg;
    /**
     * onActivityResult goes on to install only when this request code returns RESULT_OK. Any other
     * result closes the card.
     */
    public static final int INSTALL_REQUESTCODE = 10010;
    private long DOWNLOAD_ID;



    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoend);
        mContext = this;

        // init parses the payload and queues message 1. The handler and onCreate both run on the
        // main thread, so that message is handled only after onCreate returns and the receiver
        // below is registered.
        init(); //初始化
        //安装APK成功广播监控, kept until onDestroy: the install ends while the installer covers this card
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // PACKAGE_ADDED broadcasts carry a package: URI. A filter without a data scheme would not
        // match them, so the scheme is required.
        intentFilter.addDataScheme("package");
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Binds the end-card views and their listeners, then parses the ad payload from the launching
     * intent. Parsing queues message 1 on success and finishes the activity on a JSON error.
     * Finally it asks for storage permission and gets the notification service used later by the
     * download path.
     */
    public void init() {
        //视频结束页的各个控件
        mend_title_txt = findViewById(R.id.end_title_txt);
        mend_title_content_txt = findViewById(R.id.end_title_content_txt);
        mend_click_btn = findViewById(R.id.end_click_btn);
        mend_ico_img = findViewById(R.id.end_ico_img);
        mBg_Layout = findViewById(R.id.bg);
        mclosetime_txt = findViewById(R.id.End_Close_txt);
        mend_layout = findViewById(R.id.end_layout);


        //视频结束页的点击事件
        mend_click_btn.setOnClickListener(this);
        mclosetime_txt.setOnClickListener(this);
        mend_layout.setOnClickListener(this);
        mend_layout.setOnTouchListener(new TouchListenerImp());


        //获取第一个页面传过来的数据
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // The "json" extra carries the whole ad response. VideoEnd_Data fills every list and bean
        // from it synchronously, before the permission check below.
        jsonData = bundle.getString("json");
        VideoEnd_Data(jsonData); //调用解析方法

        //Android6.0需要添加获取文件权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        }
        // Fetched here so that notificationMrg is set before the download dialog can call
        // displayNotificationMessage.
        notificationMrg = (NotificationManager) getSystemService(VideoImgShow.NOTIFICATION_SERVICE);
    }


    /**
     * Called from handler case 1 once the end card is shown. Image downloads are network I/O and
     * must stay off the main thread.
     */
    public void getImage_url() {
        //线程发送请求获取网络图片
        new Thread(getPicByUrl).start();

    }


    /**
     * Runs on a worker thread. It loads the cover (when one is set) and the first image, then
     * posts message 2 so the UI thread applies the bitmap. Any exception posts message 8 instead.
     * The handler has no case for 8, so a failed load leaves the layout background unchanged.
     */
    Runnable getPicByUrl = new Runnable() {
        @Override
        public void run() {

            try {
                // TextUtils.isEmpty is true for both null and "", so the cover download is skipped
                // when end_cover_url is missing or blank.
                if (!TextUtils.isEmpty(endExtBean.getEnd_cover_url())) {
                    //获取结束页背景图
                    bmpbg = httpUtils.downloadUrlBitmap(endExtBean.getEnd_cover_url());
                }


                //获取图片页显示的图片
                bmp = GetImgUtil.getImage(imgs_list.get(0));

                sendMsg(2);
            } catch (Exception e) {
                Log.i("ggggg", String.valueOf(e.getMessage()));
                sendMsg(8);
            }

        }
    };


    /**
     * Posts a bare what-code to mUiHandler, so any thread can hand work to the main thread. The
     * codes used here are 1 (parsed), 2 (image ready), 3 (APK downloaded), 4 (package installed)
     * and 8 (image failed).
     */
    private void sendMsg(int what) {
        Message msg = new Message();
        msg.what = what;
        mUiHandler.sendMessage(msg);
    }

    /**
     * A Handler built without a Looper argument binds to the looper of the thread that constructs
     * it. This field is initialised while the activity is created on the main thread, so every
     * case here runs on the UI thread and may touch views.
     */
    private Handler mUiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Payload parsed: fire the end-card impression URLs once, then switch the card
                // into image-only mode. These URLs are posted as they are, with no macro
                // substitution.
                case 1:
                    //图片页展示监控
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                for (int ehim = 0; ehim < end_html_imp_monitors_list.size(); ehim++) {
                                    String imp_url = end_html_imp_monitors_list.get(ehim);
                                    HttpUtils.PostUrl(imp_url, httpUtils.UA(mContext));
                                    Log.e("lz:", "图片页展示请求:" + ehim + "次：" + imp_url);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    // In image-only mode the button, title, description and icon are hidden. The
                    // whole mend_layout then becomes the tap target through its click listener.
                    mend_layout.setVisibility(View.VISIBLE);
                    mend_click_btn.setVisibility(View.GONE);
                    mend_title_txt.setVisibility(View.GONE);
                    mend_title_content_txt.setVisibility(View.GONE);
                    mend_ico_img.setVisibility(View.GONE);

                    //获取图片，进行异步请求
                    getImage_url();
                    break;

                // Image loaded on the worker thread: the bitmap becomes the background of
                // mBg_Layout. This has to happen here because views may only be changed on the UI
                // thread.
                case 2:
                    mBg_Layout.setBackground(new BitmapDrawable(getResources(), bmp));
                    break;

                //下载成功
                case 3:
                    // APK download finished. One worker thread sends all download-end URLs first,
                    // then all install-start URLs, so every request in the first list goes out
                    // before any in the second.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                for (int vdlend = 0; vdlend < video_dlend_monitors_list.size(); vdlend++) {
                                    String vdlm = video_dlend_monitors_list.get(vdlend);
                                    // Each URL gets its own 14-character random string from
                                    // util.randomString, so two URLs in the same list carry
                                    // different IDs. Only the bare text CLICK_ID is replaced, so a
                                    // template written as __CLICK_ID__ keeps its surrounding
                                    // underscores around the random value.
                                    if (vdlm.indexOf("CLICK_ID") != -1) {
                                        String shengcheng = util.randomString(14);
                                        vdlm = vdlm.replace("CLICK_ID", shengcheng);
                                    }

                                    // The time macros reuse the values EndClick stamped when the
                                    // user tapped. The download ends later, but the reported time
                                    // is still the click time.
                                    if (vdlm.indexOf("__CLICK_TIME__") != -1) {
                                        vdlm = vdlm.replace("__CLICK_TIME__", CLICK_TIME);
                                    }
                                    if (vdlm.indexOf("__CLICK_STIME__") != -1) {
                                        vdlm = vdlm.replace("__CLICK_STIME__", CLICK_STIME);
                                    }


                                    // There are four cases, keyed only on SLOT_X and DOWN_X.
                                    // SLOT_Y is replaced only when SLOT_X is present, and DOWN_Y
                                    // only when DOWN_X is present. For example, on a 1080×1920
                                    // screen tapped at 540,800, the template
                                    // sx=SLOT_X&sy=SLOT_Y&dx=DOWN_X&dy=DOWN_Y becomes
                                    // sx=1080&sy=1920&dx=540&dy=800.
                                    if (vdlm.indexOf("SLOT_X") != -1 && vdlm.indexOf("DOWN_X") != -1) {
                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                        String SLOT_Ys = String.valueOf(SLOT_Y);

                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                        String DOWN_Ys = String.valueOf(DOWN_Y);


                                        String replaceStr_SLOT_Y = vdlm.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                        Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);

                                        String replaceStr_DOWN_Y = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);

                                        HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));

                                        Log.e("lz:", "下载完成APK请求" + vdlend + "次：" + replaceStr_DOWN_Y);


                                    } else if (vdlm.indexOf("SLOT_X") != -1) {
                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                        String replaceStr_SLOT_Y = vdlm.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                        HttpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(mContext));

                                    } else if (vdlm.indexOf("DOWN_X") != -1) {
                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                        String DOWN_Ys = String.valueOf(DOWN_Y);

                                        String replaceStr_DOWN_Y = vdlm.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);
                                        HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                        Log.e("lz:", "下载完成APK请求" + vdlend + "次：" + replaceStr_DOWN_Y);

                                    } else {
                                        LogUtil.e("下载完成APK请求" + vdlend + "次：" + vdlm);
                                        HttpUtils.PostUrl(vdlm, httpUtils.UA(mContext));

                                    }

                                }


                                // Install-start URLs follow the same macro rules. They are sent at
                                // this stage because the download callback starts the installer
                                // right after posting message 3.
                                for (int vinstartm = 0; vinstartm < video_instart_monitor_slist.size(); vinstartm++) {
                                    String instart = video_instart_monitor_slist.get(vinstartm);
                                    if (instart.indexOf("CLICK_ID") != -1) {
                                        String shengcheng = util.randomString(14);
                                        instart = instart.replace("CLICK_ID", shengcheng);
                                    }
                                    if (instart.indexOf("__CLICK_TIME__") != -1) {
                                        instart = instart.replace("__CLICK_TIME__", CLICK_TIME);
                                    }

                                    if (instart.indexOf("__CLICK_STIME__") != -1) {
                                        instart = instart.replace("__CLICK_STIME__", CLICK_STIME);
                                    }

                                    if (instart.indexOf("SLOT_X") != -1 && instart.indexOf("DOWN_X") != -1) {
                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                        String SLOT_Ys = String.valueOf(SLOT_Y);

                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                        String DOWN_Ys = String.valueOf(DOWN_Y);


                                        String replaceStr_SLOT_Y = instart.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                        Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);

                                        String replaceStr_DOWN_Y = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);

                                        HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                        Log.e("lz:", "安装APK请求" + vinstartm + "次：" + replaceStr_DOWN_Y);

                                    } else if (instart.indexOf("SLOT_X") != -1) {
                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                        String replaceStr_SLOT_Y = instart.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                        HttpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(mContext));

                                    } else if (instart.indexOf("DOWN_X") != -1) {
                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                        String DOWN_Ys = String.valueOf(DOWN_Y);

                                        String replaceStr_DOWN_Y = instart.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);
                                        HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                        Log.e("lz:", "安装APK请求" + vinstartm + "次：" + replaceStr_DOWN_Y);

                                    } else {
                                        LogUtil.e("安装APK请求" + vinstartm + "次：" + video_instart_monitor_slist.get(vinstartm));

                                        HttpUtils.PostUrl(instart, httpUtils.UA(mContext));

                                    }

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();

                    break;

                //安装成功，发送监控，弹出提示打开应用弹框。
                case 4:
                    //安装成功监控
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                for (int vinm = 0; vinm < video_inend_monitors_list.size(); vinm++) {
                                    String inend = video_inend_monitors_list.get(vinm);
                                    if (inend.indexOf("CLICK_ID") != -1) {
                                        String shengcheng = util.randomString(14);
                                        inend = inend.replace("CLICK_ID", shengcheng);

                                    }

                                    if (inend.indexOf("__CLICK_TIME__") != -1) {
                                        inend = inend.replace("__CLICK_TIME__", CLICK_TIME);
                                    }

                                    if (inend.indexOf("__CLICK_STIME__") != -1) {
                                        inend = inend.replace("__CLICK_STIME__", CLICK_STIME);
                                    }

                                    if (inend.indexOf("SLOT_X") != -1 && inend.indexOf("DOWN_X") != -1) {
                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                        String SLOT_Ys = String.valueOf(SLOT_Y);

                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                        String DOWN_Ys = String.valueOf(DOWN_Y);


                                        String replaceStr_SLOT_Y = inend.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                        Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);

                                        String replaceStr_DOWN_Y = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);

                                        HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                        Log.e("lz:", "安装完成APK监控" + vinm + "次：" + replaceStr_DOWN_Y);

                                    } else if (inend.indexOf("SLOT_X") != -1) {
                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                        String replaceStr_SLOT_Y = inend.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                        HttpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(mContext));

                                    } else if (inend.indexOf("DOWN_X") != -1) {
                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                        String DOWN_Ys = String.valueOf(DOWN_Y);

                                        String replaceStr_DOWN_Y = inend.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);
                                        HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                        Log.e("lz:", "安装完成APK监控" + vinm + "次：" + replaceStr_DOWN_Y);

                                    } else {
                                        LogUtil.e("安装完成APK监控：" + vinm + "次：" + inend);

                                        HttpUtils.PostUrl(inend, httpUtils.UA(mContext));

                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }).start();

                    // SureDialog mode 2 is the open prompt. It is sized to 60% of the screen width
                    // and 20% of the height, truncated to int, so a 1080×1920 screen gives a
                    // 648×384 dialog.
                    SureDialog myDialog = new SureDialog(mContext, 2);
                    int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.6);
                    int height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.2);
                    myDialog.getWindow().setLayout(width, height);

                    myDialog.setContent("是否打开？");
                    myDialog.setOnPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //判断程序是否安装
                            if (CheckAppInstalledUtil.isInstalled(mContext, packageName)) {
                                // Open URLs are sent only when the list has entries. The app is
                                // launched in both branches, so the monitors never decide whether
                                // it opens.
                                if (video_open_monitors_list.size() > 0) {

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                for (int vom = 0; vom < video_open_monitors_list.size(); vom++) {
                                                    String open = video_open_monitors_list.get(vom);
                                                    if (open.indexOf("CLICK_ID") != -1) {
                                                        String shengcheng = util.randomString(14);
                                                        open = open.replace("CLICK_ID", shengcheng);
                                                    }
                                                    if (open.indexOf("__CLICK_TIME__") != -1) {
                                                        open = open.replace("__CLICK_TIME__", CLICK_TIME);
                                                    }
                                                    if (open.indexOf("__CLICK_STIME__") != -1) {
                                                        open = open.replace("__CLICK_STIME__", CLICK_STIME);

                                                    }

                                                    if (open.indexOf("SLOT_X") != -1 && open.indexOf("DOWN_X") != -1) {
                                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                                        String SLOT_Ys = String.valueOf(SLOT_Y);

                                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                                        String DOWN_Ys = String.valueOf(DOWN_Y);


                                                        String replaceStr_SLOT_Y = open.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                                        Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);

                                                        String replaceStr_DOWN_Y = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);

                                                        HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                                        Log.e("lz:", "打开监控APK监控" + vom + "次：" + replaceStr_DOWN_Y);

                                                    } else if (open.indexOf("SLOT_X") != -1) {
                                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                                        String replaceStr_SLOT_Y = open.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                                        HttpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(mContext));

                                                    } else if (open.indexOf("DOWN_X") != -1) {
                                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                                        String DOWN_Ys = String.valueOf(DOWN_Y);

                                                        String replaceStr_DOWN_Y = open.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);
                                                        HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                                        Log.e("lz:", "打开监控APK监控" + vom + "次：" + replaceStr_DOWN_Y);

                                                    } else {
                                                        // This log line is all that differs from the other
                                                        // branches: the URL is still posted as it is.
                                                        LogUtil.e("：" + vom + "次：" + open);
                                                        HttpUtils.PostUrl(open, httpUtils.UA(mContext));

                                                    }

                                                }


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();


                                    //已安装应用则打开应用，并且将应用放到最前台
                                    CheckAppInstalledUtil.openApp(mContext, packageName);
                                } else {
                                    CheckAppInstalledUtil.openApp(mContext, packageName);
                                }
                            } else {
                                //如用户手动删除APK则关闭界面
                                finish();
                            }

                            // Dismissed on every path, including the one that has already called
                            // finish.
                            myDialog.dismiss();

                        }
                    });
                    // Declining the prompt closes the dialog and the card, which triggers the
                    // close monitors in onDestroy.
                    myDialog.setOnNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            myDialog.dismiss();
                            finish();
                        }
                    });

                    myDialog.show();
                    break;

            }
        }
    };

    @Override
    public void onClick(View view) {
        // Closing the card goes through finish, and so through onDestroy's close monitors. Either
        // tap target runs EndClick.
        int viewId = view.getId();
        if (viewId == R.id.End_Close_txt) {
            finish();

        } else if (viewId == R.id.end_click_btn) {
            EndClick();
            // Only the view that was tapped is disabled, because a disabled view receives no
            // clicks and a second tap cannot repeat the click monitors. In image-only mode the
            // button is GONE, so the layout is the only target.
            mend_click_btn.setEnabled(false);
        } else if (viewId == R.id.end_layout) {
            EndClick();
            mend_layout.setEnabled(false);
        }

    }

    /**
     * Handles a tap on the end card. It stamps the click time and slot size into the shared macro
     * fields and sends the click monitors. It then picks one path: open the deep link if an
     * installed app resolves it; otherwise open the target URL in AdOnClick when one is set; or,
     * with no deep link, either offer the APK download (target type 3) or open the landing page
     * with its macros filled.
     */
    public void EndClick() {
        // Kept as a final local so the click thread below can capture it. It holds the same value
        // written to CLICK_TIME.
        final String unix = util.getUnix();
        CLICK_TIME = unix;
        CLICK_STIME = util.getUnixSeconds();
        // The SLOT macros carry the values from Device.GetScreenWidth and GetScreenHeight, stored
        // as strings so they can be substituted straight into URLs.
        int S_X = Device.GetScreenWidth(mContext);
        int S_Y = Device.GetScreenHeight(mContext);
        SLOT_X = String.valueOf(S_X);
        SLOT_Y = String.valueOf(S_Y);


        //点击结束页监控请求发送
        if (video_click_monitors_list != null && video_click_monitors_list.size() > 0) {
            //开始线程请求监控
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int c = 0; c < video_click_monitors_list.size(); c++) {
                            String click = video_click_monitors_list.get(c);
                            if (click.indexOf("CLICK_ID") != -1) {
                                String shengcheng = util.randomString(14);
                                click = click.replace("CLICK_ID", shengcheng);
                            }
                            if (click.indexOf("__CLICK_TIME__") != -1) {
                                // Uses the captured local, not the field. Both hold the same stamp
                                // from this click.
                                click = click.replace("__CLICK_TIME__", unix);
                            }
                            if (click.indexOf("__CLICK_STIME__") != -1) {
                                click = click.replace("__CLICK_STIME__", CLICK_STIME);

                            }

                            if (click.indexOf("SLOT_X") != -1 && click.indexOf("DOWN_X") != -1) {
                                String SLOT_Xs = String.valueOf(SLOT_X);
                                String SLOT_Ys = String.valueOf(SLOT_Y);

                                String DOWN_Xs = String.valueOf(DOWN_X);
                                String DOWN_Ys = String.valueOf(DOWN_Y);


                                String replaceStr_SLOT_Y = click.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);

                                String replaceStr_DOWN_Y = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);

                                HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                Log.e("lz:", "点击图片页请求" + c + "次：" + replaceStr_DOWN_Y);

                            } else if (click.indexOf("SLOT_X") != -1) {
                                String SLOT_Xs = String.valueOf(SLOT_X);
                                String SLOT_Ys = String.valueOf(SLOT_Y);
                                String replaceStr_SLOT_Y = click.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                HttpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(mContext));

                            } else if (click.indexOf("DOWN_X") != -1) {
                                String DOWN_Xs = String.valueOf(DOWN_X);
                                String DOWN_Ys = String.valueOf(DOWN_Y);

                                String replaceStr_DOWN_Y = click.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);
                                HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                Log.e("lz:", "点击图片页请求" + c + "次：" + replaceStr_DOWN_Y);
                            } else {
                                HttpUtils.PostUrl(click, httpUtils.UA(mContext));
                                Log.e("lz:", "点击图片页请求" + c + "次：" + click);
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();

        }


        // Every exception from the path choice below is caught and dropped at the end of this
        // method. A failure there leaves the card open with the tapped view still disabled.
        try {

            //获取唤醒的app包名地址
            if (!TextUtils.isEmpty(videoMaterialBean.getVideo_deeplink()) && !Util.isEmpty(videoMaterialBean.getVideo_deeplink())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(videoMaterialBean.getVideo_deeplink());

                // NEW_TASK lets the deep-linked app start in its own task rather than on top of
                // this card.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
                // resolveActivity returns null when no installed app handles the URI. That decides
                // between the deep-link path and the target-URL fallback.
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    //能唤醒APP则开始监控
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                for (int d = 0; d < mvideo_deeplink_monitors_list.size(); d++) {
                                    String deeplink = mvideo_deeplink_monitors_list.get(d);
                                    if (deeplink.indexOf("CLICK_ID") != -1) {
                                        String shengcheng = util.randomString(14);
                                        deeplink = deeplink.replace("CLICK_ID", shengcheng);
                                    }
                                    if (deeplink.indexOf("__CLICK_TIME__") != -1) {
                                        deeplink = deeplink.replace("__CLICK_TIME__", CLICK_TIME);
                                    }
                                    if (deeplink.indexOf("__CLICK_STIME__") != -1) {
                                        deeplink = deeplink.replace("__CLICK_STIME__", CLICK_STIME);
                                    }

                                    if (deeplink.indexOf("SLOT_X") != -1 && deeplink.indexOf("DOWN_X") != -1) {
                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                        String SLOT_Ys = String.valueOf(SLOT_Y);

                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                        String DOWN_Ys = String.valueOf(DOWN_Y);


                                        String replaceStr_SLOT_Y = deeplink.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                        Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);

                                        String replaceStr_DOWN_Y = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);

                                        HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                        Log.e("lz:", "打开APP成功监控" + d + "次：" + replaceStr_DOWN_Y);

                                    } else if (deeplink.indexOf("SLOT_X") != -1) {
                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                        String replaceStr_SLOT_Y = deeplink.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                        HttpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(mContext));

                                    } else if (deeplink.indexOf("DOWN_X") != -1) {
                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                        String DOWN_Ys = String.valueOf(DOWN_Y);

                                        String replaceStr_DOWN_Y = deeplink.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);
                                        HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                        Log.e("lz:", "打开APP成功监控" + d + "次：" + replaceStr_DOWN_Y);
                                    } else {
                                        LogUtil.e("打开APP成功监控" + d + "次：" + deeplink);
                                        // Macro-free deep-link URLs go through
                                        // HttpUtils.deep_link_monitor. Every other branch in this
                                        // loop uses PostUrl.
                                        HttpUtils.deep_link_monitor(deeplink, httpUtils.UA(mContext));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    // The app is started and the card finished right away. The monitor thread
                    // keeps running after finish.
                    mContext.startActivity(intent);//成功则跳转app
                    finish();


                } else if (!TextUtils.isEmpty(videoMaterialBean.getVideo_target_url())) {
                    //如果打开app失败则开始监控线程
                    Intent target_intent = new Intent(mContext, AdOnClick.class);
                    Bundle b = new Bundle();
                    // The target URL is passed as it is here. The no-deep-link path further down
                    // fills its macros first.
                    b.putString("mwebUrl", videoMaterialBean.getVideo_target_url());
                    target_intent.putExtras(b);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {


                                for (int f = 0; f < fail_url_list.size(); f++) {
                                    String fail = fail_url_list.get(f);
                                    if (fail.indexOf("CLICK_ID") != -1) {
                                        String shengcheng = util.randomString(14);
                                        fail = fail.replace("CLICK_ID", shengcheng);
                                    }
                                    if (fail.indexOf("__CLICK_TIME__") != -1) {
                                        fail = fail.replace("__CLICK_TIME__", CLICK_TIME);
                                    }
                                    if (fail.indexOf("__CLICK_STIME__") != -1) {
                                        fail = fail.replace("__CLICK_STIME__", CLICK_STIME);
                                    }

                                    if (fail.indexOf("SLOT_X") != -1 && fail.indexOf("DOWN_X") != -1) {
                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                        String SLOT_Ys = String.valueOf(SLOT_Y);

                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                        String DOWN_Ys = String.valueOf(DOWN_Y);


                                        String replaceStr_SLOT_Y = fail.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                        Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);

                                        String replaceStr_DOWN_Y = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);

                                        HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));

                                        Log.e("lz:", "打开APP失败请求监控" + f + "次：" + replaceStr_DOWN_Y);

                                    } else if (fail.indexOf("SLOT_X") != -1) {
                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                        String replaceStr_SLOT_Y = fail.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                        HttpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(mContext));

                                    } else if (fail.indexOf("DOWN_X") != -1) {
                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                        String DOWN_Ys = String.valueOf(DOWN_Y);

                                        String replaceStr_DOWN_Y = fail.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);
                                        HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));

                                        Log.e("lz:", "打开APP失败请求监控" + f + "次：" + replaceStr_DOWN_Y);
                                    } else {
                                        LogUtil.e("打开APP失败请求" + f + "次：" + fail_url_list.get(f));
                                        // Macro-free fail URLs go through HttpUtils.Fail_url
                                        // rather than PostUrl.
                                        HttpUtils.Fail_url(fail, httpUtils.UA(mContext));

                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }).start();


                    mContext.startActivity(target_intent);
                    finish();

                }

            } else {

                // Target type 3 means the target URL is an APK, and Dlaog asks before downloading
                // it. Any other type opens the URL as a landing page.
                if (videoMaterialBean.getVideo_target_type() == 3) {
                    Dlaog();

                } else {

                    Intent in = new Intent(mContext, AdOnClick.class);
                    Bundle b = new Bundle();
                    String Target_url = videoMaterialBean.getVideo_target_url();
                    // The landing-page URL goes through the same macro rules as the monitors, then
                    // reaches AdOnClick under the mwebUrl key.
                    if (Target_url.indexOf("CLICK_ID") != -1) {
                        String shengcheng = util.randomString(14);
                        Target_url = Target_url.replace("CLICK_ID", shengcheng);
                        Log.e("LZ------CLICK_ID+unix", shengcheng);

                    }
                    if (Target_url.indexOf("__CLICK_TIME__") != -1) {
                        Target_url = Target_url.replace("__CLICK_TIME__", CLICK_TIME);
                        Log.e("LZ------CLICK_ID+unix", ":" + CLICK_TIME);
                    }

                    if (Target_url.indexOf("__CLICK_STIME__") != -1) {
                        Target_url = Target_url.replace("__CLICK_STIME__", CLICK_STIME);
                        Log.e("LZ------CLICK_STIME", ":" + CLICK_STIME);

                    }

                    if (Target_url.indexOf("SLOT_X") != -1 && Target_url.indexOf("DOWN_X") != -1) {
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

                    } else if (Target_url.indexOf("SLOT_X") != -1) {
                        String SLOT_Xs = String.valueOf(SLOT_X);
                        String SLOT_Ys = String.valueOf(SLOT_Y);
                        String replaceStr_SLOT_X = Target_url.replace("SLOT_X", SLOT_Xs);
                        String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                        b.putString("mwebUrl", replaceStr_SLOT_Y);
                    } else if (Target_url.indexOf("DOWN_X") != -1) {
                        String DOWN_Xs = String.valueOf(DOWN_X);
                        String DOWN_Ys = String.valueOf(DOWN_Y);

                        String replaceStr_DOWN_X = Target_url.replace("DOWN_X", DOWN_Xs);
                        String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                        Log.e("lz:", "Target_url:" + replaceStr_DOWN_Y);
                        b.putString("mwebUrl", replaceStr_DOWN_Y);
                    } else {
                        Log.e("lz:", "Target_url:" + Target_url);
                        b.putString("mwebUrl", Target_url);
                    }

                    in.putExtras(b);
                    startActivity(in);
                    // The card closes once the landing page starts, so onDestroy's close monitors
                    // fire at this point.
                    finish();
                }


            }
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Parses the ad response into the beans and URL lists that the rest of the card reads. Every
     * required key is fetched with a get method that throws when the key is missing or has the
     * wrong type. Any such JSONException finishes the activity and returns before message 1, so
     * nothing is shown and no monitors are sent.
     */
    public void VideoEnd_Data(String msg) {

        JSONObject jsonObject1 = null;
        try {
            // A parse failure here is only printed. Execution continues into the second try block
            // with jsonObject1 still null.
            jsonObject1 = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            //结果集对象
            mresultVedioDataBean = new ResultVedioDataBean();

            // Each ad_data element overwrites the same fields, so with several entries only the
            // last one's values are used.
            JSONArray ad_data = jsonObject1.optJSONArray("ad_data");

            for (int i = 0; i < ad_data.length(); i++) {

                JSONObject jsonObject2 = ad_data.optJSONObject(i);


                // video_material is read as a string and parsed again. Android's getString returns
                // a nested object's JSON text, so the material works whether it arrives as an
                // object or as a string-encoded object.
                JSONObject jsonObject3 = new JSONObject(jsonObject2.getString("video_material"));


                JSONArray v_d_m = jsonObject3.getJSONArray("video_deeplink_monitors");
                mvideo_deeplink_monitors_list = new ArrayList<>();
                for (int vdm = 0; vdm < v_d_m.length(); vdm++) {
                    mvideo_deeplink_monitors_list.add(v_d_m.getString(vdm));
                }


                videoMaterialBean = new ResultVideoDataOtherBean.AdDataBean.VideoMaterialBean();

                videoMaterialBean.setVideo_deeplink(jsonObject3.getString("video_deeplink"));
                videoMaterialBean.setVideo_target_url(jsonObject3.getString("video_target_url"));
                videoMaterialBean.setVideo_target_type(jsonObject3.getInt("video_target_type"));
                videoMaterialBean.setLp_html(jsonObject3.getString("lp_html"));


                // The list is created before the null check, so it is empty rather than null when
                // dp_other_monitors is missing or JSON null.
                fail_url_list = new ArrayList<>();
                // 判断是否为空
                if (!jsonObject3.isNull("dp_other_monitors")) {
                    JSONObject jsonObject_dp_other = new JSONObject(jsonObject3.getString("dp_other_monitors"));
                    JSONArray fail_url = jsonObject_dp_other.getJSONArray("dp_fail_url");

                    for (int f = 0; f < fail_url.length(); f++) {
                        fail_url_list.add(fail_url.getString(f));
                    }

                }


                // imgs_list may be empty here. The image thread then fails on get(0) and posts
                // message 8.
                JSONArray i_l = jsonObject3.getJSONArray("imgs_list");
                imgs_list = new ArrayList<>();
                for (int il = 0; il < i_l.length(); il++) {
                    imgs_list.add(i_l.getString(il));
                }


                // 以下字段必须存在，否则解析失败
                jsonObject3.getJSONArray("lp_html_close_monitors");

                jsonObject3.getJSONArray("video_imp_monitors");


                JSONArray v_c_m = jsonObject3.getJSONArray("video_click_monitors");
                video_click_monitors_list = new ArrayList<>();
                for (int vcm = 0; vcm < v_c_m.length(); vcm++) {
                    video_click_monitors_list.add(v_c_m.getString(vcm));
                }

                // Like the arrays above, these play arrays are only checked for presence. A
                // missing one throws and aborts the parse.
                jsonObject3.getJSONArray("video_play_monitors");
                jsonObject3.getJSONArray("video_play_end_monitors");


                JSONArray v_close_m = jsonObject3.getJSONArray("video_close_monitors");
                video_close_monitors_list = new ArrayList<>();
                for (int v = 0; v < v_close_m.length(); v++) {
                    video_close_monitors_list.add(v_close_m.getString(v));
                }


                jsonObject3.getJSONArray("video_skip_monitors");


                JSONArray v_dl_m = jsonObject3.getJSONArray("video_dlstart_monitors");
                video_dlstart_monitors_list = new ArrayList<>();
                for (int vdm = 0; vdm < v_dl_m.length(); vdm++) {
                    video_dlstart_monitors_list.add(v_dl_m.getString(vdm));
                }


                JSONArray v_dlend_m = jsonObject3.getJSONArray("video_dlend_monitors");
                video_dlend_monitors_list = new ArrayList<>();
                for (int vdendm = 0; vdendm < v_dlend_m.length(); vdendm++) {
                    video_dlend_monitors_list.add(v_dlend_m.getString(vdendm));
                }


                JSONArray v_in_m = jsonObject3.getJSONArray("video_inend_monitors");
                video_inend_monitors_list = new ArrayList<>();
                for (int vinm = 0; vinm < v_in_m.length(); vinm++) {
                    video_inend_monitors_list.add(v_in_m.getString(vinm));
                }


                JSONArray v_o_m = jsonObject3.getJSONArray("video_open_monitors");
                video_open_monitors_list = new ArrayList<>();
                for (int vom = 0; vom < v_o_m.length(); vom++) {
                    video_open_monitors_list.add(v_o_m.getString(vom));
                }


                JSONArray v_instart_m = jsonObject3.getJSONArray("video_instart_monitors");
                video_instart_monitor_slist = new ArrayList<>();

                for (int vinstart = 0; vinstart < v_instart_m.length(); vinstart++) {
                    video_instart_monitor_slist.add(v_instart_m.getString(vinstart));
                }


                videoTracerMonitorsBean = new ResultVideoDataOtherBean.AdDataBean.VideoMaterialBean.VideoTracerMonitorsBean();
                // Kept as the raw JSONArray. The bean created just above is not filled from it.
                video_tracer_monitors = jsonObject3.getJSONArray("video_tracer_monitors");


                videoMaterialBean.setDuration(jsonObject3.getInt("duration"));
                packageName = jsonObject3.getString("pkg"); // the ad's app: the install this card waits for
                videoMaterialBean.setPkg(packageName);


                endExtBean = new ResultVideoDataOtherBean.AdDataBean.VideoMaterialBean.EndExtBean();
                //图片页数据
                JSONObject jsonObject4 = new JSONObject(jsonObject3.getString("end_ext"));

                endExtBean.setEnd_html(jsonObject4.getString("end_html"));

                // end_html_close_monitors must be present, but it is not stored.
                jsonObject4.getJSONArray("end_html_close_monitors");


                JSONArray e_h_i_m = jsonObject4.getJSONArray("end_html_imp_monitors");
                end_html_imp_monitors_list = new ArrayList<>();
                for (int ehim = 0; ehim < e_h_i_m.length(); ehim++) {
                    end_html_imp_monitors_list.add(e_h_i_m.getString(ehim));
                }


                endExtBean.setEnd_title(jsonObject4.getString("end_title"));
                Log.e("LZ---getEnd_title", endExtBean.getEnd_title());
                endExtBean.setEnd_desc(jsonObject4.getString("end_desc"));
                endExtBean.setEnd_icon_url(jsonObject4.getString("end_icon_url"));
                endExtBean.setEnd_cover_url(jsonObject4.getString("end_cover_url"));
                endExtBean.setEnd_action_text(jsonObject4.getString("end_action_text"));
                endExtBean.setEnd_click_url(jsonObject4.getString("end_click_url"));
                // The rating fields go through getInt, which throws when a value is not numeric
                // and so aborts the parse.
                endExtBean.setEnd_rating(jsonObject4.getInt("end_rating"));
                endExtBean.setEnd_rating_count(jsonObject4.getInt("end_rating_count"));
                endExtBean.setEnd_click_type(jsonObject4.getInt("end_click_type"));


                midExtBean = new ResultVideoDataOtherBean.AdDataBean.VideoMaterialBean.MidExtBean();
                JSONObject jsonObject5 = new JSONObject(jsonObject3.getString("mid_ext"));
                midExtBean.setMid_title(jsonObject5.getString("mid_title"));
                midExtBean.setMid_desc(jsonObject5.getString("mid_desc"));
                midExtBean.setMid_action_text(jsonObject5.getString("mid_action_text"));
                midExtBean.setMid_logo(jsonObject5.getString("mid_logo"));


            }

        } catch (JSONException e) {
            e.printStackTrace();
            // finish does not stop this method, so the return is what keeps message 1 from being
            // sent after a parse failure.
            finish();
            return;
        }
        // Reached only after every element parsed without a JSONException. Message 1 shows the
        // card and fires its impression URLs.
        sendMsg(1);

    }


    /**
     * Shows the download confirmation for an APK target. Confirming sends the download-start
     * monitors, starts the download through httpUtils and posts a notification. The callback set
     * at the end then takes over when the download finishes, storing the file, sending message 3
     * and starting the install. Declining closes the card.
     */
    public void Dlaog() {
        final SureDialog myDialog = new SureDialog(mContext, 1);
        Window win = myDialog.getWindow();
        // lp and dialogParams are the same attributes object, and the setLayout call below
        // overrides their sizes. The final window is 60% of the screen width by 20% of its height.
        win.getDecorView().setPadding(20, 20, 20, 20);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        WindowManager.LayoutParams dialogParams = myDialog.getWindow().getAttributes();
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.6);
        int height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.2);
        myDialog.getWindow().setLayout(width, height);
        // The dialog cannot be cancelled with back or an outside tap, so the user must pick one of
        // its two buttons.
        myDialog.setCancelable(false);
        myDialog.setContent("确定下载吗？");
        myDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Download-start URLs go out with the same macro rules, using the time and slot
                // values stamped by the EndClick that opened this dialog.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (int v = 0; v < video_dlstart_monitors_list.size(); v++) {
                                String vdm = video_dlstart_monitors_list.get(v);
                                if (vdm.indexOf("CLICK_ID") != -1) {
                                    String shengcheng = util.randomString(14);
                                    vdm = vdm.replace("CLICK_ID", shengcheng);
                                }
                                if (vdm.indexOf("__CLICK_TIME__") != -1) {
                                    vdm = vdm.replace("__CLICK_TIME__", CLICK_TIME);
                                }
                                if (vdm.indexOf("__CLICK_STIME__") != -1) {
                                    vdm = vdm.replace("__CLICK_STIME__", CLICK_STIME);
                                }


                                if (vdm.indexOf("SLOT_X") != -1 && vdm.indexOf("DOWN_X") != -1) {
                                    String SLOT_Xs = String.valueOf(SLOT_X);
                                    String SLOT_Ys = String.valueOf(SLOT_Y);

                                    String DOWN_Xs = String.valueOf(DOWN_X);
                                    String DOWN_Ys = String.valueOf(DOWN_Y);


                                    String replaceStr_SLOT_Y = vdm.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                    Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);

                                    String replaceStr_DOWN_Y = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);

                                    HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                    Log.e("lz:", "开始下载APK访问" + v + "次：" + replaceStr_DOWN_Y);

                                } else if (vdm.indexOf("SLOT_X") != -1) {
                                    String SLOT_Xs = String.valueOf(SLOT_X);
                                    String SLOT_Ys = String.valueOf(SLOT_Y);
                                    String replaceStr_SLOT_Y = vdm.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                    HttpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(mContext));

                                } else if (vdm.indexOf("DOWN_X") != -1) {
                                    String DOWN_Xs = String.valueOf(DOWN_X);
                                    String DOWN_Ys = String.valueOf(DOWN_Y);

                                    String replaceStr_DOWN_Y = vdm.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);
                                    HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                    Log.e("lz:", "开始下载APK访问" + v + "次：" + replaceStr_DOWN_Y);

                                } else {
                                    HttpUtils.PostUrl(vdm, httpUtils.UA(mContext));
                                    Log.e("lz:", "开始下载APK访问:" + v + "次：" + vdm);

                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                //开始下载
                httpUtils.downloadApk(videoMaterialBean.getVideo_target_url(), mContext);
                // The notification is posted as soon as the download is requested, not when it
                // completes.
                displayNotificationMessage();
                myDialog.dismiss();

            }
        });
        myDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                finish();
            }
        });

        myDialog.show();


        // The callback is set after show, but the download begins only when the user taps confirm
        // later on the UI thread. By then this callback is already in place.
        httpUtils.setCallBack(new CallBack() {
            @Override
            public void ResultSuccess(File callback_file) {
                Log.e("LZ---tag", "下载成功");
                // Stored so that onActivityResult can install the same file after the user grants
                // install permission.
                apkFile = callback_file;
                // Message 3 is posted before installApp starts, so the download-end and
                // install-start monitors are queued as the installer opens.
                sendMsg(3);
                Util.installApp(mContext, callback_file);
            }
        });

    }

    /**
     * Reacts to package installs while the card is alive. Only the ad's own package moves the flow
     * on to message 4.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("接收到安装完成apk的广播");
            // For an added package, getSchemeSpecificPart turns package:com.example.app into
            // com.example.app. Any package other than packageName is ignored.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)
                    && intent.getData().getSchemeSpecificPart().equals(packageName)) {

                packageName = intent.getData().getSchemeSpecificPart();

                Log.e("tag", packageName + "安装成功");

                // Sent from the receiver on the main thread. The handler then shows the open
                // prompt after this card becomes visible again.
                sendMsg(4);

            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                Log.e("tag", packageName + "替换成功");
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {

            }


        }


    };

    /**
     * Records where a finger first lands on mend_layout so the DOWN macros can report it. It
     * handles ACTION_DOWN only, so moves and releases leave the stored point unchanged.
     */
    private class TouchListenerImp implements View.OnTouchListener {
        private int dx, dy, rawX, rawY, ux, uy;

        public boolean onTouch(View v, MotionEvent event) {
            // The pattern "#.#" applied to an int value prints no fraction, so a press at x=540 is
            // stored as "540".
            NumberFormat nf = new DecimalFormat("#.#");
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dx = (int) event.getX();
                    dy = (int) event.getY();
                    DOWN_X = nf.format(dx);
                    DOWN_Y = nf.format(dy);
                    Log.e("LZ----按下：", "onTouchEvent = DOWN_X DOWN_Y =  " + DOWN_X + " " + DOWN_Y);
                    break;

            }
            // Returning false leaves the event unconsumed, so the layout still receives the click
            // that runs EndClick.
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // On every exit, whether by the close text, a finished click path or the dialogs, the
        // close URLs are posted as they are on a worker thread that outlives the activity.
        super.onDestroy();

        //结束页销毁请求
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    for (int v = 0; v < video_close_monitors_list.size(); v++) {
                        String monitor_url = video_close_monitors_list.get(v);
                        HttpUtils.PostUrl(monitor_url, httpUtils.UA(mContext));
                        Log.e("lz:", "后贴页销毁关闭:" + v + "次：" + monitor_url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

        // Unregisters the receiver registered in onCreate, so no install broadcast reaches a
        // destroyed card.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INSTALL_REQUESTCODE && resultCode == RESULT_OK) {
            //允许安装应用
            sendMsg(3);
            Util.installApp(mContext, apkFile); //安装APP
        } else {
            Toast.makeText(this, "授权失败，应用未能安装", Toast.LENGTH_LONG).show();
            finish();
        }
    }


    /**
     * 创建通知栏显示样式
     */

    private Notification displayNotificationMessage() {
        // Builds the ongoing download notification and posts it under ID flag. From Android O a
        // channel with low importance is created first, and the notification names it. Earlier
        // versions use NotificationCompat and mark the notification ongoing, so it cannot be
        // swiped away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationMrg.createNotificationChannel(mChannel);

            Notification.Builder notificationBuilder2 = new Notification.Builder(getApplication())
                    .setChannelId(channelId)

                    .setContentTitle("有一个下载任务")
                    .setSmallIcon(R.drawable.download);
            notification = notificationBuilder2.build();

        } else {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplication())
                    .setContentTitle("有一个下载任务")
                    .setSmallIcon(R.drawable.download)
                    .setOngoing(true)
                    .setChannelId(channelId);
            notification = notificationBuilder.build();
        }

        notificationMrg.notify(flag, notification);
        return notification;
    }

}
