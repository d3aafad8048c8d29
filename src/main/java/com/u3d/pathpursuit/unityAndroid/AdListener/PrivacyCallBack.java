/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package com.u3d.pathpursuit.unityAndroid.AdListener;

public interface PrivacyCallBack {
    public void iKnow();
}
