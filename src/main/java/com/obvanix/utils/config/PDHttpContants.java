/*
 * Builds the base URLs for account, user center, activity, billing-verify and payment-plugin
 * requests from the app's domain area and debug flag. Most lookup methods get the area from
 * PDAppInfoUtils and lowercase it. They then take the branch for th, kr, us, jp, as, vn or tw, or
 * an else branch for anything else. Inside that branch they read the debug field when
 * getPDDebugFlag is true and the online field when it is false, then append path segments. The
 * per-area bases are non-final static fields shared by the whole process, and the PDSet*DebugUrl
 * methods overwrite the debug field for the current area. Lookups re-read the fields on every
 * call, so an override shows up on the next lookup, but only for the area that was current when
 * the setter ran.
 */
package com.obvanix.utils.config;

import com.obvanix.utils.PDUtils.PDAppInfoUtils;

/**
 * Every member is static, so callers use the class directly and share a single copy of each URL
 * field.
 */
public class PDHttpContants {

    public static String strActivity = null;

    // 账号/用户中心接口 (getAccountDomain/getUserCenterDomain/getActivityURL 的 ActionKey)
    public static final String PD_LOGIN_URL = "login";
    /**
     * The lookup methods insert the "/" between base and key, so these keys carry no leading
     * slash. With area kr and the debug flag false, getAccountDomain(PD_AUTO_LOGIN_URL) yields the
     * KR online account field followed by "/autologin". A key written as "/autologin" would leave
     * a doubled slash in the result.
     */
    public static final String PD_AUTO_LOGIN_URL = "autologin";
    public static final String PD_GUEST_RECODE_URL = "guestrecode";
    public static final String PD_OPEN_LOGIN_URL = "openlogin";
    public static final String PD_PGS_LOGIN_URL = "pgslogin";
    public static final String PD_REGIST_DEVICE_URL = "registdevice";
    public static final String PD_CREATE_DEVICE_URL = "createdevice";
    public static final String PD_REGIST_EMAIl_SEND_EMAIL_URL = "registemail";
    public static final String PD_REGIST_EMAIl_SEND_EMAIL_NEW_URL = "registemailnew";
    public static final String PD_REGIST_PHONE_SEND_PHONEMSG_URL = "registphonecode";
    public static final String PD_REGIST_PHONE_SEND_EMAIL_URL = "registemailcode";
    public static final String PD_REGIST_PHONE_URL = "registphone";
    public static final String PD_REGIST_EMAIL_LOGOIN_URL = "emaillogincode";
    public static final String PD_RETIEVE_EMAIL_SENDEMAIl_URL = "retrieveemail";
    public static final String PD_RETIEVE_RESET_URL = "retrievereset";
    public static final String PD_RETIEVE_SEND_MSG_URL = "retrievecode";
    public static final String PD_BIND_GUEST_URL = "bindguest";
    public static final String PD_UNBIND_GUEST_URL = "unbindguest";
    public static final String PD_PGS_BIND_URL = "pgsbind";
    public static final String PD_USER_CENTER_GET_INFO_URL = "getinfo";
    public static final String PD_USER_CENTER_REBIND_PHONE_CODE_URL = "rebindphonecode";
    public static final String PD_USER_CENTER_REBIND_PHONE_URL = "rebindphone";
    public static final String PD_USER_CENTER_BIND_PHONE_CODE_URL = "bindphonecode";
    public static final String PD_USER_CENTER_BIND_PHONE_URL = "bindphone";
    public static final String PD_USER_CENTER_BIND_EMAIL_URL = "bindemail";
    public static final String PD_USER_CENTER_REBIND_EMAIL_URL = "rebindemail";
    public static final String PD_USER_CENTER_SEND_EMAIL_URL = "sendemail";
    public static final String PD_USER_CENTER_CHANGE_PASSWORD_URL = "changepassword";
    public static final String PD_USER_CENTER_POP_MEG = "popmsg";
    public static final String PD_QRCODE_URL = "qrcode";
    public static final String PD_ACTIVITY_ACTIVATION_URL = "activation";
    public static final String PAYMENT_PLUGIN_SELELCT_URL = "select";
    public static final String PD_VERIFY_ORDER_PLATFORM_AMAZON = "amazon";

    // 验证码请求 pdseq 的 DES 密钥 (8 字节)
    public static final String EMAILKEY1 = "eMk1pDsQ";
    /**
     * These two keys are final, unlike the domain fields below, so no setter in this class can
     * replace them at run time.
     */
    public static final String PHONEKEY1 = "pHk1pDsQ";


