// Stand-in for the vivo union SDK's entry point (vivo's sign-in and billing service, not rebuilt
// here): only the members the vivo bridge and VivoUnionHelper call. Nothing is ever paid and no
// order is ever missed. It keeps the missed-order handler and the orders reported complete, so a
// run can see them.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class VivoUnionSDK {
    private static MissOrderEventHandler missOrderEventHandler;
    private static final List<String> completeOrders = new ArrayList<>();

    public static void initSdk(Context context, boolean debug) {
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderEventHandler = handler;
    }

    /** Asks for the user's paid orders not yet reported complete: there are none to hand the handler. */
    public static void queryMissOrderResult(String uid) {
    }

    public static void reportOrderComplete(List<String> transNos, boolean propSent) {
        completeOrders.addAll(transNos);
    }

    /** Asks the player to confirm leaving the game (on the activity's UI thread), then calls back. */
    public static void exit(final Activity activity, final VivoExitCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage("Exit the game?")
                        .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onExitConfirm();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onExitCancel();
                            }
                        })
                        .show();
            }
        });
    }

    public static MissOrderEventHandler getMissOrderEventHandler() {
        return missOrderEventHandler;
    }

    /** The order numbers reported complete so far, oldest first. */
    public static List<String> getCompleteOrders() {
        return completeOrders;
    }
}
