/*
 * The firebase plugin's event names are read from FirebaseAnalytics.EVENTS, a static list that
 * only grows. Each block notes the list size first, and eventsAfter(start) returns only the names
 * added since then. Levels and VIP thresholds are written into PlatformPropertySP before init, and
 * Remote Config values come from the static FirebaseRemoteConfig.backend map. The events checked
 * are the predictions sent at init, the purchase order names, the level-ups and the VIP levels.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Firebase event rules: purchase order names, configured levels, VIP spend thresholds, Remote Config predictions. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseEventRulesTest {
    /**
     * Copies the names while holding the list's lock, starting at index from.
     */
    private List<String> eventsAfter(int from) {
        List<String> names = new ArrayList<>();
        synchronized (FirebaseAnalytics.EVENTS) {
            for (FirebaseAnalytics.Event e : FirebaseAnalytics.EVENTS.subList(from, FirebaseAnalytics.EVENTS.size())) {
                names.add(e.name);
            }
        }
        return names;
    }

    @Test
    public void eventNamesFollowTheCountsLevelsThresholdsAndPredictions() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a fresh install: the SDK keeps its preferences in one holder per process
        Field holder = PlatformPropertySP.class.getDeclaredField("preferenceUtils");
        holder.setAccessible(true);
        holder.set(null, null);
        // Only the "level" entry, "10,20", is checked below; the "remain" and "online" values are
        // not asserted.
        PlatformPropertySP.SetValueFormSP(activity, "fb_eventpoint", "{\"event\":{},\"level\":\"10,20\",\"remain\":\"1,30\",\"online\":\"5,180\"}");
        // The expected names fit a running total of spend: 6, then 36 (which passes 10, giving
        // viplevel_1), then 66 (which passes 50, giving viplevel_2).
        PlatformPropertySP.SetValueFormSP(activity, "ad_viplevel_list", "50,10");
        Map<String, String> remote = new HashMap<>();
        // "1" sends prediction_pay and "0" sends Prediction_churn_false, while theme_color sends
        // no event at all.
        remote.put("prediction_pay", "1");
        remote.put("Prediction_churn", "0");
        remote.put("theme_color", "red");
        FirebaseRemoteConfig.backend = remote;

        int start = FirebaseAnalytics.EVENTS.size();
        firebase plugin = new firebase();
        plugin.init(activity, PlatformConfig.build(activity));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> predictions = eventsAfter(start);
        // The two names are sorted because their order is not asserted; in natural order the
        // capital P comes first.
        predictions.sort(null);
        assertEquals("[Prediction_churn_false, prediction_pay]", predictions.toString());

        start = FirebaseAnalytics.EVENTS.size();
        // Six identical purchases give first through fifth purchase names, and the sixth has none.
        // Every purchase adds finish_order and giftprice_ followed by its price.
        for (int i = 0; i < 6; i++) {
            plugin.onCallAnysis(0, new GoodsItem("gem", "1", "gem1", "reg1", 0.99));
        }
        assertEquals("[first_purchase, finish_order, giftprice_0.99, second_purchase, finish_order, giftprice_0.99,"
                + " third_purchase, finish_order, giftprice_0.99, fourth_purchase, finish_order, giftprice_0.99,"
                + " fifth_purchase, finish_order, giftprice_0.99, finish_order, giftprice_0.99]", eventsAfter(start).toString());

        start = FirebaseAnalytics.EVENTS.size();
        // Of levels 9, 10, 11 and 20, only the configured 10 and 20 send level_up events.
        for (String level : new String[]{"9", "10", "11", "20"}) {
            plugin.doSetExtData(activity, "{\"RoleLevel\":\"" + level + "\"}", "RoleLevelUp");
        }
        assertEquals("[level_up_10, level_up_20]", eventsAfter(start).toString());

        start = FirebaseAnalytics.EVENTS.size();
        for (String price : new String[]{"6", "30", "30"}) {
            plugin.onPrintAdGameEvent(activity, "purchasev2", "{\"price\":\"" + price + "\",\"itemId\":\"pack1\"}");
        }
        assertEquals("[viplevel_1, viplevel_2]", eventsAfter(start).toString());
    }
}
