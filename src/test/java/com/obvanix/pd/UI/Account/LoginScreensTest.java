/*
 * Drives the SDK's login screens under Robolectric: each test starts the example game with
 * Screens.start, opens PDSDKMainActivity, then clicks and types into fragment views found by
 * resource name, and checks the coded answers the game receives. The private helpers build on each
 * other: register goes from the main screen to e-mail registration and types in the code
 * AccountCalls recorded, loginAgain reopens the SDK screen with or without a logout first, and
 * passwordScreen goes from the saved-accounts spinner to the password form. Waits poll 200 times,
 * 50 ms apart (about ten seconds). Tests that switch on a shared flag switch it back off in a
 * finally block.
 */
package com.obvanix.pd.UI.Account;

import static com.obvanix.pd.UI.Screens.click;
import static com.obvanix.pd.UI.Screens.screen;
import static com.obvanix.pd.UI.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.net.URL;
import java.time.Duration;

import com.obvanix.example.GameActivity;
import com.obvanix.pd.UI.FloatWindows.PDTencentCaptchaActivity;
import com.obvanix.pd.UI.Screens;
import com.obvanix.sdk.platform.PDSDKManager;
import com.google.android.gms.games.GamesSignInClient;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.standin.AccountCalls;
import com.obvanix.standin.PlatformCalls;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login jobs through the SDK's own screens, started by the example game's login(). */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    /**
     * Joined with a fragment's simple name to give the full class name that screen() looks up, for
     * example com.obvanix.pd.UI.Account.PDSDKMainFragment.
     */
    private static final String PKG = "com.obvanix.pd.UI.Account.";
    private Screens s;

    /** The code the stand-in mailed to this address (waits for one other than {@code old}). */
    static String mailedCode(String email, String old) throws InterruptedException {
        // Keeps polling while AccountCalls holds no code for this key, or still holds the code
        // passed as old. With old null, the first code recorded ends the wait. After the 200th try
        // it returns whatever lastCode holds, even null or the old code. The key is whatever the
        // screen sent to, so a phone number works as well as an address.
        for (int i = 0; i < 200 && (AccountCalls.lastCode(email) == null || AccountCalls.lastCode(email).equals(old)); i++) {
            Screens.idle();
            Thread.sleep(50);
        }
        return AccountCalls.lastCode(email);
    }

    /** Main screen -> e-mail -> password login -> register: registers the address with the mailed code. */
    private String register(String email, String password) throws Exception {
        PDSDKMainActivity sdk = s.open(PDSDKMainActivity.class, s.game, 1001);
        click(screen(sdk, PKG + "PDSDKMainFragment"), "pd_sdk_dialog_login_email_iv");
        click(screen(sdk, PKG + "PDSDKLoginEmailFragment"), "pd_sdk_login_pwd");
        click(screen(sdk, PKG + "PDSDKLoginFragment"), "pd_sdk_user_regist");
        // The registration form only appears after three screens: main, e-mail, and password
        // login, whose register link leads here.
        View reg = screen(sdk, PKG + "PDSDKRegisterByEmailFragment");
        type(reg, "pd_sdk_email_user_register_email", email);
        type(reg, "pd_sdk_email_dialog_user_pwd", password);
        click(reg, "pd_sdk_email_user_regist");
        View verify = screen(sdk, PKG + "PDSDKEmailCodeVerifyFragment");
        // A fresh address has no earlier code, so null accepts the first code recorded for it.
        type(verify, "pd_sdk_sms_code_verify_etcode", mailedCode(email, null));
        // The answer is returned so callers can check it carries a token, or pull the user id out
        // of it.
        return s.await("300");
    }

    /** After a logout, login() shows the saved accounts; "other account" leads to the password screen. */
    private View passwordScreen(PDSDKMainActivity sdk) throws Exception {
        // The saved-accounts spinner comes first once an account is stored; "other" goes back to
        // the main screen, and from there the same e-mail and password-login clicks as
        // registration apply.
        click(screen(sdk, PKG + "PDSDKLoginFragmentSpinner"), "pd_sdk_dialog_spinner_other");
        click(screen(sdk, PKG + "PDSDKMainFragment"), "pd_sdk_dialog_login_email_iv");
        click(screen(sdk, PKG + "PDSDKLoginEmailFragment"), "pd_sdk_login_pwd");
        return screen(sdk, PKG + "PDSDKLoginFragment");
    }

    /**
     * With logout true, the SDK logs out and the "200" answer is awaited before login() is called
     * again; with false, the stored session stays in place for automatic login.
     */
    private PDSDKMainActivity loginAgain(boolean logout) throws Exception {
        if (logout) {
            PDSDKManager.getInstance().logout("");
            s.await("200");
        }
        // Drops the answers gathered so far, so the waits after this login() see only what the new
        // login produces.
        GameActivity.RECEIVED.clear();
        PDSDKManager.getInstance().login("");
        return s.open(PDSDKMainActivity.class, s.game, 1001);
    }

    private static String email() {
        // nanoTime gives a new address on each call, so a registration never meets an account made
        // earlier in the same JVM.
        return "p" + System.nanoTime() + "@mail.example";
    }

    private void waitForToast(String text) throws InterruptedException {
        // Checks only the newest toast, so if the same text is already showing the loop ends at
        // once. Callers that repeat a message reset ShadowToast first. After a timeout, the
        // assertEquals reports the text actually seen.
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Screens.idle();
            Thread.sleep(50);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestLoginFromTheMainScreen() throws Exception {
        s = Screens.start();
        PDSDKMainActivity sdk = s.open(PDSDKMainActivity.class, s.game, 1001);
        click(screen(sdk, PKG + "PDSDKMainFragment"), "pd_sdk_login_guest_iv");
        click(screen(sdk, PKG + "PDSDKGuestConfirmFragment"), "pd_sdk_guest_login_confirm");
        String login = s.await("300");
        // The answer is passed as the assertion message, so a failure shows the whole text.
        assertTrue(login, login.contains("token") && login.contains("userid"));
    }

    @Test
    public void aLoginTypeWithoutItsPluginAnswersFailed() throws Exception {
        s = Screens.start();
        PDSDKMainActivity sdk = s.open(PDSDKMainActivity.class, s.game, 1001);
        // This login type needs a plugin the game doesn't have; the test ends once the "301"
        // answer arrives.
        click(screen(sdk, PKG + "PDSDKMainFragment"), "pd_sdk_login_naver_iv");   // this game has no Naver plugin
        s.await("301");
    }

    @Test
    public void registerByEmailCodeThenTheNextStartLogsInWithTheStoredToken() throws Exception {
        s = Screens.start();
        String email = email();
        String first = register(email, "secret123");
        assertTrue(first, first.contains("token"));

        // No logout here, so the stored token is still in place and login() leads to the
        // automatic-login screen.
        PDSDKMainActivity sdk = loginAgain(false);
        // The return value is unused; the call only checks that the automatic-login fragment is
        // shown.
        screen(sdk, PKG + "PDSDKAutoLoginFragment");
        String again = s.await("300");
        assertTrue(again, again.contains("token"));
    }

    @Test
    public void phoneRegisterAnswersReachAScreenThePlayerClosed() throws Exception {
        s = Screens.start();
        PDSDKMainActivity sdk = s.open(PDSDKMainActivity.class, s.game, 1001);
        // A phone number is "9" followed by ten digits: nanoTime modulo 10^10, zero-padded. For
        // example, nanoTime 123456789012345 gives 6789012345, so the number is "96789012345".
        String phone = String.format("9%010d", System.nanoTime() % 10000000000L);
        Bundle bundle = new Bundle();
        bundle.putInt("content_type", 1007);
        sdk.changeDialogFragment("PDSDKRegisterByPhoneFragment", bundle);   // as the register-by-e-mail screen does
        View first = screen(sdk, PKG + "PDSDKRegisterByPhoneFragment");
        type(first, "pd_sdk_dialog_user_regist_phone", phone);
        click(first, "pd_sdk_diaolog_user_getcode");
        // The code is looked up by the phone number, which plays the part of the address here.
        String code = mailedCode(phone, null);

        // a second screen asks again ("sent a moment ago" fails), and is closed before that answer
        sdk.changeDialogFragment("PDSDKRegisterByPhoneFragment", bundle);
        View second = screen(sdk, PKG + "PDSDKRegisterByPhoneFragment");
        type(second, "pd_sdk_dialog_user_regist_phone", phone);
        // The toast count is taken before the click, so the loop below can tell when the second
        // request's failure has been handled, even though its screen is gone by then.
        int toasts = ShadowToast.shownToastCount();
        Screens.view(second, "pd_sdk_diaolog_user_getcode").performClick();
        Screens.view(second, "pd_sdk_dialog_user_regist_back").performClick();
        sdk.getSupportFragmentManager().executePendingTransactions();   // closed now, before any answer is taken
        // Only a new toast counts here, whatever its text; this shows the answer was handled after
        // its screen closed, without the test failing.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts; i++) {
            Screens.idle();
            Thread.sleep(50);
        }

        // the first screen registers, and is closed before that answer: the new account still logs in
        type(first, "pd_sdk_dialog_user_regist_code", code);
        type(first, "pd_sdk_dialog_user_pwd", "secret123");
        // Register and back are clicked with no idling between them, so the screen closes before
        // the registration answer comes back.
        Screens.view(first, "pd_sdk_dialog_user_regist").performClick();
        Screens.view(first, "pd_sdk_dialog_user_regist_back").performClick();
        sdk.getSupportFragmentManager().executePendingTransactions();
        // The game still gets a login with a token, even though the screen that made the request
        // has closed.
        String login = s.await("300");
        assertTrue(login, login.contains("token"));
    }

    @Test
    public void passwordLoginAnswersAnEmptyFieldAndAWrongPasswordOnScreen() throws Exception {
        s = Screens.start();
        String email = email();
        register(email, "secret123");
        View login = passwordScreen(loginAgain(true));
        type(login, "pd_sdk_username", email);
        click(login, "pd_sdk_user_login");
        // The password field is still empty. The toast is checked right after the click, with no
        // wait.
        assertEquals("Invalid password format", ShadowToast.getTextOfLatestToast());

        type(login, "pd_sdk_user_password", "wrong1234");
        click(login, "pd_sdk_user_login");
        // A wrong password goes to the server, so the toast comes later and has to be polled for.
        waitForToast("Wrong account or password");

        Thread.sleep(2100); // the screen ignores a second click while a request may still run
        type(login, "pd_sdk_user_password", "secret123");
        click(login, "pd_sdk_user_login");
        assertTrue(s.await("300").contains("token"));
    }

    @Test
    public void captchaPageAfterWrongPasswordsLetsTheLoginThrough() throws Exception {
        s = Screens.start();
        String email = email();
        register(email, "secret123");
        PDSDKMainActivity sdk = loginAgain(true);
        View login = passwordScreen(sdk);
        type(login, "pd_sdk_username", email);
        // Three failed attempts in a row; the server then asks for a captcha on the next login.
        for (int i = 0; i < 3; i++) {
            type(login, "pd_sdk_user_password", "wrong1234");
            // Each attempt shows the same text, so the toast is reset first; otherwise
            // waitForToast would match the previous toast at once.
            ShadowToast.reset();
            click(login, "pd_sdk_user_login");
            waitForToast("Wrong account or password");
            // More than two seconds passes between clicks, so the next click isn't dropped as a
            // repeat.
            Thread.sleep(2100);
        }
        type(login, "pd_sdk_user_password", "secret123");
        click(login, "pd_sdk_user_login");

        // server code 15: the captcha page opens; its page hands the ticket to the SDK's JS bridge
        PDTencentCaptchaActivity captcha = s.open(PDTencentCaptchaActivity.class, sdk, -1);
        // The Intent that started the captcha screen is kept, so its result can be handed back to
        // the SDK activity by hand below.
        Intent request = s.opened;
        WebView web = Screens.view(captcha.getWindow().getDecorView(), "pd_sdk_captcha_webview");
        // The page the WebView last loaded is fetched again, so the test can read the result value
        // that the page script holds.
        String page = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        // The text between "var result = " (13 characters long) and ";</script>" is the value the
        // page would pass to the bridge.
        String result = page.substring(page.indexOf("var result = ") + 13, page.indexOf(";</script>"));
        ((PDTencentCaptchaActivity.JSNotify) shadowOf(web).getJavascriptInterface("pdActv")).catpchaResult(result);
        assertTrue(captcha.isFinishing());
        Thread.sleep(2100); // the player takes a moment on the page; the screen ignores a repeat within 2 s
        // Robolectric doesn't send a finished activity's result back by itself, so the captcha's
        // code and Intent are delivered to the SDK activity here.
        shadowOf(sdk).receiveResult(request, shadowOf(captcha).getResultCode(), shadowOf(captcha).getResultIntent());
        assertTrue(s.await("300").contains("token"));
    }

    @Test
    public void emailCodeLogin() throws Exception {
        s = Screens.start();
        String email = email();
        register(email, "secret123");
        // Registration already mailed a code. Keeping it makes mailedCode wait for the login code
        // instead of returning the old one.
        String old = AccountCalls.lastCode(email);
        PDSDKMainActivity sdk = loginAgain(true);
        // This is the code-login path: after "other account" and the e-mail icon, the test presses
        // next instead of choosing password login.
        click(screen(sdk, PKG + "PDSDKLoginFragmentSpinner"), "pd_sdk_dialog_spinner_other");
        click(screen(sdk, PKG + "PDSDKMainFragment"), "pd_sdk_dialog_login_email_iv");
        View byMail = screen(sdk, PKG + "PDSDKLoginEmailFragment");
        type(byMail, "pd_sdk_username", email);
        click(byMail, "pd_sdk_user_login_next");
        type(screen(sdk, PKG + "PDSDKEmailCodeVerifyFragment"), "pd_sdk_sms_code_verify_etcode", mailedCode(email, old));
        assertTrue(s.await("300").contains("token"));
    }

    @Test
    public void retrievePasswordWithTheMailedCodeThenLogsIn() throws Exception {
        s = Screens.start();
        String email = email();
        register(email, "secret123");
        // Captured before the retrieve request, so the wait below skips the registration code.
        String old = AccountCalls.lastCode(email);
        PDSDKMainActivity sdk = loginAgain(true);
        View login = passwordScreen(sdk);
        type(login, "pd_sdk_username", email);
        click(login, "pd_sdk_user_forget_pwd");
        View retrieve = screen(sdk, PKG + "PDSDKRetrievePasswordFragment");
        type(retrieve, "pd_sdk_user_retrieve_pwd", "newpass456");
        click(retrieve, "pd_sdk_user_retrieve_commit");
        type(screen(sdk, PKG + "PDSDKEmailCodeVerifyFragment"), "pd_sdk_sms_code_verify_etcode", mailedCode(email, old));
        assertTrue(s.await("300").contains("token"));

        // A fresh logout and password login with the new password shows that the change was stored
        // on the server.
        View again = passwordScreen(loginAgain(true));
        type(again, "pd_sdk_username", email);
        type(again, "pd_sdk_user_password", "newpass456");
        click(again, "pd_sdk_user_login");
        assertTrue(s.await("300").contains("token"));
    }

    @Test
    public void activationDialogOnItsServerCode() throws Exception {
        s = Screens.start();
        // AccountCalls now asks for activation on login; the finally block turns it off again so
        // later tests log in directly.
        AccountCalls.requireActivation(true);
        try {
            PDSDKMainActivity sdk = s.open(PDSDKMainActivity.class, s.game, 1001);
            String email = email();
            click(screen(sdk, PKG + "PDSDKMainFragment"), "pd_sdk_dialog_login_email_iv");
            click(screen(sdk, PKG + "PDSDKLoginEmailFragment"), "pd_sdk_login_pwd");
            click(screen(sdk, PKG + "PDSDKLoginFragment"), "pd_sdk_user_regist");
            View reg = screen(sdk, PKG + "PDSDKRegisterByEmailFragment");
            type(reg, "pd_sdk_email_user_register_email", email);
            type(reg, "pd_sdk_email_dialog_user_pwd", "secret123");
            click(reg, "pd_sdk_email_user_regist");
            type(screen(sdk, PKG + "PDSDKEmailCodeVerifyFragment"), "pd_sdk_sms_code_verify_etcode", mailedCode(email, null));

            View act = screen(sdk, PKG + "PDActivationFragment");
            // "short" is 5 characters and fails the 9-character format check, so the toast is
            // checked at once.
            type(act, "pd_sdk_act_input", "short");
            click(act, "pd_sdk_btn_activation");
            assertEquals("Invalid activation code (9 letters or digits)", ShadowToast.getTextOfLatestToast());
            // A card issued by AccountCalls is accepted, and the login that was held back finishes
            // with a token.
            type(act, "pd_sdk_act_input", AccountCalls.issueActivationCard());
            click(act, "pd_sdk_btn_activation");
            assertTrue(s.await("300").contains("token"));
        } finally {
            AccountCalls.requireActivation(false);
        }
    }

    private static String userOf(String login) throws Exception {
        // The regex removes everything before the first "{", then getString reads the user id. For
        // example, the text x:{"userid":"u1","token":"t"} becomes {"userid":"u1","token":"t"},
        // which gives "u1". It throws if there is no JSON object or no userid.
        return new JSONObject(login.replaceFirst("^[^{]*", "")).getString("userid");
    }

    @Test
    public void anActivationCodeOfTheServerLetsTheHeldLoginThroughAndTheNextLoginPassesTheGate() throws Exception {
        JSONObject props = PlatformCalls.PROPERTIES.get("platform.property");
        props.put("act_code_flag", "1"); // the game's server turned activation on; the SDK read it at an earlier start
        // The flag is set both in the served platform properties and in the stored preferences, so
        // the SDK sees activation as on from this start.
        PlatformPropertySP.SetValueFormSP(RuntimeEnvironment.getApplication(), "act_code_flag", "1");
        try {
            s = Screens.start();
            PDSDKMainActivity sdk = s.open(PDSDKMainActivity.class, s.game, 1001);
            click(screen(sdk, PKG + "PDSDKMainFragment"), "pd_sdk_login_guest_iv");
            click(screen(sdk, PKG + "PDSDKGuestConfirmFragment"), "pd_sdk_guest_login_confirm");
            View act = null;
            // The activation screen appears here as a plain dialog, not a fragment, so the loop
            // waits for a showing dialog that holds the input view.
            for (int i = 0; i < 200 && act == null; i++) {
                Screens.idle();
                Dialog d = ShadowDialog.getLatestDialog();
                act = d != null && d.isShowing() ? d.findViewById(ResourcesUtil.getId("pd_sdk_act_input")) : null;
                // The root view is taken so that type and click can find the input and the button
                // by id inside it.
                act = act == null ? null : act.getRootView();
                Thread.sleep(50);
            }
            type(act, "pd_sdk_act_input", "PDACT9999");
            click(act, "pd_sdk_btn_activation");
            // The first code is refused by the server, and the refusal comes back as this toast.
            waitForToast("This activation code is invalid or has been used.");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button takes a second to come back
            type(act, "pd_sdk_act_input", "PDACT0001");
            click(act, "pd_sdk_btn_activation");
            // The accepted code lets the held guest login through; its user id is kept for the
            // check below.
            String user = userOf(s.await("300"));

            loginAgain(false);
            // The next login, with no logout, must give the same user: once activation passes, it
            // is not asked for again.
            assertEquals(user, userOf(s.await("300")));
        } finally {
            // Turned off in both places, matching how it was turned on.
            props.put("act_code_flag", "0");
            PlatformPropertySP.SetValueFormSP(RuntimeEnvironment.getApplication(), "act_code_flag", "0");
        }
    }

    @Test
    public void aPlayGamesPlayerIsLinkedAtTheFirstStartAndLogsInTheSameAccountAtTheNext() throws Exception {
        // A new player id on each run, so an earlier link in the same JVM cannot match it.
        GamesSignInClient.signedInPlayer = "g" + System.nanoTime();
        try {
            // Switches on the Play Games check, so the guest login also links the signed-in
            // player.
            PlatformPropertySP.SetValueFormSP(RuntimeEnvironment.getApplication(), "check_pgs_loginstatus", "1");
            s = Screens.start();
            PDSDKMainActivity sdk = s.open(PDSDKMainActivity.class, s.game, 1001);
            click(screen(sdk, PKG + "PDSDKMainFragment"), "pd_sdk_login_guest_iv");
            click(screen(sdk, PKG + "PDSDKGuestConfirmFragment"), "pd_sdk_guest_login_confirm");
            String user = userOf(s.await("300"));
            for (int i = 0; i < 200 && PgsOperateUtil.getInstance().getPgsBindUserToken().isEmpty(); i++) { // pgsbind answered
                Screens.idle();
                Thread.sleep(50);
            }

            // the next start: a new process of a fresh install, with the same Play Games player signed in
            PgsOperateUtil.getInstance().setPgsBindUserToken("");
            PgsOperateUtil.getInstance().setPsgBindUserId("");
            PgsOperateUtil.getInstance().setPgsPlayerId("");
            s = Screens.start();
            s.open(PDSDKMainActivity.class, s.game, 1001);
            // No screen is clicked on this start: the login comes from the Play Games link and
            // must give the earlier user.
            assertEquals(user, userOf(s.await("300")));
        } finally {
            GamesSignInClient.signedInPlayer = null;
            PlatformPropertySP.SetValueFormSP(RuntimeEnvironment.getApplication(), "check_pgs_loginstatus", "0");
        }
    }
}
