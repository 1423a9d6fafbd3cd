package com.obvanix.pd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obvanix.example.GameActivity;
import com.obvanix.example.StartRunner;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.sdk.game.platform.PlatformGame;
import com.obvanix.sdk.platform.PDSDKManager;
import com.obvanix.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account jobs a game starts without typing into the SDK's screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private Activity game;

    @Before
    public void startGame() throws Exception {
        StandInServer.start();
        GameActivity.RECEIVED.clear();
        game = StartRunner.launch();
        StartRunner.loopUntil(2, 20000);
        assertTrue(GameActivity.RECEIVED.toString(), GameActivity.RECEIVED.get(1).contains("\"state_code\":400"));
    }

    /** Runs the SDK screen the last call opened (the game's own login() at init opens one first: skipped). */
    private void runSdkScreen(int content) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(game).getNextStartedActivity()) != null) {
                if (intent.getIntExtra("content", -1) == content) {
                    Robolectric.buildActivity(PDSDKMainActivity.class, intent).setup();
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no SDK screen " + content);
    }

    private String awaitGame(String code) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (String r : GameActivity.RECEIVED) {
                if (r.contains("\"state_code\":" + code)) {
                    return r;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError("the game got no " + code + ": " + GameActivity.RECEIVED);
    }

    @Test
    public void guestLoginGivesTokenAndTypeThenLogoutAndTheStoredTokenLogsInAgain() throws Exception {
        PlatformGame.getGameHandle().loginWithType(game, "login_guest", false);
        runSdkScreen(1013);
        String login = awaitGame("300");
        assertTrue(login, login.contains("token") && login.contains("userid"));
        assertEquals("guest", PDSDKManager.getInstance().UserLoginType(game));

        // next start: the stored token logs in without a screen of questions
        GameActivity.RECEIVED.clear();
        PlatformGame.getGameHandle().loginWithType(game, "", false);
        runSdkScreen(1013);
        String again = awaitGame("300");
        assertNotNull(again);

        PDSDKManager.getInstance().logout("");
        awaitGame("200");
    }
}
