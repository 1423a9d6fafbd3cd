/*
 * Translates SDK result codes into the integer message codes sent back to the game, and translates
 * those codes into short Chinese messages. Code groups the constants by action. Most mapping
 * methods compare a ResultCode against success, fail and cancel and return the matching constant,
 * or -1 for anything else, including null. Init, login, logout and user-center results reject
 * cancel with IllegalArgumentException, while pay, QR-code login, bind and unbind have their own
 * cancel codes. getContentByCode then turns a code into its text and returns an empty string for
 * -1 and any unlisted value.
 */
package com.obvanix.pd.config;

import com.obvanix.pd.Callback.ResultCode;

/**
 * 该主要是用于返回游戏，提示内容信息
 */

public class PDMessage {

    /**
     * Codes 100 to 122 run in success/fail or success/fail/cancel groups per action, and the OOAP
     * group starts at 130. Changing a value changes both what the game receives and which case of
     * getContentByCode matches.
     */
    public static class Code {
        /*==================== Init ====================*/
        public static final int PD_MSG_INIT_SUCCESS = 100;
        public static final int PD_MSG_INIT_FAIL = 101;

        /*==================== Login ====================*/
        public static final int PD_MSG_LOGIN_SUCCESS = 102;
        public static final int PD_MSG_LOGIN_FAIL = 103;

        /*==================== Logout ====================*/
        public static final int PD_MSG_LOGOUT_SUCCESS = 104;
        public static final int PD_MSG_LOGOUT_FAIL = 105;

        /*==================== Usercenter ====================*/
        public static final int PD_MSG_USERCENTER_SUCCESS = 106;
        public static final int PD_MSG_USERCENTER_FAIL = 107;

        /*==================== Payment ====================*/
        public static final int PD_MSG_PAY_SUCCESS = 108;
        public static final int PD_MSG_PAY_FAIL = 109;
        public static final int PD_MSG_PAY_CANCEL = 110;


        /**
         * Success-only codes: their mapping methods return -1 for every other result.
         */
        public static final int PD_MSG_USERCENTER_INIT_SUCCESS = 111;//usercenter初始化成功
        public static final int PD_MSG_USERCENTER_OPEN_FAQ = 112;//打开常见问题

        public static final int PD_MSG_QRCODE_LOGIN_SUCCESS = 113;//二维码扫码登录成功
        public static final int PD_MSG_QRCODE_LOGIN_FAILED = 114;//二维码扫码登录失败
        public static final int PD_MSG_QRCODE_LOGIN_CANCEL = 115;//二维码扫码登录取消

        public static final int PD_MSG_BIND_GUEST_SUCCESS = 116;//绑定游客账号成功
        public static final int PD_MSG_BIND_GUEST_FAILED = 117;//绑定游客账号失败
        public static final int PD_MSG_BIND_GUEST_CANCEL = 118;//绑定游戏账号取消

        /**
         * No mapping method here returns this code; only getContentByCode has text for it.
         */
        public static final int PD_MSG_AUTOLOGIN_EMPTY = 119;//无法自动登录

        public static final int PD_MSG_UNBIND_GUEST_SUCCESS = 120;//解绑游戏账号成功
        public static final int PD_MSG_UNBIND_GUEST_FAILED = 121;//解绑游戏账号失败
        public static final int PD_MSG_UNBIND_GUEST_CANCEL = 122;//解绑游戏账号取消

        /*======================== OOAP回调使用 ========================*/
        public static final int PD_MSG_PAY_OOAP_SUCCESS = 130;//OOAP充值成功
        public static final int PD_MSG_PAY_OOAP_FAILED = 131;//OOAP充值失败
        public static final int PD_MSG_PAY_OOAP_CALLBACK = 135;//OOAP充值回调


    }

    /**
     * Success maps to 100 and fail to 101. Cancel throws IllegalArgumentException instead of
     * returning a code, so callers must not pass it. Any other value, including null, falls
     * through to -1, because == against null is simply false.
     */
    public static int getInitCode(ResultCode code) {
        int msgCode;
        if (ResultCode.RESULT_CODE_SUCCESS == code) {
            msgCode = Code.PD_MSG_INIT_SUCCESS;
        } else if (ResultCode.RESULT_CODE_FAIL == code) {
            msgCode = Code.PD_MSG_INIT_FAIL;
        } else if (ResultCode.RESULT_CODE_CANCEL == code) {
            throw new IllegalArgumentException("init result is not support CANCEL");
        } else {
            msgCode = -1;
        }
        return msgCode;
    }

