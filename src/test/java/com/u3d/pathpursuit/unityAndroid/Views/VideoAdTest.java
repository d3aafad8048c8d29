/*
 * Robolectric tests for video ads played through Unity1Android and Game.video: preloading caches
 * the creative under "valiCode", playing reports through a VideoCallBack, sends the monitor URLs
 * that AdServer.hits() records and then starts the end card the answer names. The callback writes
 * each event as a string into calls, and the tests compare those strings in order.
 * ShadowMediaMetadataRetriever supplies the duration the player reads for a URL or a cached path.
 * When no duration can be read, the tests expect the answer's own "duration" to be used. The two
 * failure tests expect IsSuccess(4,false) for an unreachable server and for a slot with no ad.
 */
package com.u3d.pathpursuit.unityAndroid.Views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.widget.TextView;
import android.widget.VideoView;

import com.u3d.pathpursuit.lib.R;
import com.u3d.pathpursuit.unityAndroid.AdListener.VideoCallBack;
import com.u3d.pathpursuit.unityAndroid.Game;
import com.u3d.pathpursuit.unityAndroid.config.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import adserver.AdServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
    /**
     * The file the ad server sends for /creative/video.mp4, used to check the cached copy byte for
     * byte.
     */
    private static final File CREATIVE = new File("stubs/adserver/inventory/creative/video.mp4");
    private static final String VIDEO = System.getProperty("api.host").replace("/ad", "/creative/video.mp4");
    /**
     * A copy-on-write list, because the callback can add events from another thread while the test
     * reads them.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Records events as "IsSuccess(type,flag)" or "End(type,flag)"; for example, a video ad that
     * plays through gives "IsSuccess(4,true)" and then "End(4,true)".
     */
    private final VideoCallBack callback = new VideoCallBack() {
        @Override
        public void DlgAdvEventIsSuccess(int requestType, Boolean IsSuccess) {
            calls.add("IsSuccess(" + requestType + "," + IsSuccess + ")");
        }

        @Override
        public void DlgAdvEventEnd(int requestType, Boolean IsSuccess) {
            calls.add("End(" + requestType + "," + IsSuccess + ")");
        }
    };

    @Test
    public void preloadLeavesTheWholeVideoWhichTheNextAdPlaysThenRemoves() throws Exception {
        SharedPreferences sp = Game.start().getSharedPreferences("mySPdata", Context.MODE_PRIVATE);
        new Unity1Android().VideoPreLoad("{\"AdId\":\"video_img\",\"Ad_Type\":4}");
        // Runs queued main-thread work so the preload can get its download going.
        Game.run(200);
        assertTrue(Game.await(() -> sp.contains("valiCode")));
        File cached = new File(sp.getString("valiCode", ""));
        assertArrayEquals(Files.readAllBytes(CREATIVE.toPath()), Files.readAllBytes(cached.toPath()));
        // Gives the cached path a 1 s duration so the next play is short.
        ShadowMediaMetadataRetriever.addMetadata(cached.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        Activity player = Game.video("video_end", callback);
        // The player is given the cached file's path, not the stream URL.
        assertEquals(cached.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
        Game.play(player, () -> calls.contains("End(4,true)"));
        assertFalse(cached.exists());
        // After the ad ends, the cached file and its "valiCode" entry are both removed, so the
        // next ad has to fetch the video again.
        assertFalse(sp.contains("valiCode"));
    }

    @Test
    public void startPlayAdvPlaysTheVideoWithItsMonitorsThenTheEndCard() throws Exception {
        Game.start();
        // The host's part: the player's duration of the 5 s creative.
        ShadowMediaMetadataRetriever.addMetadata(VIDEO, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        // The hit count before playing marks where this play's monitor hits start.
        int before = AdServer.hits().size();
        Activity player = Game.video("video_img", callback);
        assertEquals(VIDEO, shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
        Game.play(player, () -> calls.contains("End(4,true)"));
        // Exactly one success is reported, followed by one end, in that order.
        assertEquals("[IsSuccess(4,true), End(4,true)]", calls.toString());
        // The playend monitor can arrive after the End callback, so the test waits for it before
        // checking all kinds.
        Game.until(() -> AdServer.hits().contains("GET /monitor/video_img/playend"));
        List<String> hits = AdServer.hits().subList(before, AdServer.hits().size());
        for (String kind : new String[] {"imp", "play", "tracer1", "tracer3", "skip", "playend"}) {
            assertTrue(kind, hits.contains("GET /monitor/video_img/" + kind));
        }
        // The mid card shows the title from the video_img answer.
        assertEquals("video_img mid card", ((TextView) player.findViewById(R.id.mid_title_txt)).getText().toString());
        Intent end = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoImgShow.class.getName(), end.getComponent().getClassName());
        assertTrue(end.getStringExtra("imgs_lists").endsWith("/creative/endcard.png"));
        assertTrue(player.isFinishing());
    }

    @Test
    public void theEndCardFollowsTheAd() throws Exception {
        Game.start();
        // A short clip keeps the plays short.
        ShadowMediaMetadataRetriever.addMetadata(VIDEO, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // Each row gives the slot, the end activity expected, an extra key and its expected value;
        // "null" is what String.valueOf prints when video_end's intent has no html_flag.
        String[][] cards = {{"video_html", VideoWebView.class.getName(), "html_flag", "3"},
                {"video_end", VideoEnd.class.getName(), "html_flag", "null"}};
        for (String[] card : cards) {
            // Cleared each round so that the first round's End(4,true) does not end the second
            // round's wait.
            calls.clear();
            Game.play(Game.video(card[0], callback), () -> calls.contains("End(4,true)"));
            Intent end = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(card[1], end.getComponent().getClassName());
            // The "json" extra carries the answer whose seid names this row's slot.
            assertTrue(end.getStringExtra("json").contains("\"" + card[0] + "-seid\""));
            assertEquals(card[3], String.valueOf(end.getExtras().get(card[2])));
        }
    }

    @Test
    public void aStreamWhoseMetadataCannotBeReadPlaysForTheAnswersDuration() throws Exception {
        Game.start(); // no metadata for the stream: the retriever reads none
        Activity player = Game.video("video_html", callback);
        long start = System.currentTimeMillis();
        Game.play(player, () -> calls.contains("End(4,true)"));
        // With no readable duration the ad lasts the answer's 5 s, so at least 5000 ms of real
        // time must pass.
        assertTrue(calls.contains("End(4,true)") && System.currentTimeMillis() - start >= 5000); // "duration": 5
    }

    @Test
    public void aCachedFileWhoseMetadataCannotBeReadPlaysForTheAnswersDuration() throws Exception {
        SharedPreferences sp = Game.start().getSharedPreferences("mySPdata", Context.MODE_PRIVATE);
        File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), "partial.mp4");
        // Four bytes of a file header with nothing after them, so the player can read no duration
        // from it.
        Files.write(cached.toPath(), new byte[] {0, 0, 0, 24}); // cut off before its metadata
        sp.edit().putString("valiCode", cached.getAbsolutePath()).commit();
        Activity player = Game.video("video_end", callback);
        // The countdown shows the answer's duration, 5, in place of a duration read from the file.
        assertEquals("5", ((TextView) player.findViewById(R.id.tv_time)).getText().toString());
        Game.play(player, () -> calls.contains("End(4,true)"));
        // The unreadable cached file is removed after playing, as a complete one is.
        assertFalse(cached.exists());
    }

    @Test
    public void anUnansweredRequestFailsWhateverTheLastAdDid() throws InterruptedException {
        Game.start();
        Unity1Android ads = new Unity1Android();
        String ad = "{\"AdId\":\"video_img\",\"Ad_Type\":4}";
        ads.startPlayAdv(ad, callback);
        // Waits until the first ad's player has been started.
        assertTrue(Game.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Game.run(1000); // the first ad is reported
        Thread.sleep(5000); // the next call is past the 5 s (real time) that drop it
        String host = Api.HOST;
        // Nothing listens on port 1, so the second request can get no answer.
        Api.HOST = "http://127.0.0.1:1/ad"; // no server there
        try {
            ads.startPlayAdv(ad, callback);
            Game.run(2000);
        } finally {
            // The real host is restored even if the call throws, so other tests still reach the
            // server.
            Api.HOST = host;
        }
        // The second request fails even though the first one succeeded.
        assertEquals("[IsSuccess(4,true), IsSuccess(4,false)]", calls.toString());
    }

    @Test
    public void aSlotWithoutVideoFails() throws InterruptedException {
        Game.start();
        // For this slot the server answers with success false and an err_code.
        new Unity1Android().startPlayAdv("{\"AdId\":\"no_such_slot\",\"Ad_Type\":4}", callback);
        // The log entry shows the answer has arrived; Game.run then gives the failure callback
        // time to run.
        assertTrue(Game.await(() -> !ShadowLog.getLogsForTag("LZ---isSuccess").isEmpty())); // the answer: no ad
        Game.run(2000);
        assertEquals("[IsSuccess(4,false)]", calls.toString());
        // No player is started when the answer holds no ad.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
