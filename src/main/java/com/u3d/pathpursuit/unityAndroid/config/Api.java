package com.u3d.pathpursuit.unityAndroid.config;

import okhttp3.MediaType;

/**
 * The ad server: the body type of the ad request and its address.
 */
public class Api {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Read from the system property "api.host", so a run or a test points the requests at its own
     * server.
     */
    public static String HOST = System.getProperty("api.host", "http://localhost:8080/ad");
}
