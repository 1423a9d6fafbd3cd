/*
 * Sends the SDK's requests to the billing host, the notice service, the QQ group host and the chat
 * check host, each through a NetworkBuilder that NetworkCenter runs. Billing calls start from
 * baseBody (app_key, channel_id, device_id), add their own fields and go out through postPdxv; the
 * other calls send GET parameters built from baseParams. checkForHttpKey is the step that gets the
 * HTTP key into FWLUtil when it is not yet set. createOrder and requestGameLimit wrap the caller's
 * callback so it receives parsed results, and each one forwards onHandlerFinish as onFinish.
 */
package com.obvanix.sdk.channel.platform.network;

import android.app.Activity;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.callback.OnBaseCallBack;
import com.obvanix.sdk.channel.platform.core.callback.OnCreateOrderCallBack;
import com.obvanix.sdk.channel.platform.interfaces.PdHttpKeyInterface;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkBuilder;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkCenter;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.DesUtil;
import com.obvanix.sdk.channel.platform.tools.FWLUtil;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.RechargeUtils.GameForbiddenUtils;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 平台/计费服务器请求 (billing 域名 UrlParser.getHost(), 公告/QQ群/聊天监控各自的域名)。
 * 计费类请求的 body 为 pdxv 编码的 JSON (NetworkBuilder.setPostBody), 其余为 GET 参数;
 * 签名与公共头由 RequestHeadersImpl 按 NetworkAction 生成。
 */
public class NetworkPlatform {

    /**
     * Created eagerly. The class has no other fields, so each request builds and owns its own
     * NetworkBuilder.
     */
    private static final NetworkPlatform INSTANCE = new NetworkPlatform();

    public static NetworkPlatform getInstance() {
        return INSTANCE;
    }

    private NetworkPlatform() {
    }

    /**
     * 确认已取得 HTTP key (未取得时向 billing 请求并交给 native 保存), 结束时总是回调 onHandlerFinish。
     */
    public static void checkForHttpKey(final PdHttpKeyInterface callback) {
        // When the key is already set, onHandlerResult and then onHandlerFinish run at once in the
        // calling thread, and no request is sent.
        if (FWLUtil.isKeySet()) {
            callback.onHandlerResult();
            callback.onHandlerFinish();
            return;
        }
        try {
            // If building or executing the request throws, the catch below reports onHandlerError
            // and then onHandlerFinish, so the caller still gets its finish call.
            NetworkBuilder builder = new NetworkBuilder(NetworkAction.GET_BILLING_KEY, UrlParser.getHost() + "/sdk/getKey",
                    new OnNetworkCallBack<String, String>() {
                        @Override
                        public void onHandlerResult(Object[] returns, HandleStatus status, String result) {
                            try {
                                JSONObject json = new JSONObject(result);
                                // "data" is read before "status" is checked, so a reply without a
                                // data object throws here; the exception is logged and the call
                                // falls through to the isKeySet check.
                                JSONObject data = json.getJSONObject("data");
                                if (json.getInt("status") == 1) {
                                    // Only the first character of "level" is passed; an empty
                                    // level throws StringIndexOutOfBoundsException, which the
                                    // catch logs.
                                    FWLUtil.getHttpKey(data.getString("host"), data.getString("sdk_url"),
                                            data.getString("v2_url"), data.getString("v3_url"), data.getString("level").charAt(0));
                                }
                            } catch (Exception e) {
                                PlatformLog.e(e);
                            }
                            // Success or failure depends on whether the key is now set, not on the
                            // reply's status. For example, {"status":0,"data":{}} stores nothing
                            // and leads to onHandlerError.
                            if (FWLUtil.isKeySet()) {
                                callback.onHandlerResult();
                            } else {
                                callback.onHandlerError();
                            }
                        }

                        @Override
                        public void onHandlerError(Object[] returns, HandleStatus status, String errorResult, HandleError handleError) {
                            PlatformLog.e("get http key failed: " + handleError.getErrorMessage());
                            callback.onHandlerError();
                        }

                        @Override
                        public void onHandlerFinish(Object[] returns, HandleStatus status) {
                            callback.onHandlerFinish();
                        }
                    });
            // Caching is turned off so every check makes a live request.
            builder.setShouldCache(false);
            NetworkCenter.getInstance().execute(builder);
        } catch (Exception e) {
            PlatformLog.e(e);
            callback.onHandlerError();
            callback.onHandlerFinish();
        }
    }

