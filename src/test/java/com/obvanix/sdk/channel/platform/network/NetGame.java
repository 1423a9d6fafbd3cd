package com.obvanix.sdk.channel.platform.network;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obvanix.example.GameActivity;
import com.obvanix.example.StartRunner;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.sdk.game.platform.PlatformGame;
import com.obvanix.sdk.platform.PDSDKManager;
import com.obvanix.standin.StandInServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/** The example game run by the network tests: started against the stand-in server, logged in as a guest. */
public final class NetGame {
    public final Activity activity;

    private NetGame(Activity activity) {
        this.activity = activity;
    }

    /** Starts the server and a freshly installed game, and waits for INIT_SUCCESS. */
    public static NetGame start() throws Exception {
        StandInServer.start();
        File data = new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName());
        data.mkdirs();
        // Only files and empty folders are removed; a folder with content stays.
        for (File f : data.listFiles()) {
            f.delete();
        }
        GameActivity.RECEIVED.clear();
        NetGame game = new NetGame(StartRunner.launch());
        shadowOf(game.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
        game.await("400");
        return game;
    }

    /** The first callback of the game with this state code, as JSON (fails after 20 s). */
    public JSONObject await(String code) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            synchronized (GameActivity.RECEIVED) {
                for (String r : GameActivity.RECEIVED) {
                    if (r.matches("(?s).*\"state_code\":" + code + "[,}].*")) {
                        // Parses from the first brace, skipping the text before the JSON.
                        return new JSONObject(r.substring(r.indexOf('{')));
                    }
                }
            }
            idle();
        }
        throw new AssertionError("the game got no " + code + ": " + GameActivity.RECEIVED);
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
    }

    /**
     * Guest login through the SDK's screen; returns the login result (300) and starts the game as that user.
     * A guest left logged in by an earlier run is first tried by auto login; when the server no longer knows it, the
     * screen fails (301) and logs it out, and the next try registers a new guest.
     */
    public JSONObject guestLogin() throws Exception {
        JSONObject login = null;
        // Two tries at most: the first may only log out a guest the server no longer knows.
        for (int attempt = 0; attempt < 2 && login == null; attempt++) {
            // Clears an earlier 301 so it is not read as this try's failure.
            GameActivity.RECEIVED.removeIf(r -> r.contains("\"state_code\":301"));
            PlatformGame.getGameHandle().loginWithType(activity, "login_guest", false);
            ActivityController<PDSDKMainActivity> screen = null;
            // Up to 5 s for the 1013 screen; if none comes, the result is still awaited.
            long end = System.currentTimeMillis() + 5000;
            while (screen == null && System.currentTimeMillis() < end) {
                idle();
                for (Intent i; screen == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                    // Only the screen opened for loginWithType (content 1013) is built; other
                    // intents are dropped.
                    if (i.getIntExtra("content", -1) == 1013) {
                        screen = Robolectric.buildActivity(PDSDKMainActivity.class, i).setup();
                    }
                }
            }
            try {
                login = awaitEither("300", "301");
            } finally {
                if (screen != null) {
                    // the screen is done: closed as Android does, so that the next login opens a new one
                    screen.get().finish();
                    idle();
                    screen.pause().stop().destroy();
                }
            }
        }
        if (login == null) {
            throw new AssertionError("guest login failed: " + GameActivity.RECEIVED);
        }
        // Reports the role as started under the logged-in userid; the other values are fixed test
        // data.
        PDSDKManager.getInstance().gameStarted("role1", login.getString("userid"), "10", "s1", "Server 1", "Hero",
                0, "", 0, "", 0L);
        return login;
    }

    /** The login result, or null when the login failed. */
    private JSONObject awaitEither(String ok, String failed) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            synchronized (GameActivity.RECEIVED) {
                for (String r : GameActivity.RECEIVED) {
                    // Within each entry the success code is checked first, and entries are read in
                    // list order, so the earliest result decides.
                    if (r.matches("(?s).*\"state_code\":" + ok + "[,}].*")) {
                        return new JSONObject(r.substring(r.indexOf('{')));
                    }
                    if (r.matches("(?s).*\"state_code\":" + failed + "[,}].*")) {
                        return null;
                    }
                }
            }
            idle();
        }
        throw new AssertionError("no login result: " + GameActivity.RECEIVED);
    }
}
