package com.obvanix.utils.gametree.config;

import com.obvanix.utils.PDUtils.PDAppInfoUtils;

public class PDHttpContants {


    public static String PD_ACCOUNT_SGP_DEBUG_DOMAIN = "https://accounttest.publisher.example/account";

    public static String PD_ACCOUNT_US_DEBUG_DOMAIN = "https://accounttest.publisher.example/account";
    public static String PD_ACCOUNT_VN_DEBUG_DOMAIN = "https://accounttest.publisher.example/account";
    public static String PD_ACCOUNT_TW_DEBUG_DOMAIN = "https://accounttest.publisher.example/account";
    public static String PD_ACCOUNT_DEBUG_DOMAIN = "https://accounttest.publisher.example/account";
    public static String PD_ACCOUNT_SEA_DEBUG_DOMAIN = "https://accounttest.publisher.example/account";

    public static String PD_ACCOUNT_JP_DEBUG_DOMAIN = "https://accounttest.publisher.example/account";
    public static String PD_ACCOUNT_KR_DEBUG_DOMAIN = "https://accounttest.publisher.example/account";


    public static String PD_USER_CENTER_SGP_DEBUG_DOMAIN = "https://membertest.publisher.example/passport";
    public static String PD_USER_CENTER_DEBUG_DOMAIN = "https://membertest.publisher.example/passport";
    public static String PD_USER_CENTER_TW_DEBUG_DOMAIN = "https://membertest.publisher.example/passport";
    public static String PD_USER_CENTER_SEA_DEBUG_DOMAIN = "https://membertest.publisher.example/passport";
    public static String PD_USER_CENTER_US_DEBUG_DOMAIN = "https://membertest.publisher.example/passport";
    public static String PD_USER_CENTER_VN_DEBUG_DOMAIN = "https://membertest.publisher.example/passport";
    public static String PD_USER_CENTER_JP_DEBUG_DOMAIN = "https://membertest.publisher.example/passport";
    public static String PD_USER_CENTER_KR_DEBUG_DOMAIN = "https://membertest.publisher.example/passport";


    public static String PD_BILLING_DEBUG_DOMAIN = "https://billingtest.publisher.example";
    public static String PD_BILLING_TW_DEBUG_DOMAIN = "https://billingtest.publisher.example";
    public static String PD_BILLING_SEA_DEBUG_DOMAIN = "https://billingtest.publisher.example";
    public static String PD_BILLING_SGP_DEBUG_DOMAIN = "https://billingtest.publisher.example";
    public static String PD_BILLING_JP_DEBUG_DOMAIN = "https://billingtest.publisher.example";
    public static String PD_BILLING_KR_DEBUG_DOMAIN = "https://billingtest.publisher.example";

    public static String PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = "https://qa-www.publisher.example";
    public static String PD_PAY_PLUGIN_US_DEBUG_DOMAIN = "https://qa-www.publisher.example";
    public static String PD_PAY_PLUGIN_VN_DEBUG_DOMAIN = "https://qa-www.publisher.example";
    public static String PD_PAY_PLUGIN_TW_DEBUG_DOMAIN = "https://qa-www.publisher.example";
    public static String PD_PAY_PLUGIN_JP_DEBUG_DOMAIN = "https://qa-www.publisher.example";
    public static String PD_PAY_PLUGIN_KR_DEBUG_DOMAIN = "https://qa-www.publisher.example";

    public static String PD_AGREEMENT_URL = "https://www.publisher.example/legaldoc/agreement.html";
    public static String PD_PRIVACY_URL = "https://www.publisher.example/legaldoc/privacy.html";

    public static String PD_USER_CENTER_SGP_ONLINE_DOMAIN = "https://member.publisher.example/passport";
    public static String PD_USER_CENTER_US_ONLINE_DOMAIN = "https://member.publisher.example/passport";
    public static String PD_USER_CENTER_SEA_ONLINE_DOMAIN = "https://member.publisher.example/passport";
    public static String PD_USER_CENTER_VN_ONLINE_DOMAIN = "https://member.publisher.example/passport";
    public static String PD_USER_CENTER_TW_ONLINE_DOMAIN = "https://member.publisher.example/passport";
    public static String PD_USER_CENTER_ONLINE_DOMAIN = "https://member.publisher.example/passport";
    public static String PD_USER_CENTER_JP_ONLINE_DOMAIN = "https://member.publisher.example/passport";
    public static String PD_USER_CENTER_KR_ONLINE_DOMAIN = "https://member.publisher.example/passport";

