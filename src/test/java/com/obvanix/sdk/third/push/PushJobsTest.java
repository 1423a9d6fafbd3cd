/*
 * Checks the SDK's push path in a started game: the push token gains the #GPDP# prefix over a
 * messaging token, and a local notification scheduled three hours ahead is stored where
 * PDPushResolverHelper finds it, then is gone after clearing.
 */
package com.obvanix.sdk.third.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvanix.sdk.platform.PDSDKManager;
import com.obvanix.sdk.third.ThirdGame;
import com.obvanix.sdk.third.push.Provider.PDPushResolverHelper;
import com.obvanix.sdk.third.push.sqlite.PDPushDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Push from the game: the #GPDP# messaging token, local notifications added and cleared through the provider. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    @Test
    public void tokenAndLocalNotifications() throws Exception {
        ThirdGame game = ThirdGame.start();
        game.gameStarted("player-9");
        assertTrue(ThirdGame.idleUntil(() -> PDSDKManager.getInstance().getPushToken().startsWith("#GPDP#")));
        // [\\w-] matches the token's letters, digits, '-' and '_', and the literal ":APA91b"
        // separates its two random parts.
        assertTrue(PDSDKManager.getInstance().getPushToken().matches("#GPDP#[\\w-]+:APA91b[\\w-]+"));

        PDSDKManager.getInstance().clearLocalNotifications();
        // Splitting the formatted time on spaces yields date, hour and minute, the last two with
        // no leading zeros, e.g. "9" and "5" for 09:05.
        String[] at = new SimpleDateFormat("yyyy-MM-dd H m").format(new Date(System.currentTimeMillis() + 3 * 3600_000)).split(" ");
        PDSDKManager.getInstance().addLocalNotification("Energy full", "Come back and play", at[0], at[1], at[2]);
        List<String> stored = new ArrayList<>();
        for (PDPushDAO p : new PDPushResolverHelper(game.activity).queryNeedPushNotify(0L, Long.MAX_VALUE)) {
            stored.add(p.getTitle() + "/" + p.getContent());
        }
        // An exact one-element list also proves the earlier clear left no older entries behind.
        assertEquals("[Energy full/Come back and play]", stored.toString());

        PDSDKManager.getInstance().clearLocalNotifications();
        assertTrue(new PDPushResolverHelper(game.activity).queryNeedPushNotify(0L, Long.MAX_VALUE).isEmpty());
    }
}
