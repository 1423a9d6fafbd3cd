/*
 * Turns payment outcomes into JSON strings and delivers them to one registered OnPDHandleCallback.
 * Each callBack method maps its input to a numeric code through PDPaymentMessage and looks up the
 * message text for that code. It then builds the JSON with PDPayCallbackHandle and passes it to
 * callBackResult. setHandleCallback has to be called before any result is reported, because
 * callBackResult calls the stored listener directly.
 */
package com.obvanix.utils.CallBack;

import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.config.PDPaymentMessage;

public class PDPayCallback {

  /**
   * One listener shared by all pay results; each setHandleCallback call replaces the previous one.
   */
  private static OnPDHandleCallback mHandleCallback   ;

    public static void setHandleCallback(OnPDHandleCallback handleCallback){
        mHandleCallback = handleCallback;
    }

    /**
     * @param resultData: String
     */
    private static void callBackResult(String resultData) {
        PDLog.d("callBackResult = " + resultData);

        mHandleCallback.onCommonResult(resultData);
    }

    /**
     * 支付回调
     *
     * @param result 支付结果代码
     */
    public static void callBackPay(PDPaymentResultCode result) {
        int code = PDPaymentMessage.getPayCode(result);
        String message = PDPaymentMessage.getContentByCode(code);
        String resultData = PDPayCallbackHandle.getPayResult(code, message);
        callBackResult(resultData);
    }
    /**
     * Uses the code from getPayOOapCallbackCode and adds the given sku to the JSON it sends.
     */
    public static void callBackOoapCallback(String sku) {
        int code = PDPaymentMessage.getPayOOapCallbackCode();
        String message = PDPaymentMessage.getContentByCode(code);
        String resultData = PDPayCallbackHandle.getOOAPPayResult(code,message,sku);
        callBackResult(resultData);
    }

    /**
     * 调用第三方支付回调
     *
     * @param result 回调结果码
     */
    public static void callBackPayOOAP(PDPaymentResultCode result) {
        // Maps the result through getPayOoapCode instead of getPayCode; the JSON has the same two
        // fields as in callBackPay.
        int code = PDPaymentMessage.getPayOoapCode(result);
        String message = PDPaymentMessage.getContentByCode(code);
        String resultData = PDPayCallbackHandle.getPayResult(code, message);
        callBackResult(resultData);
    }
}
