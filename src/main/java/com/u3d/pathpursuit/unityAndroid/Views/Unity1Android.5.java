package com.u3d.pathpursuit.unityAndroid.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.u3d.pathpursuit.lib.R;
import com.u3d.pathpursuit.unityAndroid.AdListener.ImgCallBack;
import com.u3d.pathpursuit.unityAndroid.bean.BannerBean;
import com.u3d.pathpursuit.unityAndroid.utils.AdOnClick;
import com.u3d.pathpursuit.unityAndroid.utils.Device;
import com.u3d.pathpursuit.unityAndroid.utils.HttpUtils;
import com.u3d.pathpursuit.unityAndroid.utils.LogUtil;
import com.u3d.pathpursuit.unityAndroid.utils.Util;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class Unity1Android {

    RelativeLayout cprl;
    ImageView bannerimg;
    ImageView BannerCancel;
    ViewGroup totalViewAd;
    /**
     * Static, so it is shared by every instance and is the one the success callback uses.
     */
    static ImgCallBack ImgCallBack;
    boolean hf_IsSuccess;
    Bitmap hf_bmp;
    String Target_url;

    /**
     * Created on the looper of whichever thread first loads the class. sendMsg delivers to that
     * looper, not necessarily to the main thread.
     */
    static Handler handler = new Handler();

    int AdType;
    String TAG = "LZ----";
    HttpUtils httpUtils = new HttpUtils();
    Util util = new Util();
    int Ad_Loction = 1;

    String CLICK_STIME;

    /**
     * Static and public, so every instance reads the same material on click. It must be set before
     * the banner is tapped.
     */
    public static BannerBean.AdDataBean.NativeMaterialBean ban_nativeMaterialBean = null;

    List<String> Ban_mdeep_link_monitor_url;
    String getunix;
    String SLOT_X;
    String SLOT_Y;
    String DOWN_X;
    String DOWN_Y;

    private class TouchListenerImp implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent ev) {
            // The pattern drops a trailing ".0" and keeps at most one decimal. dx is an int, so a
            // press at x = 123 is stored as "123".
            NumberFormat nf = new DecimalFormat("#.#");// 保留一位小数的格式控制
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();

                    dx = (int) ev.getX();
                    dy = (int) ev.getY();
                    DOWN_X = nf.format(dx);
                    DOWN_Y = nf.format(dy);

                    Log.e(TAG + "按下：", "onTouchEvent = DOWN_X DOWN_Y =  " + DOWN_X + " " + DOWN_Y);

                    break;
                case MotionEvent.ACTION_MOVE:

                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            // Returning false leaves the touch unconsumed, so the view still produces its click.
            // ACTION_DOWN therefore sets DOWN_X and DOWN_Y before onClick reads them.
            return false;
        }
    }

    List<String> Ban_click_monitor_url_list;

    private void sendMsg(int i) {
        Message msg = new Message();
        msg.what = i;
        handler.sendMessage(msg);
    }

    public void UpBanner() {

        Activity curActivity = getDiActivity();
        // AdType 3 marks this banner. The same 3 is passed to the success callback below.
        AdType = 3;

        new Handler(curActivity.getMainLooper()).post(new Runnable() {
            @SuppressLint("ResourceType")
            public void run() {
                //左上对齐
                if (Ad_Loction == 1) {

                    cprl = new RelativeLayout(curActivity);
                    RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    //放置在父布局的顶部。
                    rl_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, LayoutParams.MATCH_PARENT);
                    rl_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, LayoutParams.MATCH_PARENT);
                    rl_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, LayoutParams.MATCH_PARENT);

                    cprl.setGravity(Gravity.TOP);
                    bannerimg = new ImageView(curActivity);
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    //设置图像的缩放类型。
                    bannerimg.setScaleType(ImageView.ScaleType.FIT_XY);
                    //在图片之上添加一个id，这样可以在父布局中的其他view或自己中进行相关运算
                    bannerimg.setId(2); //在父布局中设置该view的id为2

                    // The top banner takes its height from Device.BannerHeight. The bottom variant
                    // uses a fixed 250 raw pixels.
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Device.BannerHeight(curActivity));
                    params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // A -1 dp top margin pulls the image up by one dp inside the container.
                    params1.setMargins(0, dp2Px(-1), 0, 0);
                    BannerCancel = new ImageView(curActivity);
                    BannerCancel.setId(3);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.
                            LayoutParams(dp2Px(30), dp2Px(30));
                    params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    // Aligns the close button's end edge with the view whose id is 2, which is
                    // bannerimg. Changing that setId breaks the placement.
                    params2.addRule(RelativeLayout.ALIGN_END, 2);
                    cprl.addView(bannerimg, params1);
                    cprl.addView(BannerCancel, params2);

                    // The overlay goes onto the window's decor view, so it covers the activity
                    // content without changing the activity's own layout. Each call to UpBanner
                    // adds another container and repoints cprl, bannerimg and BannerCancel at the
                    // new views.
                    totalViewAd = (ViewGroup) curActivity.getWindow().getDecorView();
                    totalViewAd.addView(cprl, rl_params);
                }
                //底部居中
                else {
                    cprl = new RelativeLayout(curActivity);
                    RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    //放置在父布局的底部。
                    rl_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, LayoutParams.MATCH_PARENT);
                    cprl.setGravity(Gravity.BOTTOM);
                    bannerimg = new ImageView(curActivity);
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    //设置图像的缩放类型。
                    bannerimg.setScaleType(ImageView.ScaleType.FIT_XY);
                    //在图片之上添加一个id，这样可以在父布局中的其他view或自己中进行相关运算
                    bannerimg.setId(2); //在父布局中设置该view的id为2

                    // 250 is in pixels, not dp, so the on-screen height varies with density. It is
                    // 250 px on every device, about 83 dp at 3x.
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 250);
                    params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params1.setMargins(0, dp2Px(-1), 0, 0);
                    BannerCancel = new ImageView(curActivity);
                    BannerCancel.setId(3);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.
                            LayoutParams(dp2Px(30), dp2Px(30));
                    params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params2.addRule(RelativeLayout.ALIGN_END, 2);
                    cprl.addView(bannerimg, params1);
                    cprl.addView(BannerCancel, params2);

                    totalViewAd = (ViewGroup) curActivity.getWindow().getDecorView();
                    totalViewAd.addView(cprl, rl_params);
                }
                // The touch listener records the press position that the click handler below
                // substitutes into the URLs.
                bannerimg.setOnTouchListener(new TouchListenerImp());
                bannerimg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        //点击展示图片时调用

                        //获取当前点击时间
                        CLICK_STIME = util.getUnix___CLICK_STIME__();
                        try {

                            // The click time is kept in getunix as well, so the deep-link reports
                            // and the landing URL use the same __CLICK_TIME__ value as the click
                            // reports.
                            String unix = util.getUnix();
                            getunix = unix;
                            // SLOT_X and SLOT_Y are filled from the full screen width and height,
                            // not from the banner's size.
                            int S_X = Device.GetScreenWidth(curActivity);
                            int S_Y = Device.GetScreenHeight(curActivity);
                            //__SLOT_X__/__SLOT_Y__
                            SLOT_X = String.valueOf(S_X);
                            SLOT_Y = String.valueOf(S_Y);
                            // A null or empty list sends no click reports, and navigation below
                            // still runs.
                            if (Ban_click_monitor_url_list != null) {
                                if (Ban_click_monitor_url_list.size() > 0) {
                                    for (int c = 0; c < Ban_click_monitor_url_list.size(); c++) {
                                        int finalC = c;
                                        // Each URL is reported on its own thread with no ordering
                                        // between them. Each thread reads SLOT_X, DOWN_X,
                                        // CLICK_STIME and the rest when it runs, not when it was
                                        // created.
                                        new Thread(new Runnable() {
                                            public void run() {
                                                try {
                                                    String hf_click = Ban_click_monitor_url_list.get(finalC);
                                                    // The bare token is matched, so characters around it
                                                    // stay. A fresh 14-character id is drawn for every
                                                    // URL, so no two reports share a CLICK_ID.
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

                                                    // SLOT_Y and DOWN_Y are replaced only in branches
                                                    // that first find the matching X token. A URL
                                                    // holding only a Y token goes out with that token
                                                    // unreplaced. With screen width 1080, "__SLOT_X__"
                                                    // becomes "__1080__".
                                                    if (hf_click.indexOf("SLOT_X") != -1 && hf_click.indexOf("DOWN_X") != -1) {

                                                        String SLOT_Xs = String.valueOf(SLOT_X);
                                                        String SLOT_Ys = String.valueOf(SLOT_Y);
                                                        String DOWN_Xs = String.valueOf(DOWN_X);
                                                        String DOWN_Ys = String.valueOf(DOWN_Y);
                                                        // SLOT_X is replaced before SLOT_Y. Screen sizes are
                                                        // plain digits, so the first replacement cannot
                                                        // create a second token.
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
                                                    // A failure affects only this one URL's report, and
                                                    // the other threads carry on.
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while starting the reports is swallowed, and the click
                            // still goes on to navigation.
                            e.getMessage();
                        }
                        try {
                            // If ban_nativeMaterialBean is null, this throws, the catch below
                            // swallows it, and the banner is still hidden afterwards.
                            if (!TextUtils.isEmpty(ban_nativeMaterialBean.getDeep_link()) && !Util.isEmpty(ban_nativeMaterialBean.getDeep_link())) {
                                //真实跳转链接
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(ban_nativeMaterialBean.getDeep_link());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(uri);
                                // The monitor URLs fire and the deep link opens only when some
                                // installed app can handle the URI. Otherwise the target URL opens
                                // in AdOnClick instead.
                                if (intent.resolveActivity(curActivity.getPackageManager()) != null) {
                                    new Thread(new Runnable() {
                                        public void run() {
                                            try {
                                                // A null monitor list throws inside this thread and
                                                // is only printed. The deep link still opens.
                                                for (int d = 0; d < Ban_mdeep_link_monitor_url.size(); d++) {
                                                    String Ban_mdeep_link_monitor = Ban_mdeep_link_monitor_url.get(d);
                                                    LogUtil.e(TAG + "---打开APP成功请求" + d + "次：" + Ban_mdeep_link_monitor);

                                                    if (Ban_mdeep_link_monitor.indexOf("CLICK_ID") != -1) {
                                                        String shengcheng = util.randomString(14);
                                                        Ban_mdeep_link_monitor = Ban_mdeep_link_monitor.replace("CLICK_ID", shengcheng);
                                                        Log.e(TAG + "------CLICK_ID+unix", shengcheng);
                                                    }
                                                    if (Ban_mdeep_link_monitor.indexOf("__CLICK_TIME__") != -1) {
                                                        // Uses getunix from the click-report step, so all
                                                        // reports for one click share a click time.
                                                        Ban_mdeep_link_monitor = Ban_mdeep_link_monitor.replace("__CLICK_TIME__", getunix);
                                                        Log.e(TAG + "------CLICK_ID+unix", ":" + getunix);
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
                                    // The activity starts at once and does not wait for the report
                                    // thread.
                                    curActivity.startActivity(intent);
                                }

                                //拉起唤端失败的请求需要走这里
                                else {
                                    // When no app can handle the deep link and the target URL is
                                    // empty, the click opens nothing and only hides the banner.
                                    if (!TextUtils.isEmpty(ban_nativeMaterialBean.getTarget_url()) && !Util.isEmpty(ban_nativeMaterialBean.getTarget_url())) {
                                        Intent target_intent = new Intent(curActivity,
                                                AdOnClick.class);
                                        Bundle b = new Bundle();
                                        //宏替换跳转链接
                                        String Target_url = ban_nativeMaterialBean.getTarget_url();
                                        // This local Target_url shadows the field of the same
                                        // name, so the substituted URL never reaches the field.
                                        if (Target_url.indexOf("CLICK_ID") != -1) {
                                            String shengcheng = util.randomString(14);
                                            Target_url = Target_url.replace("CLICK_ID", shengcheng);
                                            Log.e(TAG + "---kp---CLICK_ID+unix", shengcheng);
                                        }
                                        if (Target_url.indexOf("__CLICK_TIME__") != -1) {
                                            Target_url = Target_url.replace("__CLICK_TIME__", getunix);
                                            Log.e(TAG + "---kp---CLICK_ID+unix", ":" + getunix);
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
                                            // The URL is handed to AdOnClick under the key
                                            // "mwebUrl". Every branch puts it under that same key.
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

                                // For target type 3 the raw target URL is stored in the field with
                                // no macro substitution, and Dlaog takes over.
                                Target_url = ban_nativeMaterialBean.getTarget_url();
                                Dlaog();

                            } else {

                                // Reached when there is no deep link and the target type is not 3.
                                // An empty target URL means nothing opens.
                                if (!TextUtils.isEmpty(ban_nativeMaterialBean.getTarget_url()) && !Util.isEmpty(ban_nativeMaterialBean.getTarget_url())) {
                                    Intent in = new Intent(curActivity,
                                            AdOnClick.class);
                                    Bundle b = new Bundle();
                                    //宏替换跳转链接

                                    String Target_url = ban_nativeMaterialBean.getTarget_url();
                                    // Same substitution order as the click reports. The CLICK_ID
                                    // drawn here differs from the ones already sent.
                                    if (Target_url.indexOf("CLICK_ID") != -1) {
                                        String shengcheng = util.randomString(14);
                                        Target_url = Target_url.replace("CLICK_ID", shengcheng);
                                        Log.e(TAG + "---kp---CLICK_ID+unix", shengcheng);
                                    }
                                    if (Target_url.indexOf("__CLICK_TIME__") != -1) {
                                        Target_url = Target_url.replace("__CLICK_TIME__", getunix);
                                        Log.e(TAG + "---kp---CLICK_ID+unix", ":" + getunix);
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
                            // Any failure while navigating is swallowed, so the banner is still
                            // hidden below.
                            e.getMessage();
                        }

                        //隐藏广告
                        cprl.setVisibility(View.GONE);
                    }
                });


                //点击X之后隐藏广告
                BannerCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The close button only hides the container. It stays attached to the
                        // decor view.
                        cprl.setVisibility(View.GONE);

                    }
                });
            }


        });
        // This is posted to the same main looper after the layout runnable above, so it runs after
        // cprl, bannerimg and BannerCancel exist. If it ran first, those fields would still be
        // null, or would point to an earlier call's views.
        new Handler(curActivity.getMainLooper()).post(new Runnable() {
            @SuppressLint("ResourceType")
            public void run() {
                //更新横幅
                Log.e(TAG + "横幅：", "更新横幅");
                //显示横幅
                if (hf_bmp != null) {
                    cprl.setVisibility(View.VISIBLE);
                    bannerimg.setImageBitmap(hf_bmp);
                    BannerCancel.setImageResource(R.drawable.close);
                    if (hf_IsSuccess) {
                        // ImgCallBack is static and must be assigned before this runs. It is
                        // reported with 3 and true only when a bitmap is shown and hf_IsSuccess is
                        // set.
                        ImgCallBack.BannerAdvEventIsSuccess(3, true);
                    }

                }
            }
        });

    }
}
