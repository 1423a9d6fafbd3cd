package com.obvanix.sdk.third;

import android.app.Activity;
import android.os.Bundle;

import com.obvanix.utils.LoginPluginInterface;
import com.obvanix.utils.config.PDLoginPluginConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScratchLoginTest {
    @Test
    public void inits() throws Exception {
        ShadowLog.stream = System.out;
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        for (String n : "google,facebook,twitter,line,pgs".split(",")) {
            PDLoginPluginConfig c = new PDLoginPluginConfig();
            c.setPDLoginPluginName(n); c.setPDLoginPluginUsed(true); c.setPDLoginPluginAppKey("k"); c.setPDLoginPluginAppSecret("s");
            Bundle b = new Bundle(); b.putSerializable("pdloginpluginconfig", c);
            try {
                LoginPluginInterface p = (LoginPluginInterface) Class.forName("com.obvanix.sdk.plugin." + n + ".Impl.LoginAccessImpl").newInstance();
                p.init(a, false, b);
                System.out.println("INIT OK " + n);
            } catch (Throwable t) { System.out.println("INIT FAIL " + n + " " + t); }
        }
    }
}
