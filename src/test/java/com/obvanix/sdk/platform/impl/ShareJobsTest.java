/*
 * Shares text and an image through doShare for several platform codes and checks the share intent
 * each one produces. It then runs a Facebook link share through FacebookActivity and reports the
 * player's cancel back through onActivityResult. ThirdGame supplies the started game and waits for
 * callbacks by state code. clear() empties what the game has received before each case, so await
 * only matches that case's callback.
 */
package com.obvanix.sdk.platform.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obvanix.sdk.platform.PDSDKManager;
import com.obvanix.sdk.third.ThirdGame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import com.facebook.FacebookActivity;

import java.io.File;
import java.nio.file.Files;

/** doShare for each platform the channel handles: the system share sheet, Twitter, Instagram, Kakao and Facebook. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    private static String share(int platform, int type, String image, String url) throws Exception {
        // Builds the JSON doShare reads, with sharePlatform and shareType set per case and the
        // image path and link URL passed in.
        return new JSONObject().put("Text", "my castle").put("Title", "Castle").put("Url", url).put("ImagePath", image)
                .put("shareType", type).put("sharePlatform", platform).toString();
    }

    @Test
    public void eachPlatformGetsItsShareAndTheGameTheResult() throws Exception {
        ThirdGame game = ThirdGame.start();
        Activity activity = game.activity;
        File image = new File(activity.getExternalCacheDir(), "castle.png");
        // A three-byte file in the external cache serves as the shared image.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // Intents queued during start are drained, so the next started activity is the share
        // itself.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the start opened
        }
        // Each pair is {platform, type}: type 1 shares the text and type 2 the image, and every
        // listed pair ends in a system chooser after callback 1200.
        int[][] cases = {{1, 1}, {1, 2}, {7, 2}, {8, 2}, {9, 1}, {9, 2}};
        for (int[] c : cases) {
            game.clear();
            PDSDKManager.getInstance().doShare(share(c[0], c[1], image.getPath(), ""));
            game.await("1200");
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            if (c[1] == 1) {
                assertEquals("my castle", send.getStringExtra(Intent.EXTRA_TEXT));
            } else {
                Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
                assertTrue(platformText(c) + stream, stream.toString().startsWith("content://"));
                assertArrayEquals(new byte[]{1, 2, 3}, activity.getContentResolver().openInputStream(stream).readAllBytes());
            }
        }

        // Facebook link share: its share dialog; the player closes it
        game.clear();
        // Platform 4 with type 3 shares the link through Facebook's dialog.
        PDSDKManager.getInstance().doShare(share(4, 3, "", "https://game.example/castle"));
        ShadowActivity.IntentForResult dialog;
        do {
            dialog = shadowOf(activity).getNextStartedActivityForResult();
        } while (dialog.requestCode == -1);
        assertTrue(String.valueOf(dialog.intent), dialog.intent.getComponent().getClassName().startsWith("com.facebook."));
        // Building FacebookActivity shows its dialog; cancelling it sets the result that is passed
        // back through onActivityResult, which leads to callback 1202.
        Activity facebook = Robolectric.buildActivity(FacebookActivity.class, dialog.intent).setup().get();
        ShadowDialog.getLatestDialog().cancel();
        PDSDKManager.getInstance().onActivityResult(activity, dialog.requestCode, shadowOf(facebook).getResultCode(),
                shadowOf(facebook).getResultIntent());
        game.await("1202");
    }

    private static String platformText(int[] c) {
        return "platform " + c[0] + " type " + c[1] + ": ";
    }
}