    /**
     * Looks up the request to cancel by the callback object, so pass the same instance that was
     * given to the request method.
     */
    public void cancelRequest(OnNetworkCallBack callBack) {
        NetworkCenter.getInstance().cancelRequest(callBack);
    }

    /** 商品列表: 回复为 pdxv 编码的 JSON 数组 (ResultParserImpl 转为 GoodsList)。 */
    public void requestProductList(OnNetworkCallBack callBack) {
        JSONObject body = baseBody();
        postPdxv(NetworkAction.PRODUCT_LIST, UrlParser.getHost() + "/sdk/goods", body, callBack);
    }

    /** 创建订单: 成功 onSuccess(order_id, timeseed), 否则 onFailed(pdxv 回复原文, timeseed)。 */
    public void requestCreateOrder(ChannelGameInfo gameInfo, GoodsItem goodsItem, Object extra, String customparams,
                                   OnCreateOrderCallBack callBack) {
        // A limitType of -1 tells createOrder to leave the limitType field out of the body.
        createOrder(NetworkAction.CREATE_ORDER_FROM_SERVER, gameInfo, goodsItem, customparams, -1, callBack);
    }

    /** 限额创建订单: 同 requestCreateOrder, 多带 limitType。 */
    public void requestCreateOrderWithLimit(ChannelGameInfo gameInfo, JSONObject limit, GoodsItem goodsItem, Object extra,
                                            String customparams, OnCreateOrderCallBack callBack) {
        // optInt defaults to 0, so the PAY_LIMIT body always has limitType: {"limitType":2} sends
        // 2 and {} sends 0.
        createOrder(NetworkAction.PAY_LIMIT, gameInfo, goodsItem, customparams, limit.optInt("limitType", 0), callBack);
    }

