/*
 * Three callbacks, one per ad kind, each passing a request type and a boxed Boolean flag that may
 * be null.
 */
package com.u3d.pathpursuit.unityAndroid.AdListener;

public interface ImgCallBack {
    void BannerAdvEventIsSuccess(int requestType, Boolean IsSuccess);
    void CpAdvEventIsSuccess(int requestType, Boolean IsSuccess);
    void FullAdvEventIsSuccess(int requestType, Boolean IsSuccess);
}
