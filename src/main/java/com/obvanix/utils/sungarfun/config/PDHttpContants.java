/*
 * Holds debug and online base addresses for the account, user-center, billing, activity and
 * payment-plugin services, one pair per area, and builds full request URLs from them. Each getter
 * asks the PDAppInfoUtils singleton for the area code and lowercases it. It compares the code
 * against th, kr, us, jp, as, vn and tw, with a fallback branch for any other code. It then uses
 * getPDDebugFlag to pick the debug or online value. The fields are public, static and not final,
 * so the four PDSet*DebugUrl setters can swap debug addresses at run time. A getter sees a swap
 * only if the setter ran first; strings built earlier keep the old address.
 */
package com.obvanix.utils.sungarfun.config;

import com.obvanix.utils.PDUtils.PDAppInfoUtils;

public class PDHttpContants {

    /**
     * Read by both getUserCenterDomain overloads for area "th" when the debug flag is set, and
     * replaced by PDSetUserCenterDebugUrl when the current area is "th".
     */
    public static String PD_USER_CENTER_SGP_DEBUG_DOMAIN = "http://sgp-accounttest.redriver.example:9080/passport";
    /**
     * Account debug bases for jp, us, vn and tw. getAccountDomain appends "/" and its key to
     * whichever one the area selects, and PDSetAccountDebugUrl replaces only the one matching the
     * current area.
     */
    public static String PD_ACCOUNT_JP_DEBUG_DOMAIN = "https://jp-accounttest.northwind-net.example/account";
    public static String PD_ACCOUNT_US_DEBUG_DOMAIN = "https://us-accounttest.northwind-net.example/account";
    public static String   PD_ACCOUNT_VN_DEBUG_DOMAIN = "http://vn-accounttest.northwind.example:9080/account";
    public static String PD_ACCOUNT_TW_DEBUG_DOMAIN = "https://accounttest.greenhill.example/account";

    /**
     * Account debug base for any area code outside the seven listed. The fallback branch of
     * getAccountDomain reads it and the default case of PDSetAccountDebugUrl writes it.
     */
    public static String  PD_ACCOUNT_DEBUG_DOMAIN = "https://accounttest.greenhill.example/account";
    /**
     * Holds the same value as PD_USER_CENTER_DEBUG_DOMAIN and PD_USER_CENTER_SEA_DEBUG_DOMAIN, but
     * each is a separate field, so replacing one leaves the others as they were.
     */
    public static String PD_USER_CENTER_KR_DEBUG_DOMAIN = "https://global-accounttest.bluepeak.example/passport";
    /**
     * Account debug base for area "as". It starts equal to PD_ACCOUNT_KR_DEBUG_DOMAIN, but
     * PDSetAccountDebugUrl writes the two independently.
     */
    public static String  PD_ACCOUNT_SEA_DEBUG_DOMAIN = "https://global-accounttest.bluepeak.example/account";

    /**
     * Fallback user-center debug base. PDSetUserCenterDebugUrl writes it on every call before its
     * switch, so after any override the fallback branch of both getUserCenterDomain overloads
     * returns the new address, whatever the area was when the setter ran.
     */
    public static String  PD_USER_CENTER_DEBUG_DOMAIN = "https://global-accounttest.bluepeak.example/passport";

    public static String  PD_USER_CENTER_TW_DEBUG_DOMAIN = "http://accounttest.redriver.example:9080/passport";


    /**
     * Billing debug base shared by several areas. In debug mode getVerifyDomian reads it for us,
     * jp, vn, tw and unlisted codes. PDSetBillingDebugUrl writes it unconditionally, so a single
     * override reaches all of those areas at once.
     */
    public static String PD_BILLING_DEBUG_DOMAIN = "http://billingtest.redriver.example:8081";
    /**
     * Online billing bases per area. When the debug flag is off, getVerifyDomian reads the SEA
     * field for "as" and the KR, JP, US and VN fields for their own areas. PDSetBillingDebugUrl
     * writes the SEA field for "th" and the JP, US and VN fields for their areas, so in a process
     * that calls it these no longer hold the values shown here.
     */
    public static String PD_BILLING_SEA_DOMAIN = "https://sea-billing.bluepeak.example";
    public static String  PD_BILLING_KR_DOMAIN = "https://kr-billing.bluepeak.example";
    public static String   PD_BILLING_JP_DOMAIN = "https://jp-billing.northwind-net.example";
    public static String PD_BILLING_US_DOMAIN = "https://us-billing.northwind-net.example";
    public static String  PD_BILLING_VN_DOMAIN = "http://vn-billing.northwind.example:8081";
    /**
     * Written by PDSetBillingDebugUrl for "tw". For that area getVerifyDomian reads
     * PD_BILLING_DEBUG_DOMAIN in debug mode and PD_BILLING_TW_DOMAIN online.
     */
    public static String  PD_BILLING_TW_DEBUG_DOMAIN = "https://billingtest.greenhill.example";
    /**
     * Billing debug base that getVerifyDomian reads for area "as".
     */
    public static String   PD_BILLING_SEA_DEBUG_DOMAIN = "https://sea-billingtest.bluepeak.example";

