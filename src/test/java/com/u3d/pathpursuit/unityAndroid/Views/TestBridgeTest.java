package com.u3d.pathpursuit.unityAndroid.Views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.u3d.pathpursuit.unityAndroid.Game;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The older bridge Test, created by the game with its activity. (Test names the bridge here: hence @org.junit.Test.) */
@RunWith(RobolectricTestRunner.class)
public class TestBridgeTest {
    private Activity game;
    private Test bridge;

    @Before
    public void setUp() {
        game = Game.start();
        bridge = new Test(game);
    }

    /** Handler case 2 logs under this tag once the ad's image is fetched. */
    private static boolean imageFetched() {
        return !ShadowLog.getLogsForTag("lz-----").isEmpty();
    }

    @org.junit.Test
    public void initRequestsItsSlotAndFetchesTheAdImage() {
        bridge.init();
        assertTrue(Game.until(TestBridgeTest::imageFetched));
        assertTrue(bridge.u3ddata.contains("\"287569-seid\""));
        assertTrue(Test.nativeMaterialBean.getImage_url().endsWith("/creative/full.png"));
    }

    @org.junit.Test
    public void cpImageAdBuildsImageAndCloseAndRequestsItsSlot_bannerAdBuildsImageAndClose() {
        bridge.CpImage_Ad(game);
        assertTrue(Game.until(TestBridgeTest::imageFetched));
        assertTrue(bridge.u3ddata.contains("\"247258-seid\""));
        bridge.imageView.performClick();
        assertEquals("这是图片监听", ShadowToast.getTextOfLatestToast());

        bridge.Banner_Ad(game);
        Button close = bridge.Close_Btn;
        assertEquals("closes", close.getText().toString());
        assertSame(bridge.imageView.getParent(), close.getParent().getParent());
    }

    @org.junit.Test
    public void showImageAdStartsFullAdActivity() {
        bridge.ShowImage_Ad(game);
        assertEquals(FullAdActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @org.junit.Test
    public void videoYuCachesTheVideoAndKeepsItsPath() throws Exception {
        bridge.VideoYU(game);
        assertTrue(Game.until(() -> game.getSharedPreferences("mySPdata", 0).getString("valiCode", null) != null));
        File cached = new File(game.getSharedPreferences("mySPdata", 0).getString("valiCode", null));
        assertArrayEquals(Files.readAllBytes(new File("stubs/adserver/inventory/creative/video.mp4").toPath()),
                Files.readAllBytes(cached.toPath()));
    }

    @org.junit.Test
    public void vedioRequestsTheVideoThroughHttpVideoAndStartsThePlayerWithTheAnswer() {
        bridge.vedio(game);
        ShadowActivity shadow = shadowOf(game);
        assertTrue(Game.until(() -> shadow.peekNextStartedActivity() != null));
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(UnityVideo2Android.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("msg").contains("\"216804-seid\""));
    }

    @org.junit.Test
    public void deleteCallsRemoveFilesAndFoldersAndReportMissingPaths() throws Exception {
        File dir = new File(game.getFilesDir(), "old");
        File file = new File(dir, "sub/a.txt");
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        assertTrue(bridge.deleteFile(file.getPath()));
        assertFalse(bridge.deleteFile(file.getPath()));
        assertTrue(new File(dir, "b.txt").createNewFile());
        assertTrue(bridge.deleteDirectory(dir.getPath()));
        assertFalse(dir.exists());
        assertFalse(bridge.DeleteFolder(dir.getPath()));
        assertTrue(dir.mkdirs() && new File(dir, "c.txt").createNewFile());
        assertTrue(bridge.DeleteFolder(dir.getPath() + "/c.txt") && bridge.DeleteFolder(dir.getPath()));
        assertFalse(dir.exists());
    }

    @org.junit.Test
    public void verifyStoragePermissionsRequestsThemOnlyWhenWriteIsMissing() {
        Test.verifyStoragePermissions(game);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[2]);

        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity other = Game.start();
        Test.verifyStoragePermissions(other);
        assertNull(shadowOf(other).getLastRequestedPermission());
        assertEquals("授权成功！", ShadowToast.getTextOfLatestToast());
    }

    @org.junit.Test
    @Config(qualifiers = "420dpi")
    public void dp2PxRoundsToTheNearestPixelAtTheScreenDensity() {
        assertEquals(3, bridge.dp2Px(1, game));
        assertEquals(131, bridge.dp2Px(50));
    }
}
