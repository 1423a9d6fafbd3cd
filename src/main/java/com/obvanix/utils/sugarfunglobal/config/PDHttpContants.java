/*
 * Resolves the base URLs and full request URLs for the account, user-center, billing, activity,
 * payment-page, web and captcha services. Each call picks one value from the region code and debug
 * flag that PDAppInfoUtils reports at that moment. Every getter lowercases the region code, tests
 * it against a chain of "th", "kr", "us", "jp", "as", "vn" and "tw" branches (the profile-key
 * getter has no "vn" branch), and then picks the debug or online value; any unmatched code takes a
 * final fallback branch. Most URLs live in public static non-final fields, so the four
 * PDSet...DebugUrl methods can redirect debug traffic at runtime by overwriting the field that the
 * matching getter reads for the current region. The profile key, base web URL and captcha URL are
 * built from string literals, so those setters never change them.
 */
package com.obvanix.utils.sugarfunglobal.config;

import com.obvanix.utils.PDUtils.PDAppInfoUtils;

/**
 * Holds only static state and static methods. Nothing is cached: each getter re-reads the region
 * and debug flag, and re-reads whichever field it selects, so a field changed by a setter shows up
 * in the very next call.
 */
public class PDHttpContants {
    /**
     * -----------------------DEBUG账号域名配置-------------------------
     */

    public static String PD_ACCOUNT_SGP_DEBUG_DOMAIN = "https://global-accounttest.studio.example/account";
    /**
     * With the SGP field above, these account debug fields are read only by getAccountDomain when
     * the debug flag is true. "th" selects SGP, "as" selects SEA, and the other codes select the
     * field carrying their own letters.
     */
    public static String PD_ACCOUNT_KR_DEBUG_DOMAIN = "https://global-accounttest.studio.example/account";
    public static String PD_ACCOUNT_JP_DEBUG_DOMAIN = "https://global-accounttest.studio.example/account";
    /**
     * The US account entries point at a separate host from every other region, in both the debug
     * and online groups.
     */
    public static String PD_ACCOUNT_US_DEBUG_DOMAIN = "https://us-accounttest.studio.example/account";
    public static String PD_ACCOUNT_VN_DEBUG_DOMAIN = "https://global-accounttest.studio.example/account";
    public static String PD_ACCOUNT_TW_DEBUG_DOMAIN = "https://global-accounttest.studio.example/account";
    /**
     * Fallback debug account base for any region code not in the switch or if-chain, including an
     * empty code. PDSetAccountDebugUrl writes it only in its default case.
     */
    public static String PD_ACCOUNT_DEBUG_DOMAIN = "https://global-accounttest.studio.example/account";
    public static String PD_ACCOUNT_SEA_DEBUG_DOMAIN = "https://global-accounttest.studio.example/account";

    /**
     * -----------------------DEBUG用户中心域名配置-------------------------
     */
    public static String PD_USER_CENTER_SGP_DEBUG_DOMAIN = "https://global-membertest.studio.example/passport";
    /**
     * Fallback debug user-center base for unmatched region codes. PDSetUserCenterDebugUrl also
     * overwrites it on every call, whatever the region.
     */
    public static String PD_USER_CENTER_DEBUG_DOMAIN = "https://global-membertest.studio.example/passport";
    public static String PD_USER_CENTER_TW_DEBUG_DOMAIN = "https://global-membertest.studio.example/passport";
    public static String PD_USER_CENTER_SEA_DEBUG_DOMAIN = "https://global-membertest.studio.example/passport";
    public static String PD_USER_CENTER_KR_DEBUG_DOMAIN = "https://global-membertest.studio.example/passport";
    public static String PD_USER_CENTER_JP_DEBUG_DOMAIN = "https://global-membertest.studio.example/passport";
    /**
     * The US user-center debug entry points at a separate host from the other regions.
     */
    public static String PD_USER_CENTER_US_DEBUG_DOMAIN = "https://us-membertest.studio.example/passport";
    public static String PD_USER_CENTER_VN_DEBUG_DOMAIN = "https://global-membertest.studio.example/passport";

