/*
 * PlatformMessage turns the outcome of an SDK operation into a numeric code, and turns that code
 * into a short Chinese status text. Each get...Code style helper compares a Result against
 * SUCCESS, FAILED and sometimes CANCEL and returns one constant from the nested Code class, or -1
 * when the outcome has no code for that operation. getContentByCode then switches on such a code
 * to pick the text, and returns an empty string for any code it has no case for. The usual path is
 * a Result, then a helper, then an int, then getContentByCode. All members are static and nothing
 * is stored between calls, so calls can come in any order.
 */
package com.obvanix.sdk.channel.platform.core;

import com.obvanix.sdk.channel.platform.core.result.Result;

/**
 * Callers never need an instance, because every method and the nested Code class are static. The
 * only coupling between members is that the ints the helpers return must match the case labels in
 * getContentByCode.
 */
public class PlatformMessage {

    /**
     * Looks up the text for a code with one switch over Code constants. Each case assigns content
     * and breaks, so exactly one text is chosen. For example, getPayCode(Result.CANCEL) gives 102,
     * which matches the PAY_CANCEL case.
     */
    public static String getContentByCode(int code) {
        // Starting from an empty string means a code with no case, including the -1 the helpers
        // return, comes back as "" rather than null, since the switch has no default branch.
        String content = "";

        // Every label must be a distinct compile-time constant. Giving a new Code field a value
        // that another case already uses, and then adding a case for it here, stops compilation,
        // which keeps each code tied to one text.
        switch (code) {
            case PlatformMessage.Code.PAY_SUCCESS:
                content = "支付成功";
                break;
            case PlatformMessage.Code.PAY_FAILED:
                content = "支付失败";
                break;
            case PlatformMessage.Code.PAY_CANCEL:
                content = "取消支付";
                break;

            // Logout is listed as success, cancel, failed, which follows the values 200, 201, 202.
            // Pay and login instead use x01 for failed and x02 for cancel.
            case PlatformMessage.Code.LOGOUT_SUCCESS:
                content = "登出成功";
                break;
            case PlatformMessage.Code.LOGOUT_CANCEL:
                content = "取消登出";
                break;
            case PlatformMessage.Code.LOGOUT_FAILED:
                content = "登出失败";
                break;

            case PlatformMessage.Code.LOGIN_SUCCESS:
                content = "登录成功";
                break;
            case PlatformMessage.Code.LOGIN_FAILED:
                content = "登录失败";
                break;
            case PlatformMessage.Code.LOGIN_CANCEL:
                content = "取消登录";
                break;

            // Init has only success and failure texts. This matches getInitCode, which throws on
            // CANCEL instead of producing a code.
            case PlatformMessage.Code.INIT_SUCCESS:
                content = "初始化成功";
                break;
            case PlatformMessage.Code.INIT_FAILED:
                content = "初始化失败";
                break;

            case PlatformMessage.Code.SWITCH_USER_SUCCESS:
                content = "切换账号成功";
                break;
            case PlatformMessage.Code.SWITCH_USER_FAILED:
                content = "切换账号失败";
                break;
            case PlatformMessage.Code.SWITCH_USER_CANCEL:
                content = "切换账号取消";
                break;

            // Token verification starts at 901 rather than 900, so no token code ends in 00.
            case PlatformMessage.Code.VERIFY_TOKEN_SUCCESS:
                content = "TOKEN校验成功";
                break;
            case PlatformMessage.Code.VERIFY_TOKEN_FAILED:
                content = "TOKEN校验失败";
                break;

            // Host lookup, game exit and the DOSETEXTDATA step share the 1100 block as 1101 to
            // 1106, instead of one hundred-block each.
            case PlatformMessage.Code.HOST_SUCCESS:
                content = "网关获取成功";
                break;

            case PlatformMessage.Code.HOST_FAILED:
                content = "网关获取失败";
                break;

            case PlatformMessage.Code.GAME_EXIT_SUCCESS:
                content = "退出回调成功";
                break;

            case PlatformMessage.Code.GAME_EXIT_FAILED:
                content = "退出回调失败";
                break;

            // The DOSETEXTDATA pair is reached through getDoSetextDataCode, which maps only
            // SUCCESS and FAILED.
            case PlatformMessage.Code.DOSETEXTDATA_SUCCESS:
                content = "拓展数据处理成功";
                break;

            case PlatformMessage.Code.DOSETEXTDATA_FAILED:
                content = "拓展数据处理失败";
                break;


            case PlatformMessage.Code.DOSHARE_SUCCESS:
                content = "分享成功";
                break;

            case PlatformMessage.Code.DOSHARE_FAILED:
                content = "分享失败";
                break;

            case PlatformMessage.Code.DOSHARE_CANCEL:
                content = "分享取消";
                break;

            case PlatformMessage.Code.DOQUESTION_SUCCESS:
                content = "问卷调查成功";
                break;

            case PlatformMessage.Code.DOQUESTION_FAILED:
                content = "问卷调查失败";
                break;

            case PlatformMessage.Code.GETIMAGEPATH_SUCCESS:
                content = "获取图片路径成功";
                break;

            case PlatformMessage.Code.GETIMAGEPATH_FAILED:
                content = "获取图片路径失败";
                break;
            case PlatformMessage.Code.DOSAVEIMAGETOPHOTOLIBRARY_SUCCESS:
                content = "图片保存图库成功";
                break;

            case PlatformMessage.Code.DOSAVEIMAGETOPHOTOLIBRARY_FAILED:
                content = "图片保存图库失败";
                break;

            // The webview group has all three outcomes, matching getBaseWebviewCode, which also
            // maps CANCEL to 1602.
            case PlatformMessage.Code.BASEWEBVIEW_SUCCESS:
                content = "通用webview访问成功";
                break;
            case PlatformMessage.Code.BASEWEBVIEW_FAILED:
                content = "通用webview访问失败";
                break;
            case PlatformMessage.Code.BASEWEBVIEW_CANCEL:
                content = "通用webview访问取消";
                break;
            case PlatformMessage.Code.QRCODE_LOGIN_SUCCESS:
                content = "二维码登录成功";
                break;
            case PlatformMessage.Code.QRCODE_LOGIN_FAILED:
                content = "二维码登录失败";
                break;
            case PlatformMessage.Code.QRCODE_LOGIN_CANCEL:
                content = "二维码登录取消";
                break;
            case PlatformMessage.Code.BIND_GUEST_SUCCESS:
                content = "绑定游客成功";
                break;
            case PlatformMessage.Code.BIND_GUEST_FAILED:
                content = "绑定游客失败";
                break;
            case PlatformMessage.Code.BIND_GUEST_CANCEL:
                content = "绑定游客取消";
                break;
            // From here on the labels use the short Code prefix. This resolves to the same nested
            // class because the switch sits inside PlatformMessage.
            case Code.CHANGE_LANGUAGE_SUCCESS:
                content = "切换语言成功";
                break;
            case Code.CHANGE_LANGUAGE_FAILED:
                content = "切换语言失败";
                break;
            case Code.UNBIND_GUEST_SUCCESS:
                content = "解绑游客成功";
                break;
            case Code.UNBIND_GUEST_FAILED:
                content = "解绑游客失败";
                break;
            case Code.UNBIND_GUEST_CANCEL:
                content = "解绑游客取消";
                break;
            case Code.REQUEST_PERMISSION_SUCCESS:
                content = "申请权限成功";
                break;
            case Code.REQUEST_PERMISSION_FAILED:
                content = "申请权限失败";
                break;
            case Code.REQUEST_NOTICENODE_SUCCESS:
                content = "红点状态查询成功";
                break;
            case Code.REQUEST_NOTICENODE_FAILED:
                content = "红点状态查询失败";
                break;
            // Gift card info has only a success text. getGiftCardInfo returns -1 for FAILED or
            // CANCEL, and -1 falls through to the empty string.
            case Code.CHECK_GIFTCARD_ITEM_INFO_SUCCESS:
                content = "查询到礼包信息";
                break;
            case Code.PURCHASES_GIFTCARD_ITEM_SUCCESS:
                content = "礼包商品支付成功";
                break;
            case Code.PURCHASES_GIFTCARD_ITEM_FAILED:
                content = "礼包商品支付失败";
                break;
            case Code.PRIVACY_PRPTOCOL_SUCCESS:
                content = "同意用户协议";
                break;
            case Code.PRIVACY_PRPTOCOL_FAILED:
                content = "拒绝用户协议";
                break;
            // For the BBS group, cancel is 2601 and failed is 2602, so the last digit alone does
            // not tell failure from cancel across groups.
            case Code.OPENBBS_SUCCESS:
                content = "打开BBS成功";
                break;
            case Code.OPENBBS_FAILED:
                content = "打开BBS失败";
                break;
            case Code.OPENBBS_CANCEL:
                content = "打开BBS取消";
                break;
            // SEND_PAGE_TOCHAT is a single code with no failed partner. getSendPageToChatCode maps
            // only SUCCESS to it.
            case Code.SEND_PAGE_TOCHAT:
                content = "回调游戏相关信息";
                break;
            case Code.UPLOADIMAGEPATH_SUCCESS:
                content = "获取网络图片路径成功";
                break;
            case Code.UPLOADIMAGEPATH_FAILED:
                content = "获取网络图片路径失败";
                break;
            case Code.REQUEST_SINGALFILEDOWNLOAD_SUCCESS:
                content = "单个文件下载状态查询成功";
                break;
            case Code.REQUEST_SINGALFILEDOWNLOAD_FAILED:
                content = "单个文件下载状态查询失败";
                break;
            // These two cases return English callback-style names such as onCheckChatTextSuccess,
            // not Chinese status text like the other cases.
            case Code.CheckChatText_SUCCESS:
                content = "onCheckChatTextSuccess";
                break;
            case Code.CheckChatText_FAILED:
                content = "onCheckChatTextFailed";
                break;
            case Code.UPLOAD_SAVE_FILE_SUCCESS:
                content = "游戏存档上传成功";
                break;
            case Code.UPLOAD_SAVE_FILE_FAILED:
                content = "游戏存档上传失败";
                break;
            case Code.DOWNLOAD_SAVE_FILE_SUCCESS:
                content = "游戏存档下载成功";
                break;
            case Code.DOWNLOAD_SAVE_FILE_FAILED:
                content = "游戏存档下载失败";
                break;
            case Code.DELETE_SAVE_FILE_SUCCESS:
                content = "游戏存档删除成功";
                break;
            case Code.DELETE_SAVE_FILE_FAILED:
                content = "游戏存档删除失败";
                break;
            case Code.GET_SAVE_FILE_SUCCESS:
                content = "游戏存档列表获取成功";
                break;
            case Code.GET_SAVE_FILE_FAILED:
                content = "游戏存档列表获取失败";
                break;
            case Code.GET_PURCHASERECORD_LIST_SUCCESS:
                content = "购买记录查询成功";
                break;
            case Code.GET_PURCHASERECORD_LIST_FAILED:
                content = "购买记录查询失败";
                break;
            case Code.UNLOCKACHIEVEMENT_SUCCESS:
                content = "解锁成就成功";
                break;
            case Code.UNLOCKACHIEVEMENT_FAILED:
                content = "解锁成就失败";
                break;
            case Code.CONSUMEPURCHASE_SUCCESS:
                content = "消耗商品成功";
                break;
            case Code.CONSUMEPURCHASE_FAILED:
                content = "消耗商品失败";
                break;
            case Code.GETDEEPLINKPARAMSCODE_SUCCESS:
                content = "deeplink参数获取成功";
                break;
            case Code.GETDEEPLINKPARAMSCODE_FAILED:
                content = "deeplink参数获取失败";
                break;
            // The last group, 3900 and 3901, is the highest block that getContentByCode covers.
            case Code.CHECKGAMESTATE_SUCCESS:
                content = "检测成功";
                break;
            case Code.CHECKGAMESTATE_FAILED:
                content = "检测失败";
                break;


        }
        // Reached for matched and unmatched codes alike, because every case ends in break and no
        // case returns early.
        return content;
    }

