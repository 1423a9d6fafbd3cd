/*
 * Static helpers that turn SDK events into report lines and upload them. Each print method checks
 * the context, builds its text through LogUtils and hands it to sendHttpLog. sendHttpLog posts the
 * app key, a type tag and the text to the upload domain. init() must run first: it creates the
 * scheduler that printAdhttpValiduerlog needs and sets mAccount, which the account-based logs
 * read. A successful "active" upload stores a flag, and MBIInit checks that flag so the activation
 * logs are sent only until one upload succeeds.
 */
package com.obvanix.sdk.mbi.manager;

import android.content.Context;
import android.text.TextUtils;

import com.obvanix.sdk.mbi.callback.ResponseListener;
import com.obvanix.sdk.mbi.constant.MBIConstant;
import com.obvanix.sdk.mbi.entity.MBIAccount;
import com.obvanix.sdk.mbi.entity.MBICharge;
import com.obvanix.sdk.mbi.entity.MBIDuration;
import com.obvanix.sdk.mbi.entity.MBIItem;
import com.obvanix.sdk.mbi.entity.MBIRole;
import com.obvanix.sdk.mbi.log.MBILog;
import com.obvanix.sdk.mbi.network.HttpRequest;
import com.obvanix.sdk.mbi.network.Parameter;
import com.obvanix.sdk.mbi.util.LogUtils;
import com.obvanix.sdk.mbi.util.PropertiesUtil;
import com.obvanix.sdk.mbi.util.SPUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MBILogManager {

	private static MBILog log = MBILog.getInstance();

	/**
	 * Shared account read by the online, login, gabriel, register and recharge-button logs; these
	 * pass whatever it holds, including null if init() has not run.
	 */
	public static MBIAccount mAccount;
	@Deprecated
	public static MBIDuration mDuration;
	@Deprecated
	public static MBICharge mCharge;
	@Deprecated
	public static MBIItem mItem;
	@Deprecated
	public static MBIRole mRole;

	/**
	 * Created once by init() and used only by printAdhttpValiduerlog, so calling that method
	 * before init() leaves this null.
	 */
	private static ScheduledExecutorService poolsch = null;

	public static boolean isInit = false;

	public static void init() {
		// An account already assigned is kept, while the deprecated singletons below are
		// reassigned on every init() call.
		if (mAccount == null) {
			mAccount = MBIAccount.getInstance();
		}

		mCharge = MBICharge.getInstance();
		mDuration = MBIDuration.getInstance();
		mItem = MBIItem.getInstance();
		mRole = MBIRole.getInstance();

		// Reused across repeated init() calls, so there is only ever one single-threaded
		// scheduler.
		if (poolsch == null) {
			poolsch = Executors.newScheduledThreadPool(1);
		}

		
		
		log.d("MBILogManager init finish");
		
	}

	/**
	 * Every print method here goes through this guard, so a null context only writes an error log
	 * and sends nothing.
	 */
	private static boolean check(Context context) {
		boolean b = true;
		if (context == null) {
			log.e("printLog context is null");
			b = false;
		}
		return b;
	}

	/**
	 * 激活日志
	 * 
	 * @param context
	 */
	public static void printActiveLog(Context context) {
		if (check(context)) {
			String msgcontent = LogUtils.getActiveContent(context);
			sendHttpLog(context, "active", msgcontent);
		}
	}

	/**
	 * 启动日志
	 * 
	 * @param context
	 */
	public static void printStartLog(Context context) {
		if (check(context)) {
			String msgcontent = LogUtils.getStartContent(context);
			sendHttpLog(context, "start", msgcontent);
		}
	}
	
	
	/**
	 * 5分钟后再次上报
	 * @param context
	 */
	public static void printAdhttpValiduerlog(final Context context){
		MBILog.getInstance().d("Validuerlog");
		if(check(context)){
			// The Thread is used only as a Runnable: the scheduler calls its run() on the pool
			// thread after five minutes rather than starting it. Exceptions are caught inside, so
			// a failed build or send is only logged.
			poolsch.schedule(new Thread(new Runnable() {
				public void run() {
					try {
						MBILog.getInstance().d("Validuerlog start");
						String msgcontent = LogUtils.getValiduser(context);
						sendHttpLog(context, "adhttp",
								msgcontent);
					} catch (Exception e) {
						log.e(e);
					}
				}
			}), 5, TimeUnit.MINUTES);
		}
	}
	
	

	/**
	 * ad统计激活日志
	 *   
	 * @param context
	 */
	public static void printAdHttpAtcivelog(Context context, String adActivityType) {
		if (check(context)) {
			String msgcontent = LogUtils.getAdActiveContent(context, adActivityType);
			sendHttpLog(context, "adhttp", msgcontent);
		}
	}

	/**
	 * 渠道统计
	 * 
	 * @param context
	 */
	public static void printAdHttpCPSAtcivelog(Context context) {
		if (check(context)) {
			String strCpsID = PropertiesUtil.getString(context, "common.properties",
					"pd_cps_id");

			// The channel log is sent only when pd_cps_id is set in common.properties; otherwise
			// the method does nothing.
			if (!TextUtils.isEmpty(strCpsID)) {
				String msgcontent = LogUtils.getAdCPSContent(context);
				sendHttpLog(context, "adhttp", msgcontent);
			}

		}
	}

	// 发送日志http
	public static void sendHttpGameEvent(Context context, String eventid,
			String sendLog) {
		// eventid is not used; every call is tagged GAMEVENT_TYPE, so the event id travels only
		// inside sendLog.
		sendHttpLog(context, MBILogManager.GAMEVENT_TYPE, sendLog);
	}

	/**
	 * mbi日志上报接口
	 * 
	 * @param context
	 * @param logType
	 * @param sendLog
	 */
	public static void sendHttpLog(Context context, String logType,
			String sendLog) {
		log.d("sendHttpLog Logtype:[" + logType + "],log:[" + sendLog + "]");
		HttpRequest req = HttpRequest.getInstance(context);
		// Headers ask for UTF-8 and keep-alive. The body holds appkey from common.properties, the
		// type tag and the log text, and the result arrives later in the listener.
		req.setHeaders(
				new Parameter().add("Charset", "UTF-8").add("connection",
						"keep-alive")).postRequest(
				MBIConstant.TARGETURL.getHttpUploadDomain(),
				new Parameter()
						.add("appkey",
								PropertiesUtil.getString(context,
										"common.properties", "app_key"))
						.add("type", logType).add("log", sendLog),
				new ResponseListener() {

					@Override
					public void onResponse(Object result, Exception error) {
						// A null error counts as success. Only the "active" type records the
						// activated flag, so a failed activation upload leaves it empty and
						// MBIInit sends the activation logs again on the next start.
						if (error == null) {
							log.d("printgamevent request success");
							if ("active".equals(logType)) {
								// 激活日志上报成功才记为已激活，失败时下次启动重报
								SPUtils.setActiveSP(context, "succeed");
							}
						} else {
							log.d("sendHttpLog request failure"
									+ ";error:" + error.getMessage());
						}
					}

				});
	}

	/**
	 * 启动
	 * 
	 * @param context
	 */
	public static void printSDKStartLog(Context context) {
		if (check(context)) {
			String msgcontent = LogUtils.getSDKStartContent(context);
			sendHttpLog(context, "sdkstart", msgcontent);
		}
	}

	/**
	 * 在线
	 * 
	 * @param context
	 */
	public static void printOnlineLog(Context context) {
		if (check(context)) {
			String msgcontent = LogUtils.getOnlineContent(context, mAccount);
			sendHttpLog(context, "online", msgcontent);
		}
	}

	/**
	 * 登录
	 * 
	 * @param context
	 */
	public static void printLoginLog(Context context) {
		if (check(context)) {
			String msgcontent = LogUtils.getLoginContent(context, mAccount);
			sendHttpLog(context, "login", msgcontent);
		}
	}

	/**
	 * 用户生命周期
	 * 
	 * @param context
	 */
	public static void printGabrielLog(Context context) {
		if (check(context)) {
			String msgcontent = LogUtils.getGabrielContent(context, mAccount);
			sendHttpLog(context, "gabriel", msgcontent);
		}
	}

	/**
	 * 注册
	 * 
	 * @param context
	 */
	public static void printRegisterLog(Context context) {
		if (check(context)) {
			String firstline = LogUtils.getRegisterFirstLine();
			String msgcontent = LogUtils.getRegisterContent(context, mAccount);
			// The header line and the content go out as two separate posts under the same type,
			// header first.
			sendHttpLog(context, "register", firstline);
			sendHttpLog(context, "register", msgcontent);
		}
	}

	/**
	 * 注册按钮点击
	 * 
	 * @param context
	 */
	public static void printRegisterButLog(Context context) {
		if (check(context)) {
			String firstline = LogUtils.getRegisterButFirstLine();
			String msgcontent = LogUtils.getRegisterButContent(context);
			// Same two-post pattern as register: the header line first, then the button content.
			sendHttpLog(context, "registerbut", firstline);
			sendHttpLog(context, "registerbut", msgcontent);
		}
	}

	/**
	 * 登录按钮点击
	 * 
	 * @param context
	 */
	public static void printLoginButLog(Context context) {
		if (check(context)) {
			String firstline = LogUtils.getLoginButFirstLine();
			String msgcontent = LogUtils.getLoginButContent(context);
			sendHttpLog(context, "loginbut", firstline);
			sendHttpLog(context, "loginbut", msgcontent);
		}
	}

	/**
	 * 充值按钮点击
	 * 
	 * @param context
	 */
	public static void printRechargeButLog(Context context) {
		if (check(context)) {
			String firstline = LogUtils.getRechargeButFirstLine();
			String msgcontent = LogUtils.getRechargeButContent(context,
					mAccount);
			sendHttpLog(context, "rechargebut", firstline);
			sendHttpLog(context, "rechargebut", msgcontent);
		}
	}

	/**
	 * 打印游戏事件日志
	 * 
	 * @param context
	 * @param eventid
	 * @param remark
	 */
	public static void printGameEventLog(Context context, String eventid,
			String remark) {
		// A null remark becomes "" before the content is built, so LogUtils never gets a null
		// remark. For example, (ctx, "12", null) is reported with an empty remark.
		String mremark = remark;
		if (mremark == null) {
			mremark = "";
		}
		if (check(context)) {
			String msgcontent = LogUtils.getGameEventContent(context, "",
					eventid, mremark);
			sendHttpGameEvent(context, eventid, msgcontent);
		}
	}

	public static final String GAMEVENT_TYPE = "gameevent";

	/**
	 * 读取的运营商,如果为空,可能为第一次注册
	 * 
	 * @return
	 */
	public static String getOpreatorValueformSp() {
		// Returns "" when reading the preference throws. MBIInit writes this value only once,
		// while it is still empty.
		String res = "";
		try {
			res = SPUtils.getOpSP(MBIServiceManager.getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * 升级日志
	 * 
	 * @param context
	 */
	@Deprecated
	public static void printUpgradeLog(Context context) {
		// Kept so old callers still compile; it only writes a debug line and sends nothing.
		log.d("printUpgradeLog is Deprecated");
	}

	/**
	 * 充值日志
	 * 
	 * @param context
	 */
	@Deprecated
	public static void printRechargeLog(Context context) {
		log.d("printRechargeLog is Deprecated");
	}

	/**
	 * 购买道具日志
	 * 
	 * @param context
	 */
	@Deprecated
	public static void printItemBuyLog(Context context) {
		log.d("printItemBuyLog is Deprecated");
	}

	/**
	 * 使用道具日志
	 * 
	 * @param context
	 */
	@Deprecated
	public static void printItemUseLog(Context context) {
		log.d("printItemUseLog is Deprecated");
	}

	/**
	 * 在线时长
	 * 
	 * @param context
	 */
	@Deprecated
	public static void printDurationLog(Context context) {
		log.d("printDurationLog is Deprecated");
	}


	/**
	 * Empty: the scheduler and the shared fields are not released here.
	 */
	public static void onDestroy() {

	}

	public static void printAdEventLog(Context context, String eventid,
			String remark) {
		// Same null-to-empty remark rule as printGameEventLog, but the content comes from
		// getAdEventContent and is sent as "adevent".
		String mremark = remark;
		if (mremark == null) {
			mremark = "";
		}
		if (check(context)) {
			String msgcontent = LogUtils.getAdEventContent(context, eventid,
					mremark);
			sendHttpAdEvent(context, eventid, msgcontent);
		}
	}

	// 发送日志http
			public static void sendHttpAdEvent(Context context, String eventid,
					String sendLog) {
				// eventid is ignored here too; the type is always "adevent".
				sendHttpLog(context, "adevent", sendLog);
			}
}
