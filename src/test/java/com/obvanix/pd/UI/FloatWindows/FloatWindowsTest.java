/*
 * Logs in as a guest, then checks the float ball the SDK adds as its own window, the notice bubble
 * beside it, and the user-center web page. Because the ball is not part of any activity's layout,
 * shown searches every root view that WindowManagerGlobal tracks. The tests that look for the ball
 * grant overlay permission through ShadowSettings first and call onResume by hand.
 */
package com.obvanix.pd.UI.FloatWindows;

import static com.obvanix.pd.UI.Screens.click;
import static com.obvanix.pd.UI.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvanix.example.GameActivity;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.UI.Screens;
import com.obvanix.sdk.platform.PDSDKManager;
import com.obvanix.standin.AccountCalls;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.List;

/** The float ball over the game after login, its notice bubble, and the user center it opens. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowsTest {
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

    /** The shown view with that id in any window of the app (waits for it), or null. */
    private static View shown(String id) throws Exception {
        // mViews is a hidden field holding the root view of each window added through
        // WindowManager, float windows included, so it is read by reflection.
        Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
        f.setAccessible(true);
        // 100 rounds of 50 ms looper time plus a 50 ms sleep, about 5 s, before null is returned.
        for (int i = 0; i < 100; i++) {
            Screens.idle();
            for (Object root : (List<?>) f.get(WindowManagerGlobal.getInstance())) {
                View v = ((View) root).findViewById(ResourcesUtil.getId(id));
                // isShown needs the view and all its parents visible, so a hidden ball does not
                // count.
                if (v != null && v.isShown()) {
                    return v;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void floatBallAfterLoginOpensTheUserCenter() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        s = Screens.start();
        guestLogin();
        PDSDKManager.getInstance().onResume(s.game); // the game is in front again once the login screen has closed
        View ball = shown("pd_sdk_floatwindow_small_imageView");
        assertNotNull("no float ball", ball);
        // A size above 1 pixel shows the image was laid out and not collapsed.
        assertTrue("the float ball has no picture to tap", ball.getWidth() > 1 && ball.getHeight() > 1);
        ball.performClick();
        // The tap must start PDFloatWebActivity on the index action.
        assertTrue(memberPage(s.open(PDFloatWebActivity.class, s.game, -1)).contains("action=index"));
    }

    @Test
    public void aNoticeOfTheServerShowsInABubbleAtTheBall() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        s = Screens.start();
        guestLogin();
        PDSDKManager.getInstance().onResume(s.game);
        assertNotNull("no float ball", shown("pd_sdk_floatwindow_small_imageView"));

        // the notice check runs at each login: the next login (the stored token) brings the notice to the ball
        AccountCalls.addNotice("1563533022505", "A gift is waiting", true);
        GameActivity.RECEIVED.clear();
        // Paused while the SDK login screen is up and resumed after the 300, as around the first
        // login.
        PDSDKManager.getInstance().onPause(s.game);
        PDSDKManager.getInstance().login("");
        s.open(PDSDKMainActivity.class, s.game, 1001);
        s.await("300");
        PDSDKManager.getInstance().onResume(s.game);
        TextView bubble = (TextView) shown("pop_textView");
        assertNotNull("no notice bubble", bubble);
        assertEquals("A gift is waiting", bubble.getText().toString());
    }

    /**
     * The URL the user-center web view was last told to load.
     */
    private static String memberPage(PDFloatWebActivity web) {
        WebView view = Screens.view(web.getWindow().getDecorView(), "pd_sdk_user_center_webview");
        return shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void userCenterLoadsTheMemberPageOfThePlayer() throws Exception {
        s = Screens.start();
        // Drops the text before the JSON so that the token can be read.
        JSONObject login = new JSONObject(guestLogin().replaceFirst("^[^{]*", ""));
        PDSDKManager.getInstance().userCenter();
        String url = memberPage(s.open(PDFloatWebActivity.class, s.game, -1));
        // The page URL must carry this login's token, so the user center opens for the logged-in
        // player.
        assertTrue(url, url.contains("action=index") && url.contains("token=" + login.getString("token")));
    }
}