    /**
     * There are eight account debug fields, one per area branch plus a generic one for the else
     * branch. getAccountDomain reads them only while the debug flag is true. They are non-final so
     * that PDSetAccountDebugUrl can replace the one for the current area. All eight start equal,
     * so until a setter runs the area only decides which field is read, not what it holds.
     */
    public static String PD_ACCOUNT_SGP_DEBUG_DOMAIN = "https://accounttest.publisher.example/account";

    public static String PD_ACCOUNT_US_DEBUG_DOMAIN = "https://accounttest.publisher.example/account";
    public static String PD_ACCOUNT_VN_DEBUG_DOMAIN = "https://accounttest.publisher.example/account";
    public static String PD_ACCOUNT_TW_DEBUG_DOMAIN = "https://accounttest.publisher.example/account";
    public static String PD_ACCOUNT_DEBUG_DOMAIN = "https://accounttest.publisher.example/account";
    public static String PD_ACCOUNT_SEA_DEBUG_DOMAIN = "https://accounttest.publisher.example/account";

    public static String PD_ACCOUNT_JP_DEBUG_DOMAIN = "https://accounttest.publisher.example/account";
    public static String PD_ACCOUNT_KR_DEBUG_DOMAIN = "https://accounttest.publisher.example/account";


    /**
     * These are the user center debug fields, one for each area branch of getUserCenterDomain plus
     * a generic one for its else branch. PDSetUserCenterDebugUrl overwrites them at run time, and
     * both getUserCenterDomain overloads read them whenever the debug flag is true.
     */
    public static String PD_USER_CENTER_SGP_DEBUG_DOMAIN = "https://membertest.publisher.example/passport";
    public static String PD_USER_CENTER_DEBUG_DOMAIN = "https://membertest.publisher.example/passport";
    public static String PD_USER_CENTER_TW_DEBUG_DOMAIN = "https://membertest.publisher.example/passport";
    public static String PD_USER_CENTER_SEA_DEBUG_DOMAIN = "https://membertest.publisher.example/passport";
    public static String PD_USER_CENTER_US_DEBUG_DOMAIN = "https://membertest.publisher.example/passport";
    public static String PD_USER_CENTER_VN_DEBUG_DOMAIN = "https://membertest.publisher.example/passport";
    public static String PD_USER_CENTER_JP_DEBUG_DOMAIN = "https://membertest.publisher.example/passport";
    public static String PD_USER_CENTER_KR_DEBUG_DOMAIN = "https://membertest.publisher.example/passport";


    /**
     * There are only six billing debug fields; there are no US or VN ones. In debug mode,
     * getVerifyDomian sends us, vn and unlisted areas to the generic PD_BILLING_DEBUG_DOMAIN.
     * PDSetBillingDebugUrl writes that same field for those areas.
     */
    public static String PD_BILLING_DEBUG_DOMAIN = "https://billingtest.publisher.example";
    public static String PD_BILLING_TW_DEBUG_DOMAIN = "https://billingtest.publisher.example";
    public static String PD_BILLING_SEA_DEBUG_DOMAIN = "https://billingtest.publisher.example";
    public static String PD_BILLING_SGP_DEBUG_DOMAIN = "https://billingtest.publisher.example";
    public static String PD_BILLING_JP_DEBUG_DOMAIN = "https://billingtest.publisher.example";
    public static String PD_BILLING_KR_DEBUG_DOMAIN = "https://billingtest.publisher.example";

    /**
     * The payment-plugin debug fields have no SGP or generic entry. The th area and unlisted areas
     * both use the SEA field, in getPluginPayDomain and in PDSetPaymentPluginDebugUrl alike.
     */
    public static String PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = "https://qa-www.publisher.example";
    public static String PD_PAY_PLUGIN_US_DEBUG_DOMAIN = "https://qa-www.publisher.example";
    public static String PD_PAY_PLUGIN_VN_DEBUG_DOMAIN = "https://qa-www.publisher.example";
    public static String PD_PAY_PLUGIN_TW_DEBUG_DOMAIN = "https://qa-www.publisher.example";
    public static String PD_PAY_PLUGIN_JP_DEBUG_DOMAIN = "https://qa-www.publisher.example";
    public static String PD_PAY_PLUGIN_KR_DEBUG_DOMAIN = "https://qa-www.publisher.example";