    /**
     * -----------------------DEBUG计费域名配置-------------------------
     */
    public static String PD_BILLING_DEBUG_DOMAIN = "https://sea-billingtest.studio.example";
    /**
     * The billing debug group has no JP or VN field. getVerifyDomian reads the general
     * PD_BILLING_DEBUG_DOMAIN above for "jp", "vn" and any unmatched code. Billing bases carry no
     * path, so callers add "/sdk-service/..." themselves.
     */
    public static String PD_BILLING_TW_DEBUG_DOMAIN = "https://sea-billingtest.studio.example";
    public static String PD_BILLING_SEA_DEBUG_DOMAIN = "https://sea-billingtest.studio.example";
    public static String PD_BILLING_KR_DEBUG_DOMAIN = "https://sea-billingtest.studio.example";
    /**
     * The US billing debug entry points at a separate host from the other regions.
     */
    public static String PD_BILLING_US_DEBUG_DOMAIN = "https://us-billingtest.studio.example";
    public static String PD_BILLING_SGP_DEBUG_DOMAIN = "https://sea-billingtest.studio.example";

    /**
     * -----------------------插件调试域名配置-------------------------
     */
    public static String PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = "https://qa-www.studio.example";
    /**
     * The payment-page debug group has no general field. The SEA entry above serves "th", "as" and
     * any unmatched region code in getPluginPayDomain.
     */
    public static String PD_PAY_PLUGIN_KR_DEBUG_DOMAIN = "https://qa-www.studio.example";
    public static String PD_PAY_PLUGIN_JP_DEBUG_DOMAIN = "https://qa-www.studio.example";
    public static String PD_PAY_PLUGIN_US_DEBUG_DOMAIN = "https://qa-us.studio.example";
    public static String PD_PAY_PLUGIN_VN_DEBUG_DOMAIN = "https://qa-www.studio.example";
    public static String PD_PAY_PLUGIN_TW_DEBUG_DOMAIN = "https://qa-www.studio.example";

    /**
     * -----------------------用户协议与隐私政策html-------------------------
     */
    public static String PD_AGREEMENT_URL = "https://www.studio.example/legaldoc/agreement.html";
    /**
     * Together with PD_AGREEMENT_URL above, this is a single fixed URL. No method in this class
     * switches it by region or debug flag, and no setter here writes it.
     */
    public static String PD_PRIVACY_URL = "https://www.studio.example/legaldoc/privacy.html";

    /**
     * Replaces the debug account base for the current region only, choosing the same field that
     * getAccountDomain reads for that region. For example, with region "KR" only
     * PD_ACCOUNT_KR_DEBUG_DOMAIN changes. Unlike the other three setters, it writes no general
     * field first.
     */
    public static void PDSetAccountDebugUrl(String strDebugUrl)
    {
        // The region is read when the setter runs. If the region is set or changed after this
        // call, the override sits in another region's field and the getters will not use it.
        // Calling toLowerCase on a null region throws NullPointerException.
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        switch (strDomianArea)
        {
            // "th" maps to the SGP-named field. The getters use the same pairing, so this mapping
            // must stay in step with them.
            case "th":PD_ACCOUNT_SGP_DEBUG_DOMAIN = strDebugUrl;    break;
            case "kr":PD_ACCOUNT_KR_DEBUG_DOMAIN = strDebugUrl;     break;
            case "as":PD_ACCOUNT_SEA_DEBUG_DOMAIN = strDebugUrl;    break;
            case "jp":PD_ACCOUNT_JP_DEBUG_DOMAIN = strDebugUrl;     break;
            case "us":PD_ACCOUNT_US_DEBUG_DOMAIN = strDebugUrl;     break;
            case "vn":PD_ACCOUNT_VN_DEBUG_DOMAIN = strDebugUrl;     break;
            case "tw":PD_ACCOUNT_TW_DEBUG_DOMAIN = strDebugUrl;     break;
            // Any other code, including an empty one, writes the fallback field, which
            // getAccountDomain reads in its final else branch.
            default:  PD_ACCOUNT_DEBUG_DOMAIN = strDebugUrl;        break;
        }
    }

