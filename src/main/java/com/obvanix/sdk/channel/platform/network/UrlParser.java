/*
 * Builds the endpoint URLs and keys the SDK uses for billing, tokens, notices, activities,
 * customer service, web pages, community pages, chat monitoring and a separate service host. Most
 * methods read the current region code from GlobalPublishUtil and the debug mode from
 * InstanceCore's config, then pick a production or test value. In mode 1 several of them first
 * look up an override in PlatformConfig's channel parameters and use a built-in test host only
 * when none is set. All methods are static and keep no state, so each call recomputes the result
 * from the current region and mode.
 */
package com.obvanix.sdk.channel.platform.network;

import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.GlobalPublishUtil;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

/**
 *
 * 请求URL地址工具
 */
public class UrlParser {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and never returns
     * null. Every URL method is static, so this instance carries no state of its own.
     */
    private static final UrlParser INSTANCE = new UrlParser();

    /**
     * Returns the one shared instance held in INSTANCE; repeated calls give the same object.
     */
    public static UrlParser getInstance() {
        return INSTANCE;
    }

    /**
     * 获取网关请求地址(billing域名 + 接口路径)
     * @param path 接口路径, 以"/"开头
     * @return String
     */
    public static String getGatewayURL(String path) {
        return getHost() + path;
    }

