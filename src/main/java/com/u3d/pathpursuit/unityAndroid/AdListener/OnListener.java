package com.u3d.pathpursuit.unityAndroid.AdListener;

/**
 * The method shares the interface's name and takes a message and method string.
 */
public interface OnListener {
    public void OnListener(String msg, String method);
}
