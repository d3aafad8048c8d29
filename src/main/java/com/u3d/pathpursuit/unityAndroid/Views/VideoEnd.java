/*
 * Shows the end card of a video ad described by a JSON extra, and reports each user and install
 * step to the ad's monitor URLs. onCreate parses the JSON into material and end-card beans plus
 * one URL list per event, then posts message 1 to the main-thread handler. That handler reports
 * impressions, fills the texts and starts the image thread, whose message 2 sets the icon and
 * background. A click goes to EndClick, which opens a deeplink, a download dialog or a landing
 * page. The download path reports through messages 3 and 4, and 4 is raised by the package-added
 * receiver. Tracking templates get macros filled from shared fields set on touch and click, and
 * each report list is sent from its own new thread.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
 * Acts as its own click listener for the close text, the action button and the whole card. Every
 * network report runs on a fresh thread, while every view change goes through mUiHandler on the
 * main thread.
 */
public class VideoEnd extends ActivityGroup implements View.OnClickListener {
    /**
     * onActivityResult matches this code, together with RESULT_OK, to retry installing apkFile.
     * Any other result, including other request codes, shows a toast and finishes the card.
     */
    public static final int INSTALL_REQUESTCODE = 10010;
    LinearLayout mend_layout, mBg_Layout;
    Button mend_click_btn;
    ImageView mend_ico_img;
    TextView mclosetime_txt;
    TextView mend_title_txt, mend_title_content_txt;
    Context mContext;
    /**
     * bmpbg holds the downloaded cover and bmp the icon. Both are written on the image thread and
     * read by message 2 on the main thread. The thread posts 2 only after both downloads return,
     * so the reads come after the writes.
     */
    Bitmap bmpbg, bmp;
    Util util = new Util();
    HttpUtils httpUtils = new HttpUtils();
    String jsonData;
    File file;
    File apkFile;
    /**
     * Used as the notification id. Every call to displayNotificationMessage posts under the same
     * id, so a new download notice replaces the earlier one.
     */
    int flag = 0;
    private NotificationManager notificationMrg;
    /**
     * Channel id and name for the low-importance channel that displayNotificationMessage creates
     * on Android O and later.
     */
    String channelId = "channel_001";
    String channelName = "name";
    Notification notification;
    int EXTERNAL_STORAGE_REQ_CODE = 10;
    private int rawX;
    private int rawY;
    private int dx;
    private int dy;
    private int ux;
    private int uy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoend);
        // Set before init because init parses the JSON and posts message 1, and the handler,
        // dialogs and report threads all read mContext.
        mContext = this;
        init();
        //注册广播, kept until onDestroy: the install ends while the installer covers this card
        IntentFilter intentFilter = new IntentFilter();
        // The package scheme is needed. ACTION_PACKAGE_ADDED intents carry a package: URI, and a
        // filter with an action but no data scheme only matches intents without data.
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    public void init() {
        mend_title_txt = findViewById(R.id.end_title_txt);
        mend_title_content_txt = findViewById(R.id.end_title_content_txt);
        mend_click_btn = findViewById(R.id.end_click_btn);
        mend_ico_img = findViewById(R.id.end_ico_img);
        mBg_Layout = findViewById(R.id.bg);
        mclosetime_txt = findViewById(R.id.End_Close_txt);
        mend_layout = findViewById(R.id.end_layout);
        // The button, the close text and the whole card share onClick, and the view id picks the
        // route.
        mend_click_btn.setOnClickListener(this);
        mclosetime_txt.setOnClickListener(this);
        mend_layout.setOnClickListener(this);
        // Both clickable areas record the press point in DOWN_X and DOWN_Y before their click
        // fires. This works because TouchListenerImp returns false and leaves click handling to
        // the view.
        mend_layout.setOnTouchListener(new TouchListenerImp());
        mend_click_btn.setOnTouchListener(new TouchListenerImp());

        Intent intent = getIntent();
        // The extras must be present and carry the ad JSON under "json". Parsing runs
        // synchronously on the main thread and ends either by posting message 1 or by finishing
        // the card.
        jsonData = intent.getExtras().getString("json");
        VideoEnd_Data(jsonData);

        // On Android 6 and later, write access to external storage is requested when not already
        // granted. The request is asynchronous, so init carries on and creates the notification
        // manager without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int resultCode = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (resultCode != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        }
        // displayNotificationMessage needs this, and it is set before any click can reach the
        // download dialog.
        notificationMrg = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    ResultVideoDataOtherBean.AdDataBean adDataBean;
    ResultVideoDataOtherBean.AdDataBean.VideoMaterialBean videoMaterialBean;
    ResultVideoDataOtherBean.AdDataBean.VideoMaterialBean.EndExtBean endExtBean;
    ResultVideoDataOtherBean.AdDataBean.VideoMaterialBean.MidExtBean midExtBean;
    ResultVideoDataOtherBean.AdDataBean.VideoMaterialBean.VideoTracerMonitorsBean videoTracerMonitorsBean;
    ResultVedioDataBean mresultVedioDataBean;
    /**
     * VideoEnd_Data rebuilds each list below for every ad_data element, so after parsing they hold
     * the URLs of the last element. Each report loop reads its list from a background thread.
     */
    List<String> imgs_lists;
    List<String> fail_url_list;
    List<String> end_html_imp_monitors_list;
    List<String> video_open_monitors_list;
    List<String> video_click_monitors_list;
    List<String> video_close_monitors_list;
    List<String> video_dlstart_monitors_list;
    List<String> video_dlend_monitors_list;
    List<String> video_inend_monitors_list;
    List<String> mvideo_deeplink_monitors_list;
    List<String> video_instart_monitor_slist;
    JSONArray video_tracer_monitors;
    //获取当前时间
    String CLICK_TIME;
    /**
     * Macro values shared by every report thread. EndClick sets CLICK_TIME, CLICK_STIME, SLOT_X
     * and SLOT_Y, and TouchListenerImp sets DOWN_X and DOWN_Y on the press that leads to the
     * click. Later download, install and open reports reuse these same values until another click
     * overwrites them.
     */
    String CLICK_STIME, DOWN_X, DOWN_Y, SLOT_X, SLOT_Y;

    /**
     * Fetches the end-card images off the main thread. It is called from message 1, after
     * VideoEnd_Data has filled endExtBean.
     */
    public void getImage_url() {
        new Thread(getPicByUrl).start();
    }

    Runnable getPicByUrl = new Runnable() {
        @Override
        public void run() {
            try {
                // The cover is fetched only when its URL is non-empty, so message 2 checks the
                // same URL to know whether bmpbg was filled. The icon is fetched every time.
                if (!TextUtils.isEmpty(endExtBean.getEnd_cover_url())) {
                    bmpbg = httpUtils.downloadUrlBitmap(endExtBean.getEnd_cover_url());
                }
                bmp = GetImgUtil.getImage(endExtBean.getEnd_icon_url());
                // Posted only after both downloads return. Any exception posts 8 instead, which
                // falls to the default branch of mUiHandler's switch, so the layout keeps the
                // images it started with.
                sendMsg(2);
            } catch (Exception e) {
                Log.i("ggggg", String.valueOf(e.getMessage()));
                sendMsg(8);
            }

        }
    };

    /**
     * Wraps a code in a Message and posts it to mUiHandler, so a background thread, the download
     * callback or the receiver can all trigger main-thread steps. Codes: 1 data parsed, 2 images
     * ready, 3 download done and install starting, 4 target package installed.
     */
    private void sendMsg(int what) {
        Message msg = new Message();
        msg.what = what;
        mUiHandler.sendMessage(msg);
    }

    /**
     * Created during field initialisation on the main thread, so the no-argument Handler binds to
     * the main looper and handleMessage runs where views may be changed.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reports impressions, then shows and fills the card. The image thread starts
                // last, so message 2 can only arrive after the texts are set.
                case 1:
                    //展示上报
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Impression URLs are posted exactly as stored, with no macro
                                // filling. They go out before any click has set the click fields.
                                for (int ehim = 0; ehim < end_html_imp_monitors_list.size(); ehim++) {
                                    String imp_url = end_html_imp_monitors_list.get(ehim);
                                    httpUtils.PostUrl(imp_url, httpUtils.UA(mContext));
                                    Log.e("lz:", "后贴页展示请求:" + ehim + "次：" + imp_url);
                                }
                            } catch (Exception E) {
                                E.printStackTrace();
                            }
                        }
                    }).start();
                    mend_layout.setVisibility(View.VISIBLE);
                    mend_title_txt.setText(endExtBean.getEnd_title());
                    mend_title_content_txt.setText(endExtBean.getEnd_desc());
                    getImage_url();

                    break;
                // The white background for a missing cover URL matches the skip in getPicByUrl,
                // where bmpbg is not downloaded in that case.
                case 2:
                    mend_ico_img.setImageBitmap(bmp);
                    if (!TextUtils.isEmpty(endExtBean.getEnd_cover_url())) {
                        mBg_Layout.setBackground(new BitmapDrawable(getResources(), bmpbg));
                    } else {
                        mBg_Layout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    }
                    break;
                // Sent when the APK download finishes, and again when an install retry is granted
                // in onActivityResult. Download-end reports and then install-start reports go out
                // from one background thread, so the two lists are sent in that order.
                case 3:
                    //安装开启上报
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                for (int vdlend = 0; vdlend < video_dlend_monitors_list.size(); vdlend++) {
                                    String vdlm = video_dlend_monitors_list.get(vdlend);
                                    // CLICK_ID becomes whatever util.randomString(14) returns, a
                                    // fresh value for each URL. The time tokens do not overlap,
                                    // because "__CLICK_TIME__" does not occur inside
                                    // "__CLICK_STIME__", so each one is filled on its own.
                                    if (vdlm.indexOf("CLICK_ID") != -1) {
                                        String shengcheng = util.randomString(14);
                                        vdlm = vdlm.replace("CLICK_ID", shengcheng);
                                    }

                                    if (vdlm.indexOf("__CLICK_TIME__") != -1) {
                                        vdlm = vdlm.replace("__CLICK_TIME__", CLICK_TIME);
                                    }

                                    if (vdlm.indexOf("__CLICK_STIME__") != -1) {
                                        vdlm = vdlm.replace("__CLICK_STIME__", CLICK_STIME);
                                    }

                                    // Position macros work like this. A template holding both
                                    // SLOT_X and DOWN_X gets all four tokens filled. Example: with
                                    // SLOT_X "1080", SLOT_Y "2340", DOWN_X "512" and DOWN_Y "300",
                                    // "sx=SLOT_X&sy=SLOT_Y&dx=DOWN_X&dy=DOWN_Y" becomes
                                    // "sx=1080&sy=2340&dx=512&dy=300".
                                    if (vdlm.indexOf("SLOT_X") != -1 && vdlm.indexOf("DOWN_X") != -1) {
                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                        String DOWN_Ys = String.valueOf(DOWN_Y);

                                        String replaceStr_SLOT_X = vdlm.replace("SLOT_X", SLOT_Xs);
                                        String replaceStr_SLOT_Y =
                                                replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                        Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);
                                        String replaceStr_DOWN_X =
                                                replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs);
                                        String replaceStr_DOWN_Y =
                                                replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                        httpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                        Log.e("lz:", "下载完成APK请求" + vdlend + "次：" + replaceStr_DOWN_Y);

                                    } else if (vdlm.indexOf("SLOT_X") != -1) {
                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                        String replaceStr_SLOT_X = vdlm.replace("SLOT_X", SLOT_Xs);
                                        String replaceStr_SLOT_Y =
                                                replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                        httpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(mContext));
                                    } else if (vdlm.indexOf("DOWN_X") != -1) {
                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                        String DOWN_Ys = String.valueOf(DOWN_Y);
                                        String replaceStr_DOWN_X = vdlm.replace("DOWN_X", DOWN_Xs);
                                        String replaceStr_DOWN_Y =
                                                replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                        httpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                        Log.e("lz:", "下载完成APK请求" + vdlend + "次：" + replaceStr_DOWN_Y);
                                    } else {
                                        LogUtil.e("下载完成APK请求" + vdlend + "次：" + vdlm);
                                        httpUtils.PostUrl(vdlm, httpUtils.UA(mContext));
                                    }

                                }

                                // Install-start reports run in the same thread right after the
                                // download-end loop, with the same click and position values.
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

                                        String replaceStr_SLOT_X = instart.replace("SLOT_X", SLOT_Xs);
                                        String replaceStr_SLOT_Y =
                                                replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                        Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);
                                        String replaceStr_DOWN_X =
                                                replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs);
                                        String replaceStr_DOWN_Y =
                                                replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                        httpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                        Log.e("lz:", "开始安装APK请求" + vinstartm + "次：" + replaceStr_DOWN_Y);

                                    } else if (instart.indexOf("SLOT_X") != -1) {
                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                        String replaceStr_SLOT_X = instart.replace("SLOT_X", SLOT_Xs);
                                        String replaceStr_SLOT_Y =
                                                replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                        httpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(mContext));
                                    } else if (instart.indexOf("DOWN_X") != -1) {
                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                        String DOWN_Ys = String.valueOf(DOWN_Y);
                                        String replaceStr_DOWN_X = instart.replace("DOWN_X", DOWN_Xs);
                                        String replaceStr_DOWN_Y =
                                                replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                        httpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                        Log.e("lz:", "开始安装APK请求" + vinstartm + "次：" + replaceStr_DOWN_Y);
                                    } else {
                                        LogUtil.e("开始安装APK请求" + vinstartm + "次：" + instart);
                                        httpUtils.PostUrl(instart, httpUtils.UA(mContext));
                                    }

                                }
                            } catch (Exception E) {
                                E.printStackTrace();
                            }
                        }
                    }).start();
                    break;
                // Raised by broadcastReceiver once the package named in the JSON is installed. It
                // reports install end, then asks whether to open the app.
                case 4:
                    //安装完成上报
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

                                        String replaceStr_SLOT_X = inend.replace("SLOT_X", SLOT_Xs);
                                        String replaceStr_SLOT_Y =
                                                replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                        Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);

                                        String replaceStr_DOWN_X =
                                                replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs);
                                        String replaceStr_DOWN_Y =
                                                replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                        // Install-end URLs with position tokens go through
                                        // Fail_url, while those without go through PostUrl. How
                                        // each request is built is decided inside HttpUtils.
                                        httpUtils.Fail_url(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                        Log.e("lz:", "安装完成APK请求" + vinm + "次：" + replaceStr_DOWN_Y);

                                    } else if (inend.indexOf("SLOT_X") != -1) {
                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                        String replaceStr_SLOT_X = inend.replace("SLOT_X", SLOT_Xs);
                                        String replaceStr_SLOT_Y =
                                                replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                        httpUtils.Fail_url(replaceStr_SLOT_Y, httpUtils.UA(mContext));
                                    } else if (inend.indexOf("DOWN_X") != -1) {
                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                        String DOWN_Ys = String.valueOf(DOWN_Y);
                                        String replaceStr_DOWN_X = inend.replace("DOWN_X", DOWN_Xs);
                                        String replaceStr_DOWN_Y =
                                                replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                        httpUtils.Fail_url(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                        Log.e("lz:", "安装完成APK请求" + vinm + "次：" + replaceStr_DOWN_Y);
                                    } else {
                                        LogUtil.e("安装完成APK请求：" + vinm + "次：" + inend);
                                        httpUtils.PostUrl(inend, httpUtils.UA(mContext));
                                    }
                                }

                            } catch (Exception E) {
                                E.printStackTrace();
                            }
                        }
                    }).start();


                    // The dialog takes 60% of the screen width and 20% of its height. On a 1080 by
                    // 2340 pixel screen the int casts give 648 by 468.
                    final SureDialog myDialog = new SureDialog(mContext, 2);
                    int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.6);
                    int height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.2);
                    myDialog.getWindow().setLayout(width, height);
                    myDialog.setContent("是否打开？");
                    myDialog.setOnPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The package is checked again before opening. If it is not found, the
                            // dialog closes and the card finishes without sending open reports.
                            if (CheckAppInstalledUtil.isInstalled(mContext, packageName)) {
                                // Open reports go out only when the list has URLs. Both branches
                                // then launch the app and close the dialog, and the card itself
                                // stays open behind the app.
                                if (video_open_monitors_list != null && video_open_monitors_list.size() > 0) {
                                    //打开上报
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Open URLs get the same click-id, time and position
                                                // fills as every other report, using the values from
                                                // the click that started the download.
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

                                                        String replaceStr_SLOT_X = open.replace("SLOT_X", SLOT_Xs);
                                                        String replaceStr_SLOT_Y =
                                                                replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                                        Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);

                                                        String replaceStr_DOWN_X =
                                                                replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs);
                                                        String replaceStr_DOWN_Y =
                                                                replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                                        httpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                                        Log.e("lz:", "打开" + vom + "次：" + replaceStr_DOWN_Y);

                                                    } else if (open.indexOf("SLOT_X") != -1) {
                                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                                        String replaceStr_SLOT_X = open.replace("SLOT_X", SLOT_Xs);
                                                        String replaceStr_SLOT_Y =
                                                                replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                                        httpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(mContext));
                                                    } else if (open.indexOf("DOWN_X") != -1) {
                                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                                        String DOWN_Ys = String.valueOf(DOWN_Y);
                                                        String replaceStr_DOWN_X = open.replace("DOWN_X", DOWN_Xs);
                                                        String replaceStr_DOWN_Y =
                                                                replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                                        httpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                                        Log.e("lz:", "打开" + open + "次：" + replaceStr_DOWN_Y);
                                                    } else {
                                                        LogUtil.e("：" + vom + "次：" + open);
                                                        httpUtils.PostUrl(open, httpUtils.UA(mContext));
                                                    }
                                                }
                                            } catch (Exception E) {
                                                E.printStackTrace();
                                            }
                                        }
                                    }).start();
                                    CheckAppInstalledUtil.openApp(mContext, packageName);
                                    myDialog.dismiss();

                                } else {
                                    CheckAppInstalledUtil.openApp(mContext, packageName);
                                    myDialog.dismiss();
                                }
                            } else {
                                myDialog.dismiss();
                                finish();
                            }
                        }
                    });
                    // Declining the open closes both the dialog and the card, so onDestroy then
                    // sends the close reports.
                    myDialog.setOnNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                            finish();
                        }
                    });
                    myDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    //按钮点击事件
    @Override
    public void onClick(View view) {
        // Close finishes at once. The two click routes run EndClick and then disable only the view
        // that was pressed.
        int viewId = view.getId();
        if (viewId == R.id.End_Close_txt) {//关闭按钮
            finish();
        } else if (viewId == R.id.end_click_btn) {//点击行为按钮
            EndClick();
            // Disabling stops a second press on the same view from repeating the click reports and
            // routing. The card layout stays enabled, so it can still run EndClick.
            mend_click_btn.setEnabled(false);
        } else if (viewId == R.id.end_layout) {//整体点击
            EndClick();
            mend_layout.setEnabled(false);
        }
    }

    /**
     * Records click macros, reports the click, then routes. A deeplink that some app resolves is
     * opened. An unresolved deeplink falls back to the target page. Target type 3 opens the
     * download dialog. Anything else opens the target page with its macros filled.
     */
    public void EndClick() {
        //点击上报
        final String unix = util.getUnix();
        // CLICK_TIME and CLICK_STIME keep this click's times for every later report (download,
        // install, open) until another click overwrites them.
        CLICK_TIME = unix;
        CLICK_STIME = util.getUnixSeconds();
        // SLOT_X and SLOT_Y hold the screen size in pixels as strings, not the size of the pressed
        // view.
        int S_X = Device.GetScreenWidth(mContext);
        int S_Y = Device.GetScreenHeight(mContext);
        SLOT_X = String.valueOf(S_X);
        SLOT_Y = String.valueOf(S_Y);
        // The click thread takes the time from its final local copy unix, but reads CLICK_STIME
        // and the position fields from the shared fields.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int c = 0; c < video_click_monitors_list.size(); c++) {
                        String video_click = video_click_monitors_list.get(c);
                        if (video_click.indexOf("CLICK_ID") != -1) {
                            String shengcheng = util.randomString(14);
                            video_click = video_click.replace("CLICK_ID", shengcheng);
                        }

                        if (video_click.indexOf("__CLICK_TIME__") != -1) {
                            video_click = video_click.replace("__CLICK_TIME__", unix);
                        }

                        if (video_click.indexOf("__CLICK_STIME__") != -1) {
                            video_click = video_click.replace("__CLICK_STIME__", CLICK_STIME);
                        }

                        if (video_click.indexOf("SLOT_X") != -1 && video_click.indexOf("DOWN_X") != -1) {
                            String SLOT_Xs = String.valueOf(SLOT_X);
                            String SLOT_Ys = String.valueOf(SLOT_Y);
                            String DOWN_Xs = String.valueOf(DOWN_X);
                            String DOWN_Ys = String.valueOf(DOWN_Y);

                            String replaceStr_SLOT_X = video_click.replace("SLOT_X", SLOT_Xs);
                            String replaceStr_SLOT_Y =
                                    replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                            Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);
                            String replaceStr_DOWN_X =
                                    replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs);
                            String replaceStr_DOWN_Y =
                                    replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                            httpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                            Log.e("lz:", "点击后贴页请求" + c + "次：" + replaceStr_DOWN_Y);

                        } else if (video_click.indexOf("SLOT_X") != -1) {
                            String SLOT_Xs = String.valueOf(SLOT_X);
                            String SLOT_Ys = String.valueOf(SLOT_Y);
                            String replaceStr_SLOT_X = video_click.replace("SLOT_X", SLOT_Xs);
                            String replaceStr_SLOT_Y =
                                    replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                            httpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(mContext));
                        } else if (video_click.indexOf("DOWN_X") != -1) {
                            String DOWN_Xs = String.valueOf(DOWN_X);
                            String DOWN_Ys = String.valueOf(DOWN_Y);
                            String replaceStr_DOWN_X = video_click.replace("DOWN_X", DOWN_Xs);
                            String replaceStr_DOWN_Y =
                                    replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                            httpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                            Log.e("lz:", "点击后贴页请求" + c + "次：" + replaceStr_DOWN_Y);
                        } else {
                            httpUtils.PostUrl(video_click, httpUtils.UA(mContext));
                            Log.e("lz:", "点击后贴页请求" + c + "次：" + video_click);
                        }

                    }

                } catch (Exception E) {
                    E.printStackTrace();
                }
            }
        }).start();


        // Both emptiness checks must pass before the deeplink is tried. Util.isEmpty is a second
        // test whose rules live in Util.
        if (!TextUtils.isEmpty(videoMaterialBean.getVideo_deeplink()) && !Util.isEmpty(videoMaterialBean.getVideo_deeplink())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(videoMaterialBean.getVideo_deeplink());
            // NEW_TASK lets the target app start in its own task, apart from this card.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            // resolveActivity returns null when no installed app handles the URI, and that null
            // selects the fallback branch below.
            if (null != intent.resolveActivity(mContext.getPackageManager())) {
                //DeepLink上报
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

                                    String replaceStr_SLOT_X = deeplink.replace("SLOT_X", SLOT_Xs);
                                    String replaceStr_SLOT_Y =
                                            replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                    Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);
                                    String replaceStr_DOWN_X =
                                            replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs);
                                    String replaceStr_DOWN_Y =
                                            replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                    // Deeplink reports go through deep_link_monitor rather than
                                    // PostUrl. The macro filling is the same as in the other
                                    // lists.
                                    httpUtils.deep_link_monitor(replaceStr_DOWN_Y, httpUtils.UA(mContext));

                                    Log.e("lz:", "打开APP成功请求" + d + "次：" + replaceStr_DOWN_Y);

                                } else if (deeplink.indexOf("SLOT_X") != -1) {
                                    String SLOT_Xs = String.valueOf(SLOT_X);
                                    String SLOT_Ys = String.valueOf(SLOT_Y);
                                    String replaceStr_SLOT_X = deeplink.replace("SLOT_X", SLOT_Xs);
                                    String replaceStr_SLOT_Y =
                                            replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                    httpUtils.deep_link_monitor(replaceStr_SLOT_Y, httpUtils.UA(mContext));
                                } else if (deeplink.indexOf("DOWN_X") != -1) {
                                    String DOWN_Xs = String.valueOf(DOWN_X);
                                    String DOWN_Ys = String.valueOf(DOWN_Y);
                                    String replaceStr_DOWN_X = deeplink.replace("DOWN_X", DOWN_Xs);
                                    String replaceStr_DOWN_Y =
                                            replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                    httpUtils.deep_link_monitor(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                    Log.e("lz:", "打开APP成功请求" + d + "次：" + replaceStr_DOWN_Y);
                                } else {
                                    LogUtil.e("打开APP成功请求" + d + "次：" + mvideo_deeplink_monitors_list.get(d));
                                    httpUtils.deep_link_monitor(deeplink, httpUtils.UA(mContext));
                                }

                            }
                        } catch (Exception E) {
                            E.printStackTrace();
                        }
                    }
                }).start();
                // The app starts right after the report thread is launched, not after it finishes.
                // finish then closes the card while the reports carry on in the background.
                mContext.startActivity(intent);
                finish();
            } else {
                // Fallback when no app handles the deeplink. Fail reports are sent and the page
                // opened only if a target URL exists. With no URL the card stays open, and the
                // pressed view stays disabled.
                try {
                    if (!TextUtils.isEmpty(videoMaterialBean.getVideo_target_url())
                            && !Util.isEmpty(videoMaterialBean.getVideo_target_url())) {
                        Intent target_intent = new Intent(mContext, AdOnClick.class);
                        Bundle b = new Bundle();
                        // In this branch the target URL is passed as stored, without the macro
                        // filling that the final else branch applies.
                        b.putString("mwebUrl", videoMaterialBean.getVideo_target_url());
                        target_intent.putExtras(b);
                        //Fail_url上报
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

                                            String replaceStr_SLOT_X = fail.replace("SLOT_X", SLOT_Xs);
                                            String replaceStr_SLOT_Y =
                                                    replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                            Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);

                                            String replaceStr_DOWN_X =
                                                    replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs);
                                            String replaceStr_DOWN_Y =
                                                    replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                            httpUtils.Fail_url(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                            Log.e("lz:", "打开APP失败" + f + "次：" + replaceStr_DOWN_Y);

                                        } else if (fail.indexOf("SLOT_X") != -1) {
                                            String SLOT_Xs = String.valueOf(SLOT_X);
                                            String SLOT_Ys = String.valueOf(SLOT_Y);
                                            String replaceStr_SLOT_X = fail.replace("SLOT_X", SLOT_Xs);
                                            String replaceStr_SLOT_Y =
                                                    replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                            httpUtils.Fail_url(replaceStr_SLOT_Y, httpUtils.UA(mContext));
                                        } else if (fail.indexOf("DOWN_X") != -1) {
                                            String DOWN_Xs = String.valueOf(DOWN_X);
                                            String DOWN_Ys = String.valueOf(DOWN_Y);
                                            String replaceStr_DOWN_X = fail.replace("DOWN_X", DOWN_Xs);
                                            String replaceStr_DOWN_Y =
                                                    replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                            httpUtils.Fail_url(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                            Log.e("lz:", "打开APP失败" + f + "次：" + replaceStr_DOWN_Y);

                                        } else {
                                            LogUtil.e("打开APP失败请求" + f + "次：" + fail_url_list.get(f));
                                            httpUtils.Fail_url(fail, httpUtils.UA(mContext));
                                        }

                                    }
                                } catch (Exception E) {
                                    E.printStackTrace();
                                }
                            }
                        }).start();
                        mContext.startActivity(target_intent);
                        finish();
                    }
                } catch (Exception e) {
                    // Any exception while building or starting the page ends here, and the card
                    // stays on screen.
                    e.getMessage();
                }

            }
        } else if (videoMaterialBean.getVideo_target_type() == 3) {
            Dlaog();
        } else {
            // Any other type opens the target page in AdOnClick. If the URL is empty, nothing
            // happens and the card stays.
            if (!TextUtils.isEmpty(videoMaterialBean.getVideo_target_url())
                    && !Util.isEmpty(videoMaterialBean.getVideo_target_url())) {
                Intent in = new Intent(this, AdOnClick.class);
                Bundle b = new Bundle();
                // This stores the raw URL first. Each branch below overwrites "mwebUrl" with its
                // filled form before the bundle is attached.
                b.putString("mwebUrl", videoMaterialBean.getVideo_target_url());

                String Target_url = videoMaterialBean.getVideo_target_url();
                // Same fills as the reports, but the result becomes the page URL. For example,
                // with DOWN_X "512" and DOWN_Y "300", "x=DOWN_X&y=DOWN_Y" becomes "x=512&y=300".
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
                    String replaceStr_SLOT_Y =
                            replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                    Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);
                    String replaceStr_DOWN_X =
                            replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs);
                    String replaceStr_DOWN_Y =
                            replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                    Log.e("lz:", "Target_url:" + replaceStr_DOWN_Y);

                    b.putString("mwebUrl", replaceStr_DOWN_Y);

                } else if (Target_url.indexOf("SLOT_X") != -1) {
                    String SLOT_Xs = String.valueOf(SLOT_X);
                    String SLOT_Ys = String.valueOf(SLOT_Y);
                    String replaceStr_SLOT_X = Target_url.replace("SLOT_X", SLOT_Xs);
                    String replaceStr_SLOT_Y =
                            replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                    b.putString("mwebUrl", replaceStr_SLOT_Y);
                } else if (Target_url.indexOf("DOWN_X") != -1) {
                    String DOWN_Xs = String.valueOf(DOWN_X);
                    String DOWN_Ys = String.valueOf(DOWN_Y);
                    String replaceStr_DOWN_X = Target_url.replace("DOWN_X", DOWN_Xs);
                    String replaceStr_DOWN_Y =
                            replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                    Log.e("lz:", "Target_url:" + replaceStr_DOWN_Y);
                    b.putString("mwebUrl", replaceStr_DOWN_Y);

                } else {
                    Log.e("lz:", "Target_url:" + Target_url);
                    b.putString("mwebUrl", Target_url);
                }
                in.putExtras(b);
                startActivity(in);
                finish();
            }
        }
    }

    /**
     * Parses the intent JSON. For each ad_data element it reads video_material, copies the fields
     * the card uses into beans and each monitor array into its list, then posts message 1.
     */
    public void VideoEnd_Data(String msg) {
        JSONObject jsonObject1 = null;
        try {
            jsonObject1 = new JSONObject(msg);//转为JSONObject
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            mresultVedioDataBean = new ResultVedioDataBean();
            JSONArray ad_data = jsonObject1.optJSONArray("ad_data");

            // Every element overwrites the same fields, so with several ads the card shows and
            // reports the last one.
            for (int i = 0; i < ad_data.length(); i++) { //遍历JSONArray
                JSONObject jsonObject2 = ad_data.optJSONObject(i);
                // video_material is read with getString and parsed again. This works whether the
                // value is stored as a nested object or as a JSON-encoded string.
                JSONObject jsonObject3 = new JSONObject(jsonObject2.getString("video_material"));

                // getJSONArray, getString and getInt throw JSONException on a missing key. Any
                // absent required field therefore ends at the catch below, which finishes the card
                // without ever showing it.
                JSONArray v_d_m = jsonObject3.getJSONArray("video_deeplink_monitors");
                mvideo_deeplink_monitors_list = new ArrayList<>();
                for (int vdm = 0; vdm < v_d_m.length(); vdm++) {
                    mvideo_deeplink_monitors_list.add(v_d_m.getString(vdm));
                }

                //取视频所有内容
                videoMaterialBean = new ResultVideoDataOtherBean.AdDataBean.VideoMaterialBean();
                videoMaterialBean.setVideo_deeplink(jsonObject3.getString("video_deeplink"));
                videoMaterialBean.setVideo_target_url(jsonObject3.getString("video_target_url"));
                videoMaterialBean.setVideo_target_type(jsonObject3.getInt("video_target_type"));
                videoMaterialBean.setLp_html(jsonObject3.getString("lp_html"));


                fail_url_list = new ArrayList<>();
                // dp_other_monitors is optional. When it is missing or null, fail_url_list stays
                // empty, and the fallback branch in EndClick sends no fail reports.
                if (!jsonObject3.isNull("dp_other_monitors")) {
                    JSONObject jsonObject_dp_other = new JSONObject(jsonObject3.getString("dp_other_monitors"));
                    JSONArray fail_url = jsonObject_dp_other.getJSONArray("dp_fail_url");
                    for (int f = 0; f < fail_url.length(); f++) {
                        fail_url_list.add(fail_url.getString(f));
                    }
                }

                // These keys must exist, or getJSONArray throws, but the arrays read here are not
                // copied into any list.
                JSONArray lp_html_close = jsonObject3.getJSONArray("lp_html_close_monitors");

                JSONArray video_imp_monitors = jsonObject3.getJSONArray("video_imp_monitors");

                JSONArray v_c_m = jsonObject3.getJSONArray("video_click_monitors");
                video_click_monitors_list = new ArrayList<>();
                for (int vcm = 0; vcm < v_c_m.length(); vcm++) {
                    video_click_monitors_list.add(v_c_m.getString(vcm));

                }

                JSONArray video_play_monitors = jsonObject3.getJSONArray("video_play_monitors");

                JSONArray video_play_end_monitors = jsonObject3.getJSONArray("video_play_end_monitors");

                JSONArray v_close_m = jsonObject3.getJSONArray("video_close_monitors");
                video_close_monitors_list = new ArrayList<>();
                for (int v = 0; v < v_close_m.length(); v++) {
                    video_close_monitors_list.add(v_close_m.getString(v));
                }

                JSONArray video_skip_monitors = jsonObject3.getJSONArray("video_skip_monitors");

                // Filled here and read by the positive button in Dlaog when the download starts.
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
                // Kept as the raw JSONArray rather than copied into a list.
                video_tracer_monitors = jsonObject3.getJSONArray("video_tracer_monitors");
                videoMaterialBean.setDuration(jsonObject3.getInt("duration"));
                packageName = jsonObject3.getString("pkg"); // the ad's app: the install this card waits for
                videoMaterialBean.setPkg(packageName);

                endExtBean = new ResultVideoDataOtherBean.AdDataBean.VideoMaterialBean.EndExtBean();
                // end_ext holds the card's texts and images, and is parsed again from its string
                // form, like video_material.
                JSONObject jsonObject4 = new JSONObject(jsonObject3.getString("end_ext"));
                endExtBean.setEnd_html(jsonObject4.getString("end_html"));
                JSONArray end_html_close_monitors = jsonObject4.getJSONArray("end_html_close_monitors");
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
                // These must be numbers. org.json's getInt also accepts numeric strings and throws
                // on anything else.
                endExtBean.setEnd_rating(jsonObject4.getInt("end_rating"));
                endExtBean.setEnd_rating_count(jsonObject4.getInt("end_rating_count"));
                endExtBean.setEnd_click_type(jsonObject4.getInt("end_click_type"));


                midExtBean = new ResultVideoDataOtherBean.AdDataBean.VideoMaterialBean.MidExtBean();
                // mid_ext is also required: a missing key here finishes the card even though only
                // the beans read it.
                JSONObject jsonObject5 = new JSONObject(jsonObject3.getString("mid_ext"));
                midExtBean.setMid_title(jsonObject5.getString("mid_title"));
                midExtBean.setMid_desc(jsonObject5.getString("mid_desc"));
                midExtBean.setMid_action_text(jsonObject5.getString("mid_action_text"));
                midExtBean.setMid_logo(jsonObject5.getString("mid_logo"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }
        // Posted rather than run inline, so the card is filled after onCreate returns to the main
        // looper.
        sendMsg(1);
    }

    /**
     * Shows a download confirmation that cannot be cancelled from outside. Yes reports download
     * start, starts downloadApk on video_target_url and posts the notice. No finishes the card.
     * The success callback is registered right after the dialog is shown.
     */
    public void Dlaog() {
        final SureDialog myDialog = new SureDialog(mContext, 1);
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.6);
        int height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.2);
        myDialog.getWindow().setLayout(width, height);
        myDialog.setCancelable(false);//设置是否 外部点击取消
        myDialog.setContent("是否开始下载");//设置显示文字信息
        myDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始下载上报
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Download-start URLs get the same fills as the click reports, using
                            // the values EndClick has just set.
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

                                    String replaceStr_SLOT_X = vdm.replace("SLOT_X", SLOT_Xs);
                                    String replaceStr_SLOT_Y =
                                            replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                    Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);
                                    String replaceStr_DOWN_X = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs);
                                    String replaceStr_DOWN_Y =
                                            replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                    httpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                    Log.e("lz:", "开始下载APK访问" + v + "次：" + replaceStr_DOWN_Y);

                                } else if (vdm.indexOf("SLOT_X") != -1) {
                                    String SLOT_Xs = String.valueOf(SLOT_X);
                                    String SLOT_Ys = String.valueOf(SLOT_Y);
                                    String replaceStr_SLOT_X = vdm.replace("SLOT_X", SLOT_Xs);
                                    String replaceStr_SLOT_Y =
                                            replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                    httpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(mContext));
                                } else if (vdm.indexOf("DOWN_X") != -1) {
                                    String DOWN_Xs = String.valueOf(DOWN_X);
                                    String DOWN_Ys = String.valueOf(DOWN_Y);
                                    String replaceStr_DOWN_X = vdm.replace("DOWN_X", DOWN_Xs);
                                    String replaceStr_DOWN_Y =
                                            replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                    httpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                    Log.e("lz:", "开始下载APK访问" + v + "次：" + replaceStr_DOWN_Y);
                                } else {
                                    httpUtils.PostUrl(vdm, httpUtils.UA(mContext));
                                    Log.e("lz:", "开始下载APK访问:" + v + "次：" + vdm);
                                }

                            }

                        } catch (Exception E) {
                            E.printStackTrace();
                        }
                    }
                }).start();
                // The download runs through HttpUtils, and its completion comes back through the
                // CallBack set below. That callback is set before the user can press yes.
                httpUtils.downloadApk(videoMaterialBean.getVideo_target_url(), mContext);
                // Posted right after the download starts, so the notice appears while the file is
                // loading.
                displayNotificationMessage();
                myDialog.dismiss();

            }


        });
        myDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                finish();
            }
        });

        myDialog.show();
        // Registered once per Dlaog call, after show but before any press, so it is in place
        // before downloadApk can run.
        httpUtils.setCallBack(new CallBack() {
            @Override
            public void ResultSuccess(File callback_file) {
                Log.e("LZ---tag", "下载成功");
                // Kept so that onActivityResult can retry the install with the same file.
                apkFile = callback_file;
                // sendMsg hands the download-end and install-start reports to the main-thread
                // handler, whatever thread this callback runs on. installApp then starts the
                // installer.
                sendMsg(3);
                util.installApp(mContext, callback_file);
            }
        });

    }

    /**
     * Acts only when the added package equals packageName from the JSON, and a match posts message
     * 4.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("接收到安装完成apk的广播");
            // For a package: URI, getSchemeSpecificPart is the package name. A null packageName
            // never matches, because equals(null) is false.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)
                    && intent.getData().getSchemeSpecificPart().equals(packageName)) {
                packageName = intent.getData().getSchemeSpecificPart();
                Log.e("tag", packageName + "安装成功");
                sendMsg(4);
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                Log.e("tag", packageName + "替换成功");
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            }

        }
    };
    /**
     * Set in VideoEnd_Data. It is read by the receiver and by the open dialog, both for the
     * installed-check and for launching the app.
     */
    String packageName;

    @Override
    protected void onDestroy() {
        // Close reports start on a new thread after super.onDestroy, so they can complete after
        // the activity is gone.
        super.onDestroy();
        //后贴页销毁上报
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int v = 0; v < video_close_monitors_list.size(); v++) {
                        String monitor_url = video_close_monitors_list.get(v);
                        httpUtils.PostUrl(monitor_url, httpUtils.UA(mContext));
                        Log.e("lz:", "后贴页销毁关闭:" + v + "次：" + monitor_url);
                    }
                } catch (Exception E) {
                    E.printStackTrace();
                }
            }
        }).start();

        if (broadcastReceiver != null) {
            // Paired with the registration in onCreate. The field is set when the object is
            // constructed and is not reassigned in this class.
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result other than RESULT_OK, or any other request code, lands in the else branch and
        // closes the card with a toast.
        if (requestCode == INSTALL_REQUESTCODE && resultCode == RESULT_OK) {
            sendMsg(3);
            util.installApp(mContext, apkFile);
        } else {
            Toast.makeText(this, "授权失败，应用未能安装", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Posts one download notice under the id in flag and returns it. On Android O and later it
     * first creates the channel, which the system leaves unchanged if it already exists. Earlier
     * versions build an ongoing notification with NotificationCompat.
     */
    public Notification displayNotificationMessage() {
        //安卓8.0以上需要加上   通道id 和 通道name
        //构建一个通知对象
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationMrg.createNotificationChannel(mChannel);
            notification = new Notification.Builder(getApplication()).setChannelId(channelId).setContentTitle("有一个下载任务").setSmallIcon(R.drawable.download).build();
        } else {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplication()).setContentTitle("有一个下载任务").setSmallIcon(R.drawable.download).setOngoing(true).setChannelId(channelId);
            notification = notificationBuilder.build();
        }

        // The id is always flag, so a second download replaces the first notice instead of adding
        // another.
        notificationMrg.notify(flag, notification);

        return notification;

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both down and up. The card can only be left by the close
        // text, a click route, or a dialog choice.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true; //返回true拦截了消息 按键无效，防止回调OnKeyDown
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Records where a press lands, for the DOWN_X and DOWN_Y macros. One instance is attached to
     * each of the two clickable views.
     */
    private class TouchListenerImp implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // "#.#" applied to an int prints it without decimals. For example, a press at 512.7 is
            // cast to 512 and formats as "512".
            NumberFormat nf = new DecimalFormat("#.#");
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // getX and getY are relative to the touched view. DOWN_X and DOWN_Y are
                    // therefore offsets inside the button or card, while SLOT_X and SLOT_Y are the
                    // screen size.
                    dx = (int) event.getX();
                    dy = (int) event.getY();
                    DOWN_X = nf.format(dx);
                    DOWN_Y = nf.format(dy);
                    Log.e("LZ----按下：", "onTouchEvent = DOWN_X DOWN_Y =  " + DOWN_X + " " + DOWN_Y);

                    break;

                default:
                    break;
            }
            // Returning false leaves the event to the view, which then performs its own click and
            // calls onClick after the press point is stored.
            return false;
        }
    }
}
