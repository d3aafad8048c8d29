/*
 * Drives the two ad activities that Android launches on its own, under Robolectric, after
 * Game.start has run. UnityCpAndroid shows its interstitial in an AdDialog and opens a deep link
 * when the image is clicked. U3d fills its background with the ad image and runs a close
 * countdown. Asynchronous results are awaited with Game.until. ShadowDialog.getLatestDialog is
 * compared by identity to prove that no new dialog appeared after a failed answer or a finished
 * activity.
 */
package com.u3d.pathpursuit.unityAndroid.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.u3d.pathpursuit.unityAndroid.Game;
import com.u3d.pathpursuit.unityAndroid.utils.AdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The activities Android starts: UnityCpAndroid (interstitial in an AdDialog) and U3d (full screen). */
@RunWith(RobolectricTestRunner.class)
public class AdActivitiesTest {
    @Test
    public void unityCpAndroidShowsItsInterstitialAndTheClickOpensTheDeepLink() throws Exception {
        PackageManager pm = Game.start().getPackageManager();
        ComponentName app = new ComponentName("com.example.other", "com.example.other.Link");
        IntentFilter link = new IntentFilter(Intent.ACTION_VIEW);
        link.addCategory(Intent.CATEGORY_DEFAULT);
        link.addDataScheme("pathpursuit");
        // Registers an activity in another package that accepts VIEW intents with the pathpursuit
        // scheme, so the deep link fired by the ad click has an app to resolve to.
        shadowOf(pm).addActivityIfNotPresent(app);
        shadowOf(pm).addIntentFilterForActivity(app, link);
        UnityCpAndroid cp = Robolectric.setupActivity(UnityCpAndroid.class);
        assertTrue(Game.until(() -> ShadowDialog.getLatestDialog() instanceof AdDialog));
        AdDialog ad = (AdDialog) ShadowDialog.getLatestDialog();
        // The image is looked up by view id 2 inside the dialog; findViewById returns null if no
        // view carries that id.
        ImageView image = ad.findViewById(2);
        assertTrue(Game.until(() -> "96x64".equals(Game.size(image.getDrawable()))));
        image.performClick();
        assertFalse(ad.isShowing());
        Intent opened = shadowOf(cp).getNextStartedActivity();
        // The started intent carries the ad slot id in its data, which shows the click opened the
        // deep link.
        assertEquals("pathpursuit://ad/YOUR_CP_AD_SLOT_ID", opened.getDataString());
    }

    @Test
    public void u3dRequestsItsAdAndShowsItWithTheCountdown() {
        Game.start();
        U3d u3d = Robolectric.setupActivity(U3d.class);
        assertTrue(Game.until(() -> "64x96".equals(Game.size(u3d.imageView.getBackground()))));
        assertTrue(Game.until(() -> u3d.time_btn.getText().toString().endsWith(" closes")));
    }

    @Test
    public void unityCpAndroidShowsNoOldAdForASlotWithoutAnAd() {
        Game.start();
        UnityCpAndroid cp = Robolectric.setupActivity(UnityCpAndroid.class);
        assertTrue(Game.until(() -> ShadowDialog.getLatestDialog() instanceof AdDialog));
        Dialog shown = ShadowDialog.getLatestDialog();
        // Requests slot none, which has no ad. Once resultData reports failure, the latest dialog
        // must still be the one shown before, so a failed answer does not show the old ad again.
        cp.Http("none");
        assertTrue(Game.until(() -> !cp.resultData.isSuccess()));
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void unityCpAndroidLeftBeforeTheAnswerShowsNoDialog() {
        Game.start();
        Dialog shown = ShadowDialog.getLatestDialog();
        // The activity is only created, never resumed, and is finished before the ad answer
        // arrives. Waiting for resultData proves the answer came back, and the unchanged latest
        // dialog proves no dialog was opened for the finished activity.
        UnityCpAndroid cp = Robolectric.buildActivity(UnityCpAndroid.class).create().get();
        cp.finish();
        assertTrue(Game.until(() -> cp.resultData != null));
        assertSame(shown, ShadowDialog.getLatestDialog());
    }
}
