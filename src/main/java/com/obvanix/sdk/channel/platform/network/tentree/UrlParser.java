/*
 * Maps the channel parameter PD_DOMAIN_AREA and the configured debug mode to the address of each
 * backend service: billing, token, notice, activity, customer service, member web, general web and
 * community, plus a profile key. Every method is static and keeps no state, reading both inputs
 * again on each call, so a changed parameter or debug mode takes effect on the next call. The area
 * string is lowercased and matched against two-letter codes, and unmatched codes drop into a
 * fallback branch. Debug mode 1 selects test hosts, and several methods let a debug_* channel
 * parameter replace the built-in test host. Some methods return bare hosts and others append a
 * caller-supplied path.
 */
package com.obvanix.sdk.channel.platform.network.tentree;

import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

/**
 * Resolves service URLs by PD_DOMAIN_AREA and debug mode (0 release, 1 debug).
 */
public class UrlParser {

    /**
     * Gives the billing host for the current area. Within each area, debug mode 0 yields the
     * release host and mode 1 yields the debug_billing_url channel parameter, or a built-in test
     * host when that parameter is null. Any other mode value matches neither case, so control
     * breaks out of the area branch and the method returns null, which callers must handle.
     * Example: area "US" with mode 1 and no override lowercases to "us", finds the parameter null
     * and returns the us test host.
     */
    public static String getHost() {
        // A String switch compares the lowercased value with equals, so "TH" and "th" pick the
        // same branch. If getChannelParam returns null here, toLowerCase throws a
        // NullPointerException before any case is tried.
        switch (PlatformConfig.getChannelParam("PD_DOMAIN_AREA").toLowerCase()) {
            case "th":
                // The debug mode is fetched again inside each area branch rather than once up
                // front, so both inputs are read at call time.
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "http://sgp-billing.svc-a.example:8081";
                    case 1:
                        // The override is read only in debug mode. Only null triggers the
                        // fallback, so an empty-string override is returned unchanged.
                        String debug_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (debug_billing_url == null) {
                            return "http://sgp-billingtest.svc-a.example:8081";
                        }
                        return debug_billing_url;
                }
                // This break is reached only when the debug mode is neither 0 nor 1. It leads to
                // the null return at the end of the method.
                break;
            case "kr":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "https://sea-billing.svc-b.example";
                    case 1:
                        String debug_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (debug_billing_url == null) {
                            return "https://billingtest.svc-b.example";
                        }
                        return debug_billing_url;
                }
                break;
            case "us":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "https://us-billing.svc-b.example";
                    case 1:
                        String debug_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (debug_billing_url == null) {
                            return "https://billingtest.svc-b.example";
                        }
                        return debug_billing_url;
                }
                break;
            case "jp":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "https://sea-billing.svc-b.example";
                    case 1:
                        String debug_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (debug_billing_url == null) {
                            return "https://billingtest.svc-b.example";
                        }
                        return debug_billing_url;
                }
                break;
            case "as":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "http://sea-billing.svc-c.example:8081";
                    case 1:
                        String debug_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (debug_billing_url == null) {
                            return "http://sea-billingtest.svc-c.example:8081";
                        }
                        return debug_billing_url;
                }
                break;
            case "vn":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "http://vn-billing.svc-c.example:8081";
                    case 1:
                        String debug_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (debug_billing_url == null) {
                            return "http://vn-billingtest.svc-c.example:8081";
                        }
                        return debug_billing_url;
                }
                break;
            // "tw" shares its branch with default, so any unlisted area code, including an empty
            // string, gets the tw billing hosts.
            case "tw":
            default:
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "https://billing.svc-b.example";
                    case 1:
                        String debug_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (debug_billing_url == null) {
                            return "https://billingtest.svc-b.example";
                        }
                        return debug_billing_url;
                }
                break;
        }
        // Reached only through one of the breaks above, that is, for a debug mode other than 0 or
        // 1 in any area.
        return null;
    }

    /**
     * Builds a full notice-service URL by choosing a base host and appending path with no
     * separator, so the path has to carry its own leading slash. Only mode 1 counts as debug here,
     * and every other value, including 0 and 2, uses the release hosts. A base is therefore
     * assigned on every path through the method. A null path is appended by string concatenation
     * as the text "null".
     */
    public static String getNoticeServiceUrl(String path) {
        String base_url;
        // The area is read once and lowercased separately in each branch. If it is null,
        // toLowerCase throws in whichever branch runs.
        String domain_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
        if (InstanceCore.getConfig().getDebugMode() == 1) {
            // TextUtils.isEmpty treats both null and "" as unset, which is stricter than the
            // null-only checks used elsewhere in this class. An empty debug_noticenode_url
            // therefore falls back to a built-in test host here instead of being used.
            if (TextUtils.isEmpty(PlatformConfig.getChannelParam("debug_noticenode_url"))) {
                // Logs at debug level that the built-in test notice host is being used because no
                // override is configured.
                PlatformLog.d("没有配置debug_noticenode_url,使用默认debug_notice_url");
                // tw, kr, us and jp share one test notice host, while th, as and vn each get their
                // own host on a separate port.
                switch (domain_area.toLowerCase()) {
                    case "tw":
                        base_url = "https://notifytest.svc-b.example";
                        break;
                    case "th":
                        base_url = "http://th-notifytest.svc-c.example:7181";
                        break;
                    case "kr":
                        base_url = "https://notifytest.svc-b.example";
                        break;
                    case "us":
                        base_url = "https://notifytest.svc-b.example";
                        break;
                    case "jp":
                        base_url = "https://notifytest.svc-b.example";
                        break;
                    case "as":
                        base_url = "http://sea-notifytest.svc-c.example:7181";
                        break;
                    case "vn":
                        base_url = "http://vn-notifytest.svc-c.example:7181";
                        break;
                    // An unknown area gets the same test host as "as", unlike most methods here,
                    // where unknown codes follow the tw branch.
                    default:
                        base_url = "http://sea-notifytest.svc-c.example:7181";
                        break;
                }
            } else {
                PlatformLog.d("使用common。property里面配置的noticeurl");
                // The parameter is read a second time rather than reusing the value just tested.
                // The result is the same as long as the parameter does not change between the two
                // reads.
                base_url = PlatformConfig.getChannelParam("debug_noticenode_url");
            }
        } else {
            // Any debug mode other than 1 reaches this release branch, so mode 0 and unexpected
            // values behave the same.
            PlatformLog.d("使用正式notice地址");
            switch (domain_area.toLowerCase()) {
                case "tw":
                    base_url = "https://notify.svc-b.example";
                    break;
                case "th":
                    base_url = "http://th-notify.svc-c.example";
                    break;
                case "kr":
                    // kr and jp share one release notice host, while tw and us each have their
                    // own.
                    base_url = "https://sea-notify.svc-b.example";
                    break;
                case "us":
                    base_url = "https://us-notify.svc-b.example";
                    break;
                case "jp":
                    base_url = "https://sea-notify.svc-b.example";
                    break;
                case "as":
                    base_url = "http://sea-notify.svc-c.example";
                    break;
                case "vn":
                    base_url = "http://vn-notify.svc-c.example";
                    break;
                // The release fallback for unknown areas matches the "as" release host, mirroring
                // the debug fallback above.
                default:
                    base_url = "http://sea-notify.svc-c.example";
                    break;
            }
        }
        // Example: path "/list" with area "vn" in release mode gives the vn release notice host
        // followed directly by "/list".
        base_url = base_url + path;
        // Logs the final URL at debug level on every call.
        PlatformLog.d("noticenode url is :" + base_url);
        return base_url;
    }

    /**
     * Gives a full activity-service URL. A "/" is inserted between host and path, so the path is
     * expected without a leading slash, and one that starts with "/" produces a double slash. Only
     * modes 0 and 1 are matched, so other mode values break out and return null. No debug override
     * parameter is read, so debug mode uses only the built-in test hosts.
     */
    public static String getACTRequest(String path) {
        switch (PlatformConfig.getChannelParam("PD_DOMAIN_AREA").toLowerCase()) {
            case "th":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "http://activity.svc-a.example/" + path;
                    case 1:
                        // The th test host listens on a separate port, while the svc-b test hosts
                        // are plain https on the default port.
                        return "http://activitytest.svc-a.example:9181/" + path;
                }
                break;
            case "kr":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "https://sea-activity.svc-b.example/" + path;
                    case 1:
                        return "https://activitytest.svc-b.example/" + path;
                }
                break;
            case "us":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "https://us-activity.svc-b.example/" + path;
                    case 1:
                        return "https://activitytest.svc-b.example/" + path;
                }
                break;
            case "jp":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "https://sea-activity.svc-b.example/" + path;
                    case 1:
                        return "https://activitytest.svc-b.example/" + path;
                }
                break;
            case "as":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "http://sea-activity.svc-c.example/" + path;
                    case 1:
                        return "http://sea-activitytest.svc-c.example:9181/" + path;
                }
                break;
            case "vn":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "http://vn-activity.svc-c.example/" + path;
                    case 1:
                        return "http://vn-activitytest.svc-c.example:9181/" + path;
                }
                break;
            // Unlike the other methods in this class, "tw" has its own branch. The default branch
            // below handles unlisted area codes.
            case "tw":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "https://activity.svc-b.example/" + path;
                    case 1:
                        return "https://activitytest.svc-b.example/" + path;
                }
                break;
            // Unlisted area codes get the same release and test hosts as the "th" branch, not the
            // tw ones.
            default:
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "http://activity.svc-a.example/" + path;
                    case 1:
                        return "http://activitytest.svc-a.example:9181/" + path;
                }
                break;
        }
        // Reached only when the debug mode is neither 0 nor 1.
        return null;
    }

    /**
     * Gives an activity-service base with path appended directly, so the path supplies its own
     * leading slash. Mode 1 uses the debug_customer_url parameter when it is non-null, and
     * otherwise a built-in test host. Any other mode, including 0, takes the default label and
     * uses the release host. Every branch assigns base_url, so the method never returns null.
     * Example: area "jp", mode 0, path "/cs" gives the shared kr/jp release activity host followed
     * by "/cs".
     */
    public static String getCustomerServiceHost(String path) {
        String base_url;
        switch (PlatformConfig.getChannelParam("PD_DOMAIN_AREA").toLowerCase()) {
            case "th":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        // Only null triggers the fallback. An empty override leaves the base
                        // empty, so the result is just the path.
                        base_url = PlatformConfig.getChannelParam("debug_customer_url");
                        if (base_url == null) {
                            base_url = "http://sgp-activitytest.svc-a.example:9181";
                        }
                        break;
                    default:
                        base_url = "http://sgp-activity.svc-a.example";
                        break;
                }
                // The path is appended after the mode switch in each area branch, so an override
                // value also gets the path appended.
                base_url = base_url + path;
                break;
            case "kr":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = PlatformConfig.getChannelParam("debug_customer_url");
                        if (base_url == null) {
                            base_url = "https://activitytest.svc-b.example";
                        }
                        break;
                    default:
                        base_url = "https://sea-activity.svc-b.example";
                        break;
                }
                base_url = base_url + path;
                break;
            case "us":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = PlatformConfig.getChannelParam("debug_customer_url");
                        if (base_url == null) {
                            base_url = "https://activitytest.svc-b.example";
                        }
                        break;
                    default:
                        base_url = "https://us-activity.svc-b.example";
                        break;
                }
                base_url = base_url + path;
                break;
            case "jp":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = PlatformConfig.getChannelParam("debug_customer_url");
                        if (base_url == null) {
                            base_url = "https://activitytest.svc-b.example";
                        }
                        break;
                    default:
                        base_url = "https://sea-activity.svc-b.example";
                        break;
                }
                base_url = base_url + path;
                break;
            case "as":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = PlatformConfig.getChannelParam("debug_customer_url");
                        if (base_url == null) {
                            // The as debug fallback keeps the release host name and adds a port,
                            // rather than using a separate test host name.
                            base_url = "http://sea-activity.svc-c.example:9181";
                        }
                        break;
                    default:
                        base_url = "http://sea-activity.svc-c.example";
                        break;
                }
                base_url = base_url + path;
                break;
            case "vn":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = PlatformConfig.getChannelParam("debug_customer_url");
                        if (base_url == null) {
                            base_url = "http://vn-activity.svc-c.example:9181";
                        }
                        break;
                    default:
                        base_url = "http://vn-activity.svc-c.example";
                        break;
                }
                base_url = base_url + path;
                break;
            // "tw" shares its branch with default, so unknown area codes get the tw
            // customer-service hosts.
            case "tw":
            default:
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = PlatformConfig.getChannelParam("debug_customer_url");
                        if (base_url == null) {
                            base_url = "https://activitytest.svc-b.example";
                        }
                        break;
                    default:
                        base_url = "https://activity.svc-b.example";
                        break;
                }
                base_url = base_url + path;
                break;
        }
        // base_url is definitely assigned here because every case, including default, assigns it
        // before breaking.
        return base_url;
    }

    /**
     * Gives the member web base with no path appended. Mode 1 uses debug_customer_web_url when it
     * is non-null and otherwise a built-in test host, logging the fallback. Any other mode uses
     * the release host. An override is returned unchanged, even when empty.
     */
    public static String getCustomerServiceWebUrl() {
        String base_url;
        switch (PlatformConfig.getChannelParam("PD_DOMAIN_AREA").toLowerCase()) {
            case "th":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = PlatformConfig.getChannelParam("debug_customer_web_url");
                        if (base_url == null) {
                            // The fallback is logged at error level on every call made in debug
                            // mode without the override, so repeated calls log repeatedly.
                            PlatformLog.e("use default debug_customer_web_url debug url");
                            // th, as and vn debug fallbacks point at account-test hosts on a
                            // separate port, while kr, jp and tw share one member test host and us
                            // has its own.
                            base_url = "http://sgp-accounttest.svc-a.example:9080";
                        }
                        break;
                    default:
                        base_url = "http://sgp-member.svc-a.example";
                        break;
                }
                break;
            case "kr":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = PlatformConfig.getChannelParam("debug_customer_web_url");
                        if (base_url == null) {
                            PlatformLog.e("use default debug_customer_web_url debug url");
                            base_url = "https://membertest.svc-b.example";
                        }
                        break;
                    default:
                        base_url = "https://member.svc-b.example";
                        break;
                }
                break;
            case "us":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = PlatformConfig.getChannelParam("debug_customer_web_url");
                        if (base_url == null) {
                            PlatformLog.e("use default debug_customer_web_url debug url");
                            base_url = "https://us-membertest.svc-b.example";
                        }
                        break;
                    default:
                        base_url = "https://us-member.svc-b.example";
                        break;
                }
                break;
            // The "as" label appears before "jp" in this switch. Order does not affect matching,
            // because each string label is distinct.
            case "as":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = PlatformConfig.getChannelParam("debug_customer_web_url");
                        if (base_url == null) {
                            PlatformLog.e("use default debug_customer_web_url debug url");
                            base_url = "http://sea-accounttest.svc-c.example:9080";
                        }
                        break;
                    default:
                        base_url = "http://sea-member.svc-c.example";
                        break;
                }
                break;
            case "jp":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = PlatformConfig.getChannelParam("debug_customer_web_url");
                        if (base_url == null) {
                            PlatformLog.e("use default debug_customer_web_url debug url");
                            base_url = "https://membertest.svc-b.example";
                        }
                        break;
                    default:
                        base_url = "https://member.svc-b.example";
                        break;
                }
                break;
            case "vn":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = PlatformConfig.getChannelParam("debug_customer_web_url");
                        if (base_url == null) {
                            PlatformLog.e("use default debug_customer_web_url debug url");
                            base_url = "http://vn-accounttest.svc-c.example:9080";
                        }
                        break;
                    default:
                        base_url = "http://vn-member.svc-c.example";
                        break;
                }
                break;
            case "tw":
            default:
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = PlatformConfig.getChannelParam("debug_customer_web_url");
                        if (base_url == null) {
                            PlatformLog.e("use default debug_customer_web_url debug url");
                            base_url = "https://membertest.svc-b.example";
                        }
                        break;
                    default:
                        base_url = "https://member.svc-b.example";
                        break;
                }
                break;
        }
        // Every branch assigns base_url, so this returns a non-null string whenever the override
        // is absent or non-null.
        return base_url;
    }

    /**
     * Gives the general web base with no path appended, using the same pattern as
     * getCustomerServiceWebUrl but with debug_base_web_url as the override. kr, us, jp and
     * tw/default share one release host and one test host, while th, as and vn each have their own
     * pair. Any debug mode other than 1 yields the release host.
     */
    public static String getBaseWebUrl() {
        String base_url;
        switch (PlatformConfig.getChannelParam("PD_DOMAIN_AREA").toLowerCase()) {
            case "th":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        // Only null triggers the built-in fallback. An empty override is returned
                        // as an empty base.
                        base_url = PlatformConfig.getChannelParam("debug_base_web_url");
                        if (base_url == null) {
                            PlatformLog.e("use default debug_base_web_url debug url");
                            base_url = "https://sgp-qa.test-www.svc-a.example";
                        }
                        break;
                    default:
                        base_url = "https://sgp-www.svc-a.example";
                        break;
                }
                break;
            case "kr":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = PlatformConfig.getChannelParam("debug_base_web_url");
                        if (base_url == null) {
                            PlatformLog.e("use default debug_base_web_url debug url");
                            base_url = "https://qa-common.svc-b.example";
                        }
                        break;
                    default:
                        base_url = "https://common.svc-b.example";
                        break;
                }
                break;
            case "us":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = PlatformConfig.getChannelParam("debug_base_web_url");
                        if (base_url == null) {
                            PlatformLog.e("use default debug_base_web_url debug url");
                            base_url = "https://qa-common.svc-b.example";
                        }
                        break;
                    default:
                        base_url = "https://common.svc-b.example";
                        break;
                }
                break;
            case "as":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = PlatformConfig.getChannelParam("debug_base_web_url");
                        if (base_url == null) {
                            PlatformLog.e("use default debug_base_web_url debug url");
                            base_url = "https://qa-sea.svc-c.example";
                        }
                        break;
                    default:
                        base_url = "https://sea.svc-c.example";
                        break;
                }
                break;
            case "jp":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = PlatformConfig.getChannelParam("debug_base_web_url");
                        if (base_url == null) {
                            PlatformLog.e("use default debug_base_web_url debug url");
                            base_url = "https://qa-common.svc-b.example";
                        }
                        break;
                    default:
                        base_url = "https://common.svc-b.example";
                        break;
                }
                break;
            case "vn":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = PlatformConfig.getChannelParam("debug_base_web_url");
                        if (base_url == null) {
                            PlatformLog.e("use default debug_base_web_url debug url");
                            base_url = "https://qa-vn.svc-c.example";
                        }
                        break;
                    default:
                        base_url = "https://vn.svc-c.example";
                        break;
                }
                break;
            // "tw" shares its branch with default, so unknown area codes get the same hosts as kr,
            // us and jp.
            case "tw":
            default:
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = PlatformConfig.getChannelParam("debug_base_web_url");
                        if (base_url == null) {
                            PlatformLog.e("use default debug_base_web_url debug url");
                            base_url = "https://qa-common.svc-b.example";
                        }
                        break;
                    default:
                        base_url = "https://common.svc-b.example";
                        break;
                }
                break;
        }
        return base_url;
    }

    /**
     * @return 社区地址
     */
    public static String getBBSWebUrl() {
        // Gives the community web base. Only kr, jp and us have their own branches, so th, as, vn
        // and any other code use the shared default hosts. Mode 1 reads debug_bbs_web_url and
        // falls back to a built-in test host when it is null. Any other mode yields the release
        // host.
        String bbs_url;
        switch (PlatformConfig.getChannelParam("PD_DOMAIN_AREA").toLowerCase()) {
            case "kr":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        bbs_url = PlatformConfig.getChannelParam("debug_bbs_web_url");
                        if (bbs_url == null) {
                            PlatformLog.e("use default debug_bbs_web_url debug url");
                            // The kr community hosts sit on a different domain from the us and jp
                            // ones and from the shared default.
                            bbs_url = "https://qa-community.svc-d.example";
                        }
                        break;
                    default:
                        bbs_url = "https://community.svc-d.example";
                        break;
                }
                break;
            case "jp":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        bbs_url = PlatformConfig.getChannelParam("debug_bbs_web_url");
                        if (bbs_url == null) {
                            PlatformLog.e("use default debug_bbs_web_url debug url");
                            bbs_url = "https://qa-jp-community.svc-b.example";
                        }
                        break;
                    default:
                        bbs_url = "https://jp-community.svc-b.example";
                        break;
                }
                break;
            case "us":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        bbs_url = PlatformConfig.getChannelParam("debug_bbs_web_url");
                        if (bbs_url == null) {
                            PlatformLog.e("use default debug_bbs_web_url debug url");
                            bbs_url = "https://qa-us-community.svc-b.example";
                        }
                        break;
                    default:
                        bbs_url = "https://us-community.svc-b.example";
                        break;
                }
                break;
            // Listing "vn" and "tw" beside default has the same effect as leaving them out,
            // because unmatched codes reach this branch anyway.
            case "vn":
            case "tw":
            default:
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        bbs_url = PlatformConfig.getChannelParam("debug_bbs_web_url");
                        if (bbs_url == null) {
                            PlatformLog.e("use default debug_bbs_web_url debug url");
                            bbs_url = "https://qa-community.svc-b.example";
                        }
                        break;
                    default:
                        bbs_url = "https://community.svc-b.example";
                        break;
                }
                break;
        }
        // bbs_url is assigned in every branch, so the result is non-null whenever the method
        // returns.
        return bbs_url;
    }

    /**
     * Returns the same host for each area and mode as getHost, reading the same debug_billing_url
     * override. It differs only in logging an error with a tag when the override is missing. A
     * mode other than 0 or 1 again breaks out and returns null. Editing one table without the
     * other makes token and billing hosts diverge.
     */
    public static String getTokenHost() {
        switch (PlatformConfig.getChannelParam("PD_DOMAIN_AREA").toLowerCase()) {
            case "th":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "http://sgp-billing.svc-a.example:8081";
                    case 1:
                        String debug_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (debug_billing_url == null) {
                            // Uses the two-argument log form, with a tag first and the message
                            // second. This runs on every debug call made without the override.
                            PlatformLog.e("get host", "请配置debug billing 的url");
                            return "http://sgp-billingtest.svc-a.example:8081";
                        }
                        return debug_billing_url;
                }
                break;
            case "kr":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "https://sea-billing.svc-b.example";
                    case 1:
                        String debug_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (debug_billing_url == null) {
                            PlatformLog.e("get host", "请配置debug billing 的url");
                            return "https://billingtest.svc-b.example";
                        }
                        return debug_billing_url;
                }
                break;
            case "us":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "https://us-billing.svc-b.example";
                    case 1:
                        String debug_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (debug_billing_url == null) {
                            PlatformLog.e("get host", "请配置debug billing 的url");
                            return "https://billingtest.svc-b.example";
                        }
                        return debug_billing_url;
                }
                break;
            case "jp":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "https://sea-billing.svc-b.example";
                    case 1:
                        String debug_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (debug_billing_url == null) {
                            PlatformLog.e("get host", "请配置debug billing 的url");
                            return "https://billingtest.svc-b.example";
                        }
                        return debug_billing_url;
                }
                break;
            case "as":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "http://sea-billing.svc-c.example:8081";
                    case 1:
                        String debug_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (debug_billing_url == null) {
                            PlatformLog.e("get host", "请配置debug billing 的url");
                            return "http://sea-billingtest.svc-c.example:8081";
                        }
                        return debug_billing_url;
                }
                break;
            case "vn":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "http://vn-billing.svc-c.example:8081";
                    case 1:
                        String debug_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (debug_billing_url == null) {
                            PlatformLog.e("get host", "请配置debug billing 的url");
                            return "http://vn-billingtest.svc-c.example:8081";
                        }
                        return debug_billing_url;
                }
                break;
            // "tw" shares its branch with default, so unknown codes get the tw billing hosts,
            // matching getHost.
            case "tw":
            default:
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 0:
                        return "https://billing.svc-b.example";
                    case 1:
                        String debug_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (debug_billing_url == null) {
                            PlatformLog.e("get host", "请配置debug billing 的url");
                            return "https://billingtest.svc-b.example";
                        }
                        return debug_billing_url;
                }
                break;
        }
        // Reached only when the debug mode is neither 0 nor 1.
        return null;
    }

    /**
     * Appends path directly to an activity host, using the same release hosts and the same
     * built-in debug fallbacks as getCustomerServiceHost. No override parameter is read, so mode 1
     * always gives the built-in test host. Any mode other than 1 gives the release host, so the
     * base is always assigned and the result is never null.
     */
    public static String getQQgroupHost(String path) {
        String base_url;
        switch (PlatformConfig.getChannelParam("PD_DOMAIN_AREA").toLowerCase()) {
            case "th":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = "http://sgp-activitytest.svc-a.example:9181";
                        break;
                    default:
                        base_url = "http://sgp-activity.svc-a.example";
                        break;
                }
                // The path needs its own leading slash, because nothing is inserted between host
                // and path.
                base_url = base_url + path;
                break;
            case "kr":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = "https://activitytest.svc-b.example";
                        break;
                    default:
                        base_url = "https://sea-activity.svc-b.example";
                        break;
                }
                base_url = base_url + path;
                break;
            case "us":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = "https://activitytest.svc-b.example";
                        break;
                    default:
                        base_url = "https://us-activity.svc-b.example";
                        break;
                }
                base_url = base_url + path;
                break;
            case "jp":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = "https://activitytest.svc-b.example";
                        break;
                    default:
                        base_url = "https://sea-activity.svc-b.example";
                        break;
                }
                base_url = base_url + path;
                break;
            case "as":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = "http://sea-activity.svc-c.example:9181";
                        break;
                    default:
                        base_url = "http://sea-activity.svc-c.example";
                        break;
                }
                base_url = base_url + path;
                break;
            case "vn":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = "http://vn-activity.svc-c.example:9181";
                        break;
                    default:
                        base_url = "http://vn-activity.svc-c.example";
                        break;
                }
                base_url = base_url + path;
                break;
            // "tw" shares its branch with default, so unknown codes get the tw activity hosts.
            case "tw":
            default:
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        base_url = "https://activitytest.svc-b.example";
                        break;
                    default:
                        base_url = "https://activity.svc-b.example";
                        break;
                }
                base_url = base_url + path;
                break;
        }
        return base_url;
    }

    /**
     * Every area branch and both mode branches assign the same literal, so the result does not
     * vary with area or mode. The switch still reads and lowercases PD_DOMAIN_AREA, so a null area
     * value throws before anything is returned.
     */
    public  static String getprofilekey() {
        String path;
        switch (PlatformConfig.getChannelParam("PD_DOMAIN_AREA").toLowerCase()) {
            case "th":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        path = "profile.game";
                        break;
                    default:
                        path = "profile.game";
                        break;
                }
                break;
            case "kr":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        path = "profile.game";
                        break;
                    default:
                        path = "profile.game";
                        break;
                }
                break;
            case "us":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        path = "profile.game";
                        break;
                    default:
                        path = "profile.game";
                        break;
                }
                break;
            case "jp":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        path = "profile.game";
                        break;
                    default:
                        path = "profile.game";
                        break;
                }
                break;
            case "as":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        path = "profile.game";
                        break;
                    default:
                        path = "profile.game";
                        break;
                }
                break;
            case "vn":
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        path = "profile.game";
                        break;
                    default:
                        path = "profile.game";
                        break;
                }
                break;
            // Unknown area codes land here with "tw", and they too get the same literal.
            case "tw":
            default:
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        path = "profile.game";
                        break;
                    default:
                        path = "profile.game";
                        break;
                }
                break;
        }
        // path is assigned in every case, so the local is definitely assigned when it is returned.
        return path;
    }
}
