/*
 * Single-method callback that hands the implementer one string argument.
 */
package com.u3d.pathpursuit.unityAndroid.AdListener;

public interface CalBack {
    public void setData(String json);
}
