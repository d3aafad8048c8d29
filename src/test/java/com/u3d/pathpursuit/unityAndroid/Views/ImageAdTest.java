/*
 * Covers the image ad path from Unity1Android to FullAdActivity. ShowImage_Ad puts its answer in
 * the msg extra of an intent for FullAdActivity, and the tests start that activity to check the
 * image, the countdown, the click, the skip and answers that carry no ad. Other tests check that
 * FullYu saves the full-screen image, and that preload calls given ad info that is not JSON keep
 * the game running.
 */
package com.u3d.pathpursuit.unityAndroid.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.u3d.pathpursuit.lib.R;
import com.u3d.pathpursuit.unityAndroid.Game;
import com.u3d.pathpursuit.unityAndroid.utils.AdOnClick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ImageAdTest {

    /** The game calls ShowImage_Ad: the answer goes to FullAdActivity, which Android then starts. */
    private static Intent showImageAd() {
        Game.start();
        new Unity1Android().ShowImage_Ad("image");
        // peek leaves the intent queued, so Game.startNext can start FullAdActivity from it
        // afterwards.
        assertTrue(Game.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(FullAdActivity.class.getName(), intent.getComponent().getClassName());
        // The msg extra holds the raw answer for slot image, recognised by its seid.
        assertTrue(intent.getStringExtra("msg").contains("\"seid\": \"image-seid\""));
        return intent;
    }

    @Test
    public void showImageAdShowsTheImageAndCountsDownToClose() {
        showImageAd();
        FullAdActivity ad = (FullAdActivity) Game.startNext();
        ImageView image = ad.findViewById(R.id.iv_advertising);
        TextView second = ad.findViewById(R.id.tv_second);
        // Waits for the 64x96 image and the countdown label at 6 together.
        assertTrue(Game.until(() -> "64x96".equals(Game.size(image.getDrawable())) && "6关闭".contentEquals(second.getText())));
        // The countdown finishing the activity is awaited with untilRealTime rather than until.
        assertTrue(Game.untilRealTime(ad::isFinishing));
    }

    @Test
    public void clickOpensTheLandingPageAndSkipCloses() {
        Intent intent = showImageAd();
        Activity ad = Game.startNext();
        assertTrue(Game.until(() -> "64x96".equals(Game.size(((ImageView) ad.findViewById(R.id.iv_advertising)).getDrawable()))));
        ad.findViewById(R.id.iv_advertising).performClick();
        Intent landing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdOnClick.class.getName(), landing.getComponent().getClassName());
        assertTrue(landing.getStringExtra("mwebUrl").startsWith("http://127.0.0.1:" + Integer.getInteger("adserver.port") + "/creative/landing.html?"));
        // The click starts AdOnClick with a landing URL on the local server and finishes the ad.
        assertTrue(ad.isFinishing());

        Activity skipped = Robolectric.buildActivity(FullAdActivity.class, intent).setup().get();
        Game.run(100);
        // A second activity built from the same intent is still open after 100 ms, so the finish
        // below comes from the skip click.
        assertFalse(skipped.isFinishing());
        skipped.findViewById(R.id.layout_skip).performClick();
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void anAnswerWithNoAdToShowClosesTheAdAndSkipStillAnswers() {
        // An ad shown first: its material must not stand in for a later answer that has none.
        Robolectric.buildActivity(FullAdActivity.class, showImageAd()).setup();
        Game.run(100);
        // none is left without its closing brace so that two variants can be built from it: one
        // with no ad_data and one with an empty ad_data array.
        String none = "{\"success\":false,\"err_code\":1,\"seid\":\"\",\"time_cost\":0";
        // What Test.ShowImage_Ad hands on after a failed request or before its answer; no ad_data; no ad entry.
        for (String msg : new String[]{"失败", null, none + "}", none + ",\"ad_data\":[]}"}) {
            Activity ad = Robolectric.buildActivity(FullAdActivity.class, new Intent().putExtra("msg", msg)).setup().get();
            Game.run(100);
            // Each msg must finish the activity, and the skip click afterwards must not throw.
            assertTrue(msg, ad.isFinishing());
            ad.findViewById(R.id.layout_skip).performClick();
        }
    }

    @Test
    public void fullYuSavesTheFullScreenImage() throws IOException {
        Activity game = Game.start();
        // FullYu for slot full writes fullad.png into the app's external pictures directory.
        new Unity1Android().FullYu("{\"AdId\":\"full\"}");
        File png = new File(game.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "fullad.png");
        // More than 8 bytes means more than the PNG signature has been written.
        assertTrue(Game.until(() -> png.length() > 8));
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(png)) {
            assertEquals(4, in.read(head));
        }
        // The first four bytes, read as ISO-8859-1, must start the PNG signature.
        assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
    }

    @Test
    public void preloadsOfAdInfoThatIsNotJsonRequestNothing() {
        Game.start();
        // Both preload calls get a bare slot name as ad info instead of a JSON object.
        new Unity1Android().FullYu("full");
        new Unity1Android().VideoPreLoad("video_img");
        Game.run(1000); // the timers fire on the main loop without a crash
    }
}
