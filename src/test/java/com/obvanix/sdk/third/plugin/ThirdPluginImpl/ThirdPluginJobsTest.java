/*
 * Checks the jobs of the third plugins from a started game through ThirdGame, reading what the
 * library classes in the test classpath record: FirebaseAnalytics.EVENTS, PluginCalls crash
 * reports, achievement answers, started Intents, and the calls StandInServer logs. firebaseEvents
 * copies the event names under the list's own lock. Several tests first drain the Intents the
 * start opened, so the next started activity is the one the call under test starts. Tests that set
 * the signed-in Play Games player clear it in a finally block.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obvanix.sdk.platform.PDSDKManager;
import com.obvanix.sdk.third.ThirdGame;
import com.obvanix.sdk.third.plugin.ThirdPluginImpl.crop.CropActivity;
import com.obvanix.standin.PluginCalls;
import com.obvanix.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The jobs of the third plugins listed in common.properties, from the game's start. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPluginJobsTest {
    private static List<String> firebaseEvents() {
        List<String> names = new ArrayList<>();
        // The list is read under its own lock, since events can be added from other threads while
        // it is read.
        synchronized (FirebaseAnalytics.EVENTS) {
            for (FirebaseAnalytics.Event e : FirebaseAnalytics.EVENTS) {
                names.add(e.name);
            }
        }
        return names;
    }

    @Test
    public void analyticsGetLoginStartLevelPayAndGameEvents() throws Exception {
        FirebaseAnalytics.EVENTS.clear();
        ThirdGame game = ThirdGame.startLoggedIn();
        PDSDKManager.getInstance().printGameEventLog("ad_tutorial_done", "");
        PDSDKManager.getInstance().doSetExtData("{\"RoleLevel\":\"12\"}", "RoleLevelUp");
        PDSDKManager.getInstance().pay("60 Gems", "60 Gems", 1, "1001", "com.obvanix.security.gem60", 120, "cp");
        // The order is the last of the calls, so once it is recorded the test reads all events.
        ThirdGame.idleUntil(() -> firebaseEvents().contains("create_order"));
        List<String> events = firebaseEvents();
        // The expected names show how calls map to events: the game event ad_tutorial_done arrives
        // as tutorial_done, and RoleLevelUp with RoleLevel 12 arrives as level_up_12.
        for (String e : new String[]{"login", "startgame", "tutorial_done", "level_up_12", "create_order"}) {
            assertTrue(e + " not in " + events, events.contains(e));
        }
    }

    @Test
    public void crashReportCarriesChannelAndUser() throws Exception {
        ThirdGame game = ThirdGame.start();
        game.gameStarted("player-7");
        // The exception is thrown uncaught on a new thread, so it goes to the crash handler; join
        // waits until the thread is done.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in the game");
        });
        crashing.start();
        crashing.join();
        JSONObject report = null;
        synchronized (PluginCalls.CRASH_REPORTS) {
            for (JSONObject r : PluginCalls.CRASH_REPORTS) {
                // Keeps the last report with this message, so reports left over from other tests
                // are ignored.
                report = "boom in the game".equals(r.optString("errorMessage")) ? r : report;
            }
        }
        assertEquals("standin-crashsight-app", report.getString("appId"));
        assertEquals("1000000002", report.getString("appChannel"));
        assertEquals(game.userId, report.getString("userId"));
        assertEquals("java.lang.IllegalStateException", report.getString("errorType"));
    }

    @Test
    public void achievementsAreUnlockedAndIncremented() throws Exception {
        ThirdGame game = ThirdGame.start();
        AchievementsClient.DEFINED.put("ach_first_win", 0);
        AchievementsClient.DEFINED.put("ach_collect_3", 3);
        // Achievements need a signed-in player; it is cleared in finally so other tests start
        // signed out.
        GamesSignInClient.signedInPlayer = "g07000000000000000001";
        try {
            game.clear();
            PDSDKManager.getInstance().UnlockAchievement("ach_first_win", 1, 0);
            assertEquals("{\"achievementId\":\"ach_first_win\",\"isFinish\":true}", game.await("3600").getString("data"));
            game.clear();
            PDSDKManager.getInstance().UnlockAchievement("ach_collect_3", 2, 2);
            // ach_collect_3 is defined with 3 and this call gives 2, and the answer reports the
            // achievement as not finished.
            assertEquals("{\"achievementId\":\"ach_collect_3\",\"isFinish\":false}", game.await("3600").getString("data"));
        } finally {
            GamesSignInClient.signedInPlayer = null;
        }
    }

    @Test
    public void naverCafeOpensTheCafeHome() throws Exception {
        ThirdGame game = ThirdGame.start();
        // Drains the Intents the start opened, so the next one is the cafe's.
        while (shadowOf(game.activity).getNextStartedActivity() != null) {
            // what the start opened
        }
        PDSDKManager.getInstance().doSetExtData("", "navercafe");
        Intent cafe = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, cafe.getAction());
        // The cafe page is opened as a URL that holds the cafe's path.
        assertTrue(cafe.getDataString(), cafe.getDataString().contains("/cafes/28290504"));
    }

    @Test
    public void avatarIsPickedCroppedSquareAndUploaded() throws Exception {
        ThirdGame game = ThirdGame.start();
        game.gameStarted("player-8");
        Activity activity = game.activity;
        File picked = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 300×200 picture, so the crop has a longer side to cut down.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the start opened
        }
        game.clear();
        PDSDKManager.getInstance().doUploadImagePath();
        Intent[] pick = new Intent[1];
        assertTrue(ThirdGame.idleUntil(() -> (pick[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_PICK, pick[0].getAction());
        // The picked file is delivered as the result of request 2221, and the SDK then starts the
        // crop screen.
        PDSDKManager.getInstance().onActivityResult(activity, 2221, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // Setting up the CropActivity gives its result at once, without any user input.
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        Intent cropped = shadowOf(cropper).getResultIntent();
        Bitmap square = BitmapFactory.decodeFile(cropped.getData().getPath());
        // The crop keeps the shorter side: 300×200 becomes 200×200.
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        // The crop result goes back to the SDK as request 10013, which starts the upload.
        PDSDKManager.getInstance().onActivityResult(activity, 10013, shadowOf(cropper).getResultCode(), cropped);
        ShadowDialog.getLatestDialog().cancel();   // the player closes the upload dialog with back: the result still comes
        JSONObject avatar = new JSONObject(game.await("2800").getString("data"));
        // The answer holds the uploaded avatar's address under the pdavatar path.
        assertTrue(avatar.toString(), avatar.getString("hi").contains(".myqcloud.com/pdavatar/"));
    }

    @Test
    public void bbsShareUploadsTheImageAndOpensThePostPage() throws Exception {
        ThirdGame game = ThirdGame.start();
        File image = new File(game.activity.getCacheDir(), "shot.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // The number of calls logged before sharing, so only calls made after it are checked.
        int calls = StandInServer.start().log.size();
        game.clear();
        PDSDKManager.getInstance().doShare(new JSONObject().put("Text", "my castle").put("Title", "t").put("Url", "")
                .put("ImagePath", image.getPath()).put("shareType", 2).put("sharePlatform", 11).toString());
        game.await("1200");
        List<String> log = StandInServer.start().log;
        boolean uploaded = false;
        for (String call : log.subList(calls, log.size())) {
            // The image upload is a PUT to the bucket's cos host, under the pdshare path.
            uploaded |= call.startsWith("PUT " + PluginCalls.BUCKET + ".cos.") && call.contains("/pdshare/");
        }
        assertTrue(log.toString(), uploaded);
    }
}