    //pdv2充值插件
    public static String PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = "https://qa-www.bluepeak.example";
    /**
     * Payment-plugin debug bases, read by getPluginPayDomain in debug mode. The KR value equals
     * the SEA one. In area "kr", PDSetPaymentPluginDebugUrl writes both this field and the SEA
     * field.
     */
    public static String   PD_PAY_PLUGIN_KR_DEBUG_DOMAIN = "https://qa-www.bluepeak.example";
    public static String PD_PAY_PLUGIN_JP_DEBUG_DOMAIN =  "http://qa-jp.northwind.example";
    public static String PD_PAY_PLUGIN_US_DEBUG_DOMAIN =  "http://qa-us.northwind.example";

    public static String    PD_PAY_PLUGIN_VN_DEBUG_DOMAIN = "http://qa-vn.northwind.example";
    /**
     * Debug payment-plugin base read by the "tw" branch of getPluginPayDomain and written by
     * PDSetPaymentPluginDebugUrl for that area.
     */
    public static String   PD_PAY_PLUGIN_TW_DEBUG_DOMAIN = "http://qa-sea.northwind.example";



    public static String PD_AGREEMENT_URL = "https://www.bluepeak.example/legaldoc/agreement.html"; //终端用户许可
    public static String PD_PRIVACY_URL = "https://www.bluepeak.example/legaldoc/privacy.html";  	//隐私条款
    /**
     * Online user-center bases per area, chosen by both getUserCenterDomain overloads when the
     * debug flag is false. PDSetUserCenterDebugUrl writes only debug fields, so these keep their
     * values unless assigned directly.
     */
    public static String PD_USER_CENTER_SGP_ONLINE_DOMAIN = "http://sgp-member.redriver.example/passport";
    public static String PD_USER_CENTER_KR_ONLINE_DOMAIN = "https://global-member.bluepeak.example/passport";
    /**
     * Debug and online pairs for us and jp sit together here. getUserCenterDomain picks one field
     * of each pair from getPDDebugFlag.
     */
    public static String PD_USER_CENTER_US_DEBUG_DOMAIN = "http://us-accounttest.northwind.example:9080/passport";
    public static String PD_USER_CENTER_US_ONLINE_DOMAIN = "http://us-member.northwind.example/passport";
    public static String PD_USER_CENTER_JP_DEBUG_DOMAIN = "http://jp-accounttest.northwind.example:9080/passport";
    public static String PD_USER_CENTER_JP_ONLINE_DOMAIN = "http://jp-member.northwind.example/passport";

    public static String PD_USER_CENTER_SEA_DEBUG_DOMAIN = "https://global-accounttest.bluepeak.example/passport";
    public static String PD_USER_CENTER_SEA_ONLINE_DOMAIN = "https://global-member.bluepeak.example/passport";


    public static String PD_USER_CENTER_VN_DEBUG_DOMAIN = "http://vn-accounttest.northwind.example:9080/passport";
    public static String PD_USER_CENTER_VN_ONLINE_DOMAIN = "http://vn-member.northwind.example/passport";
    public static String   PD_USER_CENTER_TW_ONLINE_DOMAIN = "https://member.redriver.example/passport";
    /**
     * Online user-center fallback for area codes outside the seven listed. It starts equal to the
     * "tw" online value but is a separate field.
     */
    public static String PD_USER_CENTER_ONLINE_DOMAIN ="https://member.redriver.example/passport";//实名认证线上地址

    //大转盘接口
    public static String   PD_ACTIVITY_SGP_DEBUG_DOMAIN = "http://activitytest.redriver.example:9181/activity";
    /**
     * Activity bases per area. In this class getActivityURL is their only reader, and no setter
     * writes them, so only a direct assignment to these public fields changes them.
     */
    public static String PD_ACTIVITY_SGP_ONLINE_DOMAIN = "http://activity.redriver.example/activity";
    public static String  PD_ACTIVITY_KR_DEBUG_DOMAIN = "https://kr-activitytest.bluepeak.example/activity";

