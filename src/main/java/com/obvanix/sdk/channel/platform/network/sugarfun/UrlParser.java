/*
 * Picks server base URLs, and one profile key, from a region code and a debug flag that are read
 * from channel configuration on every call. Each method fetches the PD_DOMAIN_AREA parameter,
 * lowercases it and walks a chain of region branches such as th, kr, us, jp, as and vn, then a
 * catch-all. Inside each branch it switches on InstanceCore's debug mode, where 1 selects test
 * servers. In most methods the debug path lets a channel parameter override the built-in test
 * address, and some methods append a caller-supplied api path.
 */
package com.obvanix.sdk.channel.platform.network.sugarfun;

import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

/**
 * Holds only static methods and no fields. Nothing is cached, so a change to the area or debug
 * mode parameters takes effect on the next call, and callers need no set-up call first.
 */
public class UrlParser {

  /**
   * 得到域名
   */
  public static String getHost() {
    // The area value is dereferenced right away by toLowerCase, so the parameter must be
    // configured: a null here throws NullPointerException before any branch is chosen. The same
    // precondition holds for every method below.
    String domain_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");

    // Matching is case-insensitive through toLowerCase. For example, an area of "TH" with debug
    // mode 0 lowercases to "th", enters this branch and returns the th production billing host on
    // port 8081.
    if (domain_area.toLowerCase().equals("th")) {
      // Only modes 0 and 1 have cases here, with no default. Any other debug mode value skips the
      // switch and the method reaches the final return null.
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:

              return "http://sgp-billing.studio-one.example:8081";
        case 1:

          // In debug mode a configured debug_billing_url replaces the built-in test host for this
          // region. Only null triggers the fallback, so any non-null configured string, empty
          // included, is returned as is.
          String th_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
              return th_billing_url == null ? "http://sgp-billingtest.studio-one.example:8081":th_billing_url;
      }
    } else if (domain_area.toLowerCase().equals("kr")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:
              return "https://kr-billing.studio-two.example";
        case 1:

          // The same override rule as th applies, with kr's own built-in test host as the
          // fallback.
          String kr_billing_url = PlatformConfig.getChannelParam("debug_billing_url");

              return kr_billing_url == null ? "https://kr-billingtest.studio-two.example":kr_billing_url;
      }
    } else if (domain_area.toLowerCase().equals("us")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:
              return "https://us-billing.studio-three.example";
        case 1:

          String us_billing_url = PlatformConfig.getChannelParam("debug_billing_url");

              return us_billing_url == null ? "https://us-billingtest.studio-three.example":us_billing_url;
      }
    } else if (domain_area.toLowerCase().equals("jp")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:
              return "https://jp-billing.studio-three.example";
        case 1:

          String jp_billing_url = PlatformConfig.getChannelParam("debug_billing_url");

              return jp_billing_url == null ? "https://jp-billingtest.studio-three.example":jp_billing_url;
      }
    } else if (domain_area.toLowerCase().equals("as")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:
              return "https://sea-billing.studio-two.example";
        case 1:

          String sea_billing_url = PlatformConfig.getChannelParam("debug_billing_url");

              return sea_billing_url == null ? "https://sea-billingtest.studio-two.example":sea_billing_url;
      }
    } else if (domain_area.toLowerCase().equals("vn")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:
              return "http://vn-billing.studio-four.example:8081";
        case 1:

          // The local reuses the sea_ name, but it is scoped to this case block and reads the same
          // debug_billing_url key as every other region.
          String sea_billing_url = PlatformConfig.getChannelParam("debug_billing_url");

              return sea_billing_url == null ? "http://vn-billingtest.studio-four.example:8081":sea_billing_url;
      }
    }else {
      // Every area not matched above, tw and unknown codes included, gets these hosts. With mode 1
      // and no override it returns the test billing host of this catch-all group.
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:

              return "https://billing.studio-five.example";
        case 1:

          String tw_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
              return tw_billing_url == null ?"https://billingtest.studio-five.example":tw_billing_url;
      }
    }

    // Reached only when the debug mode is neither 0 nor 1, so callers must be ready for a null
    // host.
    return null;
  }



  /**
   * 得到域名下面的二级目录
   */
  public static String getCustomerServiceHost(String api) {
    // Builds the activity URL for the region and appends api verbatim, with no separator inserted,
    // so api must carry any leading slash. Each switch below uses default instead of case 0, so
    // every mode other than 1 gets the production host and the returned string is never null.
    String domain_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
    String url = null;
    if (domain_area.toLowerCase().equals("th")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        // Written before case 1 but still tried last: a Java switch takes case 1 when the mode is
        // 1, and default catches 0 and any other value.
        default:
          url = "http://sgp-activity.studio-one.example";
          break;
        case 1:
          String th_customer_url = PlatformConfig.getChannelParam("debug_customer_url");
          // A non-null debug_customer_url replaces the test host. With mode 1 and it unset, the
          // result is the th test activity host on port 9181, followed by api.
          url = th_customer_url == null ? "http://sgp-activitytest.studio-one.example:9181" : th_customer_url;
          break;
      }
      // Java string concatenation turns a null api into the literal text null at the end of the
      // URL rather than throwing.
      url +=api;
    } else if (domain_area.toLowerCase().equals("kr")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://kr-activity.studio-two.example";
          break;
        case 1:
          String kr_customer_url = PlatformConfig.getChannelParam("debug_customer_url");
          url = kr_customer_url == null ? "https://kr-activitytest.studio-two.example" : kr_customer_url;
          break;
      }
      // For example, area "kr", mode 0 and api "/x" give the kr production activity host directly
      // followed by /x.
      url += api;
    } else if (domain_area.toLowerCase().equals("us")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://us-activity.studio-three.example";
          break;
        case 1:
          String us_customer_url = PlatformConfig.getChannelParam("debug_customer_url");
          url = us_customer_url == null ? "https://us-activitytest.studio-three.example" : us_customer_url;
          break;
      }
      url += api;
    } else if (domain_area.toLowerCase().equals("as")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://sea-activity.studio-two.example";
          break;
        case 1:
          String sea_customer_url = PlatformConfig.getChannelParam("debug_customer_url");
          url = sea_customer_url == null ? "https://sea-activitytest.studio-two.example" : sea_customer_url;
          break;
      }
      url += api;
    } else if (domain_area.toLowerCase().equals("jp")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "http://jp-activity.studio-four.example";
          break;
        case 1:
          String jp_customer_url = PlatformConfig.getChannelParam("debug_customer_url");
          // The jp debug fallback keeps the production host name and only adds port 9181. The vn
          // branch below follows the same shape.
          url = jp_customer_url == null ? "http://jp-activity.studio-four.example:9181" : jp_customer_url;
          break;
      }
      url += api;
    }else if (domain_area.toLowerCase().equals("vn")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "http://vn-activity.studio-four.example";
          break;
        case 1:
          String jp_customer_url = PlatformConfig.getChannelParam("debug_customer_url");
          url = jp_customer_url == null ? "http://vn-activity.studio-four.example:9181" : jp_customer_url;
          break;
      }
      url += api;
    }
    else {
      // Areas with no branch of their own, tw among them, use these hosts.
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://activity.studio-two.example";
          break;
        case 1:
          String tw_customer_url = PlatformConfig.getChannelParam("debug_customer_url");
          url = tw_customer_url == null ? "https://activitytest.studio-two.example" : tw_customer_url;
          break;
      }
      url += api;
    }

    return url;
  }

  /**
   * Builds the notice service URL. Unlike the other methods, the outer test is on debug mode and
   * the region is matched by a string switch inside it. Every mode other than 1 goes to the
   * production table, and api is appended once at the end for both paths.
   */
  public static String getNoticeServiceUrl(String api) {
    String domain_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
    String url = null;
    if (InstanceCore.getConfig()
        .getDebugMode() == 1){
      // TextUtils.isEmpty treats both null and an empty string as unset. Unlike the null-only
      // checks elsewhere in this class, an empty debug_noticenode_url therefore also falls back to
      // the built-in test hosts.
      if (TextUtils.isEmpty(PlatformConfig.getChannelParam("debug_noticenode_url"))){
        PlatformLog.d("没有配置debug_noticenode_url,使用默认debug_notice_url");
        // Here tw has its own case. Unknown areas hit default, which is a separate host on port
        // 7181 and not the tw one.
        switch (domain_area.toLowerCase()){
          case "th":
            url = "http://th-notifytest.studio-four.example:7181";
            break;
          case "kr":
            url = "https://kr-notifytest.studio-two.example";
            break;
          case "us":
            url = "https://us-notifytest.studio-three.example";
            break;
          case "jp":
            url = "https://jp-notifytest.studio-three.example";
            break;
          case "as":
            url = "https://sea-notifytest.studio-two.example";
            break;
          case "vn":
            url = "http://vn-notifytest.studio-four.example:7181";
            break;
          case "tw":
            url = "https://notifytest.studio-five.example";
            break;
          default:
            url = "http://sea-notifytest.studio-four.example:7181";
            break;
        }
      }else {
        PlatformLog.d("使用common。property里面配置的noticeurl");
        // The configured override becomes the base verbatim and still gets api appended below, so
        // it should not end with a path that clashes with api.
        url = PlatformConfig.getChannelParam("debug_noticenode_url");
      }
    }else {
      PlatformLog.d("使用正式notice地址");
      // The production table has the same keys as the test table. Its default also points unknown
      // areas to a host distinct from tw's.
      switch (domain_area.toLowerCase()){
        case "th":
          url = "http://th-notify.studio-four.example";
          break;
        case "kr":
          url = "https://kr-notify.studio-two.example";
          break;
        case "us":
          url = "https://us-notify.studio-three.example";
          break;
        case "jp":
          url = "https://jp-notify.studio-three.example";
          break;
        case "as":
          url = "https://sea-notify.studio-two.example";
          break;
        case "vn":
          url = "http://vn-notify.studio-four.example";
          break;
        case "tw":
          url = "https://notify.studio-five.example";
          break;
        default:
          url = "http://sea-notify.studio-four.example";
          break;
      }
    }
    // Every path above assigns url, so this concatenation always starts from a non-null base. api
    // is joined with no separator.
    url += api;
    // Logs the complete URL at debug level, api included, after the base has been chosen.
    PlatformLog.d("noticenode url is :" + url);
    return url;
  }

  /**
   * Unlike the host builders above, this method reads no override parameter and inserts a slash
   * between host and api. For example, area "us", mode 0 and api "a/b" give the us production
   * activity host, a slash, then a/b. Modes other than 0 and 1 return null.
   */
  public static String getACTRequest(String api) {
    String domain_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
    if (domain_area.toLowerCase().equals("th")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:

          // The th hosts here lack the sgp- prefix used by getCustomerServiceHost and
          // getQQgroupHost for th, so these methods reach different servers for the same area.
          return "http://activity.studio-one.example/" + api;

        case 1:

          return "http://activitytest.studio-one.example:9181/" + api;
      }
    } else if (domain_area.toLowerCase().equals("kr")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:
              return "https://kr-activity.studio-two.example/" + api;
        case 1:
              return "https://kr-activitytest.studio-two.example/" + api;
      }
    } else if (domain_area.toLowerCase().equals("us")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:
              return "https://us-activity.studio-three.example/" + api;
        case 1:
              return "https://us-activitytest.studio-three.example/" + api;
      }
    } else if (domain_area.toLowerCase().equals("jp")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:
              return "http://jp-activity.studio-four.example/" + api;
        case 1:
              return "http://jp-activitytest.studio-four.example:9181/" + api;
      }
    } else if (domain_area.toLowerCase().equals("as")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:
              return "https://sea-activity.studio-two.example/" + api;
        case 1:
              return "https://sea-activitytest.studio-two.example/" + api;
      }
    } else if (domain_area.toLowerCase().equals("vn")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:
              return "http://vn-activity.studio-four.example/" + api;
        case 1:
              return "http://vn-activitytest.studio-four.example:9181/" + api;
      }
    } else if (domain_area.toLowerCase().equals("tw")) {
      // tw is matched explicitly here, so the catch-all below serves only the remaining codes.
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:
              return "https://activity.studio-five.example/" + api;
        case 1:
              return "https://activitytest.studio-five.example/" + api;
      }
    }else {
      // Unknown areas reuse the th hosts rather than tw's.
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:
          return "http://activity.studio-one.example/" + api;

        case 1:
          return "http://activitytest.studio-one.example:9181/" + api;
      }
    }
    // Only reached for a debug mode outside 0 and 1.
    return null;
  }

  public static String getCustomerServiceWebUrl() {
    // Returns the member web base URL with no path appended. Non-1 modes take the production host
    // through default. In mode 1 a missing debug_customer_web_url is logged at error level and
    // replaced by the region's built-in test host, so the result is never null once the area is
    // set.
    String domain_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
    String url = null;
    if (domain_area.toLowerCase().equals("th")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "http://sgp-member.studio-one.example";
          break;
        case 1:
          String th_customer_web_url = PlatformConfig.getChannelParam("debug_customer_web_url");
          // Only null counts as missing here, so a configured empty value is passed through
          // without the error log.
          if (th_customer_web_url == null){
            PlatformLog.e("use default debug_customer_web_url debug url");
            th_customer_web_url = "http://sgp-accounttest.studio-one.example:9080";
          }
          url = th_customer_web_url;
          break;
      }
    } else if (domain_area.toLowerCase().equals("kr")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          // kr and as share the same production and test member hosts, so a change for one region
          // must be repeated in the other branch.
          url = "https://global-member.studio-two.example";
          break;
        case 1:
          String kr_customer_web_url = PlatformConfig.getChannelParam("debug_customer_web_url");
          if (kr_customer_web_url == null){
            PlatformLog.e("use default debug_customer_web_url debug url");
            kr_customer_web_url = "https://global-accounttest.studio-two.example";
          }
          url = kr_customer_web_url;
          break;
      }
    } else if (domain_area.toLowerCase().equals("us")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          // us production here is plain http on a different domain group from the us billing and
          // activity hosts above.
          url = "http://us-member.studio-four.example";
          break;
        case 1:
          String us_customer_web_url = PlatformConfig.getChannelParam("debug_customer_web_url");
          if (us_customer_web_url == null){
            PlatformLog.e("use default debug_customer_web_url debug url");
            us_customer_web_url = "http://us-accounttest.studio-four.example:9080";
          }
          url = us_customer_web_url;
          break;
      }
    } else if (domain_area.toLowerCase().equals("as")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://global-member.studio-two.example";
          break;
        case 1:
          String sea_customer_web_url = PlatformConfig.getChannelParam("debug_customer_web_url");
          if (sea_customer_web_url == null){
            PlatformLog.e("use default debug_customer_web_url debug url");
            sea_customer_web_url = "https://global-accounttest.studio-two.example";
          }
          url = sea_customer_web_url;
          break;
      }
    } else if (domain_area.toLowerCase().equals("jp")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "http://jp-member.studio-four.example";
          break;
        case 1:
          String jp_customer_web_url = PlatformConfig.getChannelParam("debug_customer_web_url");
          if (jp_customer_web_url == null){
            PlatformLog.e("use default debug_customer_web_url debug url");
            jp_customer_web_url = "http://jp-accounttest.studio-four.example:9080";
          }
          url = jp_customer_web_url;
          break;
      }
    } else if (domain_area.toLowerCase().equals("vn")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "http://vn-member.studio-four.example";
          break;
        case 1:
          String vn_customer_web_url = PlatformConfig.getChannelParam("debug_customer_web_url");
          if (vn_customer_web_url == null){
            PlatformLog.e("use default debug_customer_web_url debug url");
            vn_customer_web_url = "http://vn-accounttest.studio-four.example:9080";
          }
          url = vn_customer_web_url;
          break;
      }
    }else {
      // Any area not listed, tw included, lands here with its own production and test hosts.
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://member.studio-two.example";
          break;
        case 1:
          String tw_customer_web_url = PlatformConfig.getChannelParam("debug_customer_web_url");
          if (tw_customer_web_url == null){
            PlatformLog.e("use default debug_customer_web_url debug url");
            tw_customer_web_url = "https://membertest.studio-two.example";
          }
          url = tw_customer_web_url;
          break;
      }
    }
    return url;
  }

  public static String getBaseWebUrl() {
    // Follows the same pattern as getCustomerServiceWebUrl but reads debug_base_web_url. kr, as
    // and every unmatched area share one production host and one test host, so only th, us, jp and
    // vn differ.
    String domain_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
    String url = null;
    if (domain_area.toLowerCase().equals("th")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://sgp-www.studio-one.example";
          break;
        case 1:
          String th_base_web_url = PlatformConfig.getChannelParam("debug_base_web_url");
          if (th_base_web_url == null){
            PlatformLog.e("use default debug_base_web_url debug url");
            // Fallback used when mode is 1 and the override is null. An error log records the
            // substitution each time this runs.
            th_base_web_url = "https://sgp-qa.test-www.studio-one.example";
          }
          url = th_base_web_url;
          break;
      }
    } else if (domain_area.toLowerCase().equals("kr")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://www.studio-two.example";
          break;
        case 1:
          String kr_base_web_url = PlatformConfig.getChannelParam("debug_base_web_url");
          if (kr_base_web_url == null){
            PlatformLog.e("use default debug_base_web_url debug url");
            kr_base_web_url = "https://qa-www.studio-two.example";
          }
          url = kr_base_web_url;
          break;
      }
    } else if (domain_area.toLowerCase().equals("us")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://us.studio-four.example";
          break;
        case 1:
          String us_base_web_url = PlatformConfig.getChannelParam("debug_base_web_url");
          if (us_base_web_url == null){
            PlatformLog.e("use default debug_base_web_url debug url");
            us_base_web_url = "https://qa-us.studio-four.example";
          }
          url = us_base_web_url;
          break;
      }
    } else if (domain_area.toLowerCase().equals("as")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://www.studio-two.example";
          break;
        case 1:
          String sea_base_web_url = PlatformConfig.getChannelParam("debug_base_web_url");
          if (sea_base_web_url == null){
            PlatformLog.e("use default debug_base_web_url debug url");
            sea_base_web_url = "https://qa-www.studio-two.example";
          }
          url = sea_base_web_url;
          break;
      }
    } else if (domain_area.toLowerCase().equals("jp")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://jp.studio-four.example";
          break;
        case 1:
          String jp_base_web_url = PlatformConfig.getChannelParam("debug_base_web_url");
          if (jp_base_web_url == null){
            PlatformLog.e("use default debug_base_web_url debug url");
            jp_base_web_url = "https://qa-jp.studio-four.example";
          }
          url = jp_base_web_url;
          break;
      }
    } else if (domain_area.toLowerCase().equals("vn")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://vn.studio-four.example";
          break;
        case 1:
          String vn_base_web_url = PlatformConfig.getChannelParam("debug_base_web_url");
          if (vn_base_web_url == null){
            PlatformLog.e("use default debug_base_web_url debug url");
            vn_base_web_url = "https://qa-vn.studio-four.example";
          }
          url = vn_base_web_url;
          break;
      }
    }else {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://www.studio-two.example";
          break;
        case 1:
          String tw_base_web_url = PlatformConfig.getChannelParam("debug_base_web_url");
          if (tw_base_web_url == null) {
            PlatformLog.e("use default debug_base_web_url debug url");
            tw_base_web_url = "https://qa-www.studio-two.example";
          }
          url = tw_base_web_url;
          break;
      }
    }
    return url;
  }

  public static String getBBSWebUrl() {
    // Only kr and as have their own branches, and all three branches hold identical production and
    // test values. The area therefore only has to be non-null, and the result depends on debug
    // mode and debug_bbs_web_url alone. For example, mode 1 with the key unset logs an error and
    // returns the shared test community host.
    String domain_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
    String url = null;
    if (domain_area.toLowerCase().equals("kr")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://seama-community.studio-two.example";
          break;
        case 1:
          String kr_bbs_web_url = PlatformConfig.getChannelParam("debug_bbs_web_url");
          if (kr_bbs_web_url == null){
            PlatformLog.e("use default debug_bbs_web_url debug url");
            kr_bbs_web_url = "https://qa-sea-community.studio-two.example";
          }
          url = kr_bbs_web_url;
          break;
      }
    } else if (domain_area.toLowerCase().equals("as")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://seama-community.studio-two.example";
          break;
        case 1:
          String sea_bbs_web_url = PlatformConfig.getChannelParam("debug_bbs_web_url");
          if (sea_bbs_web_url == null){
            PlatformLog.e("use default debug_bbs_web_url debug url");
            sea_bbs_web_url = "https://qa-sea-community.studio-two.example";
          }
          url = sea_bbs_web_url;
          break;
      }
    } else {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://seama-community.studio-two.example";
          break;
        case 1:
          String tw_bbs_web_url = PlatformConfig.getChannelParam("debug_bbs_web_url");
          if (tw_bbs_web_url == null){
            PlatformLog.e("use default debug_bbs_web_url debug url");
            tw_bbs_web_url = "https://qa-sea-community.studio-two.example";
          }
          url = tw_bbs_web_url;
          break;
      }
    }
    return url;
  }

  public static String getTokenHost() {
    // Matches getHost for th, kr, us, jp, as and vn, and in debug mode also logs an error when
    // debug_billing_url is absent. Areas that reach the final else get different hosts from
    // getHost's catch-all, so the two methods are not interchangeable there.
    String domain_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");

    if (domain_area.toLowerCase().equals("th")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:
          return "http://sgp-billing.studio-one.example:8081";
        case 1:
          String th_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
          if (th_billing_url == null){
            // The log only records the missing override. The code still returns a usable built-in
            // test host on the next line.
            PlatformLog.e("get host", "请配置debug billing 的url");
            th_billing_url = "http://sgp-billingtest.studio-one.example:8081";
          }
          return th_billing_url;
      }
    } else if (domain_area.toLowerCase().equals("kr")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:
          return "https://kr-billing.studio-two.example";
        case 1:
          String kr_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
          if (kr_billing_url == null){
            PlatformLog.e("get host", "请配置debug billing 的url");
            kr_billing_url = "https://kr-billingtest.studio-two.example";
          }
          return kr_billing_url;
      }
    } else if (domain_area.toLowerCase().equals("us")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:
          return "https://us-billing.studio-three.example";
        case 1:
          String us_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
          if (us_billing_url == null){
            PlatformLog.e("get host", "请配置debug billing 的url");
            us_billing_url = "https://us-billingtest.studio-three.example";
          }
          return us_billing_url;
      }
    } else if (domain_area.toLowerCase().equals("jp")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:
          return "https://jp-billing.studio-three.example";
        case 1:
          String jp_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
          if (jp_billing_url == null){
            PlatformLog.e("get host", "请配置debug billing 的url");
            jp_billing_url = "https://jp-billingtest.studio-three.example";
          }
          return jp_billing_url;
      }
    } else if (domain_area.toLowerCase().equals("as")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:
          return "https://sea-billing.studio-two.example";
        case 1:
          String sea_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
          if (sea_billing_url == null){
            PlatformLog.e("get host", "请配置debug billing 的url");
            sea_billing_url = "https://sea-billingtest.studio-two.example";
          }
          return sea_billing_url;
      }
    } else if (domain_area.toLowerCase().equals("vn")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:
          return "http://vn-billing.studio-four.example:8081";
        case 1:
          String vn_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
          if (vn_billing_url == null){
            PlatformLog.e("get host", "请配置debug billing 的url");
            vn_billing_url = "http://vn-billingtest.studio-four.example:8081";
          }
          return vn_billing_url;
      }
    } else {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        case 0:
          // This catch-all production host is in a different domain group from the one getHost
          // returns for the same unmatched areas.
          return "https://billing.studio-two.example";
        case 1:
          String tw_billing_url = PlatformConfig.getChannelParam("debug_billing_url");
          if (tw_billing_url == null){
            PlatformLog.e("get host", "请配置debug billing 的url");
            tw_billing_url = "https://billingtest.studio-two.example";
          }
          return tw_billing_url;
      }
    }

    // Only reached when debug mode is neither 0 nor 1, and then the caller gets null.
    return null;
  }


  /**
   * 得到域名下面ProfileKEY
   */
  public static String getprofilekey() {
    // Returns a key string rather than a URL. In every branch both mode cases hold the same value,
    // so debug mode never changes the result. th and tw get one key, and every other area, kr and
    // us included, gets the other.
    String domain_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
    String url = null;
    if (domain_area.toLowerCase().equals("th")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "profile.game-beans";
          break;
        case 1:
          url = "profile.game-beans";
          break;
      }
    } else if (domain_area.toLowerCase().equals("kr")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "profile.obvanix";
          break;
        case 1:
          url = "profile.obvanix";
          break;
      }
    } else if (domain_area.toLowerCase().equals("tw")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "profile.game-beans";
          break;
        case 1:
          url = "profile.game-beans";
          break;
      }
    } else if (domain_area.toLowerCase().equals("us")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "profile.obvanix";
          break;
        case 1:
          url = "profile.obvanix";
          break;
      }
    } else {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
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

  public static String getQQgroupHost(String api) {
    // Uses the same built-in hosts as getCustomerServiceHost for every area and appends api
    // verbatim in the same way. It reads no debug_customer_url override, so mode 1 always uses the
    // built-in test host, and any mode other than 1 gets production through default.
    String domain_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
    String url = null;
    if (domain_area.toLowerCase().equals("th")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "http://sgp-activity.studio-one.example";
          break;
        case 1:
          url = "http://sgp-activitytest.studio-one.example:9181";
          break;
      }
      url += api;
    } else if (domain_area.toLowerCase().equals("kr")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://kr-activity.studio-two.example";
          break;
        case 1:
          url = "https://kr-activitytest.studio-two.example";
          break;
      }
      url += api;
    } else if (domain_area.toLowerCase().equals("us")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://us-activity.studio-three.example";
          break;
        case 1:
          url = "https://us-activitytest.studio-three.example";
          break;
      }
      url += api;
    } else if (domain_area.toLowerCase().equals("as")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://sea-activity.studio-two.example";
          break;
        case 1:
          url = "https://sea-activitytest.studio-two.example";
          break;
      }
      url += api;
    } else if (domain_area.toLowerCase().equals("jp")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "http://jp-activity.studio-four.example";
          break;
        case 1:
          url = "http://jp-activity.studio-four.example:9181";
          break;
      }
      url += api;
    }else if (domain_area.toLowerCase().equals("vn")) {
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "http://vn-activity.studio-four.example";
          break;
        case 1:
          url = "http://vn-activity.studio-four.example:9181";
          break;
      }
      url += api;
    }

    else {
      // Unmatched areas, tw included, get the catch-all activity hosts here as well.
      switch (InstanceCore.getConfig()
          .getDebugMode()) {
        default:
          url = "https://activity.studio-two.example";
          break;
        case 1:
          url = "https://activitytest.studio-two.example";
          break;
      }
      url += api;
    }

    // Never null on a normal return, because every branch assigns url before api is appended.
    return url;
  }
}
