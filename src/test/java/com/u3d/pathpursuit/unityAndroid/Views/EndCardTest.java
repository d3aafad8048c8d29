/*
 * Opens the video end-card activities VideoImgShow, VideoWebView and VideoEnd, and checks what
 * they show and which monitor URLs reach the local ad server. The first test reaches its card
 * through the video flow; the others start a card directly with a json extra. The ad answer is
 * read from an inventory file with its host placeholder filled in, so tests can edit the material
 * before a card is opened. Server hits are read back from AdServer.hits and matched as regexes,
 * and click monitors must carry every click macro filled. Later tests cover install broadcasts,
 * cards restarted after the installer, missing keys and AppInstallReceiver.
 */
package com.u3d.pathpursuit.unityAndroid.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.u3d.pathpursuit.lib.R;
import com.u3d.pathpursuit.unityAndroid.AdListener.VideoCallBack;
import com.u3d.pathpursuit.unityAndroid.BroadcastReceiver.AppInstallReceiver;
import com.u3d.pathpursuit.unityAndroid.Game;
import com.u3d.pathpursuit.unityAndroid.utils.AdOnClick;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import adserver.AdServer;

/** The video end cards, started as UnityVideo2Android starts them, with the stand-in server's ad. */
@RunWith(RobolectricTestRunner.class)
public class EndCardTest {
    /**
     * Base URL of the ad server. Its port comes from the adserver.port system property;
     * Integer.getInteger yields null when that property is unset, and the URL would then end in
     * null.
     */
    private static final String HOST = "http://127.0.0.1:" + Integer.getInteger("adserver.port");
    /**
     * The query a click monitor must end with once its macros are filled: a 14-character word id,
     * numeric times and slot size, and the touch point (12, 34) that press and the tests' down
     * events send.
     */
    private static final String MACROS = "\\?cid=\\w{14}&t=\\d+&st=\\d+&sx=\\d+&sy=\\d+&dx=12&dy=34";
    /**
     * Package name the tests install and announce, to drive the install and open-app steps.
     */
    private static final String PKG = "com.example.placeholder.app";

    /** The server's answer for the slot (its inventory file with the host filled in). */
    private static JSONObject answer(String slot) throws Exception {
        // Starts the game here because most tests open a card straight after answer without
        // starting the game themselves.
        Game.start();
        // Reads the slot's inventory file as UTF-8 and replaces every {{HOST}} with HOST, so all
        // URLs point at the local server; a missing file makes readAllBytes throw.
        String json = new String(Files.readAllBytes(Paths.get("stubs/adserver/inventory/" + slot + ".json")),
                StandardCharsets.UTF_8).replace("{{HOST}}", HOST);
        return new JSONObject(json);
    }

    private static JSONObject material(JSONObject answer) throws Exception {
        // Returns the video material of the first ad_data entry and throws JSONException if a key
        // is missing. Callers edit the object this returns with put and remove, and then use the
        // enclosing answer.
        return answer.getJSONArray("ad_data").getJSONObject(0).getJSONObject("video_material");
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> card, Intent extras) {
        // setClass points the caller's intent at the card while keeping its extras. setup then
        // creates, starts and resumes the card before it is returned.
        return Robolectric.buildActivity(card, extras.setClass(RuntimeEnvironment.getApplication(), card)).setup();
    }

    private static boolean hit(String regex) {
        // True once any logged request matches "GET /monitor/" followed by the regex. Because
        // matches must cover the whole string, callers append .* or MACROS when the hit has a
        // query.
        return Game.until(() -> AdServer.hits().stream().anyMatch(h -> h.matches("GET /monitor/" + regex)));
    }

    private static void press(View view) {
        // The down event at (12, 34) comes before the click, so the card has a touch point for the
        // dx and dy macros.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 34, 0));
        view.performClick();
    }

