/*
 * Turns the outcome of each SDK operation into a result string and delivers it to the single
 * OnHandleCallback registered through setCallback. Each method maps the Result to a code through
 * an operation-specific PlatformMessage lookup and looks up the message text for that code. It
 * then builds the string with a ResultHandle helper, or with a JSONObject for product data and
 * host, and passes it to callBackResult, which logs it and calls onCommonResult. Init, login,
 * switch user, pay and gift card info also trigger event logging, plugin or ad-event
 * notifications. Login delays its reply until further asynchronous steps finish. Because the
 * callback is one static field, setCallback must run before any result is delivered, and a later
 * call replaces the receiver for every method.
 */
package com.obvanix.sdk.channel.platform.core;

import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDThirdPluginManager;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.core.result.ResultHandle;
import com.obvanix.sdk.channel.platform.interfaces.ActCodeCallback;
import com.obvanix.sdk.channel.platform.interfaces.SinglePlayerGameCallback;
import com.obvanix.sdk.channel.platform.interfaces.callback.OnHandleCallback;
import com.obvanix.sdk.channel.platform.tools.ActCodeUtils;
import com.obvanix.sdk.channel.platform.tools.AdeventUtils;
import com.obvanix.sdk.channel.platform.tools.DeepLinkHandleUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.SinglePlayerGameUtils;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理回调数据工具方法
 */
public class PlatformCallbackHandle {

    /**
     * The single shared receiver for all results; all delivery goes through callBackResult, which
     * dereferences it.
     */
    private static OnHandleCallback callback;

    public static void setCallback(OnHandleCallback _callback) {
        callback = _callback;
    }

    /**
     * msg is used only as a log label, and only result reaches the callback. With no callback set,
     * the call on the null field throws NullPointerException, so setCallback must come first.
     */
    private static void callBackResult(String result, String msg) {
        PlatformLog.d("[" + msg + "] callBackResult = " + result);
        callback.onCommonResult(result);
    }

