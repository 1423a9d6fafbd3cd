package com.obvanix.sdk.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obvanix.example.GameActivity;
import com.obvanix.example.StartRunner;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Starts the example game from the launcher and waits for what the game receives. */
final class SdkRun {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private SdkRun() {
    }

    /** A common.properties key overridden the way the server's properties are (SP PlatformProperty wins). */
    static void prop(String key, String value) {
        PlatformPropertySP.SetValueFormSP(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Launches the app from the launcher. The third-party plugins are left out: these tests start the SDK many times in
     * one process, and each start adds the plugins again.
     */
    static Activity launch() throws Exception {
        StandInServer.start();
        prop("platform_third_plugin_list", "");
        // Callbacks from an earlier launch are dropped so received() sees only this run.
        GameActivity.RECEIVED.clear();
        return StartRunner.launch();
    }

    /** Launches the app and waits until init answered (INIT_SUCCESS expected). */
    static Activity startGame() throws Exception {
        Activity game = launch();
        // Returns after 20 s even if 400 never came. The test then fails at its own next
        // assertion.
        waitFor(() -> received(400) != null, 20000);
        return game;
    }

    /** The first callback with this state code, or null. */
    static String received(int code) {
        synchronized (GameActivity.RECEIVED) {
            for (String r : GameActivity.RECEIVED) {
                // A comma must follow the code, so 40 does not match 400. A code that ends the
                // object, followed by "}", is not found here, unlike ThirdGame.await.
                if (r.contains("\"state_code\":" + code + ",")) {
                    return r;
                }
            }
        }
        return null;
    }

    static void waitFor(Callable<Boolean> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before each pump. A timeout ends the loop without failing, and
        // the final idle runs posted work either way.
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that {@code from} started last (the SDK's own screens). */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Each call consumes the started intents. Implicit intents and those of other classes are
        // skipped for good, so a later next() sees only later starts.
        while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()))) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        // setup() runs the activity through create, start and resume.
        return intent == null ? null : Robolectric.buildActivity(type, intent).setup().get();
    }
}
