/*
 * Runs the same purchase flow as GoogleBillingHelper on the older SkuDetails API, overriding only
 * the purchase screen, product lookup, the owned-purchase query and the price query. Inherited
 * verification, consumption and recovery call getProducts and queryOwned, so they use the SKU
 * versions here unchanged.
 */
package com.obvanix.sdk.payplugin.google.Impl;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.QuerySkuOldCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play 结算的老接口（SkuDetails），给不支持 ProductDetails 的设备；
 * 验证、消耗、补单、礼品卡与 GoogleBillingHelper 相同。
 */
public class OldGoogleBillingHelper extends GoogleBillingHelper {
    /**
     * Separate from the parent's instance, so each helper has its own billing client.
     */
    private static OldGoogleBillingHelper instance;

    public static synchronized OldGoogleBillingHelper getInstance() {
        if (instance == null) {
            instance = new OldGoogleBillingHelper();
        }
        return instance;
    }

    /**
     * An overload, not an override: it connects with an empty task and reports nothing, so a
     * failed setup is only logged.
     */
    public void initGoogleBillingHelper(Context context) {
        mContext = context.getApplicationContext();
        billingClient = BillingClient.newBuilder(mContext).setListener(this).enablePendingPurchases().build();
        connect(new Runnable() {
            @Override
            public void run() {
            }
        }, null);
    }

    private void querySkus(final List<String> skus, final String type, final QuerySkuOldCallBack callBack) {
        // A non-OK code or null list counts as failure; an empty list is passed on as success for
        // the caller to check.
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                            callBack.onQuerySuccecss(list);
                        } else {
                            callBack.onQuertFailed();
                        }
                    }
                });
    }

    @Override
    protected void launch(final Activity activity, final String goodsRegisterId, final String skuType, final String orderId) {
        final List<String> skus = new ArrayList<>();
        skus.add(goodsRegisterId);
        final QuerySkuOldCallBack callBack = new QuerySkuOldCallBack() {
            @Override
            public void onQuerySuccecss(final List<SkuDetails> skuDetailsList) {
                // An unknown SKU comes back as an empty list and ends the purchase through
                // payFailed.
                if (skuDetailsList.isEmpty()) {
                    onQuertFailed();
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first SkuDetails is used; the order id goes in as the profile
                        // id, as in the parent class.
                        BillingResult result = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0)).setObfuscatedProfileId(orderId).build());
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            onPurchasesUpdated(result, null);
                        }
                    }
                });
            }

            @Override
            public void onQuertFailed() {
                payFailed("商品查询失败: " + goodsRegisterId);
            }
        };
        connect(new Runnable() {
            @Override
            public void run() {
                querySkus(skus, skuType, callBack);
            }
        }, new Runnable() {
            @Override
            public void run() {
                callBack.onQuertFailed();
            }
        });
    }

    @Override
    protected List<String> getProducts(Purchase purchase) {
        // getSkus replaces getProducts so inherited code reads product ids from the older purchase
        // fields.
        return purchase.getSkus();
    }

    @Override
    protected void queryOwned(PurchasesResponseListener listener) {
        // String-type overload of the older API; only one-time products are returned.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, listener);
    }

    @Override
    protected void queryPrices(List<String> ids, String type, final PricesCallback callback) {
        final Map<String, String[]> prices = new HashMap<>();
        if (ids.isEmpty()) {
            callback.onPrices(prices);
            return;
        }
        querySkus(ids, type, new QuerySkuOldCallBack() {
            @Override
            public void onQuerySuccecss(List<SkuDetails> skuDetailsList) {
                for (SkuDetails sku : skuDetailsList) {
                    // Each SKU gives its display price, the amount from getDisPlayAmount on the
                    // micros value, and the currency, in the order withPrices reads.
                    prices.put(sku.getSku(), new String[]{sku.getPrice(),
                            GoogleBillingKit.getDisPlayAmount(sku.getPriceAmountMicros()), sku.getPriceCurrencyCode()});
                }
                callback.onPrices(prices);
            }

            @Override
            public void onQuertFailed() {
                // null makes getGoogleProductList stop and report failure.
                callback.onPrices(null);
            }
        });
    }
}
