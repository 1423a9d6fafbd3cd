package com.obvanix.sdk.third;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obvanix.example.GameActivity;
import com.obvanix.example.StartRunner;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScratchPluginsTest {
    @Test
    public void load() throws Exception {
        ShadowLog.stream = System.out;
        StandInServer.start();
        Context c = RuntimeEnvironment.getApplication();
        String[][] kv = {
            {"platform_third_plugin_list", "appsflyer,firebase,crashsight,googlelevelup,navercafe,tencentcloud"},
            {"crashsight_appid", "standin-crash"}, {"crashsight_serverurl", "https://activity.gameplatform.example/pb/async"},
            {"pd_appslfyer_key", "standinAfDevKey"}, {"cafeId", "28290504"}, {"cafeclientId", "cid"}, {"cafeclientSecret", "sec"},
            {"pd_login_plugin_type", "google,facebook,twitter,line,pgs"},
            {"google.login.appkey", "web-client-id.apps.googleusercontent.com"},
            {"twitter.login.appkey", "twkey"}, {"twitter.login.appsecret", "twsecret"}, {"line.login.appkey", "1650000000"},
        };
        Activity game = StartRunner.launch();
        StartRunner.loopUntil(Integer.MAX_VALUE, 20000);
        for (String r : GameActivity.RECEIVED) System.out.println("RECEIVED " + r);
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.EVENTS) System.out.println("FB EVENT " + e.name + " " + e.params);
    }
}
