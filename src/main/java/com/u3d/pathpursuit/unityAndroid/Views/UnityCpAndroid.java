/*
 * Requests an ad and shows it in an AdDialog over this activity. onCreate sets the layout and
 * calls Http, whose worker runs doPost_msg to post the JSON from json_Test to Api.HOST. Only on a
 * successful HTTP status does it pass the body to the main-thread handler as message 1. The
 * handler parses the response the same way U3d does, keeps the last ad's native material and
 * deep-link monitor URLs, and opens the dialog with the image URL, target URL and deep link.
 * json_Test is public and static, and U3d also calls it to build its request body.
 */
package com.u3d.pathpursuit.unityAndroid.Views;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.u3d.pathpursuit.lib.R;
import com.u3d.pathpursuit.unityAndroid.bean.ResultData;
import com.u3d.pathpursuit.unityAndroid.bean.SdkBean;
import com.u3d.pathpursuit.unityAndroid.config.Api;
import com.u3d.pathpursuit.unityAndroid.utils.AdDialog;
import com.u3d.pathpursuit.unityAndroid.utils.Device;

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

public class UnityCpAndroid extends Activity {


    Context context;
    ResultData resultData;
    ResultData.AdDataBean adDataBean;
    /**
     * Static, so it keeps the last ad parsed by any instance of this class and stays reachable
     * after the activity finishes.
     */
    public static ResultData.AdDataBean.NativeMaterialBean nativeMaterialBean;
    List<String> deep_link_monitor_url;
    List<String> imp_monitor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.float_activity);

        context = UnityCpAndroid.this;
        //获取adid
        Http("YOUR_CP_AD_SLOT_ID");
    }

    /**
     * Moves the blocking request off the main thread; any exception thrown by doPost_msg is only
     * logged, and nothing is shown.
     */
    public void Http(final String AD_ID) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    doPost_msg(AD_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * execute() blocks the worker until the response arrives; only a successful status sends
     * message 1, so an error status or IOException ends with a log line and no dialog.
     */
    private void doPost_msg(String Ad_Id) throws Exception {
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(Api.JSON, json_Test(Ad_Id));
        final Request request = new Request.Builder()
                .url(Api.HOST)
                .post(requestBody)
                .build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                String uddata = response.body().string();
                Log.e("fanhui:", uddata);
                Message msg = new Message();
                msg.what = 1;
                Bundle bd = new Bundle();
                bd.putString("data", uddata);
                msg.setData(bd);
                handler.sendMessage(msg);

            } else {

                Log.i("fanhui:", "失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Created on the main thread together with the activity, so handleMessage runs there and may
     * build and show the dialog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    JSONObject json = null;
                    String data = msg.getData().getString("data");
                    Log.i("fanhui_Message:", data);
                    try {
                        json = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                    try {
                        resultData = new ResultData();
                        // These keys are read with getX, so a missing one throws JSONException,
                        // and the catch below skips the rest, including the dialog.
                        resultData.setSuccess(json.getBoolean("success"));
                        resultData.setErr_code(json.getInt("err_code"));
                        resultData.setSeid(json.getString("seid"));
                        resultData.setTime_cost(json.getInt("time_cost"));
                        JSONArray ad_data = json.optJSONArray("ad_data");
                        // Unlike U3d, an empty array also leaves the switch here, so the code
                        // after the loop runs only when the response holds at least one ad.
                        if (ad_data == null || ad_data.length() == 0) break;

                        // Each pass replaces the beans and the monitor list, so only the last ad
                        // in the array reaches the dialog.
                        for (int i = 0; i < ad_data.length(); i++) {
                            JSONObject jsobj = ad_data.optJSONObject(i);
                            adDataBean = new ResultData.AdDataBean();
                            adDataBean.setAdslot(jsobj.getString("adslot"));
                            adDataBean.setMaterial_type(jsobj.getInt("material_type"));
                            adDataBean.setAd_src(jsobj.getInt("ad_src"));
                            adDataBean.setDownload_action_type(jsobj.getInt("download_action_type"));
                            adDataBean.setHtml_snippet(jsobj.getString("html_snippet"));
                            // getString coerces the value to text before it is parsed again, so
                            // native_material may be a nested object or a string holding JSON.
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
                            // Rebuilt for every ad; the list left by the last pass is handed to
                            // AdDialog as it is.
                            deep_link_monitor_url = new ArrayList<>();
                            JSONArray st = nm.getJSONArray("deep_link_monitor_url");
                            for (int l = 0; l < st.length(); l++)
                                deep_link_monitor_url.add(st.getString(l));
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
                        Log.e("getTarget_url", nativeMaterialBean.getTarget_url());

                        // Uses this activity as the dialog's context, so no dialog once the
                        // activity is finishing or destroyed when the response arrives.
                        if (!isFinishing() && !isDestroyed()) new AdDialog(UnityCpAndroid.this, nativeMaterialBean.getImage_url(),
                                nativeMaterialBean.getTarget_url(),
                                nativeMaterialBean.getDeep_link(), deep_link_monitor_url).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the ad request from fixed values, except for the slot id and the brand from
     * Device.PinPai(). Gson serializes the bean tree twice, once for the log and once for the
     * return value, and both produce the same text.
     */
    public static String json_Test(String ad_id) {
        String package_name = "com.u3d.com.lib";
        String brand_optional = Device.PinPai();
        String model_optional = Build.MODEL;
        Boolean deeplink = true;

        SdkBean sb = new SdkBean();
        SdkBean.MediaBean mediabean = new SdkBean.MediaBean();
        mediabean.setType(1);
        SdkBean.MediaBean.AppBean appBean = new SdkBean.MediaBean.AppBean();
        appBean.setPackage_name(package_name);
        mediabean.setApp(appBean);
        SdkBean.MediaBean.AppBean.AppVersionBean appVersionBean = new SdkBean.MediaBean.AppBean.AppVersionBean();
        // The app version comes out as 1.1.2 in major.minor.micro order; the setters run in a
        // different order, which does not change the result.
        appVersionBean.setMajor(1);
        appVersionBean.setMicro(2);
        appVersionBean.setMinor(1);
        appBean.setApp_version(appVersionBean);

        SdkBean.DeviceBean deviceBean = new SdkBean.DeviceBean();
        deviceBean.setType(1);
        deviceBean.setOs_type(1);
        // The Java literal keeps a backslash before each slash, so the value itself contains
        // backslashes, and Gson escapes them again when serializing.
        deviceBean.setUser_agent("Mozilla\\/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit\\/605.1.15 (KHTML, like Gecko) Version\\/13.0.3 Mobile\\/15E148 Safari\\/604.1");
        deviceBean.setScreen_density(1.0);
        deviceBean.setBrand(brand_optional);
        deviceBean.setModel("SM-G900P");

        SdkBean.DeviceBean.OsVersionBean osVersionBean = new SdkBean.DeviceBean.OsVersionBean();
        osVersionBean.setMajor(5);
        osVersionBean.setMinor(0);
        deviceBean.setOs_version(osVersionBean);

        List<SdkBean.DeviceBean.IdsBean> idsBeans = new ArrayList<SdkBean.DeviceBean.IdsBean>();
        SdkBean.DeviceBean.IdsBean idsBean = new SdkBean.DeviceBean.IdsBean();
        idsBean.setId("866251036906750");
        idsBean.setType(1);
        idsBeans.add(idsBean);
        deviceBean.setIds(idsBeans);

        SdkBean.DeviceBean.ScreenSizeBean screenSizeBean = new SdkBean.DeviceBean.ScreenSizeBean();
        // Attached without any setter call, so the serialized screen size is whatever a fresh
        // ScreenSizeBean holds.
        deviceBean.setScreen_size(screenSizeBean);

        SdkBean.NetworkBean networkBean = new SdkBean.NetworkBean();
        networkBean.setType(1);

        SdkBean.AdslotBean adslotBean = new SdkBean.AdslotBean();
        adslotBean.setId(ad_id);
        SdkBean.AdslotBean.AdslotSizeBean adslotSizeBean = new SdkBean.AdslotBean.AdslotSizeBean();
        // The ad slot is requested at 600 wide by 500 high.
        adslotSizeBean.setHeight(500);
        adslotSizeBean.setWidth(600);
        adslotBean.setAdslot_size(adslotSizeBean);

        // clientBean type
        SdkBean.ClientBean clientBean = new SdkBean.ClientBean();
        clientBean.setType(4);
        SdkBean.ClientBean.ClientVersionBean clientVersionBean = new SdkBean.ClientBean.ClientVersionBean();
        // The client version comes out as 2.3.2 in major.minor.micro order.
        clientVersionBean.setMajor(2);
        clientVersionBean.setMicro(2);
        clientVersionBean.setMinor(3);
        clientBean.setClient_version(clientVersionBean);

        sb.setMedia(mediabean);
        sb.setDevice(deviceBean);
        sb.setNetwork(networkBean);
        sb.setAdslot(adslotBean);
        sb.setClient(clientBean);
        // The deep-link flag is set to true in every request this method builds.
        sb.setDeepLinkEnable(deeplink);
        Gson gson = new Gson();
        Log.e("组装json:", gson.toJson(sb));
        return gson.toJson(sb);
    }
}
