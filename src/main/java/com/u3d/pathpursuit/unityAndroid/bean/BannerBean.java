package com.u3d.pathpursuit.unityAndroid.bean;

/**
 * Ad server answer for the banner ad: the image ad answer, with its AdDataBean and
 * NativeMaterialBean.
 */
public class BannerBean extends ResultData {
}
