/*
 * Checks single SDK rules: the screen for a forced store update, a repeated init, a cancelled
 * camera pick, the GDPR check and its page, the goods-list JSON, and the download-progress
 * helpers. Most tests boot the game with SdkRun.startGame, look at the next activity started
 * through next, or wait for a callback with waitFor and received; prop writes an SDK property.
 * After each test, restore resets the shared state the tests change: the default locale, the
 * EU-check flag and the release record.
 */
package com.obvanix.sdk.platform;

import static com.obvanix.sdk.platform.SdkRun.next;
import static com.obvanix.sdk.platform.SdkRun.prop;
import static com.obvanix.sdk.platform.SdkRun.received;
import static com.obvanix.sdk.platform.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;
import com.obvanix.sdk.channel.platform.bean.GoodsList;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDThirdPluginManager;
import com.obvanix.sdk.channel.platform.core.impl.PlatformWebview.EuCountryWebviewImpl;
import com.obvanix.sdk.channel.platform.interfaces.callback.OnHandleGPDRCallback;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlDownloadUtil;
import com.obvanix.sdk.channel.platform.tools.EuCountryUtils;
import com.obvanix.sdk.channel.platform.ui.Update.PDPlatFormActivity;
import com.obvanix.sdk.channel.platform.ui.activity.PlatformBaseWebActivity;
import com.obvanix.standin.PlatformCalls;
import com.obvanix.standin.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The rules and error paths the start, update, picture and GDPR jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlatformRulesTest {
    /**
     * Taken when the test instance is built, before any test changes the default locale.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * GDPR outcomes in arrival order; tests compare its toString.
     */
    private final List<String> gdpr = new ArrayList<>();
    private final OnHandleGPDRCallback gdprCallback = new OnHandleGPDRCallback() {
        @Override
        public void onSuccess() {
            gdpr.add("success");
        }

        @Override
        public void onFailed() {
            gdpr.add("failed");
        }
    };

    @After
    public void restore() throws Exception {
        Locale.setDefault(locale);
        prop("check_eucountry_flag", "0");
        // Puts back a release at version 1.0.0 with update level 0, in place of the forced 2.0.0
        // release a test may have stored.
        PlatformCalls.RELEASES.put("1563533022505", new JSONObject().put("version", "1.0.0").put("update_level", 0).put("review", 0));
    }

    @Test
    public void forcedStoreUpdateOffersOnlyTheStoreLinkAndExit() throws Exception {
        StandInServer.start();
        PlatformCalls.RELEASES.put("1563533022505", new JSONObject().put("version", "2.0.0").put("update_level", 4)
                .put("download_url", "https://play.example/store/game"));
        Activity game = SdkRun.startGame();
        PDPlatFormActivity update = next(game, PDPlatFormActivity.class);
        // The fragment is added after the activity starts, so the test waits up to 5 s for it.
        waitFor(() -> update.getSupportFragmentManager().findFragmentByTag("PDSDKUpdateUrlFragment") != null, 5000);
        View dialog = update.getSupportFragmentManager().findFragmentByTag("PDSDKUpdateUrlFragment").getView();
        // Of the three buttons, only cancel stays visible; next and update are hidden.
        assertEquals(View.VISIBLE, button(dialog, "pd_sdk_platform_dialog_update_cancel_Button").getVisibility());
        assertEquals(View.GONE, button(dialog, "pd_sdk_platform_dialog_update_next_Button").getVisibility());
        assertEquals(View.GONE, button(dialog, "pd_sdk_platform_dialog_update_Button").getVisibility());
        button(dialog, "pd_sdk_platform_dialog_update_url_Button").performClick();
        // The store link opens as a started activity whose data is the release's download_url.
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals("https://play.example/store/game", store.getDataString());
    }

    private static View button(View dialog, String id) {
        return dialog.findViewById(dialog.getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    @Test
    public void noUpdateScreenWhenTheClientIsCurrent() throws Exception {
        Activity game = SdkRun.startGame();
        // next gives null when no update screen was started.
        assertNull(next(game, PDPlatFormActivity.class));
    }

    @Test
    public void aSecondInitDoesNotAddThePluginsTwice() throws Exception {
        Activity game = SdkRun.startGame();
        // Set after the first boot, so the plugin count below reflects only the two inits in this
        // test.
        prop("platform_third_plugin_list", "unknownplugin");   // an unknown name gets the empty plugin
        List<String> answers = new ArrayList<>();
        OnGameHandleCallback callback = new OnGameHandleCallback() {
            @Override
            public void onPlatformConfig(PlatformConfigAble config) {
            }

            @Override
            public void onCommonResult(String result) {
                answers.add(result);
            }
        };
        PDSDKManager.getInstance().init(game, true, callback);
        waitFor(() -> answers.size() == 1, 20000);
        PDSDKManager.getInstance().init(game, true, callback);
        waitFor(() -> answers.size() == 2, 20000);
        // The second init still answers, with 400. The plugin list keeps a single entry, so the
        // repeat did not add the empty plugin again.
        assertTrue(answers.get(1), answers.get(1).contains("\"state_code\":400"));
        assertEquals(1, PDThirdPluginManager.getInstance().getThirdPluginlAccessibleArrayList().size());
    }

    @Test
    public void cancelledPickerReportsFailure() throws Exception {
        Activity game = SdkRun.startGame();
        PDSDKManager.getInstance().doGetImagePath(1, 0);
        // The pick starts a camera capture for a result. Cancelling that result must report 1401.
        Intent capture = shadowOf(game).peekNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(game).receiveResult(capture, Activity.RESULT_CANCELED, null);
        waitFor(() -> received(1401) != null, 1000);
        assertNotNull(received(1401));
    }

    @Test
    public void gdprPageOnlyForEuPlayersWhoHaveNotConfirmed() throws Exception {
        Activity game = SdkRun.startGame();
        // With the check on, a US locale passes as non-EU. An Italian locale passes because GDPR
        // is already confirmed. Both give success, and no GDPR page opens.
        prop("check_eucountry_flag", "1");
        Locale.setDefault(Locale.US);
        EuCountryUtils.getInstance().checkEUCountry(game, gdprCallback);
        Locale.setDefault(Locale.ITALY);
        prop(EuCountryUtils.GPDR_CONFIRMED, "1");
        EuCountryUtils.getInstance().checkEUCountry(game, gdprCallback);
        assertEquals("[success, success]", gdpr.toString());
        assertNull(next(game, PlatformBaseWebActivity.class));
    }

    @Test
    public void refusingTheGdprPageStopsTheLogin() throws Exception {
        Activity game = SdkRun.startGame();
        // Opens the GDPR page directly and presses cancel through its pdActv bridge. That reports
        // failed and finishes the page.
        PlatformBaseWebActivity.CreateWebView(game, new EuCountryWebviewImpl(game, gdprCallback), false);
        PlatformBaseWebActivity page = next(game, PlatformBaseWebActivity.class);
        WebView web = page.findViewById(page.getResources().getIdentifier("pd_question_webView", "id", page.getPackageName()));
        Object bridge = shadowOf(web).getJavascriptInterface("pdActv");
        bridge.getClass().getMethod("cancel").invoke(bridge);
        waitFor(() -> !gdpr.isEmpty(), 1000);
        assertEquals("[failed]", gdpr.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void productListSentToTheGameKeepsTheServersFields() throws Exception {
        String server = "[{\"goodsName\":\"Gems\",\"goodsNumber\":\"60\",\"goodsId\":\"g1\",\"goodsRegisterId\":\"com.game.gems60\","
                + "\"goodsPrice\":0.99,\"goodsIcon\":\"https://x.example/i.png\",\"goodsDescribe\":\"60 gems\",\"type\":1}]";
        // A round trip through toJsonBean and GoodsList.toString must keep each string field, the
        // price and the type. Input that is not JSON gives an empty array.
        JSONObject item = new JSONArray(new GoodsList(GoodsList.toJsonBean(server)).toString()).getJSONObject(0);
        JSONObject expected = new JSONArray(server).getJSONObject(0);
        for (String key : new String[]{"goodsName", "goodsNumber", "goodsId", "goodsRegisterId", "goodsIcon", "goodsDescribe"}) {
            assertEquals(key, expected.getString(key), item.getString(key));
        }
        assertEquals(0.99, item.getDouble("goodsPrice"), 0);
        assertEquals(1, item.getInt("type"));
        assertEquals("[]", new GoodsList(GoodsList.toJsonBean("not json")).toString());
    }

    @Test
    public void downloadProgressIsAPercentageAndTheApkIsNamedAfterTheUrl() {
        ZlDownloadAppInfo info = new ZlDownloadAppInfo();
        // With size 0, progress is 0. With 1000 of 4000 bytes done, it is 25, shown as 25%.
        assertEquals(0, ZlDownloadUtil.getDownloadProgress(info));
        info.setApp_size(4000);
        info.setCompleteSize(1000);
        assertEquals(25, ZlDownloadUtil.getDownloadProgress(info));
        assertEquals("25%", ZlDownloadUtil.getDownloadPercent(info));
        // The name is the last path segment of the URL, without the query.
        assertEquals("game-2.apk", ZlDownloadUtil.getPackageName("https://x.example/dl/game-2.apk?sig=abc"));
    }
}
