package com.u3d.pathpursuit.unityAndroid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Test
    public void declaredStartedOnlyAndRedeliversItsIntent() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DownloadService.class);
        assertNotNull(app.getPackageManager().resolveService(intent, 0));
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(intent, 0, 2));
        assertNull(service.onBind(intent));
    }
}
