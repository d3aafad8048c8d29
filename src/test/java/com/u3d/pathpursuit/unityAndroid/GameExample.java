/*
 * Drives the game-side bridge once under Robolectric, as picked by system properties, and prints a
 * trace rather than asserting anything. Game starts the ad server and the game activity, then the
 * chosen Unity1Android job runs with one of the printing callbacks below. Game's main loop then
 * advances in fixed spells, and each activity the app starts is brought up in order, a video
 * player being played until it finishes. An optional click and dialog press follow, each with
 * another spell. Last come the monitor hits the server kept and the files under the app's external
 * files folder.
 */
package com.u3d.pathpursuit.unityAndroid;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.TextView;

import com.u3d.pathpursuit.unityAndroid.AdListener.ExtGameCallBack;
import com.u3d.pathpursuit.unityAndroid.AdListener.ImgCallBack;
import com.u3d.pathpursuit.unityAndroid.AdListener.PrivacyCallBack;
import com.u3d.pathpursuit.unityAndroid.AdListener.VideoCallBack;
import com.u3d.pathpursuit.unityAndroid.Views.Unity1Android;
import com.u3d.pathpursuit.unityAndroid.Views.UnityVideo2Android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The example: plays the game's side. Starts the stand-in ad server and the game's activity,
 * creates Unity1Android, calls the job named by -Djob with the argument -Darg, prints what the
 * callbacks receive, lets the app run for -Dseconds (8) and brings up each activity it starts, optionally clicks the view -Dclick, and
 * prints what the screen then shows; a dialog's button -Dpress (its text) is pressed. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void run() throws InterruptedException {
        Activity game = Game.start();
        // The host decodes media: the stand-in's video creative lasts 5 s.
        ShadowMediaMetadataRetriever.addMetadata(System.getProperty("api.host").replace("/ad", "/creative/video.mp4"),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        Unity1Android ads = new Unity1Android();
        String job = System.getProperty("job", "init");
        // With no -Darg, the job asks for slot "full" with Ad_Type 2 and Ad_Location 1.
        String arg = System.getProperty("arg", "{\"AdId\":\"full\",\"Ad_Type\":2,\"Ad_Location\":1}");
        System.out.println("game calls " + job + "(" + arg + ")");
        switch (job) {
            case "init": ads.init(arg, images); break;
            case "ShowImage_Ad": ads.ShowImage_Ad(arg); break;
            case "FullYu": ads.FullYu(arg); break;
            case "VideoPreLoad": ads.VideoPreLoad(arg); break;
            case "startPlayAdv": ads.startPlayAdv(arg, video); break;
            case "OpenApp": ads.OpenApp(arg); break;
            case "ExtGame": ads.ExtGame(exit); break;
            case "Privacy_Dialog": ads.Privacy_Dialog(privacy); break;
            case "ContactUs": ads.ContactUs(); break;
            case "initPer": ads.initPer(); break;
            case "StartUnity": System.out.println("StartUnity -> " + ads.StartUnity()); break;
            default: throw new IllegalArgumentException("no job " + job);
        }
        // With the default of 8 this is 8000 ms, which Game.run splits into 80 steps of 100 ms app
        // time and about 20 ms real time each.
        long ms = Long.getLong("seconds", 8) * 1000;
        // The condition never holds, so this always waits the full 500 sleeps of 10 ms, about 5 s
        // of real time, with the main looper not advanced.
        Game.await(() -> false); // the first requests go out while the app's clock stands
        Game.run(ms);
        Activity top = null;
        // Each started activity is set up, then the app runs another spell so that activity's own
        // work can start the next; the loop stops once nothing was started, and top keeps the last
        // one.
        for (Activity next; (next = Game.startNext()) != null; Game.run(ms)) {
            top = next; // Android's part: each activity the app starts comes up in turn
            if (next instanceof UnityVideo2Android) {
                // A video player runs until its isFinishing turns true or Game.play gives up after
                // 15 s of real time.
                Game.play(next, next::isFinishing);
            }
        }
        String click = System.getProperty("click");
        View window = (top != null ? top : game).getWindow().getDecorView();
        if (click != null) {
            // The id name is looked up in the app's resource package, so -Dclick takes the name as
            // written in the layouts.
            View view = window.findViewById(window.getResources().getIdentifier(click, "id", "com.lannenor.pathpursuit.vivo"));
            System.out.println("player clicks " + click);
            // A touch-down at (10, 10) goes first, so listeners that react to touch events run
            // before the click.
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            view.performClick();
            Game.run(ms);
            // After the click only newly started activities are brought up, and the printed window
            // follows the latest of them.
            for (Activity next; (next = Game.startNext()) != null; Game.run(ms)) {
                top = next;
                window = next.getWindow().getDecorView();
            }
        }
        System.out.println("screen (" + (top != null ? top.getClass().getSimpleName() + (top.isFinishing() ? ", finished" : "") : "game") + "):");
        System.out.print(Game.screen(window));
        // Only a dialog still showing is printed, since the latest one created may already have
        // been dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            System.out.print(Game.screen(dialog.getWindow().getDecorView()));
            String press = System.getProperty("press");
            if (press != null) {
                System.out.println("player presses " + press);
                ArrayList<View> buttons = new ArrayList<>();
                // Android's text search also returns views whose text merely contains the given
                // text, ignoring case, so only exact matches are clicked below; every match is
                // taken to be a TextView.
                dialog.getWindow().getDecorView().findViewsWithText(buttons, press, View.FIND_VIEWS_WITH_TEXT);
                for (View button : buttons) {
                    if (((TextView) button).getText().toString().equals(press)) {
                        button.performClick();
                    }
                }
                Game.run(ms);
                System.out.println("dialog showing: " + dialog.isShowing());
            }
        }
        System.out.println("monitor hits: " + adserver.AdServer.hits());
        System.out.println("files the app saved: " + saved(game.getExternalFilesDir(null), new ArrayList<>()));
    }

    /**
     * Walks the folder depth first, adding each file's name and length in bytes to the given list,
     * and returns that same list.
     */
    private static List<String> saved(File dir, List<String> files) {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                saved(file, files);
            } else {
                files.add(file.getName() + " (" + file.length() + " bytes)");
            }
        }
        return files;
    }

    /**
     * Each callback only prints its name and arguments, so the output shows what the game would
     * receive and in which order.
     */
    private final ImgCallBack images = new ImgCallBack() {
        @Override
        public void BannerAdvEventIsSuccess(int requestType, Boolean IsSuccess) {
            System.out.println("callback BannerAdvEventIsSuccess(" + requestType + ", " + IsSuccess + ")");
        }

        @Override
        public void CpAdvEventIsSuccess(int requestType, Boolean IsSuccess) {
            System.out.println("callback CpAdvEventIsSuccess(" + requestType + ", " + IsSuccess + ")");
        }

        @Override
        public void FullAdvEventIsSuccess(int requestType, Boolean IsSuccess) {
            System.out.println("callback FullAdvEventIsSuccess(" + requestType + ", " + IsSuccess + ")");
        }
    };

    private final VideoCallBack video = new VideoCallBack() {
        @Override
        public void DlgAdvEventIsSuccess(int requestType, Boolean IsSuccess) {
            System.out.println("callback DlgAdvEventIsSuccess(" + requestType + ", " + IsSuccess + ")");
        }

        @Override
        public void DlgAdvEventEnd(int requestType, Boolean IsSuccess) {
            System.out.println("callback DlgAdvEventEnd(" + requestType + ", " + IsSuccess + ")");
        }
    };

    private final ExtGameCallBack exit = () -> System.out.println("callback ExtGame()");

    private final PrivacyCallBack privacy = () -> System.out.println("callback iKnow()");
}
