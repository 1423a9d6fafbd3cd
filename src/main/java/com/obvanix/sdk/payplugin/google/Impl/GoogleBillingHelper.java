/*
 * Drives one Google Play purchase from start to end and recovers purchases left unfinished.
 * initiatePurchaseFlow stores the order id and callback in shared fields. launch then queries the
 * product and opens the billing screen, and the result arrives in onPurchasesUpdated, which hands
 * each paid purchase to handlePurchase for server verification, then consume or acknowledge, then
 * the success callback. queryPurchases and doPayOOAPP send already owned purchases through the
 * same handlePurchase path, while getGoogleProductList merges store prices into a JSON goods list.
 * Billing calls go through connect, and initGoogleBillingHelper must run first because the other
 * methods use the client it builds.
 */
package com.obvanix.sdk.payplugin.google.Impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.GoogleBillingApi;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.GoogleInitCallback;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.GooglePayCallback;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.QuerySkuCallBack;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.VerifyPurchase;
import com.obvanix.sdk.payplugin.google.Impl.network.PDNewGooglePayRequest;
import com.obvanix.sdk.payplugin.google.Impl.utils.GoogleSPUtils;
import com.obvanix.utils.CallBack.PDPayCallback;
import com.obvanix.utils.CallBack.PDPayProductListCallback;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play 结算（ProductDetails 接口）：连接、购买、向计费服务器验证订单、消耗（订阅则确认）、
 * 补单（onResume）、报告在 Play 商店购买的礼品卡（.ooap 商品）、查询商店价格。
 */
public class GoogleBillingHelper implements GoogleBillingApi, PurchasesUpdatedListener {
    /**
     * Single shared instance, created lazily under the class lock by getInstance; the subclass
     * keeps its own separate instance field.
     */
    private static GoogleBillingHelper instance;

    /**
     * Set by initGoogleBillingHelper and null before it, so any billing method called earlier
     * fails on dereference.
     */
    protected Context mContext;
    /**
     * Built with this object as the purchase listener, so every purchase result reaches
     * onPurchasesUpdated, including one that finishes after the purchase screen closed.
     */
    protected BillingClient billingClient;
    /** 进行中的购买：订单号和回调 */
    private String mOrderID;
    /**
     * Taken and cleared by payFailed and onPurchasesUpdated, so one purchase is reported at most
     * once; null means no purchase is waiting for a result, while mOrderID keeps its last value.
     */
    private GooglePayCallback mPayCallback;

    /** 商店价格 {商品id: [显示价格, 金额, 币种]}，商店没有应答时为 null */
    interface PricesCallback {
        /**
         * Called once per query; an empty map means nothing was asked or nothing had a price, and
         * null means the query failed.
         */
        void onPrices(Map<String, String[]> prices);
    }

    /**
     * Protected so OldGoogleBillingHelper can subclass it; callers go through getInstance.
     */
    protected GoogleBillingHelper() {
    }

    public static synchronized GoogleBillingHelper getInstance() {
        if (instance == null) {
            instance = new GoogleBillingHelper();
        }
        return instance;
    }

