package com.u3d.pathpursuit.unityAndroid.bean;

/**
 * Click position holder of the install receiver.
 */
public class ClickXY {
}
