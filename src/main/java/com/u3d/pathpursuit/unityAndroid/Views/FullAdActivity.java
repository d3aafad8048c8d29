/*
 * Shows a full-screen image ad built from a JSON string passed in the launching intent, then
 * closes itself after a countdown or when the user taps. onCreate posts message 1 to the
 * main-thread handler, which parses the JSON into ResultData beans and monitor URL lists, logs the
 * impression URLs on a background thread and starts a thread that downloads the image. A
 * successful download posts message 2, which shows the bitmap and starts a countdown thread that
 * updates the label once per second through handler.post and finishes the activity when it runs
 * out. Tapping the image opens the deep link when some installed app can handle it, otherwise the
 * target URL in AdOnClick; tapping skip only closes the ad.
 */
package com.u3d.pathpursuit.unityAndroid.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.u3d.pathpursuit.lib.R;
import com.u3d.pathpursuit.unityAndroid.bean.ResultData;
import com.u3d.pathpursuit.unityAndroid.utils.AdOnClick;
import com.u3d.pathpursuit.unityAndroid.utils.GetImgUtil;
import com.u3d.pathpursuit.unityAndroid.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏广告
 */
public class FullAdActivity extends Activity implements View.OnClickListener {

    /**
     * Written by the download thread before it posts message 2, and read in the handler's case 2,
     * so the bitmap is set before it is shown.
     */
    private Bitmap bmp;
    ImageView ivAdvertising;
    LinearLayout layout_skip;
    TextView mtv_second;
    String getImage_url;
    ResultData.AdDataBean adDataBean;
    /**
     * Static, so one value is shared by every instance: case 1 sets it from the parsed JSON and
     * onClick reads its deep link and target URL.
     */
    public static ResultData.AdDataBean.NativeMaterialBean nativeMaterialBean;
    public ResultData.AdDataBean.NativeMaterialBean.DpOtherMonitorsBean dpOtherMonitorsBean;
    List<ResultData.AdDataBean.NativeMaterialBean.DpOtherMonitorsBean> dpOtherMonitorsBeanList;
    /**
     * These lists are replaced with new instances for each ad entry parsed in case 1 and cleared
     * on either tap before the activity finishes.
     */
    List<String> deep_link_monitor_url = new ArrayList<>(), imp_monitor = new ArrayList<>();
    List<String> click_monitor_url_list = new ArrayList<>();
    /**
     * Seconds left on the countdown: the loop shows 6, 5, … 0 and exits once T becomes -1, so the
     * ad stays about seven seconds.
     */
    public int T = 6;
    Context mContext;
    List<String> fail_url_list = new ArrayList<>();
    ResultData resultData;
    String json_msg;

    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ad);
        mContext = this;
        Intent intent = getIntent();
        // The launcher must put a "msg" string extra holding the ad JSON; getExtras() returns null
        // when the intent carries no extras at all.
        json_msg = intent.getExtras().getString("msg");
        ivAdvertising = this.findViewById(R.id.iv_advertising);
        layout_skip = this.findViewById(R.id.layout_skip);
        mtv_second = this.findViewById(R.id.tv_second);
        ivAdvertising.setOnClickListener(this);
        layout_skip.setOnClickListener(this);
        // Parsing is posted to the handler instead of run inline, so it happens on the main thread
        // after onCreate returns and the views are bound.
        sendMsg(1);
    }

    @SuppressLint("SetTextI18n")
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_advertising) {
                // Each click monitor URL is logged on its own thread; finalC copies the loop index
                // because the anonymous Runnable can only capture effectively final locals.
                for (int c = 0; c < click_monitor_url_list.size(); c++) {
                    final int finalC = c;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.e("lz:", "点击广告请求" + finalC + "次：" + click_monitor_url_list.get(finalC));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
                // A null or empty deep link sends the user to AdOnClick with the target URL in the
                // "mwebUrl" extra.
                if (TextUtils.isEmpty(nativeMaterialBean.getDeep_link())) { //没有deep link，用网页打开目标链接
                    Intent intent = new Intent(mContext, AdOnClick.class);
                    Bundle b = new Bundle();
                    b.putString("mwebUrl", nativeMaterialBean.getTarget_url());
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                } else {  //通过deep link打开应用
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(nativeMaterialBean.getDeep_link());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(uri);
                    // resolveActivity returns null when no installed app handles the deep-link
                    // URI; the deep-link monitor URLs are logged only when an app can open it.
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    for (int d = 0; d < deep_link_monitor_url.size(); d++) {
                                        LogUtil.e("打开APP成功请求" + d + "次：" + deep_link_monitor_url.get(d));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                        mContext.startActivity(intent);
                    } else {
                        // Fallback when no app handles the deep link: open the target URL in
                        // AdOnClick if there is one, otherwise nothing is opened and the ad still
                        // closes.
                        if (!TextUtils.isEmpty(nativeMaterialBean.getTarget_url())) {
                            Intent target_intent = new Intent(mContext, AdOnClick.class);
                            Bundle b = new Bundle();
                            b.putString("mwebUrl", nativeMaterialBean.getTarget_url());
                            target_intent.putExtras(b);
                            mContext.startActivity(target_intent);
                            Log.e("fail_ur链接", ":" + fail_url_list.size());
                        }
                    }
                }
                // Both tap paths empty the three monitor lists before finishing.
                click_monitor_url_list.clear();
                deep_link_monitor_url.clear();
                imp_monitor.clear();
                finish();

        } else if (id == R.id.layout_skip) {
                click_monitor_url_list.clear();
                deep_link_monitor_url.clear();
                imp_monitor.clear();
                finish();

        }

    }

    /**
     * Runs on its own thread, started from case 2; it blocks in sleep between ticks, so it must
     * never run on the main thread.
     */
    public class MyCountDownTimer implements Runnable {

        @Override
        public void run() {

            while (T >= 0) {
                //通过handler.post()把界面更新放到主线程执行
                handler.post(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        // The label is not clickable while the countdown is running.
                        mtv_second.setClickable(false);
                        // The runnable reads T when it executes on the main thread, not when it
                        // was posted, so the label shows the value at that moment.
                        mtv_second.setText(T + "关闭");
                    }

                });

                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                T--;
            }
            // After the last tick the label becomes clickable again and the activity closes
            // without any tap.
            handler.post(new Runnable() {
                @SuppressLint("SetTextI18n")
                @Override
                public void run() {

                    mtv_second.setClickable(true);

                }

            });
            finish();

        }
    }

    /**
     * Shares its name with the getImage_url field; it starts getPicByUrl on a new thread so the
     * network fetch stays off the main thread.
     */
    public void getImage_url() {
        new Thread(getPicByUrl).start();
    }

    Runnable getPicByUrl = new Runnable() {

        @Override
        public void run() {
            try {
                // Uses the URL that case 1 stored in getImage_url; on success message 2 shows the
                // bitmap, and any exception posts message 8 instead.
                bmp = GetImgUtil.getImage(getImage_url);
                sendMsg(2);
            } catch (Exception e) {
                Log.i("ggggg", String.valueOf(e.getMessage()));
                sendMsg(8);
            }

        }

    };
    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main thread's looper and every case below may touch views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 parses the ad JSON; message 2 shows the downloaded image and starts the
            // countdown.
            switch (msg.what){
                case 1:
                    JSONObject jsonObject1 = null;
                    try {
                        // JSON that cannot be parsed closes the ad at once.
                        jsonObject1 = new JSONObject(json_msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                        break;
                    }
                    try {
                        resultData = new ResultData();
                        // The get* calls throw JSONException when a key is missing or has the
                        // wrong type, which reaches the outer catch and finishes the activity, so
                        // every key read here is required.
                        resultData.setSuccess(jsonObject1.getBoolean("success"));
                        resultData.setErr_code(jsonObject1.getInt("err_code"));
                        resultData.setSeid(jsonObject1.getString("seid"));
                        resultData.setTime_cost(jsonObject1.getInt("time_cost"));
                        JSONArray ad_data = jsonObject1.getJSONArray("ad_data");
                        // Reset before the loop so an empty ad_data leaves it null, which the
                        // block at the end turns into finish().
                        nativeMaterialBean = null;
                        // Each entry overwrites the bean and all monitor lists, so only the last
                        // entry counts: with two entries, the image and every URL come from the
                        // second.
                        for (int i = 0; i < ad_data.length(); i++) {
                            JSONObject jsonObject2 = ad_data.optJSONObject(i);
                            adDataBean = new ResultData.AdDataBean();
                            adDataBean.setAdslot(jsonObject2.getString("adslot"));
                            adDataBean.setMaterial_type(jsonObject2.getInt("material_type"));
                            adDataBean.setAd_src(jsonObject2.getInt("ad_src"));
                            adDataBean.setDownload_action_type(jsonObject2.getInt("download_action_type"));
                            adDataBean.setHtml_snippet(jsonObject2.getString("html_snippet"));
                            // native_material is read as a string and parsed again, so it may be
                            // stored either as a nested object or as a JSON-encoded string.
                            JSONObject jsonObject3 = new JSONObject(jsonObject2.getString("native_material"));
                            nativeMaterialBean = new ResultData.AdDataBean.NativeMaterialBean();
                            nativeMaterialBean.setId(jsonObject3.getString("id"));
                            nativeMaterialBean.setTarget_type(jsonObject3.getInt("target_type"));
                            nativeMaterialBean.setAction_type(jsonObject3.getInt("action_type"));
                            nativeMaterialBean.setMaterial_type(jsonObject3.getInt("material_type"));
                            nativeMaterialBean.setAd_logo(jsonObject3.getString("ad_logo"));
                            nativeMaterialBean.setAd_logo_text(jsonObject3.getString("ad_logo_text"));
                            nativeMaterialBean.setTitle(jsonObject3.getString("title"));
                            nativeMaterialBean.setDescription(jsonObject3.getString("description"));
                            nativeMaterialBean.setImage_url(jsonObject3.getString("image_url"));
                            Log.e("img1", nativeMaterialBean.getImage_url());
                            nativeMaterialBean.setPkg(jsonObject3.getString("pkg"));
                            nativeMaterialBean.setLogo_url(jsonObject3.getString("logo_url"));
                            nativeMaterialBean.setTarget_url(jsonObject3.getString("target_url"));
                            nativeMaterialBean.setDeep_link(jsonObject3.getString("deep_link"));
                            // A fresh list for each entry, which drops any URLs collected from an
                            // earlier entry.
                            deep_link_monitor_url = new ArrayList<>();
                            JSONArray st = jsonObject3.getJSONArray("deep_link_monitor_url");
                            for (int i2 = 0; i2 < st.length(); i2++) {
                                deep_link_monitor_url.add(st.getString(i2));
                            }
                            dpOtherMonitorsBean = new ResultData.AdDataBean.NativeMaterialBean.DpOtherMonitorsBean();
                            dpOtherMonitorsBeanList = new ArrayList<>();
                            click_monitor_url_list = new ArrayList<>();
                            JSONArray click_monitor = jsonObject3.getJSONArray("click_monitor_url");
                            for (int c = 0; c < click_monitor.length(); c++) {
                                String click_url = click_monitor.getString(c);
                                click_monitor_url_list.add(click_url);
                            }
                            imp_monitor = new ArrayList<String>();
                            JSONArray monitor = jsonObject3.getJSONArray("imp_monitor_url");
                            for (int a = 0; a < monitor.length(); a++) {
                                imp_monitor.add(monitor.getString(a));
                            }
                        }
                        // Impression URLs are logged once, on a background thread, as soon as
                        // parsing succeeds and before the image is fetched.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    for (int c = 0; c < imp_monitor.size(); c++) {
                                        String imp_url = imp_monitor.get(c);
                                        Log.e("lz:", "展示广告请求" + c + "次：" + imp_url);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        Log.e("ceshi：", resultData.getSeid());
                        Log.e("fail_url", ":" + fail_url_list.size());
                        // A failure while starting the image fetch (no ad entry was parsed)
                        // closes the ad.
                        try {
                            Log.e("deep_link_monitor_url：", String.valueOf(deep_link_monitor_url.size()));
                            Log.e("imp_monitor", String.valueOf(imp_monitor.size()));
                            // The image URL comes from the last parsed entry and is handed to the
                            // download thread through the getImage_url field.
                            getImage_url = nativeMaterialBean.getImage_url();
                            getImage_url();
                        } catch (Exception e) {
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finish();
                    }
                    break;
                case 2:
                    Log.e("imp_monitor", String.valueOf(imp_monitor.size()));
                    // The bitmap is set before the views are made visible, and the countdown
                    // starts at the same moment, so the ad is on screen for the whole countdown.
                    ivAdvertising.setImageBitmap(bmp);
                    // 这里是倒数执行的方法
                    new Thread(new MyCountDownTimer()).start();
                    ivAdvertising.setVisibility(View.VISIBLE);
                    mtv_second.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    /**
     * A fresh Message with only what set; the handler reads nothing else from it.
     */
    private void sendMsg(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

}
