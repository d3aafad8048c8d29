/*
 * Single-method callback taking an integer code, a result string and a cookies string.
 */
package com.u3d.pathpursuit.unityAndroid.AdListener;

public interface HttpListener {
        void onResult(int code, String resultStr, String cookies);
}