    /**
     * Redirects debug user-center traffic. Both getUserCenterDomain overloads read the same
     * per-region fields this switch writes.
     */
    public static void PDSetUserCenterDebugUrl(String strDebugUrl)
    {
        // This write happens before the switch on every call. For example, with region "jp", both
        // PD_USER_CENTER_DEBUG_DOMAIN and PD_USER_CENTER_JP_DEBUG_DOMAIN end up holding
        // strDebugUrl, so the fallback is redirected as well.
        PD_USER_CENTER_DEBUG_DOMAIN = strDebugUrl;
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        switch (strDomianArea)
        {
            case "th":PD_USER_CENTER_SGP_DEBUG_DOMAIN = strDebugUrl;     break;
            case "kr":PD_USER_CENTER_KR_DEBUG_DOMAIN = strDebugUrl;      break;
            case "as":PD_USER_CENTER_SEA_DEBUG_DOMAIN = strDebugUrl;     break;
            case "jp":PD_USER_CENTER_JP_DEBUG_DOMAIN = strDebugUrl;      break;
            case "us":PD_USER_CENTER_US_DEBUG_DOMAIN = strDebugUrl;      break;
            case "vn":PD_USER_CENTER_VN_DEBUG_DOMAIN = strDebugUrl;      break;
            case "tw":PD_USER_CENTER_TW_DEBUG_DOMAIN = strDebugUrl;      break;
            default:  PD_USER_CENTER_DEBUG_DOMAIN = strDebugUrl;         break;
        }
    }

    /**
     * Redirects debug billing traffic used by getVerifyDomian. The region picks which billing
     * debug field to overwrite, mirroring the fields that getter reads.
     */
    public static void PDSetBillingDebugUrl(String strDebugUrl)
    {
        // This unconditional write covers "jp", "vn" and unmatched regions, which all read this
        // general field in getVerifyDomian's debug path. Those three switch cases below then write
        // the same value again.
        PD_BILLING_DEBUG_DOMAIN = strDebugUrl;
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();

        switch (strDomianArea)
        {
            case "th":PD_BILLING_SGP_DEBUG_DOMAIN = strDebugUrl;     break;
            case "kr":PD_BILLING_KR_DEBUG_DOMAIN = strDebugUrl;      break;
            case "as":PD_BILLING_SEA_DEBUG_DOMAIN = strDebugUrl;     break;
            // There is no JP billing debug field, so "jp" targets the general field, matching what
            // getVerifyDomian reads for "jp" in debug mode.
            case "jp":PD_BILLING_DEBUG_DOMAIN = strDebugUrl;         break;
            case "us":PD_BILLING_US_DEBUG_DOMAIN = strDebugUrl;      break;
            case "vn":PD_BILLING_DEBUG_DOMAIN = strDebugUrl;         break;
            case "tw":PD_BILLING_TW_DEBUG_DOMAIN = strDebugUrl;      break;
            default:  PD_BILLING_DEBUG_DOMAIN = strDebugUrl;         break;
        }
    }

    /**
     * Redirects debug payment-page traffic used by getPluginPayDomain. It does not touch
     * getBaseUserWebUrl or the captcha URL, whose hosts are literals.
     */
    public static void PDSetPaymentPluginDebugUrl(String strDebugUrl)
    {
        // The SEA field is overwritten first on every call. For example, with region "kr", both
        // PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN and PD_PAY_PLUGIN_KR_DEBUG_DOMAIN end up holding
        // strDebugUrl.
        PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = strDebugUrl;
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        switch (strDomianArea)
        {
            case "th":PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = strDebugUrl;     break;
            case "kr":PD_PAY_PLUGIN_KR_DEBUG_DOMAIN = strDebugUrl;      break;
            case "as":PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = strDebugUrl;     break;
            case "jp":PD_PAY_PLUGIN_JP_DEBUG_DOMAIN = strDebugUrl;      break;
            case "us":PD_PAY_PLUGIN_US_DEBUG_DOMAIN = strDebugUrl;      break;
            case "vn":PD_PAY_PLUGIN_VN_DEBUG_DOMAIN = strDebugUrl;      break;
            case "tw":PD_PAY_PLUGIN_TW_DEBUG_DOMAIN = strDebugUrl;      break;
            // Unmatched regions write the SEA field because getPluginPayDomain's final else branch
            // reads SEA. No general plugin field exists.
            default:  PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = strDebugUrl;     break;
        }
    }


