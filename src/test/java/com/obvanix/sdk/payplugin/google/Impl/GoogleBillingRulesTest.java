/*
 * Tests the google pay plugin through PayAccessImpl and GoogleBillingHelper, with Store in place
 * of the billing client and BillingCalls' orders on StandInServer. setUp configures PDAppInfoUtils
 * with the app and the paying user and routes every PDPayCallback result into results. It then
 * initialises the helper and only afterwards swaps in a new Store, so the helper's own client is
 * replaced. Each test starts a payment or query, feeds purchases to the helper as the store would,
 * and waits until results or Store's records change. It then checks the callback's state code,
 * what Store consumed or acknowledged, and the order's state on the server.
 */
package com.obvanix.sdk.payplugin.google.Impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.obvanix.standin.BillingCalls;
import com.obvanix.standin.StandInServer;
import com.obvanix.utils.CallBack.PDPayCallback;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.config.PDPayItem;
import com.obvanix.utils.config.PDPayUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Rules of the google pay plugin: sku type by register id, purchase verification on the billing server, then
 * consumption (acknowledgement for subscriptions), the .ooap gift-card check and the gift cards found at game start.
 * The Play store is the test's own {@link Store} (the real library answers as an absent store).
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleBillingRulesTest {
    /**
     * order() stores this as every order's user, the same uid that setUp gives the paying user.
     */
    private static final String USER = "rules-user";
    /**
     * Synchronized because callbacks and the polling test thread both touch this list.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());
    private Store store;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PDAppInfoUtils info = PDAppInfoUtils.getInstance();
        info.setmContext(activity.getApplicationContext());
        info.setPDAppKey("1563533022505");
        info.setPDChannelId("1000000002");
        info.setPDExChannelId("0");
        info.setPDDoMainArea("us");
        info.setPDDebugFlag(true);
        info.setPDSDKVersionName("4.0.0");
        PDPayUserInfo user = new PDPayUserInfo();
        user.setGameUid(USER);
        user.setServerId("s1");
        user.setServerName("Server 1");
        user.setRoleId("r1");
        user.setRolename("Hero");
        info.setPayUserInfo(user);
        PDPayCallback.setHandleCallback(results::add);
        // The helper is initialised first and its billingClient replaced afterwards, so the calls
        // below reach Store and not the library's client.
        GoogleBillingHelper.getInstance().initGoogleBillingHelper(activity, () -> { });
        store = new Store();
        GoogleBillingHelper.getInstance().billingClient = store;
    }

    @Test
    public void skuTypeFollowsTheRegisterId() {
        // The monthly .sub id is queried as SUBS and gem60 as INAPP. No product details are set in
        // Store, so the second result, from the gem60 payment, is 109.
        pay("com.obvanix.security.monthly.sub", "PD-sku-1");
        assertEquals(BillingClient.ProductType.SUBS, store.queriedType);
        pay("com.obvanix.security.gem60", "PD-sku-2");
        assertEquals(BillingClient.ProductType.INAPP, store.queriedType);
        assertTrue(results.toString(), results.get(1).contains("\"state_code\":109"));
    }

    @Test
    public void verifiedPurchaseIsConsumedThenReported() throws Exception {
        String order = order("com.obvanix.security.gem60");
        store.details = productDetails("com.obvanix.security.gem60");
        pay("com.obvanix.security.gem60", order);
        // Launching the flow reports nothing by itself; a result only comes once the purchase
        // arrives.
        assertTrue(store.launched != null && results.isEmpty());
        // Replays the store's purchase update for the same product and order.
        GoogleBillingHelper.getInstance().onPurchasesUpdated(Store.ok(), List.of(purchase("com.obvanix.security.gem60", "tok-a", order)));
        loop(() -> !results.isEmpty());
        // The purchase is verified on the server, consumed by its token, reported with 108, and
        // its order marked paid.
        assertEquals(List.of("tok-a"), store.consumed);
        assertTrue(results.toString(), results.get(0).contains("\"state_code\":108"));
        assertEquals("paid", BillingCalls.ORDERS.get(order).state);
    }

    @Test
    public void rejectedPurchaseIsNeitherConsumedNorReportedAsPaid() throws Exception {
        String order = order("com.obvanix.security.gem300");
        store.details = productDetails("com.obvanix.security.gem300");
        pay("com.obvanix.security.gem300", order);
        // The purchase names a different product than the order, so the result is 109, nothing is
        // consumed and the order stays created.
        GoogleBillingHelper.getInstance().onPurchasesUpdated(Store.ok(), List.of(purchase("com.obvanix.security.premium", "tok-b", order)));
        loop(() -> !results.isEmpty());
        assertTrue(results.toString(), results.get(0).contains("\"state_code\":109"));
        assertTrue(store.consumed.isEmpty());
        assertEquals("created", BillingCalls.ORDERS.get(order).state);
    }

    @Test
    public void unfinishedSubscriptionIsVerifiedAndAcknowledgedOnResume() throws Exception {
        String order = order("com.obvanix.security.monthly.sub");
        // A subscription that is owned but not yet finished is found by queryPurchases. It is
        // acknowledged instead of consumed, and its order becomes paid.
        store.owned.add(purchase("com.obvanix.security.monthly.sub", "tok-c", order));
        GoogleBillingHelper.getInstance().queryPurchases(false);
        loop(() -> !store.acknowledged.isEmpty());
        assertEquals(List.of("tok-c"), store.acknowledged);
        assertTrue(store.consumed.isEmpty());
        assertEquals("paid", BillingCalls.ORDERS.get(order).state);
    }

    @Test
    public void giftCardIsReportedAtGameStartAndConsumedOnlyWhenRedeemed() throws Exception {
        String card = "com.obvanix.security.gift1000.ooap";
        // A .ooap gift card owned with an empty order id.
        store.owned.add(purchase(card, "tok-d", ""));
        // Game start reports the owned card once as 135 with its sku, without consuming it.
        new PayAccessImpl().doStartGame(activity, null);
        assertEquals(1, results.size());
        assertEquals(135, new org.json.JSONObject(results.get(0)).getInt("state_code"));
        assertEquals(card, new org.json.JSONObject(results.get(0)).getString("sku"));
        assertTrue(store.consumed.isEmpty());

        results.clear();
        // Redeeming gem60, which is not a gift card, is refused with 131.
        new PayAccessImpl().doPayOoap(activity, payBundle("com.obvanix.security.gem60", "PD-not-a-card"));
        assertTrue(results.toString(), results.get(0).contains("\"state_code\":131"));

        results.clear();
        // Redeeming the owned card against a fresh order answers 130 and consumes that card's
        // token.
        new PayAccessImpl().doPayOoap(activity, payBundle(card, order(card)));
        loop(() -> !results.isEmpty());
        assertTrue(results.toString(), results.get(0).contains("\"state_code\":130"));
        assertEquals(List.of("tok-d"), store.consumed);
    }

    private void pay(String registerId, String orderId) {
        new PayAccessImpl().doPay(activity, payBundle(registerId, orderId));
    }

    private static Bundle payBundle(String registerId, String orderId) {
        Bundle bundle = new Bundle();
        // Only the register id and order id vary between payments; the other item values are the
        // same every time.
        bundle.putSerializable("pdpayItem", new PDPayItem("item", "1", "1001", registerId, 120.0, orderId));
        return bundle;
    }

    /** An unpaid order of the billing server. */
    private static String order(String registerId) {
        BillingCalls.Order o = new BillingCalls.Order();
        // Ids are numbered by the current size of ORDERS: PD-rules-0 for an empty table,
        // PD-rules-2 when it already holds two orders. They stay unique only as long as no order
        // is removed.
        o.orderId = "PD-rules-" + BillingCalls.ORDERS.size();
        o.userId = USER;
        // Gift cards are ordered as GOOGLE_OOAP_GOODS, and everything else as goods 1001.
        o.goodsId = registerId.endsWith(".ooap") ? "GOOGLE_OOAP_GOODS" : "1001";
        o.registerId = registerId;
        o.customParams = "";
        o.created = System.currentTimeMillis();
        BillingCalls.ORDERS.put(o.orderId, o);
        return o.orderId;
    }

    private static Purchase purchase(String product, String token, String orderId) throws Exception {
        return new Purchase(new org.json.JSONObject().put("orderId", "GPA." + token).put("packageName", "com.obvanix.security")
                .put("productId", product).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", token).put("obfuscatedProfileId", orderId).put("quantity", 1).put("acknowledged", false).toString(), "sig-" + token);
    }

    private static ProductDetails productDetails(String product) throws Exception {
        // The String constructor of ProductDetails is not accessible, so it is opened by
        // reflection.
        Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
        c.setAccessible(true);
        // 120000000 micros is a price of 120 in JPY, the same amount as the pay item's 120.0.
        return c.newInstance(new org.json.JSONObject().put("productId", product).put("type", "inapp").put("title", product)
                .put("name", product).put("description", product).put("skuDetailsToken", "details-" + product)
                .put("oneTimePurchaseOfferDetails", new org.json.JSONObject().put("priceAmountMicros", 120000000L)
                        .put("priceCurrencyCode", "JPY").put("formattedPrice", "¥120")).toString());
    }

    /**
     * Waits at most 10 seconds and returns without failing; each test asserts its own outcome
     * afterwards.
     */
    private static void loop(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The Play store of these tests: connected, owns {@link #owned}, sells {@link #details}, records consumption. */
    static final class Store extends BillingClient {
        /**
         * Every purchases query is answered with a copy of this list, so consumption can remove
         * entries from it without touching the list a listener holds.
         */
        final List<Purchase> owned = new ArrayList<>();
        final List<String> consumed = new ArrayList<>();
        final List<String> acknowledged = new ArrayList<>();
        ProductDetails details;
        /**
         * Product type of the last details query, read by skuTypeFollowsTheRegisterId.
         */
        String queriedType;
        /**
         * Set when a billing flow is launched; it stays null when a payment never reaches the
         * store.
         */
        BillingFlowParams launched;

        static BillingResult ok() {
            return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
        }

        @Override public boolean isReady() { return true; }
        @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
        /**
         * Calls the listener synchronously with OK, so the helper sees a connected store at once.
         */
        @Override public void startConnection(BillingClientStateListener l) { l.onBillingSetupFinished(ok()); }
        @Override public void endConnection() { }
        @Override public BillingResult isFeatureSupported(String feature) { return ok(); }
        @Override public BillingResult launchBillingFlow(Activity a, BillingFlowParams p) { launched = p; return ok(); }
        @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return ok(); }
        @Override public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) { }
        @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { }
        @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) { }
        @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { }
        @Override public void queryPurchasesAsync(String type, PurchasesResponseListener l) { l.onQueryPurchasesResponse(ok(), new ArrayList<>(owned)); }
        @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { l.onQueryPurchasesResponse(ok(), new ArrayList<>(owned)); }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) {
            queriedType = p.zzb(); // the product type of the query (billing 5.1.0)
            // With no details set, the query still answers OK but with an empty list.
            l.onProductDetailsResponse(ok(), details == null ? new ArrayList<>() : List.of(details));
        }

        @Override
        public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) {
            // Records the token, removes the matching purchase from owned so later queries no
            // longer return it, and answers OK synchronously.
            consumed.add(p.getPurchaseToken());
            owned.removeIf(purchase -> purchase.getPurchaseToken().equals(p.getPurchaseToken()));
            l.onConsumeResponse(ok(), p.getPurchaseToken());
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) {
            // Acknowledging only records the token and answers OK; owned is left unchanged.
            acknowledged.add(p.getPurchaseToken());
            l.onAcknowledgePurchaseResponse(ok());
        }
    }
}