    @Test
    public void imageCardShowsTheImageAndItsClickOpensTheLandingPage() throws Exception {
        Game.start();
        // Registers a 1000 ms duration for the creative video with Robolectric's metadata
        // retriever shadow.
        ShadowMediaMetadataRetriever.addMetadata(HOST + "/creative/video.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        boolean[] ended = {false};
        // Plays the video_img ad until the end callback reports success. ended is an array so the
        // anonymous callback can write to it.
        Game.play(Game.video("video_img", new VideoCallBack() {
            public void DlgAdvEventIsSuccess(int requestType, Boolean IsSuccess) { }
            public void DlgAdvEventEnd(int requestType, Boolean IsSuccess) { ended[0] = IsSuccess; }
        }), () -> ended[0]);
        Activity card = Game.startNext();
        View bg = card.findViewById(R.id.bg);
        assertTrue(Game.until(() -> "96x64".equals(Game.size(bg.getBackground()))));
        // The image card hides its click button, so the whole end_layout takes the press below.
        assertEquals(View.GONE, card.findViewById(R.id.end_click_btn).getVisibility());
        assertTrue(hit("video_img/endimp"));

        press(card.findViewById(R.id.end_layout));
        // The press starts AdOnClick with the landing URL, its macros filled, and reports the
        // click.
        Intent landing = shadowOf(card).getNextStartedActivity();
        assertEquals(AdOnClick.class.getName(), landing.getComponent().getClassName());
        assertTrue(landing.getStringExtra("mwebUrl").matches(HOST + "/creative/landing.html" + MACROS));
        assertTrue(hit("video_img/click" + MACROS));
        // The card finishes itself once the click has been handed on.
        assertTrue(card.isFinishing());
    }

    @Test
    public void htmlCardLoadsEndHtmlFollowsItsLinkAndReportsItsClose() throws Exception {
        JSONObject ad = answer("video_html");
        ActivityController<VideoWebView> controller = open(VideoWebView.class,
                new Intent().putExtra("json", ad.toString()).putExtra("html_flag", 3));
        WebView page = controller.get().findViewById(R.id.video_Wv);
        ShadowWebView web = shadowOf(page);
        assertEquals(material(ad).getJSONObject("end_ext").getString("end_html"), web.getLastLoadDataWithBaseURL().data);
        assertTrue(hit("video_html/endimp"));

        // The player taps the page's link: it opens in the card, and the click is reported.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 34, 0));
        // Calls the card's WebViewClient directly with the link URL. The card then loads that URL
        // itself and reports the click with the touch point from the down event above.
        web.getWebViewClient().shouldOverrideUrlLoading(page, HOST + "/creative/landing.html");
        assertEquals(HOST + "/creative/landing.html", web.getLastLoadedUrl());
        assertTrue(hit("video_html/click" + MACROS));

        // Close finishes the card. The endclose hit is awaited only after destroy.
        controller.get().findViewById(R.id.video_Txt_Close).performClick();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertTrue(hit("video_html/endclose"));
    }

    @Test
    public void htmlCardReportsItsImpressionWithClickTimesBeforeAnyClick() throws Exception {
        JSONObject ad = answer("video_html");
        // Replaces the impression monitors with one carrying the click-time macros, so the
        // impression is sent before any click has set those times. The regex accepts any value for
        // t.
        material(ad).getJSONObject("end_ext").put("end_html_imp_monitors",
                new JSONArray().put(HOST + "/monitor/video_html/endimp?t=__CLICK_TIME__&st=__CLICK_STIME__"));
        open(VideoWebView.class, new Intent().putExtra("json", ad.toString()).putExtra("html_flag", 3));
        assertTrue(hit("video_html/endimp\\?t=.*"));
    }

    @Test
    public void htmlCardKeepsRunningWhenNoAppOpensATelLink() throws Exception {
        VideoWebView card = open(VideoWebView.class,
                new Intent().putExtra("json", answer("video_html").toString()).putExtra("html_flag", 3)).get();
        // With checkActivities(true), starting an intent that no activity handles throws. The
        // client still returns true for the tel link, and the card stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no dialer on this device
        WebView page = card.findViewById(R.id.video_Wv);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:10086"));
        assertFalse(card.isFinishing());
    }

    @Test
    public void iconCardDownloadsInstallsAndOpensTheApp() throws Exception {
        // Title, icon and background of the icon card all come from the video_end answer.
        Activity card = open(VideoEnd.class, new Intent().putExtra("json", answer("video_end").toString())).get();
        assertTrue(hit("video_end/endimp"));
        assertEquals("video_end end card", ((TextView) card.findViewById(R.id.end_title_txt)).getText().toString());
        assertTrue(Game.until(() -> "16x16".equals(Game.size(((ImageView) card.findViewById(R.id.end_ico_img)).getDrawable()))));
        assertEquals("96x64", Game.size(card.findViewById(R.id.bg).getBackground()));
        ShadowPackageManager packages = shadowOf(card.getPackageManager());
        packages.setCanRequestPackageInstalls(true); // the player has let the app install packages

        // The press opens a download dialog. Accepting it reports click and dlstart and posts one
        // notification. It then reports dlend and instart and starts the package installer, which
        // is recognised by the APK MIME type.
        press(card.findViewById(R.id.end_click_btn));
        Dialog download = ShadowDialog.getLatestDialog();
        download.findViewById(R.id.acceptbtn).performClick();
        assertTrue(hit("video_end/click" + MACROS) && hit("video_end/dlstart"));
        assertEquals(1, shadowOf((NotificationManager) card.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
        assertTrue(hit("video_end/dlend") && hit("video_end/instart"));
        Intent install = shadowOf(card).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Android installs the package and announces it.
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        packages.installPackage(info);
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        // Android's package-added broadcast carries the package in its data. The card reports
        // inend and asks, in a new dialog, whether to open the app.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        assertTrue(hit("video_end/inend"));
        Dialog openApp = ShadowDialog.getLatestDialog();
        assertNotSame(download, openApp);
        openApp.findViewById(R.id.acceptbtn).performClick();
        assertTrue(hit("video_end/open"));
        // Accepting reports open and starts the launcher activity registered above.
        assertEquals(main, shadowOf(card).getNextStartedActivity().getComponent());
    }

    @Test
    public void deepLinkOpensTheAppWithItsMonitorsAndTheCardReportsItsClose() throws Exception {
        JSONObject ad = answer("video_deeplink");
        // Registers an app whose activity accepts VIEW links with the adapp scheme, so the
        // material's deep link resolves.
        ComponentName app = new ComponentName(PKG, PKG + ".Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(app);
        IntentFilter link = new IntentFilter(Intent.ACTION_VIEW);
        link.addCategory(Intent.CATEGORY_DEFAULT);
        link.addDataScheme("adapp");
        packages.addIntentFilterForActivity(app, link);

        ActivityController<VideoEnd> controller = open(VideoEnd.class, new Intent().putExtra("json", ad.toString()));
        press(controller.get().findViewById(R.id.end_layout));
        // The started intent's data is exactly the material's video_deeplink, and the deeplink
        // monitor is reported.
        assertEquals(material(ad).getString("video_deeplink"), shadowOf(controller.get()).getNextStartedActivity().getDataString());
        assertTrue(hit("video_deeplink/deeplink"));
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // The close monitor is awaited after destroy.
        assertTrue(hit("video_deeplink/close"));
    }

    /**
     * Sends only the package-added broadcast for pkg; it does not install the package in the
     * package manager.
     */
    private static void added(String pkg) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    /** The open-app dialogs a card asks after the installer covered it and another app, then the ad's app got installed. */
    private static int openDialogs(Class<? extends Activity> card, JSONObject ad) {
        // JSONObject.toString escapes slashes, so monitor\/ matches each monitor path. Moving
        // every path under monitor\/restart\/ keeps this card's hits apart from the same slot's
        // hits in other tests.
        String json = ad.toString().replace("monitor\\/", "monitor\\/restart\\/");
        ActivityController<? extends Activity> controller = open(card, new Intent().putExtra("json", json));
        // Pauses, stops, restarts and resumes the card, the way it goes when another screen covers
        // it and the player comes back.
        controller.pause().stop().restart().resume();
        // Counts the dialogs shown so far, so only dialogs caused by the two broadcasts are
        // counted.
        int shown = ShadowDialog.getShownDialogs().size();
        added("com.example.other");
        added(PKG);
        // Lets 500 ms of game time pass, so dialogs posted after the broadcasts are shown before
        // the count is taken.
        Game.run(500);
        controller.destroy();
        return ShadowDialog.getShownDialogs().size() - shown;
    }

    @Test
    public void cardsBackFromTheInstallerAskOnceAndOnlyForTheAdsApp() throws Exception {
        JSONObject img = answer("video_img");
        material(img).put("pkg", PKG);
        // pkg is set on the image material so the card has the ad's app to match. Each card shows
        // exactly one new dialog across both broadcasts, the one for PKG.
        assertEquals(1, openDialogs(VideoImgShow.class, img));
        assertEquals(1, openDialogs(VideoEnd.class, answer("video_end")));
    }

    @Test
    public void cardsWithoutARequiredKeyClose() throws Exception {
        JSONObject end = answer("video_end");
        JSONObject img = answer("video_img");
        // Removes video_skip_monitors from both materials; each card is then already finishing
        // when setup returns.
        material(end).remove("video_skip_monitors");
        material(img).remove("video_skip_monitors");
        assertTrue(open(VideoEnd.class, new Intent().putExtra("json", end.toString())).get().isFinishing());
        assertTrue(open(VideoImgShow.class, new Intent().putExtra("json", img.toString())).get().isFinishing());
    }

    @Test
    public void installReceiverReportsTheAdsOwnInstallOnly() throws Exception {
        Activity game = Game.start();
        // Takes the banner answer and moves its monitor paths under receiver/, so the inend hits
        // here differ from the banner tests' hits.
        String ad = answer("banner").toString().replace("banner\\/", "receiver\\/");
        AppInstallReceiver.registerReceiver(game, ad, "1", "2", "12", "34", "5", "6");
        int shown = ShadowDialog.getShownDialogs().size();
        added("com.example.other");
        // An update removes the ad's app before adding its new version.
        game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG)));
        Game.run(500);
        // Neither another package's install nor the removal of the ad's app reports inend.
        assertFalse(Game.hit("GET /monitor/receiver/inend"));
        added(PKG);
        // Only the ad's own install reports inend and shows exactly one new dialog.
        assertTrue(hit("receiver/inend.*"));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void installReceiverWithoutAdDataStillOffersToOpenTheApp() throws Exception {
        Activity game = Game.start();
        // The ad json has success false and no ad data, yet the receiver still offers to open PKG
        // once PKG is added.
        AppInstallReceiver.registerReceiver(game, "{\"success\":false}", "1", "2", "12", "34", "5", "6");
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        // PKG is installed without a launcher activity, so accepting has nothing to start; the
        // test checks only that the dialog closes without an exception.
        shadowOf(game.getPackageManager()).installPackage(info);
        added(PKG);
        Game.run(500);
        Dialog openApp = ShadowDialog.getLatestDialog();
        openApp.findViewById(R.id.acceptbtn).performClick();
        assertFalse(openApp.isShowing());
    }
}
