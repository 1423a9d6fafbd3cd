/*
 * The test drives each third-party login through loginWithType and then plays the part of the
 * provider's sign-in app by handing a result back to the SDK screen. login() opens the screen and
 * collects the activity it started for a result, and answer() delivers a result to that activity
 * and waits for the game's callback. openLogins() counts /account/openlogin calls in the
 * StandInServer log, so comparing the count before and after a login shows whether that login
 * reached the server exactly once. LINE, Twitter and Facebook are each answered first with
 * RESULT_OK and then with RESULT_CANCELED, and Google is tried without any result.
 */
package com.obvanix.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Profile;
import com.facebook.login.LoginClient;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.obvanix.sdk.game.platform.PlatformGame;
import com.obvanix.sdk.third.ThirdGame;
import com.obvanix.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/**
 * Third-party logins from loginWithType: with the sign-in result given, the plugin's user reaches openlogin and the game
 * is logged in; without it (no LINE, Twitter, Facebook or Play services here) the login answers canceled or failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginJobsTest {
    private ThirdGame game;

    /** Asks for the login of this type; returns the login screen and what it started for a result. */
    private Object[] login(String type) throws Exception {
        // Clearing first means await only sees this login's callbacks, not the 300 left over from
        // the previous provider.
        game.clear();
        PlatformGame.getGameHandle().loginWithType(game.activity, type, false);
        // The SDK screen is the started intent whose "content" extra is 1013, built into a
        // PDSDKMainActivity by openSdkScreen.
        Activity screen = game.openSdkScreen(1013);
        ShadowActivity.IntentForResult started = null;
        // Polls for up to 100 rounds and stops at the first round that yields a request. Each
        // round drains the requests started for a result and advances the main looper by 50 ms of
        // its clock.
        for (int i = 0; i < 100 && started == null; i++) {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(screen).getNextStartedActivityForResult()) != null) {
                // A requestCode of -1 marks a plain start that expects no result, so it is
                // skipped. If several real requests are drained, the last one is kept.
                started = next.requestCode == -1 ? started : next;
            }
            ThirdGame.idle();
        }
        // Index 0 holds the screen and index 1 the started request, and answer() casts them back
        // in that order.
        return new Object[]{screen, started};
    }

    /**
     * The code is put into a regular expression by await, so "30[1-9]" accepts any state code from
     * 301 to 309.
     */
    private JSONObject answer(Object[] login, int resultCode, Intent data, String code) throws Exception {
        Activity screen = (Activity) login[0];
        ShadowActivity.IntentForResult started = (ShadowActivity.IntentForResult) login[1];
        // The result is matched to the request by the intent that was started, so it must be the
        // intent recorded in login().
        shadowOf(screen).receiveResult(started.intent, resultCode, data);
        return game.await(code);
    }

    /**
     * Callers compare the count before and after a login instead of using the absolute value,
     * because every earlier openlogin call stays in the log.
     */
    private int openLogins() throws Exception {
        int n = 0;
        synchronized (StandInServer.start().log) {
            for (String call : StandInServer.start().log) {
                n += call.endsWith("/account/openlogin") ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void thirdPartyLoginsWithAndWithoutTheSignInResult() throws Exception {
        // start() waits only for 400 and logs no one in, so the first login of this test is
        // LINE's.
        game = ThirdGame.start();

        // LINE
        int before = openLogins();
        Object[] line = login("login_line");
        assertEquals(LineLoginApi.ACTION_LOGIN, ((ShadowActivity.IntentForResult) line[1]).intent.getAction());
        // A SUCCESS result with a profile and an access token, carried under
        // LineLoginApi.EXTRA_RESULT the way the LINE activity returns it.
        LineLoginResult ok = new LineLoginResult(LineApiResponseCode.SUCCESS, new LineProfile("U4af49806", "Line Player"),
                new LineCredential(new LineAccessToken("line-access-token")), null);
        JSONObject logged = answer(line, Activity.RESULT_OK, new Intent().putExtra(LineLoginApi.EXTRA_RESULT, ok), "300");
        assertTrue(logged.toString(), logged.has("token"));
        assertEquals(before + 1, openLogins());
        // The second LINE login is canceled with no data, and it must end in a 301 to 309 code
        // rather than 300.
        answer(login("login_line"), Activity.RESULT_CANCELED, null, "30[1-9]");

        // Twitter
        before = openLogins();
        Object[] twitter = login("login_twitter");
        // The Twitter sign-in result is given as plain extras under tk, ts and screen_name.
        answer(twitter, Activity.RESULT_OK, new Intent().putExtra("tk", "tw-token").putExtra("ts", "tw-secret")
                .putExtra("screen_name", "tw_player"), "300");
        assertEquals(before + 1, openLogins());
        answer(login("login_twitter"), Activity.RESULT_CANCELED, null, "30[1-9]");

        // Facebook
        before = openLogins();
        Object[] facebook = login("login_fb");
        Intent fbIntent = ((ShadowActivity.IntentForResult) facebook[1]).intent;
        // The Facebook request is taken back out of the started intent so that the result can be
        // built for that same request.
        Bundle fbExtras = fbIntent.getBundleExtra("com.facebook.LoginFragment:Request");
        LoginClient.Request request = fbExtras.getParcelable("request");
        // The token expires 3,600,000 ms (one hour) after now, so it is still valid when the
        // result is read.
        AccessToken token = new AccessToken("fb-access-token", "1234567890123456", "fb-user-1",
                Arrays.asList("public_profile", "email"), Collections.emptyList(), Collections.emptyList(),
                AccessTokenSource.WEB_VIEW, new Date(System.currentTimeMillis() + 3600_000), new Date(), new Date());
        Profile.setCurrentProfile(new Profile("fb-user-1", "Fb", "", "Player", "Fb Player", null));
        // createTokenResult pairs the token with the original request under the
        // LoginFragment:Result key.
        answer(facebook, Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result",
                LoginClient.Result.Companion.createTokenResult(request, token)), "300");
        assertEquals(before + 1, openLogins());
        answer(login("login_fb"), Activity.RESULT_CANCELED, null, "30[1-9]");

        // Google: Play services is not on this device, so the login fails at once
        game.clear();
        // This call does not go through login(), because no activity is started for a result here
        // and login() would spend all 100 rounds looking for one.
        PlatformGame.getGameHandle().loginWithType(game.activity, "login_google", false);
        game.openSdkScreen(1013);
        game.await("30[1-9]");
    }
}