    /**
     * -----------------------线上用户域名配置-------------------------
     */
    public static String PD_USER_CENTER_SGP_ONLINE_DOMAIN = "https://global-member.studio.example/passport";
    /**
     * Online user-center bases, read when the debug flag is false. No method in this class writes
     * the online fields, so they keep these initial values unless assigned elsewhere.
     */
    public static String PD_USER_CENTER_KR_ONLINE_DOMAIN = "https://global-member.studio.example/passport";
    public static String PD_USER_CENTER_JP_ONLINE_DOMAIN = "https://global-member.studio.example/passport";
    public static String PD_USER_CENTER_SEA_ONLINE_DOMAIN = "https://global-member.studio.example/passport";
    public static String PD_USER_CENTER_VN_ONLINE_DOMAIN = "https://global-member.studio.example/passport";
    public static String PD_USER_CENTER_TW_ONLINE_DOMAIN = "https://global-member.studio.example/passport";
    public static String PD_USER_CENTER_ONLINE_DOMAIN = "https://global-member.studio.example/passport";
    /**
     * The US online user-center entry uses a separate host, mirroring its debug counterpart.
     */
    public static String PD_USER_CENTER_US_ONLINE_DOMAIN = "https://us-member.studio.example/passport";


    /**
     * Activity bases are declared as debug/online pairs per region and are read only by
     * getActivityURL. No setter in this class writes them.
     */
    public static String PD_ACTIVITY_SGP_DEBUG_DOMAIN = "https://sea-activitytest.studio.example/activity";
    public static String PD_ACTIVITY_SGP_ONLINE_DOMAIN = "https://sea-activity.studio.example/activity";

    public static String PD_ACTIVITY_KR_DEBUG_DOMAIN = "https://sea-activitytest.studio.example/activity";
    public static String PD_ACTIVITY_KR_ONLINE_DOMAIN = "https://sea-activity.studio.example/activity";

    /**
     * The US activity pair points at separate hosts. Every other activity pair shares the SEA
     * hosts.
     */
    public static String PD_ACTIVITY_US_DEBUG_DOMAIN = "https://us-activitytest.studio.example/activity";
    public static String PD_ACTIVITY_US_ONLINE_DOMAIN = "https://us-activity.studio.example/activity";

    public static String PD_ACTIVITY_JP_DEBUG_DOMAIN = "https://sea-activitytest.studio.example/activity";
    public static String PD_ACTIVITY_JP_ONLINE_DOMAIN = "https://sea-activity.studio.example/activity";

    public static String PD_ACTIVITY_SEA_DEBUG_DOMAIN = "https://sea-activitytest.studio.example/activity";
    public static String PD_ACTIVITY_SEA_ONLINE_DOMAIN = "https://sea-activity.studio.example/activity";

    public static String PD_ACTIVITY_VN_DEBUG_DOMAIN = "https://sea-activitytest.studio.example/activity";
    public static String PD_ACTIVITY_VN_ONLINE_DOMAIN = "https://sea-activity.studio.example/activity";

    /**
     * Besides serving "tw", this TW pair is also what getActivityURL returns for any unmatched
     * region code, since no general activity field exists.
     */
    public static String PD_ACTIVITY_TW_DEBUG_DOMAIN = "https://sea-activitytest.studio.example/activity";
    public static String PD_ACTIVITY_TW_ONLINE_DOMAIN = "https://sea-activity.studio.example/activity";

    /**
     * -----------------------线上账号域名配置-------------------------
     */
    public static String PD_ACCOUNT_SGP_ONLINE_DOMAIN = "https://global-account.studio.example/account";
    /**
     * Online account bases for getAccountDomain when the debug flag is false. Like the debug
     * group, "th" reads the SGP entry above and "as" reads SEA.
     */
    public static String PD_ACCOUNT_KR_ONLINE_DOMAIN = "https://global-account.studio.example/account";
    /**
     * The US online account entry uses a separate host.
     */
    public static String PD_ACCOUNT_US_ONLINE_DOMAIN = "https://us-account.studio.example/account";
    public static String PD_ACCOUNT_JP_ONLINE_DOMAIN = "https://global-account.studio.example/account";
    public static String PD_ACCOUNT_SEA_ONLINE_DOMAIN = "https://global-account.studio.example/account";
    public static String PD_ACCOUNT_VN_ONLINE_DOMAIN = "https://global-account.studio.example/account";
    public static String PD_ACCOUNT_TW_ONLINE_DOMAIN = "https://global-account.studio.example/account";
    /**
     * Online fallback account base for unmatched region codes.
     */
    public static String PD_ACCOUNT_ONLINE_DOMAIN = "https://global-account.studio.example/account";

