/*
 * Exercises platform-gateway jobs from the game's side. Each test launches the example game
 * through NetGame.start, triggers a job through PlatformGame or PDSDKManager, and waits for the
 * game callback with the expected state code, or for a started activity where the job opens one.
 * Tests that change PlatformCalls' static tables put the previous entry back in a finally block,
 * so later tests see the default entries.
 */
package com.obvanix.sdk.channel.platform.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.tools.FWLUtil;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.channel.platform.ui.Update.PDPlatFormActivity;
import com.obvanix.sdk.game.platform.PlatformGame;
import com.obvanix.sdk.platform.PDSDKManager;
import com.obvanix.standin.PlatformCalls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The platform-gateway jobs (stack A) from the game's entry, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {
    /**
     * Key of this app's entries in the PlatformCalls tables used below.
     */
    private static final String APP = "1563533022505";

    @Test
    public void initGetsTheHttpKeyTheServerPropertiesAndTheReleaseItMustUpdateTo() throws Exception {
        // Saves the server's current release so the finally block can restore it after forcing
        // version 9.0.0 with update_level 3 and review 1.
        JSONObject release = PlatformCalls.RELEASES.get(APP);
        PlatformCalls.RELEASES.put(APP, new JSONObject().put("version", "9.0.0").put("update_level", 3).put("review", 1));
        try {
            NetGame game = NetGame.start();
            // After init, the HTTP key must be set and the server property act_code_flag must be
            // stored as 0.
            assertTrue(FWLUtil.isKeySet());
            assertEquals("0", PlatformPropertySP.GetValueFormSP(game.activity, "act_code_flag", null));
            // The review flag of the release reaches both the init callback (state 400) and
            // InstanceCore.
            assertEquals(1, game.await("400").getInt("isReview"));
            assertEquals(1, InstanceCore.getIsReview());
            Intent update = null;
            // Drains every activity started so far and keeps the last one that is
            // PDPlatFormActivity; that screen must be opened with content 1002.
            for (Intent i; (i = shadowOf(game.activity).getNextStartedActivity()) != null; ) {
                if (PDPlatFormActivity.class.getName().equals(i.getComponent().getClassName())) {
                    update = i;
                }
            }
            assertNotNull("no update screen", update);
            assertEquals(1002, update.getIntExtra("content", 0));
        } finally {
            PlatformCalls.RELEASES.put(APP, release);
        }
    }

    @Test
    public void getHostAnswersTheGameHostAndFailsWhenTheServerHasNone() throws Exception {
        NetGame game = NetGame.start();
        // The first call answers 1101 with the configured host. Once the host is removed from
        // GAME_HOSTS, the same call must answer 1102 with status 0.
        PlatformGame.getGameHandle().getHost(game.activity);
        assertTrue(game.await("1101").getString("data").contains("gs1.gameplatform.example"));

        String host = PlatformCalls.GAME_HOSTS.remove(APP);
        try {
            PlatformGame.getGameHandle().getHost(game.activity);
            assertTrue(game.await("1102").getString("data").contains("\"status\":0"));
        } finally {
            PlatformCalls.GAME_HOSTS.put(APP, host);
        }
    }

    @Test
    public void verifyTokenAcceptsTheLoginDataAndRefusesOtherData() throws Exception {
        NetGame game = NetGame.start();
        JSONObject login = game.guestLogin();
        String url = "https://billingtest.gameplatform.example/sdk/verifyToken";
        Map<String, String> params = new HashMap<>();
        // Passes the data of the guest login unchanged. The server must answer 901 with status 1
        // and a userid that forms the end of the login's userid.
        params.put("data", login.getString("data"));
        PlatformGame.getGameHandle().verifyToken(url, params);
        JSONObject verified = new JSONObject(game.await("901").getString("data"));
        assertEquals(1, verified.getInt("status"));
        assertTrue(login.getString("userid").endsWith(verified.getString("userid")));

        // The data is pdxv-encoded correctly but holds a token the server never issued, so it must
        // be refused with 902.
        params.put("data", "{\"validateInfo\":\"" + PlatformCalls.pdxvEncode("{\"oid\":\"1\",\"token\":\"forged\"}") + "\"}");
        PlatformGame.getGameHandle().verifyToken(url, params);
        game.await("902");
    }

    @Test
    public void noticeNodeStateOfAKnownAndAnUnknownNode() throws Exception {
        NetGame game = NetGame.start();
        // A known node answers 2300, echoing the node name and carrying notice data with notice_id
        // 1001. An unknown node answers 2301 with its name.
        PDSDKManager.getInstance().getNoticeNodeState(game.activity, 0, "activity");
        JSONObject ok = game.await("2300");
        assertEquals("activity", ok.getString("notice_id"));
        assertEquals("1001", new JSONObject(ok.getString("data")).getString("notice_id"));
        PDSDKManager.getInstance().getNoticeNodeState(game.activity, 0, "nosuchnode");
        assertEquals("nosuchnode", game.await("2301").getString("notice_id"));
    }

    @Test
    public void joinQQGroupOpensQQWithTheServersGroupKey() throws Exception {
        NetGame game = NetGame.start();
        PDSDKManager.getInstance().joinQQGroup();
        // This job reports no callback and ends by starting an activity instead. The test
        // therefore polls for up to 20 seconds for a started intent whose data has the
        // mqqopensdkapi scheme.
        long end = System.currentTimeMillis() + 20000;
        Intent qq = null;
        while (qq == null && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            for (Intent i; (i = shadowOf(game.activity).getNextStartedActivity()) != null; ) {
                if (i.getData() != null && "mqqopensdkapi".equals(i.getData().getScheme())) {
                    qq = i;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull("QQ was not opened", qq);
        // The intent's data must end with the URL-encoded k= parameter holding the group key the
        // server has for this app.
        assertTrue(qq.getDataString(), qq.getDataString().endsWith("k%3D" + PlatformCalls.QQ_GROUPS.get(APP)));
    }

    @Test
    public void checkChatTextMasksTheBlockedWords() throws Exception {
        NetGame game = NetGame.start();
        // The five-letter word cheat comes back as five asterisks, and the answer's result must be
        // 1.
        PDSDKManager.getInstance().CheckChatText("do not cheat", "world", "all", "");
        JSONObject data = new JSONObject(game.await("3000").getString("data"));
        assertEquals("do not *****", data.getString("text"));
        assertEquals(1, data.getInt("result"));
    }
}