    public static String PD_ACTIVITY_SGP_DEBUG_DOMAIN = "https://activitytest.publisher.example/activity";
    public static String PD_ACTIVITY_SGP_ONLINE_DOMAIN = "https://activity.publisher.example/activity";
    public static String PD_ACTIVITY_US_DEBUG_DOMAIN = "https://activitytest.publisher.example/activity";
    public static String PD_ACTIVITY_US_ONLINE_DOMAIN = "https://activity.publisher.example/activity";
    public static String PD_ACTIVITY_SEA_DEBUG_DOMAIN = "https://activitytest.publisher.example/activity";
    public static String PD_ACTIVITY_SEA_ONLINE_DOMAIN = "https://activity.publisher.example/activity";
    public static String PD_ACTIVITY_VN_DEBUG_DOMAIN = "https://activitytest.publisher.example/activity";
    public static String PD_ACTIVITY_VN_ONLINE_DOMAIN = "https://activity.publisher.example/activity";
    public static String PD_ACTIVITY_TW_DEBUG_DOMAIN = "https://activitytest.publisher.example/activity";
    public static String PD_ACTIVITY_TW_ONLINE_DOMAIN = "https://activity.publisher.example/activity";
    public static String PD_ACTIVITY_JP_DEBUG_DOMAIN = "https://activitytest.publisher.example/activity";
    public static String PD_ACTIVITY_JP_ONLINE_DOMAIN = "https://activity.publisher.example/activity";
    public static String PD_ACTIVITY_KR_DEBUG_DOMAIN = "https://activitytest.publisher.example/activity";
    public static String PD_ACTIVITY_KR_ONLINE_DOMAIN = "https://activity.publisher.example/activity";





    public static String PD_ACCOUNT_SGP_ONLINE_DOMAIN = "https://account.publisher.example/account";

    public static String PD_ACCOUNT_US_ONLINE_DOMAIN = "https://account.publisher.example/account";
    public static String PD_ACCOUNT_SEA_ONLINE_DOMAIN = "https://account.publisher.example/account";
    public static String PD_ACCOUNT_VN_ONLINE_DOMAIN = "https://account.publisher.example/account";
    public static String PD_ACCOUNT_TW_ONLINE_DOMAIN = "https://account.publisher.example/account";
    public static String PD_ACCOUNT_ONLINE_DOMAIN = "https://account.publisher.example/account";
    public static String PD_ACCOUNT_JP_ONLINE_DOMAIN = "https://account.publisher.example/account";
    public static String PD_ACCOUNT_KR_ONLINE_DOMAIN = "https://account.publisher.example/account";




    //訂單
    public static String PD_BILLING_SGP_ONLINE_DOMAIN = "https://billing.publisher.example";
    public static String PD_BILLING_SEA_DOMAIN = "https://billing.publisher.example";
    public static String PD_BILLING_US_DOMAIN = "https://billing.publisher.example";
    public static String PD_BILLING_VN_DOMAIN = "https://billing.publisher.example";
    public static String PD_BILLING_TW_DOMAIN = "https://billing.publisher.example";
    public static String PD_BILLING_ONLINE_DOMAIN = "https://billing.publisher.example";
    public static String PD_BILLING_JP_DOMAIN = "https://billing.publisher.example";
    public static String PD_BILLING_KR_DOMAIN = "https://billing.publisher.example";

    public static String PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN = "https://www.publisher.example";
    public static String PD_PAY_PLUGIN_US_ONLINE_DOMAIN = "https://www.publisher.example";
    public static String PD_PAY_PLUGIN_VN_ONLINE_DOMAIN = "https://www.publisher.example";
    public static String PD_PAY_PLUGIN_TW_ONLINE_DOMAIN = "https://www.publisher.example";
    public static String PD_PAY_PLUGIN_JP_ONLINE_DOMAIN = "https://www.publisher.example";
    public static String PD_PAY_PLUGIN_KR_ONLINE_DOMAIN = "https://www.publisher.example";


