/*
 * Reports the result of a server order check to PlatformCallbackHandle and retries the request on
 * network errors. The same instance is passed back to NetworkPlatform.requestVerifyOrder on each
 * retry, so the count field carries across attempts. As a Handler, it posts retries to the looper
 * of the thread that constructed it. uid is kept only for the final pay-verify callback.
 */
package com.obvanix.sdk.channel.platform.network.callback;

import android.os.Handler;
import android.os.Message;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

import org.json.JSONObject;

public class VerifyOrderCallback extends Handler implements OnNetworkCallBack<String, String> {

    private final String uid;
    private final String orderId;
    private final GoodsItem goodsItem;
    /**
     * 2000 ms, multiplied by the attempt count to give the retry delay.
     */
    private static final int RETRY_INTERVAL = 20 * 100;
    private static final int RETRY_COUNT = 2;
    /**
     * Starts at 1 and only grows, so one instance covers a single order's attempts.
     */
    private int count = 1;

    public VerifyOrderCallback(String uid, String orderId, GoodsItem goodsItem) {
        this.uid = uid;
        this.orderId = orderId;
        this.goodsItem = goodsItem;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    public void onHandlerResult(Object[] returns, HandleStatus handleStatus, String resultParseString) {
        PlatformLog.d(resultParseString);
        try {
            JSONObject json = new JSONObject(resultParseString);
            // Only a JSON reply whose message field equals "success" reports SUCCESS; a parse
            // error is only logged.
            if (json.has("message") && json.getString("message").equals("success")) {
                PlatformCallbackHandle.callBackPayVerify(Result.SUCCESS, uid, orderId, goodsItem);
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        }
    }

    @Override
    public void onHandlerError(Object[] returns, HandleStatus handleStatus, String resultParseString, HandleError handleError) {
        // Trace: first error, count 1, retry in 2000 ms; second error, count 2, retry in 4000 ms;
        // third error, count 3 > 2, report FAILED. That gives at most three requests in total.
        if (count > RETRY_COUNT) {
            PlatformCallbackHandle.callBackPayVerify(Result.FAILED, uid, orderId, goodsItem);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    NetworkPlatform.getInstance().requestVerifyOrder(orderId, goodsItem, VerifyOrderCallback.this);
                }
            }, count * RETRY_INTERVAL);
            // Incremented after posting, so the delay above uses the count before this error.
            ++count;
        }
    }

    @Override
    public void onHandlerFinish(Object[] returns, HandleStatus handleStatus) {

    }

}