    /**
     * Same pattern as getInitCode with 102 and 103: cancel throws, and an unknown value gives -1.
     */
    public static int getLoginCode(ResultCode code) {
        int msgCode;
        if (ResultCode.RESULT_CODE_SUCCESS == code) {
            msgCode = Code.PD_MSG_LOGIN_SUCCESS;
        } else if (ResultCode.RESULT_CODE_FAIL == code) {
            msgCode = Code.PD_MSG_LOGIN_FAIL;
        } else if (ResultCode.RESULT_CODE_CANCEL == code) {
            throw new IllegalArgumentException("login result is not support CANCEL");
        } else {
            msgCode = -1;
        }
        return msgCode;
    }

    /**
     * Maps to 104 or 105; cancel throws IllegalArgumentException, as for init and login.
     */
    public static int getLogoutCode(ResultCode code) {
        int msgCode;
        if (ResultCode.RESULT_CODE_SUCCESS == code) {
            msgCode = Code.PD_MSG_LOGOUT_SUCCESS;
        } else if (ResultCode.RESULT_CODE_FAIL == code) {
            msgCode = Code.PD_MSG_LOGOUT_FAIL;
        } else if (ResultCode.RESULT_CODE_CANCEL == code) {
            throw new IllegalArgumentException("login result is not support CANCEL");
        } else {
            msgCode = -1;
        }
        return msgCode;
    }

    /**
     * Maps to 106 or 107; cancel throws IllegalArgumentException, so only success and fail are
     * valid results.
     */
    public static int getUsercenterCode(ResultCode code) {
        int msgCode;
        if (ResultCode.RESULT_CODE_SUCCESS == code) {
            msgCode = Code.PD_MSG_USERCENTER_SUCCESS;
        } else if (ResultCode.RESULT_CODE_FAIL == code) {
            msgCode = Code.PD_MSG_USERCENTER_FAIL;
        } else if (ResultCode.RESULT_CODE_CANCEL == code) {
            throw new IllegalArgumentException("login result is not support CANCEL");
        } else {
            msgCode = -1;
        }
        return msgCode;
    }

    /**
     * Unlike init and login, cancel is a valid pay outcome: RESULT_CODE_CANCEL gives 110, which
     * getContentByCode turns into 支付取消.
     */
    public static int getPayCode(ResultCode code) {
        int msgCode;
        if (ResultCode.RESULT_CODE_SUCCESS == code) {
            msgCode = Code.PD_MSG_PAY_SUCCESS;
        } else if (ResultCode.RESULT_CODE_FAIL == code) {
            msgCode = Code.PD_MSG_PAY_FAIL;
        } else if (ResultCode.RESULT_CODE_CANCEL == code) {
            msgCode = Code.PD_MSG_PAY_CANCEL;
        } else {
            msgCode = -1;
        }
        return msgCode;
    }

    /**
     * Fail and cancel both give -1 here, the same as an unknown value; getContentByCode(-1) then
     * yields an empty string.
     */
    public static int getUsercenterInitCode(ResultCode code) {
        return ResultCode.RESULT_CODE_SUCCESS == code ? Code.PD_MSG_USERCENTER_INIT_SUCCESS : -1;
    }

    /**
     * Only success produces 112; any other result, including null, gives -1.
     */
    public static int getFAQCode(ResultCode code) {
        return ResultCode.RESULT_CODE_SUCCESS == code ? Code.PD_MSG_USERCENTER_OPEN_FAQ : -1;
    }

    /**
     * Maps success, fail and cancel to 113, 114 and 115. None of the three throws, unlike the init
     * and login mappers.
     */
    public static int getQrcodeLogin(ResultCode code) {
        int msgCode;
        if (ResultCode.RESULT_CODE_SUCCESS == code) {
            msgCode = Code.PD_MSG_QRCODE_LOGIN_SUCCESS;
        } else if (ResultCode.RESULT_CODE_FAIL == code) {
            msgCode = Code.PD_MSG_QRCODE_LOGIN_FAILED;
        } else if (ResultCode.RESULT_CODE_CANCEL == code) {
            msgCode = Code.PD_MSG_QRCODE_LOGIN_CANCEL;
        } else {
            msgCode = -1;
        }
        return msgCode;
    }

    /**
     * Maps success, fail and cancel to 116, 117 and 118; anything else gives -1.
     */
    public static int getBindGUest(ResultCode code) {
        int msgCode;
        if (ResultCode.RESULT_CODE_SUCCESS == code) {
            msgCode = Code.PD_MSG_BIND_GUEST_SUCCESS;
        } else if (ResultCode.RESULT_CODE_FAIL == code) {
            msgCode = Code.PD_MSG_BIND_GUEST_FAILED;
        } else if (ResultCode.RESULT_CODE_CANCEL == code) {
            msgCode = Code.PD_MSG_BIND_GUEST_CANCEL;
        } else {
            msgCode = -1;
        }
        return msgCode;
    }

