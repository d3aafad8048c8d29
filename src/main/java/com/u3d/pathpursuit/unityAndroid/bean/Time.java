package com.u3d.pathpursuit.unityAndroid.bean;

/**
 * Start time of the video countdown: the video's length in milliseconds.
 */
public class Time {
    private long startTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
