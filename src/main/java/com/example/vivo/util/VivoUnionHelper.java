/*
 * Forwards vivo union SDK calls through static methods that keep no state of their own. Each
 * passes its arguments straight to VivoUnionSDK, and every order-report overload ends in the one
 * VivoUnionSDK.reportOrderComplete call that takes a list.
 */
package com.example.vivo.util;

import android.app.Activity;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Collections;
import java.util.List;

/**
 * vivo联运SDK的调用，统一在此转交SDK
 */
public class VivoUnionHelper {

    public static void initSdk(Activity activity, boolean debug) {
        VivoUnionSDK.initSdk(activity, debug);
    }

    public static void registerMissOrderEventHandler(Activity activity, MissOrderEventHandler handler) {
        VivoUnionSDK.registerMissOrderEventHandler(activity, handler);
    }

    public static void queryMissOrderResult(String uid) {
        VivoUnionSDK.queryMissOrderResult(uid);
    }

    public static void reportOrderComplete(String transNo) {
        // Reports through the single-order overload below with propSent false.
        reportOrderComplete(transNo, false);
    }

    public static void reportOrderComplete(List<String> transNos) {
        // The list goes to the SDK as given, also with propSent false.
        VivoUnionSDK.reportOrderComplete(transNos, false);
    }

    /**
     * @param propSent 是否刚为该订单发放了道具
     */
    public static void reportOrderComplete(String transNo, boolean propSent) {
        // singletonList gives a fixed one-element list, so a single order number reaches the
        // list-based SDK call.
        VivoUnionSDK.reportOrderComplete(Collections.singletonList(transNo), propSent);
    }
}
