/*
 * Resolves backend base URLs for account, user center, activity, billing verification, payment
 * pages, a web home page and a captcha page, choosing on each call by the area code and debug flag
 * that PDAppInfoUtils reports. Each getter lowercases the area, matches it against th, kr, us, jp,
 * as, vn and tw with a fallback for any other code, then takes the debug or online variant and
 * appends a path built from its arguments. The URLs sit in public static mutable fields that every
 * getter shares. The four setters overwrite fields chosen by the area current at the time of the
 * call, so the area must be settled before they run, and a later area change leaves an earlier
 * override in the field it was written to. Several areas share one host, and th reads the
 * SGP-named fields in most field-based lookups.
 */
package com.obvanix.utils.tentree.config;

import com.obvanix.utils.PDUtils.PDAppInfoUtils;

public class PDHttpContants {

    public static  String strActivity = null;

    /**
     * Stores a replacement account base URL in the field that getAccountDomain reads for the
     * current area in debug mode. Online account fields are never touched, so the override only
     * takes effect while getPDDebugFlag is true. For example, with area "JP" the value lands in
     * PD_ACCOUNT_JP_DEBUG_DOMAIN, and a later getAccountDomain("x") in debug mode returns that
     * value plus "/x". The value should carry no trailing slash, because the getter inserts one.
     */
    public static void PDSetAccountDebugUrl(String debugUrl) {

        // The area is lowercased before matching, so "TH" and "th" pick the same case. A null area
        // throws NullPointerException here, before any field changes.
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()) {
            case "th":
                // The th area is stored under the SGP-named field, which is the same field the th
                // branch of getAccountDomain reads in debug mode.
                PD_ACCOUNT_SGP_DEBUG_DOMAIN = debugUrl;
                break;
            case "kr":
                PD_ACCOUNT_KR_DEBUG_DOMAIN = debugUrl;
                break;
            case "as":
                PD_ACCOUNT_SEA_DEBUG_DOMAIN = debugUrl;
                break;
            case "jp":
                PD_ACCOUNT_JP_DEBUG_DOMAIN = debugUrl;
                break;
            case "us":
                PD_ACCOUNT_US_DEBUG_DOMAIN = debugUrl;
                break;
            case "vn":
                PD_ACCOUNT_VN_DEBUG_DOMAIN = debugUrl;
                break;
            case "tw":
                PD_ACCOUNT_TW_DEBUG_DOMAIN = debugUrl;
                break;
            default:
                // Any area code outside the seven listed ones writes the generic account debug
                // field, matching the fallback branch of getAccountDomain.
                PD_ACCOUNT_DEBUG_DOMAIN = debugUrl;
                break;
        }
    }

    /**
     * Replaces the user center debug base for the current area, as read by both
     * getUserCenterDomain overloads when the debug flag is on.
     */
    public static void PDSetUserCenterDebugUrl(String debugUrl) {

        // Written unconditionally before the switch, so after any call the generic field also
        // holds the new URL. For example, with area "vn" both PD_USER_CENTER_DEBUG_DOMAIN and
        // PD_USER_CENTER_VN_DEBUG_DOMAIN end up equal to debugUrl. For an unlisted area the
        // default case writes the same field a second time, which changes nothing.
        PD_USER_CENTER_DEBUG_DOMAIN = debugUrl;
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()) {
            case "th":
                // The th area is kept in the SGP-named field, the same one the th branch of
                // getUserCenterDomain reads.
                PD_USER_CENTER_SGP_DEBUG_DOMAIN = debugUrl;
                break;
            case "kr":
                PD_USER_CENTER_KR_DEBUG_DOMAIN = debugUrl;
                break;
            case "as":
                PD_USER_CENTER_SEA_DEBUG_DOMAIN = debugUrl;
                break;
            case "jp":
                PD_USER_CENTER_JP_DEBUG_DOMAIN = debugUrl;
                break;
            case "us":
                PD_USER_CENTER_US_DEBUG_DOMAIN = debugUrl;
                break;
            case "vn":
                PD_USER_CENTER_VN_DEBUG_DOMAIN = debugUrl;
                break;
            case "tw":
                PD_USER_CENTER_TW_DEBUG_DOMAIN = debugUrl;
                break;
            default:
                PD_USER_CENTER_DEBUG_DOMAIN = debugUrl;
                break;
        }
    }

    /**
     * Replaces a billing base URL chosen by the current area. It writes the generic billing debug
     * field on every call, then writes a second field picked by the switch.
     */
    public static void PDSetBillingDebugUrl(String debugUrl) {


        // This unconditional write sets the field that getVerifyDomian uses in debug mode for kr,
        // us, jp, as, vn, tw and every unlisted area. For those areas this assignment alone
        // decides the debug verify URL, whatever the switch below writes.
        PD_BILLING_DEBUG_DOMAIN = debugUrl;
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()) {
            case "th":
                PD_BILLING_SEA_DOMAIN = debugUrl;
                break;
            case "kr":
                PD_BILLING_KR_DEBUG_DOMAIN = debugUrl;
                break;
            case "as":
                PD_BILLING_SEA_DEBUG_DOMAIN = debugUrl;
                break;
            case "jp":
                PD_BILLING_JP_DEBUG_DOMAIN = debugUrl;
                break;
            case "us":
                PD_BILLING_US_DEBUG_DOMAIN = debugUrl;
                break;
            case "vn":
                PD_BILLING_VN_DOMAIN = debugUrl;
                break;
            case "tw":
                PD_BILLING_TW_DEBUG_DOMAIN = debugUrl;
                break;
            default:
                PD_BILLING_DEBUG_DOMAIN = debugUrl;
                break;
        }
    }

    /**
     * Replaces the payment page debug base for the current area. getPluginPayDomain reads these
     * fields when the debug flag is on, then appends the payview path.
     */
    public static void PDSetPaymentPluginDebugUrl(String debugUrl) {

        // The SEA debug field is written on every call before the switch. getPluginPayDomain reads
        // it in debug mode for th, as and any unlisted area, so with area "kr" both the SEA and KR
        // debug fields end up equal to debugUrl.
        PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = debugUrl;
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()) {
            case "th":
                PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = debugUrl;
                break;
            case "kr":
                PD_PAY_PLUGIN_KR_DEBUG_DOMAIN = debugUrl;
                break;
            case "as":
                PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = debugUrl;
                break;
            case "jp":
                PD_PAY_PLUGIN_JP_DEBUG_DOMAIN = debugUrl;
                break;
            case "us":
                PD_PAY_PLUGIN_US_DEBUG_DOMAIN = debugUrl;
                break;

            case "vn":
                PD_PAY_PLUGIN_VN_DEBUG_DOMAIN = debugUrl;
                break;
            case "tw":
                PD_PAY_PLUGIN_TW_DEBUG_DOMAIN = debugUrl;
                break;
            default:
                PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = debugUrl;
                break;
        }
    }


    //pay page url
    public static String PD_PAY_PLUGIN_ONLINE_DOMAIN = "http://account.alpha-svc.example:9080";
    public static String PD_PAY_PLUGIN_SGP_ONLINE_DOMAIN = "http://sgp-account.alpha-svc.example:9080";
    public static String PD_PAY_PLUGIN_DEBUG_DOMAIN = "http://sea.beta-svc.example/payview/index.html";
    public static String PD_PAY_PLUGIN_SGP_DEBUG_DOMAIN = "http://sea.beta-svc.example/payview/index.html";

    //account url
    public static String PD_ACCOUNT_SGP_DEBUG_DOMAIN = "http://sgp-accounttest.alpha-svc.example:9080/account";
    /**
     * Account debug bases. getAccountDomain appends "/" plus the key to them, so a value ending in
     * a slash would yield a doubled slash in the result. PDSetAccountDebugUrl may replace any of
     * these at run time.
     */
    public static String PD_ACCOUNT_SEA_DEBUG_DOMAIN = "http://sea-accounttest.beta-svc.example:9080/account";
    public static String PD_ACCOUNT_KR_DEBUG_DOMAIN = "https://accounttest.gamma-svc.example/account";
    public static String PD_ACCOUNT_JP_DEBUG_DOMAIN = "https://accounttest.gamma-svc.example/account";
    public static String PD_ACCOUNT_TW_DEBUG_DOMAIN = "https://accounttest.gamma-svc.example/account";
    public static String PD_ACCOUNT_DEBUG_DOMAIN = "https://accounttest.gamma-svc.example/account";
    public static String PD_ACCOUNT_US_DEBUG_DOMAIN = "https://us-accounttest.gamma-svc.example/account";

    //user center
    public static String PD_USER_CENTER_DEBUG_DOMAIN = "https://membertest.gamma-svc.example/passport";
    /**
     * User center debug bases, read by both getUserCenterDomain overloads and replaceable through
     * PDSetUserCenterDebugUrl. The keyed overload appends "/" plus the key, so no trailing slash
     * belongs here either.
     */
    public static String PD_USER_CENTER_SGP_DEBUG_DOMAIN = "http://sgp-accounttest.alpha-svc.example:9080/passport";
    public static String PD_USER_CENTER_SEA_DEBUG_DOMAIN = "http://sea-accounttest.beta-svc.example:9080/passport";
    public static String PD_USER_CENTER_KR_DEBUG_DOMAIN = "https://membertest.gamma-svc.example/passport";
    public static String PD_USER_CENTER_TW_DEBUG_DOMAIN = "https://membertest.gamma-svc.example/passport";
    public static String PD_USER_CENTER_JP_DEBUG_DOMAIN = "https://membertest.gamma-svc.example/passport";
    public static String PD_USER_CENTER_US_DEBUG_DOMAIN = "https://us-membertest.gamma-svc.example/passport";
    public static String PD_USER_CENTER_VN_DEBUG_DOMAIN = "http://vn-accounttest.beta-svc.example:9080/passport";

    /**
     * The VN account debug base, read by getAccountDomain when the area is vn and the debug flag
     * is on.
     */
    public static String PD_ACCOUNT_VN_DEBUG_DOMAIN = "http://vn-accounttest.beta-svc.example:9080/account";
    /**
     * Billing debug bases. getVerifyDomian appends "/sdk-service/" plus the app key and platform
     * type to the one it picks.
     */
    public static String PD_BILLING_SEA_DEBUG_DOMAIN = "https://billingtest.gamma-svc.example";
    public static String PD_BILLING_DEBUG_DOMAIN = "https://billingtest.gamma-svc.example";
    public static String PD_BILLING_KR_DEBUG_DOMAIN = "https://billingtest.gamma-svc.example";
    public static String PD_BILLING_JP_DEBUG_DOMAIN = "https://billingtest.gamma-svc.example";
    public static String PD_BILLING_TW_DEBUG_DOMAIN = "https://billingtest.gamma-svc.example";

    public static String PD_BILLING_US_DEBUG_DOMAIN = "https://billingtest.gamma-svc.example";

    /**
     * Payment page debug bases. getPluginPayDomain appends "/payview/" plus the app key, ecid and
     * key. The SEA entry also serves th and every unlisted area.
     */
    public static String PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = "http://qa-sea.beta-svc.example";

    public static String PD_PAY_PLUGIN_VN_DEBUG_DOMAIN = "http://qa-vn.beta-svc.example";

    public static String PD_PAY_PLUGIN_JP_DEBUG_DOMAIN = "https://qa-www.gamma-svc.example";

    public static String PD_PAY_PLUGIN_KR_DEBUG_DOMAIN = "https://qa-www.delta-svc.example";

    public static String PD_PAY_PLUGIN_TW_DEBUG_DOMAIN = "https://qa-www.gamma-svc.example";

    public static String PD_PAY_PLUGIN_US_DEBUG_DOMAIN = "https://qa-www.gamma-svc.example";



    /**
     * Fixed legal document URLs with no per-area or debug variant. No method in this class chooses
     * between them.
     */
    public static String PD_AGREEMENT_URL = "https://www.gamma-svc.example/legaldoc/agreement.html";
    public static String PD_PRIVACY_URL = "https://www.gamma-svc.example/legaldoc/privacy.html";
    /**
     * User center online bases, used whenever the debug flag is false. The generic entry serves
     * any area outside the seven listed codes.
     */
    public static String PD_USER_CENTER_SGP_ONLINE_DOMAIN = "http://sgp-member.alpha-svc.example/passport";
    public static String PD_USER_CENTER_SEA_ONLINE_DOMAIN = "http://sea-member.beta-svc.example/passport";
    public static String PD_USER_CENTER_VN_ONLINE_DOMAIN = "http://vn-member.beta-svc.example/passport";
    public static String PD_USER_CENTER_ONLINE_DOMAIN = "https://member.gamma-svc.example/passport";
    public static String PD_USER_CENTER_JP_ONLINE_DOMAIN = "https://member.gamma-svc.example/passport";
    public static String PD_USER_CENTER_KR_ONLINE_DOMAIN = "https://member.gamma-svc.example/passport";
    public static String PD_USER_CENTER_TW_ONLINE_DOMAIN = "https://member.gamma-svc.example/passport";
    public static String PD_USER_CENTER_US_ONLINE_DOMAIN = "https://us-member.gamma-svc.example/passport";


    /**
     * Activity bases, paired as debug and online per area. getActivityURL reads the TW pair for tw
     * and also for every unlisted area, so editing a TW value changes the fallback as well.
     */
    public static String PD_ACTIVITY_SGP_DEBUG_DOMAIN = "http://activitytest.alpha-svc.example:9181/activity";
    public static String PD_ACTIVITY_SGP_ONLINE_DOMAIN = "http://activity.alpha-svc.example/activity";
    public static String PD_ACTIVITY_SEA_DEBUG_DOMAIN = "http://sea-activitytest.beta-svc.example:9181/activity";
    public static String PD_ACTIVITY_SEA_ONLINE_DOMAIN = "http://sea-activity.beta-svc.example/activity";
    public static String PD_ACTIVITY_VN_DEBUG_DOMAIN = "http://vn-activitytest.beta-svc.example:9181/activity";

    public static String PD_ACTIVITY_VN_ONLINE_DOMAIN = "http://vn-activity.beta-svc.example/activity";
    public static String PD_ACTIVITY_JP_DEBUG_DOMAIN = "https://activitytest.gamma-svc.example/activity";
    public static String PD_ACTIVITY_JP_ONLINE_DOMAIN = "https://sea-activity.gamma-svc.example/activity";
    public static String PD_ACTIVITY_KR_DEBUG_DOMAIN = "https://activitytest.gamma-svc.example/activity";
    public static String PD_ACTIVITY_KR_ONLINE_DOMAIN = "https://sea-activity.gamma-svc.example/activity";
    public static String PD_ACTIVITY_TW_DEBUG_DOMAIN = "https://activitytest.gamma-svc.example/activity";
    public static String PD_ACTIVITY_TW_ONLINE_DOMAIN = "https://activity.gamma-svc.example/activity";
    public static String PD_ACTIVITY_US_DEBUG_DOMAIN = "https://activitytest.gamma-svc.example/activity";
    public static String PD_ACTIVITY_US_ONLINE_DOMAIN = "https://us-activity.gamma-svc.example/activity";

    /**
     * Account online bases for the getAccountDomain non-debug branches. The generic entry is the
     * fallback for unlisted areas.
     */
    public static String PD_ACCOUNT_SGP_ONLINE_DOMAIN = "http://sgp-account.alpha-svc.example:9080/account";
    public static String PD_ACCOUNT_SEA_ONLINE_DOMAIN = "http://sea-account.beta-svc.example:9080/account";
    public static String PD_ACCOUNT_VN_ONLINE_DOMAIN = "http://vn-account.beta-svc.example:9080/account";

    public static String PD_ACCOUNT_JP_ONLINE_DOMAIN = "https://account.gamma-svc.example/account";
    public static String PD_ACCOUNT_KR_ONLINE_DOMAIN = "https://account.gamma-svc.example/account";
    public static String PD_ACCOUNT_TW_ONLINE_DOMAIN = "https://account.gamma-svc.example/account";
    public static String PD_ACCOUNT_ONLINE_DOMAIN = "https://account.gamma-svc.example/account";
    public static String PD_ACCOUNT_US_ONLINE_DOMAIN = "https://us-account.gamma-svc.example/account";


    /**
     * The SGP billing pair is read only by the th branch of getVerifyDomian: the debug entry when
     * the flag is on, the online entry otherwise.
     */
    public static String PD_BILLING_SGP_DEBUG_DOMAIN = "http://sgp-billingtest.alpha-svc.example:8081";

    public static String PD_BILLING_SGP_ONLINE_DOMAIN = "http://sgp-billing.alpha-svc.example:8081";

    /**
     * Online billing base used by getVerifyDomian for area as.
     */
    public static String PD_BILLING_SEA_DOMAIN = "http://sea-billing.beta-svc.example:8081";

    /**
     * Online billing base used by getVerifyDomian for area vn.
     */
    public static String PD_BILLING_VN_DOMAIN = "http://vn-billing.beta-svc.example:8081";

    /**
     * Online billing base for any area code outside the seven listed in getVerifyDomian.
     */
    public static String PD_BILLING_ONLINE_DOMAIN = "https://billing.gamma-svc.example";

    /**
     * The KR and JP online billing bases share one host. TW shares the host of the generic online
     * entry.
     */
    public static String PD_BILLING_KR_DOMAIN = "https://sea-billing.gamma-svc.example";

    public static String PD_BILLING_JP_DOMAIN = "https://sea-billing.gamma-svc.example";
    public static String PD_BILLING_TW_DOMAIN = "https://billing.gamma-svc.example";
    public static String PD_BILLING_US_DOMAIN = "https://us-billing.gamma-svc.example";


    //pay
    public static String PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN = "https://sea.beta-svc.example";

    /**
     * Payment page online bases. getPluginPayDomain uses the SEA online entry for th, as and any
     * unlisted area, and the per-area entry for the rest.
     */
    public static String PD_PAY_PLUGIN_VN_ONLINE_DOMAIN = "https://vn.beta-svc.example";

    public static String PD_PAY_PLUGIN_JP_ONLINE_DOMAIN = "https://www.gamma-svc.example";

    public static String PD_PAY_PLUGIN_KR_ONLINE_DOMAIN = "https://www.delta-svc.example";

    public static String PD_PAY_PLUGIN_TW_ONLINE_DOMAIN = "https://www.gamma-svc.example";

    public static String PD_PAY_PLUGIN_US_ONLINE_DOMAIN = "https://www.gamma-svc.example";

    /**
     * Get user center url
     *
     * @param key key
     * @return url
     */
    public static String getUserCenterDomain(String key) {
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                // th maps to the SGP-named user center fields, the same ones
                // PDSetUserCenterDebugUrl writes for th.
                return PD_USER_CENTER_SGP_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_USER_CENTER_SGP_ONLINE_DOMAIN + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_KR_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_USER_CENTER_KR_ONLINE_DOMAIN + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_US_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_USER_CENTER_US_ONLINE_DOMAIN + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_JP_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_USER_CENTER_JP_ONLINE_DOMAIN + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_SEA_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_USER_CENTER_SEA_ONLINE_DOMAIN + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_VN_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_USER_CENTER_VN_ONLINE_DOMAIN + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_TW_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_USER_CENTER_TW_ONLINE_DOMAIN + "/" + key;
            }
        } else {
            // Any area not matched above, including an empty code, falls through to the generic
            // user center pair.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_USER_CENTER_ONLINE_DOMAIN + "/" + key;
            }
        }

    }

    /**
     * Get user center url
     *
     * @return url
     */
    public static String getUserCenterDomain() {

        // Uses the same area-to-field table as the keyed overload but returns the bare base with
        // nothing appended. If a mapping changes in one overload, the other must change with it,
        // or the two will point at different hosts.
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_SGP_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_SGP_ONLINE_DOMAIN;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_KR_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_KR_ONLINE_DOMAIN;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_US_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_US_ONLINE_DOMAIN;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_JP_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_JP_ONLINE_DOMAIN;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_SEA_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_SEA_ONLINE_DOMAIN;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_VN_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_VN_ONLINE_DOMAIN;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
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
     * Get account url
     *
     * @param key key
     * @return account url
     */
    public static String getAccountDomain(String key) {
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                // th reads the SGP-named account fields, matching the th case of
                // PDSetAccountDebugUrl.
                return PD_ACCOUNT_SGP_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACCOUNT_SGP_ONLINE_DOMAIN + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_KR_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACCOUNT_KR_ONLINE_DOMAIN + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_US_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACCOUNT_US_ONLINE_DOMAIN + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_JP_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACCOUNT_JP_ONLINE_DOMAIN + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_SEA_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACCOUNT_SEA_ONLINE_DOMAIN + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_VN_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACCOUNT_VN_ONLINE_DOMAIN + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_TW_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACCOUNT_TW_ONLINE_DOMAIN + "/" + key;
            }
        } else {
            // Unlisted areas use the generic account pair, which is also the target of the
            // PDSetAccountDebugUrl default case.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACCOUNT_ONLINE_DOMAIN + "/" + key;
            }
        }
    }

    /**
     * Get activty  url
     *
     * @param key key
     * @return activity url
     */
    public static String getActivityURL(String key) {
        // Builds an activity URL by appending "/" and the key to the base chosen by area and debug
        // flag. No setter in this class replaces the activity fields, so their values only change
        // through direct assignment.
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_SGP_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACTIVITY_SGP_ONLINE_DOMAIN + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_KR_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACTIVITY_KR_ONLINE_DOMAIN + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_US_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACTIVITY_US_ONLINE_DOMAIN + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_JP_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACTIVITY_JP_ONLINE_DOMAIN + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_SEA_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACTIVITY_SEA_ONLINE_DOMAIN + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_VN_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACTIVITY_VN_ONLINE_DOMAIN + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_TW_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACTIVITY_TW_ONLINE_DOMAIN + "/" + key;
            }
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_TW_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACTIVITY_TW_ONLINE_DOMAIN + "/" + key;
            }
        }
    }

    /**
     * The area and flag are read only for comparison, and nothing in the branches touches the
     * result. The area must still be non-null, because toLowerCase runs on it before the constant
     * is returned.
     */
    public static String getprofilekey() {
        // every area and mode currently resolves to the same profile key
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
            }
        } else if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
        }
        return "profile.game";
    }

    public static String getBaseUserWebUrl() {

        // Every branch below, including the final else, assigns url, so the initial empty value is
        // never returned.
        String url = "";
        // Unlike the field-based getters, the area is read and lowercased once into a local
        // variable. The debug flag is still fetched separately in each branch.
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();

        if (strDomianArea.toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                // The hosts here are literals rather than fields, so no setter can override them.
                // th gets an SGP host over plain http, as and vn get their own hosts, and kr, us,
                // jp, tw and unlisted areas share the common host.
                url = "http://sgp-qa.test-www.alpha-svc.example";
            } else {
                url = "http://sgp-www.alpha-svc.example";
            }
        } else if (strDomianArea.toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                url = "https://qa-common.gamma-svc.example";
            } else {
                url = "https://common.gamma-svc.example";
            }
        } else if (strDomianArea.toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                url = "https://qa-common.gamma-svc.example";
            } else {
                url = "https://common.gamma-svc.example";
            }
        } else if (strDomianArea.toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                url = "https://qa-sea.beta-svc.example";
            } else {
                url = "https://sea.beta-svc.example";
            }
        } else if (strDomianArea.toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                url = "https://qa-common.gamma-svc.example";
            } else {
                url = "https://common.gamma-svc.example";
            }
        } else if (strDomianArea.toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                url = "https://qa-vn.beta-svc.example";
            } else {
                url = "https://vn.beta-svc.example";
            }
        } else if (strDomianArea.toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                url = "https://qa-common.gamma-svc.example";
            } else {
                url = "https://common.gamma-svc.example";
            }
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                url = "https://qa-common.gamma-svc.example";
            } else {
                url = "https://common.gamma-svc.example";
            }
        }
        return url;
    }

    public static String getVerifyDomian(String appKey, String platformtype) {
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                // th uses the SGP billing pair, and it is the only area whose debug URL does not
                // come from the generic billing debug field.
                return PD_BILLING_SGP_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            } else {
                return PD_BILLING_SGP_ONLINE_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                // In debug mode every area except th reads PD_BILLING_DEBUG_DOMAIN, which
                // PDSetBillingDebugUrl always overwrites.
                return PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            } else {
                return PD_BILLING_KR_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            } else {
                return PD_BILLING_US_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            } else {
                return PD_BILLING_JP_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            } else {
                return PD_BILLING_SEA_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            } else {
                return PD_BILLING_VN_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            } else {
                return PD_BILLING_TW_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            }
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            } else {
                // Unlisted areas in online mode use the generic online billing base.
                return PD_BILLING_ONLINE_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            }
        }
    }


    public static String getPluginPayDomain(String key, String appkey, String ecid) {
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                // th shares the SEA payment pair with as and the fallback, so a SEA override also
                // changes th pay URLs.
                return PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            } else {
                return PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_KR_DEBUG_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            } else {
                return PD_PAY_PLUGIN_KR_ONLINE_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_US_DEBUG_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            } else {
                return PD_PAY_PLUGIN_US_ONLINE_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_JP_DEBUG_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            } else {
                return PD_PAY_PLUGIN_JP_ONLINE_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            } else {
                return PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_VN_DEBUG_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            } else {
                return PD_PAY_PLUGIN_VN_ONLINE_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            }
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_TW_DEBUG_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            } else {
                return PD_PAY_PLUGIN_TW_ONLINE_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            }
        } else {
            // Any unlisted area falls back to the SEA payment pair.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            } else {
                return PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            }
        }
    }

    public static String getTencentCaptChaWebUrl() {

        // As in getBaseUserWebUrl, every branch assigns url, so the empty initial value is never
        // returned, and area and flag are read the same way.
        String url = "";
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();

        if (strDomianArea.toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                // Each result is a host followed by "/html/captcha/index.html". The th debug host
                // uses plain http on port 7181, and the as and vn debug hosts also use http, while
                // every online entry uses https. These literals are not fields, so none of the
                // setters can redirect them.
                url = "http://sgp-notifytest.beta-svc.example:7181/html/captcha/index.html";
            } else {
                url = "https://sgp-notify.beta-svc.example/html/captcha/index.html";
            }
        } else if (strDomianArea.toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                url = "https://qa-common.gamma-svc.example/html/captcha/index.html";
            } else {
                url = "https://common.gamma-svc.example/html/captcha/index.html";
            }
        } else if (strDomianArea.toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                url = "https://qa-common.gamma-svc.example/html/captcha/index.html";
            } else {
                url = "https://common.gamma-svc.example/html/captcha/index.html";
            }
        } else if (strDomianArea.toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                url = "http://qa-sea.beta-svc.example/html/captcha/index.html";
            } else {
                url = "https://sea.beta-svc.example/html/captcha/index.html";
            }
        } else if (strDomianArea.toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                url = "https://qa-common.gamma-svc.example/html/captcha/index.html";
            } else {
                url = "https://common.gamma-svc.example/html/captcha/index.html";
            }
        } else if (strDomianArea.toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                url = "http://qa-vn.beta-svc.example/html/captcha/index.html";
            } else {
                url = "https://vn.beta-svc.example/html/captcha/index.html";
            }
        } else if (strDomianArea.toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                url = "https://qa-common.gamma-svc.example/html/captcha/index.html";
            } else {
                url = "https://common.gamma-svc.example/html/captcha/index.html";
            }
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                url = "https://qa-common.gamma-svc.example/html/captcha/index.html";
            } else {
                url = "https://common.gamma-svc.example/html/captcha/index.html";
            }
        }
        return url;
    }


}