    /**
     * Maps success, fail and cancel to 120, 121 and 122; anything else gives -1.
     */
    public static int getUnbindGUest(ResultCode code) {
        int msgCode;
        if (ResultCode.RESULT_CODE_SUCCESS == code) {
            msgCode = Code.PD_MSG_UNBIND_GUEST_SUCCESS;
        } else if (ResultCode.RESULT_CODE_FAIL == code) {
            msgCode = Code.PD_MSG_UNBIND_GUEST_FAILED;
        } else if (ResultCode.RESULT_CODE_CANCEL == code) {
            msgCode = Code.PD_MSG_UNBIND_GUEST_CANCEL;
        } else {
            msgCode = -1;
        }
        return msgCode;
    }

    /**
     * Takes no result and always returns 135, so the OOAP callback code is the same whatever the
     * outcome.
     */
    public static int getPayOOapCallbackCode() {
        return Code.PD_MSG_PAY_OOAP_CALLBACK;
    }

    /**
     * Looks up the message text for a code. A code with no case, such as -1 from the mappers or
     * any value outside the listed constants, leaves the initial empty string, since the switch
     * has no default. Example: getContentByCode(getLoginCode(RESULT_CODE_FAIL)) receives 103 and
     * returns 登录失败.
     */
    public static String getContentByCode(int actionCode) {
        String msg = "";
        switch (actionCode) {
            case Code.PD_MSG_INIT_SUCCESS:
                msg = "初始化成功";
                break;
            case Code.PD_MSG_INIT_FAIL:
                msg = "初始化失败";
                break;

            case Code.PD_MSG_LOGIN_SUCCESS:
                msg = "登录成功";
                break;
            case Code.PD_MSG_LOGIN_FAIL:
                msg = "登录失败";
                break;

            case Code.PD_MSG_LOGOUT_SUCCESS:
                msg = "登出成功";
                break;
            case Code.PD_MSG_LOGOUT_FAIL:
                msg = "登出失败";
                break;

            case Code.PD_MSG_USERCENTER_SUCCESS:
                msg = "用户中心完成";
                break;
            case Code.PD_MSG_USERCENTER_FAIL:
                msg = "用户中心失败";
                break;

            case Code.PD_MSG_PAY_SUCCESS:
                msg = "支付成功";
                break;
            case Code.PD_MSG_PAY_FAIL:
                msg = "支付失败";
                break;
            case Code.PD_MSG_PAY_CANCEL:
                msg = "支付取消";
                break;

            case Code.PD_MSG_USERCENTER_INIT_SUCCESS:
                msg = "用户中心初始化完成";
                break;
            case Code.PD_MSG_USERCENTER_OPEN_FAQ:
                msg = "打开FAQ";
                break;
            case Code.PD_MSG_QRCODE_LOGIN_SUCCESS:
                msg = "二维码扫码成功";
                break;
            case Code.PD_MSG_QRCODE_LOGIN_FAILED:
                msg = "二维码扫码失败";
                break;
            case Code.PD_MSG_QRCODE_LOGIN_CANCEL:
                msg = "二维码扫码取消";
                break;
            case Code.PD_MSG_BIND_GUEST_SUCCESS:
                msg = "绑定游客账号成功";
                break;
            case Code.PD_MSG_BIND_GUEST_FAILED:
                msg = "绑定游客账号失败";
                break;
            case Code.PD_MSG_BIND_GUEST_CANCEL:
                msg = "绑定游戏账号取消";
                break;
            case Code.PD_MSG_AUTOLOGIN_EMPTY:
                msg = "无法自动登陆";
                break;

            case Code.PD_MSG_UNBIND_GUEST_SUCCESS:
                msg = "解绑游戏账号成功";
                break;
            case Code.PD_MSG_UNBIND_GUEST_FAILED:
                msg = "解绑游戏账号失败";
                break;
            case Code.PD_MSG_UNBIND_GUEST_CANCEL:
                msg = "解绑游戏账号取消";
                break;

            // These two texts are reached only when 130 or 131 is passed in directly, because no
            // mapper in this class returns either code.
            case Code.PD_MSG_PAY_OOAP_SUCCESS:
                msg = "OOAP支付成功";
                break;
            case Code.PD_MSG_PAY_OOAP_FAILED:
                msg = "OOAP支付失败";
                break;
            case Code.PD_MSG_PAY_OOAP_CALLBACK:
                msg = "OOAP支付回调";
                break;
        }

        return msg;
    }

}
