/*
 * Robolectric tests for the older bridge Test, each run against a fresh game activity and bridge
 * made in setUp. The tests call the bridge's ad methods and check what it leaves behind: the
 * fetched image and answer JSON, the activity it starts, the toast it shows, the cached video path
 * in SharedPreferences "mySPdata", the request JSON, file deletion results and permission
 * requests. Work that finishes in the background is checked through Game.until, whose result the
 * test asserts. Expected seids and creative paths come from the ad server's inventory files.
 */
package com.u3d.pathpursuit.unityAndroid.Views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.u3d.pathpursuit.lib.R;
import com.u3d.pathpursuit.unityAndroid.Game;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** The older bridge Test, created by the game with its activity. (Test names the bridge here: hence @org.junit.Test.) */
@RunWith(RobolectricTestRunner.class)
public class TestBridgeTest {
    /**
     * The activity from Game.start(); the bridge is bound to it and the tests inspect it through
     * Robolectric shadows.
     */
    private Activity game;
    private Test bridge;

    /**
     * Runs before every test, so u3ddata, bmp and imageView start from the state a newly made
     * bridge has.
     */
    @Before
    public void setUp() {
        game = Game.start();
        bridge = new Test(game);
    }

    /** The size of the ad image that the bridge fetched and keeps ("64x96"), null before it has one. */
    private String fetchedImage() {
        try {
            // bmp is private to the bridge, so it is read by reflection to see the bitmap init
            // fetched.
            Field bmp = Test.class.getDeclaredField("bmp");
            bmp.setAccessible(true);
            return Game.size((Bitmap) bmp.get(bridge));
        } catch (ReflectiveOperationException e) {
            // Reflection failures become unchecked so that this helper can be called inside the
            // lambdas passed to Game.until.
            throw new IllegalStateException(e);
        }
    }

    @org.junit.Test
    public void initRequestsItsSlotAndFetchesTheAdImage() {
        bridge.init();
        // The fetch runs in the background, so the test waits until the kept bitmap measures
        // 64x96.
        assertTrue(Game.until(() -> "64x96".equals(fetchedImage())));
        // u3ddata holds the ad answer, which carries the seid of slot 287569.
        assertTrue(bridge.u3ddata.contains("\"287569-seid\""));
        assertTrue(Test.nativeMaterialBean.getImage_url().endsWith("/creative/full.png"));
    }

    @org.junit.Test
    public void showImageAdShowsTheAdThatInitFetched() {
        bridge.init();
        // ShowImage_Ad shows what init fetched, so the answer must have arrived before it is
        // called.
        assertTrue(Game.until(() -> bridge.u3ddata != null));
        bridge.ShowImage_Ad(game);
        Activity ad = Game.startNext();
        assertTrue(ad instanceof FullAdActivity);
        ImageView image = ad.findViewById(R.id.iv_advertising);
        // The image is loaded into the view after the activity starts, so its size is waited for
        // too.
        assertTrue(Game.until(() -> "64x96".equals(Game.size(image.getDrawable()))));
    }

    @org.junit.Test
    public void cpImageAdImageAnswersItsClick() {
        bridge.CpImage_Ad(game);
        bridge.imageView.performClick();
        // The click listener that CpImage_Ad sets on imageView shows this toast text.
        assertEquals("这是图片监听", ShadowToast.getTextOfLatestToast());
    }

    @org.junit.Test
    public void videoYuCachesTheVideoAndKeepsItsPath() throws Exception {
        bridge.VideoYU(game);
        // VideoYU downloads in the background and stores the local file path under "valiCode" once
        // it is done.
        assertTrue(Game.until(() -> game.getSharedPreferences("mySPdata", 0).getString("valiCode", null) != null));
        File cached = new File(game.getSharedPreferences("mySPdata", 0).getString("valiCode", null));
        // The cached copy must match the served creative byte for byte, so a cut-off download
        // fails this test.
        assertArrayEquals(Files.readAllBytes(new File("stubs/adserver/inventory/creative/video.mp4").toPath()),
                Files.readAllBytes(cached.toPath()));
    }

    @org.junit.Test
    public void vedioRequestsTheVideoThroughHttpVideoAndStartsThePlayerWithTheAnswer() {
        bridge.vedio(game);
        ShadowActivity shadow = shadowOf(game);
        // The ad request runs in the background, so the test waits until an activity start has
        // been recorded.
        assertTrue(Game.until(() -> shadow.peekNextStartedActivity() != null));
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(UnityVideo2Android.class.getName(), intent.getComponent().getClassName());
        // The "msg" extra passes the ad answer for slot 216804 on to the player.
        assertTrue(intent.getStringExtra("msg").contains("\"216804-seid\""));
    }

    @org.junit.Test
    public void adRequestsCarryTheDevicesImeiAndModel() {
        // The permission is granted first so the bridge can read the device id set on the
        // telephony shadow.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("357000000000001");
        String request = Test.json_Test("287569");
        // The device id appears in the request under "id" and Build.MODEL under "model".
        assertTrue(request.contains("\"id\":\"357000000000001\"") && request.contains("\"model\":\"" + Build.MODEL + "\""));
    }

    @org.junit.Test
    public void deleteCallsRemoveFilesAndFoldersAndReportMissingPaths() throws Exception {
        File dir = new File(game.getFilesDir(), "old");
        File file = new File(dir, "sub/a.txt");
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        // The second delete of the same path returns false because the file no longer exists.
        assertTrue(bridge.deleteFile(file.getPath()));
        assertFalse(bridge.deleteFile(file.getPath()));
        assertTrue(new File(dir, "b.txt").createNewFile());
        // deleteDirectory removes the folder together with its empty "sub" folder and b.txt.
        assertTrue(bridge.deleteDirectory(dir.getPath()));
        assertFalse(dir.exists());
        // DeleteFolder returns false for a path that no longer exists.
        assertFalse(bridge.DeleteFolder(dir.getPath()));
        assertTrue(dir.mkdirs() && new File(dir, "c.txt").createNewFile());
        // DeleteFolder accepts a file path as well as a directory path, and each call here returns
        // true.
        assertTrue(bridge.DeleteFolder(dir.getPath() + "/c.txt") && bridge.DeleteFolder(dir.getPath()));
        assertFalse(dir.exists());
    }

    @org.junit.Test
    public void verifyStoragePermissionsRequestsThemOnlyWhenWriteIsMissing() {
        Test.verifyStoragePermissions(game);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // Without WRITE_EXTERNAL_STORAGE the bridge asks with request code 1, and READ_PHONE_STATE
        // is the third permission in the array.
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[2]);

        // Once write is granted, a new activity gets no request at all and the success toast is
        // shown instead.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity other = Game.start();
        Test.verifyStoragePermissions(other);
        assertNull(shadowOf(other).getLastRequestedPermission());
        assertEquals("授权成功！", ShadowToast.getTextOfLatestToast());
    }
}
