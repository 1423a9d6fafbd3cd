/*
 * A guest-logged-in game uploads a save file to slot 1, lists it, downloads it, deletes it and
 * lists again, all through PDSDKManager. Each step clears the received callbacks and waits for its
 * own state code.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.obvanix.sdk.platform.PDSDKManager;
import com.obvanix.sdk.third.ThirdGame;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Cloud saves from the game: upload, list, download and delete of a slot through the stand-in's storage. */
@RunWith(RobolectricTestRunner.class)
public class CloudSaveJobsTest {
    @Test
    public void cloudSaveRoundTripsTheFileBytes() throws Exception {
        ThirdGame game = ThirdGame.startLoggedIn();
        // These exact bytes must come back from the download.
        byte[] bytes = "level=7;gold=1200".getBytes("UTF-8");
        File save = new File(game.activity.getFilesDir(), "slot1.sav");
        Files.write(save.toPath(), bytes);

        game.clear();
        PDSDKManager.getInstance().UploadSaveFile(1, save.getPath());
        game.await("3100");
        game.clear();
        PDSDKManager.getInstance().GetSaveFileList();
        // The list callback carries its saves as a JSON array string in "data".
        JSONArray list = new JSONArray(game.await("3400").getString("data"));
        assertEquals(1, list.getJSONObject(0).getInt("slot"));
        // Deleting the local copy means a matching read below can only come from the downloaded
        // file.
        save.delete();
        game.clear();
        PDSDKManager.getInstance().DownloadSaveFile(1);
        String path = game.await("3200").getString("data");
        assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
        game.clear();
        PDSDKManager.getInstance().DeleteSaveFile(1);
        game.await("3300");
        game.clear();
        PDSDKManager.getInstance().GetSaveFileList();
        // After the delete, the slot list must be an empty array.
        assertEquals("[]", game.await("3400").getString("data"));
    }

}