    public static void PDSetAccountDebugUrl(String url) {
        String appDoMainArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        switch (appDoMainArea) {
            case "th":
                PD_ACCOUNT_SGP_DEBUG_DOMAIN = url;
                break;
            case "kr":
                PD_ACCOUNT_KR_DEBUG_DOMAIN = url;
                break;
            case "as":
                PD_ACCOUNT_SEA_DEBUG_DOMAIN = url;
                break;
            case "jp":
                PD_ACCOUNT_JP_DEBUG_DOMAIN = url;
                break;
            case "us":
                PD_ACCOUNT_US_DEBUG_DOMAIN = url;
                break;
            case "vn":
                PD_ACCOUNT_VN_DEBUG_DOMAIN = url;
                break;
            case "tw":
                PD_ACCOUNT_TW_DEBUG_DOMAIN = url;
                break;
            default:
                PD_ACCOUNT_DEBUG_DOMAIN = url;
                break;

        }
    }

    public static void PDSetUserCenterDebugUrl(String url) {
        PD_USER_CENTER_DEBUG_DOMAIN = url;
        String appDoMainArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();

        switch (appDoMainArea) {
            case "th":
                PD_USER_CENTER_SGP_DEBUG_DOMAIN = url;
                break;
            case "kr":
                PD_USER_CENTER_KR_DEBUG_DOMAIN = url;
                break;
            case "as":
                PD_USER_CENTER_SEA_DEBUG_DOMAIN = url;
                break;
            case "jp":
                PD_USER_CENTER_JP_DEBUG_DOMAIN = url;
                break;
            case "us":
                PD_USER_CENTER_US_DEBUG_DOMAIN = url;
                break;
            case "vn":
                PD_USER_CENTER_VN_DEBUG_DOMAIN = url;
                break;
            case "tw":
                PD_USER_CENTER_TW_DEBUG_DOMAIN = url;
                break;
            default:
                PD_USER_CENTER_DEBUG_DOMAIN = url;
                break;
        }
    }


    public static void PDSetBillingDebugUrl(String url) {
        PD_BILLING_DEBUG_DOMAIN = url;
        String appDoMainArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        switch (appDoMainArea) {
            case "th":
                PD_BILLING_SGP_DEBUG_DOMAIN = url;
                break;
            case "kr":
                PD_BILLING_KR_DEBUG_DOMAIN = url;
                break;
            case "as":
                PD_BILLING_SEA_DEBUG_DOMAIN = url;
                break;
            case "jp":
                PD_BILLING_JP_DEBUG_DOMAIN = url;
                break;
            case "us":
                PD_BILLING_DEBUG_DOMAIN = url;
                break;
            case "vn":
                PD_BILLING_DEBUG_DOMAIN = url;
                break;
            case "tw":
                PD_BILLING_TW_DEBUG_DOMAIN = url;
                break;
            default:
                PD_BILLING_DEBUG_DOMAIN = url;
                break;
        }
    }

    public static void PDSetPaymentPluginDebugUrl(String url) {
        PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = url;
        String appDoMainArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        switch (appDoMainArea) {
            case "th":
                PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = url;
                break;
            case "kr":
                PD_PAY_PLUGIN_KR_DEBUG_DOMAIN = url;
                break;
            case "as":
                PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = url;
                break;
            case "jp":
                PD_PAY_PLUGIN_JP_DEBUG_DOMAIN = url;
                break;
            case "us":
                PD_PAY_PLUGIN_US_DEBUG_DOMAIN = url;
                break;
            case "vn":
                PD_PAY_PLUGIN_VN_DEBUG_DOMAIN = url;
                break;
            case "tw":
                PD_PAY_PLUGIN_TW_DEBUG_DOMAIN = url;
                break;
            default:
                PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = url;
                break;
        }

    }

