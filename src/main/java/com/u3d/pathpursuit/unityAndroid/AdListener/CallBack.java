/*
 * Single-method callback that hands the implementer a java.io.File on success.
 */
package com.u3d.pathpursuit.unityAndroid.AdListener;

import java.io.File;

public interface CallBack {
    public void ResultSuccess(File file);
}
