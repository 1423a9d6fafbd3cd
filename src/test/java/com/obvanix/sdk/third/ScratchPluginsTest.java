package com.obvanix.sdk.third;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obvanix.example.GameActivity;
import com.obvanix.sdk.platform.PDSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScratchPluginsTest {
    @Test
    public void load() throws Exception {
        ShadowLog.stream = System.out;
        ThirdGame g = ThirdGame.startLoggedIn();
        System.out.println("LOGIN " + g.userId);
        PDSDKManager.getInstance().printGameEventLog("ad_tutorial", "");
        PDSDKManager.getInstance().doSetExtData("{\"RoleLevel\":\"12\"}", "RoleLevelUp");
        Thread.sleep(2000);
        for (String r : GameActivity.RECEIVED) System.out.println("RECEIVED " + r);
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.EVENTS) System.out.println("FB EVENT " + e.name + " " + e.params);
    }
}
