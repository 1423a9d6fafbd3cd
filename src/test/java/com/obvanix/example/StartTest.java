/*
 * Starts StandInServer, launches the game through StartRunner and checks the first two received
 * messages: a platform configuration callback, then one carrying state_code 400.
 */
package com.obvanix.example;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obvanix.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheGameWhoseInitReachesTheSdk() throws Exception {
        StandInServer.start();
        // Cleared so that only messages from this launch are checked by index.
        GameActivity.RECEIVED.clear();
        Activity game = StartRunner.launch();
        assertNotNull("the launcher opened no game activity", game);
        StartRunner.loopUntil(2, 20000);
        assertTrue(GameActivity.RECEIVED.toString(), GameActivity.RECEIVED.get(0).startsWith("onPlatformConfig"));
        assertTrue(GameActivity.RECEIVED.toString(), GameActivity.RECEIVED.get(1).contains("\"state_code\":400"));
    }
}