    public static String getUserCenterDomain() {
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();

        if (strDomianArea.equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_SGP_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_SGP_ONLINE_DOMAIN;
            }
        } else if (strDomianArea.equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_KR_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_KR_ONLINE_DOMAIN;
            }
        } else if (strDomianArea.equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_US_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_US_ONLINE_DOMAIN;
            }
        } else if (strDomianArea.equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_JP_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_JP_ONLINE_DOMAIN;
            }
        } else if (strDomianArea.equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_SEA_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_SEA_ONLINE_DOMAIN;
            }
        } else if (strDomianArea.equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_VN_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_VN_ONLINE_DOMAIN;
            }
        } else if (strDomianArea.equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_TW_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_TW_ONLINE_DOMAIN;
            }
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_ONLINE_DOMAIN;
            }
        }

    }


    public static String getprofilekey() {
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();

        if (strDomianArea.equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
            } else {
            }
        } else if (strDomianArea.equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
            } else {
            }
        } else if (strDomianArea.equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
            } else {
            }
        } else if (strDomianArea.equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
            } else {
            }
        } else if (strDomianArea.equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
            } else {
            }
        } else if (strDomianArea.equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
            } else {
            }
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
            } else {
            }
        }

        return "profile.obvanix";

    }


    public static String getActivityURL(String ActionKey) {
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (strDomianArea.equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_SGP_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_ACTIVITY_SGP_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_KR_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_ACTIVITY_KR_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_US_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_ACTIVITY_US_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_JP_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_ACTIVITY_JP_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_SEA_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_ACTIVITY_SEA_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_VN_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_ACTIVITY_VN_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_TW_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_ACTIVITY_TW_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_TW_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_ACTIVITY_TW_ONLINE_DOMAIN + "/" + ActionKey;
            }
        }
    }

    public static String getUserCenterDomain(String ActionKey) {
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (strDomianArea.equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_SGP_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_USER_CENTER_SGP_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_KR_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_USER_CENTER_KR_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_US_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_USER_CENTER_US_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_JP_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_USER_CENTER_JP_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_SEA_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_USER_CENTER_SEA_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_VN_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_USER_CENTER_VN_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_TW_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_USER_CENTER_TW_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_USER_CENTER_ONLINE_DOMAIN + "/" + ActionKey;
            }
        }
    }

    public static String getAccountDomain(String ActionKey) {
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (strDomianArea.equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_SGP_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_ACCOUNT_SGP_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_KR_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_ACCOUNT_KR_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_US_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_ACCOUNT_US_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_JP_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_ACCOUNT_JP_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_SEA_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_ACCOUNT_SEA_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_VN_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_ACCOUNT_VN_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_TW_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_ACCOUNT_TW_ONLINE_DOMAIN + "/" + ActionKey;
            }
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_DEBUG_DOMAIN + "/" + ActionKey;
            } else {
                return PD_ACCOUNT_ONLINE_DOMAIN + "/" + ActionKey;
            }
        }
    }

    public static String getBaseUserWebUrl(){
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (strDomianArea.toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.publisher.example";
            } else {
                return "https://www.publisher.example";
            }
        } else if (strDomianArea.toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.publisher.example";
            } else {
                return "https://www.publisher.example";
            }
        } else if (strDomianArea.toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.publisher.example";
            } else {
                return "https://www.publisher.example";
            }
        } else if (strDomianArea.toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.publisher.example";
            } else {
                return "https://www.publisher.example";
            }
        } else if (strDomianArea.toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.publisher.example";
            } else {
                return "https://www.publisher.example";
            }
        } else if (strDomianArea.toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.publisher.example";
            } else {
                return "https://www.publisher.example";
            }
        } else if (strDomianArea.toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.publisher.example";
            } else {
                return "https://www.publisher.example";
            }
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.publisher.example";
            } else {
                return "https://www.publisher.example";
            }
        }
    }

    public static String getVerifyDomian(String appKey, String platformType) {
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (strDomianArea.equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_SGP_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformType;
            } else {
                return PD_BILLING_SGP_ONLINE_DOMAIN + "/sdk-service/" + appKey + "/" + platformType;
            }
        } else if (strDomianArea.equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_KR_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformType;
            } else {
                return PD_BILLING_KR_DOMAIN + "/sdk-service/" + appKey + "/" + platformType;
            }
        } else if (strDomianArea.equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformType;
            } else {
                return PD_BILLING_US_DOMAIN + "/sdk-service/" + appKey + "/" + platformType;
            }
        } else if (strDomianArea.equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_JP_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformType;
            } else {
                return PD_BILLING_JP_DOMAIN + "/sdk-service/" + appKey + "/" + platformType;
            }
        } else if (strDomianArea.equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_SEA_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformType;
            } else {
                return PD_BILLING_SEA_DOMAIN + "/sdk-service/" + appKey + "/" + platformType;
            }
        } else if (strDomianArea.equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformType;
            } else {
                return PD_BILLING_VN_DOMAIN + "/sdk-service/" + appKey + "/" + platformType;
            }
        } else if (strDomianArea.equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_TW_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformType;
            } else {
                return PD_BILLING_TW_DOMAIN + "/sdk-service/" + appKey + "/" + platformType;
            }
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformType;
            } else {
                return PD_BILLING_ONLINE_DOMAIN + "/sdk-service/" + appKey + "/" + platformType;
            }
        }
    }

    public static String getPluginPayDomain(String ActionKey, String strAppId, String strEcId) {
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (strDomianArea.equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview/" + strAppId + "/" + strEcId + "/" + ActionKey;
            } else {
                return PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN + "/payview/" + strAppId + "/" + strEcId + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_KR_DEBUG_DOMAIN + "/payview/" + strAppId + "/" + strEcId + "/" + ActionKey;
            } else {
                return PD_PAY_PLUGIN_KR_ONLINE_DOMAIN + "/payview/" + strAppId + "/" + strEcId + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_US_DEBUG_DOMAIN + "/payview/" + strAppId + "/" + strEcId + "/" + ActionKey;
            } else {
                return PD_PAY_PLUGIN_US_ONLINE_DOMAIN + "/payview/" + strAppId + "/" + strEcId + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_JP_DEBUG_DOMAIN + "/payview/" + strAppId + "/" + strEcId + "/" + ActionKey;
            } else {
                return PD_PAY_PLUGIN_JP_ONLINE_DOMAIN + "/payview/" + strAppId + "/" + strEcId + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview/" + strAppId + "/" + strEcId + "/" + ActionKey;
            } else {
                return PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN + "/payview/" + strAppId + "/" + strEcId + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_VN_DEBUG_DOMAIN + "/payview/" + strAppId + "/" + strEcId + "/" + ActionKey;
            } else {
                return PD_PAY_PLUGIN_VN_ONLINE_DOMAIN + "/payview/" + strAppId + "/" + strEcId + "/" + ActionKey;
            }
        } else if (strDomianArea.equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_TW_DEBUG_DOMAIN + "/payview/" + strAppId + "/" + strEcId + "/" + ActionKey;
            } else {
                return PD_PAY_PLUGIN_TW_ONLINE_DOMAIN + "/payview/" + strAppId + "/" + strEcId + "/" + ActionKey;
            }
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview/" + strAppId + "/" + strEcId + "/" + ActionKey;
            } else {
                return PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN + "/payview/" + strAppId + "/" + strEcId + "/" + ActionKey;
            }
        }
    }

    public static String getTencentCaptChaWebUrl(){
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (strDomianArea.toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.publisher.example/html/captcha/index.html";
            } else {
                return "https://www.publisher.example/html/captcha/index.html";
            }
        } else if (strDomianArea.toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.publisher.example/html/captcha/index.html";
            } else {
                return "https://www.publisher.example/html/captcha/index.html";
            }
        } else if (strDomianArea.toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.publisher.example/html/captcha/index.html";
            } else {
                return "https://www.publisher.example/html/captcha/index.html";
            }
        } else if (strDomianArea.toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.publisher.example/html/captcha/index.html";
            } else {
                return "https://www.publisher.example/html/captcha/index.html";
            }
        } else if (strDomianArea.toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.publisher.example/html/captcha/index.html";
            } else {
                return "https://www.publisher.example/html/captcha/index.html";
            }
        } else if (strDomianArea.toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.publisher.example/html/captcha/index.html";
            } else {
                return "https://www.publisher.example/html/captcha/index.html";
            }
        } else if (strDomianArea.toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.publisher.example/html/captcha/index.html";
            } else {
                return "https://www.publisher.example/html/captcha/index.html";
            }
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.publisher.example/html/captcha/index.html";
            } else {
                return "https://www.publisher.example/html/captcha/index.html";
            }
        }
    }
}