    /**
     * Maps the game-exit outcome to 1103 or 1104. CANCEL and null both leave the -1 default, since
     * the == comparisons simply fail for them.
     */
    public static int getExitCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.GAME_EXIT_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.GAME_EXIT_FAILED;
        }
        return code;
    }

    /**
     * Only SUCCESS gives a code, 2400. Any other Result returns -1.
     */
    public static int getGiftCardInfo(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.CHECK_GIFTCARD_ITEM_INFO_SUCCESS;
        }
        return code;
    }

    /**
     * Gift card purchase uses 2401 and 2402 from the same 2400 block as the info code. CANCEL
     * yields -1.
     */
    public static int getGiftCardPayCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.PURCHASES_GIFTCARD_ITEM_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.PURCHASES_GIFTCARD_ITEM_FAILED;
        }
        return code;
    }

    /**
     * Notice-node queries map to 2300 or 2301. Any other outcome yields -1.
     */
    public static int getNoticeNodeCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.REQUEST_NOTICENODE_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.REQUEST_NOTICENODE_FAILED;
        }
        return code;
    }

    public static int getQuestionCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.DOQUESTION_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.DOQUESTION_FAILED;
        }
        return code;
    }

    /**
     * One of the few helpers that also accepts CANCEL: webview SUCCESS, FAILED and CANCEL map to
     * 1600, 1601 and 1602.
     */
    public static int getBaseWebviewCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.BASEWEBVIEW_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.BASEWEBVIEW_FAILED;
        } else if (result == Result.CANCEL) {
            code = Code.BASEWEBVIEW_CANCEL;
        }
        return code;
    }

    /**
     * Language change maps to 2000 or 2001. CANCEL yields -1.
     */
    public static int getChangeLangueCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.CHANGE_LANGUAGE_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.CHANGE_LANGUAGE_FAILED;
        }
        return code;
    }

    /**
     * Unlike the other helpers, an unsupported outcome here is an error rather than -1. CANCEL
     * throws, while null still falls past every branch and returns -1.
     */
    public static int getInitCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.INIT_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.INIT_FAILED;
        } else if (result == Result.CANCEL) {
            // Thrown only for CANCEL. Callers that forward arbitrary Results must handle
            // IllegalArgumentException here and nowhere else in this class.
            throw new IllegalArgumentException("init result is not support CANCEL");
        }

        return code;
    }

    /**
     * Example: CANCEL gives 302, and getContentByCode(302) then returns the cancel-login text.
     * SUCCESS gives 300 and FAILED gives 301.
     */
    public static int getLoginCode(Result loginResult) {
        int loginCode = -1;
        if (loginResult == Result.SUCCESS) {
            loginCode = Code.LOGIN_SUCCESS;
        } else if (loginResult == Result.CANCEL) {
            loginCode = Code.LOGIN_CANCEL;
        } else if (loginResult == Result.FAILED) {
            loginCode = Code.LOGIN_FAILED;
        }
        return loginCode;
    }

    /**
     * Switch-user maps all three outcomes to 500, 501 and 502.
     */
    public static int getSwitchUserCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.SWITCH_USER_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.SWITCH_USER_FAILED;
        } else if (result == Result.CANCEL) {
            code = Code.SWITCH_USER_CANCEL;
        }
        return code;
    }

    /**
     * Tests CANCEL before FAILED. The order of the tests changes nothing, because each branch
     * checks a different value. CANCEL gives 201 and FAILED gives 202.
     */
    public static int getLogoutCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.LOGOUT_SUCCESS;
        } else if (result == Result.CANCEL) {
            code = Code.LOGOUT_CANCEL;
        } else if (result == Result.FAILED) {
            code = Code.LOGOUT_FAILED;
        }
        return code;
    }

    /**
     * SUCCESS gives 100, CANCEL gives 102 and FAILED gives 101. Null matches nothing and returns
     * -1.
     */
    public static int getPayCode(Result payResult) {
        int payCode = -1;
        if (payResult == Result.SUCCESS) {
            payCode = Code.PAY_SUCCESS;
        } else if (payResult == Result.CANCEL) {
            payCode = Code.PAY_CANCEL;
        } else if (payResult == Result.FAILED) {
            payCode = Code.PAY_FAILED;
        }
        return payCode;
    }

    /**
     * The nested conditional behaves the same as the if-chains: SUCCESS gives 1101, FAILED gives
     * 1102, and CANCEL or null gives -1.
     */
    public static int getHostCode(Result result) {
        return result == Result.SUCCESS ? Code.HOST_SUCCESS : (result == Result.FAILED ? Code.HOST_FAILED : -1);
    }

    /**
     * Returns the 800-series GOODS codes. getContentByCode has no case for 800 or 801, so their
     * text comes back empty.
     */
    public static int getGoodsDataCode(Result result) {
        return result == Result.SUCCESS ? Code.GOODS_SUCCESS : (result == Result.FAILED ? Code.GOODS_FAILED : -1);
    }

    /**
     * SUCCESS gives 901 and FAILED gives 902. CANCEL gives -1.
     */
    public static int getVerifyTokenCode(Result verifyResult) {
        return verifyResult == Result.SUCCESS ? Code.VERIFY_TOKEN_SUCCESS : (verifyResult == Result.FAILED ? Code.VERIFY_TOKEN_FAILED : -1);
    }

    /**
     * Despite its name, this returns the 600-series PAY_HISTORY codes, not GOODS. Those values
     * also have no case in getContentByCode.
     */
    public static int getGoodsCode(Result result) {
        return result == Result.SUCCESS ? Code.PAY_HISTORY_SUCCESS : (result == Result.FAILED ? Code.PAY_HISTORY_FAILED : -1);
    }

    /**
     * SUCCESS gives 1105 and FAILED gives 1106. Other outcomes give -1.
     */
    public static int getDoSetextDataCode(Result result) {
        return result == Result.SUCCESS ? Code.DOSETEXTDATA_SUCCESS : (result == Result.FAILED ? Code.DOSETEXTDATA_FAILED : -1);
    }

    /**
     * Share maps all three outcomes, to 1200, 1202 for CANCEL and 1201 for FAILED.
     */
    public static int getShareCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.DOSHARE_SUCCESS;
        } else if (result == Result.CANCEL) {
            code = Code.DOSHARE_CANCEL;
        } else if (result == Result.FAILED) {
            code = Code.DOSHARE_FAILED;
        }
        return code;
    }

    /**
     * QR-code login maps to 1800, 1802 for CANCEL and 1801 for FAILED.
     */
    public static int getQrcodeCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.QRCODE_LOGIN_SUCCESS;
        } else if (result == Result.CANCEL) {
            code = Code.QRCODE_LOGIN_CANCEL;
        } else if (result == Result.FAILED) {
            code = Code.QRCODE_LOGIN_FAILED;
        }
        return code;
    }

    /**
     * Bind guest maps to 1900, 1902 for CANCEL and 1901 for FAILED.
     */
    public static int getBindGuestCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.BIND_GUEST_SUCCESS;
        } else if (result == Result.CANCEL) {
            code = Code.BIND_GUEST_CANCEL;
        } else if (result == Result.FAILED) {
            code = Code.BIND_GUEST_FAILED;
        }
        return code;
    }

    /**
     * Returns straight from each branch instead of through a local. The final else covers null and
     * any other Result, giving -1.
     */
    public static int getUnBindGuestCode(Result result) {

        if (result == Result.SUCCESS) {
            return Code.UNBIND_GUEST_SUCCESS;
        } else if (result == Result.CANCEL) {
            return Code.UNBIND_GUEST_CANCEL;
        } else if (result == Result.FAILED) {
            return Code.UNBIND_GUEST_FAILED;
        } else {
            return -1;
        }
    }

    /**
     * Image path lookup maps to 1400 or 1401. CANCEL yields -1.
     */
    public static int getImagePathCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.GETIMAGEPATH_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.GETIMAGEPATH_FAILED;
        }
        return code;
    }

    /**
     * Saving an image to the photo library maps to 1500 or 1501.
     */
    public static int getDosaveImageToPhotoLibrarycode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.DOSAVEIMAGETOPHOTOLIBRARY_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.DOSAVEIMAGETOPHOTOLIBRARY_FAILED;
        }
        return code;
    }

    /**
     * Maps to 1700 or 1701. getContentByCode has no case for either value, so the text for these
     * codes is empty.
     */
    public static int getPGVoicecode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.PGVOICE_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.PGVOICE_FAILED;
        }
        return code;
    }

    /**
     * Permission requests map to 2200 or 2201. CANCEL yields -1.
     */
    public static int getRequestPermissionCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.REQUEST_PERMISSION_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.REQUEST_PERMISSION_FAILED;
        }
        return code;
    }

    /**
     * SUCCESS gives 2500, which getContentByCode reads as the agreement being accepted. FAILED
     * gives 2501, read as refused.
     */
    public static int getPrivacyProtocolCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.PRIVACY_PRPTOCOL_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.PRIVACY_PRPTOCOL_FAILED;
        }
        return code;
    }

    /**
     * CANCEL gives 2601 and FAILED gives 2602, which is the reverse of the x01/x02 order that
     * share and login use.
     */
    public static int getOpenBBSCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.OPENBBS_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.OPENBBS_FAILED;
        } else if (result == Result.CANCEL) {
            code = Code.OPENBBS_CANCEL;
        }
        return code;
    }

    /**
     * Only SUCCESS produces 2700. FAILED and CANCEL return -1, and so does null.
     */
    public static int getSendPageToChatCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.SEND_PAGE_TOCHAT;
        }
        return code;
    }

    /**
     * Maps to 2800 or 2801.
     */
    public static int getUploadImagePathCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.UPLOADIMAGEPATH_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.UPLOADIMAGEPATH_FAILED;
        }
        return code;
    }

    /**
     * Single-file download status queries map to 2900 or 2901.
     */
    public static int getSingleFileDownloadCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.REQUEST_SINGALFILEDOWNLOAD_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.REQUEST_SINGALFILEDOWNLOAD_FAILED;
        }
        return code;
    }

    /**
     * Maps to 3000 or 3001. getContentByCode turns these into the English callback-style names.
     */
    public static int getCheckChatTextCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.CheckChatText_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.CheckChatText_FAILED;
        }
        return code;
    }

    /**
     * Save-file upload uses the 3100 block. The next three helpers use 3200, 3300 and 3400, each
     * with success at 00 and failure at 01.
     */
    public static int getUploadSaveFileCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.UPLOAD_SAVE_FILE_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.UPLOAD_SAVE_FILE_FAILED;
        }
        return code;
    }

    public static int getDownloadSaveFileCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.DOWNLOAD_SAVE_FILE_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.DOWNLOAD_SAVE_FILE_FAILED;
        }
        return code;
    }

    public static int getDeleteSaveFileCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.DELETE_SAVE_FILE_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.DELETE_SAVE_FILE_FAILED;
        }
        return code;
    }

    /**
     * Returns the GET_SAVE_FILE codes 3400 or 3401.
     */
    public static int getGetSaveFileList(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.GET_SAVE_FILE_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.GET_SAVE_FILE_FAILED;
        }
        return code;
    }

    /**
     * Purchase record list queries map to 3500 or 3501.
     */
    public static int getPurchaseRecordListCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.GET_PURCHASERECORD_LIST_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.GET_PURCHASERECORD_LIST_FAILED;
        }
        return code;
    }

    /**
     * Consuming a purchase maps to 3700 or 3701. CANCEL yields -1.
     */
    public static int getConsumePurchaseCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.CONSUMEPURCHASE_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.CONSUMEPURCHASE_FAILED;
        }
        return code;
    }

    /**
     * Unlocking an achievement maps to 3600 or 3601.
     */
    public static int getUnlockAchievementCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.UNLOCKACHIEVEMENT_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.UNLOCKACHIEVEMENT_FAILED;
        }
        return code;
    }

    /**
     * Deep-link parameter lookup maps to 3800 or 3801.
     */
    public static int getGetDeepLinkParamsCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.GETDEEPLINKPARAMSCODE_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.GETDEEPLINKPARAMSCODE_FAILED;
        }
        return code;
    }

    /**
     * Game-state checks map to 3900 or 3901. As in every two-outcome helper here, CANCEL and null
     * return -1.
     */
    public static int getCheckGameStateCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {
            code = Code.CHECKGAMESTATE_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.CHECKGAMESTATE_FAILED;
        }
        return code;
    }

    /**
     * Holds the code values as static final int constants. They are compile-time constants, so
     * getContentByCode can use them as case labels. Most operations own one hundred-block, with
     * success at 00, failure at 01 and cancel at 02 where present. Token, the 1100 group, gift
     * cards, logout and BBS depart from that pattern.
     */
    public static class Code {

        /**
         * Init has no cancel value. getInitCode rejects CANCEL instead.
         */
        public static final int INIT_SUCCESS = 400;
        public static final int INIT_FAILED = 401;


        // 登录返回码
        public static final int LOGIN_SUCCESS = 300;
        public static final int LOGIN_FAILED = 301;
        public static final int LOGIN_CANCEL = 302;


        // 切换账号
        public static final int SWITCH_USER_SUCCESS = 500;
        public static final int SWITCH_USER_FAILED = 501;
        public static final int SWITCH_USER_CANCEL = 502;

        // 登出返回码
        public static final int LOGOUT_SUCCESS = 200;
        /**
         * FAILED is 202 and CANCEL is 201 here, so logout does not follow the pay and login layout
         * of failed at x01.
         */
        public static final int LOGOUT_FAILED = 202;
        public static final int LOGOUT_CANCEL = 201;

        // 支付返回码
        public static final int PAY_SUCCESS = 100;
        public static final int PAY_FAILED = 101;
        public static final int PAY_CANCEL = 102;

        //token验证
        public static final int VERIFY_TOKEN_SUCCESS = 901;
        public static final int VERIFY_TOKEN_FAILED = 902;

        /**
         * 1101 to 1106 hold three operations in one block. New codes for any of them cannot reuse
         * x01 to x06 within 1100.
         */
        public static final int HOST_SUCCESS = 1101;
        public static final int HOST_FAILED = 1102;

        public static final int GAME_EXIT_SUCCESS = 1103;
        public static final int GAME_EXIT_FAILED = 1104;

        public static final int DOSETEXTDATA_SUCCESS = 1105;
        public static final int DOSETEXTDATA_FAILED = 1106;


        /**
         * Reached through getGoodsCode.
         */
        public static final int PAY_HISTORY_SUCCESS = 600;
        public static final int PAY_HISTORY_FAILED = 601;

        /**
         * Reached through getGoodsDataCode.
         */
        public static final int GOODS_SUCCESS = 800;
        public static final int GOODS_FAILED = 801;

        /**
         * One of the groups with a cancel value, 1202, which getShareCode returns for CANCEL.
         */
        public static final int DOSHARE_SUCCESS = 1200;
        public static final int DOSHARE_FAILED = 1201;
        public static final int DOSHARE_CANCEL = 1202;

        public static final int DOQUESTION_SUCCESS = 1300;
        public static final int DOQUESTION_FAILED = 1301;

        public static final int GETIMAGEPATH_SUCCESS = 1400;
        public static final int GETIMAGEPATH_FAILED = 1401;

        public static final int DOSAVEIMAGETOPHOTOLIBRARY_SUCCESS = 1500;
        public static final int DOSAVEIMAGETOPHOTOLIBRARY_FAILED = 1501;


        /**
         * Cancel is 1602, returned by getBaseWebviewCode.
         */
        public static final int BASEWEBVIEW_SUCCESS = 1600;
        public static final int BASEWEBVIEW_FAILED = 1601;
        public static final int BASEWEBVIEW_CANCEL = 1602;

        public static final int QRCODE_LOGIN_SUCCESS = 1800;
        public static final int QRCODE_LOGIN_FAILED = 1801;
        public static final int QRCODE_LOGIN_CANCEL = 1802;

        // 绑定游客
        public static final int BIND_GUEST_SUCCESS = 1900;
        public static final int BIND_GUEST_FAILED = 1901;
        public static final int BIND_GUEST_CANCEL = 1902;


        // 切换语言
        public static final int CHANGE_LANGUAGE_SUCCESS = 2000;
        public static final int CHANGE_LANGUAGE_FAILED = 2001;

        //解绑游客
        public static final int UNBIND_GUEST_SUCCESS = 2100;
        public static final int UNBIND_GUEST_FAILED = 2101;
        public static final int UNBIND_GUEST_CANCEL = 2102;

        //申请权限
        public static final int REQUEST_PERMISSION_SUCCESS = 2200;
        public static final int REQUEST_PERMISSION_FAILED = 2201;

        //查询红点状态
        public static final int REQUEST_NOTICENODE_SUCCESS = 2300;
        public static final int REQUEST_NOTICENODE_FAILED = 2301;

        //查询到礼包信息
        public static final int CHECK_GIFTCARD_ITEM_INFO_SUCCESS = 2400;

        //礼包商品支付
        public static final int PURCHASES_GIFTCARD_ITEM_SUCCESS = 2401;
        /**
         * The purchase values continue after the 2400 info code instead of starting a new block.
         */
        public static final int PURCHASES_GIFTCARD_ITEM_FAILED = 2402;

        //用户协议
        public static final int PRIVACY_PRPTOCOL_SUCCESS = 2500;
        public static final int PRIVACY_PRPTOCOL_FAILED = 2501;

        //打开BBS
        public static final int OPENBBS_SUCCESS = 2600;
        /**
         * Listed before FAILED because its value, 2601, is lower.
         */
        public static final int OPENBBS_CANCEL = 2601;
        public static final int OPENBBS_FAILED = 2602;


        //回调游戏相关信息
        public static final int SEND_PAGE_TOCHAT = 2700;

        //获取网络图片路径
        public static final int UPLOADIMAGEPATH_SUCCESS = 2800;
        public static final int UPLOADIMAGEPATH_FAILED = 2801;

        //语音聊天
        public static final int PGVOICE_SUCCESS = 1700;
        /**
         * Fills the 1700 block between webview at 1600 and QR login at 1800. Only getPGVoicecode
         * returns these values.
         */
        public static final int PGVOICE_FAILED = 1701;

        //单个文件下载状态查询
        public static final int REQUEST_SINGALFILEDOWNLOAD_SUCCESS = 2900;
        public static final int REQUEST_SINGALFILEDOWNLOAD_FAILED = 2901;

        //聊天内容检测
        public static final int CheckChatText_SUCCESS = 3000;
        public static final int CheckChatText_FAILED = 3001;

        //上传存档
        public static final int UPLOAD_SAVE_FILE_SUCCESS = 3100;
        public static final int UPLOAD_SAVE_FILE_FAILED = 3101;

        //下载存档
        public static final int DOWNLOAD_SAVE_FILE_SUCCESS = 3200;
        public static final int DOWNLOAD_SAVE_FILE_FAILED = 3201;

        //删除存档
        public static final int DELETE_SAVE_FILE_SUCCESS = 3300;
        public static final int DELETE_SAVE_FILE_FAILED = 3301;

        //获取存档列表
        public static final int GET_SAVE_FILE_SUCCESS = 3400;
        public static final int GET_SAVE_FILE_FAILED = 3401;

        //购买记录查询
        public static final int GET_PURCHASERECORD_LIST_SUCCESS = 3500;
        public static final int GET_PURCHASERECORD_LIST_FAILED = 3501;

        // 解锁成就
        public static final int UNLOCKACHIEVEMENT_SUCCESS = 3600;
        public static final int UNLOCKACHIEVEMENT_FAILED = 3601;

        // 消耗商品
        public static final int CONSUMEPURCHASE_SUCCESS = 3700;
        public static final int CONSUMEPURCHASE_FAILED = 3701;

        // 获取deeplink参数
        public static final int GETDEEPLINKPARAMSCODE_SUCCESS = 3800;
        public static final int GETDEEPLINKPARAMSCODE_FAILED = 3801;

        // 检测游戏状态
        public static final int CHECKGAMESTATE_SUCCESS = 3900;
        /**
         * The highest value defined. A new group placed after it keeps the switch labels distinct
         * as long as it does not reuse any value above.
         */
        public static final int CHECKGAMESTATE_FAILED = 3901;

    }

}
