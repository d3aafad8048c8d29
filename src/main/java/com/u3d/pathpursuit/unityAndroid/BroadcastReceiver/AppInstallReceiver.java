/*
 * Watches package events for the app an ad points to, and sends the ad's tracking URLs once that
 * app is installed and again when the user opens it. registerReceiver must run first: it stores
 * the click data in static fields and registers the one shared instance. On an install, onReceive
 * calls Done and then OpenApp. Done starts one thread per ad entry to send that entry's install
 * URLs and fills open_monitor_url_list. OpenApp's dialog reads that list when the user confirms.
 */
package com.u3d.pathpursuit.unityAndroid.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PatternMatcher;
import android.util.Log;
import android.view.View;

import com.u3d.pathpursuit.unityAndroid.bean.ClickXY;
import com.u3d.pathpursuit.unityAndroid.utils.CheckAppInstalledUtil;
import com.u3d.pathpursuit.unityAndroid.utils.HttpUtils;
import com.u3d.pathpursuit.unityAndroid.utils.LogUtil;
import com.u3d.pathpursuit.unityAndroid.utils.SureDialog;
import com.u3d.pathpursuit.unityAndroid.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports install and open events for a clicked ad. It listens for the ad's own package to be
 * added, then unregisters itself.
 */
public class AppInstallReceiver extends BroadcastReceiver {
    /**
     * Click data shared by all instances. registerReceiver writes these fields and the later
     * broadcast handlers read them, so a second registration replaces the first one's values.
     */
    static String Done_msg, SLOT_X, SLOT_Y, DOWN_X, DOWN_Y;
    static String CLICK_ID, CLICK_TIME, CLICK_STIME;
    /**
     * Open-report URLs, assigned by Done and read by the dialog's confirm handler in OpenApp. The
     * field is null until Done has run on this instance.
     */
    List<String> open_monitor_url_list;
    HttpUtils httpUtils = new HttpUtils();
    Util util = new Util();
    ClickXY clickXY;
    private static IntentFilter mIntentFilter ;
    /**
     * The only instance the static methods register and unregister. Broadcasts therefore reach
     * this object, and its instance fields carry Done's results over to OpenApp.
     */
    private static AppInstallReceiver mReceiver = new AppInstallReceiver();

    /**
     * Builds a fresh filter on each call for the package scheme and the added, removed and
     * replaced actions, then registers the shared instance. msg must be the ad JSON whose ad_data
     * array Done reads later.
     */
    public static void registerReceiver(Context context, String msg, String mSLOT_X,
                                        String mSLOT_Y, String mDOWN_X, String mDOWN_Y, String mCLICK_TIME, String mCLICK_STIME) {
        Done_msg = msg;
        SLOT_X = mSLOT_X;
        SLOT_Y = mSLOT_Y;
        DOWN_X = mDOWN_X;
        DOWN_Y = mDOWN_Y;
        CLICK_TIME = mCLICK_TIME;
        CLICK_STIME = mCLICK_STIME;
        mIntentFilter = new IntentFilter();
        mIntentFilter.addDataScheme("package");
        mIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        mIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        mIntentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Only the ad's own package ("pkg" of its native_material), not any other app's.
        try {
            // Only the first ad_data entry decides which package is watched, even if the array
            // holds more entries.
            JSONObject material = new JSONObject(new JSONObject(msg).getJSONArray("ad_data").getJSONObject(0).getString("native_material"));
            mIntentFilter.addDataSchemeSpecificPart(material.getString("pkg"), PatternMatcher.PATTERN_LITERAL);
        } catch (JSONException e) {
            // If msg lacks any key on the chain, no package-specific part is added. The filter
            // then matches on the package scheme alone, so events for every package reach
            // onReceive.
            e.printStackTrace();
        }
        context.registerReceiver(mReceiver, mIntentFilter);
    }

    public static void unregisterReceiver(Context context) {
        context.unregisterReceiver(mReceiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // For a package: URI the scheme-specific part is the package name, such as
            // "com.example.app" from "package:com.example.app".
            String packageName = intent.getData().getSchemeSpecificPart();
            Log.e("tag", packageName + "安装成功");

            // Done must run before OpenApp, because the dialog's confirm handler reads the open
            // URL list that Done fills.
            Done(context, packageName);// 安装完成信息上报
            OpenApp(context, packageName);// 安装完成打开应用

        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            String packageName = intent.getData().getSchemeSpecificPart();
            Log.e("tag", packageName + "有应用被删除或者覆盖"+Done_msg);
        }
        // Only the install ends the registration: an update removes the old version first.
        if (mReceiver != null && Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            unregisterReceiver(context);
        }
    }

