package com.u3d.pathpursuit.unityAndroid.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.u3d.pathpursuit.unityAndroid.AdListener.CallBack;
import com.u3d.pathpursuit.unityAndroid.BroadcastReceiver.AppInstallReceiver;
import com.u3d.pathpursuit.unityAndroid.bean.SdkBean;
import com.u3d.pathpursuit.unityAndroid.utils.Device;
import com.u3d.pathpursuit.unityAndroid.utils.HttpUtils;
import com.u3d.pathpursuit.unityAndroid.utils.LogUtil;
import com.u3d.pathpursuit.unityAndroid.utils.SureDialog;
import com.u3d.pathpursuit.unityAndroid.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Unity1Android {
    Context mContext;
    public static Activity activity = null;
    public static Activity _unityActivity;

    private static String OAID = "";

    List<String> dend_monitors_list;    //下载完成曝光监播
    List<String> istart_monitor_url_list;    //安装开始监播
    List<String> dlstart_monitors_list;     //开始下载时候的监播

    int adslot_size_height;
    int adslot_size_width;

    String getunix;
    String CLICK_STIME;
    String Target_url;
    Util util = new Util();

    /**
     * 设备信息JSON
     */
    public String Device_Json(String ad_id) {
        Activity activity = getDiActivity();

        Boolean deepLinkEnable = true;   //　是否支持 deeplink 跳转协议

        SdkBean sb = new SdkBean();

        String package_name = Device.getPkgName(activity); //包名
        int Media_type = 1;
        int required = 1;   //设备类型
        int os_type_required = 1;   //操作系统类型
        String os_version_required = Build.VERSION.RELEASE; //操作系统版本
        int major = 0;  //主版本号
        int minor = 0;  //次版本号
        int micro = 0;  //修正版本号
        int[] version = {0, 0, 0, 0};
        String[] vs = os_version_required.split("\\.");
        for (int i = 0; i < vs.length && i < version.length; i++)
            try {
                version[i] = Integer.parseInt(vs[i]);
            } catch (Exception e) {
            }
        major = version[0];
        minor = version[1];
        micro = version[2];

        String brand_optional = Device.PinPai();           //设备厂商

        String model_optional = Device.getPhoneModel();            //设备型号

        int Kscreen_size_required = Device.getPingMuWidthSize(activity);  //设备屏幕宽度（像素）
        int Hscreen_size_required = Device.getPingMuHeightSize(activity);  //设备屏幕高度（像素）
        double screen_density_optional = Device.getDensity(activity);

        //设备唯一标示
        int type_required_ids_Imei = 1;
        String ids_Imei = Device.getIMEI(activity);
        int type_required_ids_MAC = 2;
        String ids_MAC = Device.getMacAddress();
        int type_required_ids_ANDROIDID = 4;
        String ids_ANDROIDID = Device.getAndroidId(activity);

        int type_required_ids_OAID = 6;

        String user_agent = httpUtils.UA(mContext);     //User-Agent描述符

        //网络类型
        int Networ_type_required = 1;
        if (Device.getNetWorkState(activity) == -1) {
            Networ_type_required = 0;
        } else if (Device.getNetWorkState(activity) == 0) {
            Networ_type_required = 4;
        }

        String imsi_required = Device.getIMsi(activity);    //用户识别号

        String cellular_operator_optional = Device.getOperator(activity);  //运营商


        int Clien_type_required = 3;    //客户端类型
        String clien_version_required_major = "2";
        String clien_version_required_minor = "2";
        String clien_version_required_micro = "3";

        String Adslot_id_required = ad_id;     //广告位ID
        Log.e("LZ--", "OAID: " + OAID);
        //组合媒体数据
        SdkBean.MediaBean mediabean = new SdkBean.MediaBean();
        mediabean.setType(Media_type);
        SdkBean.MediaBean.AppBean appBean = new SdkBean.MediaBean.AppBean();
        appBean.setPackage_name(package_name);
        mediabean.setApp(appBean);
        SdkBean.MediaBean.AppBean.AppVersionBean appVersionBean = new SdkBean.MediaBean.AppBean.AppVersionBean();
        appVersionBean.setMajor(1);
        appVersionBean.setMicro(0);
        appVersionBean.setMinor(0);
        appBean.setApp_version(appVersionBean);

        //组合设备ID数据
        SdkBean.DeviceBean deviceBean = new SdkBean.DeviceBean();
        deviceBean.setType(required);
        deviceBean.setOs_type(os_type_required);
        deviceBean.setUser_agent(user_agent);
        deviceBean.setScreen_density(screen_density_optional);
        deviceBean.setBrand(brand_optional);
        deviceBean.setModel(model_optional);
        SdkBean.DeviceBean.OsVersionBean osVersionBean = new SdkBean.DeviceBean.OsVersionBean();
        osVersionBean.setMajor(major);
        osVersionBean.setMinor(minor);
        deviceBean.setOs_version(osVersionBean);
        List<SdkBean.DeviceBean.IdsBean> idsBeans = new ArrayList<SdkBean.DeviceBean.IdsBean>();
        SdkBean.DeviceBean.IdsBean idsBean1 = new SdkBean.DeviceBean.IdsBean();
        idsBean1.setId(ids_Imei);
        idsBean1.setType(type_required_ids_Imei);
        idsBeans.add(idsBean1);
        SdkBean.DeviceBean.IdsBean idsBean2 = new SdkBean.DeviceBean.IdsBean();
        idsBean2.setId(ids_MAC);
        idsBean2.setType(type_required_ids_MAC);
        idsBeans.add(idsBean2);
        SdkBean.DeviceBean.IdsBean idsBean4 = new SdkBean.DeviceBean.IdsBean();
        idsBean4.setId(ids_ANDROIDID);
        idsBean4.setType(type_required_ids_ANDROIDID);
        idsBeans.add(idsBean4);
        SdkBean.DeviceBean.IdsBean idsBean6 = new SdkBean.DeviceBean.IdsBean();
        idsBean6.setId(OAID);
        idsBean6.setType(type_required_ids_OAID);
        idsBeans.add(idsBean6);
        deviceBean.setIds(idsBeans);
        deviceBean.setImsi(imsi_required);
        deviceBean.setCellular_operator(cellular_operator_optional);
        SdkBean.DeviceBean.ScreenSizeBean screenSizeBean = new SdkBean.DeviceBean.ScreenSizeBean();
        screenSizeBean.setHeight(Hscreen_size_required);
        screenSizeBean.setWidth(Kscreen_size_required);
        deviceBean.setScreen_size(screenSizeBean);

        //组合网络信息数据
        SdkBean.NetworkBean networkBean = new SdkBean.NetworkBean();
        networkBean.setIp(Device.getLocalIpAddress(activity));
        networkBean.setType(Networ_type_required);

        //组合临时广告位数据
        SdkBean.AdslotBean adslotBean = new SdkBean.AdslotBean();
        adslotBean.setId(Adslot_id_required);
        SdkBean.AdslotBean.AdslotSizeBean adslotSizeBean = new SdkBean.AdslotBean.AdslotSizeBean();
        adslotSizeBean.setHeight(adslot_size_height);
        adslotSizeBean.setWidth(adslot_size_width);
        adslotBean.setAdslot_size(adslotSizeBean);


        //组合客户端信息数据
        SdkBean.ClientBean clientBean = new SdkBean.ClientBean();
        clientBean.setType(Clien_type_required);
        SdkBean.ClientBean.ClientVersionBean clientVersionBean = new SdkBean.ClientBean.ClientVersionBean();
        clientVersionBean.setMajor(Integer.parseInt(clien_version_required_major));
        clientVersionBean.setMicro(Integer.parseInt(clien_version_required_micro));
        clientVersionBean.setMinor(Integer.parseInt(clien_version_required_minor));
        clientBean.setClient_version(clientVersionBean);


        //组合所有数据
        sb.setMedia(mediabean);
        sb.setDevice(deviceBean);
        sb.setNetwork(networkBean);
        sb.setAdslot(adslotBean);
        sb.setClient(clientBean);
        sb.setDeepLinkEnable(deepLinkEnable);


        Gson gson = new Gson();
        Log.e("LZ---设备信息:", gson.toJson(sb));
        return gson.toJson(sb);
    }

    HttpUtils httpUtils = new HttpUtils();

    String DOWN_X, DOWN_Y;
    String SLOT_X, SLOT_Y;
    String Done_msg;

    Activity getActivity() {
        if (activity != null) return activity;
        if (_unityActivity == null) {
            try {
                Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
                _unityActivity = (Activity) classtype.getDeclaredField("currentActivity").get(classtype);
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            }
        }
        return _unityActivity;
    }

    File mfile;

    public void Dlaog() {
        Activity curActivity = getDiActivity();
        new Handler(curActivity.getMainLooper()).post(new Runnable() {
            @SuppressLint("ResourceType")
            @Override
            public void run() {
                //1.弹出弹框提示用户是否下载APP
                final SureDialog myDialog = new SureDialog(curActivity, 3);
                int with = (int) (curActivity.getResources().getDisplayMetrics().widthPixels * 0.6);
                int height = (int) (curActivity.getResources().getDisplayMetrics().heightPixels * 0.2);

                myDialog.getWindow().setLayout(with, height);
                myDialog.setCancelable(false);
                myDialog.setContent("是否开始下载");
                myDialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //请求服务器监测地址
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    for (int v = 0; v < dlstart_monitors_list.size(); v++) {

                                        String vdm = dlstart_monitors_list.get(v);
                                        Log.e("LZ---坐标", DOWN_X);
                                        if (vdm.indexOf("CLICK_ID") != -1) {
                                            String shengcheng = Util.randomString(14);
                                            vdm = vdm.replace("CLICK_ID", shengcheng);
                                            Log.e("LZ------CLICK_ID+unix", shengcheng);
                                        }

                                        if (vdm.indexOf("__CLICK_TIME__") != -1) {
                                            vdm = vdm.replace("__CLICK_TIME__", getunix);
                                            Log.e("LZ------CLICK_ID+unix", ":" + getunix);
                                        }
                                        if (vdm.indexOf("__CLICK_STIME__") != -1) {
                                            vdm = vdm.replace("__CLICK_STIME__", CLICK_STIME);
                                        }
                                        if (vdm.indexOf("SLOT_X")!=-1&&vdm.indexOf("DOWN_X")!=-1){
                                            String SLOT_Xs=String.valueOf(SLOT_X);
                                            String SLOT_Ys=String.valueOf(SLOT_Y);
                                            String DOWN_Xs=String.valueOf(DOWN_X);
                                            String DOWN_Ys=String.valueOf(DOWN_Y);
                                            String replaceStr_SLOT_Y=vdm.replace("SLOT_X",SLOT_Xs).replace("SLOT_Y",SLOT_Ys);
                                            Log.e("LZ","DOWN_X="+DOWN_X+"DOWN_Y="+DOWN_Y);
                                            String replaceStr_DOWN_Y=replaceStr_SLOT_Y.replace("DOWN_X",DOWN_Xs).replace("DOWN_Y",DOWN_Ys);
                                            HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(curActivity));
                                            Log.e("lz:", "开始下载APK访问" + v + "次：" + replaceStr_DOWN_Y);
                                        }else if (vdm.indexOf("SLOT_X")!=-1){
                                            String SLOT_Xs=String.valueOf(SLOT_X);
                                            String SLOT_Ys=String.valueOf(SLOT_Y);
                                            String replaceStr_SLOT_Y=vdm.replace("SLOT_X",SLOT_Xs).replace("SLOT_Y",SLOT_Ys);
                                            HttpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(curActivity));
                                        }else if (vdm.indexOf("DOWN_X")!=-1){
                                            String DOWN_Xs=String.valueOf(DOWN_X);
                                            String DOWN_Ys=String.valueOf(DOWN_Y);
                                            String replaceStr_DOWN_Y=vdm.replace("DOWN_X",DOWN_Xs).replace("DOWN_Y",DOWN_Ys);
                                            HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(curActivity));
                                            Log.e("lz:", "开始下载APK访问" + v + "次：" + replaceStr_DOWN_Y);
                                        }else {
                                            Log.e("lz:", "开始下载APK访问:" + v + "次：" + vdm);
                                            HttpUtils.PostUrl(vdm, httpUtils.UA(curActivity));
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        displayNotificationMessage();
                        //请求下载
                        httpUtils.downFile_Test(Target_url, curActivity);
                        myDialog.dismiss();
                    }
                });
                myDialog.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myDialog.dismiss();
                    }
                });

                myDialog.show();
                httpUtils.setCallBack(new CallBack() {
                    @Override
                    public void ResultSuccess(File callback_file) {
                        Log.e("LZ---tag", "下载成功");
                        mfile = callback_file;

                        //开启服务器连接线程
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //请求服务器监测地址
                                try {
                                    //下载完成
                                    for (int dml = 0; dml < dend_monitors_list.size(); dml++) {
                                        String vdlm = dend_monitors_list.get(dml);
                                        if (vdlm.indexOf("CLICK_ID") != -1) {
                                            String shengcheng = Util.randomString(14);
                                            vdlm = vdlm.replace("CLICK_ID", shengcheng);
                                            Log.e("LZ------CLICK_ID+unix", shengcheng);
                                        }
                                        if (vdlm.indexOf("__CLICK_TIME__") != -1) {
                                            vdlm = vdlm.replace("__CLICK_TIME__", getunix);
                                            Log.e("LZ------CLICK_ID+unix", ":" + getunix);
                                        }
                                        if (vdlm.indexOf("__CLICK_STIME__") != -1) {
                                            vdlm = vdlm.replace("__CLICK_STIME__", CLICK_STIME);
                                        }
                                       if (vdlm.indexOf("SLOT_X")!=-1&&vdlm.indexOf("DOWN_X")!=-1){
                                            String SLOT_Xs=String.valueOf(SLOT_X);
                                            String SLOT_Ys=String.valueOf(SLOT_Y);
                                            String DOWN_Xs=String.valueOf(DOWN_X);
                                            String DOWN_Ys=String.valueOf(DOWN_Y);
                                            String replaceStr_SLOT_Y=vdlm.replace("SLOT_X",SLOT_Xs).replace("SLOT_Y",SLOT_Ys);
                                            Log.e("LZ","DOWN_X="+DOWN_X+"DOWN_Y="+DOWN_Y);
                                            String replaceStr_DOWN_Y=replaceStr_SLOT_Y.replace("DOWN_X",DOWN_Xs).replace("DOWN_Y",DOWN_Ys);
                                            HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(curActivity));
                                            Log.e("lz:", "下载完成APK请求" + dml + "次：" + replaceStr_DOWN_Y);
                                        }else if (vdlm.indexOf("SLOT_X")!=-1){
                                            String SLOT_Xs=String.valueOf(SLOT_X);
                                            String SLOT_Ys=String.valueOf(SLOT_Y);
                                            String replaceStr_SLOT_Y=vdlm.replace("SLOT_X",SLOT_Xs).replace("SLOT_Y",SLOT_Ys);
                                            HttpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(curActivity));
                                        }else if (vdlm.indexOf("DOWN_X")!=-1){
                                            String DOWN_Xs=String.valueOf(DOWN_X);
                                            String DOWN_Ys=String.valueOf(DOWN_Y);
                                            String replaceStr_DOWN_Y=vdlm.replace("DOWN_X",DOWN_Xs).replace("DOWN_Y",DOWN_Ys);
                                            HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(curActivity));
                                            Log.e("lz:", "下载完成APK请求" + dml + "次：" + replaceStr_DOWN_Y);
                                        }
                                        else {
                                            LogUtil.e("下载完成APK请求" + dml + "次：" + vdlm);
                                            HttpUtils.PostUrl(vdlm, httpUtils.UA(curActivity));
                                        }
                                    }
                                    //安装开始
                                    for (int imul = 0; imul < istart_monitor_url_list.size(); imul++) {
                                        String vdlm = istart_monitor_url_list.get(imul);
                                        if (vdlm.indexOf("CLICK_ID") != -1) {
                                            String shengcheng = Util.randomString(14);
                                            vdlm = vdlm.replace("CLICK_ID", shengcheng);
                                            Log.e("LZ------CLICK_ID+unix", shengcheng);
                                        }
                                        if (vdlm.indexOf("__CLICK_TIME__") != -1) {
                                            vdlm = vdlm.replace("__CLICK_TIME__", getunix);
                                            Log.e("LZ------CLICK_ID+unix", ":" + getunix);
                                        }
                                        if (vdlm.indexOf("__CLICK_STIME__") != -1) {
                                            vdlm = vdlm.replace("__CLICK_STIME__", CLICK_STIME);
                                        }
                                        if (vdlm.indexOf("SLOT_X")!=-1&&vdlm.indexOf("DOWN_X")!=-1){
                                            String SLOT_Xs=String.valueOf(SLOT_X);
                                            String SLOT_Ys=String.valueOf(SLOT_Y);
                                            String DOWN_Xs=String.valueOf(DOWN_X);
                                            String DOWN_Ys=String.valueOf(DOWN_Y);
                                            String replaceStr_SLOT_Y=vdlm.replace("SLOT_X",SLOT_Xs).replace("SLOT_Y",SLOT_Ys);
                                            Log.e("LZ","DOWN_X="+DOWN_X+"DOWN_Y="+DOWN_Y);
                                            String replaceStr_DOWN_Y=replaceStr_SLOT_Y.replace("DOWN_X",DOWN_Xs).replace("DOWN_Y",DOWN_Ys);
                                            HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(curActivity));
                                            Log.e("lz:", "安装APK请求" + imul + "次：" + replaceStr_DOWN_Y);
                                        }else if (vdlm.indexOf("SLOT_X")!=-1){
                                            String SLOT_Xs=String.valueOf(SLOT_X);
                                            String SLOT_Ys=String.valueOf(SLOT_Y);
                                            String replaceStr_SLOT_Y=vdlm.replace("SLOT_X",SLOT_Xs).replace("SLOT_Y",SLOT_Ys);
                                            HttpUtils.PostUrl(replaceStr_SLOT_Y, httpUtils.UA(curActivity));
                                        }else if (vdlm.indexOf("DOWN_X")!=-1){
                                            String DOWN_Xs=String.valueOf(DOWN_X);
                                            String DOWN_Ys=String.valueOf(DOWN_Y);
                                            String replaceStr_DOWN_Y=vdlm.replace("DOWN_X",DOWN_Xs).replace("DOWN_Y",DOWN_Ys);
                                            HttpUtils.PostUrl(replaceStr_DOWN_Y, httpUtils.UA(curActivity));
                                            Log.e("lz:", "安装APK请求" + imul + "次：" + replaceStr_DOWN_Y);
                                        }
                                        else {
                                            LogUtil.e("安装APK请求" + imul + "次：" + vdlm);
                                            HttpUtils.PostUrl(vdlm, httpUtils.UA(curActivity));
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        AppInstallReceiver.registerReceiver(curActivity, Done_msg,SLOT_X, SLOT_Y, DOWN_X, DOWN_Y, getunix, CLICK_STIME);
                        util.Install(curActivity, callback_file);
                    }
                });

            }
        });
    }
}
