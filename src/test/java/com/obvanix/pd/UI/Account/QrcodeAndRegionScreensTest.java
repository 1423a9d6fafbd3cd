/*
 * Checks the QR confirm screen and the region-specific login and register screens. Each test
 * begins with Screens.start, opens PDSDKMainActivity from the game and waits for game callbacks by
 * state code. The region tests change the domain area in PDManager's info, so the SDK opens
 * fragments from the us, jp or kr package in place of the common ones.
 */
package com.obvanix.pd.UI.Account;

import static com.obvanix.pd.UI.Screens.click;
import static com.obvanix.pd.UI.Screens.screen;
import static com.obvanix.pd.UI.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.obvanix.example.GameActivity;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Screens;
import com.obvanix.plugin.qrcode.ui.QrcodeLoginCaptureActivity;
import com.obvanix.sdk.game.platform.PlatformGame;
import com.obvanix.sdk.platform.PDSDKManager;
import com.obvanix.standin.AccountCalls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The QR login confirm screen and the screens of the regions (PD_DOMAIN_AREA). */
@RunWith(RobolectricTestRunner.class)
public class QrcodeAndRegionScreensTest {
    private static final String PKG = "com.obvanix.pd.UI.Account.";
    private Screens s;

    /**
     * Guest login through the main and confirm fragments; returns the 300 callback.
     */
    private String guestLogin() throws Exception {
        PDSDKMainActivity sdk = s.open(PDSDKMainActivity.class, s.game, 1001);
        click(screen(sdk, PKG + "PDSDKMainFragment"), "pd_sdk_login_guest_iv");
        click(screen(sdk, PKG + "PDSDKGuestConfirmFragment"), "pd_sdk_guest_login_confirm");
        return s.await("300");
    }

    @Test
    public void scannedQrCodeIsConfirmedOnTheScreenAndLogsThatPageIn() throws Exception {
        s = Screens.start();
        guestLogin();
        // AccountCalls opens a QR session and returns its id, which later serves as the scanned
        // text.
        String uuid = AccountCalls.newQrSession(); // the login page elsewhere shows this code
        shadowOf(s.game.getApplication()).grantPermissions(Manifest.permission.CAMERA); // the player allows the camera
        // Starts scanning; the guest login before it supplies the account that will confirm the
        // page.
        PDSDKManager.getInstance().doStartQRLogin("");
        // -1 accepts the scanner intent whatever its content extra.
        QrcodeLoginCaptureActivity scanner = s.open(QrcodeLoginCaptureActivity.class, s.game, -1);
        scanner.onResultCallback(uuid); // the camera has read the code

        // The scan result reopens the SDK activity with content 1011, where the confirm fragment
        // shows.
        PDSDKMainActivity sdk = s.open(PDSDKMainActivity.class, s.game, 1011);
        View confirm = screen(sdk, PKG + "PDSDKQrcodeLoginFragment");
        // Digits are removed so the assertion holds for any generated guest number.
        assertEquals("Guest_", Screens.<android.widget.TextView>view(confirm, "pd_sdk_qrcode_confirm_username_tv")
                .getText().toString().replaceAll("\\d", ""));
        click(confirm, "pd_sdk_qrcode_confirm_ok");
        s.await("1800");
        // The session now has a user, which shows the confirmation reached AccountCalls.
        assertTrue(AccountCalls.qrSessionUser(uuid) != null);

        PDSDKManager.getInstance().logout("");
        s.await("200");
        PDSDKManager.getInstance().doStartQRLogin("");   // logged out: no account to confirm a login with
        // Only the 1801 callback is awaited; no screen opens.
        s.await("1801");
    }

    @Test
    public void usAndJpLoginWithTypeOpenTheirOwnScreen() throws Exception {
        s = Screens.start(); // common.properties: PD_DOMAIN_AREA=us
        // loginWithType leads to a region screen opened with content 1013 instead of the main
        // screen.
        PlatformGame.getGameHandle().loginWithType(s.game, "login_guest", false);
        PDSDKMainActivity us = s.open(PDSDKMainActivity.class, s.game, 1013);
        screen(us, "com.obvanix.pd.UI.us.Account.PDSDKInternationalLoginFragment");
        s.await("300");

        // Changing the domain area at run time is enough for the next loginWithType to pick the jp
        // fragment.
        PDManager.getInstance().getPdInfo().setDomainArea("jp");
        PDSDKManager.getInstance().logout("");
        s.await("200");
        // Cleared so the await below matches the jp login's 300 and not the earlier us one.
        GameActivity.RECEIVED.clear();
        PlatformGame.getGameHandle().loginWithType(s.game, "login_guest", false);
        PDSDKMainActivity jp = s.open(PDSDKMainActivity.class, s.game, 1013);
        screen(jp, "com.obvanix.pd.UI.jp.Account.PDSDKInternationalLoginFragment");
        s.await("300");
    }

    @Test
    public void krRegisterScreenHoldsItsStrictPasswordRules() throws Exception {
        s = Screens.start();
        // With kr set, the register link opens the kr register fragment in place of the common
        // one.
        PDManager.getInstance().getPdInfo().setDomainArea("kr");
        PDSDKMainActivity sdk = s.open(PDSDKMainActivity.class, s.game, 1001);
        click(screen(sdk, PKG + "PDSDKMainFragment"), "pd_sdk_dialog_login_email_iv");
        click(screen(sdk, PKG + "PDSDKLoginEmailFragment"), "pd_sdk_login_pwd");
        click(screen(sdk, PKG + "PDSDKLoginFragment"), "pd_sdk_user_regist");
        View reg = screen(sdk, "com.obvanix.pd.UI.kr.Account.PDSDKRegisterByEmailFragment");
        String email = "k" + System.nanoTime() + "@mail.example";
        type(reg, "pd_sdk_email_user_register_email", email);
        // Contains the runs abc and 123, which the kr rules reject before any request is sent.
        type(reg, "pd_sdk_email_dialog_user_pwd", "xabc1234y");
        click(reg, "pd_sdk_email_user_regist");
        assertEquals("The password must not contain 3 consecutive characters (abc, 123)", ShadowToast.getTextOfLatestToast());

        Thread.sleep(2100); // the screen ignores a second click within 2 s
        // Nine mixed characters without such a run pass the checks, so a code is mailed.
        type(reg, "pd_sdk_email_dialog_user_pwd", "Kq7m2x9Lp");
        click(reg, "pd_sdk_email_user_regist");
        View verify = screen(sdk, PKG + "PDSDKEmailCodeVerifyFragment");
        type(verify, "pd_sdk_sms_code_verify_etcode", LoginScreensTest.mailedCode(email, null));
        assertTrue(s.await("300").contains("token"));
    }
}