    private void createOrder(NetworkAction action, ChannelGameInfo gameInfo, GoodsItem goodsItem, String customparams,
                             int limitType, final OnCreateOrderCallBack callBack) {
        // One millisecond timestamp goes into the body and is also passed back to the callback on
        // success and on failure, so the caller can match a reply to its order.
        final String timeseed = String.valueOf(System.currentTimeMillis());
        JSONObject body = baseBody();
        // If a put throws, the exception is logged and the request is still posted with the fields
        // added up to that point.
        try {
            putGameInfo(body, gameInfo);
            body.put("goods_id", goodsItem.getGoodsId());
            body.put("goods_name", goodsItem.getGoodsName());
            body.put("goods_number", goodsItem.getGoodsNumber());
            body.put("goods_register_id", goodsItem.getGoodsRegisterId());
            body.put("goods_price", goodsItem.getGoodsPrice());
            body.put("goods_type", goodsItem.getType());
            // A null customparams is sent as an empty string, so the key is always present.
            body.put("custom_params", customparams == null ? "" : customparams);
            body.put("timeseed", timeseed);
            if (limitType >= 0) {
                body.put("limitType", limitType);
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        postPdxv(action, UrlParser.getHost() + "/sdk/order/create", body, new OnNetworkCallBack<String, String>() {
            @Override
            public void onHandlerResult(Object[] returns, HandleStatus status, String result) {
                String orderId = null;
                try {
                    // getPdxvReceiveString returns "" when it cannot decode the reply, and new
                    // JSONObject("") then throws, which leaves orderId null.
                    JSONObject json = new JSONObject(DesUtil.getPdxvReceiveString(result));
                    // optString turns a numeric 1 into "1" as well, so the code matches whether it
                    // comes as a number or a string.
                    if ("1".equals(json.optString("code"))) {
                        orderId = json.getString("order_id");
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                }
                if (orderId != null) {
                    callBack.onSuccess(orderId, timeseed);
                } else {
                    // The failure callback gets the reply as received, still pdxv-coded, not the
                    // decoded JSON.
                    callBack.onFailed(result, timeseed);
                }
            }

            @Override
            public void onHandlerError(Object[] returns, HandleStatus status, String errorResult, HandleError handleError) {
                // A null error body becomes "", so onFailed never receives null from this path.
                callBack.onFailed(errorResult == null ? "" : errorResult, timeseed);
            }

            @Override
            public void onHandlerFinish(Object[] returns, HandleStatus status) {
                callBack.onFinish();
            }
        });
    }

    /** 订单发货确认: 回复 {"message":"success"}。 */
    public void requestVerifyOrder(String orderId, GoodsItem goodsItem, OnNetworkCallBack<String, String> callBack) {
        JSONObject body = baseBody();
        try {
            body.put("order_id", orderId);
            body.put("goods_register_id", goodsItem.getGoodsRegisterId());
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        // The order id and the goods register id are added to the common body; if a put fails it
        // is logged and the request is still sent.
        postPdxv(NetworkAction.VERIFY_ORDER, UrlParser.getHost() + "/sdk/order/verify", body, callBack);
    }

    /** 购买记录 (分页): 回复原文交给游戏。 */
    public void requestBuyHistory(int page, int dataNum, OnNetworkCallBack<String, String> callBack) {
        JSONObject body = baseBody();
        // Game info and paging use separate try blocks, so a failure in putGameInfo (for example a
        // null game info) still lets page and data_num go out.
        try {
            putGameInfo(body, InstanceCore.getGameInfo());
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        try {
            body.put("page", page);
            body.put("data_num", dataNum);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        postPdxv(NetworkAction.ORDER_LIST, UrlParser.getHost() + "/sdk/order/list", body, callBack);
    }

    /** 游戏服务器地址: 回复 {"status":1|-1|x, ...}。 */
    public void requestHost(OnNetworkCallBack callBack) {
        get(NetworkAction.HOST, UrlParser.getHost() + "/sdk/host", baseParams(), callBack);
    }

    /** 游戏指定地址上的登录校验 (不带平台头): 参数为游戏给的 data。 */
    public void requestVerifyToken(String expectUrl, Map<String, String> data, OnNetworkCallBack<String, String> callBack) {
        // A LinkedHashMap keeps the caller's parameter order. A null map sends no parameters, and
        // app_key and channel_id are not added to this URL.
        Map<String, Object> params = new LinkedHashMap<>();
        if (data != null) {
            params.putAll(data);
        }
        get(NetworkAction.VERIFY_LOGIN_RESULT, expectUrl, params, callBack);
    }

    /** 计费网关登录校验 (激活码用): body 为 pdxv 编码的 params, 回复为 pdxv。 */
    public void requestVerifyTokenReal(String url, JSONObject params, OnNetworkCallBack<String, String> callBack) {
        // params is posted exactly as given; none of the baseBody fields are added.
        postPdxv(NetworkAction.VERIFY_LOGIN_RESULT_REAL, url, params, callBack);
    }

    /** 服务器配置文件: 回复为扁平 JSON 对象。 */
    public void requestPlatformProperty(OnNetworkCallBack<String, String> callBack, String fileName) {
        // baseParams returns a new map on every call, so adding filename here does not affect any
        // other request.
        Map<String, Object> params = baseParams();
        params.put("filename", fileName);
        get(NetworkAction.PLATFORM_PROPERTY, UrlParser.getHost() + "/sdk/property", params, callBack);
    }

    /** 公告/推送节点状态: 回复 {"code":0,"data":{...}}。 */
    public void requestNoticeNode(String name, OnNetworkCallBack<String, String> callBack) {
        // The notice service URL comes from its own UrlParser builder, not from the billing host.
        Map<String, Object> params = baseParams();
        params.put("name", name);
        get(NetworkAction.GET_NOTICENODE, UrlParser.getNoticeServiceUrl("/notice/node"), params, callBack);
    }

    /**
     * 补缴(退款)检查: 回复 {"code":0,"msg":"...","total":n,"list":[订单...]}; 有未补缴订单时弹出补缴框。
     */
    public void requestGameLimit(ChannelGameInfo gameInfo, final Activity activity, final OnBaseCallBack callBack) {
        JSONObject body = baseBody();
        try {
            putGameInfo(body, gameInfo);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        postPdxv(NetworkAction.GET_CHANNELINFO, UrlParser.getHost() + "/sdk/limit", body, new OnNetworkCallBack<String, String>() {
            @Override
            public void onHandlerResult(Object[] returns, HandleStatus status, String result) {
                try {
                    // This reply is parsed as plain JSON, while createOrder runs its reply through
                    // pdxv decoding first.
                    JSONObject json = new JSONObject(result);
                    // A non-zero code reports onFailed with the raw reply and returns; onFinish
                    // still arrives through onHandlerFinish.
                    if (json.getInt("code") != 0) {
                        callBack.onFailed(result);
                        return;
                    }
                    int total = json.optInt("total", 0);
                    // For example, total 3 shows the forbidden dialog with msg and list and then
                    // calls onSuccess(result, 3), and total 0 goes straight to onSuccess(result,
                    // 0). If total is above 0 but list is missing, getJSONArray throws and
                    // onFailed is called.
                    if (total > 0) {
                        GameForbiddenUtils.getInstance().doForbidden(activity, json.optString("msg"), json.getJSONArray("list"));
                    }
                    callBack.onSuccess(result, total);
                } catch (Exception e) {
                    PlatformLog.e(e);
                    callBack.onFailed(result);
                }
            }

            @Override
            public void onHandlerError(Object[] returns, HandleStatus status, String errorResult, HandleError handleError) {
                // getErrorMessage returns null when the error has no ErrorParsable, so the failure
                // text can be null.
                callBack.onFailed(handleError.getErrorMessage());
            }

            @Override
            public void onHandlerFinish(Object[] returns, HandleStatus status) {
                callBack.onFinish();
            }
        });
    }

    /** QQ 群: 回复 {"code":0,"data":{"andriod_key":"..."}}。 */
    public void requestQQgroup(OnNetworkCallBack<String, String> callBack) {
        get(NetworkAction.QQ_GROUP, UrlParser.getQQgroupHost("/activity/cmn/qqgroup/getKey.do"), baseParams(), callBack);
    }

    /** 聊天内容检查: text 为 Base64 文本, 回复 {"code":0,"data":{...}}。 */
    public void requestChatMonitor(String text, String channel, String dst, String userExtInfo,
                                   OnNetworkCallBack<String, String> callBack) {
        JSONObject body = baseBody();
        try {
            body.put("text", text);
            body.put("channel", channel);
            body.put("dst", dst);
            body.put("ext", userExtInfo);
            // The user id is read from InstanceCore when the call is made, not passed in by the
            // caller.
            body.put("userid", InstanceCore.getPd_uid());
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        // This builder is created outside any try block. The body goes through setNoEncrptyBody
        // instead of the setPostBody that postPdxv uses, and setShouldCache is not called.
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.CHAT_MONITOR_KEY, UrlParser.getChatMonitorHost("/chat/check"), callBack);
        builder.setNoEncrptyBody(body.toString());
        NetworkCenter.getInstance().execute(builder);
    }

    /** 新版本检查: 回复为 pdxv 编码的 {review, update_level, download_url, ...}。 */
    public void requestNewClientVersion(String appVersionName, OnNetworkCallBack callBack) {
        Map<String, Object> params = baseParams();
        params.put("app_version", appVersionName);
        get(NetworkAction.GET_NEW_VERSION, UrlParser.getHost() + "/sdk/version", params, callBack);
    }

    /**
     * Insertion order is app_key then channel_id, and that order is kept in GET strings and in
     * baseBody.
     */
    private static Map<String, Object> baseParams() {
        PlatformConfig config = InstanceCore.getConfig();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("app_key", config.getAppKey());
        params.put("channel_id", config.getChannelId());
        return params;
    }

    /**
     * Copies the base params and adds device_id; a failed put is logged, and the partly filled
     * object is still returned.
     */
    private static JSONObject baseBody() {
        JSONObject body = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : baseParams().entrySet()) {
                body.put(e.getKey(), e.getValue());
            }
            body.put("device_id", InstanceCore.getConfig().getDeviceId());
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return body;
    }

    /**
     * Throws on a null gameInfo or a failed put; every caller catches the exception and logs it.
     */
    private static void putGameInfo(JSONObject body, ChannelGameInfo gameInfo) throws Exception {
        body.put("user_id", gameInfo.getGameUid());
        body.put("role_id", gameInfo.getRoleId());
        body.put("server_id", gameInfo.getServerId());
    }

    /**
     * GET requests send the map as query parameters and switch off caching.
     */
    private static void get(NetworkAction action, String url, Map<String, Object> params, OnNetworkCallBack callBack) {
        NetworkBuilder builder = new NetworkBuilder(action, url, callBack);
        builder.setSpellParams(params);
        builder.setShouldCache(false);
        NetworkCenter.getInstance().execute(builder);
    }

    /**
     * The JSON text is handed to setPostBody. setShouldCache is not called here, so these posts
     * keep the builder's default caching.
     */
    private static void postPdxv(NetworkAction action, String url, JSONObject body, OnNetworkCallBack callBack) {
        NetworkBuilder builder = new NetworkBuilder(action, url, callBack);
        builder.setPostBody(body.toString());
        NetworkCenter.getInstance().execute(builder);
    }
}
