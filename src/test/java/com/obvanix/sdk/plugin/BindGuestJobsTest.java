/*
 * Follows a guest account through a failed unbind and then a bind to LINE. Each LINE sign-in is
 * answered with a prepared LineLoginResult. The test then logs in with LINE and checks the user id
 * equals the guest's. ThirdGame opens the SDK screens by number and waits for callbacks by state
 * code. clear() runs before each step, so await only sees that step's callback.
 */
package com.obvanix.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.obvanix.sdk.platform.PDSDKManager;
import com.obvanix.sdk.third.ThirdGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A guest binds the account to LINE: the LINE sign-in result links the guest, who then logs in with LINE. */
@RunWith(RobolectricTestRunner.class)
public class BindGuestJobsTest {
    @Test
    public void guestIsBoundToLine() throws Exception {
        ThirdGame game = ThirdGame.startLoggedIn();
        // The guest's user id is kept so the final LINE login can be compared with it.
        String guest = game.userId;
        // a guest has no account to unbind: the game hears that the unbind failed
        game.clear();
        PDSDKManager.getInstance().doUnbindGuest(game.activity);
        game.openSdkScreen(1014);
        // Unbinding a guest yields state code 2101.
        game.await("2101");
        game.clear();
        PDSDKManager.getInstance().doBindGuest(game.activity, "bind_line");
        Activity screen = game.openSdkScreen(1012);
        // A one-element array lets the lambda store the found intent; only an intent with a real
        // request code, not -1, counts as the LINE sign-in.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        ThirdGame.idleUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            started[0] = next != null && next.requestCode != -1 ? next : started[0];
            return started[0] != null;
        });
        assertEquals(LineLoginApi.ACTION_LOGIN, started[0].intent.getAction());
        // The same result, with profile id U77bind, is reused for the later login, so both steps
        // name one LINE account.
        LineLoginResult ok = new LineLoginResult(LineApiResponseCode.SUCCESS, new LineProfile("U77bind", "Bound Player"),
                new LineCredential(new LineAccessToken("line-bind-token")), null);
        shadowOf(screen).receiveResult(started[0].intent, Activity.RESULT_OK, new Intent().putExtra(LineLoginApi.EXTRA_RESULT, ok));
        // Returning the sign-in result to the bind screen completes the bind with state code 1900.
        game.await("1900");

        // the LINE account is now the guest's account
        game.clear();
        com.obvanix.sdk.game.platform.PlatformGame.getGameHandle().loginWithType(game.activity, "login_line", false);
        Activity login = game.openSdkScreen(1013);
        ThirdGame.idleUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
            // Unlike the bind loop, this one resets to null when the next intent is not a result
            // request.
            started[0] = next != null && next.requestCode != -1 ? next : null;
            return started[0] != null;
        });
        shadowOf(login).receiveResult(started[0].intent, Activity.RESULT_OK, new Intent().putExtra(LineLoginApi.EXTRA_RESULT, ok));
        // The 300 login callback must report the original guest user id, which shows that the LINE
        // account now belongs to the guest.
        assertEquals(guest, game.await("300").getString("userid"));
    }
}
