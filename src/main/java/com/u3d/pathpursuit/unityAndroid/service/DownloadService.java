/*
 * A started Android service that looks up the system notification manager once when it is created.
 * Each start returns START_REDELIVER_INTENT, so if the process is killed the system restarts the
 * service and hands it the last intent again. onBind returns null, so clients can start the
 * service but cannot bind to it.
 */
package com.u3d.pathpursuit.unityAndroid.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.u3d.pathpursuit.unityAndroid.bean.ResultVedioDataBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service{

    private Map<String,Notification> notificationCache  = new HashMap<>();
    private static final int	INSTALL_PACKAGES_REQUESTCODE = 18;
    public static final int	INSTALL_REQUESTCODE = 10010;


    private	 NotificationManager notificationMrg;
    File file=null;
    Notification notification;


    ResultVedioDataBean mresultVedioDataBean;

    //    监控组
    List<String> video_dlstart_monitors_list,video_instart_monitor_slist,video_inend_monitors_list,video_dlend_monitors_list;
    //    监控地址射中value的对象
    ResultVedioDataBean.AdDataBean.VideoMaterialBean videoMaterialBean;

    //    监控组中取出对应的index的对象
    ResultVedioDataBean.AdDataBean.VideoMaterialBean.EndExtBean endExtBean;
    ResultVedioDataBean.AdDataBean.VideoMaterialBean.MidExtBean midExtBean;
    ResultVedioDataBean.AdDataBean.VideoMaterialBean.VideoTracerMonitorsBean videoTracerMonitorsBean;
    int flag=0;
    String channelId = "channel_001";
    String channelName = "name";

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched once here so any later notification work in this service reuses the same manager
        // instead of looking it up on each start.
        notificationMrg =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);


        // Redelivery means the same intent may arrive again after a restart, so any work added to
        // onStartCommand must tolerate running twice.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }


}
