/*
 * Two callbacks, each passing an integer request type and a boxed Boolean success flag.
 */
package com.u3d.pathpursuit.unityAndroid.AdListener;

public interface VideoCallBack {
    void DlgAdvEventIsSuccess(int requestType, Boolean IsSuccess);
    void DlgAdvEventEnd(int requestType, Boolean IsSuccess);
}
