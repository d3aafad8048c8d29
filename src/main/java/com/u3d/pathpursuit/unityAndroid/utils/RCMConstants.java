/*
 * Holds one custom intent action string for network state change broadcasts.
 */
package com.u3d.pathpursuit.unityAndroid.utils;

public class RCMConstants {
    /**
     * 网络状态改变
     */
    public static final String ACTION_NETWORK_STATE_CHANGED = "intent.action.NETWORK_STATE_CHANGED";
}
