package com.obvanix.sdk.third;

import androidx.fragment.app.FragmentActivity;

import com.obvanix.sdk.plugin.google.Impl.GLoginHelper;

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
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        try { GLoginHelper.getInstance().doInit(a, "id"); System.out.println("DOINIT OK " + GLoginHelper.getInstance().isbSupportGoogleService()); }
        catch (Throwable t) { t.printStackTrace(System.out); }
    }
}
