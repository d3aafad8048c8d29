package com.u3d.pathpursuit.unityAndroid.bean;

/**
 * Ad server answer for the full-screen (splash) ad: the image ad answer, with its AdDataBean and
 * NativeMaterialBean.
 */
public class FullBean extends ResultData {
}
