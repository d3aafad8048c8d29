package com.u3d.pathpursuit.unityAndroid.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.u3d.pathpursuit.lib.R;
import com.u3d.pathpursuit.unityAndroid.AdListener.ExtGameCallBack;
import com.u3d.pathpursuit.unityAndroid.AdListener.ImgCallBack;
import com.u3d.pathpursuit.unityAndroid.AdListener.PrivacyCallBack;
import com.u3d.pathpursuit.unityAndroid.utils.CheckAppInstalledUtil;
import com.u3d.pathpursuit.unityAndroid.utils.HttpUtils;
import com.u3d.pathpursuit.unityAndroid.utils.LogUtil;
import com.u3d.pathpursuit.unityAndroid.utils.Privacy_dialog;
import com.u3d.pathpursuit.unityAndroid.utils.SureDialog;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class Unity1Android {

    static ImgCallBack ImgCallBack;
    List<String> open_monitor_url_list;
    HttpUtils httpUtils = new HttpUtils();
    public int T = 6;

    Notification notification;
    String id_2 = "channel_001";
    String name = "name";

    private long downTime = 0;
    private int dx;
    private int dy = 0;
    Boolean IsClickFull = false;
    LinearLayout layout_skip;
    TextView mtv_second;
    ImageView ivAdvertising;
    final Activity curActivity = getDiActivity();
    String DOWN_X,DOWN_Y;


    //打开应用
    public void OpenApp(final String packageName) {
        final Activity curActivity = getDiActivity();
        final SureDialog myDialog = new SureDialog(curActivity, 2);
        // The dialog takes 60% of the screen width and 20% of its height, e.g. 1080x1920 gives
        // 648x384.
        int with = (int) (curActivity.getResources().getDisplayMetrics().widthPixels * 0.6);
        int height = (int) (curActivity.getResources().getDisplayMetrics().heightPixels * 0.2);
        myDialog.getWindow().setLayout(with, height);
        myDialog.setCancelable(false);
        myDialog.setContent("是否打开？");

        myDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckAppInstalledUtil.isInstalled(curActivity, packageName)) {
                    try {
                        // If the list was never set, size() throws here; the outer catch still
                        // opens the app and closes the dialog.
                        if (open_monitor_url_list.size() > 0) {
                            // The monitor URLs are posted on a background thread because network
                            // calls are not allowed on the main thread. The app is opened without
                            // waiting for these requests.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        for (int vom = 0; vom<open_monitor_url_list.size(); vom++) {
                                            LogUtil.e("：" + vom + "次：" + open_monitor_url_list.get(vom));
                                            HttpUtils.PostUrl(open_monitor_url_list.get(vom),httpUtils.UA(curActivity));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            }).start();
                            CheckAppInstalledUtil.openApp(curActivity, packageName);
                            myDialog.dismiss();
                        }else {
                            CheckAppInstalledUtil.openApp(curActivity, packageName);
                            myDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        CheckAppInstalledUtil.openApp(curActivity, packageName);
                        myDialog.dismiss();
                    }
                } else {
                    myDialog.dismiss();
                }
            }
        });
        myDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        myDialog.show();

    }


    private void displayNotificationMessage() {
        Activity curActivity = getDiActivity();
        NotificationManager mNotificationManager = (NotificationManager) curActivity.getSystemService(curActivity.NOTIFICATION_SERVICE);
        // From Android O a notification must belong to a channel or it is not shown.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(id_2, name, NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(mChannel);
            //参数为ID参数，正是与上面创建的 channel 的 ID 对应
            notification = new Notification.Builder(curActivity).setChannelId(id_2).setContentText("有一个下载任务").setSmallIcon(R.drawable.download).build();
        } else {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(curActivity)
                    .setSmallIcon(R.drawable.download)
                    .setContentText("有一个下载任务");
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            notification = mBuilder.build();
        }
        // A fixed id of 1 means a later call replaces this notification instead of adding another.
        mNotificationManager.notify(1, notification);
    }


    //dp转化为px
    public int dp2Px(int dp) {
        Activity curActivity = getDiActivity();
        DisplayMetrics metrics = curActivity.getResources().getDisplayMetrics();
        float density = metrics.density;
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    static ExtGameCallBack extGameCallBack;
    //退出游戏
    public void ExtGame(ExtGameCallBack gameCallBack) {
        // The callback is held in a static field, so the most recent caller's callback is the one
        // used.
        extGameCallBack = gameCallBack;
        final Activity curActivity = getDiActivity();
        android.os.Handler mHandler = new android.os.Handler(curActivity.getMainLooper());
        // Dialogs have to be built and shown on the main thread, so the work is posted to the main
        // looper.
        mHandler.post(new Runnable() {
            @SuppressLint("ResourceType")
            @Override
            public void run() {
                new AlertDialog.Builder(curActivity)
                        .setTitle("系统提示")
                        .setMessage("是否退出游戏？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                extGameCallBack.ExtGame();
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });
    }


    static PrivacyCallBack privacyCallBack;
    public void Privacy_Dialog(final PrivacyCallBack privacyCallBack1) {
        privacyCallBack = privacyCallBack1;
        final Activity curActivity = getDiActivity();
        SharedPreferences sharedPreferences = curActivity.getSharedPreferences("share", 0);
        boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (isFirstRun) {
            //程序第一次运行
            editor.putBoolean("isFirstRun", false);
            editor.commit();
            android.os.Handler mHandler = new android.os.Handler(curActivity.getMainLooper());
            mHandler.post(new Runnable() {
                @SuppressLint("ResourceType")
                @Override
                public void run() {
                    final Privacy_dialog myDialog = new Privacy_dialog(curActivity, 1);
                    //dialog参数设置
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(curActivity);
                    // The dialog cannot be dismissed with back or an outside tap, so iKnow() runs
                    // only through the button.
                    normalDialog.setCancelable(false);
                    normalDialog.setTitle("隐私声明");//dialog 的title
                    normalDialog.setMessage(myDialog.Content);//dialog 的内容
                    normalDialog.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            privacyCallBack.iKnow();
                        }
                    });
                    normalDialog.show();
                }
            });
        }
    }


    public void ContactUs() {
        final Activity curActivity = getDiActivity();
        android.os.Handler mHandler = new android.os.Handler(curActivity.getMainLooper());
        mHandler.post(new Runnable() {
            @SuppressLint("ResourceType")
            @Override
            public void run() {
                final Privacy_dialog myDialog = new Privacy_dialog(curActivity, 1);
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(curActivity);
                // Only the button can close this dialog; it does nothing beyond closing.
                normalDialog.setCancelable(false);
                normalDialog.setTitle("联系我们");//dialog 的title
                normalDialog.setMessage(myDialog.Contact);//dialog 的内容
                normalDialog.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                normalDialog.show();
            }
        });
    }

    private class TouchListenerImp implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // dx and dy are ints, so this pattern prints no fractional part, e.g. 123 becomes
            // "123".
            NumberFormat nf = new DecimalFormat("#.#");//保留一位小数
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    dx = (int) event.getX();  //  获取触摸位置的X坐标
                    dy = (int) event.getY();
                    DOWN_X=nf.format(dx);
                    DOWN_Y=nf.format(dy);
                    Log.e("LZ----按下：", "onTouchEvent = " + "DOWN_X DOWN_Y =  " + DOWN_X + " " + DOWN_Y);
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs after the down position is recorded.
            return false;
        }
    }


    public class MyCountDownTimer implements Runnable {


        @Override
        public void run() {
            Activity curActivity = getDiActivity();
            // Counts T down from its current value to 0 inclusive, so from 6 this is seven ticks
            // of about one second each. T is never reset here, so a second run that starts with T
            // below 0 skips straight to hiding the views.
            while (T >= 0) {
                android.os.Handler mHandler = new android.os.Handler(curActivity.getMainLooper());
                mHandler.post(new Runnable() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void run() {
                        mtv_second.setClickable(false);
                        // This reads T when the task runs on the main thread, not when it was
                        // posted, so the text can show a value already decremented by the loop.
                        mtv_second.setText(T + "关闭");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                T--;
            }
            android.os.Handler mHandler = new android.os.Handler(curActivity.getMainLooper());
            mHandler.post(new Runnable() {
                @SuppressLint("ResourceType")
                @Override
                public void run() {
                    ivAdvertising.setVisibility(View.GONE);
                    mtv_second.setVisibility(View.GONE);
                    layout_skip.setVisibility(View.GONE);
                    // The callback fires only when IsClickFull is still false when the countdown
                    // ends.
                    if (!IsClickFull) {
                        ImgCallBack.FullAdvEventIsSuccess(2, true);
                    }
                }
            });
        }
    }

}
