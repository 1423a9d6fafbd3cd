package com.obvanix.sdk.third;

import java.io.File;
import org.robolectric.RuntimeEnvironment;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The example game for the third-plugin tests: started against the stand-in server, logged in as a guest. */
public final class ThirdGame {
    public final Activity activity;
    public String userId;
    /**
     * Controllers of the opened SDK screens are kept so finished ones can be destroyed before the
     * next screen opens.
     */
    private final List<ActivityController<PDSDKMainActivity>> screens = new ArrayList<>();

    private ThirdGame(Activity activity) {
        this.activity = activity;
    }

    /** Starts the server and the game and waits for INIT_SUCCESS. */
    public static ThirdGame start() throws Exception {
        StandInServer.start();
        // a freshly installed game: accounts stored by earlier runs are gone
        File[] stored = new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName()).listFiles();
        // listFiles() returns null when the directory does not exist yet.
        for (File f : stored == null ? new File[0] : stored) {
            f.delete();
        }
        // Cleared before the launch, so await("400") sees this start's init and not an earlier
        // one.
        GameActivity.RECEIVED.clear();
        ThirdGame game = new ThirdGame(StartRunner.launch());
        // granted at install (internet), asked by the SDK before a login or a picture (storage): the player allows it
        shadowOf(game.activity.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        game.await("400");
        return game;
    }

    /** {@link #start()}, then logs in as a guest and starts the game as that user. */
    public static ThirdGame startLoggedIn() throws Exception {
        ThirdGame game = start();
        // A guest login opens screen 1013, and 300 carries the user id the game then starts with.
        PlatformGame.getGameHandle().loginWithType(game.activity, "login_guest", false);
        game.openSdkScreen(1013);
        game.gameStarted(game.await("300").getString("userid"));
        return game;
    }

    /** The game tells the SDK that this user's role entered the game. */
    public void gameStarted(String uid) {
        userId = uid;
        PDSDKManager.getInstance().gameStarted("role1", uid, "10", "s1", "Server 1", "Hero", 0, "", 0, "", 0L);
    }

    /** Opens the SDK screen with this content that the last call asked for. */
    public Activity openSdkScreen(int content) throws InterruptedException {
        // Android destroys the screens that finished
        for (ActivityController<PDSDKMainActivity> screen : screens) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        // Up to 100 rounds of a 50 ms looper step plus 50 ms sleep. Intents with another content
        // value are consumed and dropped.
        for (int i = 0; i < 100; i++) {
            idle();
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (intent.getIntExtra("content", -1) == content) {
                    ActivityController<PDSDKMainActivity> screen = Robolectric.buildActivity(PDSDKMainActivity.class, intent).setup();
                    screens.add(screen);
                    idle();
                    return screen.get();
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no SDK screen " + content);
    }

    /** The first callback of the game with this state code since the last {@link #clear()}, as JSON (fails after 20 s). */
    public JSONObject await(String code) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            synchronized (GameActivity.RECEIVED) {
                for (String r : GameActivity.RECEIVED) {
                    // (?s) lets .* span line breaks. code is a regex, so "30[1-9]" covers 301 to
                    // 309, and the following [,}] keeps 300 from matching 3001. The JSON is parsed
                    // from the first '{', which drops any prefix.
                    if (r.matches("(?s).*\"state_code\":" + code + "[,}].*")) {
                        return new JSONObject(r.substring(r.indexOf('{')));
                    }
                }
            }
            idle();
            Thread.sleep(50);
        }
        throw new AssertionError("the game got no " + code + ": " + GameActivity.RECEIVED);
    }

    /** Runs the main looper until the condition holds; false after 20 s. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds at 50 ms sleep each makes about 20 s of wall time.
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle();
            Thread.sleep(50);
        }
        return false;
    }

    /** Runs the main looper for 50 ms of its clock (the SDK posts its steps with short delays). */
    public static void idle() {
        // idleFor moves the looper clock forward 50 ms, so steps posted with a short delay run. A
        // plain idle would run only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public void clear() {
        // Locked like every reader of RECEIVED.
        synchronized (GameActivity.RECEIVED) {
            GameActivity.RECEIVED.clear();
        }
    }
}
