/*
 * The tencentcloud plugin is driven directly, without the example game. The test installs a config
 * and a callback that collects every common result as JSON, and it creates a session whose uid and
 * token are registered in PlatformCalls.TOKENS. next() runs one call and returns the first result
 * that arrives after it, so each assertion reads the answer to its own call. The uploads cover
 * out-of-range slots, an oversized file and a repeated slot, and the list, download and delete
 * results are then checked against them.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.callback.OnHandleCallback;
import com.obvanix.standin.PlatformCalls;
import com.obvanix.standin.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Cloud-save slots: 0 is the auto save, 1..maxManualSlots manual; limits of slot and size; one save per slot. */
@RunWith(RobolectricTestRunner.class)
public class CloudSaveSlotRulesTest {
    /**
     * Filled by onCommonResult under this list's lock; next() compares its size before and after a
     * call to spot a new answer.
     */
    private final List<JSONObject> results = new ArrayList<>();

    /**
     * Polls up to 400 times, idling the main looper and sleeping 25 ms each time, which is about
     * 10 s in all. It returns the entry at the old size, so a second answer to the same call is
     * never returned and is counted into the next call's starting size.
     */
    private JSONObject next(Runnable call) throws Exception {
        int seen = results.size();
        call.run();
        for (int i = 0; i < 400 && results.size() == seen; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("no answer", results.size() > seen);
        return results.get(seen);
    }

    @Test
    public void slotsAndLimits() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformConfig config = PlatformConfig.build(activity);
        InstanceCore.setConfig(config);
        PlatformCallbackHandle.setCallback(new OnHandleCallback() {
            @Override
            public void onPlatformConfig(PlatformConfig c) {
            }

            @Override
            public void onCommonResult(String result) {
                try {
                    synchronized (results) {
                        // onCommonResult cannot throw a checked exception, so a JSONException is
                        // rethrown as an IllegalStateException.
                        results.add(new JSONObject(result));
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // a logged-in player: the session the stand-in server knows
        String uid = "saver-" + UUID.randomUUID();
        // The SDK's uid and token match the pair put into PlatformCalls.TOKENS, which gives the
        // server a session for this player.
        InstanceCore.setPd_uid(uid);
        InstanceCore.setPd_token("token-" + uid);
        PlatformCalls.TOKENS.put(uid, "token-" + uid);
        final tencentcloud plugin = new tencentcloud();
        plugin.init(activity, config);

        final File auto = new File(activity.getFilesDir(), "auto.sav");
        final File first = new File(activity.getFilesDir(), "first.sav");
        final File second = new File(activity.getFilesDir(), "second.sav");
        final File big = new File(activity.getFilesDir(), "big.sav");
        Files.write(auto.toPath(), "auto".getBytes());
        Files.write(first.toPath(), "first".getBytes());
        Files.write(second.toPath(), "second".getBytes());
        // 1024 * 1024 + 1 = 1,048,577 bytes, one byte over 1 MiB, so the slot-1 upload below is
        // refused with 3101.
        Files.write(big.toPath(), new byte[1024 * 1024 + 1]);

        assertEquals(3101, next(() -> plugin.UploadSaveFile(-1, auto.getPath())).getInt("state_code"));
        // Slot 6 is refused while slot 5 is accepted below, so 5 is the highest manual slot here.
        assertEquals(3101, next(() -> plugin.UploadSaveFile(6, first.getPath())).getInt("state_code"));
        assertEquals(3101, next(() -> plugin.UploadSaveFile(1, big.getPath())).getInt("state_code"));
        assertEquals(3100, next(() -> plugin.UploadSaveFile(0, auto.getPath())).getInt("state_code"));
        assertEquals(3100, next(() -> plugin.UploadSaveFile(5, first.getPath())).getInt("state_code"));
        // A second upload to slot 5 replaces the first one: the list below has two entries, and
        // slot 5's path ends in second.sav.
        assertEquals(3100, next(() -> plugin.UploadSaveFile(5, second.getPath())).getInt("state_code"));

        JSONObject list = next(plugin::GetSaveFileList);
        assertEquals(3400, list.getInt("state_code"));
        JSONArray saves = new JSONArray(list.getString("data"));
        assertEquals(2, saves.length());
        assertEquals(0, saves.getJSONObject(0).getInt("slot"));
        assertTrue(saves.getJSONObject(0).getString("cosPath").contains("/auto/"));
        assertEquals(5, saves.getJSONObject(1).getInt("slot"));
        // Manual saves sit under /manual/, then a run of digits, then the file name, while the
        // auto save's path contains /auto/.
        assertTrue(saves.getJSONObject(1).getString("cosPath").matches(".*/manual/\\d+/second\\.sav"));

        // Slot 3 was never uploaded, so the download answers 3201.
        assertEquals(3201, next(() -> plugin.DownloadSaveFile(3)).getInt("state_code"));
        assertEquals(3300, next(() -> plugin.DeleteSaveFile(5)).getInt("state_code"));
        // Deleting slot 5 a second time answers 3301, because the first delete already removed it.
        assertEquals(3301, next(() -> plugin.DeleteSaveFile(5)).getInt("state_code"));
    }
}
