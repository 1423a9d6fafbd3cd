/*
 * Local notifications are stored through PushAccessImpl, and stored() reads back every stored
 * title through PDPushResolverHelper over the full time range. PDPushService is then created, and
 * the test polls the NotificationManager shadow for what it posted. The store is cleared at the
 * start and at the end, so entries left by other runs do not change stored().
 */
package com.obvanix.sdk.third.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.obvanix.sdk.third.push.Provider.PDPushResolverHelper;
import com.obvanix.sdk.third.push.impl.PushAccessImpl;
import com.obvanix.sdk.third.push.service.PDPushService;
import com.obvanix.sdk.third.push.sqlite.PDPushDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Local notifications: which times are kept (future ones, whole minutes), and the service posts only a due one. */
@RunWith(RobolectricTestRunner.class)
public class LocalPushTimesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void add(String title, String date, String hour, String min) {
        Bundle b = new Bundle();
        b.putString("Title", title);
        b.putString("Content", title + " text");
        b.putString("Date", date);
        b.putString("Hour", hour);
        b.putString("Min", min);
        PushAccessImpl.PDPushAddLocalNotification(activity, b);
    }

    private void add(String title, long at) {
        // The pattern "yyyy-MM-dd H m" does not zero-pad the hour or minute, so 09:05 on
        // 2030-01-01 splits into "2030-01-01", "9" and "5".
        String[] t = new SimpleDateFormat("yyyy-MM-dd H m").format(new Date(at)).split(" ");
        add(title, t[0], t[1], t[2]);
    }

    private List<String> stored() {
        List<String> titles = new ArrayList<>();
        for (PDPushDAO p : new PDPushResolverHelper(activity).queryNeedPushNotify(0L, Long.MAX_VALUE)) {
            titles.add(p.getTitle());
        }
        return titles;
    }

    @Test
    public void futureTimesAreStoredAndTheServicePostsTheDueOne() throws Exception {
        PushAccessImpl.PDPushClearLocalNotifications(activity);
        long now = System.currentTimeMillis();
        // With under 5 s left in the minute, the test sleeps past the boundary. For example, at
        // 12:00:57 only 3,000 ms remain, so it sleeps and nextMinute becomes 12:02:00.
        if (60_000 - now % 60_000 < 5_000) {
            Thread.sleep(6_000);
            now = System.currentTimeMillis();
        }
        // This is the start of the next whole minute; 12:00:30.500 gives 12:01:00.000.
        long nextMinute = now - now % 60_000 + 60_000;
        add("past", now - 10 * 60_000);
        // A date written with slashes is not stored.
        add("bad date", "2030/01/01", "10", "00");
        add("due", nextMinute);
        add("later", nextMinute + 2 * 3600_000);
        assertEquals("[due, later]", stored().toString());

        Robolectric.buildService(PDPushService.class).create();
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        // Polls up to 100 times, 50 ms apart, until anything is posted.
        for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(50);
        }
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("due", shadowOf(posted.get(0)).getContentTitle());
        // The posted notification is removed from the store, and only the later one remains.
        assertEquals("[later]", stored().toString());

        PushAccessImpl.PDPushClearLocalNotifications(activity);
        assertTrue(stored().isEmpty());
    }
}
