package com.u3d.pathpursuit.unityAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bun.miitmdid.core.MdidSdk;
import com.u3d.pathpursuit.unityAndroid.Views.UnityApplication;
import com.u3d.pathpursuit.unityAndroid.utils.DevicesUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherIsTheGameActivityAndOaidComesFromTheSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UnityApplication);
        UnityPlayerActivity game = Robolectric.setupActivity(UnityPlayerActivity.class);
        assertSame(game, UnityPlayer.currentActivity);
        // This device has no OAID: the SDK's error code stands in its place.
        assertEquals(String.valueOf(MdidSdk.INIT_ERROR_DEVICE_NOSUPPORT), DevicesUtil.getOaid());
    }
}