    public void initGoogleBillingHelper(Context context, final GoogleInitCallback callback) {
        // Keeps the application context, so the long-lived singleton holds no reference to the
        // calling activity.
        mContext = context.getApplicationContext();
        // enablePendingPurchases lets Play return purchases in the PENDING state; handlePurchase
        // rejects those until they arrive again as PURCHASED.
        billingClient = BillingClient.newBuilder(mContext).setListener(this).enablePendingPurchases().build();
        // callback.onSuccess runs only after a successful connection; when setup fails nothing is
        // called back, because no failure runnable is passed.
        connect(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        }, null);
    }

    public boolean areProductDetailsSupported() {
        // Requires the client built by initGoogleBillingHelper; true only when the feature check
        // answers OK.
        return billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS).getResponseCode()
                == BillingClient.BillingResponseCode.OK;
    }

    /** 已连接则执行 task，否则先连接；连接失败执行 onFail */
    protected void connect(final Runnable task, final Runnable onFail) {
        // When already connected, task runs synchronously on the caller's thread; otherwise it
        // runs later from the setup listener.
        if (billingClient.isReady()) {
            task.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    task.run();
                } else {
                    PDLog.e("google billing 连接失败: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                    if (onFail != null) {
                        onFail.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logs; isReady then turns false, so the next connect call starts a new
                // connection.
                PDLog.d("google billing 服务断开");
            }
        });
    }

    @Override
    public void initiatePurchaseFlow(final Activity oActivity, final String goodsRegisterId, final String skuType,
                                     final String mOrderID, final GooglePayCallback callback) {
        // Saved before launching so onPurchasesUpdated and payFailed can report against this
        // order; a second call before the first finishes replaces both fields.
        this.mOrderID = mOrderID;
        this.mPayCallback = callback;
        // Stores the order id with the product id through GoogleSPUtils; getOrderId reads that
        // store back when a purchase has no profile id.
        GoogleSPUtils.setGoogleSP(mContext, mOrderID, goodsRegisterId);
        launch(oActivity, goodsRegisterId, skuType, mOrderID);
    }

    /** 查询商品并拉起购买界面（UI 线程），结果到 onPurchasesUpdated */
    protected void launch(final Activity activity, final String goodsRegisterId, String skuType, final String orderId) {
        // A single-product query; skuType decides whether Play looks among one-time products or
        // subscriptions.
        final List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(goodsRegisterId).setProductType(skuType).build());
        final QuerySkuCallBack querySkuCallBack = new QuerySkuCallBack() {
            @Override
            public void onQuerySuccecss(final List<BillingFlowParams.ProductDetailsParams> productDetailsList) {
                // launchBillingFlow has to be called on the main thread, while this callback comes
                // from the billing client's query listener.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BillingResult result = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsList).setObfuscatedProfileId(orderId).build());
                        // A screen that fails to open is routed through onPurchasesUpdated with no
                        // purchases, so cancel and failure are reported in one place.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            onPurchasesUpdated(result, null);
                        }
                    }
                });
            }

            @Override
            public void onQuertFailed() {
                // Reported through payFailed, so the order's callback gets onFailed with a null
                // purchase.
                payFailed("商品查询失败: " + goodsRegisterId);
            }
        };
        connect(new Runnable() {
            @Override
            public void run() {
                billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                        new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                                // A null or empty list counts as failure just like a non-OK code,
                                // so the purchase screen never opens without product details.
                                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                                    querySkuCallBack.onQuertFailed();
                                    return;
                                }
                                List<BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();
                                for (ProductDetails details : list) {
                                    BillingFlowParams.ProductDetailsParams.Builder builder =
                                            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
                                    // Only subscriptions have offer details; the first offer's
                                    // token is used, and one-time products get no token.
                                    if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
                                        builder.setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken());
                                    }
                                    params.add(builder.build());
                                }
                                querySkuCallBack.onQuerySuccecss(params);
                            }
                        });
            }
        }, new Runnable() {
            @Override
            public void run() {
                // A failed connection ends the purchase the same way as a failed query.
                querySkuCallBack.onQuertFailed();
            }
        });
    }

    /** 进行中的购买失败 */
    protected void payFailed(String reason) {
        // Reads and clears the callback first, so a later onPurchasesUpdated for the same order
        // finds no callback and does not report again.
        GooglePayCallback callback = mPayCallback;
        mPayCallback = null;
        if (callback != null) {
            callback.onFailed(null, mOrderID, reason);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // The callback is claimed once per update: the first update after a launch gets it, and
        // every later one, such as a pending purchase that completes, sees null.
        GooglePayCallback callback = mPayCallback;
        mPayCallback = null;
        int code = billingResult.getResponseCode();
        PDLog.d("onPurchasesUpdated code:" + code + " " + billingResult.getDebugMessage());
        // OK with a null list is not treated as success; with a callback waiting it ends in
        // onFailed.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            // With a callback, every purchase in the list is reported against the current
            // mOrderID; without one, the order id is recovered from the purchase itself.
            for (Purchase purchase : purchases) {
                // 没有进行中的购买（如待处理的购买完成了）就按补单处理
                handlePurchase(purchase, callback != null ? mOrderID : getOrderId(purchase), callback);
            }
        } else if (callback == null) {
            PDLog.d("没有进行中的购买");
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            callback.onCancel(null, mOrderID, billingResult.getDebugMessage());
        } else {
            // For example, code 7 (item already owned) produces "code:7|content:" followed by
            // Play's debug message.
            callback.onFailed(null, mOrderID, "code:" + code + "|content:" + billingResult.getDebugMessage());
        }
    }

    /** 购买的订单号：购买时带上的订单号，否则本地保存的（同一商品） */
    protected String getOrderId(Purchase purchase) {
        AccountIdentifiers ids = purchase.getAccountIdentifiers();
        // The profile id is the order id set by launch, so it is checked first; an empty value
        // counts as absent.
        if (ids != null && !TextUtils.isEmpty(ids.getObfuscatedProfileId())) {
            return ids.getObfuscatedProfileId();
        }
        if (getProducts(purchase).contains(GoogleSPUtils.getGoogleRegisterID(mContext))) {
            return GoogleSPUtils.getPDSDKOrderID(mContext);
        }
        // An empty string when neither source matches; the purchase is still verified with it.
        return "";
    }

    protected List<String> getProducts(Purchase purchase) {
        // Overridden by the older subclass; product lookups in this class go through here, so both
        // API versions share the purchase handling.
        return purchase.getProducts();
    }

    /** 已支付的购买：服务器验证，然后消耗（订阅则确认），再回调成功 */
    protected void handlePurchase(final Purchase purchase, final String orderId, final GooglePayCallback callback) {
        // Anything not PURCHASED, such as PENDING, is neither verified nor consumed; it stays
        // owned and is picked up by a later update or by queryPurchases once paid.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            PDLog.d("购买未完成，状态:" + purchase.getPurchaseState());
            if (callback != null) {
                callback.onFailed(purchase, orderId, "purchase state:" + purchase.getPurchaseState());
            }
            return;
        }
        // Consumption waits for the billing server's verification, so an unverified purchase is
        // not consumed.
        PDNewGooglePayRequest.ReceiptVerifyToBilling(purchase, mContext, orderId, new VerifyPurchase() {
            @Override
            public void onverifySuccess(final Purchase oPurchase) {
                // Success is reported only after the consume or acknowledge response arrives,
                // whatever code that response has.
                consume(oPurchase, new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(oPurchase, orderId, "verified");
                        }
                    }
                });
            }

            @Override
            public void onverifyFailed(Purchase oPurchase, String reason) {
                // The purchase is left unconsumed, so queryPurchases finds it again and retries
                // verification.
                PDLog.e("订单验证失败:" + orderId + " " + reason);
                if (callback != null) {
                    callback.onFailed(oPurchase, orderId, reason);
                }
            }
        });
    }

    /** 消耗（订阅：确认）；失败的会在下次补单时再验证、再消耗 */
    protected void consume(Purchase purchase, final Runnable done) {
        List<String> products = getProducts(purchase);
        // Only the first product id decides the kind; a subscription, by
        // GoogleBillingKit.isSubOrder, is acknowledged rather than consumed.
        if (!products.isEmpty() && GoogleBillingKit.isSubOrder(products.get(0))) {
            // An already acknowledged subscription needs no call, so done runs at once.
            if (purchase.isAcknowledged()) {
                done.run();
                return;
            }
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            PDLog.d("acknowledge:" + billingResult.getResponseCode());
                            // done runs even when acknowledging failed; the result code is only
                            // logged.
                            done.run();
                        }
                    });
        } else {
            // Consuming a one-time product removes it from the owned list, so it can be bought
            // again and queryPurchases does not handle it again.
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String token) {
                            PDLog.d("consume:" + billingResult.getResponseCode());
                            done.run();
                        }
                    });
        }
    }

    /** 已拥有的一次性商品 */
    protected void queryOwned(PurchasesResponseListener listener) {
        // Only one-time products; owned subscriptions are not returned, so queryPurchases never
        // re-handles them.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), listener);
    }

    @Override
    public void queryPurchases(final Boolean isStartGame) {
        connect(new Runnable() {
            @Override
            public void run() {
                queryOwned(new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        // A failed query is dropped without a callback; the next call tries again.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
                            return;
                        }
                        for (Purchase purchase : list) {
                            // Pending purchases and ones without products are skipped until they
                            // show up as PURCHASED.
                            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || getProducts(purchase).isEmpty()) {
                                continue;
                            }
                            // Only the first product of a purchase is used to classify it.
                            String product = getProducts(purchase).get(0);
                            if (GoogleBillingKit.isOOAPOrder(product)) {
                                // 商店里买的礼品卡：开始游戏时告诉游戏，由 doPayOOAPP 验证并消耗
                                if (isStartGame) {
                                    // Reported only when isStartGame is true; otherwise the gift
                                    // card stays owned and untouched until doPayOOAPP runs.
                                    PDPayCallback.callBackOoapCallback(product);
                                }
                            } else {
                                // No callback is passed, so the outcome of the retry is only
                                // logged.
                                handlePurchase(purchase, getOrderId(purchase), null);
                            }
                        }
                    }
                });
            }
        }, null);
    }

    @Override
    public void doPayOOAPP(final String goodsRegisterId, final String mOrderID, final GooglePayCallback callback) {
        connect(new Runnable() {
            @Override
            public void run() {
                queryOwned(new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        // A failed query leaves list null and ends in the same failure as a
                        // missing purchase.
                        if (list != null) {
                            for (Purchase purchase : list) {
                                // The first owned purchase with this product is used; its state is
                                // checked inside handlePurchase.
                                if (getProducts(purchase).contains(goodsRegisterId)) {
                                    handlePurchase(purchase, mOrderID, callback);
                                    return;
                                }
                            }
                        }
                        callback.onFailed(null, mOrderID, "no purchase of " + goodsRegisterId);
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onFailed(null, mOrderID, "billing unavailable");
            }
        });
    }

    @Override
    public void getGoogleProductList(String goodsCode, final PDPayProductListCallback mCallback) {
        final JSONArray goods;
        final List<String> inapp = new ArrayList<>();
        final List<String> subs = new ArrayList<>();
        try {
            // goodsCode must be a JSON array of objects; a parse error or a non-object element
            // reports failure before any store call.
            goods = new JSONArray(goodsCode);
            for (int i = 0; i < goods.length(); i++) {
                String id = goods.getJSONObject(i).optString("goodsRegisterId");
                // Items without goodsRegisterId are skipped; the rest are split by isSubOrder
                // because each Play query needs one product type.
                if (!TextUtils.isEmpty(id)) {
                    (GoogleBillingKit.isSubOrder(id) ? subs : inapp).add(id);
                }
            }
        } catch (Exception e) {
            PDLog.e(e);
            mCallback.onProductListFailed("goods list error:" + e);
            return;
        }
        // Collects prices from both queries; each id goes into only one of the two lists.
        final Map<String, String[]> all = new HashMap<>();
        final Runnable failed = new Runnable() {
            @Override
            public void run() {
                mCallback.onProductListFailed("google store not available");
            }
        };
        // Queries run one after another, one-time products first, and any failure stops the chain
        // with a single onProductListFailed.
        connect(new Runnable() {
            @Override
            public void run() {
                queryPrices(inapp, BillingClient.ProductType.INAPP, new PricesCallback() {
                    @Override
                    public void onPrices(Map<String, String[]> prices) {
                        if (prices == null) {
                            failed.run();
                            return;
                        }
                        all.putAll(prices);
                        queryPrices(subs, BillingClient.ProductType.SUBS, new PricesCallback() {
                            @Override
                            public void onPrices(Map<String, String[]> prices) {
                                if (prices == null) {
                                    failed.run();
                                    return;
                                }
                                all.putAll(prices);
                                // The message carries the count of priced products, for example
                                // "google store prices: 3" when three ids were found in the store.
                                mCallback.onProductListSuccess("google store prices: " + all.size(), withPrices(goods, all));
                            }
                        });
                    }
                });
            }
        }, failed);
    }

    /** 把商店价格写进商品列表 */
    private static String withPrices(JSONArray goods, Map<String, String[]> prices) {
        // Edits the parsed goods objects in place and returns them serialized, so every original
        // field is kept.
        try {
            for (int i = 0; i < goods.length(); i++) {
                JSONObject item = goods.getJSONObject(i);
                String[] price = prices.get(item.optString("goodsRegisterId"));
                // Items the store did not return keep their fields unchanged.
                if (price != null) {
                    item.put("formattedPrice", price[0]);
                    item.put("priceAmount", price[1]);
                    item.put("priceCurrencyCode", price[2]);
                }
            }
        } catch (Exception e) {
            // On an error, items already done keep their prices and the rest are returned
            // unchanged.
            PDLog.e(e);
        }
        return goods.toString();
    }

    /**
     * Assumes the client is already connected; getGoogleProductList calls it from inside connect.
     */
    protected void queryPrices(List<String> ids, String type, final PricesCallback callback) {
        final Map<String, String[]> prices = new HashMap<>();
        // An empty id list answers at once with an empty map, without a store call.
        if (ids.isEmpty()) {
            callback.onPrices(prices);
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : ids) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(type).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
                            callback.onPrices(null);
                            return;
                        }
                        for (ProductDetails details : list) {
                            // One-time products carry a single offer; subscriptions have none and
                            // fall to the next branch.
                            ProductDetails.OneTimePurchaseOfferDetails once = details.getOneTimePurchaseOfferDetails();
                            if (once != null) {
                                prices.put(details.getProductId(), new String[]{once.getFormattedPrice(),
                                        GoogleBillingKit.getDisPlayAmount(once.getPriceAmountMicros()), once.getPriceCurrencyCode()});
                            } else if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
                                // Uses the first pricing phase of the first offer; later phases
                                // and offers are ignored.
                                ProductDetails.PricingPhase phase = details.getSubscriptionOfferDetails().get(0)
                                        .getPricingPhases().getPricingPhaseList().get(0);
                                prices.put(details.getProductId(), new String[]{phase.getFormattedPrice(),
                                        GoogleBillingKit.getDisPlayAmount(phase.getPriceAmountMicros()), phase.getPriceCurrencyCode()});
                            }
                        }
                        // Products missing from the response, or with no offer at all, are left
                        // out of the map.
                        callback.onPrices(prices);
                    }
                });
    }
}
