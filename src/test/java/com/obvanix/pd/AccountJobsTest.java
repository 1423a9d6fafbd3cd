/*
 * Drives the account SDK from a launched game under Robolectric: each test starts a fresh game
 * against StandInServer, triggers login, logout or QR login through the SDK's entry points, builds
 * the SDK screens the game started, and waits for the game's callbacks by state_code. idle
 * advances the main looper and destroys finished screens, and runSdkScreen and awaitGame call it
 * while they poll. Guest login is the base of both tests, and the QR test also feeds a generated
 * camera frame.
 */
package com.obvanix.pd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.obvanix.example.GameActivity;
import com.obvanix.example.StartRunner;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.sdk.game.platform.PlatformGame;
import com.obvanix.sdk.platform.PDSDKManager;
import com.obvanix.plugin.qrcode.ui.QrcodeLoginCaptureActivity;
import com.obvanix.pd.qrcode.PdQrcode;
import com.obvanix.standin.AccountCalls;
import com.obvanix.standin.StandInServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The account jobs a game starts without typing into the SDK's screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private Activity game;
    /**
     * Every SDK screen a test built; idle destroys the finished ones and closeScreens finishes all
     * of them.
     */
    private final List<ActivityController<PDSDKMainActivity>> screens = new ArrayList<>();

    @Before
    public void startGame() throws Exception {
        StandInServer.start();
        // a fresh install: the app's data folder (the SQLite account list) is empty, as on a device
        File data = new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName());
        // Makes sure the folder exists so listFiles does not return null before the loop.
        data.mkdirs();
        for (File f : data.listFiles()) {
            f.delete();
        }
        GameActivity.RECEIVED.clear();
        // Launched after the data folder is emptied, so the SDK starts with no stored account.
        game = StartRunner.launch();
        // the game asks for storage before each login (request_permission_flag=0): the player allows it
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
        StartRunner.loopUntil(2, 20000);
        // The second startup message must carry state_code 400, the same check StartTest makes.
        assertTrue(GameActivity.RECEIVED.toString(), GameActivity.RECEIVED.get(1).contains("\"state_code\":400"));
    }

    /** Lets the main looper and the clock run a little; closes the SDK screens that finished, as Android does. */
    private void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (ActivityController<PDSDKMainActivity> screen : screens) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                // Drives the finishing screen through pause, stop and destroy so its teardown
                // runs.
                screen.pause().stop().destroy();
            }
        }
        // A real sleep gives background threads time to progress between looper steps.
        Thread.sleep(50);
    }

    @After
    public void closeScreens() throws InterruptedException {
        for (ActivityController<PDSDKMainActivity> screen : screens) {
            screen.get().finish();
        }
        idle();
    }

    /** Runs the SDK screen the last call opened (the game's own login() at init opens one first: skipped). */
    private void runSdkScreen(int content) throws InterruptedException {
        // Polls for up to 5 s of wall-clock time, idling before each look at the started intents.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent intent;
            while ((intent = shadowOf(game).getNextStartedActivity()) != null) {
                // Intents whose content extra differs, or is missing and read as -1, are consumed
                // and skipped, which passes over the screen the game's own init opened.
                if (intent.getIntExtra("content", -1) == content) {
                    screens.add(Robolectric.buildActivity(PDSDKMainActivity.class, intent).setup());
                    return;
                }
            }
        }
        throw new AssertionError("no SDK screen " + content);
    }

    private String awaitGame(String code) throws InterruptedException {
        // Waits up to 20 s; every pass rescans all received messages from the start, so the
        // earliest match is returned.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (String r : GameActivity.RECEIVED) {
                // Matching is by substring, so "300" would also match a longer code such as 3001.
                if (r.contains("\"state_code\":" + code)) {
                    return r;
                }
            }
            idle();
        }
        throw new AssertionError("the game got no " + code + ": " + GameActivity.RECEIVED);
    }

    private String loginAsGuest() throws Exception {
        // The login screen of content 1013 is built, then a 300 callback holding a token and a
        // userid is awaited.
        PlatformGame.getGameHandle().loginWithType(game, "login_guest", false);
        runSdkScreen(1013);
        String login = awaitGame("300");
        assertTrue(login, login.contains("token") && login.contains("userid"));
        return login;
    }

    @Test
    public void guestLoginGivesTokenTypeAndRoleInfoThenTheStoredTokenLogsInAgainUntilLogout() throws Exception {
        String login = loginAsGuest();
        assertEquals("guest", PDSDKManager.getInstance().UserLoginType(game));

        // Reports the role; the asserts check that the SDK's game info took the server and role
        // names and kept the user id from login.
        PDSDKManager.getInstance().gameStarted("r1", "g1", "7", "s9", "Server Nine", "Hero", 10, "Guild", 2, "", 0L);
        idle();
        assertEquals("Server Nine", PDManager.getInstance().getPdGameInfo().getServerName());
        assertEquals("Hero", PDManager.getInstance().getPdGameInfo().getRolename());
        assertTrue(login.contains(PDManager.getInstance().getPdGameInfo().getGameUid())); // still the SDK's user id

        // next start: the stored token logs in without a screen of questions
        GameActivity.RECEIVED.clear();
        // RECEIVED was just cleared, so the awaitGame("300") below cannot return the first login's
        // message; the stored-token login opens the screen of content 1001.
        PDSDKManager.getInstance().login("");
        runSdkScreen(1001);
        String again = awaitGame("300");
        assertNotNull(again);

        PDSDKManager.getInstance().logout("");
        // Logout is confirmed by a state_code 200 callback.
        awaitGame("200");
    }

    @Test
    public void scannedQrCodeLogsTheWaitingPageInAsThePlayer() throws Exception {
        String login = loginAsGuest();
        // A QR session opened on the server; its uuid becomes the text the camera sees.
        String uuid = AccountCalls.newQrSession();
        // Granted before doStartQRLogin, whose next started activity is expected to be the
        // scanner.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PDSDKManager.getInstance().doStartQRLogin("{\"server\":1}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent scan = shadowOf(game).getNextStartedActivity();
        assertEquals(QrcodeLoginCaptureActivity.class.getName(), scan.getComponent().getClassName());
        QrcodeLoginCaptureActivity scanner = Robolectric.buildActivity(QrcodeLoginCaptureActivity.class, scan).setup().get();

        // the camera sees the page's QR code
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(uuid, BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 frame: width×height luma bytes followed by half as many chroma bytes, e.g. 640×480
        // gives 460800.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, leaving a grey-scale image once the luma is written.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark QR modules get luma 0, light ones 255.
                nv21[y * size.width + x] = qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        // Hands the frame to the scanner's preview callback as if the camera had captured it.
        shadowOf(camera).invokePreviewCallback(nv21);

        runSdkScreen(1011); // the confirm screen: its button calls PdhandleqrcodeLogin
        PdQrcode.PdhandleqrcodeLogin();
        awaitGame("1800");
        String user = AccountCalls.qrSessionUser(uuid);
        // The session's user must appear in the guest login message, meaning the scanned page was
        // logged in as this player.
        assertTrue(login + " / " + user, user != null && login.contains(user));
    }
}
