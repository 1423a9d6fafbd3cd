/*
 * Runs the SDK's start the way the example game does, through the SdkRun helpers, setting platform
 * flags with prop() and setting the release data PlatformCalls serves for APP_KEY. Tests check the
 * splash, the privacy dialog and permission prompt that hold back init, the review flag in the
 * success answer, and a full update download that ends in an install Intent. restore() runs after
 * each test and puts the flags and the release back to defaults, since these values outlast a
 * single test.
 */
package com.obvanix.sdk.platform;

import static com.obvanix.sdk.platform.SdkRun.next;
import static com.obvanix.sdk.platform.SdkRun.prop;
import static com.obvanix.sdk.platform.SdkRun.received;
import static com.obvanix.sdk.platform.SdkRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.obvanix.PDUnitySDK.SplashActivity;
import com.obvanix.example.GameActivity;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.channel.platform.ui.Update.PDPlatFormActivity;
import com.obvanix.standin.PlatformCalls;
import com.obvanix.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The start of the SDK as the example game runs it: splash, privacy dialog, permissions, update check, INIT_SUCCESS. */
@RunWith(RobolectricTestRunner.class)
public class PlatformStartTest {
    private static final String APP_KEY = "1563533022505";

    @After
    public void restore() throws Exception {
        // The flags go back to off, and the release goes back to 1.0.0 with no update and no
        // review, so the next test starts plainly.
        prop("splash_screen_flag", "0");
        prop("show_policy_flag", "0");
        prop("request_permission_flag", "0");
        PlatformCalls.RELEASES.put(APP_KEY, new JSONObject().put("version", "1.0.0").put("update_level", 0).put("review", 0));
    }

    @Test
    public void initGivesTheConfigThenSuccessWithTheServersReviewFlag() throws Exception {
        StandInServer.start();
        // The review flag of 1 is expected to come back in the "400" answer as "isReview":1.
        PlatformCalls.RELEASES.put(APP_KEY, new JSONObject().put("version", "1.0.0").put("update_level", 0).put("review", 1));
        SdkRun.startGame();
        // The first answer the game gets must be the config, before any other.
        assertTrue(GameActivity.RECEIVED.toString(), GameActivity.RECEIVED.get(0).startsWith("onPlatformConfig"));
        assertTrue(received(400), received(400).contains("\"isReview\":1"));
    }

    @Test
    public void splashShowsItsPicturesBeforeTheGameOpens() throws Exception {
        prop("splash_screen_flag", "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = splash.findViewById(splash.getResources().getIdentifier("pd_platform_splash", "id", splash.getPackageName()));
        assertNotNull(image.getDrawable());
        // 2500 ms of idling lets the splash delay run out, after which the splash starts the game
        // and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyPolicyDialogWaitsForTheAnswerAndAcceptingGoesOn() throws Exception {
        prop("show_policy_flag", "1");
        // An empty value means the policy has not been accepted yet, so the dialog shows.
        prop("privacy_protocol_confirm_flag", "");
        Activity game = SdkRun.launch();
        // The condition never holds, so this only lets 300 ms pass; after that, no "400" answer
        // must have arrived while the dialog waits.
        waitFor(() -> false, 300);
        assertNull(received(400));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ok = dialog.findViewById(game.getResources().getIdentifier("pd_platform_sdk_union_policy_other_ok", "id", game.getPackageName()));
        ok.performClick();
        waitFor(() -> received(400) != null, 20000);
        assertNotNull(GameActivity.RECEIVED.toString(), received(400));
        // Accepting stores "1", so the dialog stays hidden on later starts.
        assertEquals("1", PlatformPropertySP.GetValueFormSP(game, "privacy_protocol_confirm_flag", null));
    }

    @Test
    public void initAsksForThePermissionsFirstWhenTheFlagIsOn() throws Exception {
        prop("request_permission_flag", "1");
        prop("request_permission_type", "storage");
        Activity game = SdkRun.launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request code is checked because the test passes it back itself below.
        assertEquals(1987101403, shadowOf(game).getLastRequestedPermission().requestCode);
        waitFor(() -> false, 300);
        assertNull(received(400));
        // Robolectric does not answer the permission request, so the permission is granted and the
        // result delivered by hand; init then goes on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        game.onRequestPermissionsResult(1987101403, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> received(400) != null, 20000);
        assertNotNull(GameActivity.RECEIVED.toString(), received(400));
    }

    @Test
    public void serverUpdateOpensTheUpdateDialogWhichDownloadsAndInstallsTheApk() throws Exception {
        byte[] apk = new byte[100 * 1024 + 1];   // one byte over whole read buffers: the last byte is read too
        for (int i = 0; i < apk.length; i++) {
            // Bytes run through 0..127 and -128..-1 and repeat, so a chunk written in the wrong
            // place or left out changes the file.
            apk[i] = (byte) i;
        }
        StandInServer server = StandInServer.start();
        server.on("/download/", call -> new StandInServer.Reply(200, "application/vnd.android.package-archive", apk));
        // Version 1.1.0 and update level 5 with a download URL, so the start opens the update
        // screen.
        PlatformCalls.RELEASES.put(APP_KEY, new JSONObject().put("version", "1.1.0").put("update_level", 5).put("review", 0)
                .put("download_url", "https://www.gameplatform.example/download/game-1.1.0.apk"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is mounted and has stats registered for its directory before the game
        // starts.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Activity game = SdkRun.startGame();

        PDPlatFormActivity update = next(game, PDPlatFormActivity.class);
        assertNotNull("no update screen", update);
        waitFor(() -> update.getSupportFragmentManager().findFragmentByTag("PDSDKUpdateCustomURLFragment") != null, 5000);
        View dialog = update.getSupportFragmentManager().findFragmentByTag("PDSDKUpdateCustomURLFragment").getView();
        View download = dialog.findViewById(update.getResources().getIdentifier("pd_sdk_platform_dialog_update_Button", "id", update.getPackageName()));
        assertEquals(View.VISIBLE, download.getVisibility());
        // One second passes before the click.
        waitFor(() -> false, 1000);
        download.performClick();
        Dialog wifiWarning = ShadowDialog.getLatestDialog();
        // A network warning may show first; if it does, confirming it starts the download.
        if (wifiWarning instanceof AlertDialog && wifiWarning.isShowing()) {
            ((AlertDialog) wifiWarning).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        File file = new File(update.getFilesDir(), "PDDownloads/game-1.1.0.apk");
        // Waits up to 15 seconds for the file under PDDownloads, then compares every byte with
        // what was served.
        waitFor(file::exists, 15000);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent install = null;
        // Goes through every activity started from the update screen and keeps the last
        // ACTION_VIEW, which is the install request.
        for (Intent i = shadowOf(update).getNextStartedActivity(); i != null; i = shadowOf(update).getNextStartedActivity()) {
            install = Intent.ACTION_VIEW.equals(i.getAction()) ? i : install;
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.obvanix.security.ZLfileProvider", install.getData().getAuthority());
    }
}
