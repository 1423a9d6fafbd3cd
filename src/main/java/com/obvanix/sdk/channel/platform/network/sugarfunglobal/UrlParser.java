/*
 * Resolves the base addresses of the SDK's backend services (billing, notice, activity, customer
 * service, member web, main web, community and token hosts) from two settings: the PD_DOMAIN_AREA
 * channel parameter, matched case-insensitively against region codes, and the debug mode from
 * InstanceCore's config. Every method is static and keeps no state, and each call reads both
 * settings again, so a changed setting takes effect on the next call. Debug mode 1 selects test
 * hosts, and in several methods a channel parameter can override the test host. Other modes select
 * production hosts or, in three methods, produce null. A region code that matches no branch falls
 * to a final else branch, whose hosts differ from method to method.
 */
package com.obvanix.sdk.channel.platform.network.sugarfunglobal;

import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

/**
 * Holds no fields. Each method keeps its own copy of the region branches, so changing the host for
 * one region means editing every method that lists that region.
 */
public class UrlParser {

	public static String getHost() {

		// The area must be configured: a null value throws NullPointerException at toLowerCase,
		// here and in every other method of the class.
		String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
		if (area.toLowerCase().equals("th")) {
			// The mode is read once inside whichever region branch matched; case 0 is production,
			// case 1 is test.
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:
				return "https://sea-billing.gameplatform.example";
			case 1:
				String url = PlatformConfig.getChannelParam("debug_billing_url");
				// Only null triggers the fallback, so an empty debug_billing_url is returned as an
				// empty string.
				if (url == null) {
					url="https://sea-billingtest.gameplatform.example";
				}
				return url;
			default:
				break;
			}

		}else if (area.toLowerCase().equals("kr")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:
				return "https://sea-billing.gameplatform.example";
			case 1:
				String url = PlatformConfig.getChannelParam("debug_billing_url");
				if (url == null) {
					url="https://sea-billingtest.gameplatform.example";
				}
				return url;
			default:
				break;
			}

		} else if (area.toLowerCase().equals("us")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:
				return "https://us-billing.gameplatform.example";
			case 1:
				String url = PlatformConfig.getChannelParam("debug_billing_url");
				if (url == null) {
					url="https://us-billingtest.gameplatform.example";
				}
				return url;
			default:
				break;
			}

		} else if (area.toLowerCase().equals("jp")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:
				return "https://sea-billing.gameplatform.example";
			case 1:
				String url = PlatformConfig.getChannelParam("debug_billing_url");
				if (url == null) {
					url="https://sea-billingtest.gameplatform.example";
				}
				return url;
			default:
				break;
			}

		}else if (area.toLowerCase().equals("as")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:
				return "https://sea-billing.gameplatform.example";
			case 1:
				String url = PlatformConfig.getChannelParam("debug_billing_url");
				if (url == null) {
					url="https://sea-billingtest.gameplatform.example";
				}
				return url;
			default:
				break;
			}

		} else if (area.toLowerCase().equals("vn")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:
				return "https://sea-billing.gameplatform.example";
			case 1:
				String url = PlatformConfig.getChannelParam("debug_billing_url");
				if (url == null) {
					url="https://sea-billingtest.gameplatform.example";
				}
				return url;
			default:
				break;
			}

		}  else {
			// Catches every code not listed above, including "tw" and an empty string, and gives
			// it the sea- hosts.
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:
				return "https://sea-billing.gameplatform.example";
			case 1:
				String url = PlatformConfig.getChannelParam("debug_billing_url");
				if (url == null) {
					url="https://sea-billingtest.gameplatform.example";
				}
				return url;
			default:
				break;
			}
		}

		// Reached only when the debug mode is neither 0 nor 1, so callers must handle a null host.
		return null;
	}

	public static String getNoticeServiceUrl(String mac) {

		String url = null;
		String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");

		// Only mode exactly 1 counts as debug; every other value takes the production branch.
		// Unlike getHost, this method therefore never returns null.
		if (InstanceCore.getConfig().getDebugMode() == 1) {

			// TextUtils.isEmpty treats both null and "" as unset, which is stricter than the
			// null-only checks in the other methods.
			if (TextUtils.isEmpty(PlatformConfig.getChannelParam("debug_noticenode_url"))) {

				PlatformLog.d("没有配置debug_noticenode_url,使用默认debug_notice_url");
				// The value -1 is a sentinel that no case matches, so any unlisted area falls
				// through to the default host below.
				int DebugCase = -1;
				// Unlike getHost, "tw" is recognised here and gets its own unprefixed host.
				switch (area.toLowerCase()) {
				case "th":
					DebugCase = 0;
					break;
				case "kr":
					DebugCase = 1;
					break;
				case "us":
					DebugCase = 2;
					break;
				case "jp":
					DebugCase = 3;
					break;
				case "as":
					DebugCase = 4;
					break;
				case "vn":
					DebugCase = 5;
					break;
				case "tw":
					DebugCase = 6;
					break;
				}
				// Indices 0, 1, 3, 4 and 5 and the default all give the same sea- test host; only
				// 2 (us) and 6 (tw) differ.
				switch (DebugCase) {
				case 0:
					url = "https://sea-notifytest.gameplatform.example";
					break;
				case 1:
					url = "https://sea-notifytest.gameplatform.example";
					break;
				case 2:
					url = "https://us-notifytest.gameplatform.example";
					break;
				case 3:
					url = "https://sea-notifytest.gameplatform.example";
					break;
				case 4:
					url = "https://sea-notifytest.gameplatform.example";
					break;
				case 5:
					url = "https://sea-notifytest.gameplatform.example";
					break;
				case 6:
					url = "https://notifytest.gameplatform.example";
					break;

				default:
					url="https://sea-notifytest.gameplatform.example";
				}

			} else {

				PlatformLog.d("使用common。property里面配置的noticeurl");
				// A configured value is used verbatim as the prefix, with mac appended to it
				// below.
				url = PlatformConfig.getChannelParam("debug_noticenode_url");

			}

		} else {

			PlatformLog.d("使用正式notice地址");

			// Uses the same area-to-index mapping as the debug branch, but the index now selects
			// production hosts.
			int DebugCase = -1;
			switch (area.toLowerCase()) {
			case "th":
				DebugCase = 0;
				break;
			case "kr":
				DebugCase = 1;
				break;
			case "us":
				DebugCase = 2;
				break;
			case "jp":
				DebugCase = 3;
				break;
			case "as":
				DebugCase = 4;
				break;
			case "vn":
				DebugCase = 5;
				break;
			case "tw":
				DebugCase = 6;
				break;
			}
			switch (DebugCase) {
			case 0:
				url = "https://sea-notify.gameplatform.example";
				break;
			case 1:
				url = "https://sea-notify.gameplatform.example";
				break;
			case 2:
				url = "https://us-notify.gameplatform.example";
				break;
			case 3:
				url = "https://sea-notify.gameplatform.example";
				break;
			case 4:
				url = "https://sea-notify.gameplatform.example";
				break;
			case 5:
				url = "https://sea-notify.gameplatform.example";
				break;
			case 6:
				url = "https://notify.gameplatform.example";
				break;
			default:
				url="https://sea-notify.gameplatform.example";
			}

		}

		// mac is concatenated with no separator; string concatenation turns a null mac into the
		// literal text "null".
		url += mac;

		// The full address, mac included, goes to the debug log on every call.
		PlatformLog.d("noticenode url is :" + url);

		return url;
	}

	public static String getACTRequest(String str)// act找http请求的项目
	{
		String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");

		if (area.toLowerCase().equals("th")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:return "https://sea-activity.gameplatform.example/" + str;
			case 1:return "https://sea-activitytest.gameplatform.example/" + str;
			default: break;
			}

		} else if (area.toLowerCase().equals("kr")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:return "https://sea-activity.gameplatform.example/" + str;
			case 1:return "https://sea-activitytest.gameplatform.example/" + str;
			default: break;
			}

		}  else if (area.toLowerCase().equals("us")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:return "https://us-activity.gameplatform.example/" + str;
			case 1:return "https://us-activitytest.gameplatform.example/" + str;
			default: break;
			}

		}  else if (area.toLowerCase().equals("jp")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:return "https://sea-activity.gameplatform.example/" + str;
			case 1:return "https://sea-activitytest.gameplatform.example/" + str;
			default: break;
			}

		}  else if (area.toLowerCase().equals("as")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:return "https://sea-activity.gameplatform.example/" + str;
			case 1:return "https://sea-activitytest.gameplatform.example/" + str;
			default: break;
			}

		}  else if (area.toLowerCase().equals("vn")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:return "https://sea-activity.gameplatform.example/" + str;
			case 1:return "https://sea-activitytest.gameplatform.example/" + str;
			default: break;
			}

		} else if (area.toLowerCase().equals("tw")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:return "https://activity.gameplatform.example/" + str;
			case 1:return "https://activitytest.gameplatform.example/" + str;
			default: break;
			}

		} else {

			// Unlisted codes get sea- hosts here, whereas the final else branches of
			// getCustomerServiceHost and getQQgroupHost give unprefixed hosts.
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:return "https://sea-activity.gameplatform.example/" + str;
			case 1:return "https://sea-activitytest.gameplatform.example/" + str;
			default: break;
			}

		}

		// Returned for any debug mode other than 0 or 1.
		return null;
	}

	/**
	 * Appends str directly to an activity host, with no "/" inserted, unlike getACTRequest. Mode 1
	 * uses debug_customer_url when it is non-null, otherwise the region's test host; any other
	 * mode uses the production host. "us" maps to us- hosts, and th, kr, as, jp and vn map to sea-
	 * hosts. The final branch, which takes "tw" and unlisted codes, uses unprefixed hosts.
	 */
	public static String getCustomerServiceHost(String str)
	{
		String url = null;
		String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
		if (area.toLowerCase().equals("th")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_customer_url");
				if (url == null) {
					url="https://sea-activitytest.gameplatform.example";
				}
				url+= str;
				break;
			default:
				url="https://sea-activity.gameplatform.example";
				url+=str;
				break;
			}

		} else if (area.toLowerCase().equals("kr")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_customer_url");
				if (url == null) {
					url="https://sea-activitytest.gameplatform.example";
				}
				url+= str;
				break;
			default:
				url="https://sea-activity.gameplatform.example";
				url+=str;
				break;
			}

		}  else if (area.toLowerCase().equals("us")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_customer_url");
				if (url == null) {
					url="https://us-activitytest.gameplatform.example";
				}
				url+= str;
				break;
			default:
				url="https://us-activity.gameplatform.example";
				url+=str;
				break;
			}

		} else if (area.toLowerCase().equals("as")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_customer_url");
				if (url == null) {
					url="https://sea-activitytest.gameplatform.example";
				}
				url+= str;
				break;
			default:
				url="https://sea-activity.gameplatform.example";
				url+=str;
				break;
			}

		} else if (area.toLowerCase().equals("jp")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_customer_url");
				if (url == null) {
					url="https://sea-activitytest.gameplatform.example";
				}
				url+= str;
				break;
			default:
				url="https://sea-activity.gameplatform.example";
				url+=str;
				break;
			}

		} else if (area.toLowerCase().equals("vn")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_customer_url");
				if (url == null) {
					url="https://sea-activitytest.gameplatform.example";
				}
				url+= str;
				break;
			default:
				url="https://sea-activity.gameplatform.example";
				url+=str;
				break;
			}

		} else {
			// Unlisted codes get unprefixed activity hosts here, while getACTRequest sends them to
			// sea- hosts.
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_customer_url");
				if (url == null) {
					url="https://activitytest.gameplatform.example";
				}
				url+= str;
				break;
			default:
				url="https://activity.gameplatform.example";
				url+=str;
				break;
			}

		}

		// Every branch assigns a value before appending str, so the result is never null.
		return url;
	}

	/**
	 * Returns the member web host with no path. Only "us" gets us-member hosts; every other code,
	 * listed or not, gets global-member hosts. Mode 1 prefers debug_customer_web_url and falls
	 * back to the test host when it is null. Any other mode gives the production host, so the
	 * result is never null.
	 */
	public static String getCustomerServiceWebUrl() {
		String url = null;
		String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
		if (area.toLowerCase().equals("th")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_customer_web_url");
				if (url == null) {
					// Written at error level on every debug-mode call that lacks the override, not
					// just once.
					PlatformLog.e("use default debug_customer_web_url debug url");
					url="https://global-membertest.gameplatform.example";
				}
				break;
			default:
				url = "https://global-member.gameplatform.example";
				break;
			}

		}else if (area.toLowerCase().equals("kr")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_customer_web_url");
				if (url == null) {
					PlatformLog.e("use default debug_customer_web_url debug url");
					url="https://global-membertest.gameplatform.example";
				}
				break;
			default:
				url = "https://global-member.gameplatform.example";
				break;
			}

		}else if (area.toLowerCase().equals("us")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_customer_web_url");
				if (url == null) {
					PlatformLog.e("use default debug_customer_web_url debug url");
					url="https://us-membertest.gameplatform.example";
				}
				break;
			default:
				url = "https://us-member.gameplatform.example";
				break;
			}

		}else if (area.toLowerCase().equals("as")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_customer_web_url");
				if (url == null) {
					PlatformLog.e("use default debug_customer_web_url debug url");
					url="https://global-membertest.gameplatform.example";
				}
				break;
			default:
				url = "https://global-member.gameplatform.example";
				break;
			}

		}else if (area.toLowerCase().equals("jp")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_customer_web_url");
				if (url == null) {
					PlatformLog.e("use default debug_customer_web_url debug url");
					url="https://global-membertest.gameplatform.example";
				}
				break;
			default:
				url = "https://global-member.gameplatform.example";
				break;
			}

		}else if (area.toLowerCase().equals("vn")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_customer_web_url");
				if (url == null) {
					PlatformLog.e("use default debug_customer_web_url debug url");
					url="https://global-membertest.gameplatform.example";
				}
				break;
			default:
				url = "https://global-member.gameplatform.example";
				break;
			}

		} else {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_customer_web_url");
				if (url == null) {
					PlatformLog.e("use default debug_customer_web_url debug url");
					url="https://global-membertest.gameplatform.example";
				}
				break;
			default:
				url = "https://global-member.gameplatform.example";
				break;
			}

		}
		return url;
	}

	public static String getBaseWebUrl()
	{
		String url =null;
		String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
		if (area.toLowerCase().equals("th")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_base_web_url");
				if (url == null) {
					PlatformLog.e("use default debug_base_web_url debug url");
					url="https://qa-www.gameplatform.example";
				}
				break;
			default:

				url = "https://www.gameplatform.example";
				break;
			}

		}else if (area.toLowerCase().equals("kr")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_base_web_url");
				if (url == null) {
					PlatformLog.e("use default debug_base_web_url debug url");
					url="https://qa-www.gameplatform.example";
				}
				break;
			default:

				url = "https://www.gameplatform.example";
				break;
			}

		}else if (area.toLowerCase().equals("us")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_base_web_url");
				if (url == null) {
					PlatformLog.e("use default debug_base_web_url debug url");
					url="https://qa-us.gameplatform.example";
				}
				break;
			default:

				url = "https://us.gameplatform.example";
				break;
			}

		}else if (area.toLowerCase().equals("as")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_base_web_url");
				if (url == null) {
					PlatformLog.e("use default debug_base_web_url debug url");
					url="https://qa-www.gameplatform.example";
				}
				break;
			default:

				url = "https://www.gameplatform.example";
				break;
			}

		}else if (area.toLowerCase().equals("jp")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_base_web_url");
				if (url == null) {
					PlatformLog.e("use default debug_base_web_url debug url");
					url="https://qa-www.gameplatform.example";
				}
				break;
			default:

				url = "https://www.gameplatform.example";
				break;
			}

		}else if (area.toLowerCase().equals("vn")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_base_web_url");
				if (url == null) {
					PlatformLog.e("use default debug_base_web_url debug url");
					url="https://qa-www.gameplatform.example";
				}
				break;
			default:

				url = "https://www.gameplatform.example";
				break;
			}

		} else {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_base_web_url");
				if (url == null) {
					PlatformLog.e("use default debug_base_web_url debug url");
					url="https://qa-www.gameplatform.example";
				}
				break;
			default:
				url = "https://www.gameplatform.example";
				break;
			}

		}
		return url;
	}

	/**
	 * Has only three outcomes: "kr", "as" and everything else. The kr hosts sit on a separate
	 * domain. In the as and default branches the production and test host names differ by more
	 * than a "qa-" prefix, so neither can be derived from the other. Mode 1 prefers
	 * debug_bbs_web_url when it is non-null.
	 */
	public static String getBBSWebUrl() {
		String url = null;
		String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
		if (area.toLowerCase().equals("kr")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_bbs_web_url");
				if (url == null) {
					PlatformLog.e("use default debug_bbs_web_url debug url");
					url = "https://qa-community.gameplatform-kr.example";
				}
				break;
			default:
				url = "https://community.gameplatform-kr.example";
				break;
			}

		} else if (area.toLowerCase().equals("as")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_bbs_web_url");
				if (url == null) {
					PlatformLog.e("use default debug_bbs_web_url debug url");
					url = "https://qa-sea-community.gameplatform.example";
				}
				break;
			default:
				url = "https://seama-community.gameplatform.example";
				break;
			}

		} else {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = PlatformConfig.getChannelParam("debug_bbs_web_url");
				if (url == null) {
					PlatformLog.e("use default debug_bbs_web_url debug url");
					url = "https://qa-community.gameplatform.example";
				}
				break;
			default:
				url = "https://ma-community.gameplatform.example";
				break;
			}

		}
		return url;
	}

	public static String getTokenHost() {

		String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
		if (area.toLowerCase().equals("th")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:
				return "https://sea-billing.gameplatform.example";
			case 1:
				String url = PlatformConfig.getChannelParam("debug_billing_url");
				if (url == null) {
					// Logged under the tag "get host" on each debug call made without the
					// override.
					PlatformLog.e("get host", "请配置debug billing 的url");
					url="https://sea-billingtest.gameplatform.example";
				}
				return url;
			default:
				break;
			}

		}else if (area.toLowerCase().equals("kr")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:
				return "https://sea-billing.gameplatform.example";
			case 1:
				String url = PlatformConfig.getChannelParam("debug_billing_url");
				if (url == null) {
					PlatformLog.e("get host", "请配置debug billing 的url");
					url="https://sea-billingtest.gameplatform.example";
				}
				return url;
			default:
				break;
			}

		} else if (area.toLowerCase().equals("us")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:
				return "https://us-billing.gameplatform.example";
			case 1:
				String url = PlatformConfig.getChannelParam("debug_billing_url");
				if (url == null) {
					PlatformLog.e("get host", "请配置debug billing 的url");
					url="https://us-billingtest.gameplatform.example";
				}
				return url;
			default:
				break;
			}

		} else if (area.toLowerCase().equals("jp")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:
				return "https://sea-billing.gameplatform.example";
			case 1:
				String url = PlatformConfig.getChannelParam("debug_billing_url");
				if (url == null) {
					PlatformLog.e("get host", "请配置debug billing 的url");
					url="https://sea-billingtest.gameplatform.example";
				}
				return url;
			default:
				break;
			}

		}else if (area.toLowerCase().equals("as")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:
				return "https://sea-billing.gameplatform.example";
			case 1:
				String url = PlatformConfig.getChannelParam("debug_billing_url");
				if (url == null) {
					PlatformLog.e("get host", "请配置debug billing 的url");
					url="https://sea-billingtest.gameplatform.example";
				}
				return url;
			default:
				break;
			}

		} else if (area.toLowerCase().equals("vn")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:
				return "https://sea-billing.gameplatform.example";
			case 1:
				String url = PlatformConfig.getChannelParam("debug_billing_url");
				if (url == null) {
					PlatformLog.e("get host", "请配置debug billing 的url");
					url="https://sea-billingtest.gameplatform.example";
				}
				return url;
			default:
				break;
			}

		}  else {
			// This branch is the only place where this method's hosts differ from getHost's.
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0:
				return "https://billing.gameplatform.example";
			case 1:
				String url = PlatformConfig.getChannelParam("debug_billing_url");
				if (url == null) {
					PlatformLog.e("get host", "请配置debug billing 的url");
					url="https://billingtest.gameplatform.example";
				}
				return url;
			default:
				break;
			}
		}

		// Returned when the debug mode is neither 0 nor 1.
		return null;
	}

	public static String getQQgroupHost(String s) {
		String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
		String url = null;
		if (area.toLowerCase().equals("th")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = "https://sea-activitytest.gameplatform.example";
				break;
			default:
				url = "https://sea-activity.gameplatform.example";
				break;
			}
			// Appending after the switch applies s to both modes; the same step repeats in every
			// branch.
			url += s;

		} else if (area.toLowerCase().equals("kr")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = "https://sea-activitytest.gameplatform.example";
				break;
			default:
				url = "https://sea-activity.gameplatform.example";
				break;
			}
			url += s;

		}else if (area.toLowerCase().equals("us")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = "https://us-activitytest.gameplatform.example";
				break;
			default:
				url = "https://us-activity.gameplatform.example";
				break;
			}
			url += s;

		} else if (area.toLowerCase().equals("as")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = "https://sea-activitytest.gameplatform.example";
				break;
			default:
				url = "https://sea-activity.gameplatform.example";
				break;
			}
			url += s;

		}else if (area.toLowerCase().equals("jp")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = "https://sea-activitytest.gameplatform.example";
				break;
			default:
				url = "https://sea-activity.gameplatform.example";
				break;
			}
			url += s;

		} else if (area.toLowerCase().equals("vn")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = "https://sea-activitytest.gameplatform.example";
				break;
			default:
				url = "https://sea-activity.gameplatform.example";
				break;
			}
			url += s;

		}  else {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = "https://activitytest.gameplatform.example";
				break;
			default:
				url = "https://activity.gameplatform.example";
				break;
			}
			url += s;

		}
		return url;
	}

	/**
	 * Returns a fixed key string rather than an address. The debug mode is read, but in every
	 * branch both cases assign the same value, so only the area decides the result. "th" and "tw"
	 * give "profile.game-beans", and every other code gives "profile.obvanix". Example: area "TW"
	 * lowercases to "tw" and gives "profile.game-beans".
	 */
	public static String getprofilekey()
	{
		String url = null;
		String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
		if (area.toLowerCase().equals("th")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = "profile.game-beans";
				break;
			default:
				url = "profile.game-beans";
				break;
			}

		} else if (area.toLowerCase().equals("kr")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = "profile.obvanix";
				break;
			default:
				url = "profile.obvanix";
				break;
			}

		}else if (area.toLowerCase().equals("tw")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = "profile.game-beans";
				break;
			default:
				url = "profile.game-beans";
				break;
			}

		}else if (area.toLowerCase().equals("us")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = "profile.obvanix";
				break;
			default:
				url = "profile.obvanix";
				break;
			}

		} else {
			// The kr, us and unlisted branches all give the same key; only th and tw differ.
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				url = "profile.obvanix";
				break;
			default:
				url = "profile.obvanix";
				break;
			}

		}
		// Every branch assigns a literal, so the result is never null.
		return url;
	}

}
