package com.u3d.pathpursuit.unityAndroid.Views;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import com.u3d.pathpursuit.unityAndroid.AdListener.ImgCallBack;
import com.u3d.pathpursuit.unityAndroid.AdListener.OnListener;
import com.u3d.pathpursuit.unityAndroid.bean.BannerBean;
import com.u3d.pathpursuit.unityAndroid.bean.ResultData;
import com.u3d.pathpursuit.unityAndroid.config.Api;
import com.u3d.pathpursuit.unityAndroid.utils.HttpUtils;
import com.u3d.pathpursuit.unityAndroid.utils.LogUtil;
import com.u3d.pathpursuit.unityAndroid.utils.Util;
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

/**
 * Holds one listener for both ad types: a later call to Banner_Json or Cp_Json replaces it, so a
 * response is parsed by whichever callback was set last.
 */
public class Unity1Android {
    private OnListener listener;

    /**
     * 横标
     */
    public void Banner_Json(final String Banner_Id) {
        // The request runs on its own thread because PostHttp blocks on the network. PostHttp
        // reads the listener field only after the response body arrives, so the callback set below
        // is the one it calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PostHttp(Banner_Id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Captured here so the impression thread below can build its User-Agent from the same
        // activity.
        final Activity curActivity = getDiActivity();
        setListener(new OnListener() {
            // Runs on the request thread, not the UI thread, and only for a successful HTTP
            // response.
            @Override
            public void OnListener(String code, String msg) {
                try {
                    // Keeps the raw body of the latest response, banner or interstitial alike.
                    Done_msg = msg;
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(msg);
                        LogUtil.Longi("LZ--横幅基础数据:", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Fresh beans on every response, so an empty or failed response leaves no
                    // image URL from an earlier one.
                    bannerBean = new BannerBean();
                    bannerBean.setSuccess(jsonObject.getBoolean("success"));
                    bannerBean.setErr_code(jsonObject.getInt("err_code"));
                    JSONArray ad_data = jsonObject.optJSONArray("ad_data");
                    banadDataBean = new BannerBean.AdDataBean();
                    ban_nativeMaterialBean = new BannerBean.AdDataBean.NativeMaterialBean();
                    if (bannerBean.isSuccess()) {
                        if (ad_data != null && ad_data.length() > 0) {
                            // Set before parsing. A missing or mistyped key inside the loop throws
                            // JSONException, and the outer catch resets this to false.
                            hf_IsSuccess = true;
                            // Every entry writes into the same bean and lists, so only the last
                            // entry survives. With 2 entries, all fields hold entry 2.
                            for (int i = 0; i < ad_data.length(); i++) {
                                JSONObject adbean = ad_data.optJSONObject(i);
                                banadDataBean.setAdslot(adbean.getString("adslot"));
                                banadDataBean.setMaterial_type(adbean.getInt("material_type"));
                                banadDataBean.setAd_src(adbean.getInt("ad_src"));
                                banadDataBean.setDownload_action_type(adbean.getInt("download_action_type"));
                                banadDataBean.setHtml_snippet(adbean.getString("html_snippet"));
                                // getString accepts either a nested object or a JSON-encoded
                                // string, and both are reparsed into an object here.
                                JSONObject n_m = new JSONObject(adbean.getString("native_material"));
                                ban_nativeMaterialBean.setId(n_m.getString("id"));
                                ban_nativeMaterialBean.setTarget_type(n_m.getInt("target_type"));
                                ban_nativeMaterialBean.setAction_type(n_m.getInt("action_type"));
                                ban_nativeMaterialBean.setMaterial_type(n_m.getInt("material_type"));
                                ban_nativeMaterialBean.setAd_logo(n_m.getString("ad_logo"));
                                ban_nativeMaterialBean.setAd_logo_text(n_m.getString("ad_logo_text"));
                                ban_nativeMaterialBean.setTitle(n_m.getString("title"));
                                ban_nativeMaterialBean.setDescription(n_m.getString("description"));
                                ban_nativeMaterialBean.setImage_url(n_m.getString("image_url"));
                                Log.e("img1", ban_nativeMaterialBean.getImage_url());
                                ban_nativeMaterialBean.setPkg(n_m.getString("pkg"));
                                ban_nativeMaterialBean.setLogo_url(n_m.getString("logo_url"));
                                ban_nativeMaterialBean.setTarget_url(n_m.getString("target_url"));
                                ban_nativeMaterialBean.setDeep_link(n_m.getString("deep_link"));
                                Ban_mdeep_link_monitor_url = new ArrayList<String>();
                                JSONArray st = n_m.getJSONArray("deep_link_monitor_url");
                                for (int j = 0; j < st.length(); j++) {
                                    String s = st.getString(j);
                                    Ban_mdeep_link_monitor_url.add(s);
                                }
                                Ban_click_monitor_url_list = new ArrayList<String>();
                                JSONArray click_monitor = n_m.getJSONArray("click_monitor_url");
                                for (int u = 0; u < click_monitor.length(); u++) {
                                    String aa = click_monitor.getString(u);
                                    Ban_click_monitor_url_list.add(aa);
                                }
                                JSONArray dstart_monitor_url = n_m.getJSONArray("dstart_monitor_url");
                                // This list and the dend, istart and open lists are shared with
                                // Cp_Json, so they hold whichever ad type was parsed last.
                                dlstart_monitors_list = new ArrayList<String>();
                                for (int m = 0; m < dstart_monitor_url.length(); m++) {
                                    String d = dstart_monitor_url.getString(m);
                                    dlstart_monitors_list.add(d);
                                }
                                JSONArray dend_monitor_url = n_m.getJSONArray("dend_monitor_url");
                                dend_monitors_list = new ArrayList<String>();
                                for (int l = 0; l < dend_monitor_url.length(); l++) {
                                    String a = dend_monitor_url.getString(l);
                                    dend_monitors_list.add(a);
                                }
                                JSONArray istart_monitor_urls = n_m.getJSONArray("istart_monitor_url");
                                istart_monitor_url_list = new ArrayList<String>();
                                for (int l = 0; l < istart_monitor_urls.length(); l++) {
                                    String o = istart_monitor_urls.getString(l);
                                    istart_monitor_url_list.add(o);
                                }
                                Ban_imp_monitor = new ArrayList<String>();
                                JSONArray monitor = n_m.getJSONArray("imp_monitor_url");
                                for (int t = 0; t < monitor.length(); t++) {
                                    String s = monitor.getString(t);
                                    Ban_imp_monitor.add(s);
                                }
                                open_monitor_url_list = new ArrayList<String>();
                                JSONArray open_monitor_urls = n_m.getJSONArray("open_monitor_url");
                                for (int y = 0; y < open_monitor_urls.length(); y++) {
                                    String s = open_monitor_urls.getString(y);
                                    open_monitor_url_list.add(s);
                                }

                            }
                            // Impression URLs are sent as soon as parsing ends, on a separate
                            // thread, before the image step below. Only the last entry's URLs are
                            // sent.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // One request per URL, in list order. An exception stops
                                        // the remaining URLs.
                                        for (int i = 0; i < Ban_imp_monitor.size(); i++) {
                                            String street = Ban_imp_monitor.get(i);
                                            HttpUtils.Http_imp_monitor_url(street, httpUtils.UA(curActivity));
                                            Log.e("lz:", "横幅展示广告请求" + i + "次：" + street);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {
                            hf_IsSuccess = false;
                        }
                    } else {
                        hf_IsSuccess = false;
                    }
                    // Skipped when there is no ad, because the fresh bean has no image URL. Any
                    // exception here is swallowed and does not change hf_IsSuccess.
                    try {
                        if (!TextUtils.isEmpty(ban_nativeMaterialBean.getImage_url()) && !Util.isEmpty(ban_nativeMaterialBean.getImage_url())) {
                            gethfImage_url = ban_nativeMaterialBean.getImage_url();
                            getHFImage_url();
                        }
                    } catch (Exception e) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hf_IsSuccess = false;
                }
                // Every banner failure reaches this callback: a success flag of false, an empty
                // ad_data, or a JSON error.
                if (!hf_IsSuccess) {
                    ImgCallBack.BannerAdvEventIsSuccess(3, false);
                }

            }
        });
    }

    /**
     * 插屏
     */
    public void Cp_Json(final String Cp_Id) {
        // Same pattern as Banner_Json: the blocking request runs on its own thread, and the
        // listener set below is read only after the response arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PostHttp(Cp_Id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        final Activity curActivity = getDiActivity();
        setListener(new OnListener() {
            @Override
            public void OnListener(String code, String msg) {
                try {
                    Done_msg = msg;
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(msg);
                        LogUtil.Longi("LZ--插屏基础数据:", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Fresh beans on every response, so a stale image URL is never reused.
                    resultData = new ResultData();
                    resultData.setSuccess(jsonObject.getBoolean("success"));
                    resultData.setErr_code(jsonObject.getInt("err_code"));
                    JSONArray ad_data = jsonObject.optJSONArray("ad_data");
                    adDataBean = new ResultData.AdDataBean();
                    nativeMaterialBean = new ResultData.AdDataBean.NativeMaterialBean();
                    if (resultData.isSuccess()) {
                        if (ad_data != null && ad_data.length() > 0) {
                            // Unlike the banner path, the catch below does not reset this flag. A
                            // JSON error after this point therefore skips the failure callback.
                            cp_IsSuccess = true;
                            // Every entry overwrites the same bean and lists, so only the last
                            // entry is kept.
                            for (int i = 0; i < ad_data.length(); i++) {
                                JSONObject adbean = ad_data.optJSONObject(i);
                                adDataBean.setAdslot(adbean.getString("adslot"));
                                adDataBean.setMaterial_type(adbean.getInt("material_type"));
                                adDataBean.setAd_src(adbean.getInt("ad_src"));
                                adDataBean.setDownload_action_type(adbean.getInt("download_action_type"));
                                adDataBean.setHtml_snippet(adbean.getString("html_snippet"));
                                // Accepts native_material either as an object or as a JSON-encoded
                                // string.
                                JSONObject n_m = new JSONObject(adbean.getString("native_material"));
                                nativeMaterialBean.setId(n_m.getString("id"));
                                nativeMaterialBean.setTarget_type(n_m.getInt("target_type"));
                                nativeMaterialBean.setAction_type(n_m.getInt("action_type"));
                                nativeMaterialBean.setMaterial_type(n_m.getInt("material_type"));
                                nativeMaterialBean.setAd_logo(n_m.getString("ad_logo"));
                                nativeMaterialBean.setAd_logo_text(n_m.getString("ad_logo_text"));
                                nativeMaterialBean.setTitle(n_m.getString("title"));
                                nativeMaterialBean.setDescription(n_m.getString("description"));
                                nativeMaterialBean.setImage_url(n_m.getString("image_url"));
                                Log.e("img1", nativeMaterialBean.getImage_url());
                                nativeMaterialBean.setPkg(n_m.getString("pkg"));
                                nativeMaterialBean.setLogo_url(n_m.getString("logo_url"));
                                nativeMaterialBean.setTarget_url(n_m.getString("target_url"));
                                nativeMaterialBean.setDeep_link(n_m.getString("deep_link"));
                                Cp_mdeep_link_monitor_url = new ArrayList<String>();
                                JSONArray st = n_m.getJSONArray("deep_link_monitor_url");
                                for (int j = 0; j < st.length(); j++) {
                                    String s = st.getString(j);
                                    Cp_mdeep_link_monitor_url.add(s);
                                }
                                Cp_click_monitor_url_list = new ArrayList<String>();
                                JSONArray click_monitor = n_m.getJSONArray("click_monitor_url");
                                for (int u = 0; u < click_monitor.length(); u++) {
                                    String aa = click_monitor.getString(u);
                                    Cp_click_monitor_url_list.add(aa);
                                }
                                JSONArray dstart_monitor_url = n_m.getJSONArray("dstart_monitor_url");
                                dlstart_monitors_list = new ArrayList<String>();
                                for (int m = 0; m < dstart_monitor_url.length(); m++) {
                                    String d = dstart_monitor_url.getString(m);
                                    dlstart_monitors_list.add(d);
                                }
                                JSONArray dend_monitor_url = n_m.getJSONArray("dend_monitor_url");
                                dend_monitors_list = new ArrayList<String>();
                                for (int l = 0; l < dend_monitor_url.length(); l++) {
                                    String a = dend_monitor_url.getString(l);
                                    dend_monitors_list.add(a);
                                }
                                JSONArray istart_monitor_urls = n_m.getJSONArray("istart_monitor_url");
                                istart_monitor_url_list = new ArrayList<String>();
                                for (int l = 0; l < istart_monitor_urls.length(); l++) {
                                    String o = istart_monitor_urls.getString(l);
                                    istart_monitor_url_list.add(o);
                                }
                                Cp_imp_monitor = new ArrayList<String>();
                                JSONArray monitor = n_m.getJSONArray("imp_monitor_url");
                                for (int t = 0; t < monitor.length(); t++) {
                                    String s = monitor.getString(t);
                                    Cp_imp_monitor.add(s);
                                }
                                open_monitor_url_list = new ArrayList<String>();
                                JSONArray open_monitor_urls = n_m.getJSONArray("open_monitor_url");
                                for (int y = 0; y < open_monitor_urls.length(); y++) {
                                    String s = open_monitor_urls.getString(y);
                                    open_monitor_url_list.add(s);
                                }

                            }
                            // Impressions are reported right after parsing, before the image is
                            // fetched, using the last entry's URLs.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        for (int i = 0; i < Cp_imp_monitor.size(); i++) {
                                            String street = Cp_imp_monitor.get(i);
                                            HttpUtils.Http_imp_monitor_url(street, httpUtils.UA(curActivity));
                                            Log.e("lz:", "展示广告请求" + i + "次：" + street);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {
                            cp_IsSuccess = false;
                            // no ad: leave without the failure callback
                            return;
                        }
                    } else {
                        // A response whose success flag is false also returns without the failure
                        // callback.
                        cp_IsSuccess = false;
                        return;
                    }
                    try {
                        // Reached only with at least one parsed ad. Exceptions in the image step
                        // are swallowed.
                        if (!TextUtils.isEmpty(nativeMaterialBean.getImage_url()) && !Util.isEmpty(nativeMaterialBean.getImage_url())) {
                            getcpImage_url = nativeMaterialBean.getImage_url();
                            getCPImage_url();
                        }
                    } catch (Exception e) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached with cp_IsSuccess false only when a JSON error is thrown before the flag
                // is set, for example a missing success or err_code key.
                if (!cp_IsSuccess) {
                    ImgCallBack.CpAdvEventIsSuccess(1, false);
                }
            }
        });
    }

    HttpUtils httpUtils = new HttpUtils();
    ResultData resultData;
    BannerBean bannerBean = null;
    ResultData.AdDataBean adDataBean = null;
    BannerBean.AdDataBean banadDataBean = null;
    /**
     * Static, so every instance shares the interstitial material from the most recent parse.
     */
    public static ResultData.AdDataBean.NativeMaterialBean nativeMaterialBean = null;
    /**
     * Static, shared the same way for banner material.
     */
    public static BannerBean.AdDataBean.NativeMaterialBean ban_nativeMaterialBean = null;
    List<String> Cp_click_monitor_url_list;
    List<String> Cp_imp_monitor;
    List<String> Cp_mdeep_link_monitor_url;
    List<String> Ban_click_monitor_url_list;
    List<String> Ban_imp_monitor;
    List<String> Ban_mdeep_link_monitor_url;
    List<String> dlstart_monitors_list, dend_monitors_list, istart_monitor_url_list;
    List<String> open_monitor_url_list;


    /**
     * Blocks on execute(), so it must not run on the Android main thread. Callers run it on a new
     * thread.
     */
    public void PostHttp(String Ad_Id) throws Exception {
        final Activity curActivity = getDiActivity();
        // A new client is built for every request.
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(Api.JSON, Device_Json(Ad_Id));
        Request request = new Request.Builder()
                .url(Api.HOST)
                .addHeader("User-Agent", httpUtils.UA(curActivity))
                .post(requestBody)
                .build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            // A non-2xx response never reaches the listener, so no callback of either kind fires
            // for it.
            if (response.isSuccessful()) {
                // Reads the whole body into memory before handing it to the listener.
                String httpStr = response.body().string();
                // With no listener set, the body is only logged.
                if (listener != null) {
                    listener.OnListener("", httpStr);
                }
                Log.e("Re:", httpStr);

            } else {
                Log.i("fanhui:", "失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
            e.getMessage();

        }
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    String Done_msg;
    boolean hf_IsSuccess;
    boolean cp_IsSuccess;
    /**
     * Static, so it is shared across instances. It is reported to only on failure in the code
     * here.
     */
    static ImgCallBack ImgCallBack;
    String getcpImage_url, gethfImage_url;
}
