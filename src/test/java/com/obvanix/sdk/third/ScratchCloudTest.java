package com.obvanix.sdk.third;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.callback.OnHandleCallback;
import com.obvanix.sdk.third.plugin.ThirdPluginImpl.crop.CropActivity;
import com.obvanix.sdk.third.plugin.ThirdPluginImpl.tencentcloud;
import com.obvanix.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchCloudTest {
    static final List<String> GOT = new ArrayList<>();

    static void waitFor(int n) throws Exception {
        for (int i = 0; i < 200 && GOT.size() < n; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
    }

    @Test
    public void avatar() throws Exception {
        ShadowLog.stream = System.out;
        StandInServer.start();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlatformConfig config = PlatformConfig.build(a);
        InstanceCore.setConfig(config);
        ChannelGameInfo gi = new ChannelGameInfo(); gi.setGameUid("gu1"); gi.setRoleId("r1");
        InstanceCore.setGameInfo(gi);
        PlatformCallbackHandle.setCallback(new OnHandleCallback() {
            public void onPlatformConfig(PlatformConfig c) {}
            public void onCommonResult(String r) { System.out.println("RESULT " + r); GOT.add(r); }
        });
        com.obvanix.sdk.channel.platform.tools.ResourcesUtil.init(a);
        com.obvanix.sdk.channel.platform.tools.PermissionCheckUtils.getInstance().initPermissionUtils(a);
        tencentcloud tc = new tencentcloud(); tc.init(a, config);
        Bitmap pic = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        File f = new File(a.getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(f)) { pic.compress(Bitmap.CompressFormat.PNG, 100, out); }
        tc.uploadImagePath(a);
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(a).getNextStartedActivityForResult() == null ? null : null;
        System.out.println("STARTED " + shadowOf(a).peekNextStartedActivity());
        tc.onActivityResult(a, 2221, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        Intent crop = shadowOf(a).getNextStartedActivity();
        while (crop != null && crop.getComponent() == null) crop = shadowOf(a).getNextStartedActivity();
        System.out.println("CROP " + crop);
        ActivityController<CropActivity> cc = Robolectric.buildActivity(CropActivity.class, crop).setup();
        int code = shadowOf(cc.get()).getResultCode(); Intent data = shadowOf(cc.get()).getResultIntent();
        System.out.println("CROPPED " + code + " " + data);
        Bitmap out = BitmapFactory.decodeStream(new java.io.FileInputStream(data.getData().getPath()));
        System.out.println("SIZE " + out.getWidth() + "x" + out.getHeight());
        tc.onActivityResult(a, 10013, code, data);
        waitFor(1);
    }
}
