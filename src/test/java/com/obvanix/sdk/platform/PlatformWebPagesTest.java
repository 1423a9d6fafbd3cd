/*
 * Opens each SDK web page through PDSDKManager and reads the URL its WebView loaded. It then acts
 * as the page's script by calling the JavaScript bridge method through reflection. Finally it
 * checks the callback state code the game receives and, where relevant, that the page finishes.
 * Most tests first run gameStarted through startedGame so role data is known. restore() puts back
 * the default locale and switches the EU check off.
 */
package com.obvanix.sdk.platform;

import static com.obvanix.sdk.platform.SdkRun.next;
import static com.obvanix.sdk.platform.SdkRun.prop;
import static com.obvanix.sdk.platform.SdkRun.received;
import static com.obvanix.sdk.platform.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.channel.platform.ui.activity.BBSWebActivity;
import com.obvanix.sdk.channel.platform.ui.activity.PlatformBaseWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Locale;

/** The SDK's web pages as the game opens them through PDSDKManager. */
@RunWith(RobolectricTestRunner.class)
public class PlatformWebPagesTest {
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
        prop("check_eucountry_flag", "0");
    }

    private static Activity startedGame() throws Exception {
        Activity game = SdkRun.startGame();
        // Role id role1 set here is what the notice URL later carries as roleid=role1.
        PDSDKManager.getInstance().gameStarted("role1", "uid1", "10", "s1", "Server 1", "Hero", 100, "Guild", 2, "", 0L);
        // Idling 200 ms lets work posted by gameStarted run before a page is opened.
        waitFor(() -> false, 200);
        return game;
    }

    private static WebView web(Activity page, String id) {
        // Both page activities show their WebView under the same resource name,
        // pd_question_webView.
        return page.findViewById(page.getResources().getIdentifier(id, "id", page.getPackageName()));
    }

    /** Calls a method of the page's JavaScript bridge as the page's script would. */
    private static void js(WebView web, String bridge, String method) throws Exception {
        Object o = shadowOf(web).getJavascriptInterface(bridge);
        // getMethod only finds a public method with no parameters, matching the bridge calls used
        // here.
        Method m = o.getClass().getMethod(method);
        m.invoke(o);
        // Idling 100 ms lets the work the bridge method posts, such as the callback and finishing
        // the page, take effect before the asserts.
        waitFor(() -> false, 100);
    }

    @Test
    public void callWebViewLoadsTheSignedPageAndReportsItsCommit() throws Exception {
        Activity game = startedGame();
        // For action notice_list, the page loads list.html with the action, the role id and a sign
        // parameter; commit gives state code 1600 and closes the page.
        PDSDKManager.getInstance().callWebView(game, "", 1, 1, "notice_list", "{}");
        PlatformBaseWebActivity page = next(game, PlatformBaseWebActivity.class);
        WebView web = web(page, "pd_question_webView");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/html/dispatch/list.html?") && url.contains("action=notice_list")
                && url.contains("roleid=role1") && url.contains("&sign="));
        js(web, "pdActv", "commit");
        assertNotNull(received(1600));
        assertTrue(page.isFinishing());
    }

    @Test
    public void questionnaireReportsCancelWhenClosed() throws Exception {
        Activity game = startedGame();
        PDSDKManager.getInstance().WebInvestigation();
        PlatformBaseWebActivity page = next(game, PlatformBaseWebActivity.class);
        WebView web = web(page, "pd_question_webView");
        // The questionnaire URL carries the app key and the channel id 1000000002, the value
        // getChannelID returns in PlatformServicesTest; cancel gives state code 1301.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("&k=1563533022505&c=1000000002"));
        js(web, "pdActv", "cancel");
        assertNotNull(received(1301));
    }

    @Test
    public void bbsOpensInItsOwnScreenAndReportsTheClose() throws Exception {
        Activity game = startedGame();
        // initBBS sets the game domain before openBBS; the page name and its JSON parameters end
        // up in the hash fragment #/news?id=7.
        PDSDKManager.getInstance().initBBS("{\"gameDomain\":\"g1\"}");
        PDSDKManager.getInstance().openBBS(1, "news", "{\"id\":\"7\"}");
        BBSWebActivity page = next(game, BBSWebActivity.class);
        assertNotNull(page);
        WebView web = web(page, "pd_question_webView");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/index.html?") && url.contains("#/news?id=7"));
        js(web, "pd", "onBBSClose");
        assertNotNull(received(2601));
        assertTrue(page.isFinishing());
    }

    @Test
    public void privacyProtocolDialogReportsTheAgreement() throws Exception {
        Activity game = SdkRun.startGame();
        // The flag is cleared after start, so showPrivacyProtocol shows the dialog again; commit
        // gives state code 2500.
        prop("privacy_protocol_confirm_flag", "");
        PDSDKManager.getInstance().showPrivacyProtocol(game);
        waitFor(() -> false, 100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View commit = dialog.findViewById(game.getResources().getIdentifier("pd_sdk_btn_commit", "id", game.getPackageName()));
        commit.performClick();
        waitFor(() -> received(2500) != null, 1000);
        assertNotNull(received(2500));
    }

    @Test
    public void euPlayerConfirmsTheGdprPageBeforeLogin() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        // A German locale with the EU check on makes the login that the example game starts on
        // INIT_SUCCESS open the privacy page first.
        prop("check_eucountry_flag", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity game = SdkRun.startGame();   // the example game logs in on INIT_SUCCESS
        PlatformBaseWebActivity page = next(game, PlatformBaseWebActivity.class);
        WebView web = web(page, "pd_question_webView");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("action=privacy"));
        js(web, "pdActv", "commit");
        // Commit stores the confirmation as "1" under gpdr_confirmed_flag and closes the page.
        assertEquals("1", PlatformPropertySP.GetValueFormSP(game, "gpdr_confirmed_flag", null));
        assertTrue(page.isFinishing());
    }
}
