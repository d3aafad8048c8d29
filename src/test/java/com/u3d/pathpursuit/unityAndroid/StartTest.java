/*
 * Boots the app under Robolectric and checks that the application object is a UnityApplication,
 * then starts the Unity player activity and reads the OAID through DevicesUtil. On this simulated
 * device the OAID equals the SDK's no-support error code turned into a string.
 */
package com.u3d.pathpursuit.unityAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bun.miitmdid.core.MdidSdk;
import com.u3d.pathpursuit.unityAndroid.Views.UnityApplication;
import com.u3d.pathpursuit.unityAndroid.utils.DevicesUtil;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void applicationStartsAndOaidComesFromTheSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UnityApplication);
        Robolectric.setupActivity(UnityPlayerActivity.class);
        // This device has no OAID: the SDK's error code stands in its place.
        assertEquals(String.valueOf(MdidSdk.INIT_ERROR_DEVICE_NOSUPPORT), DevicesUtil.getOaid());
    }
}