    /**
     * Non-final like the domain fields, so any assignment elsewhere changes what getAgreementUrl
     * returns. No method in this class writes either field.
     */
    public static String PD_AGREEMENT_URL = "https://www.publisher.example/legaldoc/agreement.html";
    public static String PD_PRIVACY_URL = "https://www.publisher.example/legaldoc/privacy.html";

    /**
     * These are the user center online fields, read by both getUserCenterDomain overloads when the
     * debug flag is false. No setter in this class writes them, so they keep their initial values
     * unless code outside this class assigns them.
     */
    public static String PD_USER_CENTER_SGP_ONLINE_DOMAIN = "https://member.publisher.example/passport";
    public static String PD_USER_CENTER_US_ONLINE_DOMAIN = "https://member.publisher.example/passport";
    public static String PD_USER_CENTER_SEA_ONLINE_DOMAIN = "https://member.publisher.example/passport";
    public static String PD_USER_CENTER_VN_ONLINE_DOMAIN = "https://member.publisher.example/passport";
    public static String PD_USER_CENTER_TW_ONLINE_DOMAIN = "https://member.publisher.example/passport";
    public static String PD_USER_CENTER_ONLINE_DOMAIN = "https://member.publisher.example/passport";
    public static String PD_USER_CENTER_JP_ONLINE_DOMAIN = "https://member.publisher.example/passport";
    public static String PD_USER_CENTER_KR_ONLINE_DOMAIN = "https://member.publisher.example/passport";

    /**
     * Activity fields come in debug and online pairs for seven areas, with no generic pair. No
     * PDSet method in this class writes them, so getActivityURL always builds on these initial
     * values unless outside code assigns them.
     */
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





    /**
     * These are the account online fields, read by getAccountDomain when the debug flag is false.
     * The generic PD_ACCOUNT_ONLINE_DOMAIN serves areas outside the seven listed ones.
     */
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
    /**
     * Apart from the SGP and generic entries, the online billing fields have no ONLINE in their
     * names. getVerifyDomian reads these per-area fields when the debug flag is false. For
     * example, area as with the flag false uses PD_BILLING_SEA_DOMAIN.
     */
    public static String PD_BILLING_SEA_DOMAIN = "https://billing.publisher.example";
    public static String PD_BILLING_US_DOMAIN = "https://billing.publisher.example";
    public static String PD_BILLING_VN_DOMAIN = "https://billing.publisher.example";
    public static String PD_BILLING_TW_DOMAIN = "https://billing.publisher.example";
    public static String PD_BILLING_ONLINE_DOMAIN = "https://billing.publisher.example";
    public static String PD_BILLING_JP_DOMAIN = "https://billing.publisher.example";
    public static String PD_BILLING_KR_DOMAIN = "https://billing.publisher.example";

    /**
     * There are six payment-plugin online fields, with no SGP or generic one. getPluginPayDomain
     * uses the SEA field for th, for as and for any unlisted area when the debug flag is false.
     */
    public static String PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN = "https://www.publisher.example";
    public static String PD_PAY_PLUGIN_US_ONLINE_DOMAIN = "https://www.publisher.example";
    public static String PD_PAY_PLUGIN_VN_ONLINE_DOMAIN = "https://www.publisher.example";
    public static String PD_PAY_PLUGIN_TW_ONLINE_DOMAIN = "https://www.publisher.example";
    public static String PD_PAY_PLUGIN_JP_ONLINE_DOMAIN = "https://www.publisher.example";
    public static String PD_PAY_PLUGIN_KR_ONLINE_DOMAIN = "https://www.publisher.example";


