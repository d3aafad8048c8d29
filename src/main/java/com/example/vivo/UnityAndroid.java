/*
 * Connects a Unity game to the vivo union SDK for setup, exit, login and payment results. Each
 * instance reads the current activity from Unity's player class by reflection once, when it is
 * built, and every toast and activity-taking SDK call uses that stored activity. initSdk queues
 * SDK setup and registration of the missed-order handler on the main thread. On login the uid is
 * stored and missed orders are queried for it. Paid and missed orders are then reported back to
 * the SDK as complete by transaction number.
 */
package com.example.vivo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.example.vivo.util.VivoUnionHelper;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class UnityAndroid {
    private static final String TAG ="LZ" ;
    /**
     * Set once, when the instance is built, so it holds whatever activity Unity exposes at that
     * moment, or null.
     */
    final Activity curActivity = getDiActivity();
    private String mUid = "";
    private String cpPayOrderNumber;

    /**
     * Returns null, with the exception swallowed, when the Unity player class or its
     * currentActivity field cannot be found or read.
     */
    static Activity getDiActivity() {
        Activity diActivity = null;
        try {
            Class<?> unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            Field currentActivityField = unityPlayerClass.getDeclaredField("currentActivity");
            // The field is static, so Field.get ignores its argument and the class object passed
            // here serves only as a placeholder.
            diActivity = (Activity) currentActivityField.get(unityPlayerClass);
        } catch (ClassNotFoundException e) {

        } catch (IllegalAccessException e) {

        } catch (NoSuchFieldException e) {

        }
        return diActivity;
    }

    void initSdk() {
        Log.e(TAG, "vivo调用完成");
        // Handler.post always queues, so both log lines in this method run before SDK setup, even
        // when called on the main thread.
        Handler mainHandler = new Handler(curActivity.getMainLooper());
        mainHandler.post(new Runnable() {
            @SuppressLint("ResourceType")
            @Override
            public void run() {
                VivoUnionHelper.initSdk(curActivity, false);
                // Registered after setup in the same runnable, so the handler is never registered
                // on an uninitialised SDK.
                VivoUnionHelper.registerMissOrderEventHandler(curActivity, mMissOrderEventHandler);
            }
        });
        Log.e("LZ-----", "测试----");
    }

    void Exit() {
        VivoUnionSDK.exit(curActivity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                Log.e("LZ-----", "取消");
            }

            @Override
            public void onExitConfirm() {
                Log.e("LZ-----", "确定");
            }
        });
    }

    private VivoAccountCallback mAccountCallback = new VivoAccountCallback() {
        @Override
        public void onVivoAccountLogin(String userName, String uid, String authToken) {
            // Stored for later use; the missed-order query right after it runs for this same
            // account.
            mUid = uid;
            Toast.makeText(curActivity, "登录成功", Toast.LENGTH_SHORT).show();
            VivoUnionHelper.queryMissOrderResult(uid);
        }

        @Override
        public void onVivoAccountLogout(int requestCode) {

        }

        @Override
        public void onVivoAccountLoginCancel() {

        }
    };


    /**
     * 支付回调接口
     */
    private VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
            // orderResultInfo is read before the code is checked, so this callback expects it for
            // every result code.
            Log.i(TAG, "onVivoPayResult: " + orderResultInfo.getTransNo());
            Log.i(TAG, "CpOrderNumber: " + cpPayOrderNumber + " i = " + code);
            // Only code 0 reports the order complete; -1 is a cancel, -100 an unknown state, and
            // any other code a failure, all of which only show a toast.
            if (code == 0) {
                Toast.makeText(curActivity, "支付成功", Toast.LENGTH_SHORT).show();
                VivoUnionHelper.reportOrderComplete(orderResultInfo.getTransNo());
                Log.i(TAG, "sendCompleteOrderNotification: " + orderResultInfo.getTransNo());
            } else if (code == -1) {
                Toast.makeText(curActivity, "取消支付", Toast.LENGTH_SHORT).show();
            } else if (code == -100) {
                Toast.makeText(curActivity, "未知状态，请查询订单", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(curActivity, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };


    private MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {
        @Override
        public void process(List orderResultInfos) {
            Log.i(TAG, "registerOrderResultEventHandler: orderResultInfos = " + orderResultInfos);

            checkOrder(orderResultInfos);
        }
    };

    /**
     * 具体的支付流程根据接口要求
     *
     * @param orderResultInfos 掉单信息，需要判断具体支付成功或失败，发放道具
     */
    public void checkOrder(List<OrderResultInfo> orderResultInfos) {
        // A null or empty list returns early, so no report call is made.
        if (orderResultInfos == null || orderResultInfos.isEmpty()) {
            return;
        }

        // Orders judged handled are collected and reported together in one call. For example,
        // three missed orders give a list of three transaction numbers.
        List<String> orderNumberList = new ArrayList<>();
        for (int i = 0; i < orderResultInfos.size(); i++) {
            boolean isSucc = true; // 根据具体自己的订单情况处理，处理过的订单添加进orderNumberList，上报给负责订单处理
            if (isSucc) {
                orderNumberList.add(orderResultInfos.get(i).getTransNo());
            } else {
                sendProp(orderResultInfos.get(i));
            }
        }

        //掉单上报
        VivoUnionHelper.reportOrderComplete(orderNumberList);
    }

    /**
     * 具体的发放道具的代码
     *
     * @param orderResultInfo 掉单信息
     */
    private void sendProp(OrderResultInfo orderResultInfo) {
        boolean isSucc = true; // 根据具体自己的订单情况处理
        if (isSucc) {
            // The single-order report passes true alongside the transaction number, unlike the
            // list report in checkOrder.
            VivoUnionHelper.reportOrderComplete(orderResultInfo.getTransNo(), true);
        }
    }
}