    public static String  PD_ACTIVITY_KR_ONLINE_DOMAIN = "https://kr-activity.bluepeak.example/activity";
    public static String  PD_ACTIVITY_US_DEBUG_DOMAIN = "https://us-activitytest.northwind-net.example/activity";
    public static String  PD_ACTIVITY_US_ONLINE_DOMAIN = "https://us-activity.northwind-net.example/activity";
    public static String  PD_ACTIVITY_JP_DEBUG_DOMAIN =  "http://jp-activitytest.northwind.example:9181/activity";
    public static String  PD_ACTIVITY_JP_ONLINE_DOMAIN =  "http://jp-activity.northwind.example/activity";
    public static String  PD_ACTIVITY_SEA_DEBUG_DOMAIN = "https://sea-activitytest.bluepeak.example/activity";
    public static String  PD_ACTIVITY_SEA_ONLINE_DOMAIN = "https://sea-activity.bluepeak.example/activity";
    public static String  PD_ACTIVITY_VN_DEBUG_DOMAIN = "http://vn-activitytest.northwind.example:9181/activity";
    public static String   PD_ACTIVITY_VN_ONLINE_DOMAIN = "http://vn-activity.northwind.example/activity";
    /**
     * The "tw" pair also serves as the fallback: getActivityURL returns one of these two for any
     * area code other than the seven listed.
     */
    public static String  PD_ACTIVITY_TW_DEBUG_DOMAIN = "http://activitytest.redriver.example:9181/activity";
    public static String   PD_ACTIVITY_TW_ONLINE_DOMAIN = "https://activity.redriver.example/activity";

    //账号接口
    public static String PD_ACCOUNT_SGP_DEBUG_DOMAIN = "http://sgp-accounttest.redriver.example:9080/account";
    /**
     * Account online bases, read by getAccountDomain when the debug flag is false.
     * PDSetAccountDebugUrl writes only the debug fields, so these are never touched by it.
     */
    public static String   PD_ACCOUNT_SGP_ONLINE_DOMAIN = "http://sgp-account.redriver.example:9080/account";
    public static String  PD_ACCOUNT_KR_DEBUG_DOMAIN = "https://global-accounttest.bluepeak.example/account";
    public static String   PD_ACCOUNT_KR_ONLINE_DOMAIN = "https://global-account.bluepeak.example/account";
    public static String  PD_ACCOUNT_US_ONLINE_DOMAIN = "https://us-account.northwind-net.example/account";
    public static String PD_ACCOUNT_JP_ONLINE_DOMAIN = "https://jp-account.northwind-net.example/account";
    public static String PD_ACCOUNT_SEA_ONLINE_DOMAIN = "https://global-account.bluepeak.example/account";
    public static String PD_ACCOUNT_VN_ONLINE_DOMAIN = "http://vn-account.northwind.example:9080/account";
    public static String PD_ACCOUNT_TW_ONLINE_DOMAIN = "https://accounts.redriver.example/account";

    /**
     * Online account base for area codes outside the seven listed, read by the fallback branch of
     * getAccountDomain.
     */
    public static String  PD_ACCOUNT_ONLINE_DOMAIN = "https://accounts.redriver.example/account";

    //计费接口
    public static String  PD_BILLING_SGP_DEBUG_DOMAIN = "http://sgp-billingtest.redriver.example:8081";
    /**
     * Billing bases for area "th" and the KR debug base, each read by the matching branch of
     * getVerifyDomian.
     */
    public static String  PD_BILLING_SGP_ONLINE_DOMAIN = "http://sgp-billing.redriver.example:8081";
    public static String  PD_BILLING_KR_DEBUG_DOMAIN = "https://kr-billingtest.bluepeak.example";
    /**
     * PD_BILLING_TW_DOMAIN is the online base getVerifyDomian uses for "tw".
     * PD_BILLING_ONLINE_DOMAIN is the online base it uses for unlisted area codes.
     */
    public static String  PD_BILLING_TW_DOMAIN = "https://billings.redriver.example";
    public static String    PD_BILLING_ONLINE_DOMAIN = "http://billing.redriver.example:8081";

    //pdv2
    public static String PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN =  "https://www.bluepeak.example";
    /**
     * Online payment-plugin bases read by getPluginPayDomain when the debug flag is off. The SEA
     * field also serves "th" and unlisted codes, and the KR value equals it.
     */
    public static String PD_PAY_PLUGIN_KR_ONLINE_DOMAIN = "https://www.bluepeak.example";
    public static String  PD_PAY_PLUGIN_US_ONLINE_DOMAIN = "https://us.northwind.example";
    public static String  PD_PAY_PLUGIN_JP_ONLINE_DOMAIN = "http://jp.northwind.example";
    public static String    PD_PAY_PLUGIN_VN_ONLINE_DOMAIN = "https://vn.northwind.example";
    public static String    PD_PAY_PLUGIN_TW_ONLINE_DOMAIN = "https://sea.northwind.example";