    /**
     * Replaces the account debug base for the current area only, using the same area-to-field
     * mapping as getAccountDomain. After the setter runs with area tw, a debug-mode
     * getAccountDomain call under area tw returns the new url plus the key. Online fields and
     * other areas keep their values. Call it after the area is configured, because the field is
     * chosen at call time.
     */
    public static void PDSetAccountDebugUrl(String url) {
        // This is the same lowercased area string the lookups compare against, so "TW" and "tw"
        // pick the same field. A null area from getPDDoMainArea would make toLowerCase throw
        // NullPointerException before any field is written.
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
            // Any area not listed above, including an empty string, writes the generic field that
            // getAccountDomain reads in its else branch.
            default:
                PD_ACCOUNT_DEBUG_DOMAIN = url;
                break;

        }
    }

    /**
     * Replaces the user center debug base that both getUserCenterDomain overloads read for the
     * current area while the debug flag is true. The area is read when this runs, so a later
     * change of area reads a different field and does not see this url.
     */
    public static void PDSetUserCenterDebugUrl(String url) {
        PD_USER_CENTER_DEBUG_DOMAIN = url;
        String appDoMainArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();

        // The cases map th to SGP, as to SEA, and every other listed area to its own field,
        // matching the branches of getUserCenterDomain.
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


    /**
     * Replaces the billing debug base that getVerifyDomian reads for the current area in debug
     * mode. Only the debug fields change, so once the debug flag is false, getVerifyDomian uses
     * the online billing fields and ignores any override.
     */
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
            // The us and vn areas have no billing debug field of their own, so they write the
            // generic field. getVerifyDomian reads that same field for them in debug mode, which
            // keeps the override and the lookup in step.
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

    /**
     * Replaces the payment-plugin debug base that getPluginPayDomain reads for the current area
     * while the debug flag is true. Passing a url with no trailing slash keeps the "/payview/"
     * segment from producing a doubled slash.
     */
    public static void PDSetPaymentPluginDebugUrl(String url) {
        PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = url;
        String appDoMainArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        switch (appDoMainArea) {
            // The th area writes the SEA field, matching getPluginPayDomain, which reads the SEA
            // fields for th, for as and for any unlisted area.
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

    /**
     * Returns the bare user center base with no action key or trailing slash appended. The area
     * and the debug flag are both re-read on each call, so a change to either shows up on the next
     * call without any reset step.
     */
    public static String getUserCenterDomain() {
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();

        // For example, area "TH" lowercases to "th" and returns PD_USER_CENTER_SGP_DEBUG_DOMAIN
        // while the flag is true, or PD_USER_CENTER_SGP_ONLINE_DOMAIN while it is false.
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


    /**
     * The result does not depend on the area or the debug flag, because every path ends at the
     * single return below.
     */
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


    /**
     * Joins the activity base for the current area and debug flag with "/" and the key. For
     * example, area jp with the flag false and key PD_ACTIVITY_ACTIVATION_URL returns
     * PD_ACTIVITY_JP_ONLINE_DOMAIN followed by "/activation". A null key is turned into the text
     * "null" by string concatenation rather than throwing.
     */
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

    /**
     * This overload uses the same branch mapping as getUserCenterDomain() and adds "/" plus the
     * key. For example, area as with the flag true and key PD_USER_CENTER_GET_INFO_URL returns
     * PD_USER_CENTER_SEA_DEBUG_DOMAIN followed by "/getinfo". An empty key leaves a trailing
     * slash.
     */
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

    /**
     * Builds an account request URL from the area's debug or online base plus "/" and the key. For
     * example, area us with the flag true and key PD_LOGIN_URL gives PD_ACCOUNT_US_DEBUG_DOMAIN
     * followed by "/login". If PDSetAccountDebugUrl ran earlier under area us, that replaced value
     * is used instead.
     */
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

    /**
     * Every branch returns one of the same two literals, so only getPDDebugFlag decides the
     * result; area jp and area tw give the same string for the same flag. The value comes from
     * literals, not from the PD_PAY_PLUGIN fields, so PDSetPaymentPluginDebugUrl does not affect
     * it.
     */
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

    /**
     * Returns the billing base, then "/sdk-service/", then appKey, "/" and platformType. For
     * example, area as with the flag false, appKey "k1" and platformType "p" gives
     * PD_BILLING_SEA_DOMAIN followed by "/sdk-service/k1/p". Neither argument is encoded, so any
     * slash inside them adds extra path segments.
     */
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
            // In debug mode, us, vn and unlisted areas all use the generic billing debug field,
            // because there are no US or VN debug fields.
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

    /**
     * The action key is the first parameter but becomes the last path segment, after app id and ec
     * id. For example, area vn with the flag true and arguments ("select", "100", "7") gives
     * PD_PAY_PLUGIN_VN_DEBUG_DOMAIN followed by "/payview/100/7/select". Swapping the argument
     * order changes the path without any error.
     */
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

    /**
     * Returns whatever PD_AGREEMENT_URL holds at call time, whatever the area or debug flag.
     */
    public static String getAgreementUrl() {
        return PD_AGREEMENT_URL;
    }

    /**
     * For each area, returns the string that getBaseUserWebUrl gives for the same flag, with
     * "/html/captcha/index.html" added. Like that method it returns literals, so the area chooses
     * the branch but never changes the result.
     */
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