    /**
     * -----------------------线上计费域名配置-------------------------
     */
    public static String PD_BILLING_SGP_ONLINE_DOMAIN = "https://sea-billing.studio.example";
    /**
     * Online billing fields use the suffix _DOMAIN rather than _ONLINE_DOMAIN, except SGP above
     * and the fallback below. getVerifyDomian reads them by these exact names when the debug flag
     * is false.
     */
    public static String PD_BILLING_SEA_DOMAIN = "https://sea-billing.studio.example";
    public static String PD_BILLING_KR_DOMAIN = "https://sea-billing.studio.example";
    public static String PD_BILLING_US_DOMAIN = "https://us-billing.studio.example";
    public static String PD_BILLING_JP_DOMAIN = "https://sea-billing.studio.example";
    public static String PD_BILLING_VN_DOMAIN = "https://sea-billing.studio.example";
    public static String PD_BILLING_TW_DOMAIN = "https://sea-billing.studio.example";
    /**
     * Online billing fallback for region codes that getVerifyDomian does not match.
     */
    public static String PD_BILLING_ONLINE_DOMAIN = "https://sea-billing.studio.example";
    /**
     * -----------------------插件线上域名配置-------------------------
     */
    public static String PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN = "https://www.studio.example";
    /**
     * Online payment-page bases, with SEA above. As in debug mode, SEA serves "th", "as" and
     * unmatched codes.
     */
    public static String PD_PAY_PLUGIN_KR_ONLINE_DOMAIN = "https://www.studio.example";
    /**
     * The US online payment-page entry uses a separate host.
     */
    public static String PD_PAY_PLUGIN_US_ONLINE_DOMAIN = "https://us.studio.example";
    public static String PD_PAY_PLUGIN_JP_ONLINE_DOMAIN = "https://www.studio.example";
    public static String PD_PAY_PLUGIN_VN_ONLINE_DOMAIN = "https://www.studio.example";
    public static String PD_PAY_PLUGIN_TW_ONLINE_DOMAIN = "https://www.studio.example";

