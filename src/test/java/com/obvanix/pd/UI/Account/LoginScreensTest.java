package com.obvanix.pd.UI.Account;

import static com.obvanix.pd.UI.Screens.click;
import static com.obvanix.pd.UI.Screens.screen;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obvanix.pd.UI.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login jobs through the SDK's own screens, started by the example game's login(). */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private static final String PKG = "com.obvanix.pd.UI.Account.";

    @Test
    public void guestLoginFromTheMainScreen() throws Exception {
        Screens s = Screens.start();
        PDSDKMainActivity sdk = s.open(PDSDKMainActivity.class, s.game, 1001);
        View main = screen(sdk, PKG + "PDSDKMainFragment");
        click(main, "pd_sdk_login_guest_iv");
        click(screen(sdk, PKG + "PDSDKGuestConfirmFragment"), "pd_sdk_guest_login_confirm");
        String login = s.await("300");
        assertTrue(login, login.contains("token") && login.contains("userid"));
    }
}
