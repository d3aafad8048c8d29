package com.u3d.pathpursuit.unityAndroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.u3d.pathpursuit.lib.R;
import com.u3d.pathpursuit.unityAndroid.AdListener.VideoCallBack;
import com.u3d.pathpursuit.unityAndroid.Views.Unity1Android;

import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/** The game's side under Robolectric: the stand-in ad server, the game activity, and the main loop. */
public final class Game {
    private static AdServer server;

    private Game() {
    }

    /** Starts the ad server (once, on the port that api.host names) and the game's activity. */
    public static UnityPlayerActivity start() {
        try {
            if (server == null) {
                server = new AdServer(Integer.getInteger("adserver.port", 8080), new File("stubs/adserver/inventory"));
            }
            // Each test is a new device with its own storage: FileProvider must not keep the last one's folders.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return Robolectric.setupActivity(UnityPlayerActivity.class);
    }

    /** Runs the main loop with its clock, and the worker threads in real time, for ms. */
    public static void run(long ms) {
        for (long t = 0; t < ms; t += 100) {
            step();
        }
    }

    /** Runs the app until the condition holds or 10 s (app time) have passed; returns the condition. */
    public static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            step();
        }
        return condition.getAsBoolean();
    }

    /** Runs the app until the condition holds or 15 s of real time have passed, for app work that sleeps in real time. */
    public static boolean untilRealTime(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            step();
        }
        return condition.getAsBoolean();
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** True once a monitor hit starting with the given text has reached the server. */
    public static boolean hit(String prefix) {
        for (String hit : AdServer.hits()) {
            if (hit.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Android's part: starts the activity that the app asked for last, null if none. */
    public static Activity startNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What a view tree shows: each visible view with its id name and text, one a line. */
    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        screen(view, "", out);
        return out.toString();
    }

    private static void screen(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            String name;
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                name = String.valueOf(view.getId());
            }
            out.append(" #").append(name);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                screen(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** The game asks for the slot's video ad; returns the player that Android starts once the answer is reported. */
    public static Activity video(String slot, VideoCallBack callback) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        new Unity1Android().startPlayAdv("{\"AdId\":\"" + slot + "\",\"Ad_Type\":4}", callback);
        // The answer arrives within the second the app waits for it (the app's clock stands still meanwhile).
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        run(1000);
        return startNext();
    }

    /** Android's part of playing: the player is prepared, then its position follows the real time. */
    public static void play(Activity player, BooleanSupplier done) {
        VideoView view = player.findViewById(R.id.videoView);
        shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer());
        for (long start = System.currentTimeMillis(); !done.getAsBoolean() && System.currentTimeMillis() - start < 15000; ) {
            view.seekTo((int) (System.currentTimeMillis() - start));
            run(100);
        }
    }

    /** The size of the bitmap that a drawable shows ("64x96"), null when it shows none. */
    public static String size(Drawable drawable) {
        return size(drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null);
    }

    /** The size of a bitmap ("64x96"), null for none. */
    public static String size(Bitmap bitmap) {
        return bitmap == null ? null : bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /** Waits up to 5 s of real time, the app's clock standing still, for the worker threads. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
