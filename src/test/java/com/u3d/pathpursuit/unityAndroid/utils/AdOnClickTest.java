/*
 * Robolectric tests for AdOnClick, the activity that opens the URL from its "mwebUrl" extra in the
 * load_webView WebView. They check that the page loads when online and that the prompt is shown
 * instead when offline. They check where the WebViewClient sends http, mailto, other-scheme and
 * closing links. They check that back first walks the WebView history and then finishes the
 * activity.
 */
package com.u3d.pathpursuit.unityAndroid.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.u3d.pathpursuit.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdOnClickTest {
    /**
     * The landing page passed as "mwebUrl"; no request is made because the WebView is a
     * Robolectric shadow.
     */
    private static final String PAGE = "https://landing.example/ad";

    private static AdOnClick open() {
        // setup() takes the activity through create, start and resume, so the page has been loaded
        // by the time this returns.
        return Robolectric.buildActivity(AdOnClick.class, new Intent().putExtra("mwebUrl", PAGE)).setup().get();
    }

    private static ShadowWebView web(AdOnClick page) {
        return shadowOf((WebView) page.findViewById(R.id.load_webView));
    }

    @Test
    public void loadsThePageOrPromptsWhenOffline() {
        assertEquals(PAGE, web(open()).getLastLoadedUrl());

        Context app = RuntimeEnvironment.getApplication();
        // With no active network the activity treats the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AdOnClick offline = open();
        // When offline, no URL is loaded and the prompt shows the no-connection string.
        assertNull(web(offline).getLastLoadedUrl());
        assertEquals(app.getString(R.string.embed_browser_no_connection), ((TextView) offline.findViewById(R.id.prompt)).getText().toString());
    }

    @Test
    public void linkRules() {
        AdOnClick page = open();
        WebView view = page.findViewById(R.id.load_webView);
        WebViewClient client = web(page).getWebViewClient();
        // http(s) links stay in the WebView
        client.shouldOverrideUrlLoading(view, "http://landing.example/next");
        assertEquals("http://landing.example/next", web(page).getLastLoadedUrl());
        // mailto links go to a mail app
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:ads@landing.example"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "mail.app";
        app.activityInfo.name = "mail.app.Compose";
        // Registers a mail app for the mailto intent, so an activity exists to start for it.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(mail, app);
        client.shouldOverrideUrlLoading(view, "mailto:ads@landing.example");
        // filterEquals compares action, data and the other intent-matching fields, not the extras.
        assertTrue(mail.filterEquals(shadowOf(page).getNextStartedActivity()));
        // other schemes are dropped; a closing link ends the page
        client.shouldOverrideUrlLoading(view, "market://details?id=x");
        // The market link starts nothing and leaves the page open.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
        client.shouldOverrideUrlLoading(view, "https://landing.example/close");
        assertTrue(page.isFinishing());
    }

    @Test
    public void backWalksTheHistoryThenCloses() {
        AdOnClick page = open();
        // A progress of 100 marks the page as loaded before back is pressed.
        web(page).getWebChromeClient().onProgressChanged(page.findViewById(R.id.load_webView), 100); // the page has loaded
        web(page).setCanGoBack(true);
        page.onBackPressed();
        // While the WebView can go back, pressing back goes back exactly once and the page stays
        // open.
        assertEquals(1, web(page).getGoBackInvocations());
        assertFalse(page.isFinishing());
        web(page).setCanGoBack(false);
        page.onBackPressed();
        // Once the history is empty, back finishes the activity.
        assertTrue(page.isFinishing());
    }
}
