package com.obvanix.sdk.third;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.callback.OnHandleCallback;
import com.obvanix.sdk.third.plugin.ThirdPluginImpl.crashsight;
import com.obvanix.sdk.third.plugin.ThirdPluginImpl.tencentcloud;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.standin.PlatformCalls;
import com.obvanix.standin.PluginCalls;
import com.obvanix.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScratchCloudTest {
    static final List<String> GOT = new ArrayList<>();

    static void waitFor(int n) throws Exception {
        for (int i = 0; i < 200 && GOT.size() < n; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
    }

    @Test
    public void saves() throws Exception {
        ShadowLog.stream = System.out;
        StandInServer.start();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformPropertySP.SetValueFormSP(a, "crashsight_appid", "standin-crash");
        PlatformPropertySP.SetValueFormSP(a, "crashsight_serverurl", "https://activity.gameplatform.example/pb/async");
        PlatformConfig config = PlatformConfig.build(a);
        InstanceCore.setConfig(config);
        PlatformCallbackHandle.setCallback(new OnHandleCallback() {
            public void onPlatformConfig(PlatformConfig c) {}
            public void onCommonResult(String r) { System.out.println("RESULT " + r); GOT.add(r); }
        });
        InstanceCore.setPd_uid("u1"); InstanceCore.setPd_token("t1"); PlatformCalls.TOKENS.put("u1", "t1");
        tencentcloud tc = new tencentcloud(); tc.init(a, config);
        File f = new File(a.getFilesDir(), "save1.dat"); Files.write(f.toPath(), "hello save".getBytes());
        tc.UploadSaveFile(1, f.getPath()); waitFor(1);
        tc.GetSaveFileList(); waitFor(2);
        tc.DownloadSaveFile(1); waitFor(3);
        tc.DeleteSaveFile(1); waitFor(4);
        tc.GetSaveFileList(); waitFor(5);
        crashsight cs = new crashsight(); cs.init(a, config);
        ChannelGameInfo gi = new ChannelGameInfo(); gi.setGameUid("gu1"); cs.gameStarted(a, gi);
        com.dravovik.crashsight.crashreport.CrashReport.postException(4, "T", "msg", "stack", null, 0, null);
        for (int i = 0; i < 50 && PluginCalls.CRASH_REPORTS.isEmpty(); i++) Thread.sleep(100);
        System.out.println("CRASH " + PluginCalls.CRASH_REPORTS);
    }
}