    /**
     *  获取平台billing地址
     * @return String
     */
    public static String getHost() {
        // getLangueArea must return a non-null code, because every branch below calls toLowerCase
        // on it and a null would throw NullPointerException before any URL is chosen. The match
        // ignores case, so "TH" and "th" take the same branch.
        String strDomianArea = GlobalPublishUtil.getInstance()
                .getLangueArea();
        // This is assigned only when the debug mode is 0 or 1. Any other mode reaches the empty
        // default case of whichever branch runs, and the method returns null.
        String url = null;
        // Every region branch below, the final else included, assigns the same two hosts. The
        // result therefore depends only on the debug mode. A region can be given its own host by
        // editing only its branch.
        if (strDomianArea.toLowerCase().equals("th")){
            //泰国服
            switch (InstanceCore.getConfig().getDebugMode()) {
                // Mode 0 uses the fixed production billing host and does no configuration lookup.
                case 0:
                    url = "https://billing.gameplatform.example";
                    break;

                case 1:
                    // Mode 1 first looks up the debug_billing_url channel parameter. Only a null
                    // result leads to the fallback, so an empty string configured there is
                    // returned as the host.
                    url = PlatformConfig.getChannelParam("debug_billing_url");
                    if(url == null){
                        // This built-in test host is used when no debug_billing_url is configured.
                        url  = "https://billingtest.gameplatform.example";
                    }
                    break;

                default:
                    break;
            }

        }else if(strDomianArea.toLowerCase().equals("kr")){
            //韩国服
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://billing.gameplatform.example";
                    break;

                case 1:
                    url = PlatformConfig.getChannelParam("debug_billing_url");
                    if(url == null){
                        url  = "https://billingtest.gameplatform.example";
                    }
                    break;

                default:
                    break;
            }
        }else if(strDomianArea.toLowerCase().equals("jp")){
            //日本服
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://billing.gameplatform.example";
                    break;

                case 1:
                    url = PlatformConfig.getChannelParam("debug_billing_url");
                    if(url == null){
                        url  = "https://billingtest.gameplatform.example";
                    }
                    break;

                default:
                    break;
            }
        }else if(strDomianArea.toLowerCase().equals("us")){
            //美洲服
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://billing.gameplatform.example";
                    break;

                case 1:
                    url = PlatformConfig.getChannelParam("debug_billing_url");
                    if(url == null){
                        url  = "https://billingtest.gameplatform.example";
                    }
                    break;

                default:
                    break;
            }
        }else if(strDomianArea.toLowerCase().equals("as")){
            //亚洲服
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://billing.gameplatform.example";
                    break;

                case 1:
                    url = PlatformConfig.getChannelParam("debug_billing_url");
                    if(url == null){
                        url  = "https://billingtest.gameplatform.example";
                    }
                    break;

                default:
                    break;
            }

        }else if(strDomianArea.toLowerCase().equals("vn")){
            //越南服
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://billing.gameplatform.example";
                    break;

                case 1:
                    url = PlatformConfig.getChannelParam("debug_billing_url");
                    if(url == null){
                        url  = "https://billingtest.gameplatform.example";
                    }
                    break;

                default:
                    break;
            }
        }else{
            // Any region code not matched above lands here, with the same mode handling as the
            // named regions.
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://billing.gameplatform.example";
                    break;

                case 1:
                    url = PlatformConfig.getChannelParam("debug_billing_url");
                    if(url == null){
                        url  = "https://billingtest.gameplatform.example";
                    }
                    break;

                default:
                    break;
            }
        }

        // The host is returned without a trailing slash, which is why callers such as
        // getGatewayURL append paths that begin with "/".
        return url;
    }

    /**
     * 获取公告地址
     */
    public static String getNoticeServiceUrl(String key){
        // The region is read before the mode check but is used only to pick a level on the
        // built-in paths. The override path ignores it.
        String strDomianArea = GlobalPublishUtil.getInstance().getLangueArea();
        // -1 means the region matched none of the seven codes. It reaches the default case of the
        // level switch, which assigns the same host as the matched cases.
        int level = -1;
        String url = null;
        // Only mode 1 counts as debug here. Every other value, not just 0, goes to the production
        // branch, whereas getHost returns null for modes other than 0 and 1.
        if(InstanceCore.getConfig().getDebugMode() == 1) {
            //debug模式
            if(TextUtils.isEmpty(PlatformConfig.getChannelParam("debug_noticenode_url"))){
                // This is logged each time the fallback path runs, so it shows that the built-in
                // test notice host was chosen.
                PlatformLog.d("没有配置debug_noticenode_url,使用默认debug_notice_url");
                // Maps the lower-cased region to a level from 0 to 6. "tw" has its own level here,
                // while getHost has no tw branch.
                switch (strDomianArea.toLowerCase()) {
                    case "th"://泰国服
                        level = 0;//泰国服
                        break;
                    case "kr"://韩国服
                        level = 1;//韩国服
                        break;
                    case "us"://美洲服
                        level = 2;//美洲服
                        break;
                    case "jp"://日本服
                        level = 3;//日本服
                        break;
                    case "as"://亚洲服
                        level = 4;//亚洲服
                        break;
                    case "vn"://越南服
                        level = 5;//越南服
                        break;
                    case "tw"://台湾服
                        level = 6;//台湾服
                        break;
                    default:
                        break;
                }

                // All seven levels and the default assign the same test host, so the level does
                // not change the result. A region-specific test host would go in that region's
                // case.
                switch (level) {
                    case 0:
                        url = "https://notifytest.gameplatform.example";//泰国服
                        break;
                    case 1:
                        url = "https://notifytest.gameplatform.example";//韩国服
                        break;
                    case 2:
                        url = "https://notifytest.gameplatform.example";//美洲服
                        break;
                    case 3:
                        url = "https://notifytest.gameplatform.example";//日本服
                        break;
                    case 4:
                        url = "https://notifytest.gameplatform.example";//亚洲服
                        break;
                    case 5:
                        url = "https://notifytest.gameplatform.example";//越南服
                        break;
                    case 6:
                        url = "https://notifytest.gameplatform.example";//台澳服
                        break;
                    default:
                        url = "https://notifytest.gameplatform.example";
                        break;
                }
            } else {
                PlatformLog.d("使用common。property里面配置的noticeurl");
                // The configured value is used whole, with no region handling. The key is still
                // appended after it below.
                url = PlatformConfig.getChannelParam("debug_noticenode_url");
            }

        } else {
            PlatformLog.d("使用正式notice地址");
            // The production path uses the same region-to-level mapping as the debug path.
            switch(strDomianArea.toLowerCase()) {
                case "th"://泰国服
                    level = 0;//泰国服
                    break;
                case "kr"://韩国服
                    level = 1;//韩国服
                    break;
                case "us"://美洲服
                    level = 2;//美洲服
                    break;
                case "jp"://日本服
                    level = 3;//日本服
                    break;
                case "as"://亚洲服
                    level = 4;//亚洲服
                    break;
                case "vn"://越南服
                    level = 5;//越南服
                    break;
                case "tw"://台澳服
                    level = 6;//台澳服
                    break;
                default:
                    break;
            }
            // As in the debug path, every case including default gives the production host, so an
            // unknown region still gets a usable URL.
            switch(level) {
                case 0:
                    url = "https://notify.gameplatform.example";//泰国服
                    break;
                case 1:

                    url = "https://notify.gameplatform.example";//韩国服
                    break;
                case 2:
                    url = "https://notify.gameplatform.example";//美洲服
                    break;
                case 3:
                    url = "https://notify.gameplatform.example";//日本服
                    break;
                case 4:
                    url = "https://notify.gameplatform.example";//亚洲服
                    break;
                case 5:
                    url = "https://notify.gameplatform.example";//越南服
                    break;
                case 6:
                    url = "https://notify.gameplatform.example";
                    break;
                default:
                    url = "https://notify.gameplatform.example";
                    break;
            }
        }
        url = url + key;
        // Logs the full address with the key appended, which makes it easy to check which notice
        // host was chosen.
        PlatformLog.d("noticenode url is :" + url);
        return url;
    }

    /**
     *  获取活动请求地址
     * @param requestName 请求的接口名称
     * @return String
     */
    public static String getACTRequest(String requestName) {
        // This method has eight branches, including one for "tw", but all of them build the same
        // URLs. The region therefore affects only which branch runs.
        String strDomianArea = GlobalPublishUtil.getInstance()
                .getLangueArea();
        // This is assigned only in mode 0 or mode 1. For any other debug mode the method returns
        // null.
        String url = null;

        if (strDomianArea.toLowerCase().equals("th")){
            //泰国服
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://activity.gameplatform.example/" + requestName;
                    break;

                case 1:
                    // Mode 1 uses a fixed test host. Activity requests have no channel-parameter
                    // override.
                    url = "https://activitytest.gameplatform.example/" + requestName;
                    break;

                default:
                    break;
            }

        }else if(strDomianArea.toLowerCase().equals("kr")){
            //韩国服
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://activity.gameplatform.example/" + requestName;
                    break;

                case 1:
                    url = "https://activitytest.gameplatform.example/" + requestName;
                    break;

                default:
                    break;
            }
        }else if(strDomianArea.toLowerCase().equals("jp")){
            //日本服
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://activity.gameplatform.example/" + requestName;
                    break;

                case 1:
                    url = "https://activitytest.gameplatform.example/" + requestName;
                    break;

                default:
                    break;
            }
        }else if(strDomianArea.toLowerCase().equals("us")){
            //美洲服
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://activity.gameplatform.example/" + requestName;
                    break;

                case 1:
                    url = "https://activitytest.gameplatform.example/" + requestName;
                    break;

                default:
                    break;
            }
        }else if(strDomianArea.toLowerCase().equals("as")){
            //亚洲服
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://activity.gameplatform.example/" + requestName;
                    break;

                case 1:
                    url = "https://activitytest.gameplatform.example/" + requestName;
                    break;

                default:
                    break;
            }


        }else if(strDomianArea.toLowerCase().equals("vn")){
            //越南服
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://activity.gameplatform.example/" + requestName;
                    break;

                case 1:
                    url = "https://activitytest.gameplatform.example/" + requestName;
                    break;

                default:
                    break;
            }
        }
        else if(strDomianArea.toLowerCase().equals("tw")){
            //台湾服
            switch (InstanceCore.getConfig().getDebugMode()) {
                // The tw branch gives the same production and test URLs as every other region.
                case 0:
                    url = "https://activity.gameplatform.example/" + requestName;
                    break;

                case 1:
                    url = "https://activitytest.gameplatform.example/" + requestName;
                    break;

                default:
                    break;
            }
        }else{
            // Unknown regions get the same mapping, so a new region code needs no change here
            // unless it needs its own host.
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://activity.gameplatform.example/" + requestName;
                    break;

                case 1:
                    url = "https://activitytest.gameplatform.example/" + requestName;
                    break;

                default:
                    break;
            }
        }

        return url;
    }



    /**
     * 获取客服请求地址
     * @return String
     */
    public static String getCustomerServiceHost(String requestName) {
        // Every branch assigns this, because each switch puts its production URL under default.
        // The method therefore returns non-null for any debug mode.
        String url = null;
        String strDomianArea = GlobalPublishUtil.getInstance()
                .getLangueArea();

        // Modes other than 1, including 0 and unexpected values, reach the default label. Java
        // lets default be written first without changing which values select it.
        if (strDomianArea.toLowerCase()
                .equals("th")) {
            //泰国服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://activity.gameplatform.example" + requestName;
                    break;
                case 1:
                    // A configured debug_customer_url replaces the whole host. requestName is
                    // appended in both the override and the fallback case, so callers pass the
                    // same path either way.
                    url = PlatformConfig.getChannelParam("debug_customer_url");
                    // Only null leads to the built-in test host. An empty configured value yields
                    // just requestName.
                    if (url == null) {
                        url = "https://activitytest.gameplatform.example" + requestName;
                    } else {
                        url = url + requestName;
                    }
                    break;
            }

        } else if (strDomianArea.toLowerCase().equals("kr")) {
            //韩国服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://activity.gameplatform.example" + requestName;
                    break;

                case 1:
                    url = PlatformConfig.getChannelParam("debug_customer_url");
                    if (url == null) {
                        url = "https://activitytest.gameplatform.example" + requestName;
                    } else {
                        url = url + requestName;
                    }
                    break;
            }
        } else if (strDomianArea.toLowerCase().equals("jp")) {
            //日本服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://activity.gameplatform.example" + requestName;
                    break;

                case 1:
                    url = PlatformConfig.getChannelParam("debug_customer_url");
                    if (url == null) {
                        url = "https://activitytest.gameplatform.example" + requestName;
                    } else {
                        url = url + requestName;
                    }
                    break;
            }
        } else if (strDomianArea.toLowerCase().equals("us")) {
            //美洲服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://activity.gameplatform.example" + requestName;
                    break;

                case 1:
                    url = PlatformConfig.getChannelParam("debug_customer_url");
                    if (url == null) {
                        url = "https://activitytest.gameplatform.example" + requestName;
                    } else {
                        url = url + requestName;
                    }
                    break;
            }
        } else if (strDomianArea.toLowerCase().equals("as")) {
            //亚洲服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://activity.gameplatform.example" + requestName;
                    break;

                case 1:
                    url = PlatformConfig.getChannelParam("debug_customer_url");
                    if (url == null) {
                        url = "https://activitytest.gameplatform.example" + requestName;
                    } else {
                        url = url + requestName;
                    }
                    break;
            }
        } else if (strDomianArea.toLowerCase().equals("vn")) {
            //越南服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://activity.gameplatform.example" + requestName;
                    break;

                case 1:
                    url = PlatformConfig.getChannelParam("debug_customer_url");
                    if (url == null) {
                        url = "https://activitytest.gameplatform.example" + requestName;
                    } else {
                        url = url + requestName;
                    }
                    break;
            }
        } else {
            // Regions not listed above share the same production and test handling.
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://activity.gameplatform.example" + requestName;
                    break;

                case 1:
                    url = PlatformConfig.getChannelParam("debug_customer_url");
                    if (url == null) {
                        url = "https://activitytest.gameplatform.example" + requestName;
                    } else {
                        url = url + requestName;
                    }
                    break;
            }
        }
        return url;
    }

    /**
     * 获取客服web链接
     * @return String
     */
    public static String getCustomerServiceWebUrl() {
        // Returns a bare host with no path argument. Each switch has a default, and a null
        // override is replaced, so the result is non-null in every mode.
        String url = null;
        String strDomianArea = GlobalPublishUtil.getInstance().getLangueArea();
        if (strDomianArea.toLowerCase().equals("th")){
            //泰国服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://member.gameplatform.example";
                    break;
                case 1:
                    // The override is checked for null only, so an empty configured value is
                    // returned as the URL.
                    url  = PlatformConfig.getChannelParam("debug_customer_web_url");
                    if(url == null){
                        // The missing setting is reported through PlatformLog.e, but the call
                        // still succeeds with the built-in test host.
                        PlatformLog.e("use default debug_customer_web_url debug url");
                        url = "https://membertest.gameplatform.example";
                    }
                    break;
            }
        }else if(strDomianArea.toLowerCase().equals("kr")){
            //韩国服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://member.gameplatform.example";
                    break;
                case 1:
                    url = PlatformConfig.getChannelParam("debug_customer_web_url");
                    if(url == null){
                        PlatformLog.e("use default debug_customer_web_url debug url");
                        url = "https://membertest.gameplatform.example";
                    }
                    break;
            }
        }else if(strDomianArea.toLowerCase().equals("jp")){
            //日本服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://member.gameplatform.example";
                    break;
                case 1:
                    url = PlatformConfig.getChannelParam("debug_customer_web_url");
                    if(url == null){
                        PlatformLog.e("use default debug_customer_web_url debug url");
                        url = "https://membertest.gameplatform.example";
                    }
                    break;
            }
        }else if(strDomianArea.toLowerCase().equals("us")){
            //美洲服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://member.gameplatform.example";
                    break;
                case 1:
                    url = PlatformConfig.getChannelParam("debug_customer_web_url");
                    if(url == null){
                        PlatformLog.e("use default debug_customer_web_url debug url");
                        url = "https://membertest.gameplatform.example";
                    }
                    break;
            }
        }else if(strDomianArea.toLowerCase().equals("as")){
            //亚洲服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://member.gameplatform.example";
                    break;
                case 1:
                    url = PlatformConfig.getChannelParam("debug_customer_web_url");
                    if(url == null){
                        PlatformLog.e("use default debug_customer_web_url debug url");
                        url = "https://membertest.gameplatform.example";
                    }
                    break;
            }
        }else if(strDomianArea.toLowerCase().equals("vn")){
            //越南服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://member.gameplatform.example";
                    break;
                case 1:
                    url = PlatformConfig.getChannelParam("debug_customer_web_url");
                    if(url == null){
                        PlatformLog.e("use default debug_customer_web_url debug url");
                        url = "https://membertest.gameplatform.example";
                    }
                    break;
            }
        }
        else{
            // Unmatched regions behave exactly like the named ones.
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://member.gameplatform.example";
                    break;
                case 1:
                    url = PlatformConfig.getChannelParam("debug_customer_web_url");
                    if(url == null){
                        PlatformLog.e("use default debug_customer_web_url debug url");
                        url = "https://membertest.gameplatform.example";
                    }
                    break;
            }
        }
        return url;
    }

    /**
     * Returns the main website host. It follows the same pattern as getCustomerServiceWebUrl:
     * production for any mode other than 1, and in mode 1 the debug_base_web_url parameter or a
     * qa- prefixed fallback. The result is never null, because each switch has a default and a
     * null override is replaced.
     */
    public static String getBaseWebUrl() {
        String url = null;
        String strDomianArea = GlobalPublishUtil.getInstance().getLangueArea();
        if (strDomianArea.toLowerCase().equals("th")){
            //泰国服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://www.gameplatform.example";//泰国服
                    break;
                case 1:
                    // Only null leads to the fallback. The region does not affect the value,
                    // because every branch shares these hosts.
                    url  = PlatformConfig.getChannelParam("debug_base_web_url");
                    if(url == null){
                        // This is logged on each call that falls back, so repeated lookups repeat
                        // the message.
                        PlatformLog.e("use default debug_base_web_url debug url");
                        url = "https://qa-www.gameplatform.example";
                    }
                    break;
            }
        }else if(strDomianArea.toLowerCase().equals("kr")){
            //韩国服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://www.gameplatform.example";//韩国服
                    break;
                case 1:
                    url = PlatformConfig.getChannelParam("debug_base_web_url");
                    if(url == null){
                        PlatformLog.e("use default debug_base_web_url debug url");
                        url = "https://qa-www.gameplatform.example";
                    }
                    break;
            }
        }else if(strDomianArea.toLowerCase().equals("jp")){
            //日本服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://www.gameplatform.example";
                    break;
                case 1:
                    url = PlatformConfig.getChannelParam("debug_base_web_url");
                    if(url == null){
                        PlatformLog.e("use default debug_base_web_url debug url");
                        url = "https://qa-www.gameplatform.example";
                    }
                    break;
            }
        }else if(strDomianArea.toLowerCase().equals("us")){
            //美洲服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://www.gameplatform.example";
                    break;
                case 1:
                    url = PlatformConfig.getChannelParam("debug_base_web_url");
                    if(url == null){
                        PlatformLog.e("use default debug_base_web_url debug url");
                        url = "https://qa-www.gameplatform.example";
                    }
                    break;
            }
        }else if(strDomianArea.toLowerCase().equals("as")){
            //亚洲服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://www.gameplatform.example";
                    break;
                case 1:
                    url = PlatformConfig.getChannelParam("debug_base_web_url");
                    if(url == null){
                        PlatformLog.e("use default debug_base_web_url debug url");
                        url = "https://qa-www.gameplatform.example";
                    }
                    break;
            }
        }else if(strDomianArea.toLowerCase().equals("vn")){
            //越南服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://www.gameplatform.example";
                    break;
                case 1:
                    url = PlatformConfig.getChannelParam("debug_base_web_url");
                    if(url == null){
                        PlatformLog.e("use default debug_base_web_url debug url");
                        url = "https://qa-www.gameplatform.example";
                    }
                    break;
            }
        }
        else{
            // Regions without a named branch get the same hosts.
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://www.gameplatform.example";
                    break;
                case 1:
                    url = PlatformConfig.getChannelParam("debug_base_web_url");
                    if(url == null){
                        PlatformLog.e("use default debug_base_web_url debug url");
                        url = "https://qa-www.gameplatform.example";
                    }
                    break;
            }
        }

        return url;
    }


    /**
     * Only kr and as have named branches. Every other region, including th and jp, uses the final
     * else, which gives the same hosts, so the result depends only on whether the debug mode is 1.
     */
    public static String getBBSWebUrl() {
        String url = null;
        String strDomianArea = GlobalPublishUtil.getInstance().getLangueArea();
        if (strDomianArea.toLowerCase().equals("kr")){
            //韩国服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://community.gameplatform.example";//韩国服
                    break;
                case 1:
                    // In mode 1, debug_bbs_web_url replaces the community host. It is returned as
                    // configured, with nothing appended.
                    url = PlatformConfig.getChannelParam("debug_bbs_web_url");
                    if(url == null){
                        PlatformLog.e("use default debug_bbs_web_url debug url");
                        url = "https://qa-community.gameplatform.example";
                    }
                    break;
            }
        }
        else if(strDomianArea.toLowerCase().equals("as")){
            //亚洲服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://community.gameplatform.example";
                    break;
                case 1:
                    url = PlatformConfig.getChannelParam("debug_bbs_web_url");
                    if(url == null){
                        PlatformLog.e("use default debug_bbs_web_url debug url");
                        url = "https://qa-community.gameplatform.example";
                    }
                    break;
            }
        }
        else{
            // The default path for all regions other than kr and as.
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://community.gameplatform.example";
                    break;
                case 1:
                    url = PlatformConfig.getChannelParam("debug_bbs_web_url");
                    if(url == null){
                        PlatformLog.e("use default debug_bbs_web_url debug url");
                        url = "https://qa-community.gameplatform.example";
                    }
                    break;
            }
        }

        return url;
    }

    /**
     * 获取token请求地址
     * @return String
     */
    public static String getTokenHost() {
        // The host is selected exactly as in getHost and uses the same debug_billing_url key, so
        // token and billing requests go to one host. The difference is that a missing override is
        // logged before the fallback.
        String strDomianArea = GlobalPublishUtil.getInstance()
                .getLangueArea();
        // This stays null for any debug mode other than 0 or 1, because only those cases assign
        // it.
        String url = null;
        if (strDomianArea.toLowerCase().equals("th")){
            //泰国服
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://billing.gameplatform.example";
                    break;
                case 1:
                    // This shares the debug_billing_url key with getHost, so changing that
                    // parameter moves both billing and token traffic.
                    url  = PlatformConfig.getChannelParam("debug_billing_url");
                    if(url == null){
                        // This is logged on every call that takes the fallback, so repeated token
                        // lookups repeat the message.
                        PlatformLog.e("get host", "请配置debug billing 的url");
                        url  = "https://billingtest.gameplatform.example";
                    }
                    break;
                default:
                    break;
            }

        }else if(strDomianArea.toLowerCase().equals("kr")){
            //韩国服
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://billing.gameplatform.example";
                    break;
                case 1:
                    url  = PlatformConfig.getChannelParam("debug_billing_url");
                    if(url == null){
                        PlatformLog.e("get host", "请配置debug billing 的url");
                        url  = "https://billingtest.gameplatform.example";
                    }
                    break;

                default:
                    break;
            }
        }else if(strDomianArea.toLowerCase().equals("jp")){
            //日本服
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://billing.gameplatform.example";
                    break;
                case 1:
                    url  = PlatformConfig.getChannelParam("debug_billing_url");
                    if(url == null){
                        PlatformLog.e("get host", "请配置debug billing 的url");
                        url  = "https://billingtest.gameplatform.example";
                    }
                    break;

                default:
                    break;
            }
        }else if(strDomianArea.toLowerCase().equals("us")){
            //美洲服
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://billing.gameplatform.example";
                    break;
                case 1:
                    url  = PlatformConfig.getChannelParam("debug_billing_url");
                    if(url == null){
                        PlatformLog.e("get host", "请配置debug billing 的url");
                        url  = "https://billingtest.gameplatform.example";
                    }
                    break;

                default:
                    break;
            }
        }else if(strDomianArea.toLowerCase().equals("as")){
            //亚洲服
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://billing.gameplatform.example";
                    break;
                case 1:
                    url  = PlatformConfig.getChannelParam("debug_billing_url");
                    if(url == null){
                        PlatformLog.e("get host", "请配置debug billing 的url");
                        url  = "https://billingtest.gameplatform.example";
                    }
                    break;

                default:
                    break;
            }

        }else if(strDomianArea.toLowerCase().equals("vn")){
            //越南服
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://billing.gameplatform.example";
                    break;
                case 1:
                    url  = PlatformConfig.getChannelParam("debug_billing_url");
                    if(url == null){
                        PlatformLog.e("get host", "请配置debug billing 的url");
                        url  = "https://billingtest.gameplatform.example";
                    }
                    break;

                default:
                    break;
            }
        }
        else{
            // Regions not matched above follow the same mode rules.
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 0:
                    url = "https://billing.gameplatform.example";
                    break;
                case 1:
                    url  = PlatformConfig.getChannelParam("debug_billing_url");
                    if(url == null){
                        PlatformLog.e("get host", "请配置debug billing 的url");
                        url  = "https://billingtest.gameplatform.example";
                    }
                    break;

                default:
                    break;
            }
        }
        return url;
    }

    /**
     * 获取QQ群请求地址
     */
    public static String getQQgroupHost(String requestName) {
        // Every switch has a default, so any mode other than 1 gets the production host and the
        // result is never null.
        String url = null;
        String strDomianArea = GlobalPublishUtil.getInstance()
                .getLangueArea();
        //泰国服地址
        if (strDomianArea.toLowerCase().equals("th")){
            //泰国服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    // No separator is added, so requestName carries its own leading "/". There is
                    // no channel-parameter override, so mode 1 uses the fixed test host.
                    url = "https://activity.gameplatform.example" + requestName;
                    break;

                case 1:
                    url = "https://activitytest.gameplatform.example" + requestName;
                    break;
            }
            //韩国服地址
        }else if(strDomianArea.toLowerCase().equals("kr")){
            //韩国服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://activity.gameplatform.example" + requestName;
                    break;
                case 1:
                    url = "https://activitytest.gameplatform.example" + requestName;
                    break;
            }
            //日本服地址
        }else if(strDomianArea.toLowerCase().equals("jp")){
            //日本服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://activity.gameplatform.example" + requestName;
                    break;

                case 1:
                    url = "https://activitytest.gameplatform.example" + requestName;
                    break;
            }
            //美洲服地址
        }else if(strDomianArea.toLowerCase().equals("us")){
            //美洲服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                url = "https://activity.gameplatform.example" + requestName;
                break;

                case 1:
                url = "https://activitytest.gameplatform.example" + requestName;
                break;
            }
            //亚洲服地址
        }else if(strDomianArea.toLowerCase().equals("as")){
            //亚洲服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://activity.gameplatform.example" + requestName;
                    break;

                case 1:
                    url = "https://activitytest.gameplatform.example" + requestName;
                    break;
            }
            //越南服地址
        }else if(strDomianArea.toLowerCase().equals("vn")){
            //越南服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://activity.gameplatform.example" + requestName;
                    break;

                case 1:
                    url = "https://activitytest.gameplatform.example" + requestName;
                    break;
            }
        }
        else{
            // Unmatched regions get the same pair of hosts.
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "https://activity.gameplatform.example" + requestName;
                    break;

                case 1:
                    url = "https://activitytest.gameplatform.example" + requestName;
                    break;
            }
        }
        return url;

    }

    /**
     * 获取profile的key
     */
    public static String getprofilekey() {
        // Returns a constant key, not a URL. Every region and mode below assigns the same
        // "profile.obvanix" string, so the result is the same in every case.
        String strDomianArea = GlobalPublishUtil.getInstance()
                .getLangueArea();
        String url = null;
        //泰国服地址
        if (strDomianArea.toLowerCase().equals("th")){
            //泰国服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    // The production and test values are identical. A mode-specific key would go
                    // in the matching case.
                    url = "profile.obvanix";//正式
                    break;

                case 1:
                    url = "profile.obvanix";//测试
                    break;
            }
            //韩国服地址
        }else if(strDomianArea.toLowerCase().equals("kr")){
            //韩国服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "profile.obvanix";
                    break;
                case 1:
                    url = "profile.obvanix";
                    break;
            }
            //台湾服地址
        }else if(strDomianArea.toLowerCase().equals("tw")){
            //台湾服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "profile.obvanix";
                    break;

                case 1:
                    url = "profile.obvanix";
                    break;
            }
            //美洲服地址
        }else if(strDomianArea.toLowerCase().equals("us")){
            //美洲服
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "profile.obvanix";
                    break;

                case 1:
                    url = "profile.obvanix";
                    break;
            }
        }
        else{
            // Regions without a named branch return the same key.
            switch (InstanceCore.getConfig().getDebugMode()) {
                default:
                    url = "profile.obvanix";
                    break;

                case 1:
                    url = "profile.obvanix";
                    break;
            }
        }
        return url;

    }

    /**
     * 获取聊天监控请求地址host
     *
     * @param requestName 请求的接口名称
     * @return String
     */
    public static String getChatMonitorHost(String requestName) {
        GlobalPublishUtil.getInstance().getLangueArea();
        String url = null;

        // The host depends only on the debug mode: mode 1 selects the test host, and any other
        // value reaches default.
        switch (InstanceCore.getConfig().getDebugMode()) {
            default:
                url = "https://chat-monitor.chatservice.example" + requestName;
                break;

            case 1:
                url = "https://chat-monitortest.chatservice.example" + requestName;
                break;
        }
        return url;
    }


    /**
     * Builds a service URL with the same mode-only choice as getChatMonitorHost. requestName is
     * appended without a separator, and the result is non-null for any mode.
     */
    public static String getUnionSdkServiceHost(String requestName) {
        GlobalPublishUtil.getInstance().getLangueArea();
        String url = null;
        switch (InstanceCore.getConfig().getDebugMode()) {
            default:
                url = "https://stalone.gameplatform.example" + requestName;
                break;

            case 1:
                url = "https://stalonetest.gameplatform.example" + requestName;
                break;
        }
        return url;
    }
}
