/*
 * Shows one ad page in a WebView and reports its tracking URLs. init reads "html_flag" and "json"
 * from the launching intent, sets up the WebView, and has VideoEndClose_Data parse the JSON into
 * fields before posting message 1 to mUiHandler. The handler picks the content: html_flag 1 loads
 * lp_html, 3 fires the end-html impression monitors on a worker thread and then loads end_html,
 * and any other value loads video_target_url. TouchListenerImp records each ACTION_DOWN position,
 * and ClickXY substitutes it into the click monitors on the first followed link. onDestroy sends
 * the close monitors that match html_flag.
 */
package com.u3d.pathpursuit.unityAndroid.Views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.u3d.pathpursuit.lib.R;
import com.u3d.pathpursuit.unityAndroid.bean.ResultVedioDataBean;
import com.u3d.pathpursuit.unityAndroid.utils.Device;
import com.u3d.pathpursuit.unityAndroid.utils.HttpUtils;
import com.u3d.pathpursuit.unityAndroid.utils.Util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoWebView extends Activity implements View.OnClickListener {

    WebView mvideo_Wv;
    TextView mvideo_Txt_Close;

    String html = "<p><font color='red'>hello baidu!</font></p>";
    Context mContext;
    /**
     * Counts links that shouldOverrideUrlLoading hands off or loads; only the step from 0 to 1
     * triggers ClickXY, so click monitors go out once per activity instance.
     */
    int count = 0;
    HttpUtils httpUtils = new HttpUtils();
    Util util = new Util();

    /**
     * Set only by ClickXY from util.getUnix(), and stays null until then; the end-html impression
     * reporter also reads it.
     */
    String CLICK_TIME;

    /**
     * VideoEndClose_Data overwrites these beans on every ad_data entry, so after parsing they hold
     * the last entry's values.
     */
    ResultVedioDataBean.AdDataBean.VideoMaterialBean videoMaterialBean;
    ResultVedioDataBean.AdDataBean.VideoMaterialBean.VideoTracerMonitorsBean videoTracerMonitorsBean;
    ResultVedioDataBean.AdDataBean.VideoMaterialBean.EndExtBean endExtBean;

    /**
     * Each list is replaced with a new ArrayList for every ad_data entry, so only the last entry's
     * monitors remain; a list stays null if parsing stops before reaching it.
     */
    List<String> lp_html_close_monitors_list;
    List<String> video_click_monitors_list;
    List<String> end_html_close_monitors_list;
    List<String> end_html_imp_monitors_list;

    /**
     * Selects the content in mUiHandler (1, 3 or anything else) and which close monitors onDestroy
     * sends; a missing extra reads as 0 and takes the video_target_url path.
     */
    int html_flag;

    /**
     * dx and dy hold the last ACTION_DOWN position truncated to int, e.g. 120.7 becomes 120.
     */
    private int dx;
    private int ux;
    private int dy = 0;
    private int uy = 0;

    /**
     * Text forms of dx and dy; null until the first touch, so String.valueOf puts the text "null"
     * into any URL that needs them before then.
     */
    String DOWN_X;
    String DOWN_Y;
    /**
     * Filled by ClickXY from Device.GetScreenWidth and Device.GetScreenHeight, so they stay null
     * until the first click.
     */
    String SLOT_X;
    String SLOT_Y;

    String CLICK_STIME;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videowebview);
        mContext = this;
        // init must follow setContentView, because it looks up video_Wv and video_Txt_Close in
        // that layout.
        init();
    }

    public void init() {

        Intent intent = getIntent();
        Bundle b = intent.getExtras();

        html_flag = b.getInt("html_flag");
        String data = b.getString("json");

        mvideo_Wv = findViewById(R.id.video_Wv);
        mvideo_Txt_Close = findViewById(R.id.video_Txt_Close);


        mvideo_Txt_Close.setOnClickListener(this);
        mvideo_Wv.setOnClickListener(this);


        WebSettings webSetting = mvideo_Wv.getSettings();
        mvideo_Wv.getSettings().setJavaScriptEnabled(true);
        //支持缩放
        webSetting.setSupportZoom(true);

        mvideo_Wv.getSettings().setBuiltInZoomControls(true);
        mvideo_Wv.getSettings().setUseWideViewPort(true);
        mvideo_Wv.getSettings().setLayoutAlgorithm
                (WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mvideo_Wv.getSettings().setLoadWithOverviewMode(true);
        // The listener only records coordinates and returns false, so the WebView still receives
        // every touch for scrolling and link taps.
        mvideo_Wv.setOnTouchListener(new TouchListenerImp());

        //解析json并请求展示end_html
        VideoEndClose_Data(data);

        // Setting the client after VideoEndClose_Data is still early enough: sendMsg only queues
        // message 1, and it is handled after onCreate returns, before any content loads.
        mvideo_Wv.setWebViewClient(new WebViewClient() {
            // Always returns true, so the WebView never follows a link itself; http and https
            // links are loaded into the same view by hand, and the four listed schemes go to an
            // outside app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // These schemes are handed to another app through ACTION_VIEW; on a device with no
                // app for them nothing opens. startsWith("http") already matches https URLs as well.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")
                        || url.startsWith("sms:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                } else {

                    // Any other scheme is dropped here, before count is touched, so it never
                    // counts as a click.
                    return true;
                }

                // 只在第一次点击时上报点击监播
                count++;
                if (count == 1) {
                    ClickXY();
                } else if (count > 1) {
                }


                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书无效时不加载页面

            }
        });


    }

    //界面三个区域点击监播上报
    public void ClickXY() {
        // Builds and posts every click monitor on a new thread. Each URL gets CLICK_ID,
        // __CLICK_TIME__ and __CLICK_STIME__ replaced first, then the SLOT and DOWN pairs.
        // Example: "u?x=DOWN_X&y=DOWN_Y" after a touch at (120.7, 45.2) becomes "u?x=120&y=45". If
        // the list was never set, the NullPointerException lands in the catch below and nothing is
        // sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //所有点击监播到一起上报
                    String unix = util.getUnix();
                    // Kept in fields so a later end-html impression report can reuse this click's
                    // times.
                    CLICK_TIME = unix;
                    CLICK_STIME = util.getUnixSeconds();


                    int S_X = Device.GetScreenWidth(mContext);
                    int S_Y = Device.GetScreenHeight(mContext);

                    SLOT_X = String.valueOf(S_X);
                    SLOT_Y = String.valueOf(S_Y);


                    for (int c = 0; c < video_click_monitors_list.size(); c++) {
                        String click = video_click_monitors_list.get(c);

                        //CLICK_ID替换随机字符串
                        if (click.indexOf("CLICK_ID") != -1) {
                            String shengcheng = util.randomString(14);
                            click = click.replace("CLICK_ID", shengcheng);
                        }
                        //__CLICK_TIME__ 替换时间戳
                        if (click.indexOf("__CLICK_TIME__") != -1) {
                            click = click.replace("__CLICK_TIME__", unix);
                        }
                        // __CLICK_STIME__ 替换时间戳
                        if (click.indexOf("__CLICK_STIME__") != -1) {
                            click = click.replace("__CLICK_STIME__", CLICK_STIME);
                        }


                        //   同时存在SLOT_X和DOWN_X的拦截
                        if (click.indexOf("SLOT_X") != -1 && click.indexOf("DOWN_X") != -1) {


                            String SLOT_Xs = String.valueOf(SLOT_X);
                            String SLOT_Ys = String.valueOf(SLOT_Y);

                            String DOWN_Xs = String.valueOf(DOWN_X);
                            String DOWN_Ys = String.valueOf(DOWN_Y);

                            // SLOT_X is replaced before SLOT_Y. The two names share no overlapping
                            // text, so the order does not change the result.
                            String replaceStr_SLOT_X = click.replace("SLOT_X", SLOT_Xs);
                            String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);

                            Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);
                            String replaceStr_DOWN_X = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs);
                            String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);

                            HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                            Log.e("lz:", "点击图片页请求" + c + "次：" + replaceStr_DOWN_Y);


                            //只存在SLOT_X的拦截
                        } else if (click.indexOf("SLOT_X") != -1) {


                            String SLOT_Xs = String.valueOf(SLOT_X);
                            String SLOT_Ys = String.valueOf(SLOT_Y);

                            String replaceStr_SLOT_X = click.replace("SLOT_X", SLOT_Xs);
                            String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);


                            HttpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(mContext));

                            //只存在DOWN_X的拦截
                        } else if (click.indexOf("DOWN_X") != -1) {


                            String DOWN_Xs = String.valueOf(DOWN_X);
                            String DOWN_Ys = String.valueOf(DOWN_Y);

                            String replaceStr_DOWN_X = click.replace("DOWN_X", DOWN_Xs);
                            String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                            HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                            Log.e("lz:", "点击HTML页广告坐标请求" + c + "次：" + replaceStr_DOWN_Y);


                        } else {
                            HttpUtils.PostUrl(click, httpUtils.UA(mContext));
                            Log.e("lz:", "点击HTML页广告坐标请求" + c + "次：" + click);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();


        // Closing finishes the activity, which leads to onDestroy and its close monitors; taps on
        // the WebView itself do nothing here.
        if (viewId == R.id.video_Txt_Close) {
            finish();

        } else if (viewId == R.id.video_Wv) {
        }


    }


    //解析Data
    public void VideoEndClose_Data(String msg) {
        // Expects an object with an "ad_data" array whose entries hold "video_material", with keys
        // lp_html, video_target_url, lp_html_close_monitors, video_click_monitors and end_ext.
        // end_ext in turn holds end_html, end_html_close_monitors and end_html_imp_monitors. A
        // missing required key throws JSONException, which ends the loop early, but sendMsg(1)
        // still runs.
        JSONObject jsonObject1 = null;
        try {
            jsonObject1 = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONArray ad_data = jsonObject1.optJSONArray("ad_data");

            for (int i = 0; i < ad_data.length(); i++) {

                JSONObject jsonObject2 = ad_data.optJSONObject(i);

                // Reading video_material with getString and parsing it again accepts it either as
                // a nested object or as JSON text.
                JSONObject jsonObject3 = new JSONObject(jsonObject2.getString("video_material"));

                videoMaterialBean = new ResultVedioDataBean.AdDataBean.VideoMaterialBean();

                videoMaterialBean.setLp_html(jsonObject3.getString("lp_html"));
                videoMaterialBean.setVideo_target_url(jsonObject3.getString("video_target_url"));


                //解析lp_html_close_Monitors
                JSONArray l_h_c_m = jsonObject3.getJSONArray("lp_html_close_monitors");
                lp_html_close_monitors_list = new ArrayList<>();
                for (int lhcm = 0; lhcm < l_h_c_m.length(); lhcm++) {
                    lp_html_close_monitors_list.add(l_h_c_m.getString(lhcm));
                }


                //解析video_click_monitors
                JSONArray v_c_m = jsonObject3.getJSONArray("video_click_monitors");
                video_click_monitors_list = new ArrayList<>();
                for (int vcm = 0; vcm < v_c_m.length(); vcm++) {
                    video_click_monitors_list.add(v_c_m.getString(vcm));
                }


                videoTracerMonitorsBean = new ResultVedioDataBean.AdDataBean.VideoMaterialBean.VideoTracerMonitorsBean();


                endExtBean = new ResultVedioDataBean.AdDataBean.VideoMaterialBean.EndExtBean();

                // end_ext goes through the same getString-then-parse step, so it too may be an
                // object or JSON text.
                JSONObject jsonObject4 = new JSONObject(jsonObject3.getString("end_ext"));

                /**
                 *  解析end_html
                 */
                endExtBean.setEnd_html(jsonObject4.getString("end_html"));

                JSONArray e_h_c_m = jsonObject4.getJSONArray("end_html_close_monitors");
                end_html_close_monitors_list = new ArrayList<>();
                for (int nhcm = 0; nhcm < e_h_c_m.length(); nhcm++) {
                    end_html_close_monitors_list.add(e_h_c_m.getString(nhcm));
                }

                /**
                 *  解析end_html_imp_monitors
                 */
                JSONArray e_h_i_m = jsonObject4.getJSONArray("end_html_imp_monitors");
                end_html_imp_monitors_list = new ArrayList<>();
                for (int nhim = 0; nhim < e_h_i_m.length(); nhim++) {
                    end_html_imp_monitors_list.add(e_h_i_m.getString(nhim));
                }




            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Display is handed to mUiHandler instead of loading here, so it runs after init has
        // installed the WebViewClient.
        sendMsg(1);
    }

    /**
     * A Handler built with no Looper binds to the constructing thread's looper, here the main
     * thread, so handleMessage can touch the WebView.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        @RequiresApi(api = 21)
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (html_flag == 1) {
                        mvideo_Wv.loadDataWithBaseURL(null, videoMaterialBean.getLp_html(), "text/html", "utf-8", null);
                        Log.e("lz:", "lp_html:" + html_flag);
                    } else if (html_flag == 3) {

                        // Impressions fire each time message 1 arrives with flag 3, before
                        // end_html starts loading. They use the same placeholder steps as ClickXY,
                        // but they read the shared click fields instead of fresh values.
                        if (end_html_imp_monitors_list != null && end_html_imp_monitors_list.size() > 0) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        for (int ehiml = 0; ehiml < end_html_imp_monitors_list.size(); ehiml++) {

                                            String end_html_imp_monitors = end_html_imp_monitors_list.get(ehiml);


                                            //CLICK_ID替换随机字符串
                                            if (end_html_imp_monitors.indexOf("CLICK_ID") != -1) {
                                                String shengcheng = util.randomString(14);
                                                end_html_imp_monitors = end_html_imp_monitors.replace("CLICK_ID", shengcheng);
                                            }
                                            //__CLICK_TIME__ 替换时间戳
                                            if (end_html_imp_monitors.indexOf("__CLICK_TIME__") != -1) {
                                                // CLICK_TIME and CLICK_STIME come from ClickXY, so they
                                                // hold the first click's times, or the text "null" if
                                                // no click has happened yet, like DOWN_X below.
                                                end_html_imp_monitors = end_html_imp_monitors.replace("__CLICK_TIME__", String.valueOf(CLICK_TIME));
                                            }

                                            // __CLICK_STIME__ 替换时间戳
                                            if (end_html_imp_monitors.indexOf("__CLICK_STIME__") != -1) {
                                                end_html_imp_monitors = end_html_imp_monitors.replace("__CLICK_STIME__", String.valueOf(CLICK_STIME));
                                            }

                                            // Same X-keyed branching as in ClickXY, so a lone
                                            // SLOT_Y or DOWN_Y stays unreplaced.
                                            if (end_html_imp_monitors.indexOf("SLOT_X") != -1 && end_html_imp_monitors.indexOf("DOWN_X") != -1) {
                                                String SLOT_Xs = String.valueOf(SLOT_X);
                                                String SLOT_Ys = String.valueOf(SLOT_Y);

                                                String DOWN_Xs = String.valueOf(DOWN_X);
                                                String DOWN_Ys = String.valueOf(DOWN_Y);

                                                String replaceStr_SLOT_X = end_html_imp_monitors.replace("SLOT_X", SLOT_Xs);
                                                String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);
                                                Log.e("LZ","DOWN_X="+DOWN_X+"DOWN_Y="+DOWN_Y);
                                                String replaceStr_DOWN_X = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs);
                                                String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                                HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                                Log.e("lz:", "展示end_html请求" + ehiml + "次：" + replaceStr_DOWN_Y);

                                            } else if(end_html_imp_monitors.indexOf("SLOT_X") != -1){
                                                String SLOT_Xs = String.valueOf(SLOT_X);
                                                String SLOT_Ys = String.valueOf(SLOT_Y);


                                                String replaceStr_SLOT_X = end_html_imp_monitors.replace("SLOT_X", SLOT_Xs);
                                                String replaceStr_SLOT_Y = replaceStr_SLOT_X.replace("SLOT_Y", SLOT_Ys);

                                                HttpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(mContext));

                                            }else if(end_html_imp_monitors.indexOf("DOWN_X") != -1){
                                                String DOWN_Xs = String.valueOf(DOWN_X);
                                                String DOWN_Ys = String.valueOf(DOWN_Y);
                                                String replaceStr_DOWN_X = end_html_imp_monitors.replace("DOWN_X", DOWN_Xs);
                                                String replaceStr_DOWN_Y = replaceStr_DOWN_X.replace("DOWN_Y", DOWN_Ys);
                                                HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                                Log.e("lz:", "展示end_html请求" + ehiml + "次：" + replaceStr_DOWN_Y);
                                            }else{
                                                // Only this path logs html_flag; the others log the
                                                // final URL.
                                                HttpUtils.PostUrl(end_html_imp_monitors, httpUtils.UA(mContext));
                                                Log.e("lz:", html_flag + "展示end_html请求:" + ehiml);
                                            }



                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }

                        // end_html is loaded as inline data with a null base URL, and the
                        // impression thread above runs alongside it.
                        mvideo_Wv.loadDataWithBaseURL(null, endExtBean.getEnd_html(), "text/html", "utf-8", null);
                    } else {

                        // Reached for every html_flag other than 1 or 3, including 0 when the
                        // intent carried no flag.
                        mvideo_Wv.loadUrl(videoMaterialBean.getVideo_target_url());
                        Log.e("lz:", "getVideo_target_url:" + "展示");
                    }


                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Every call queues a message instead of handling it at once; here the only caller passes 1.
     */
    private void sendMsg(int what) {
        Message msg = new Message();
        msg.what = what;
        mUiHandler.sendMessage(msg);
    }

    // 监听坐标位置
    private class TouchListenerImp implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Because dx and dy are ints, "#.#" prints them with no decimal part and no grouping,
            // e.g. 1234 becomes "1234".
            NumberFormat nf = new DecimalFormat("#.#");//控制小数位数

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Only ACTION_DOWN is recorded, so a later move or lift never changes DOWN_X
                    // or DOWN_Y; each new press replaces them.
                    dx = (int) event.getX();
                    dy = (int) event.getY();

                    //防止出现科学计数法
                    DOWN_X = nf.format(dx);
                    DOWN_Y = nf.format(dy);

                    Log.e("LZ----按下：", "onTouchEvent = " + "DOWN_X DOWN_Y =  " + DOWN_X + " " + DOWN_Y);


                    break;
                default:
                    // Returning false for every action leaves the event to the WebView.
                    return false;
            }
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Close monitors are posted on worker threads after super.onDestroy, so they run while the
        // activity is being torn down; flags other than 1 and 3 send nothing.
        super.onDestroy();

        if (html_flag == 1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If lp_html_close_monitors_list was never set, this throws
                        // NullPointerException, which the catch below takes, so nothing is sent.
                        Log.e("lz:", "lp_html:" + lp_html_close_monitors_list.size());
                        for (int lp = 0; lp < lp_html_close_monitors_list.size(); lp++) {

                            Log.e("lz:", "lp_html关闭请求:" + lp);
                            HttpUtils.PostUrl(lp_html_close_monitors_list.get(lp), httpUtils.UA(mContext));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else if (html_flag == 3) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {


                        // End-html close monitors are posted exactly as parsed, with no
                        // placeholder replacement, unlike the impression and click monitors.
                        for (int end = 0; end < end_html_close_monitors_list.size(); end++) {
                            Log.e("LZ----end关闭请求 :", "" + end);
                            HttpUtils.PostUrl(end_html_close_monitors_list.get(end), httpUtils.UA(mContext));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }


    }
}
