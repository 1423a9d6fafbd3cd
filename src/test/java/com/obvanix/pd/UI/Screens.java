package com.obvanix.pd.UI;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvanix.example.GameActivity;
import com.obvanix.example.StartRunner;
import com.obvanix.pd.UI.FloatWindows.PDFloatWindowsManger;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.List;

/** Drives the SDK's own screens from the example game: opens them, finds views by their resource names, types, clicks. */
public final class Screens {
    public final Activity game;
    /** The intent that {@link #open} started the activity with. */
    public Intent opened;

    private Screens(Activity game) {
        this.game = game;
    }

    /** Starts the stand-in servers and the example game, and waits until the SDK's init has answered (400). */
    public static Screens start() throws Exception {
        StandInServer.start();
        // the app's data folder, as on a device (the account list is an SQLite file in it)
        File data = new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName());
        data.mkdirs();
        for (File f : data.listFiles()) {
            // a fresh install has no saved accounts (the file itself stays: the SDK of an earlier test keeps it open)
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
            db.execSQL("DROP TABLE IF EXISTS pd_acc");
            db.close();
        }
        // a new process: the float window of an earlier test's game is gone
        for (String name : new String[]{"myPDFloatWindows", "mActivity"}) {
            Field f = PDFloatWindowsManger.class.getDeclaredField(name);
            f.setAccessible(true);
            // Both fields are static, so the instance argument is null.
            f.set(null, null);
        }
        GameActivity.RECEIVED.clear();
        // the player has allowed the storage access that login() asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Screens s = new Screens(StartRunner.launch());
        // Tests call the SDK right after start, so init must have answered first.
        s.await("400");
        return s;
    }

    /** Builds the activity that the last SDK call started from the game for this content code (others are skipped). */
    public <T extends Activity> T open(Class<T> cls, Activity from, int content) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent intent;
            // Every started intent is taken off the queue; those that do not match are dropped and
            // no later open can find them.
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())
                        && (content < 0 || intent.getIntExtra("content", -1) == content)) {
                    opened = intent;
                    // setup runs create, start, resume and visible, so the screen's fragments are
                    // added before screen looks for them.
                    return Robolectric.buildActivity(cls, intent).setup().get();
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + cls.getSimpleName() + " " + content);
    }

    /** The view of the newest shown dialog fragment of that class (waits for it). */
    public static View screen(FragmentActivity activity, String fragmentClass) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            List<Fragment> list = activity.getSupportFragmentManager().getFragments();
            // Searches from the end so the newest instance wins when the same screen was shown
            // twice.
            for (int i = list.size() - 1; i >= 0; i--) {
                Fragment f = list.get(i);
                // A removed fragment, or one whose view is not built yet, is passed over until the
                // deadline.
                if (f.getClass().getName().equals(fragmentClass) && f.isAdded() && f.getView() != null) {
                    return f.getView();
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen " + fragmentClass + " in " + activity.getSupportFragmentManager().getFragments());
    }

    public static <V extends View> V view(View root, String id) {
        V v = root.findViewById(ResourcesUtil.getId(id));
        if (v == null) {
            throw new AssertionError("no view " + id);
        }
        return v;
    }

    public static void type(View root, String id, String text) {
        Screens.<TextView>view(root, id).setText(text);
    }

    public static void click(View root, String id) {
        view(root, id).performClick();
        idle();
    }

    /** The first game callback with this state code (waits up to 20 s while the looper runs). */
    public String await(String code) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Iterates under the list's lock; a writer adding without that lock could make this
            // loop throw ConcurrentModificationException.
            synchronized (GameActivity.RECEIVED) {
                for (String r : GameActivity.RECEIVED) {
                    // The code must be followed by a comma or a brace, so "300" does not match
                    // "state_code":3001; (?s) lets the dot cross line breaks.
                    if (r.matches("(?s).*\"state_code\":" + code + "[,}].*")) {
                        return r;
                    }
                }
            }
            idle();
            Thread.sleep(50);
        }
        throw new AssertionError("the game got no " + code + ": " + GameActivity.RECEIVED);
    }

    /** Runs the main looper and lets its clock go on a little (screens post delayed work). */
    public static void idle() {
        // Advances the looper's fake clock by 50 ms, so delayed posts that fall due within that
        // time run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
