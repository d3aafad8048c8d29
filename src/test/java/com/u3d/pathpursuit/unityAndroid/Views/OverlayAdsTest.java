/*
 * Calls Unity1Android.init with JSON ad info (AdId, Ad_Type, Ad_Location) and inspects the overlay
 * it adds to the game's decor view. Type 2 is the full-screen ad, 1 the interstitial and 3 the
 * banner, as the callback named for each type shows. setUp gives each test a new game, decor view
 * and Unity1Android, and callback results are appended to calls as text such as Full(2,true) so
 * tests can search them. Clicks send a down event at (10, 10) first, and click monitors and
 * landing URLs are matched against FILLED; server hits come from AdServer.hits.
 */
package com.u3d.pathpursuit.unityAndroid.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.u3d.pathpursuit.lib.R;
import com.u3d.pathpursuit.unityAndroid.AdListener.ImgCallBack;
import com.u3d.pathpursuit.unityAndroid.Game;
import com.u3d.pathpursuit.unityAndroid.utils.AdOnClick;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;

/** The overlay ads of Unity1Android (full-screen, interstitial, banner) and their clicks, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class OverlayAdsTest {
    /**
     * Callback results in call order, for example Cp(1,false)Full(2,false).
     */
    private final StringBuffer calls = new StringBuffer();
    private final ImgCallBack callback = new ImgCallBack() {
        public void BannerAdvEventIsSuccess(int type, Boolean ok) { calls.append("Banner(" + type + "," + ok + ")"); }
        public void CpAdvEventIsSuccess(int type, Boolean ok) { calls.append("Cp(" + type + "," + ok + ")"); }
        public void FullAdvEventIsSuccess(int type, Boolean ok) { calls.append("Full(" + type + "," + ok + ")"); }
    };
    private Activity game;
    private ViewGroup decor;
    private Unity1Android ads;

    @Before
    public void setUp() {
        game = Game.start();
        decor = (ViewGroup) game.getWindow().getDecorView();
        ads = new Unity1Android();
    }

    /** The game asks for an ad; returns the overlay once its image is on the game's window. */
    private ViewGroup show(String slot, int type, int location) {
        // New overlays are appended to decor, so the new one sits at index before. The wait ends
        // only when that overlay exists and its first child, an ImageView, has a drawable with a
        // size.
        int before = decor.getChildCount();
        ads.init("{\"AdId\":\"" + slot + "\",\"Ad_Type\":" + type + ",\"Ad_Location\":" + location + "}", callback);
        assertTrue(Game.until(() -> decor.getChildCount() > before
                && Game.size(((ImageView) ((ViewGroup) decor.getChildAt(before)).getChildAt(0)).getDrawable()) != null));
        return (ViewGroup) decor.getChildAt(before);
    }

    private static void click(View view) {
        // The down event at (10, 10) gives the dx and dy macros their values before performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.performClick();
    }

    private static String lastHit(String prefix) {
        // Waits for a hit with the prefix, then returns the last one logged. A later matching hit
        // replaces an earlier one as the loop runs.
        assertTrue(prefix, Game.until(() -> Game.hit(prefix)));
        String last = null;
        for (String hit : AdServer.hits()) {
            last = hit.startsWith(prefix) ? hit : last;
        }
        return last;
    }

    /** Every click macro filled: a 14-character click id, ms and s times, slot size, the touch point (10, 10). */
    private static final String FILLED = "cid=\\w{14}&t=\\d{13}&st=\\d{10}&sx=\\d+&sy=\\d+&dx=10&dy=10";

    @Test
    public void fullScreenCountsDownFromSixThenClosesAndReportsSuccess() {
        ViewGroup full = show("full", 2, 1);
        TextView second = full.findViewById(R.id.tv_second);
        // The countdown starts at 6, and the full ad's impression is reported.
        assertTrue(Game.until(() -> "6关闭".contentEquals(second.getText())));
        assertTrue(Game.until(() -> Game.hit("GET /monitor/full/imp")));
        // The wait's result is not asserted; assertCoversNothing and the Full(2,true) callback
        // below carry the check.
        Game.untilRealTime(() -> second.getVisibility() != View.VISIBLE);
        assertCoversNothing(full);
        assertTrue(calls.toString(), calls.toString().contains("Full(2,true)"));
    }

    @Test
    public void fullScreenSkipHidesIt() {
        ViewGroup full = show("full", 2, 1);
        full.findViewById(R.id.layout_skip).performClick();
        assertCoversNothing(full);
    }

    /** What the full-screen ad leaves on the game's window: its root alone, drawing nothing of its own. */
    private static void assertCoversNothing(ViewGroup full) {
        // Game.screen's text for the overlay must be the single FrameLayout line, so nothing under
        // the root is listed, and the root has no background.
        assertEquals("FrameLayout\n", Game.screen(full));
        assertNull(full.getBackground());
    }

    @Test
    public void interstitialShowsImageAndCloseOverTheGame() {
        ViewGroup cp = show("interstitial", 1, 1);
        assertTrue(calls.toString().contains("Cp(1,true)"));
        assertTrue(Game.until(() -> Game.hit("GET /monitor/interstitial/imp")));
        // Child 1 of the interstitial overlay is its close button; child 0 is the image.
        View close = cp.getChildAt(1);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(View.GONE, cp.getVisibility());
    }

    @Test
    public void bannerSitsAtTopOrBottomByLocationAndCloses() {
        RelativeLayout top = (RelativeLayout) show("banner", 3, 1);
        assertTrue(calls.toString().contains("Banner(3,true)"));
        assertTrue(Game.until(() -> Game.hit("GET /monitor/banner/imp")));
        // Location 1 puts the banner at the top and location 2 at the bottom, read from the
        // vertical part of the RelativeLayout's gravity.
        assertEquals(Gravity.TOP, top.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        top.getChildAt(1).performClick();
        assertEquals(View.GONE, top.getVisibility());
        ads = new Unity1Android();
        RelativeLayout bottom = (RelativeLayout) show("banner", 3, 2);
        assertEquals(Gravity.BOTTOM, bottom.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
    }

    @Test
    public void closingTheFirstOfTwoBannersHidesThatOne() {
        ViewGroup first = show("banner", 3, 1);
        int before = decor.getChildCount();
        // Banner_Ad adds a second banner overlay at index before, and closing the first must hide
        // only that one.
        ads.Banner_Ad("banner", 1);
        assertTrue(Game.until(() -> decor.getChildCount() > before));
        first.getChildAt(1).performClick();
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, decor.getChildAt(before).getVisibility());
    }

    @Test
    public void anAdEntryWithoutItsMaterialFails() {
        ads.init("{\"AdId\":\"incomplete\",\"Ad_Type\":1,\"Ad_Location\":1}", callback);
        new Unity1Android().init("{\"AdId\":\"incomplete\",\"Ad_Type\":2,\"Ad_Location\":1}", callback);
        // Slot incomplete has an ad entry without its material, so both the interstitial request
        // and the full-screen request report false through their callbacks.
        assertTrue(Game.until(() -> calls.indexOf("Cp(1,false)") >= 0 && calls.indexOf("Full(2,false)") >= 0));
    }

    @Test
    public void theAdRequestCarriesTheWebViewUserAgent() throws Exception {
        // Device_Json builds the request body; its device.user_agent must equal the WebView
        // default user agent for the game.
        JSONObject device = new JSONObject(ads.Device_Json("full")).getJSONObject("device");
        assertEquals(WebSettings.getDefaultUserAgent(game), device.getString("user_agent"));
    }

    @Test
    public void noAdFailsAndASecondInitWithinFiveSecondsMakesNoRequest() {
        String noAd = "{\"AdId\":\"none\",\"Ad_Type\":2,\"Ad_Location\":1}";
        ads.init(noAd, callback);
        assertTrue(Game.until(() -> calls.toString().contains("Full(2,false)")));
        ads.init(noAd, callback);
        // Two seconds of game time fall inside the five-second window. The failure must then
        // appear only once, so its first and last index are equal.
        Game.run(2000);
        assertEquals(calls.indexOf("Full(2,false)"), calls.lastIndexOf("Full(2,false)"));
    }

    @Test
    public void clickOnFullScreenReportsWithMacrosAndOpensTheLandingPage() {
        ViewGroup full = show("full", 2, 1);
        click(full.getChildAt(0));
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(AdOnClick.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("mwebUrl"), page.getStringExtra("mwebUrl").matches(".*/creative/landing\\.html\\?" + FILLED));
        assertTrue(lastHit("GET /monitor/full/click?").matches("GET /monitor/full/click\\?" + FILLED));
        // The image click starts AdOnClick with the landing URL and its macros filled, reports the
        // click with the same macros, and hides the image.
        assertEquals(View.GONE, full.getChildAt(0).getVisibility());
    }

    @Test
    public void fullScreenDeepLinkNoAppHandlesOpensItsLandingPage() {
        click(show("full_deeplink", 2, 1).getChildAt(0));
        Intent page = shadowOf(game).getNextStartedActivity();
        assertTrue(page.getStringExtra("mwebUrl").contains("landing.html?ad=full_deeplink&"));
        assertTrue(Game.until(() -> Game.hit("GET /monitor/full_deeplink/click")));
        Game.run(500);
        // No app handles the full_deeplink link, so the click opens the landing page and reports
        // the click, and half a second later no deeplink monitor has been sent.
        assertFalse(Game.hit("GET /monitor/full_deeplink/deeplink"));
    }

    @Test
    public void clickOnInterstitialOpensItsDeepLinkAndReportsIt() throws Exception {
        ComponentName app = new ComponentName("com.example.app", "com.example.app.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("pathpursuit");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(app);
        // Registers an app for the pathpursuit scheme, so the interstitial's deep link resolves.
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(app, filter);
        ViewGroup cp = show("interstitial", 1, 1);
        click(cp.getChildAt(0));
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("pathpursuit://ad/interstitial", open.getDataString());
        assertTrue(Game.until(() -> Game.hit("GET /monitor/interstitial/deeplink")));
        assertTrue(lastHit("GET /monitor/interstitial/click?").matches(".*" + FILLED));
        // The click starts a VIEW intent with the slot's deep link, reports deeplink and a click
        // with filled macros, and hides the interstitial.
        assertEquals(View.GONE, cp.getVisibility());
    }

    @Test
    public void clickOnDownloadBannerDownloadsInstallsAndReportsInstallAndOpen() {
        // The banner's ad downloads an app, so the click first shows a download dialog.
        click(show("banner", 3, 1).getChildAt(0));
        assertTrue(Game.until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog download = ShadowDialog.getLatestDialog();
        download.findViewById(R.id.acceptbtn).performClick();
        assertTrue(Game.until(() -> Game.hit("GET /monitor/banner/dlstart")));
        NotificationManager notifications = game.getSystemService(NotificationManager.class);
        // The notification posted with id 1 uses the download drawable as its small icon.
        assertEquals(R.drawable.download, shadowOf(notifications).getNotification(1).getSmallIcon().getResId());
        assertTrue(Game.until(() -> shadowOf(game).peekNextStartedActivity() != null));
        assertEquals("application/vnd.android.package-archive", shadowOf(game).getNextStartedActivity().getType());
        // Android's part: the package gets installed.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.placeholder.app";
        shadowOf(game.getPackageManager()).installPackage(installed);
        game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + installed.packageName)));
        // inend is reported with the filled click macros, keeping the touch point from the click.
        assertTrue(lastHit("GET /monitor/banner/inend?").matches(".*" + FILLED));
        Dialog open = ShadowDialog.getLatestDialog();
        assertNotSame(download, open);
        open.findViewById(R.id.acceptbtn).performClick();
        // Accepting the new open dialog reports the banner's open monitor.
        assertTrue(Game.until(() -> Game.hit("GET /monitor/banner/open")));
    }
}