    /**
     * 安装成功
     * */
    public void Done(Context mContext, String packageName) {

        // Parses the message stored at registration, not anything in the intent. packageName is
        // not used here.
        JSONObject jsonObject1 = null;
        open_monitor_url_list=new ArrayList<>();
        try {
            jsonObject1=new JSONObject(Done_msg);

                JSONArray ad_data=jsonObject1.getJSONArray("ad_data");
                for(int i=0;i<ad_data.length();i++){

                    JSONObject jsonObject2 =ad_data.optJSONObject(i);
                    // native_material is a JSON string nested inside the entry, so it is parsed a
                    // second time. A missing key throws JSONException, which ends the whole loop
                    // and skips later entries.
                    JSONObject jsonObject3=new JSONObject(jsonObject2.getString("native_material"));
                    JSONArray v_in_m=jsonObject3.getJSONArray("iend_monitor_url");
                     // Network sends run off the calling thread, one thread per ad entry. The loop
                     // does not wait for them.
                     new Thread(new Runnable() {
                         @Override
                         public void run() {
                             try {
                                 // Each URL has its placeholders replaced and is then sent once.
                                 // Any exception, for example a null CLICK_TIME passed to replace,
                                 // stops the remaining URLs of this entry only.
                                 for (int vinm=0;vinm<v_in_m.length();vinm++){
                                     String iend=v_in_m.get(vinm).toString();
                                     Log.e("LZ---安装完成X坐标",DOWN_X);
                                     if (iend.indexOf("CLICK_ID") != -1) {
                                         // Each URL containing CLICK_ID gets its own
                                         // util.randomString(14) value, so two URLs never share
                                         // one generated value.
                                         String shengcheng = util.randomString(14);
                                         iend = iend.replace("CLICK_ID", shengcheng);
                                         Log.e("LZ------CLICK_ID+unix", shengcheng);
                                     }
                                     if (iend.indexOf("__CLICK_TIME__") != -1) {
                                         iend = iend.replace("__CLICK_TIME__", CLICK_TIME);
                                         Log.e("LZ------CLICK_ID+unix", ":" + CLICK_TIME);
                                     }
                                     if (iend.indexOf("__CLICK_STIME__") != -1) {
                                         iend = iend.replace("__CLICK_STIME__", CLICK_STIME);
                                     }

                                     // The Y placeholders are replaced only inside the branch
                                     // whose X placeholder is present. A URL with SLOT_Y but no
                                     // SLOT_X keeps SLOT_Y as written. Example: with SLOT_X=10,
                                     // SLOT_Y=20, DOWN_X=15 and DOWN_Y=25,
                                     // "a=SLOT_X&b=SLOT_Y&c=DOWN_X&d=DOWN_Y" becomes
                                     // "a=10&b=20&c=15&d=25".
                                     if (iend.indexOf("SLOT_X") != -1 && iend.indexOf("DOWN_X") != -1) {
                                         // String.valueOf on a null field yields the text "null",
                                         // which is then put into the URL.
                                         String SLOT_Xs = String.valueOf(SLOT_X);
                                         String SLOT_Ys = String.valueOf(SLOT_Y);
                                         String DOWN_Xs = String.valueOf(DOWN_X);
                                         String DOWN_Ys = String.valueOf(DOWN_Y);
                                         String replaceStr_SLOT_Y = iend.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                         Log.e("LZ", "DOWN_X=" + DOWN_X + "DOWN_Y=" + DOWN_Y);
                                         String replaceStr_DOWN_Y = replaceStr_SLOT_Y.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);
                                         httpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                         Log.e("lz:", "安装完成APK请求"+iend+"次：" + replaceStr_DOWN_Y);
                                     } else if (iend.indexOf("SLOT_X") != -1) {
                                         String SLOT_Xs = String.valueOf(SLOT_X);
                                         String SLOT_Ys = String.valueOf(SLOT_Y);
                                         String replaceStr_SLOT_Y = iend.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                         httpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(mContext));
                                     } else if (iend.indexOf("DOWN_X") != -1) {
                                         String DOWN_Xs = String.valueOf(DOWN_X);
                                         String DOWN_Ys = String.valueOf(DOWN_Y);
                                         String replaceStr_DOWN_Y = iend.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);
                                         httpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                         Log.e("lz:", "安装完成APK请求"+vinm+"次：" + replaceStr_DOWN_Y);
                                     } else {
                                         LogUtil.e("安装完成APK请求" + vinm + "次：" + iend);
                                         httpUtils.PostUrl(iend, httpUtils.UA(mContext));
                                     }
                                 }

                             } catch (Exception e) {
                                 e.printStackTrace();
                             }

                         }
                     }).start();
                    // The list is recreated for every entry, so after the loop it holds only the
                    // last parsed entry's open URLs.
                    open_monitor_url_list=new ArrayList<>();
                    JSONArray open_monitor_url= jsonObject3.getJSONArray("open_monitor_url");
                    for(int omu=0;omu<open_monitor_url.length();omu++){
                        open_monitor_url_list.add(open_monitor_url.getString(omu));
                    }
                }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装完成打开应用
     * */
    public void OpenApp(Context mContext, String packageName) {
        SureDialog myDialog = new SureDialog(mContext, 2);
        // The dialog takes 60% of the screen width and 20% of its height. On a 1080x2400 display
        // that gives 648x480 pixels.
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.6);
        int height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.2);
        myDialog.getWindow().setLayout(width, height);
        // With cancelling off, back presses and outside taps do not close the dialog, so only the
        // two buttons can close it.
        myDialog.setCancelable(false);
        myDialog.setContent("是否打开？");
        //设置点击事件
        myDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the package is no longer installed, the confirm button only closes the
                // dialog. Nothing is sent and nothing is launched.
                if (CheckAppInstalledUtil.isInstalled(mContext, packageName)) {
                    //打开应用前，先上报打开完成信息
                    Log.e("LZ----","打开完成监控："+open_monitor_url_list.size());
                    try {
                        if (open_monitor_url_list.size() > 0) {
                            // The open URLs go through the same placeholder rules as Done's
                            // install URLs. They run on a new thread that the app launch below
                            // does not wait for.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The loop reads the field on each pass, so it sees the
                                        // list as it stands at that moment, not a copy taken when
                                        // the thread started.
                                        for (int vom = 0; vom < open_monitor_url_list.size(); vom++) {

                                            String open = open_monitor_url_list.get(vom);
                                            if (open.indexOf("CLICK_ID") != -1) {
                                                String shengcheng = util.randomString(14);
                                                open = open.replace("CLICK_ID", shengcheng);
                                                Log.e("LZ------CLICK_ID+unix", shengcheng);
                                            }
                                            if (open.indexOf("__CLICK_TIME__") != -1) {
                                                open = open.replace("__CLICK_TIME__", CLICK_TIME);
                                                Log.e("LZ------CLICK_ID+unix", ":" + CLICK_TIME);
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
                                                httpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                                Log.e("lz:", "安装APK请求"+open+"次：" + replaceStr_DOWN_Y);
                                            } else if (open.indexOf("SLOT_X") != -1) {
                                                String SLOT_Xs = String.valueOf(SLOT_X);
                                                String SLOT_Ys = String.valueOf(SLOT_Y);
                                                String replaceStr_SLOT_Y = open.replace("SLOT_X", SLOT_Xs).replace("SLOT_Y", SLOT_Ys);
                                                httpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(mContext));
                                            } else if (open.indexOf("DOWN_X") != -1) {
                                                String DOWN_Xs = String.valueOf(DOWN_X);
                                                String DOWN_Ys = String.valueOf(DOWN_Y);
                                                String replaceStr_DOWN_Y = open.replace("DOWN_X", DOWN_Xs).replace("DOWN_Y", DOWN_Ys);
                                                httpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(mContext));
                                                Log.e("lz:", "安装APK请求"+vom+"次：" + replaceStr_DOWN_Y);
                                            } else {
                                                LogUtil.e("安装APK请求" + vom + "次：" + vom);
                                                httpUtils.PostUrl(open, httpUtils.UA(mContext));
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            // The app launches whether or not any open URL was sent. An exception
                            // in this block still launches it from the catch branch below.
                            CheckAppInstalledUtil.ImgAdOpenApp(mContext, packageName);
                            myDialog.dismiss();
                        } else {
                            CheckAppInstalledUtil.ImgAdOpenApp(mContext, packageName);
                            myDialog.dismiss();
                        }
                    } catch (Exception e) {
                        // This call's result is discarded, so the exception is effectively
                        // swallowed before the fallback launch.
                        e.getMessage();
                        CheckAppInstalledUtil.ImgAdOpenApp(mContext, packageName);
                        myDialog.dismiss();
                    }
                } else {
                    myDialog.dismiss();
                }
            }
        });
        // Declining only closes the dialog. The open URLs are then never sent, because nothing
        // else reads the list.
        myDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }
}