    /**
     * Maps the init Result to a code and builds a common result with an empty custom message. Game
     * event "4" is logged only on SUCCESS, before the reply is sent.
     */
    public static void callBackInit(Result result) {

        int code = PlatformMessage.getInitCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = "";
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        if (result == Result.SUCCESS) {
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "4", "");
        }
        callBackResult(resultData, message);
    }

    /**
     * Builds the JSON by hand with the keys data, state_code and message. If building fails, the
     * error is logged and resultData stays the empty string, which is still delivered. The log
     * label is the fixed "ProductData" rather than the message text.
     */
    public static void callBackProductData(Result result, String data) {
        String resultData = "";
        int code;
        code = PlatformMessage.getGoodsDataCode(result);
        try {
            JSONObject obj = new JSONObject();
            obj.put("data", data);
            obj.put("state_code", code);
            obj.put("message", PlatformMessage.getContentByCode(code));
            resultData = obj.toString();
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        callBackResult(resultData, "ProductData");
    }

    /**
     * For any Result other than SUCCESS, the login reply goes out at once. On SUCCESS the reply
     * waits for ActCodeUtils.sendActRequest. Its failure or cancel callbacks rebuild the login
     * result with the FAILED or CANCEL code for the same bundle. Its success starts side effects
     * and then single-player-game handling, so the game hears of a successful login only after
     * both asynchronous steps succeed.
     */
    public static void callBackLogin(final Result result, final Bundle loginResult) {
        int code = PlatformMessage.getLoginCode(result);
        String message = PlatformMessage.getContentByCode(code);
        // Declared final so the anonymous callbacks below can read it. It is the login result that
        // gets forwarded when the single-player handler supplies no replacement.
        final String resultData = ResultHandle.getLoginResult(code, message, loginResult);
        if (result == Result.SUCCESS) {
            ActCodeUtils.getInstance().sendActRequest(loginResult, new ActCodeCallback() {
                @Override
                public void onSuccess(String actCode, int password) {

                    // Once the act request succeeds, game event "7" is logged, then third-party
                    // plugins and ad-event analytics are notified with argument 1 and no payload.
                    // All of this happens before the single-player step.
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "7", "");

                    PDThirdPluginManager.getInstance().onCallBackThirdPulgin(1, 1, null);
                    AdeventUtils.getInstance().onCallAnysis(1, null);

                    SinglePlayerGameUtils.getInstance().handleSinglePlayerGameCallbackData(
                            resultData, new SinglePlayerGameCallback() {

                                @Override
                                public void onSuccess(String result, boolean isSinglePlayerGameId) {
                                    // When the handler reports a single-player game id, its own
                                    // result string replaces the login result; otherwise the
                                    // original resultData is sent. message here is the outer login
                                    // message captured from callBackLogin. Deep links are handled
                                    // only after this reply has been sent.
                                    if (isSinglePlayerGameId) {
                                        callBackResult(result, message);
                                    } else {
                                        callBackResult(resultData, message);
                                    }

                                    //处理深度链接回调给游戏
                                    DeepLinkHandleUtils.getInstance().handleDeepLinkAfterLogin();

                                }

                                @Override
                                public void onFailed(String msg, int code) {
                                    // A failure in single-player handling still becomes a login
                                    // FAILED reply built from the same bundle. The handler's msg
                                    // and code are not forwarded, and the local message shadows
                                    // the outer one.
                                    int failedcode = PlatformMessage.getLoginCode(Result.FAILED);
                                    String message = PlatformMessage.getContentByCode(failedcode);
                                    String resultData = ResultHandle.getLoginResult(failedcode, message, loginResult);
                                    callBackResult(resultData, message);
                                }
                            });
                }

                @Override
                public void onFailed(String msg, int code) {
                    // The act request failed, so the reply uses the FAILED login code. None of the
                    // success side effects (event log, plugin or ad notifications) have run.
                    int failedcode = PlatformMessage.getLoginCode(Result.FAILED);
                    String message = PlatformMessage.getContentByCode(failedcode);
                    String resultData = ResultHandle.getLoginResult(failedcode, message, loginResult);
                    callBackResult(resultData, message);
                }

                @Override
                public void onCancel(String msg, int code) {
                    // Cancel maps Result.CANCEL rather than FAILED through getLoginCode, again
                    // reusing the original bundle.
                    int failedcode = PlatformMessage.getLoginCode(Result.CANCEL);
                    String message = PlatformMessage.getContentByCode(failedcode);
                    String resultData = ResultHandle.getLoginResult(failedcode, message, loginResult);
                    callBackResult(resultData, message);
                }
            });
        } else {
            callBackResult(resultData, message);
        }
    }

    /**
     * Same result shape as login, but with the switch-user code table and no act request. Game
     * event "7" is logged on SUCCESS and the reply goes out immediately.
     */
    public static void callBackSwitchUser(Result result, Bundle loginResult) {
        int code = PlatformMessage.getSwitchUserCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String resultData = ResultHandle.getLoginResult(code, message, loginResult);
        if (result == Result.SUCCESS) {
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "7", "");
        }
        callBackResult(resultData, message);
    }

    /**
     * Exit, question, share, QR code, bind and unbind guest, logout and privacy protocol replies
     * all carry an empty custom message; only the code lookup differs.
     */
    public static void callBackExit(Result result) {

        int code = PlatformMessage.getExitCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = "";
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    public static void callBackQuestion(Result result) {

        int code = PlatformMessage.getQuestionCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = "";
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    /**
     * The caller's customMessage is forwarded unchanged alongside the web view code.
     */
    public static void callBackBaseWebview(Result result, String customMessage) {

        int code = PlatformMessage.getBaseWebviewCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    public static void callBackChangeLangue(Result result, String customMessage) {

        int code = PlatformMessage.getChangeLangueCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    /**
     * The plugin and analytics notifications fire only when the mapped pay code equals 100 and the
     * goods price is not 0; the reply is sent in every case. Example: a code of 100 with a price
     * of 0 skips all three notifications, and any other code skips them whatever the price.
     */
    public static void callBackPay(Result payResult, String productId,
                                   String customMessage, GoodsItem goodsItem) {
        int code = PlatformMessage.getPayCode(payResult);
        if (code == 100) {
            boolean useOnCallAnysis = true;
            // If goodsItem is null or getGoodsPrice throws, the exception is printed and the flag
            // stays true, so the notifications still run with that goodsItem.
            try {
                if (goodsItem.getGoodsPrice() == 0) {
                    useOnCallAnysis = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (useOnCallAnysis) {
                // Order of calls: plugins first get (2, 2) with the custom message, then (1, 0)
                // with the goods item, then ad-event analytics gets 0 with the goods item.
                PDThirdPluginManager.getInstance().onCallBackThirdPulgin(2,
                        2, customMessage);

                PDThirdPluginManager.getInstance().onCallBackThirdPulgin(1,
                        0, goodsItem);
                AdeventUtils.getInstance().onCallAnysis(0, goodsItem);
            }
        }
        String message = PlatformMessage.getContentByCode(code);
        String resultData = ResultHandle.getPayResult(code, productId, customMessage, goodsItem,
                message);
        callBackResult(resultData, message);
    }

    /**
     * Builds the same pay result as callBackPay from the same code table, but with no price check
     * and no plugin or analytics calls.
     */
    public static void callBackPayVerify(Result payResult, String productId,
                                         String customMessage, GoodsItem goodsItem) {
        int code = PlatformMessage.getPayCode(payResult);
        String message = PlatformMessage.getContentByCode(code);
        String resultData = ResultHandle.getPayResult(code, productId, customMessage, goodsItem,
                message);
        callBackResult(resultData, message);
    }

    public static void callBackShare(Result shareResult) {

        int code = PlatformMessage.getShareCode(shareResult);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = "";
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    public static void callBackQrcode(Result qrcodeResult) {

        int code = PlatformMessage.getQrcodeCode(qrcodeResult);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = "";
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    public static void callBackBindGuest(Result qrcodeResult) {

        int code = PlatformMessage.getBindGuestCode(qrcodeResult);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = "";
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    public static void callBackUnBindGuest(Result qrcodeResult) {

        int code = PlatformMessage.getUnBindGuestCode(qrcodeResult);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = "";
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    /**
     * The image path goes into the custom-message slot of the common result, the same way data
     * strings are passed in the methods below.
     */
    public static void callBackImagePath(Result Result, String ImagePath) {

        int code = PlatformMessage.getImagePathCode(Result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = ImagePath;
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    public static void callBackDoSaveImageToPhotoLibrary(Result Result) {

        int code = PlatformMessage.getDosaveImageToPhotoLibrarycode(Result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = "";
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    /**
     * The data string is passed to ad-event analytics with argument 2 for every Result, including
     * failures, before the reply is sent.
     */
    public static void callBackGiftCardInfo(Result result, String data) {

        int code = PlatformMessage.getGiftCardInfo(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = data;
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        AdeventUtils.getInstance().onCallAnysis(2, customMessage);
        callBackResult(resultData, message);
    }

    public static void callBackPayGiftCard(Result result, String data) {

        int code = PlatformMessage.getGiftCardPayCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = data;
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    /**
     * Uses the notice result builder, which takes data and customMessage as separate arguments
     * instead of one custom message.
     */
    public static void callBackNoticeNode(Result result, String data, String customMessage) {

        int code = PlatformMessage.getNoticeNodeCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String resultData = ResultHandle.getNoticeResult(code, message, data, customMessage);
        callBackResult(resultData, message);
    }

    /**
     * Like callBackProductData, but the JSON object is created outside the try. If a put throws,
     * the error is printed and the keys already added are still delivered.
     */
    public static void callBackHost(Result result, String data) {
        int code = PlatformMessage.getHostCode(result);
        String message = PlatformMessage.getContentByCode(code);
        JSONObject obj = new JSONObject();
        try {
            obj.put("data", data);
            obj.put("state_code", code);
            obj.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callBackResult(obj.toString(), "Host");
    }

    public static void callBackLogout(Result result) {
        int code = PlatformMessage.getLogoutCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = "";
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    /**
     * The verify data goes, unchanged, into the custom-message slot of the common result.
     */
    public static void callbackVerifyToken(Result result, String data) {
        int code = PlatformMessage.getVerifyTokenCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = data;
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    /**
     * Pay history uses the goods code table (getGoodsCode), not a separate pay-history lookup.
     */
    public static void callbackPayHistory(Result result, String data) {
        int code = PlatformMessage.getGoodsCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = data;
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    /**
     * Extended data results go through getExDataResult, so data and customMessage stay separate
     * fields.
     */
    public static void callbackDoSetExtData(Result result, String data, String customMessage) {
        int code = PlatformMessage.getDoSetextDataCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String resultData = ResultHandle.getExDataResult(code, message, data, customMessage);
        callBackResult(resultData, message);
    }

    /**
     * Unlike the other methods, no message text is looked up here. strMsg is passed through as is,
     * together with func_code (a PDVoiceMessage.PGVoice_func_code value) and the extra bundle. The
     * log label is the fixed "PDVoice".
     */
    public static void callbackPDVoice(int func_code, String strMsg, Result result,
                                       Bundle extra) {
        int code = PlatformMessage.getPGVoicecode(result);
        String resultData = ResultHandle.getPFVoiceResult(code, strMsg, func_code, extra);
        callBackResult(resultData, "PDVoice");
    }

    /**
     * The permission name and the caller's customParams are passed as separate fields to the
     * permission result builder.
     */
    public static void callBackRequestPermission(Result result, String permission,
                                                 String customParams) {
        int code = PlatformMessage.getRequestPermissionCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String resultData = ResultHandle.getpermissionResult(code, message, permission,
                customParams);
        callBackResult(resultData, message);
    }

    public static void callBackPrivacyProtocol(Result result) {
        int code = PlatformMessage.getPrivacyProtocolCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = "";
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }


    public static void callBackOpenBBS(Result result, String customMessage) {

        int code = PlatformMessage.getOpenBBSCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    public static void callBackSendPageToChatBBS(Result result, String customMessage) {

        int code = PlatformMessage.getSendPageToChatCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    public static void callBackUploadImagePath(Result Result, String ImagePath) {

        int code = PlatformMessage.getUploadImagePathCode(Result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = ImagePath;
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    /**
     * The json argument is placed into the custom-message slot as a string, not parsed.
     */
    public static void callBackSingalFileDownload(Result result, String json) {

        int code = PlatformMessage.getSingleFileDownloadCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = json;
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    /**
     * checkText is returned in the custom-message slot whatever the check outcome.
     */
    public static void callbackCheckChatText(Result result, String checkText) {
        int code = PlatformMessage.getCheckChatTextCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = checkText;
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    /**
     * The save-file methods below share one pattern: an operation-specific code lookup, then Data
     * as the custom message of a common result.
     */
    public static void callbackUploadSaveFile(Result result, String Data) {
        int code = PlatformMessage.getUploadSaveFileCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = Data;
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    public static void callbackDownloadSaveFile(Result result, String Data) {
        int code = PlatformMessage.getDownloadSaveFileCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = Data;
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    public static void callbackDeleteSaveFile(Result result, String Data) {
        int code = PlatformMessage.getDeleteSaveFileCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = Data;
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    public static void callbackGetSaveFileList(Result result, String Data) {
        int code = PlatformMessage.getGetSaveFileList(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = Data;
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    /**
     * Purchase record and consume results carry their Data string unchanged in the custom-message
     * slot.
     */
    public static void callbackGetPurchaseRecordList(Result result, String Data) {
        int code = PlatformMessage.getPurchaseRecordListCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = Data;
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    public static void callbackConsumePurchase(Result result, String Data) {
        int code = PlatformMessage.getConsumePurchaseCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = Data;
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    public static void callbackUnlockAchievement(Result result, String Data) {
        int code = PlatformMessage.getUnlockAchievementCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = Data;
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    /**
     * Deep-link parameters arrive as Data and are forwarded in the custom-message slot. This is
     * separate from the deep-link handling triggered after login.
     */
    public static void callbackGetDeepLinkParams(Result result, String Data) {
        int code = PlatformMessage.getGetDeepLinkParamsCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = Data;
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }

    /**
     * Data is forwarded unchanged, with the code from getCheckGameStateCode.
     */
    public static void callbackCheckGameState(Result result, String Data) {
        int code = PlatformMessage.getCheckGameStateCode(result);
        String message = PlatformMessage.getContentByCode(code);
        String customMessage = Data;
        String resultData = ResultHandle.getCommonResult(code, message, customMessage);
        callBackResult(resultData, message);
    }
}
