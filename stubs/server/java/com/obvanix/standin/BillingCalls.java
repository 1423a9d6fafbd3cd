package com.obvanix.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the publisher's billing servers, which can't be had here.
 * Platform gateway (stack A, NetworkPlatform, pdxv bodies, sign header): {@code /sdk/goods} (goods on sale, pdxv answer),
 * {@code /sdk/order/create} (new order, or {@code code} 7 = reuse of the same unpaid order, 3 = over the monthly limit of
 * the age group, 4 = unknown limit type, 0 = refused with a message; pdxv answer), {@code /sdk/order/verify}
 * ({@code {"message":"success"}} for a paid order), {@code /sdk/order/list} (the user's paid orders, plain JSON),
 * {@code /sdk/limit} (the user's refunded orders, which the game forbids play for until they are paid again).
 * Google receipt check (stack C, PDNewGooglePayRequest): {@code /sdk-service/<appKey>/<platform>}.
 * Pay pages ({@code /payview/<appKey>/<ecid>/select}): the chooser when {@code paymentPlugins} are given, else the
 * general web pay page; both plain HTML calling the SDK's JavaScript object {@code ZlPaymentWebCall}; the web pay page
 * pays through {@code /payview/<appKey>/<ecid>/pay}.
 * PayPal Magnes collector: {@code /r/v1/device/s}, {@code /r/v1/device/ts} (hosts c.paypal.com, c.sandbox.paypal.com).
 * Orders and submitted device data are kept as state.
 */
public final class BillingCalls {
    /** One order of the billing server. */
    public static final class Order {
        public String orderId;
        public String userId;
        public String roleId;
        public String serverId;
        public String goodsId;
        public String goodsName;
        public String registerId;
        public double price;
        public String customParams;
        public long created;
        /** "created", "paid" or "refunded" */
        public String state = "created";
        /** "google" (verified Play receipt) or "web" (general web pay) */
        public String paidBy;
        public String purchaseToken;
    }

    /** Goods on sale by app key (the items of /sdk/goods). */
    public static final Map<String, JSONArray> GOODS = new LinkedHashMap<>();
    /** Play-Store gift cards (out-of-app products) by app key. */
    public static final Map<String, List<String>> GIFT_CARDS = new LinkedHashMap<>();
    /** Orders by order id, in creation order. */
    public static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    /** Device data the Magnes collector received (request bodies). */
    public static final List<String> DEVICE_DATA = new ArrayList<>();
    /** Monthly spending limit by limitType of the jp age dialog (0 = 18 and over: none, 1 = under 16, 2 = 16-17). */
    static final double[] MONTHLY_LIMITS = {-1, 5000, 10000};

    private static final Object LOCK = new Object();
    private static long nextOrder = 1;

    private BillingCalls() {
    }

    public static void register(StandInServer s) throws Exception {
        GOODS.put(PlatformCalls.APP_KEY, new JSONArray()
                .put(goods("1001", "60 Gems", "60", "com.obvanix.security.gem60", 120))
                .put(goods("1002", "300 Gems", "300", "com.obvanix.security.gem300", 610))
                .put(goods("1003", "Premium Pack", "1", "com.obvanix.security.premium", 9800))
                .put(goods("1004", "Monthly Card", "1", "com.obvanix.security.monthly.sub", 980)));
        GIFT_CARDS.put(PlatformCalls.APP_KEY, List.of("com.obvanix.security.gift1000.ooap"));
        s.on("/sdk/goods", BillingCalls::goodsList);
        s.on("/sdk/order/create", BillingCalls::createOrder);
        s.on("/sdk/order/verify", BillingCalls::verifyOrder);
        s.on("/sdk/order/list", BillingCalls::orderList);
        s.on("/sdk/limit", BillingCalls::refunded);
        s.on("/sdk-service/", BillingCalls::verifyReceipt);
        s.on("/payview/", BillingCalls::payView);
        s.on("/r/v1/device/", BillingCalls::collector);
    }

    private static JSONObject goods(String id, String name, String number, String registerId, double price) throws Exception {
        return new JSONObject().put("goodsId", id).put("goodsName", name).put("goodsNumber", number)
                .put("goodsRegisterId", registerId).put("goodsPrice", price).put("goodsIcon", "")
                .put("goodsDescribe", number + " x " + name).put("type", 0);
    }

    /** The pdxv body of a signed gateway call from an app that holds the http key; null when refused. */
    private static JSONObject gatewayBody(StandInServer.Call call) throws Exception {
        if (!PlatformCalls.signOk(call) || !PlatformCalls.KEYED.contains(call.header("app_key"))) {
            return null;
        }
        return new JSONObject(PlatformCalls.pdxvDecode(call.bodyText()));
    }

    private static StandInServer.Reply refused() {
        return StandInServer.Reply.text(403, "sign error or no http key");
    }

    private static StandInServer.Reply pdxv(JSONObject json) throws Exception {
        return StandInServer.Reply.text(200, PlatformCalls.pdxvEncode(json.toString()));
    }

    private static StandInServer.Reply goodsList(StandInServer.Call call) throws Exception {
        JSONObject body = gatewayBody(call);
        if (body == null) {
            return refused();
        }
        JSONArray goods = GOODS.get(body.optString("app_key"));
        return StandInServer.Reply.text(200, PlatformCalls.pdxvEncode((goods == null ? new JSONArray() : goods).toString()));
    }

    private static JSONObject findGoods(String appKey, String goodsId) throws Exception {
        JSONArray goods = GOODS.get(appKey);
        for (int i = 0; goods != null && i < goods.length(); i++) {
            if (goods.getJSONObject(i).getString("goodsId").equals(goodsId)) {
                return goods.getJSONObject(i);
            }
        }
        return null;
    }

    private static StandInServer.Reply createOrder(StandInServer.Call call) throws Exception {
        JSONObject body = gatewayBody(call);
        if (body == null) {
            return refused();
        }
        String appKey = body.optString("app_key");
        String user = body.optString("user_id");
        String goodsId = body.optString("goods_id");
        String registerId = body.optString("goods_register_id");
        double price = body.optDouble("goods_price", 0);
        String custom = body.optString("custom_params");
        if (user.isEmpty()) {
            return pdxv(new JSONObject().put("code", "0").put("msg", "Please log in before paying."));
        }
        if ("GOOGLE_OOAP_GOODS".equals(goodsId)) {
            List<String> cards = GIFT_CARDS.get(appKey);
            if (cards == null || !cards.contains(registerId)) {
                return pdxv(new JSONObject().put("code", "0").put("msg", "Unknown gift card."));
            }
        } else {
            JSONObject goods = findGoods(appKey, goodsId);
            if (goods == null || !goods.getString("goodsRegisterId").equals(registerId) || goods.getDouble("goodsPrice") != price) {
                return pdxv(new JSONObject().put("code", "0").put("msg", "This item is not on sale."));
            }
        }
        synchronized (LOCK) {
            for (Order o : ORDERS.values()) {
                if (!custom.isEmpty() && o.state.equals("created") && o.userId.equals(user) && o.goodsId.equals(goodsId)
                        && o.customParams.equals(custom)) {
                    return pdxv(new JSONObject().put("code", "7").put("order_id", o.orderId).put("msg", "Order exists."));
                }
            }
            if (body.has("limitType")) {
                int limitType = body.optInt("limitType", -1);
                if (limitType < 0 || limitType >= MONTHLY_LIMITS.length) {
                    return pdxv(new JSONObject().put("code", "4").put("msg", "Unknown limit type."));
                }
                double limit = MONTHLY_LIMITS[limitType];
                if (limit >= 0 && paidThisMonth(user) + price > limit) {
                    return pdxv(new JSONObject().put("code", "3").put("msg", "Over the monthly limit."));
                }
            }
            Order o = new Order();
            o.orderId = "PD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", nextOrder++);
            o.userId = user;
            o.roleId = body.optString("role_id");
            o.serverId = body.optString("server_id");
            o.goodsId = goodsId;
            o.goodsName = body.optString("goods_name");
            o.registerId = registerId;
            o.price = price;
            o.customParams = custom;
            o.created = System.currentTimeMillis();
            ORDERS.put(o.orderId, o);
            return pdxv(new JSONObject().put("code", "1").put("order_id", o.orderId).put("msg", "ok"));
        }
    }

    private static double paidThisMonth(String user) {
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        double sum = 0;
        for (Order o : ORDERS.values()) {
            if (o.userId.equals(user) && o.state.equals("paid") && o.created >= month.getTimeInMillis()) {
                sum += o.price;
            }
        }
        return sum;
    }

    private static StandInServer.Reply verifyOrder(StandInServer.Call call) throws Exception {
        JSONObject body = gatewayBody(call);
        if (body == null) {
            return refused();
        }
        synchronized (LOCK) {
            Order o = ORDERS.get(body.optString("order_id"));
            boolean paid = o != null && o.state.equals("paid") && o.registerId.equals(body.optString("goods_register_id"));
            return StandInServer.Reply.json(new JSONObject().put("message", paid ? "success" : "unpaid"));
        }
    }

    private static StandInServer.Reply orderList(StandInServer.Call call) throws Exception {
        JSONObject body = gatewayBody(call);
        if (body == null) {
            return refused();
        }
        String user = body.optString("user_id");
        int page = Math.max(1, body.optInt("page", 1));
        int size = Math.max(1, body.optInt("data_num", 10));
        List<Order> paid = new ArrayList<>();
        synchronized (LOCK) {
            for (Order o : ORDERS.values()) {
                if (o.userId.equals(user) && o.state.equals("paid")) {
                    paid.add(0, o);
                }
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(paid.size(), page * size); i++) {
            Order o = paid.get(i);
            list.put(new JSONObject().put("order_id", o.orderId).put("goods_id", o.goodsId).put("goods_name", o.goodsName)
                    .put("goods_register_id", o.registerId).put("price", o.price).put("paid_by", o.paidBy)
                    .put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.created))));
        }
        return StandInServer.Reply.json(new JSONObject().put("code", 0).put("page", page).put("total", paid.size()).put("list", list));
    }

    private static StandInServer.Reply refunded(StandInServer.Call call) throws Exception {
        JSONObject body = gatewayBody(call);
        if (body == null) {
            return refused();
        }
        JSONArray list = new JSONArray();
        synchronized (LOCK) {
            for (Order o : ORDERS.values()) {
                if (o.userId.equals(body.optString("user_id")) && o.state.equals("refunded")) {
                    list.put(new JSONObject().put("orderId", o.orderId).put("goodsId", o.goodsId).put("goodsName", o.goodsName)
                            .put("goodsNumber", "1").put("goodsRegisterId", o.registerId).put("goodsPrice", o.price).put("type", 0));
                }
            }
        }
        return StandInServer.Reply.json(new JSONObject().put("code", 0).put("total", list.length())
                .put("msg", list.length() == 0 ? "" : "Refunded purchases must be paid again before playing.").put("list", list));
    }

    /** Google receipt check: the order must exist, be for the bought product and the purchase must be paid. */
    private static StandInServer.Reply verifyReceipt(StandInServer.Call call) throws Exception {
        String[] path = call.path.split("/");
        String appKey = path.length > 2 ? path[2] : "";
        if (!appKey.equals(call.header("app_key")) || !PlatformCalls.md5(appKey).equals(call.header("sign"))) {
            return StandInServer.Reply.json(new JSONObject().put("status", 0).put("msg", "sign error"));
        }
        JSONObject body = new JSONObject(call.bodyText());
        JSONObject receipt = new JSONObject(new String(Base64.getDecoder().decode(body.optString("receipt")), StandardCharsets.UTF_8));
        JSONObject purchase = new JSONObject(receipt.getString("data"));
        String product = purchase.has("productId") ? purchase.getString("productId")
                : purchase.optJSONArray("productIds") == null ? "" : purchase.getJSONArray("productIds").optString(0);
        String token = purchase.optString("purchaseToken");
        synchronized (LOCK) {
            Order o = ORDERS.get(body.optString("pdOrderId"));
            String error = null;
            if (o == null) {
                error = "order not found";
            } else if (!o.registerId.equals(product)) {
                error = "the purchase is not for this order's product";
            } else if (purchase.optInt("purchaseState", -1) != 0 || token.isEmpty()) {
                error = "the purchase is not paid";
            } else if (o.state.equals("paid") && !token.equals(o.purchaseToken)) {
                error = "the order is paid already";
            } else {
                for (Order other : ORDERS.values()) {
                    if (other != o && token.equals(other.purchaseToken)) {
                        error = "the purchase was used for another order";
                    }
                }
            }
            if (error != null) {
                return StandInServer.Reply.json(new JSONObject().put("status", 0).put("msg", error));
            }
            o.state = "paid";
            o.paidBy = "google";
            o.purchaseToken = token;
            return StandInServer.Reply.json(new JSONObject().put("status", 1).put("msg", "ok"));
        }
    }

    /** /payview/<appKey>/<ecid>/<key>: the pay page ("select") or the web payment ("pay"). */
    private static StandInServer.Reply payView(StandInServer.Call call) throws Exception {
        Map<String, String> query = StandInServer.parseForm(call.query);
        if (call.path.endsWith("/pay")) {
            return webPay(query.getOrDefault("transactionId", ""), query.getOrDefault("customerId", ""));
        }
        JSONObject data;
        try {
            data = new JSONObject(new String(Base64.getMimeDecoder().decode(query.getOrDefault("data", "")), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return StandInServer.Reply.text(400, "bad pay data");
        }
        String item = esc(data.optString("propsName")) + " - " + esc(data.optString("price"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>");
        html.append("<h3>").append(item).append("</h3>");
        String plugins = query.get("paymentPlugins");
        if (plugins != null) {
            for (String key : plugins.split(",")) {
                html.append("<button onclick=\"ZlPaymentWebCall.onCallPaymentSelected('").append(esc(key))
                        .append("', '')\">").append(esc(key)).append("</button>");
            }
        } else {
            String pay = call.path.replaceAll("/[^/]*$", "/pay") + "?transactionId=" + esc(data.optString("transactionId"))
                    + "&customerId=" + esc(data.optString("customerId"));
            html.append("<button onclick=\"pay()\">Pay</button>")
                    .append("<script>function pay(){fetch('").append(pay).append("',{method:'POST'})")
                    .append(".then(function(r){return r.json();})")
                    .append(".then(function(j){if(j.status==1){ZlPaymentWebCall.onCallPaymentSuccess();}else{ZlPaymentWebCall.onCallPaymentFail();}})")
                    .append(".catch(function(){ZlPaymentWebCall.onCallPaymentFail();});}</script>");
        }
        html.append("<button onclick=\"ZlPaymentWebCall.onCallPaymentClose()\">Close</button></body></html>");
        return StandInServer.Reply.html(html.toString());
    }

    /** Payment of an unpaid order on the web pay page. */
    private static StandInServer.Reply webPay(String orderId, String customer) throws Exception {
        synchronized (LOCK) {
            Order o = ORDERS.get(orderId);
            if (o == null || !o.state.equals("created") || !o.userId.equals(customer)) {
                return StandInServer.Reply.json(new JSONObject().put("status", 0).put("msg", "order can't be paid"));
            }
            o.state = "paid";
            o.paidBy = "web";
            return StandInServer.Reply.json(new JSONObject().put("status", 1).put("order_id", o.orderId));
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** The PayPal Magnes collector: keeps the submitted device data. */
    private static StandInServer.Reply collector(StandInServer.Call call) throws Exception {
        JSONObject payload = new JSONObject(call.bodyText());
        synchronized (DEVICE_DATA) {
            DEVICE_DATA.add(payload.toString());
        }
        return StandInServer.Reply.json(new JSONObject().put("status", "success"));
    }
}
