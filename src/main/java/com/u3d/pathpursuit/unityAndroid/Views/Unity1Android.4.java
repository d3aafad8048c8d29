package com.u3d.pathpursuit.unityAndroid.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.u3d.pathpursuit.lib.R;
import com.u3d.pathpursuit.unityAndroid.AdListener.ImgCallBack;
import com.u3d.pathpursuit.unityAndroid.bean.ResultData;
import com.u3d.pathpursuit.unityAndroid.utils.AdOnClick;
import com.u3d.pathpursuit.unityAndroid.utils.Device;
import com.u3d.pathpursuit.unityAndroid.utils.HttpUtils;
import com.u3d.pathpursuit.unityAndroid.utils.LogUtil;
import com.u3d.pathpursuit.unityAndroid.utils.Util;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * Shows the interstitial ad overlay, reports its click tracking URLs and
 * opens the deep link or target page on click.
 */
public class Unity1Android {

    //定义变量
    public static ResultData.AdDataBean.NativeMaterialBean nativeMaterialBean = null;
    String Target_url;
    String CLICK_STIME;
    String SLOT_X;
    String SLOT_Y;
    String getunix;
    List<String> Cp_mdeep_link_monitor_url;
    List<String> Cp_click_monitor_url_list;
    ImageView imageView;
    ImageView ivCancel;
    RelativeLayout rl;
    ViewGroup totalViewAd;
    Bitmap cp_bmp;
    boolean IsShow = false;
    boolean cp_IsSuccess;
    static ImgCallBack ImgCallBack;
    HttpUtils httpUtils = new HttpUtils();
    Util util = new Util();
    Context mContext;
    /**
     * 按下时的XY坐标 用于点击重定向
     ***/
    String DOWN_X;
    String DOWN_Y;
    /***插屏实现***/
    public void UpCp() {
        final Activity curActivity = getDiActivity();
        // Views can only be built and attached on the main thread, so the work is posted to the
        // Activity's main Looper.
        Handler mHandlerCp = new Handler(curActivity.getMainLooper());
        mHandlerCp.post(new Runnable() {
            @SuppressLint("ResourceType")
            @Override
            public void run() {
                rl = new RelativeLayout(curActivity);//渲染实例
                RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//铺满全屏
                // -1 is RelativeLayout.TRUE, the value addRule needs to switch a verb rule on.
                rl_params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                rl.setGravity(Gravity.CENTER);
                imageView = new ImageView(curActivity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//layout参数
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);//强制拉伸 不再保持原比例
                imageView.setId(2);
                // 640 - 40 by 640 - 140 is 600 by 500 raw pixels, not dp, so the image size does
                // not follow screen density.
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(640 - 40, 640 - 140);
                params1.addRule(RelativeLayout.CENTER_HORIZONTAL);//居中
                params1.setMargins(0, dp2Px(-1), 0, 0);//坐标
                ivCancel = new ImageView(curActivity);//"X"小盒子进行渲染
                ivCancel.setId(3);
                ivCancel.setImageResource(R.drawable.close);//"X"小盒子设置图片
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(dp2Px(30), dp2Px(30));//关闭按钮大小
                params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // Anchors the close button to the image through the id 2 set above; both ids must
                // stay in step with these rules.
                params2.addRule(RelativeLayout.ALIGN_END, 2);//与ID=2的末端对齐
                rl.addView(imageView, params1);//RelativeLayout代码动态添加控件 这里添加图片控件
                rl.addView(ivCancel, params2);//添加小盒子
                // Adding to the decor view puts the overlay above the whole window content,
                // including the game view.
                totalViewAd = (ViewGroup) curActivity.getWindow().getDecorView();
                totalViewAd.addView(rl, rl_params);//添加插屏
                // The close button stays hidden until a bitmap has been shown, so the ad cannot be
                // closed while empty.
                ivCancel.setVisibility(View.GONE);
                // The touch listener fills DOWN_X and DOWN_Y on press, before onClick fires on
                // release, so the click macros below can use them.
                imageView.setOnTouchListener(new TouchListenerImp());//重定向需要监听点击坐标XY
                /** ---------add (Onclick 图片)--------*/
                imageView.setOnClickListener(new View.OnClickListener() {//点击插屏进入详情页
                    @Override
                    public void onClick(View v) {
                        // Cleared at click time so the ad counts as no longer shown while tracking
                        // and navigation run.
                        IsShow = false;
                        // Taken on the UI thread at the moment of the click, before the tracking
                        // thread starts, so every URL below shares this value.
                        CLICK_STIME = util.getUnix___CLICK_STIME__();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String unix = util.getUnix();
                                    // Kept in a field so the deep link thread and the landing page
                                    // branches can fill __CLICK_TIME__ with the same value.
                                    getunix = unix;
                                    // Integer division runs before the multiply, so the screen
                                    // width is floored to a multiple of 640 first: a 1080-pixel
                                    // width gives 1080/640 = 1, times 600 = 600, and any width
                                    // under 640 gives 0.
                                    int S_X = (Device.GetScreenWidth(curActivity)) / 640 * 600;
                                    // Same flooring for height: 1920/960 = 2, times 500 = 1000,
                                    // and a height under 960 gives 0.
                                    int S_Y = (Device.GetScreenHeight(curActivity)) / 960 * 500;
                                    SLOT_X = String.valueOf(S_X);
                                    SLOT_Y = String.valueOf(S_Y);
                                    // A null or empty list skips click tracking; the deep link or
                                    // landing page is still opened below.
                                    if (Cp_click_monitor_url_list != null && Cp_click_monitor_url_list.size() > 0) {
                                        for (int c = 0; c < Cp_click_monitor_url_list.size(); c++) {
                                            String qp_click = Cp_click_monitor_url_list.get(c);
                                            {
                                                if (qp_click.indexOf("CLICK_ID") != -1) {
                                                    //随机生成14位点击ID
                                                    String shengcheng = Util.randomString(14);
                                                    qp_click = qp_click.replace("CLICK_ID", shengcheng);
                                                    Log.e("LZ---cp---CLICK_ID+unix", shengcheng);
                                                }
                                                if (qp_click.indexOf("__CLICK_TIME__") != -1) {
                                                    qp_click = qp_click.replace("__CLICK_TIME__", unix);
                                                    Log.e("LZ---cp---CLICK_ID+unix", ":" + unix);
                                                }
                                                if (qp_click.indexOf("__CLICK_STIME__") != -1) {
                                                    qp_click = qp_click.replace("__CLICK_STIME__", CLICK_STIME);

                                                }
                                            }
                                            // SLOT_Y and DOWN_Y are only replaced inside a branch
                                            // keyed on SLOT_X or DOWN_X, so a URL holding SLOT_Y
                                            // or DOWN_Y without its X partner keeps that
                                            // placeholder unchanged.
                                            if (qp_click.indexOf("SLOT_X") != -1 && qp_click.indexOf("DOWN_X") != -1)//判断是否包含该参数
                                            {

                                                String SLOT_Xs = String.valueOf(SLOT_X);
                                                String SLOT_Ys = String.valueOf(SLOT_Y);
                                                // If no ACTION_DOWN has been recorded yet, DOWN_X
                                                // and DOWN_Y are null and String.valueOf turns them
                                                // into the text "null" in the URL.
                                                String DOWN_Xs = String.valueOf(DOWN_X);
                                                String DOWN_Ys = String.valueOf(DOWN_Y);
                                                // SLOT_X is replaced before SLOT_Y, and the
                                                // coordinate values hold only digits, so later
                                                // replaces cannot hit text inserted by earlier ones.
                                                String replaceStr_SLOT_X = qp_click.replace("SLOT_X", SLOT_Xs);
                                                String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                                Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);
                                                String replaceStr_DOWN_X = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs);
                                                String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                                HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                                Log.e("lz:", "插屏点击后贴页请求" + c + "次：" + replaceStr_DOWN_Y);

                                            } else if (qp_click.indexOf("SLOT_X") != -1)//判断是否包含该参数
                                            {
                                                String SLOT_Xs = String.valueOf(SLOT_X);
                                                String SLOT_Ys = String.valueOf(SLOT_Y);
                                                String replaceStr_SLOT_X = qp_click.replace("SLOT_X", SLOT_Xs);
                                                String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                                HttpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(curActivity));

                                            } else if (qp_click.indexOf("DOWN_X") != -1)//判断是否包含该参数
                                            {
                                                String DOWN_Xs = String.valueOf(DOWN_X);
                                                String DOWN_Ys = String.valueOf(DOWN_Y);
                                                String replaceStr_DOWN_X = qp_click.replace("DOWN_X", DOWN_Xs);
                                                String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                                HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(curActivity));
                                                Log.e("lz:", "插屏点击后贴页请求" + c + "次：" + replaceStr_DOWN_Y);

                                            } else {
                                                HttpUtils.PostUrl(qp_click, httpUtils.UA(curActivity));
                                                Log.e("lz:", "插屏点击后贴页请求" + c + "次：" + qp_click);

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
                            // nativeMaterialBean is static and read without a null check; a null
                            // bean throws into the catch below and the overlay is still hidden.
                            if (!TextUtils.isEmpty(nativeMaterialBean.getDeep_link()) && !Util.isEmpty(nativeMaterialBean.getDeep_link())) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(nativeMaterialBean.getDeep_link());
                                // NEW_TASK lets the external app start in its own task instead of
                                // being stacked in the game's task.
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
                                                    // A null list throws here, but the catch below takes
                                                    // it inside this thread, so the deep link is still
                                                    // launched.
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
                                                            deep_link_monitor = deep_link_monitor.replace("__CLICK_TIME__", getunix);
                                                            Log.e("LZ---cp---CLICK_ID+unix", ":" + getunix);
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
                                    // The deep link tracking thread is started before the launch,
                                    // so its reports go out even if the launch then throws.
                                    curActivity.startActivity(intent);
                                } else if (!TextUtils.isEmpty(nativeMaterialBean.getTarget_url()) && !Util.isEmpty(nativeMaterialBean.getTarget_url())) {
                                    //深链接无法打开时改为打开落地页
                                    //插屏-----点击
                                    Intent target_intent = new Intent(curActivity, AdOnClick.class);
                                    Bundle b = new Bundle();
                                    // This local shadows the field Target_url; only the target
                                    // type 3 branch writes the field.
                                    String Target_url = nativeMaterialBean.getTarget_url();
                                    if (Target_url.indexOf("CLICK_ID") != -1) {
                                        String shengcheng = Util.randomString(14);
                                        Target_url = Target_url.replace("CLICK_ID", shengcheng);
                                        Log.e("LZ---cp---CLICK_ID+unix", shengcheng);
                                    }
                                    if (Target_url.indexOf("__CLICK_TIME__") != -1) {
                                        Target_url = Target_url.replace("__CLICK_TIME__", getunix);
                                        Log.e("LZ---cp---CLICK_ID+unix", ":" + getunix);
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
                                // Unlike the other branches, this writes the field Target_url, not
                                // a local, and applies no macro replacement.
                                Target_url = nativeMaterialBean.getTarget_url();
                                Dlaog();
                            } else if (!TextUtils.isEmpty(nativeMaterialBean.getTarget_url()) && !Util.isEmpty(nativeMaterialBean.getTarget_url())) {

                                // Reached when there is no deep link and the target type is not 3;
                                // the landing page opens in AdOnClick with the URL passed as
                                // "mwebUrl".
                                Intent target_intent = new Intent(curActivity, AdOnClick.class);
                                Bundle b = new Bundle();
                                String Target_url = nativeMaterialBean.getTarget_url();
                                if (Target_url.indexOf("CLICK_ID") != -1) {
                                    String shengcheng = Util.randomString(14);
                                    Target_url = Target_url.replace("CLICK_ID", shengcheng);
                                    Log.e("LZ---Cp---CLICK_ID+unix", shengcheng);
                                }
                                if (Target_url.indexOf("__CLICK_TIME__") != -1) {
                                    Target_url = Target_url.replace("__CLICK_TIME__", getunix);
                                    Log.e("LZ---Cp---CLICK_ID+unix", ":" + getunix);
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
                            // Failures in opening the link are swallowed here, so the hiding steps
                            // below always run after a click.
                            ex.getMessage();
                        }


                        // The views are only hidden; rl stays attached to the decor view.
                        imageView.setVisibility(View.GONE);//图片隐藏
                        ivCancel.setVisibility(View.GONE);//点击隐藏
                        rl.setVisibility(View.GONE);//插屏隐藏

                    }
                });
                /** ---------add (Onclick 关闭)--------*/
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override//关闭图标
                    public void onClick(View view) {
                        // Closing only hides the overlay; it sends no tracking and opens nothing.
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
        // Both runnables go to Handlers on the same main Looper, so this one runs after the views
        // above are built; imageView and ivCancel are already set when it reads them.
        mHandler.post(new Runnable() {
            @SuppressLint("ResourceType")
            @Override
            public void run() {
                Log.e("插屏展示时间：", "广告展示");
                if (cp_bmp != null) {
                    // IsShow turns true only once a bitmap is set; both the click and close paths
                    // turn it false again.
                    IsShow = true;
                    imageView.setImageBitmap(cp_bmp);//展示
                    ivCancel.setVisibility(View.VISIBLE);//"X"小盒子展示
                    // The success callback to Unity goes out only when a bitmap exists and
                    // cp_IsSuccess is set; with no bitmap nothing is shown and nothing is
                    // reported.
                    if (cp_IsSuccess) {

                        ImgCallBack.CpAdvEventIsSuccess(1, true);//插屏广告展示成功 上报给unity 回调
                    }

                }
            }
        });
    }


    /* 记录按下时的XY坐标 用于点击重定向 */
    private class TouchListenerImp implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            NumberFormat nf = new DecimalFormat("#.#");
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    // getX and getY are relative to the touched view, so DOWN_X and DOWN_Y are
                    // positions inside the ad image, not on the screen.
                    dx = (int) event.getX();
                    dy = (int) event.getY();
                    // The value is an int, so "#.#" prints no fraction: 123 formats as "123".
                    DOWN_X = nf.format(dx);
                    DOWN_Y = nf.format(dy);
                    Log.e("LZ----按下：", "onTouchEvent = DOWN_X DOWN_Y =  " + DOWN_X + " " + DOWN_Y);
                    break;
            }
            // Returning false leaves the event unconsumed, so the click listener on imageView
            // still fires; consuming it would stop the click path from ever running.
            return false;
        }
    }


}
