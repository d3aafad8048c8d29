package com.u3d.pathpursuit.unityAndroid.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.u3d.pathpursuit.lib.R;
import com.u3d.pathpursuit.unityAndroid.bean.FullBean;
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
 * Bridge that puts the full-screen ad over the current activity and reports clicks to the monitor
 * URLs.
 */
public class Unity1Android {
    //QPAD
    public static FullBean.AdDataBean.NativeMaterialBean qp_nativeMaterialBean = null;

    public static ResultData.AdDataBean.NativeMaterialBean nativeMaterialBean = null;
    ViewGroup totalViewAd;
    ImageView ivAdvertising;
    TextView mtv_second;
    LinearLayout layout_skip;
    Context mContext;

    HttpUtils httpUtils = new HttpUtils();
    Util util = new Util();
    //点击监播
    List<String> click_monitor_url_list;
    //deep link监播
    List<String> deep_link_monitor_url;
    /**
     * This is set to true on the first click on the ad and is never reset in this class.
     */
    Boolean IsClickFull = false;
//全屏广告点击逻辑
    private class TouchListenerImp implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float xd;
            float yd;
            NumberFormat nf = new DecimalFormat("#.#");
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    xd = event.getX();
                    yd = event.getY();

                    // The touch point is cut to whole pixels before formatting, so "#.#" never
                    // shows a fraction. For example, 123.7 becomes 123, which is stored as "123".
                    // DOWN_X and DOWN_Y keep the last ACTION_DOWN and are read later by the click
                    // code.
                    dx = (int) (xd);
                    dy = (int) (yd);
                    DOWN_X = nf.format(dx);
                    DOWN_Y = nf.format(dy);
                    Log.e("LZ----按下：", "onTouchEvent = DOWN_X DOWN_Y =  " + DOWN_X + " " + DOWN_Y);
                    break;
                default:
                    break;
            }
            // Returning false leaves the touch unconsumed, so the view still produces the click
            // that runs the onClick listener below. Returning true here would stop every click on
            // the ad.
            return false;
        }
    }
    //全屏广告点击逻辑
    String CLICK_STIME;
    String DOWN_X;
    String DOWN_Y;
    String getunix;
    String SLOT_X;
    String SLOT_Y;
    String Target_url;
    /**
     * Shows the full-screen ad with the given bitmap over the current activity. It wires up the
     * click and skip handlers. A click sends the click monitors, opens the deep link or landing
     * page, and then hides the ad.
     */
    public void  UpQp(final Bitmap bitmap) {
        // The activity must be non-null, because its main looper and window are used on the next
        // lines.
        final Activity curActivity = getDiActivity();
        //在主线程中添加全屏广告视图
        Handler handler=new Handler(curActivity.getMainLooper());
        handler.post(new Runnable() {
            @SuppressLint("ResourceType")
            @Override
            public void run() {
                //这里的Runnable所执行的代码就已经是主线程里执行的了
                LayoutInflater inflater = LayoutInflater.from(curActivity);
                LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                rlp.gravity = Gravity.CENTER;
                // The layout is inflated with no parent, so its size comes from rlp when it is
                // added to the decor view.
                View ll = inflater.inflate(com.u3d.pathpursuit.lib.R.layout.activity_ad, null);

                ivAdvertising = (ImageView) ll.findViewById(R.id.iv_advertising);
                layout_skip = (LinearLayout) ll.findViewById(R.id.layout_skip);
                mtv_second = (TextView) ll.findViewById(R.id.tv_second);
                //获取activity中Decor view, 用它加载一个布满全部的广告布局
                totalViewAd = (ViewGroup) curActivity.getWindow().getDecorView();
                totalViewAd.addView(ll, rlp);
                // The touch listener records the press position before the click listener runs for
                // the same gesture.
                ivAdvertising.setOnTouchListener(new TouchListenerImp());
                ivAdvertising.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        IsClickFull = true;
                        // CLICK_STIME is set on the UI thread before the worker thread starts, so
                        // the monitor URLs and the landing URL built below all get the same value.
                        CLICK_STIME = util.getUnix___CLICK_STIME__();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {


                                    String unix = util.getUnix();
                                    // Kept in a field so the deep-link monitors and landing-URL
                                    // substitutions below use this same click time.
                                    getunix = unix;

                                    // The full screen size is reported as the slot size, because
                                    // the ad fills the whole window.
                                    int S_X = Device.GetScreenWidth(curActivity);
                                    int S_Y = Device.GetScreenHeight(curActivity);

                                    SLOT_X = String.valueOf(S_X);
                                    SLOT_Y = String.valueOf(S_Y);
                                    // A null or empty list sends no click monitors. Each URL in
                                    // the list gets exactly one request from the branches below.
                                    if (click_monitor_url_list != null && click_monitor_url_list.size() > 0) {
                                        for (int c = 0; c < click_monitor_url_list.size(); c++) {
                                            String qp_click = click_monitor_url_list.get(c);
                                            if (qp_click.indexOf("CLICK_ID") != -1) {
                                                // A new 14-character ID is made for each URL, so
                                                // every monitor and the landing URL carry different
                                                // click IDs.
                                                String shengcheng = util.randomString(14);
                                                qp_click = qp_click.replace("CLICK_ID", shengcheng);
                                                Log.e("LZ---kp---CLICK_ID+unix", shengcheng);
                                            }
                                            // The click time is filled in after the click ID. The
                                            // two macros do not overlap, so the order does not
                                            // change the result.
                                            if (qp_click.indexOf("__CLICK_TIME__") != -1) {
                                                qp_click = qp_click.replace("__CLICK_TIME__", unix);
                                                Log.e("LZ---kp---CLICK_ID+unix", ":" + unix);
                                            }
                                            if (qp_click.indexOf("__CLICK_STIME__") != -1) {
                                                qp_click = qp_click.replace("__CLICK_STIME__", CLICK_STIME);
                                            }
                                            // Replacement is plain text. SLOT_Y is only replaced
                                            // when SLOT_X is present, and DOWN_Y only when DOWN_X
                                            // is present. A URL with only the Y macro sends it
                                            // unchanged.
                                            if (qp_click.indexOf("SLOT_X") != -1 && qp_click.indexOf("DOWN_X") != -1) {
                                                //组装SLOT坐标
                                                String SLOT_Xs = String.valueOf(SLOT_X);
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
                            // The deep link must pass both emptiness checks. If
                            // qp_nativeMaterialBean is null, the exception is caught below and the
                            // ad is still hidden.
                            if (!TextUtils.isEmpty(qp_nativeMaterialBean.getDeep_link()) && !Util.isEmpty(qp_nativeMaterialBean.getDeep_link())) {
                                //打开APP的意图
                                Intent intent = new Intent("android.intent.action.VIEW");
                                Uri uri = Uri.parse(qp_nativeMaterialBean.getDeep_link());
                                // This is added because the activity is started from a click
                                // handler outside the normal activity stack flow.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(uri);
                                // A null result means no installed app handles the link. In that
                                // case the flow goes to the landing page instead, and no deep-link
                                // monitors are sent.
                                ResolveInfo resolveInfo = intent.resolveActivity(curActivity.getPackageManager());
                                if (resolveInfo != null) {
                                    //发送deep link监播
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // If deep_link_monitor_url is null, the exception is
                                                // caught in this thread and nothing is sent. Opening
                                                // the app is not affected.
                                                for (int d = 0; d < deep_link_monitor_url.size(); d++) {
                                                    String deep_link_monitor = deep_link_monitor_url.get(d);
                                                    LogUtil.e("打开APP成功请求" + d + "次：" + deep_link_monitor);
                                                    if (deep_link_monitor.indexOf("CLICK_ID") != -1) {
                                                        String shengcheng = util.randomString(14);
                                                        deep_link_monitor = deep_link_monitor.replace("CLICK_ID", shengcheng);
                                                        Log.e("LZ---kp---CLICK_ID+unix", shengcheng);
                                                    }
                                                    if (deep_link_monitor.indexOf("__CLICK_TIME__") != -1) {
                                                        deep_link_monitor = deep_link_monitor.replace("__CLICK_TIME__", getunix);
                                                        Log.e("LZ---kp---CLICK_ID+unix", ":" + getunix);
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
                                    // The app is opened straight away on the UI thread. It does
                                    // not wait for the monitor requests started just above.
                                    curActivity.startActivity(intent);
                                } else {
                                    // This fallback reads the landing URL from nativeMaterialBean.
                                    // If that field is null or has no URL, nothing is opened and
                                    // the ad is just hidden.
                                    if (!TextUtils.isEmpty(nativeMaterialBean.getTarget_url()) && !Util.isEmpty(nativeMaterialBean.getTarget_url())) {
                                        Intent target_intent = new Intent(curActivity, AdOnClick.class);
                                        Bundle b = new Bundle();

                                        // This local variable shadows the Target_url field. The
                                        // field is only assigned in the target type 3 branch
                                        // below.
                                        String Target_url = nativeMaterialBean.getTarget_url();
                                        if (Target_url.indexOf("CLICK_ID") != -1) {
                                            String shengcheng = util.randomString(14);
                                            Target_url = Target_url.replace("CLICK_ID", shengcheng);
                                            Log.e("LZ---kp---CLICK_ID+unix", shengcheng);
                                        }
                                        if (Target_url.indexOf("__CLICK_TIME__") != -1) {
                                            Target_url = Target_url.replace("__CLICK_TIME__", getunix);
                                            Log.e("LZ---kp---CLICK_ID+unix", ":" + getunix);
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
                                            // The URL with all macros filled in is handed to
                                            // AdOnClick under the key "mwebUrl".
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
                                            Log.e("lz:", "Target_url:" + Target_url);
                                        }
                                        target_intent.putExtras(b);
                                        curActivity.startActivity(target_intent);
                                    }
                                }
                            } else {
                                // For target type 3, the raw landing URL is stored in the field
                                // without macro substitution before Dlaog runs.
                                if(qp_nativeMaterialBean.getTarget_type()==3){
                                    Target_url=qp_nativeMaterialBean.getTarget_url();
                                    Dlaog();
                                }else {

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
                                            Target_url = Target_url.replace("__CLICK_TIME__", getunix);
                                            Log.e("LZ---kp---CLICK_ID+unix", ":" + getunix);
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
                            // Any failure while opening the app or the landing page ends up here,
                            // so the views below are always hidden after a click.
                            e.getMessage();
                        }
                        // The ad is hidden whether or not anything was opened. The layout stays
                        // attached to the decor view.
                        ivAdvertising.setVisibility(View.GONE);
                        mtv_second.setVisibility(View.GONE);
                        layout_skip.setVisibility(View.GONE);

                    }
                });


                // Skip only hides the ad views. It sends no monitors and opens nothing.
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
        // This second post goes to the same main looper as the first, so it runs after the layout
        // has been inflated and ivAdvertising, mtv_second and layout_skip are assigned. Posting it
        // elsewhere, or before the first post, would leave those fields null.
        Handler handler1=new Handler(curActivity.getMainLooper());
        handler1.post(new Runnable() {
            @SuppressLint("ResourceType")
            @Override
            public void run() {
                //这里的Runnable所执行的代码就已经是主线程里执行的了
                Log.e("全屏展示时间：", "广告展示");
                // With a null bitmap, no image is set and no countdown starts.
                if(bitmap!=null){
                    ivAdvertising.setImageBitmap(bitmap);
                    ivAdvertising.setVisibility(View.VISIBLE);
                    mtv_second.setVisibility(View.VISIBLE);
                    layout_skip.setVisibility(View.VISIBLE);
                    new Thread(new MyCountDownTimer()).start();
                }
            }
        });
    }
}