    /**
     * Replaces the account debug base of the current area only, chosen from the lowercased area
     * code when this runs. For example, area "JP" lowercases to "jp" and sets
     * PD_ACCOUNT_JP_DEBUG_DOMAIN. Unlike the other three setters it makes no unconditional write,
     * so the fallback field changes only for an unlisted code. It must run before getAccountDomain
     * for the new base to appear. A null area code makes toLowerCase throw NullPointerException
     * before anything is written.
     */
    public static void PDSetAccountDebugUrl(String debugUrl){

        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()){
            // Area "th" selects the SGP-named fields here, just as it does in the account,
            // user-center, activity and billing getters.
            case "th":
                PDHttpContants.PD_ACCOUNT_SGP_DEBUG_DOMAIN = debugUrl;
                break;
            case "kr":
                PDHttpContants.PD_ACCOUNT_KR_DEBUG_DOMAIN = debugUrl;
                break;
            case "as":
                PDHttpContants.PD_ACCOUNT_SEA_DEBUG_DOMAIN = debugUrl;
                break;
            case "jp":
                PDHttpContants.PD_ACCOUNT_JP_DEBUG_DOMAIN = debugUrl;
                break;
            case "us":
                PDHttpContants.PD_ACCOUNT_US_DEBUG_DOMAIN = debugUrl;
                break;
            case "vn":
                PDHttpContants.PD_ACCOUNT_VN_DEBUG_DOMAIN = debugUrl;
                break;
            case "tw":
                PDHttpContants.PD_ACCOUNT_TW_DEBUG_DOMAIN = debugUrl;
                break;
            default:
                PDHttpContants.PD_ACCOUNT_DEBUG_DOMAIN = debugUrl;
                break;
        }
    }

    /**
     * Writes debugUrl twice: first into the fallback PD_USER_CENTER_DEBUG_DOMAIN, then into the
     * field for the current area. With area "kr", for example, both PD_USER_CENTER_DEBUG_DOMAIN
     * and PD_USER_CENTER_KR_DEBUG_DOMAIN end up equal to debugUrl. A later debug-mode
     * getUserCenterDomain then returns it for "kr" and also for any unlisted area.
     */
    public static void PDSetUserCenterDebugUrl(String debugUrl){

        // Runs before the switch and whatever the area is, so the default case below only writes
        // the same value again.
        PDHttpContants.PD_USER_CENTER_DEBUG_DOMAIN = debugUrl;
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()){
            case "th":
                PDHttpContants.PD_USER_CENTER_SGP_DEBUG_DOMAIN = debugUrl;
                break;
            case "kr":
                PDHttpContants.PD_USER_CENTER_KR_DEBUG_DOMAIN = debugUrl;
                break;
            case "as":
                PDHttpContants.PD_USER_CENTER_SEA_DEBUG_DOMAIN = debugUrl;
                break;
            case "jp":
                PDHttpContants.PD_USER_CENTER_JP_DEBUG_DOMAIN = debugUrl;
                break;
            case "us":
                PDHttpContants.PD_USER_CENTER_US_DEBUG_DOMAIN = debugUrl;
                break;
            case "vn":
                PDHttpContants.PD_USER_CENTER_VN_DEBUG_DOMAIN = debugUrl;
                break;
            case "tw":
                PDHttpContants.PD_USER_CENTER_TW_DEBUG_DOMAIN = debugUrl;
                break;
            default:
                PDHttpContants.PD_USER_CENTER_DEBUG_DOMAIN = debugUrl;
                break;
        }
    }

    /**
     * Overrides billing addresses, first the shared PD_BILLING_DEBUG_DOMAIN and then one per-area
     * field. For "jp", "us" and "vn" the per-area field is the one getVerifyDomian reads when the
     * debug flag is false. Their debug lookup goes through the shared field. After this call both
     * modes return debugUrl for those three areas.
     */
    public static void PDSetBillingDebugUrl(String debugUrl){

        // Covers the debug branch of getVerifyDomian for us, jp, vn, tw and unlisted area codes in
        // one write.
        PDHttpContants.PD_BILLING_DEBUG_DOMAIN = debugUrl;
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()){
            // For "th" the target is PD_BILLING_SEA_DOMAIN, which getVerifyDomian reads as the
            // online base for area "as".
            case "th":
                PDHttpContants.PD_BILLING_SEA_DOMAIN = debugUrl;
                break;
            case "kr":
                PDHttpContants.PD_BILLING_KR_DEBUG_DOMAIN = debugUrl;
                break;
            case "as":
                PDHttpContants.PD_BILLING_SEA_DEBUG_DOMAIN = debugUrl;
                break;
            case "jp":
                PDHttpContants.PD_BILLING_JP_DOMAIN = debugUrl;
                break;
            case "us":
                PDHttpContants.PD_BILLING_US_DOMAIN = debugUrl;
                break;
            case "vn":
                PDHttpContants.PD_BILLING_VN_DOMAIN = debugUrl;
                break;
            case "tw":
                PDHttpContants.PD_BILLING_TW_DEBUG_DOMAIN = debugUrl;
                break;
            default:
                PDHttpContants.PD_BILLING_DEBUG_DOMAIN = debugUrl;
                break;
        }
    }

    /**
     * Always writes PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN first. getPluginPayDomain reads that field in
     * debug mode for "th", "as" and unlisted codes. The switch then writes the current area's own
     * debug field. The "th", "as" and default cases repeat the first write, while for kr, jp, us,
     * vn or tw two fields change.
     */
    public static void PDSetPaymentPluginDebugUrl(String debugUrl){

        PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = debugUrl;
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()){
            case "th":
                PDHttpContants.PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = debugUrl;
                break;
            case "kr":
                PDHttpContants.PD_PAY_PLUGIN_KR_DEBUG_DOMAIN = debugUrl;
                break;
            case "as":
                PDHttpContants.PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = debugUrl;
                break;
            case "jp":
                PDHttpContants.PD_PAY_PLUGIN_JP_DEBUG_DOMAIN = debugUrl;
                break;
            case "us":
                PDHttpContants.PD_PAY_PLUGIN_US_DEBUG_DOMAIN = debugUrl;
                break;
            case "vn":
                PDHttpContants.PD_PAY_PLUGIN_VN_DEBUG_DOMAIN = debugUrl;
                break;
            case "tw":
                PDHttpContants.PD_PAY_PLUGIN_TW_DEBUG_DOMAIN = debugUrl;
                break;
            default:
                PDHttpContants.PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = debugUrl;
                break;
        }
    }




    /**
     * 用户实名认证域名
     */
    public static String getUserCenterDomain(){

        // Returns the bare user-center base for the current area with no path appended. The
        // overload that takes a key uses the same table and adds "/" and the key. Each if fetches
        // and lowercases the area again, so every test sees the singleton's value at that moment.
        // Example: area "VN" with the debug flag off becomes "vn", misses th, kr, us, jp and as,
        // and returns PD_USER_CENTER_VN_ONLINE_DOMAIN.
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")){

            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_USER_CENTER_SGP_DEBUG_DOMAIN:PD_USER_CENTER_SGP_ONLINE_DOMAIN;

        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_USER_CENTER_KR_DEBUG_DOMAIN:PD_USER_CENTER_KR_ONLINE_DOMAIN;
        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_USER_CENTER_US_DEBUG_DOMAIN:PD_USER_CENTER_US_ONLINE_DOMAIN;
        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()? PD_USER_CENTER_JP_DEBUG_DOMAIN:PD_USER_CENTER_JP_ONLINE_DOMAIN;
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_USER_CENTER_SEA_DEBUG_DOMAIN:PD_USER_CENTER_SEA_ONLINE_DOMAIN;
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()? PD_USER_CENTER_VN_DEBUG_DOMAIN:PD_USER_CENTER_VN_ONLINE_DOMAIN;
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_USER_CENTER_TW_DEBUG_DOMAIN:PD_USER_CENTER_TW_ONLINE_DOMAIN;
        }
        // Any other area code lands here. The debug side holds whatever PDSetUserCenterDebugUrl
        // last wrote, because that setter always writes this fallback field.
        return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_USER_CENTER_DEBUG_DOMAIN:PD_USER_CENTER_ONLINE_DOMAIN;
    }
    //上传用户信息本地存储key值不一样
    public static String getprofilekey(){

        // Returns a storage key name rather than an address. Both arms of every ternary are
        // identical, so the debug flag never changes the result. "kr", "us", "jp" and "as" get
        // "profile.obvanix". "th", "tw", "vn" and any other code get "profile.game-beans".
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()? "profile.game-beans":"profile.game-beans";

        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()? "profile.obvanix":"profile.obvanix";
        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?"profile.obvanix":"profile.obvanix";
        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?"profile.obvanix":"profile.obvanix";
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?"profile.obvanix":"profile.obvanix";
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?"profile.game-beans":"profile.game-beans";
        }
        // There is no "vn" branch above, so "vn" reaches this default along with every unlisted
        // code.
        return PDAppInfoUtils.getInstance().getPDDebugFlag()?"profile.game-beans":"profile.game-beans";
    }


    /**
     * 大转盘模块的接口url
     */
    public static String getActivityURL(String key){
        // Builds an activity endpoint by joining the area's base, a slash and key, without
        // encoding or a null check. A null key becomes the text "null" through string
        // concatenation. Example: area "us" with the debug flag off and key "draw" gives
        // PD_ACTIVITY_US_ONLINE_DOMAIN followed by "/draw".
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")){

            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_ACTIVITY_SGP_DEBUG_DOMAIN+"/"+key:PD_ACTIVITY_SGP_ONLINE_DOMAIN+"/"+key;

        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_ACTIVITY_KR_DEBUG_DOMAIN+"/"+key:PD_ACTIVITY_KR_ONLINE_DOMAIN+"/"+key;
        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_ACTIVITY_US_DEBUG_DOMAIN+"/"+key:PD_ACTIVITY_US_ONLINE_DOMAIN+"/"+key;
        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_ACTIVITY_JP_DEBUG_DOMAIN+"/"+key:PD_ACTIVITY_JP_ONLINE_DOMAIN+"/"+key;
        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_ACTIVITY_SEA_DEBUG_DOMAIN+"/"+key:PD_ACTIVITY_SEA_ONLINE_DOMAIN+"/"+key;
        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_ACTIVITY_VN_DEBUG_DOMAIN+"/"+key:PD_ACTIVITY_VN_ONLINE_DOMAIN+"/"+key;
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_ACTIVITY_TW_DEBUG_DOMAIN+"/"+key:PD_ACTIVITY_TW_ONLINE_DOMAIN+"/"+key;
        }
        // Unlisted area codes reuse the "tw" pair here. The user-center and account getters, by
        // contrast, keep their own fallback fields.
        return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_ACTIVITY_TW_DEBUG_DOMAIN+"/"+key:PD_ACTIVITY_TW_ONLINE_DOMAIN+"/"+key;
    }

    /**
     * 实名认证的整合接口url
     */
    public static String getUserCenterDomain(String key){
        // Uses the same area table as the no-argument overload and appends "/" and key to the
        // chosen base. For area "jp" in debug mode with key "verify", the result is
        // PD_USER_CENTER_JP_DEBUG_DOMAIN followed by "/verify". Both overloads read the same
        // fields, so an override by PDSetUserCenterDebugUrl shows up in each.
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")){

            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_USER_CENTER_SGP_DEBUG_DOMAIN+"/"+key:PD_USER_CENTER_SGP_ONLINE_DOMAIN+"/"+key;

        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_USER_CENTER_KR_DEBUG_DOMAIN+"/"+key:PD_USER_CENTER_KR_ONLINE_DOMAIN+"/"+key;
        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_USER_CENTER_US_DEBUG_DOMAIN+"/"+key:PD_USER_CENTER_US_ONLINE_DOMAIN+"/"+key;
        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_USER_CENTER_JP_DEBUG_DOMAIN+"/"+key:PD_USER_CENTER_JP_ONLINE_DOMAIN+"/"+key;
        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_USER_CENTER_SEA_DEBUG_DOMAIN+"/"+key:PD_USER_CENTER_SEA_ONLINE_DOMAIN+"/"+key;
        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_USER_CENTER_VN_DEBUG_DOMAIN+"/"+key:PD_USER_CENTER_VN_ONLINE_DOMAIN+"/"+key;
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_USER_CENTER_TW_DEBUG_DOMAIN+"/"+key:PD_USER_CENTER_TW_ONLINE_DOMAIN+"/"+key;
        }
        return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_USER_CENTER_DEBUG_DOMAIN+"/"+key:PD_USER_CENTER_ONLINE_DOMAIN+"/"+key;
    }

    /**
     * 注册模块的接口url
     */
    public static String getAccountDomain(String key){
        // Picks the account base by area and debug flag and appends "/" and key. On the debug side
        // it honours PDSetAccountDebugUrl for every listed area and for the fallback, since that
        // setter writes exactly the debug field each branch here reads. Example: area "as", debug
        // on, key "login" gives PD_ACCOUNT_SEA_DEBUG_DOMAIN followed by "/login".
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")){

            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_ACCOUNT_SGP_DEBUG_DOMAIN+"/"+key:PD_ACCOUNT_SGP_ONLINE_DOMAIN+"/"+key;

        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_ACCOUNT_KR_DEBUG_DOMAIN+"/"+key:PD_ACCOUNT_KR_ONLINE_DOMAIN+"/"+key;
        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_ACCOUNT_US_DEBUG_DOMAIN+"/"+key:PD_ACCOUNT_US_ONLINE_DOMAIN+"/"+key;
        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_ACCOUNT_JP_DEBUG_DOMAIN+"/"+key:PD_ACCOUNT_JP_ONLINE_DOMAIN+"/"+key;
        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_ACCOUNT_SEA_DEBUG_DOMAIN+"/"+key:PD_ACCOUNT_SEA_ONLINE_DOMAIN+"/"+key;
        }

        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_ACCOUNT_VN_DEBUG_DOMAIN+"/"+key:PD_ACCOUNT_VN_ONLINE_DOMAIN+"/"+key;
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_ACCOUNT_TW_DEBUG_DOMAIN+"/"+key:PD_ACCOUNT_TW_ONLINE_DOMAIN+"/"+key;
        }
        return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_ACCOUNT_DEBUG_DOMAIN+"/"+key:PD_ACCOUNT_ONLINE_DOMAIN+"/"+key;
    }





    /**
     * Returns a web root for the current area built from literal addresses rather than the fields
     * above, so none of the setters affect it. The area is read and lowercased once into a local;
     * the extra toLowerCase in each test leaves it unchanged. The debug flag is fetched again
     * inside each branch. Every branch assigns url, so the empty starting value is never returned.
     */
    public static String getBaseUserWebUrl(){

        String url ="";
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if(strDomianArea.toLowerCase().equals("th")){

            if(PDAppInfoUtils.getInstance().getPDDebugFlag()){
                url="http://sgp-qa.test-www.redriver.example";
            }else{
                url="http://sgp-www.redriver.example";
            }
        }else if(strDomianArea.toLowerCase().equals("kr")){
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()){
                url = "https://qa-www.bluepeak.example";
            }else{
                url = "https://www.bluepeak.example";//线上

            }
        }else if(strDomianArea.toLowerCase().equals("us")){
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()){
                url="https://qa-us.northwind.example";
            }else{
                url="https://us.northwind.example";
            }

        }else if(strDomianArea.toLowerCase().equals("as")){
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()){
                url="https://qa-www.bluepeak.example";
            }else{
                url="https://www.bluepeak.example";
            }

        }else if(strDomianArea.toLowerCase().equals("jp")){
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()){
                url="https://qa-jp.northwind.example";
            }else{
                url="https://jp.northwind.example";
            }

        }else if(strDomianArea.toLowerCase().equals("vn")){
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()){
                url="https://qa-vn.northwind.example";
            }else{
                url="https://vn.northwind.example";
            }

        }else if(strDomianArea.toLowerCase().equals("tw")){
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()){
                url="http://qa.test-www.redriver.example";
            }else{
                url = "https://www.redriver.example";
            }

        }
        else{
            // Unlisted codes get the same debug address as "tw" but a different online one, so
            // "tw" and the fallback differ only when the debug flag is off.
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()){
                url="http://qa.test-www.redriver.example";
            }else{
                url="http://www.redriver.example";
            }
        }
        return  url;

    }

    /**
     * Builds a billing service path of the form base + "/sdk-service/" + appKey + "/" +
     * platformtype. Debug mode uses an area-specific base only for "th", "kr" and "as"; us, jp,
     * vn, tw and unlisted codes share PD_BILLING_DEBUG_DOMAIN. Example: area "as", debug on,
     * appKey "k1" and platformtype "2" give PD_BILLING_SEA_DEBUG_DOMAIN + "/sdk-service/k1/2".
     * Neither argument is encoded, so a slash inside appKey adds a path segment.
     */
    public static  String getVerifyDomian(String appKey,String platformtype){
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_BILLING_SGP_DEBUG_DOMAIN+"/sdk-service/"+appKey+"/"+platformtype:PD_BILLING_SGP_ONLINE_DOMAIN+"/sdk-service/"+appKey+"/"+platformtype;
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_BILLING_KR_DEBUG_DOMAIN+"/sdk-service/"+appKey+"/"+platformtype:PD_BILLING_KR_DOMAIN+"/sdk-service/"+appKey+"/"+platformtype;
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_BILLING_DEBUG_DOMAIN+"/sdk-service/"+appKey+"/"+platformtype:PD_BILLING_US_DOMAIN+"/sdk-service/"+appKey+"/"+platformtype;
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_BILLING_DEBUG_DOMAIN+"/sdk-service/"+appKey+"/"+platformtype:PD_BILLING_JP_DOMAIN+"/sdk-service/"+appKey+"/"+platformtype;
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_BILLING_SEA_DEBUG_DOMAIN+"/sdk-service/"+appKey+"/"+platformtype:PD_BILLING_SEA_DOMAIN+"/sdk-service/"+appKey+"/"+platformtype;
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_BILLING_DEBUG_DOMAIN+"/sdk-service/"+appKey+"/"+platformtype:PD_BILLING_VN_DOMAIN+"/sdk-service/"+appKey+"/"+platformtype;
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_BILLING_DEBUG_DOMAIN+"/sdk-service/"+appKey+"/"+platformtype:PD_BILLING_TW_DOMAIN+"/sdk-service/"+appKey+"/"+platformtype;
        }
        return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_BILLING_DEBUG_DOMAIN+"/sdk-service/"+appKey+"/"+platformtype:PD_BILLING_ONLINE_DOMAIN+"/sdk-service/"+appKey+"/"+platformtype;
    }
    //充值插件页面的接口url
    public static  String getPluginPayDomain(String key,String appkey,String ecid){
        // Builds a payment page URL as base + "/payview/" + appkey + "/" + ecid + "/" + key, so
        // key, though the first parameter, is the last path segment. Example: area "kr", debug
        // off, key "p9", appkey "a1" and ecid "e2" give PD_PAY_PLUGIN_KR_ONLINE_DOMAIN +
        // "/payview/a1/e2/p9". Areas "th", "as" and unlisted codes all use the SEA pair.
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN+"/payview/"+appkey+"/"+ecid+"/"+key:PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN+"/payview/"+appkey+"/"+ecid+"/"+key;
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_PAY_PLUGIN_KR_DEBUG_DOMAIN+"/payview/"+appkey+"/"+ecid+"/"+key:PD_PAY_PLUGIN_KR_ONLINE_DOMAIN+"/payview/"+appkey+"/"+ecid+"/"+key;
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_PAY_PLUGIN_US_DEBUG_DOMAIN+"/payview/"+appkey+"/"+ecid+"/"+key:PD_PAY_PLUGIN_US_ONLINE_DOMAIN+"/payview/"+appkey+"/"+ecid+"/"+key;
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_PAY_PLUGIN_JP_DEBUG_DOMAIN+"/payview/"+appkey+"/"+ecid+"/"+key:PD_PAY_PLUGIN_JP_ONLINE_DOMAIN+"/payview/"+appkey+"/"+ecid+"/"+key;
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN+"/payview/"+appkey+"/"+ecid+"/"+key:PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN+"/payview/"+appkey+"/"+ecid+"/"+key;
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_PAY_PLUGIN_VN_DEBUG_DOMAIN+"/payview/"+appkey+"/"+ecid+"/"+key:PD_PAY_PLUGIN_VN_ONLINE_DOMAIN+"/payview/"+appkey+"/"+ecid+"/"+key;
        }
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")){
            return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_PAY_PLUGIN_TW_DEBUG_DOMAIN+"/payview/"+appkey+"/"+ecid+"/"+key:PD_PAY_PLUGIN_TW_ONLINE_DOMAIN+"/payview/"+appkey+"/"+ecid+"/"+key;
        }
        return PDAppInfoUtils.getInstance().getPDDebugFlag()?PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN+"/payview/"+appkey+"/"+ecid+"/"+key:PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN+"/payview/"+appkey+"/"+ecid+"/"+key;
    }

    /**
     * Returns a fixed captcha page address per area. Each is a web root followed by the same page
     * path, written as literals so the setters do not affect it. The roots differ from those in
     * getBaseUserWebUrl for some areas, in host for "th" and in scheme for the debug "us" address.
     * The captcha address therefore cannot be built by appending the path to getBaseUserWebUrl.
     */
    public static String getTencentCaptChaWebUrl(){

        String url ="";
        String strDomianArea = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if(strDomianArea.toLowerCase().equals("th")){

            if(PDAppInfoUtils.getInstance().getPDDebugFlag()){
                url = "http://sgp-notifytest.northwind.example:7181/html/captcha/index.html";
            }else{
                url = "https://sgp-notify.northwind.example/html/captcha/index.html";
            }
        }else if(strDomianArea.toLowerCase().equals("kr")){
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()){
                url = "https://qa-www.bluepeak.example/html/captcha/index.html";
            }else{
                url = "https://www.bluepeak.example/html/captcha/index.html";//线上
            }
        }else if(strDomianArea.toLowerCase().equals("us")){
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()){
                url="http://qa-us.northwind.example/html/captcha/index.html";
            }else{
                url="https://us.northwind.example/html/captcha/index.html";
            }

        }else if(strDomianArea.toLowerCase().equals("as")){
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()){
                url="https://qa-www.bluepeak.example/html/captcha/index.html";
            }else{
                url="https://www.bluepeak.example/html/captcha/index.html";
            }

        }else if(strDomianArea.toLowerCase().equals("jp")){
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()){
                url="http://qa-jp.northwind.example/html/captcha/index.html";
            }else{
                url="https://jp.northwind.example/html/captcha/index.html";
            }

        }else if(strDomianArea.toLowerCase().equals("vn")){
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()){
                url="http://qa-vn.northwind.example/html/captcha/index.html";
            }else{
                url="https://vn.northwind.example/html/captcha/index.html";
            }

        }else if(strDomianArea.toLowerCase().equals("tw")){
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()){
                url="http://qa-www.redriver.example/html/captcha/index.html";
            }else{
                url = "https://www.redriver.example/html/captcha/index.html";
            }

        }
        else{
            // Unlisted codes reuse the "tw" captcha addresses in both modes.
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()){
                url="http://qa-www.redriver.example/html/captcha/index.html";
            }else{
                url = "https://www.redriver.example/html/captcha/index.html";
            }
        }
        return  url;

    }

}
