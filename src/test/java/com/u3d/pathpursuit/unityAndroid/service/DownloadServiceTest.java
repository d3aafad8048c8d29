/*
 * Checks that DownloadService is declared for the application, can be created and started, and
 * returns no binder.
 */
package com.u3d.pathpursuit.unityAndroid.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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
    public void declaredAndStartedOnly() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DownloadService.class);
        // resolveService finds the service only if the manifest declares it.
        assertNotNull(app.getPackageManager().resolveService(intent, 0));
        // startCommand(0, 1) passes flags 0 and start id 1.
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        assertNull(service.onBind(intent));
    }
}
