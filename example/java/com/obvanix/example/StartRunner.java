package com.obvanix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.obvanix.PDUnitySDK.SplashActivity;
import com.obvanix.standin.StandInServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as Android does (the launcher activity of the manifest, which opens the game activity named by
 * the Game_MainActivity_Name meta-data), keeps the main looper going for a bounded time and prints what the game received.
 * Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {
    /**
     * Run time in milliseconds, read from the system property start.millis; it defaults to 20000,
     * which is 20 seconds.
     */
    public static final long RUN_MILLIS = Long.getLong("start.millis", 20000);

    /** Launches the app and returns the game activity that the launcher opened (null if none). */
    public static Activity launch() {
        // Android makes the app's data folder when it installs the app; PDDBHelper opens its database there
        new File("/data" + Environment.getDataDirectory().getAbsolutePath(),
                RuntimeEnvironment.getApplication().getPackageName()).mkdirs();
        // setup() takes the launcher activity through create, start and resume, which is where it
        // asks for the game activity.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Robolectric records a started activity without opening it, so the intent is read here
        // and built by hand below.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // The launcher started nothing, so there is no game activity to return.
        if (next == null) {
            return null;
        }
        return Robolectric.buildActivity(GameActivity.class, next).setup().get();
    }

    /** Runs the main looper until the game has received {@code count} callbacks or the time is up. */
    public static void loopUntil(int count, long millis) throws InterruptedException {
        // The loop stops at whichever comes first, the count or the deadline; with millis of 0 or
        // less it never runs.
        long end = System.currentTimeMillis() + millis;
        while (GameActivity.RECEIVED.size() < count && System.currentTimeMillis() < end) {
            // idle() runs the tasks already queued on the main looper, including results posted
            // from other threads.
            shadowOf(Looper.getMainLooper()).idle();
            // The 50 ms pause gives other threads time to post; with 20000 ms that is at most
            // about 400 rounds.
            Thread.sleep(50);
        }
    }

    /** What waits for the player at the end of the run: the SDK's dialog that shows, or the SDK screen the game opened. */
    public static String waiting(Activity game) {
        // A showing dialog is reported before any started screen, because it is what the player
        // sees on top.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            return "dialog \"" + shadowOf(dialog).getTitle() + "\": " + shadowOf(dialog).getMessage();
        }
        // peek leaves the intent queued, so calling this again gives the same answer.
        Intent screen = game == null ? null : shadowOf(game).peekNextStartedActivity();
        // The content extra is printed as -1 when the intent does not carry it.
        return screen == null ? "nothing" : "screen " + screen.getComponent().getShortClassName() + " (content "
                + screen.getIntExtra("content", -1) + ")";
    }

    @Test
    public void start() throws Exception {
        // Started before launch(), because launching already runs the game's onCreate.
        StandInServer.start();
        Activity game = launch();
        System.out.println("start: game activity " + (game == null ? "not opened" : game.getClass().getName()));
        // With Integer.MAX_VALUE as the count, the loop always runs for the full RUN_MILLIS.
        loopUntil(Integer.MAX_VALUE, RUN_MILLIS);
        System.out.println("start: the game received " + GameActivity.RECEIVED.size() + " callbacks");
        for (String r : GameActivity.RECEIVED) {
            System.out.println("  " + r);
        }
        System.out.println("start: waiting for the player: " + waiting(game));
    }
}
