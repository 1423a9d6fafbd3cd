/*
 * Translates PDPaymentResultCode values into PDMessage codes for the game, and forwards two other
 * lookups to PDMessage.
 */
package com.obvanix.utils.config;

import com.obvanix.pd.config.PDMessage;
import com.obvanix.utils.CallBack.PDPaymentResultCode;

/**
 * 支付插件返回游戏的结果码，与 PDMessage 的支付码一致
 */
public class PDPaymentMessage {

    public static int getPayCode(PDPaymentResultCode code) {
        int msgCode;
        // The comparisons are by reference with the constant on the left, so a null code is
        // compared without throwing.
        if (PDPaymentResultCode.RESULT_CODE_SUCCESS == code) {
            msgCode = PDMessage.Code.PD_MSG_PAY_SUCCESS;
        } else if (PDPaymentResultCode.RESULT_CODE_FAIL == code) {
            msgCode = PDMessage.Code.PD_MSG_PAY_FAIL;
        } else if (PDPaymentResultCode.RESULT_CODE_CANCEL == code) {
            msgCode = PDMessage.Code.PD_MSG_PAY_CANCEL;
        } else {
            // Any other value, including null, maps to -1.
            msgCode = -1;
        }
        return msgCode;
    }

    /**
     * OOAP 没有取消码，取消按失败返回
     */
    public static int getPayOoapCode(PDPaymentResultCode code) {
        if (PDPaymentResultCode.RESULT_CODE_SUCCESS == code) {
            return PDMessage.Code.PD_MSG_PAY_OOAP_SUCCESS;
        }
        // Fail, cancel, null and any other code all return the failure code.
        return PDMessage.Code.PD_MSG_PAY_OOAP_FAILED;
    }

    public static int getPayOOapCallbackCode() {
        return PDMessage.getPayOOapCallbackCode();
    }

    public static String getContentByCode(int actionCode) {
        return PDMessage.getContentByCode(actionCode);
    }
}
