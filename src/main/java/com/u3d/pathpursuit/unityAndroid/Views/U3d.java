/*
 * Shows a fullscreen splash ad. onCreate calls Http, which first builds a full-size image with a
 * button laid over it, then posts the ad request on a worker thread and forwards the response body
 * to the handler as message 1. The handler is created on the main thread with the activity; it
 * parses the JSON into ResultData beans and starts a second worker that downloads the last ad's
 * image into bmp. That worker sends message 2, which puts the bitmap on the image and starts
 * MyCountDownTimer. The timer updates the button through the handler once a second and then
 * finishes the activity, while the back key is swallowed the whole time.
 */
package com.u3d.pathpursuit.unityAndroid.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.u3d.pathpursuit.lib.R;
import com.u3d.pathpursuit.unityAndroid.AdListener.OnListener;
import com.u3d.pathpursuit.unityAndroid.bean.ResultData;
import com.u3d.pathpursuit.unityAndroid.config.Api;
import com.u3d.pathpursuit.unityAndroid.utils.GetImgUtil;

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

public class U3d extends Activity {

    /**
     * Seconds left on the countdown; MyCountDownTimer decrements it on a worker thread while
     * posted runnables read it on the main thread, and it is never reset.
     */
    public int  T = 6;
    Button time_btn;
    public ImageView imageView;
    /**
     * Written by the download worker before it sends message 2, so by the time the handler runs
     * case 2 the bitmap is already stored here.
     */
    private Bitmap bmp;
    FrameLayout frameLayout;
    LinearLayout ll;
    RelativeLayout rl;
    protected static String UA = "";
    private OnListener listener;
    ResultData resultData;
    ResultData.AdDataBean adDataBean;
    String u3ddata;
    /**
     * Static, so it holds the material of the last ad parsed by any instance of this class;
     * UnityCpAndroid keeps its own separate static of the same type.
     */
    public static ResultData.AdDataBean.NativeMaterialBean nativeMaterialBean;
    int ad_type;
    /**
     * URL handed from the handler to the getPicByUrl worker; it has to be set before
     * getImage_url() starts that thread, as the handler does just before the call.
     */
    String getImage_url;
    List<String> deep_link_monitor_url;
    List<String> imp_monitor;
    private Context mContext = null;


    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // This layout is visible only until Http calls buildLayout, which replaces the content
        // view with a frame layout built in code.
        setContentView(R.layout.activity_ad);
        mContext = U3d.this;
        String adid = "YOUR_U3D_AD_SLOT_ID";
        // Runs on the main thread, so buildLayout inside it completes before any handler message
        // can touch imageView or time_btn.
        Http(adid);
    }


    @SuppressLint("ResourceType")
    public void QP_init() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
    }

    /**
     * The image view is added to the frame first and the button's linear layout second, so the
     * button is drawn on top of the image; its placeholder text is overwritten by the countdown
     * once the image loads.
     */
    @SuppressLint("ResourceType")
    public void buildLayout() {
        frameLayout = new FrameLayout(this);
        setContentView(frameLayout);
        LinearLayout rl = new LinearLayout(this);
        RelativeLayout.LayoutParams lpParent = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.setId(11);

        time_btn = new Button(this);
        RelativeLayout.LayoutParams lpRl = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        time_btn.setGravity(RelativeLayout.CENTER_HORIZONTAL);
        time_btn.setText("ccc");

        imageView = new ImageView(this);
        RelativeLayout.LayoutParams lpshow = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl.addView(time_btn, lpRl);
        rl.setGravity(Gravity.NO_GRAVITY);
        frameLayout.addView(imageView, lpshow);
        frameLayout.addView(rl, lpParent);
        time_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(U3d.this, "time_btn", Toast.LENGTH_SHORT).show();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(U3d.this, "imageView", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Shares its name with the URL field; the new thread reads that field, so the field must hold
     * the image URL before this is called.
     */
    public void getImage_url() {
        new Thread(getPicByUrl).start();
    }

    /**
     * Any exception during the download sends message 8, which has no case in the handler, so
     * after a failure no image appears and no countdown starts.
     */
    Runnable getPicByUrl = new Runnable() {

        @Override
        public void run() {
            try {
                bmp = GetImgUtil.getImage(getImage_url);
                sendMsg(2);
            } catch (Exception e) {
                Log.i("ggggg", String.valueOf(e.getMessage()));
                sendMsg(8);
            }
        }
    };

    /**
     * Sets only what and attaches no data, which is why case 2 reads its bitmap from the bmp field
     * instead of from the message.
     */
    private void sendMsg(int i) {
        Message msg = new Message();
        msg.what = i;
        handler.sendMessage(msg);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread during activity construction, so its cases may touch views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject json = null;
            switch (msg.what) {
                case 1:
                    // The top-level keys below are read with getX, so a missing or mistyped key
                    // throws JSONException; the outer catch then skips everything after it, and no
                    // image is loaded.
                    String data = msg.getData().getString("data");
                    u3ddata = data;
                    Log.i("fanhui_Message:", data);
                    try {
                        json = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                    try {
                        resultData = new ResultData();
                        resultData.setSuccess(json.getBoolean("success"));
                        resultData.setErr_code(json.getInt("err_code"));
                        resultData.setSeid(json.getString("seid"));
                        resultData.setTime_cost(json.getInt("time_cost"));
                        JSONArray ad_data = json.optJSONArray("ad_data");
                        // A missing ad_data array leaves the switch at once; an empty array lets
                        // the loop run zero times, so the fields below keep null or whatever an
                        // earlier parse left in them.
                        if (ad_data == null) break;
                        // Each pass replaces adDataBean, nativeMaterialBean and both lists, so
                        // after the loop only the last ad's values remain and only its image is
                        // downloaded.
                        for (int i = 0; i < ad_data.length(); i++) {
                            JSONObject jsobj = ad_data.optJSONObject(i);
                            adDataBean = new ResultData.AdDataBean();
                            adDataBean.setAdslot(jsobj.getString("adslot"));
                            adDataBean.setMaterial_type(jsobj.getInt("material_type"));
                            adDataBean.setAd_src(jsobj.getInt("ad_src"));
                            adDataBean.setDownload_action_type(jsobj.getInt("download_action_type"));
                            adDataBean.setHtml_snippet(jsobj.getString("html_snippet"));
                            // getString coerces any value to text and the result is parsed again,
                            // so native_material may arrive either as a nested object or as a
                            // string holding JSON.
                            JSONObject nm = new JSONObject(jsobj.getString("native_material"));
                            nativeMaterialBean = new ResultData.AdDataBean.NativeMaterialBean();
                            nativeMaterialBean.setId(nm.getString("id"));
                            nativeMaterialBean.setTarget_type(nm.getInt("target_type"));
                            nativeMaterialBean.setAction_type(nm.getInt("action_type"));
                            nativeMaterialBean.setMaterial_type(nm.getInt("material_type"));
                            nativeMaterialBean.setAd_logo(nm.getString("ad_logo"));
                            nativeMaterialBean.setAd_logo_text(nm.getString("ad_logo_text"));
                            nativeMaterialBean.setTitle(nm.getString("title"));
                            nativeMaterialBean.setDescription(nm.getString("description"));
                            nativeMaterialBean.setImage_url(nm.getString("image_url"));
                            Log.e("img1", nativeMaterialBean.getImage_url());
                            nativeMaterialBean.setPkg(nm.getString("pkg"));
                            nativeMaterialBean.setLogo_url(nm.getString("logo_url"));
                            nativeMaterialBean.setTarget_url(nm.getString("target_url"));
                            nativeMaterialBean.setDeep_link(nm.getString("deep_link"));
                            deep_link_monitor_url = new ArrayList<>();
                            JSONArray st = nm.getJSONArray("deep_link_monitor_url");
                            for (int l = 0; l < st.length(); l++)
                                deep_link_monitor_url.add(st.getString(l));
                            imp_monitor = new ArrayList<>();
                            final JSONArray monitor = nm.getJSONArray("imp_monitor_url");
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        for (int j = 0; j < monitor.length(); j++) {
                                            monitor.getString(j);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            };
                            new Thread(runnable).start();

                        }
                        Log.e("ceshi：", resultData.getSeid());
                        try {
                            // Any exception here, such as a null list or bean after an empty
                            // ad_data, lands in the empty catch below, so the download simply does
                            // not start.
                            Log.e("imp_monitor_url_list：", String.valueOf(deep_link_monitor_url.size()));
                            Log.e("imp_monitor", String.valueOf(imp_monitor.size()));
                            // 下载图片
                            getImage_url = nativeMaterialBean.getImage_url();
                            getImage_url();
                        } catch (Exception e) {


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // Reached only after a successful download; imageView already exists because
                    // Http called buildLayout before sending the request.
                    Log.e("imp_monitor", String.valueOf(imp_monitor.size()));
                    imageView.setBackground(new BitmapDrawable(getResources(), bmp));
                    // The countdown gets its own thread because it sleeps between ticks; its view
                    // updates come back to the main thread through handler.post.
                    new Thread(new MyCountDownTimer()).start();//开始倒计时

                    break;
                default:
                    break;
            }
        }

    };

    /**
     * The request body comes from UnityCpAndroid.json_Test, so both activities send the same
     * request shape. The body is forwarded without checking the HTTP status, so an error response
     * also reaches case 1 and fails there at JSON parsing. An IOException is only logged, and
     * nothing is shown.
     */
    public void Http(final String AD_ID) {
        buildLayout();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(Api.HOST)
                            .post(RequestBody.create(Api.JSON, UnityCpAndroid.json_Test(AD_ID))).build()).execute();
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bd = new Bundle();
                    bd.putString("data", response.body().string());
                    msg.setData(bd);
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Blocking GET that stores either the response body or the exception message in u3ddata; on a
     * non-success status u3ddata keeps its previous value, and that old value is what gets logged.
     */
    private void ShowImagHttp(final String Url) throws Exception {

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Url)
                .build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                u3ddata = response.body().string();
                Log.i("fanhui:", u3ddata);
            } else {
                Log.i("fanhui:", u3ddata);

            }
        } catch (IOException e) {
            e.printStackTrace();
            u3ddata = e.getMessage();

        }
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Static, unlike getHeight, since it uses nothing from the instance; both read the default
     * display's size in pixels through the window service.
     */
    public static int getWidth(Context mContext) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        return wm.getDefaultDisplay().getWidth();
    }

    public int getHeight(Context mContext) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * With T starting at 6, the loop runs for T = 6, 5, … 0, posting seven updates about a second
     * apart. It exits when T reaches -1 and then calls finish from this worker thread.
     */
    public class MyCountDownTimer implements Runnable {
        @Override
        public void run() {
            while (T >= 0) {
                // The posted runnable reads T when the main thread runs it, not when it is posted,
                // so the label shows the field's value at that later moment.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        time_btn.setClickable(false);
                        time_btn.setText(T + " closes");
                    }
                });
                try {
                    Thread.sleep(1000);//sleep 1000ms
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                T--;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    time_btn.setClickable(true);
                }
            });
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
