/*
 * Runs stack B jobs for a game logged in as a guest through NetGame and checks the callback state
 * codes. StaloneCalls' tables are seeded to set up each case, and the shared platform property
 * changed by the single-player test is reset in a finally block.
 */
package com.obvanix.sdk.channel.platform.networkv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvanix.sdk.channel.platform.network.NetGame;
import com.obvanix.sdk.platform.PDSDKManager;
import com.obvanix.standin.PlatformCalls;
import com.obvanix.standin.StaloneCalls;
import com.obvanix.standin.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stalone service jobs (stack B: AES body, RSA-wrapped key, signed headers) of a logged-in game. */
@RunWith(RobolectricTestRunner.class)
public class StaloneJobsTest {
    private static final String APP = "1563533022505";

    @Test
    public void purchasesAreListedAndConsumedUntilNoneAreLeft() throws Exception {
        NetGame game = NetGame.start();
        String user = game.guestLogin().getString("userid");
        // Grants three gem100 to this user on the server before the record is listed.
        StaloneCalls.grant(APP, user, "gem100", 3);

        PDSDKManager.getInstance().GetPurchaseRecord();
        JSONArray record = new JSONArray(game.await("3500").getString("data"));
        assertEquals("gem100", record.getJSONObject(0).getString("goodsId"));
        assertEquals(3, record.getJSONObject(0).getInt("count"));

        // Consuming 2 of 3 leaves 1, reported as 3700 with remain 1. A second consume of 2 exceeds
        // what remains and is refused with 3701.
        PDSDKManager.getInstance().ConsumePurchase("gem100", 2);
        assertEquals(1, new JSONObject(game.await("3700").getString("data")).getInt("remain"));
        PDSDKManager.getInstance().ConsumePurchase("gem100", 2);
        game.await("3701");
    }

    @Test
    public void gameStateOfAnAllowedAndOfABannedUser() throws Exception {
        NetGame game = NetGame.start();
        String user = game.guestLogin().getString("userid");
        PDSDKManager.getInstance().CheckGameState();
        game.await("3900");
        // Marking this app and user with state 2 turns the next check from 3900 into 3901, whose
        // data carries that state.
        StaloneCalls.GAME_STATES.put(APP + "/" + user, 2);
        PDSDKManager.getInstance().CheckGameState();
        assertEquals(2, new JSONObject(game.await("3901").getString("data")).getInt("state"));
    }

    @Test
    public void singlePlayerGamesHaveTheLoginCheckedByTheService() throws Exception {
        // Setting single_playergame to 1 makes the guest login go through the service. The flag is
        // reset in finally because the same properties object is read by the other tests.
        JSONObject props = PlatformCalls.PROPERTIES.get("platform.property");
        props.put("single_playergame", "1");
        try {
            NetGame game = NetGame.start();
            JSONObject login = game.guestLogin();
            JSONObject data = new JSONObject(login.getString("data"));
            assertEquals(1, data.getInt("status"));
            assertTrue(login.getString("userid").endsWith(data.getString("userid")));
            // start() returns the server, and its log must show a request to the service path.
            assertTrue(StandInServer.start().log.toString().contains("stalonetest.gameplatform.example/sdk/service"));
        } finally {
            props.put("single_playergame", "0");
        }
    }
}
