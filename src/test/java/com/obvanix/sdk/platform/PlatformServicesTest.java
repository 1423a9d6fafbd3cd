/*
 * Drives the SDK's game-facing API through the example game that SdkRun.startGame launches. Each
 * test then checks one of two things: the callback the game receives, looked up by state code with
 * SdkRun.received, or a platform effect seen through Robolectric shadows (started intents,
 * dialogs, requested permissions, content-resolver streams). Every test starts the game again. The
 * default locale and the pd_langue_type preference outlive a test, so restore() puts back the
 * locale captured before the test and clears the language preference after each one.
 */
package com.obvanix.sdk.platform;

import static com.obvanix.sdk.platform.SdkRun.next;
import static com.obvanix.sdk.platform.SdkRun.prop;
import static com.obvanix.sdk.platform.SdkRun.received;
import static com.obvanix.sdk.platform.SdkRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.widget.GridView;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.channel.platform.ui.activity.ProductTestActivity;
import com.obvanix.sdk.game.platform.PlatformGame;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

/** Language, permissions, pictures and the info calls of the game API (PDSDKManager / PlatformGame). */
@RunWith(RobolectricTestRunner.class)
public class PlatformServicesTest {
    /**
     * JUnit builds a new instance for every test, so this holds the locale from before that test's
     * own Locale.setDefault calls.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
        // Clearing the same preference key that setSDKLangue writes stops a language chosen in one
        // test from reaching the next launch.
        prop("pd_langue_type", "");
    }

    @Test
    public void languageAndCountryComeFromTheSystemAndTheSdkLanguageCanBeSet() throws Exception {
        Activity game = SdkRun.startGame();
        PDSDKManager sdk = PDSDKManager.getInstance();
        // With the Taiwan locale the SDK reports the tag "zh-hant" instead of the bare language
        // "zh", and Taiwan is not an EU country while France is.
        Locale.setDefault(Locale.TAIWAN);
        assertEquals("zh-hant", sdk.getSysLangue());
        assertEquals("TW", sdk.getSysCountry());
        assertFalse(sdk.isEuCountry(game));
        Locale.setDefault(Locale.FRANCE);
        assertTrue(sdk.isEuCountry(game));
        // setSDKLangue answers with state code 2000, stores "ko" under pd_langue_type and changes
        // the process default locale, which is why restore() resets both of them.
        sdk.setSDKLangue("ko");
        assertNotNull(received(2000));
        assertEquals("ko", PlatformPropertySP.GetValueFormSP(game, "pd_langue_type", null));
        assertEquals("ko", Locale.getDefault().getLanguage());
        // The camera request opens the SDK's explanation dialog, and its Korean message shows that
        // the new language reaches the SDK's own resources.
        sdk.requestPermission(game, "camera", "cp1"); // the SDK's dialog now speaks Korean
        assertEquals("사진을 촬영하려면 카메라 접근 권한이 필요합니다.",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void requestPermissionAsksThePlayerAndReportsTheGrant() throws Exception {
        Activity game = SdkRun.startGame();
        PDSDKManager sdk = PDSDKManager.getInstance();
        // Before any grant the check is false, and requestPermission also returns false; the grant
        // is reported later through the callback with state code 2200.
        assertFalse(sdk.checkPermission(game, "camera", ""));
        assertFalse(sdk.requestPermission(game, "camera", "cp1"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the system permission request
        // is recorded on the shadow activity.
        shadowOf(Looper.getMainLooper()).idle();
        // This request code is fed back unchanged to onRequestPermissionsResult below.
        assertEquals(1987101406, shadowOf(game).getLastRequestedPermission().requestCode);
        // The grant is made in the shadow application as well as reported to the activity, so the
        // final checkPermission sees the camera permission as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        game.onRequestPermissionsResult(1987101406, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The 2200 callback may come later than the result call, so the test polls for up to one
        // second; the callback must carry the tag "cp1" given to requestPermission.
        waitFor(() -> received(2200) != null, 1000);
        assertTrue(received(2200), received(2200).contains("cp1"));
        assertTrue(sdk.checkPermission(game, "camera", ""));
    }

    @Test
    public void pushSwitchAndAppSettings() throws Exception {
        Activity game = SdkRun.startGame();
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // checkSystemPushFlag follows the notification manager's enabled state both ways, false
        // and then true.
        shadowOf(nm).setNotificationsEnabled(false);
        assertFalse(PDSDKManager.getInstance().checkSystemPushFlag());
        shadowOf(nm).setNotificationsEnabled(true);
        assertTrue(PDSDKManager.getInstance().checkSystemPushFlag());
        PDSDKManager.getInstance().openAppSetting();
        Intent settings = shadowOf(game).getNextStartedActivity();
        // Other activities started during launch may be queued first, so intents are skipped until
        // the application-details settings action appears.
        while (settings != null && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(game).getNextStartedActivity();
        }
        assertEquals("package:com.obvanix.security", settings.getData().toString());
    }

    @Test
    public void pickedPictureComesBackAsALocalPath() throws Exception {
        Activity game = SdkRun.startGame();
        // doGetImagePath(0, 0) starts an ACTION_PICK for a result; the test answers it with a
        // content URI whose stream is the five registered bytes.
        PDSDKManager.getInstance().doGetImagePath(0, 0);
        Intent pick = shadowOf(game).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        byte[] picture = {1, 2, 3, 4, 5};
        Uri uri = Uri.parse("content://media/external/images/media/42");
        shadowOf(game.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> received(1400) != null, 1000);
        // The 1400 callback text has a prefix before its JSON, hence the parse from the first '{'.
        String result = received(1400);
        assertNotNull(result);
        String path = new JSONObject(result.substring(result.indexOf('{'))).getString("data");
        assertArrayEquals(picture, Files.readAllBytes(new File(path.replace("file://", "")).toPath()));
    }

    @Test
    public void pictureIsSavedToThePhotoLibrary() throws Exception {
        // The image permission is granted before the game starts, so the save runs with it already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        SdkRun.startGame();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Captures whatever is written to the external images URI with id 1; a non-empty stream
        // after the call shows the PNG was written there.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG is encoded as Base64 without line breaks, the string form that
        // doSaveImageToPhotoLibrary takes.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        PDSDKManager.getInstance().doSaveImageToPhotoLibrary(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        // The 1500 callback is checked without any wait after the call.
        assertNotNull(received(1500));
        assertTrue(saved.size() > 0);
    }

    @Test
    public void infoCallsAnswerFromTheConfigAndTheDevice() throws Exception {
        Activity game = SdkRun.startGame();
        PDSDKManager sdk = PDSDKManager.getInstance();
        // The channel id and ECID come from the example app's SDK config; getApiAvailable is true
        // for 1 and false for 4.
        assertEquals("1000000002", sdk.getChannelID(game));
        assertEquals("0", sdk.getECID(game));
        assertTrue(sdk.getApiAvailable(game, 1));   // share_flag=1
        assertFalse(sdk.getApiAvailable(game, 4));
        assertEquals(0, sdk.getHorizontalOffset(game));
        assertEquals(0, sdk.getVerticalOffset(game));
        // Only a non-negative value is required, because the emulated device's signal strength is
        // not fixed.
        assertTrue(sdk.getSignalStrength(game) >= 0);
        assertEquals(InstanceCore.getConfig().getDeviceId(), sdk.GetDeviceID());
        // doOpenRequestReview starts an ACTION_VIEW whose data ends with the store details page
        // for the app's package; earlier intents are skipped until it appears.
        sdk.doOpenRequestReview(game);
        Intent review = shadowOf(game).getNextStartedActivity();
        while (review != null && !Intent.ACTION_VIEW.equals(review.getAction())) {
            review = shadowOf(game).getNextStartedActivity();
        }
        assertTrue(review.getDataString(), review.getDataString().endsWith("details?id=com.obvanix.security"));
    }

    @Test
    public void gameStartedKeepsTheRoleWhichExtDataUpdatesAndTheTestShopOpens() throws Exception {
        Activity game = SdkRun.startGame();
        PDSDKManager sdk = PDSDKManager.getInstance();
        // The balance is passed as the int 100 and read back from the game info as the string
        // "100".
        sdk.gameStarted("role1", "uid1", "10", "s1", "Server 1", "Hero", 100, "Guild", 2, "", 0L);
        assertEquals("role1", InstanceCore.getGameInfo().getRoleId());
        assertEquals("100", InstanceCore.getGameInfo().getBalance());
        // doSetExtData takes JSON and an event name: RoleLevelUp changes the level to 11, while
        // SetRoleName changes both the name (read back through getGameName) and the role id.
        sdk.doSetExtData("{\"RoleLevel\":\"11\",\"GameUid\":\"uid1\"}", "RoleLevelUp");
        sdk.doSetExtData("{\"RoleName\":\"Knight\",\"RoleId\":\"role2\",\"GameUid\":\"uid1\"}", "SetRoleName");
        assertEquals("11", InstanceCore.getGameInfo().getRoleLevel());
        assertEquals("Knight", InstanceCore.getGameInfo().getGameName());
        assertEquals("role2", InstanceCore.getGameInfo().getRoleId());
        PlatformGame.getGameTestable().openTestProductList(game);
        ProductTestActivity shop = next(game, ProductTestActivity.class);
        assertNotNull(shop);
        assertFalse(shop.isFinishing());
        // The GridView is the first child of the first child of the content view; products load
        // asynchronously, so the adapter is polled for up to ten seconds.
        GridView grid = (GridView) ((android.view.ViewGroup) ((android.view.ViewGroup) shop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        waitFor(() -> grid.getAdapter().getCount() > 0, 10000);
        assertTrue(grid.getAdapter().getCount() > 0);
    }
}