    /**
     * Returns the bare user-center base with no path appended. The keyed overload below makes the
     * same region and flag choice and then adds "/" + key.
     */
    public static String getUserCenterDomain() {
        // The region is lowercased here, so "TH" or "Th" match the "th" branch; the extra
        // toLowerCase calls in each test change nothing. A null region throws NullPointerException
        // at this line.
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (strDomianArea.toLowerCase().equals("th")) {
            // The debug flag is fetched again inside each branch, so the result reflects its value
            // at call time. true selects the debug field, false the online one.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_SGP_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_SGP_ONLINE_DOMAIN;
            }
        } else if (strDomianArea.toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_KR_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_KR_ONLINE_DOMAIN;
            }
        } else if (strDomianArea.toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_US_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_US_ONLINE_DOMAIN;
            }
        } else if (strDomianArea.toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_JP_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_JP_ONLINE_DOMAIN;
            }
        } else if (strDomianArea.toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_SEA_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_SEA_ONLINE_DOMAIN;
            }
        } else if (strDomianArea.toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_VN_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_VN_ONLINE_DOMAIN;
            }
        } else if (strDomianArea.toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_TW_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_TW_ONLINE_DOMAIN;
            }
        } else {
            // Unmatched codes use the general fallback pair. In debug mode this is the field
            // PDSetUserCenterDebugUrl always writes.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_DEBUG_DOMAIN;
            } else {
                return PD_USER_CENTER_ONLINE_DOMAIN;
            }
        }
    }


    /**
     * 获取活动接口url
     *
     * @param key
     * @return url
     */
    public static String getActivityURL(String key) {
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (strDomianArea.toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_SGP_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACTIVITY_SGP_ONLINE_DOMAIN + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_KR_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACTIVITY_KR_ONLINE_DOMAIN + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_US_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACTIVITY_US_ONLINE_DOMAIN + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_JP_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACTIVITY_JP_ONLINE_DOMAIN + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_SEA_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACTIVITY_SEA_ONLINE_DOMAIN + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_VN_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACTIVITY_VN_ONLINE_DOMAIN + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("tw")) {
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
     * 获取用户中心接口url
     *
     * @param key
     * @return url
     */
    public static String getUserCenterDomain(String key) {
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (strDomianArea.toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_SGP_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_USER_CENTER_SGP_ONLINE_DOMAIN + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_KR_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_USER_CENTER_KR_ONLINE_DOMAIN + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_US_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_USER_CENTER_US_ONLINE_DOMAIN + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_JP_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_USER_CENTER_JP_ONLINE_DOMAIN + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_SEA_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_USER_CENTER_SEA_ONLINE_DOMAIN + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_VN_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_USER_CENTER_VN_ONLINE_DOMAIN + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_TW_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_USER_CENTER_TW_ONLINE_DOMAIN + "/" + key;
            }
        } else {
            // Fallback branch, fed by PD_USER_CENTER_DEBUG_DOMAIN or PD_USER_CENTER_ONLINE_DOMAIN.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_USER_CENTER_ONLINE_DOMAIN + "/" + key;
            }
        }

    }

    public static String getAccountDomain(String key) {
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (strDomianArea.toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_SGP_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACCOUNT_SGP_ONLINE_DOMAIN + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_KR_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACCOUNT_KR_ONLINE_DOMAIN + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_US_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACCOUNT_US_ONLINE_DOMAIN + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_JP_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACCOUNT_JP_ONLINE_DOMAIN + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_SEA_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACCOUNT_SEA_ONLINE_DOMAIN + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_VN_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACCOUNT_VN_ONLINE_DOMAIN + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_TW_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACCOUNT_TW_ONLINE_DOMAIN + "/" + key;
            }
        } else {
            // Unmatched codes use the general account pair, the same field PDSetAccountDebugUrl
            // writes in its default case.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_DEBUG_DOMAIN + "/" + key;
            } else {
                return PD_ACCOUNT_ONLINE_DOMAIN + "/" + key;
            }
        }
    }

    /**
     * Returns a key string rather than a URL. Only "tw" gives "profile.game-beans"; "th", "kr",
     * "us", "jp", "as", "vn" (via the else branch) and unmatched codes all give "profile.obvanix".
     * Both sides of every debug test assign the same value, so the flag never changes the result.
     */
    public static String getprofilekey() {
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        // Every branch assigns path, so the method never returns this initial empty string.
        String path = "";
        if (strDomianArea.toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "profile.obvanix";
            } else {
                path = "profile.obvanix";
            }
        } else if (strDomianArea.toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "profile.obvanix";
            } else {
                path = "profile.obvanix";
            }
        } else if (strDomianArea.toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "profile.obvanix";
            } else {
                path = "profile.obvanix";
            }
        } else if (strDomianArea.toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "profile.obvanix";
            } else {
                path = "profile.obvanix";
            }
        } else if (strDomianArea.toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "profile.obvanix";
            } else {
                path = "profile.obvanix";
            }
        } else if (strDomianArea.toLowerCase().equals("tw")) {
            // The only branch that yields a different key, for both debug and online.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "profile.game-beans";
            } else {
                path = "profile.game-beans";
            }
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "profile.obvanix";
            } else {
                path = "profile.obvanix";
            }
        }
        return path;
    }

    /**
     * Returns a web host root with no trailing slash, built from literals rather than fields, so
     * no setter in this class affects it. "us" gives the us hosts; every other code gives the www
     * hosts.
     */
    public static String getBaseUserWebUrl() {
        String path = "";
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (strDomianArea.toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "https://qa-www.studio.example";
            } else {
                path = "https://www.studio.example";
            }
        } else if (strDomianArea.toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "https://qa-www.studio.example";
            } else {
                path = "https://www.studio.example";
            }
        } else if (strDomianArea.toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "https://qa-us.studio.example";
            } else {
                path = "https://us.studio.example";
            }
        } else if (strDomianArea.toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "https://qa-www.studio.example";
            } else {
                path = "https://www.studio.example";
            }
        } else if (strDomianArea.toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "https://qa-www.studio.example";
            } else {
                path = "https://www.studio.example";
            }
        } else if (strDomianArea.toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "https://qa-www.studio.example";
            } else {
                path = "https://www.studio.example";
            }
        } else if (strDomianArea.toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "https://qa-www.studio.example";
            } else {
                path = "https://www.studio.example";
            }
        } else {
            // Unmatched codes get the same www hosts as most named regions.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "https://qa-www.studio.example";
            } else {
                path = "https://www.studio.example";
            }
        }
        return path;
    }

    /**
     * 根据区域生成对应的验证url
     *
     * @param appKey
     * @param platformtype
     * @return
     */
    public static String getVerifyDomian(String appKey, String platformtype) {
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (strDomianArea.toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_SGP_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            } else {
                return PD_BILLING_SGP_ONLINE_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            }
        } else if (strDomianArea.toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_KR_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            } else {
                return PD_BILLING_KR_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            }
        } else if (strDomianArea.toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_US_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            } else {
                return PD_BILLING_US_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            }
        } else if (strDomianArea.toLowerCase().equals("jp")) {
            // There is no JP billing debug field, so "jp" reads the general debug field, which
            // PDSetBillingDebugUrl overwrites on every call.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            } else {
                return PD_BILLING_JP_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            }
        } else if (strDomianArea.toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_SEA_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            } else {
                return PD_BILLING_SEA_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            }
        } else if (strDomianArea.toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            } else {
                return PD_BILLING_VN_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            }
        } else if (strDomianArea.toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_TW_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            } else {
                return PD_BILLING_TW_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            }
        } else {
            // Fallback branch, reading the general debug field or PD_BILLING_ONLINE_DOMAIN.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            } else {
                return PD_BILLING_ONLINE_DOMAIN + "/sdk-service/" + appKey + "/" + platformtype;
            }
        }


    }


    /**
     * 获取支付插件url
     *
     * @param key
     * @return
     */
    public static String getPluginPayDomain(String key, String appkey, String ecid) {
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (strDomianArea.toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            } else {
                return PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_KR_DEBUG_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            } else {
                return PD_PAY_PLUGIN_KR_ONLINE_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_US_DEBUG_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            } else {
                return PD_PAY_PLUGIN_US_ONLINE_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_JP_DEBUG_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            } else {
                return PD_PAY_PLUGIN_JP_ONLINE_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            } else {
                return PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_VN_DEBUG_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            } else {
                return PD_PAY_PLUGIN_VN_ONLINE_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            }
        } else if (strDomianArea.toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_TW_DEBUG_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            } else {
                return PD_PAY_PLUGIN_TW_ONLINE_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            }
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                // Unmatched codes use the SEA fields, the same ones "th" and "as" read and
                // PDSetPaymentPluginDebugUrl writes in its default case.
                return PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            } else {
                return PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN + "/payview/" + appkey + "/" + ecid + "/" + key;
            }
        }


    }

    /**
     * 获取验证码页面html
     *
     * @return
     */
    public static String getTencentCaptChaWebUrl() {
        String path = "";
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (strDomianArea.toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "https://qa-www.studio.example/html/captcha/index.html";
            } else {
                path = "https://www.studio.example/html/captcha/index.html";
            }
        } else if (strDomianArea.toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "https://qa-www.studio.example/html/captcha/index.html";
            } else {
                path = "https://www.studio.example/html/captcha/index.html";
            }
        } else if (strDomianArea.toLowerCase().equals("us")) {
            // Only "us" switches to the us hosts for the captcha page.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "https://qa-us.studio.example/html/captcha/index.html";
            } else {
                path = "https://us.studio.example/html/captcha/index.html";
            }
        } else if (strDomianArea.toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "https://qa-www.studio.example/html/captcha/index.html";
            } else {
                path = "https://www.studio.example/html/captcha/index.html";
            }
        } else if (strDomianArea.toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "https://qa-www.studio.example/html/captcha/index.html";
            } else {
                path = "https://www.studio.example/html/captcha/index.html";
            }
        } else if (strDomianArea.toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "https://qa-www.studio.example/html/captcha/index.html";
            } else {
                path = "https://www.studio.example/html/captcha/index.html";
            }
        } else if (strDomianArea.toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "https://qa-www.studio.example/html/captcha/index.html";
            } else {
                path = "https://www.studio.example/html/captcha/index.html";
            }
        } else {
            // Unmatched codes get the www captcha page, as do all named regions except "us".
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                path = "https://qa-www.studio.example/html/captcha/index.html";
            } else {
                path = "https://www.studio.example/html/captcha/index.html";
            }
        }

        return path;
    }
}
