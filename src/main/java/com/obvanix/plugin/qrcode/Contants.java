/*
 * Holds string keys and action names for QR-code data, messages for scan results, and integer
 * result codes, plus MEG, which pairs each scan-result code with a message. The three code groups
 * overlap: PD_QRCODE_RES_CANCLE, PD_QRCODE_QRCONFIRM_SUCCESS and PD_QRCODE_QRLOGIN_SUCCESS all
 * equal 1, so a number only has meaning together with its group.
 */
package com.obvanix.plugin.qrcode;

public class Contants {
    public static final String PD_QRCODE_ACTION = "action";
    public static final String PD_QRCODE_ACCOUNT = "account";
    public static final String PD_QRCODE_UUID = "uuid";
    public static final String PD_QRCODE_TOKEN = "token";
    public static final String PD_QRCODE_CUSTOMPARAM = "customParam";
    public static final String PD_QRCODE_ACTION_QRLOGIN = "qrlogin";
    public static final String PD_QRCODE_ACTION_QRCONFIRM = "qrconfirm";
    public static final String PD_QRCODE_CODE = "code";

    public static final String PD_QRCODE_RES_SUCCESS_MSG = "扫码成功";
    public static final String PD_QRCODE_RES_CANCEL_MSG = "扫码取消";
    public static final String PD_QRCODE_RES_FAILED_MSG = "扫码失败";


    /**
     * Scan-result codes 0 to 4; MEG below gives one constant for each.
     */
    public static final int PD_QRCODE_RES_SUCCESS = 0;
    public static final int PD_QRCODE_RES_CANCLE = 1;
    public static final int PD_QRCODE_RES_ERROR = 2;
    public static final int PD_QRCODE_RES_JSON_RROR = 3;
    public static final int PD_QRCODE_RES_UUID_ERROR = 4;
    /**
     * Codes for the confirm action, starting at 1 and separate from the scan codes above.
     */
    public static final int PD_QRCODE_QRCONFIRM_SUCCESS = 1;
    public static final int PD_QRCODE_QRCONFIRM_OVERTIME = 2;
    public static final int PD_QRCODE_QRCONFIRM_SYSTERMERROR = 3;
    /**
     * Codes for the login action, running from 1 to 6.
     */
    public static final int PD_QRCODE_QRLOGIN_SUCCESS = 1;
    public static final int PD_QRCODE_QRLOGIN_TOKEN_ERROR = 2;
    public static final int PD_QRCODE_QRLOGIN_USERINFO_ERROR = 3;
    public static final int PD_QRCODE_QRLOGIN_CONFIRM_ERROR = 4;
    public static final int PD_QRCODE_QRLOGIN_SYSTERM_ERROR = 5;
    public static final int PD_QRCODE_QRLOGIN_CHANNEL_ERROR = 6;



    /**
     * The setters change the shared enum constant itself, so a changed name or index affects every
     * later lookup in the process.
     */
    public enum MEG {
        SUCCES(PD_QRCODE_RES_SUCCESS_MSG,PD_QRCODE_RES_SUCCESS),
        CANCLE(PD_QRCODE_RES_CANCEL_MSG,PD_QRCODE_RES_CANCLE),
        ERROR(PD_QRCODE_RES_FAILED_MSG,PD_QRCODE_RES_ERROR),
        JSON_ERROR("扫码JSON解析错误",PD_QRCODE_RES_JSON_RROR),
        UUID_ERROR("扫码解析UUID",PD_QRCODE_RES_UUID_ERROR);

        private String name;
        private int index;

        MEG (String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Scans in declaration order and returns the first match. getName(3) returns the
         * JSON_ERROR message; getName(7) matches nothing and returns null.
         */
        public static String getName(int index) {
            for (MEG menu: MEG.values()) {
                if (menu.getIndex()==index) {
                    return menu.name;
                }
            }
            return null;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public int getIndex() { return index; }
        public void setIndex(int index) { this.index = index; }
    }
}
