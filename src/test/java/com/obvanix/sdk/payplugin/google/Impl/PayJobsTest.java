/*
 * Drives the SDK's pay paths end to end under Robolectric against StandInServer. Each test boots a
 * fresh game with startGame, triggers a pay, product or history call, and then waits with await
 * for the state code that the game's callback adds to GameActivity.RECEIVED. The server's records
 * are read back from BillingCalls.ORDERS through order, matched on the logged-in user and the
 * custom params. Web pay pages are picked up by payPage. Their loaded URLs are fetched over real
 * HTTP by http, and their JavaScript bridge is driven by reflection through js and call. Between
 * two pays in one test, 1600 ms of looper time is idled so the pay throttle lets the next one
 * through.
 */
package com.obvanix.sdk.payplugin.google.Impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.obvanix.example.GameActivity;
import com.obvanix.example.StartRunner;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.sdk.channel.platform.core.impl.GameAccessImpl;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.game.platform.PlatformGame;
import com.obvanix.sdk.platform.PDSDKManager;
import com.obvanix.standin.BillingCalls;
import com.obvanix.standin.StandInServer;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCPaymentActivity;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The pay jobs of a game, from the start (init, guest login, gameStarted) against the stand-in server. No Play store
 * runs here: the real billing library answers as an absent store (the gift-card test sets its own store).
 * The SDK keeps its pay plugins for the life of the process, so the google-only jobs run before the chooser ones.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PayJobsTest {
    /**
     * Register id used by most pays; the gift-card test also pays with it as a product the store
     * does not own.
     */
    private static final String GEM60 = "com.obvanix.security.gem60";
    /**
     * Set by startGame: the launched game activity, which receives the SDK's callbacks.
     */
    private Activity game;
    /**
     * The userid from the login callback; order uses it to tell this run's orders from those of
     * earlier tests.
     */
    private String user;

    /**
     * Boots a fresh game and logs in as a guest. The steps must run in this order: server, plugin
     * setting, wiped data, launch, init answer, login, role report. The callback list is cleared
     * again at the end, so a test's awaits and size checks see only its own callbacks.
     */
    private void startGame(String payPlugins) throws Exception {
        StandInServer.start();
        // Written before StartRunner.launch, so the plugin list is in place when the game starts.
        PlatformPropertySP.SetValueFormSP(RuntimeEnvironment.getApplication(), "pd_payment_plugin_type", payPlugins);
        GameAccessImpl.canNormalPay = true;   // a pay of an earlier test may have left the 1.6 s throttle on
        GameAccessImpl.canLimitPay = true;
        GameAccessImpl.canOOAPPay = true;
        // a freshly installed game: what earlier runs stored there (device guest, token) is gone
        File data = new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName());
        // Makes sure the directory exists, because File.listFiles returns null for a missing
        // directory and the loop would then fail.
        data.mkdirs();
        for (File f : data.listFiles()) {
            f.delete();
        }
        // Drops callbacks left by an earlier test, so await cannot match a stale state code.
        GameActivity.RECEIVED.clear();
        game = StartRunner.launch();
        // the game asks for storage before each login (request_permission_flag=0): the player allows it
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
        // Waits for the init answer, code 400, which PlatformRulesTest's second-init test also
        // expects. Only then does it log in.
        await("400");
        PlatformGame.getGameHandle().loginWithType(game, "login_guest", false);
        // Polls for up to 5 s for the screen started with a content extra of 1013. The screen may
        // never appear, and then no teardown is done.
        ActivityController<PDSDKMainActivity> screen = null;
        long end = System.currentTimeMillis() + 5000;
        while (screen == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Drains the started intents, but stops as soon as the screen is built, so any later
            // intents stay queued.
            for (Intent i; screen == null && (i = shadowOf(game).getNextStartedActivity()) != null; ) {
                if (i.getIntExtra("content", -1) == 1013) {
                    screen = Robolectric.buildActivity(PDSDKMainActivity.class, i).setup();
                }
            }
            Thread.sleep(50);
        }
        // The guest login is reported with code 300, and its data carries the userid.
        user = await("300").getString("userid");
        if (screen != null) {
            // Finishing and idling before pause, stop and destroy ends the screen's lifecycle, so
            // it does not linger into the pay steps.
            screen.get().finish();
            shadowOf(Looper.getMainLooper()).idle();
            screen.pause().stop().destroy();
        }
        // Reports a role for the user; the gift-card test calls this a second time after swapping
        // in its store.
        PDSDKManager.getInstance().gameStarted("role1", user, "10", "s1", "Server 1", "Hero", 0, "", 0, "", 0L);
        GameActivity.RECEIVED.clear();
    }

    /** The first callback of the game with this state code (fails after 20 s; the SDK's clock runs meanwhile). */
    private JSONObject await(String code) throws Exception {
        // The deadline is in wall-clock time. Each round advances the main looper by 50 ms of
        // virtual time, then sleeps 50 ms of real time so background threads can post their
        // answers.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Holds the list's monitor while iterating, as callbacks may be appended from other
            // threads.
            synchronized (GameActivity.RECEIVED) {
                for (String r : GameActivity.RECEIVED) {
                    // (?s) lets the pattern span line breaks. The [,}] after the code stops a
                    // prefix from matching: awaiting "10" does not match "\"state_code\":101,",
                    // because 1 is neither a comma nor a brace.
                    if (r.matches("(?s).*\"state_code\":" + code + "[,}].*")) {
                        // Parses from the first brace, so any text before the JSON in the entry is
                        // skipped.
                        return new JSONObject(r.substring(r.indexOf('{')));
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The message lists every callback received, to show what arrived instead.
        throw new AssertionError("the game got no " + code + ": " + GameActivity.RECEIVED);
    }

    /**
     * Pays one unit, with the name used as both name and description. Idling runs the work posted
     * to the main thread, so the dialogs and toasts the pay opens can be checked right after it.
     */
    private void pay(String name, String goodsId, String registerId, double price, String custom) {
        PDSDKManager.getInstance().pay(name, name, 1, goodsId, registerId, price, custom);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The order the stand-in made for this user and these custom params, or null. */
    private BillingCalls.Order order(String custom) {
        // Returns the first match in map iteration order. When several orders share the params,
        // a2b counts them separately instead of using this.
        synchronized (BillingCalls.ORDERS) {
            for (BillingCalls.Order o : BillingCalls.ORDERS.values()) {
                if (o.userId.equals(user) && o.customParams.equals(custom)) {
                    return o;
                }
            }
        }
        return null;
    }

    /** The pay page activity the SDK opened last, created, with its web view. */
    private WebView payPage() throws Exception {
        // Drains all intents started within 10 s and keeps the last one for PDUCPaymentActivity.
        // Each call builds a new activity from that intent, so successive calls return the chooser
        // and then the page it leads to.
        long end = System.currentTimeMillis() + 10000;
        Intent intent = null;
        while (intent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
                if (PDUCPaymentActivity.class.getName().equals(i.getComponent().getClassName())) {
                    intent = i;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull("no pay page was opened", intent);
        Activity page = Robolectric.buildActivity(PDUCPaymentActivity.class, intent).setup().get();
        return findWebView(page.getWindow().getDecorView());
    }

    /**
     * Depth-first search in child order: returns the first WebView found, or null when the tree
     * holds none.
     */
    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * A real connection to the URL the page loaded. HttpURLConnection.getInputStream throws on an
     * error status, so a failing page fails the test.
     */
    private static String http(String method, String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The object the page registered with its WebView under ZlPaymentWebCall, read through the
     * shadow; it is null when nothing was registered.
     */
    private static Object js(WebView page) {
        return shadowOf(page).getJavascriptInterface("ZlPaymentWebCall");
    }

    /**
     * Picks the first public method with a matching name and argument count, without checking
     * types. It then idles the looper, so whatever the call posts, such as a callback or a new
     * page, has already run.
     */
    private static void call(Object jsObject, String method, Object... args) throws Exception {
        for (java.lang.reflect.Method m : jsObject.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.invoke(jsObject, args);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no JavaScript call " + method);
    }

    @Test
    public void a0_payWithoutAPayPluginFails() throws Exception {
        startGame("alipay");   // a pay plugin this build does not hold
        // The SDK refuses because no plugin matches, and the game gets 101.
        pay("60 Gems", "1001", GEM60, 120, "cp-none-1");
        await("101");
    }

    @Test
    public void a1_productsListGivesTheServersGoods() throws Exception {
        startGame("google");
        PDSDKManager.getInstance().getProductsList();
        // The product list arrives with code 800 as a data string, checked against two register
        // ids the server offers.
        String goods = await("800").getString("data");
        assertTrue(goods, goods.contains(GEM60) && goods.contains("com.obvanix.security.premium"));
    }

    @Test
    public void a2_googlePayCreatesTheOrderAndFailsWithoutStoreAndASecondPayIsThrottled() throws Exception {
        startGame("google");
        // Two pays back to back. The first creates an order and fails for lack of a store; the
        // second hits the throttle and makes no order. Exactly two callbacks arrive, one per pay.
        pay("60 Gems", "1001", GEM60, 120, "cp-google-1");
        pay("60 Gems", "1001", GEM60, 120, "cp-google-2");
        await("101");
        long end = System.currentTimeMillis() + 3000;
        while (GameActivity.RECEIVED.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(GameActivity.RECEIVED.toString(), 2, GameActivity.RECEIVED.size());
        assertEquals("created", order("cp-google-1").state);
        assertEquals(null, order("cp-google-2"));
        // After 1600 ms of looper time the throttle is lifted, so the same params now get an
        // order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        GameActivity.RECEIVED.clear();
        pay("60 Gems", "1001", GEM60, 120, "cp-google-2");
        await("101");
        assertNotNull(order("cp-google-2"));
    }

    @Test
    public void a2b_orderCodesNotOnSaleShowsTheServersMessageAndTheSameUnpaidOrderIsReused() throws Exception {
        startGame("google");
        // Priced at 99 instead of 120. The server refuses with the message shown in the alert, and
        // no order is stored.
        pay("60 Gems", "1001", GEM60, 99, "cp-code-0");
        await("101");
        assertEquals("This item is not on sale.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, order("cp-code-0"));

        // Pays twice with the same params, idling past the throttle before each pay. The uid in
        // each answer shows that the channel's pay ran, and the count after the loop shows that
        // the second pay reused the first unpaid order.
        for (int i = 0; i < 2; i++) {
            GameActivity.RECEIVED.clear();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            pay("60 Gems", "1001", GEM60, 120, "cp-code-7");
            // the channel's pay answers with the user (the SDK's own refusals carry no uid)
            assertEquals(user, new JSONObject(await("101").getString("data")).getString("uid"));
        }
        long orders = BillingCalls.ORDERS.values().stream().filter(o -> o.customParams.equals("cp-code-7")).count();
        assertEquals(1, orders);
    }

    @Test
    public void a3_jpAgeDialogThenPayOverTheLimitIsRefused() throws Exception {
        startGame("google");
        // The jp area makes the pay open the age dialog; finally sets the area back to us for the
        // tests that follow.
        PlatformPropertySP.SetValueFormSP(game, "PD_DOMAIN_AREA", "jp");
        try {
            pay("Premium Pack", "1003", "com.obvanix.security.premium", 9800, "cp-jp-1");
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull("no age dialog", dialog);
            // Picks the age16 option and confirms. The 9800 price is then refused with a toast,
            // and no order is created.
            dialog.findViewById(ResourcesUtil.getId("pd_platform_sdk_pay_withlimit_llage16")).performClick();
            dialog.findViewById(ResourcesUtil.getId("pd_platform_sdk_pay_withlimit_btnconfirm")).performClick();
            await("101");
            assertEquals(null, order("cp-jp-1"));
            assertNotNull(ShadowToast.getTextOfLatestToast());

            GameActivity.RECEIVED.clear();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            // The same goods paid through payWithLimit do get an order, which then fails for lack
            // of a store.
            PDSDKManager.getInstance().payWithLimit(game, 0, "Premium Pack", 1, "1003", "com.obvanix.security.premium", 9800, "cp-jp-2", "");
            await("101");
            assertEquals("created", order("cp-jp-2").state);
        } finally {
            PlatformPropertySP.SetValueFormSP(game, "PD_DOMAIN_AREA", "us");
        }
    }

    @Test
    public void a4_giftCardFromThePlayStoreIsReportedAtGameStartAndRedeemed() throws Exception {
        String card = "com.obvanix.security.gift1000.ooap";
        startGame("google");
        // The Store from GoogleBillingRulesTest replaces the billing client and owns one
        // unacknowledged purchase of the card.
        GoogleBillingRulesTest.Store store = new GoogleBillingRulesTest.Store();
        store.owned.add(new com.android.billingclient.api.Purchase(new JSONObject().put("productId", card)
                .put("purchaseState", 0).put("purchaseToken", "tok-job-card").put("acknowledged", false).toString(), "sig"));
        GoogleBillingHelper.getInstance().billingClient = store;
        // With that store in place, a repeated role report sends the owned card's product id with
        // code 2400.
        PDSDKManager.getInstance().gameStarted("role1", user, "10", "s1", "Server 1", "Hero", 0, "", 0, "", 0L);
        assertEquals(card, await("2400").getString("data"));

        // Paying a card the store does not own gives 2402. After the throttle, paying the owned
        // card gives 2401, marks its order paid and consumes its token exactly once.
        PDSDKManager.getInstance().payGiftCard(game, GEM60, "cp-card-0");
        await("2402");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        PDSDKManager.getInstance().payGiftCard(game, card, "cp-card-1");
        await("2401");
        assertEquals("paid", order("cp-card-1").state);
        assertEquals(java.util.List.of("tok-job-card"), store.consumed);
    }

    @Test
    public void b1_chooserThenGeneralWebPayPagePaysAndPayHistoryListsIt() throws Exception {
        startGame("google,generalweb");
        pay("300 Gems", "1002", "com.obvanix.security.gem300", 610, "cp-web-1");
        WebView chooser = payPage();
        String url = shadowOf(chooser).getLastLoadedUrl();
        // The chooser's URL lists both configured plugins.
        assertTrue(url, url.contains("paymentPlugins=") && url.contains("generalweb") && url.contains("google"));
        // The chooser HTML must offer the generalweb choice. The test then makes that call on the
        // bridge itself, as the page's script would.
        assertTrue(http("GET", url).contains("ZlPaymentWebCall.onCallPaymentSelected('generalweb'"));
        call(js(chooser), "onCallPaymentSelected", "generalweb", "");

        WebView web = payPage();
        String html = http("GET", shadowOf(web).getLastLoadedUrl());
        // Takes the first fetch('...') URL in the page's script.
        Matcher pay = Pattern.compile("fetch\\('([^']+)'").matcher(html);
        assertTrue(html, pay.find());
        // the player pays on the page: its script posts the payment, then tells the SDK
        assertTrue(http("POST", new URL(new URL(shadowOf(web).getLastLoadedUrl()), pay.group(1).replace("&amp;", "&")).toString())
                .contains("\"status\":1"));
        // The success call gives 100 with the user's uid, and the order is then recorded as paid
        // by web.
        call(js(web), "onCallPaymentSuccess");
        assertEquals(user, new JSONObject(await("100").getString("data")).getString("uid"));
        assertEquals("web", order("cp-web-1").paidBy);

        GameActivity.RECEIVED.clear();
        // The history answer, code 600, must list the order just paid.
        PlatformGame.getGameHandle().payHistory(game, 1, 10);
        String history = await("600").getString("data");
        assertTrue(history, history.contains(order("cp-web-1").orderId));
        PlatformGame.getGameHandle().payHistoryActivity(game);   // no pay-history screen in this channel
    }

    @Test
    public void b2_payPageCloseAndFailAndChoosingGoogle() throws Exception {
        startGame("google,generalweb");
        // Each row holds the plugin to choose, the call the next page makes (null for none) and
        // the code the game should get.
        String[][] cases = {{"generalweb", "onCallPaymentClose", "102"}, {"generalweb", "onCallPaymentFail", "101"}, {"google", null, "101"}};
        int n = 0;
        for (String[] c : cases) {
            GameActivity.RECEIVED.clear();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            // n++ gives every case its own params: cp-choose-0, cp-choose-1 and cp-choose-2.
            pay("60 Gems", "1001", GEM60, 120, "cp-choose-" + n++);
            // This payPage is the chooser. The payPage inside the if is the web page opened by the
            // choice.
            call(js(payPage()), "onCallPaymentSelected", c[0], "");
            if (c[1] != null) {
                call(js(payPage()), c[1]);
            }
            await(c[2]);
        }
        // None of the three cases may report a paid order.
        assertFalse(GameActivity.RECEIVED.toString().contains("\"state_code\":100"));
    }
}
