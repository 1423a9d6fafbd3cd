package com.obvanix.sdk.channel.platform.network;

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

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** The example game run by the network tests: started against the stand-in server, logged in as a guest. */
public final class NetGame {
    public final Activity activity;

    private NetGame(Activity activity) {
        this.activity = activity;
    }

    /** Starts the server and the game, and waits for INIT_SUCCESS. */
    public static NetGame start() throws Exception {
        StandInServer.start();
        GameActivity.RECEIVED.clear();
        NetGame game = new NetGame(StartRunner.launch());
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
                        return new JSONObject(r.substring(r.indexOf('{')));
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError("the game got no " + code + ": " + GameActivity.RECEIVED);
    }

    /** Guest login through the SDK's screen; returns the login result (300) and starts the game as that user. */
    public JSONObject guestLogin() throws Exception {
        PlatformGame.getGameHandle().loginWithType(activity, "login_guest", false);
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getIntExtra("content", -1) == 1013) {
                Robolectric.buildActivity(PDSDKMainActivity.class, intent).setup();
                break;
            }
        }
        JSONObject login = await("300");
        PDSDKManager.getInstance().gameStarted("role1", login.getString("userid"), "10", "s1", "Server 1", "Hero",
                0, "", 0, "", 0L);
        return login;
    }
}
