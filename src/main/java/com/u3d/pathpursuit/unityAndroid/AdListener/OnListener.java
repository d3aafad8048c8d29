package com.u3d.pathpursuit.unityAndroid.AdListener;

/**
 * The method shares the interface's name and takes a code and a message string.
 */
public interface OnListener {
    public void OnListener(String code, String msg);
}
