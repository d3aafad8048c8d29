/*
 * Calls Unity1Android's game-facing methods the way the game does, and checks the dialogs and
 * permission request they produce. Covered are the open-app question, the exit question, the
 * privacy notice with its contact text, the Privacy_dialog content, the runtime permission request
 * and the store link string. Alert dialogs are read through ShadowAlertDialog after Game.run lets
 * posted work happen, and other dialogs through ShadowDialog. Server hits are counted from a saved
 * index in AdServer.hits, so hits from earlier in the run are ignored.
 */
package com.u3d.pathpursuit.unityAndroid.Views;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import java.util.List;

import com.u3d.pathpursuit.lib.R;
import com.u3d.pathpursuit.unityAndroid.AdListener.ImgCallBack;
import com.u3d.pathpursuit.unityAndroid.AdListener.PrivacyCallBack;
import com.u3d.pathpursuit.unityAndroid.Game;
import com.u3d.pathpursuit.unityAndroid.utils.Privacy_dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;

/** The game's dialogs and permission calls on Unity1Android. */
@RunWith(RobolectricTestRunner.class)
public class GameDialogsTest {
    @Test
    public void openAppAsksAndOpensOnlyAnInstalledAppReportingTheShownAdsOpenMonitors() throws Exception {
        Activity game = Game.start();
        // Registers a launchable app in com.example.other. com.example.missing gets none, so the
        // first OpenApp has nothing to open.
        ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(other, launcher);
        Unity1Android ads = new Unity1Android();
        // Saves the hit count before init, so only the banner imp hits caused by this init are
        // awaited.
        int before = AdServer.hits().size();
        // The banner ad that the game showed leaves its open monitors.
        ads.init("{\"AdId\":\"banner\",\"Ad_Type\":3,\"Ad_Location\":1}", new ImgCallBack() {
            public void BannerAdvEventIsSuccess(int type, Boolean ok) { }
            public void CpAdvEventIsSuccess(int type, Boolean ok) { }
            public void FullAdvEventIsSuccess(int type, Boolean ok) { }
        });
        assertTrue(Game.until(() -> hits(before, "GET /monitor/banner/imp") > 0));
        // From this index on, only open hits caused by OpenApp are counted.
        int shown = AdServer.hits().size();

        ads.OpenApp("com.example.missing");
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.acceptbtn).performClick();
        assertFalse(ask.isShowing());
        // Accepting for a package that is not installed closes the dialog and starts nothing; even
        // after a second of game time no open monitor is sent.
        assertNull(shadowOf(game).getNextStartedActivity());
        Game.run(1000);
        assertEquals(0, hits(shown, "GET /monitor/banner/open"));

        ads.OpenApp("com.example.other");
        ask = ShadowDialog.getLatestDialog();
        assertEquals("是否打开？", ((TextView) ask.findViewById(R.id.title)).getText().toString());
        ask.findViewById(R.id.acceptbtn).performClick();
        assertFalse(ask.isShowing());
        assertEquals(other, shadowOf(game).getNextStartedActivity().getComponent());
        // Exactly one open hit: the open monitors of the banner shown above are reported once, for
        // the installed app only.
        assertTrue(Game.until(() -> hits(shown, "GET /monitor/banner/open") == 1));
    }

    /** How often the hit reached the server after its first from hits. */
    private static long hits(int from, String hit) {
        List<String> hits = AdServer.hits();
        // Counts exact matches in the sublist from index from to the end; subList throws if from
        // is larger than the current size.
        return hits.subList(from, hits.size()).stream().filter(hit::equals).count();
    }

    @Test
    public void extGameAsksAndYesExitsTheGame() {
        Game.start();
        boolean[] exited = {false};
        // ExtGame gets the action to run on exit. exited is an array so the lambda can write to
        // it.
        new Unity1Android().ExtGame(() -> exited[0] = true);
        Game.run(100);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏？", shadowOf(ask).getMessage().toString());
        ask.getButton(BUTTON_POSITIVE).performClick();
        Game.run(100);
        assertTrue(exited[0]);
    }

    @Test
    public void privacyNoticeOnTheFirstRunOnlyAndContactUs() {
        Game.start();
        int[] known = {0};
        // Counts how often the player acknowledged the notice.
        PrivacyCallBack privacy = () -> known[0]++;
        Unity1Android ads = new Unity1Android();
        ads.Privacy_Dialog(privacy);
        Game.run(100);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        String text = shadowOf(notice).getMessage().toString();
        // Only the start and end of the notice text are compared.
        assertTrue(text.startsWith("隐私政策声明\n尊敬的用户：\n") && text.endsWith("\n如您使用我们的服务，就表示您同意我们的隐私政策。"));
        notice.getButton(BUTTON_POSITIVE).performClick();
        Game.run(100);
        assertEquals(1, known[0]);

        ads.Privacy_Dialog(privacy);
        Game.run(100);
        // A notice already acknowledged is not shown again: the latest alert dialog is still the
        // first one.
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());

        ads.ContactUs();
        Game.run(100);
        AlertDialog contact = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("电话: 00000000000\n\n邮箱: privacy@contact.example。\n", shadowOf(contact).getMessage().toString());
        contact.getButton(BUTTON_POSITIVE).performClick();
        Game.run(100);
        // ContactUs shows its own dialog, and closing it does not call the privacy callback, so
        // the count stays at 1.
        assertEquals(1, known[0]);
    }

    @Test
    public void privacyNoticeComesAgainUntilAcknowledged() {
        Game.start();
        new Unity1Android().Privacy_Dialog(() -> { });
        Game.run(100);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.dismiss(); // the game is closed before the player presses 我知道了
        new Unity1Android().Privacy_Dialog(() -> { });
        Game.run(100);
        // Dismissing the notice without its button leaves it unacknowledged, so the next call
        // shows a new dialog.
        assertNotSame(notice, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void privacyDialogShowsTheContentSet() {
        Privacy_dialog dialog = new Privacy_dialog(Game.start(), 1);
        dialog.setContent("联系我们");
        // setContent writes its text into the dialog's tv_Content view.
        assertEquals("联系我们", ((TextView) dialog.findViewById(R.id.tv_Content)).getText().toString());
    }

    @Test
    public void initPerAsksForTheMissingPermissions() {
        Activity game = Game.start();
        // INTERNET and VIBRATE are granted first, so the request lists only the three missing
        // permissions, in this order, under request code 1024.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.VIBRATE);
        new Unity1Android().initPer();
        PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                request.requestedPermissions);
        assertEquals(1024, request.requestCode);
    }

    @Test
    public void startUnityAnswersTheStoreLink() {
        // Needs no started game; the result is compared with this exact link string.
        assertEquals("taobao://com.taobao.taobao", new Unity1Android().StartUnity());
    }
}
