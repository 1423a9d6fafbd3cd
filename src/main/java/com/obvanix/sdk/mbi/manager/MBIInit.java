package com.obvanix.sdk.mbi.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obvanix.sdk.mbi.callback.GoogleIdCallBack;
import com.obvanix.sdk.mbi.log.MBILog;
import com.obvanix.sdk.mbi.util.NetWorkUtils;
import com.obvanix.sdk.mbi.util.PropertiesUtil;
import com.obvanix.sdk.mbi.util.SPUtils;
import com.obvanix.sdk.mbi.util.SystemUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MBIInit {
	private static MBILog log = MBILog.getInstance();

	private static boolean isStart = false;

	/**
	 * 初始化启动ad相关统计
	 * 
	 * @param context
	 */
	public static void init(final Context context) {
		if (!isStart) {
			log.d("DeviceId:" + SystemUtils.getDeviceId(context));

			getOpreator(context);

			// 获取google play id异步调用
			SystemUtils.getGoolgeAdvertisingIDWithCallBack(context, new GoogleIdCallBack() {

				@Override
				public void postGoogleID(String googleID) {
					// 激活设备，保证激活一次
					String activeSP = SPUtils.getActiveSP(context);
					if (TextUtils.isEmpty(activeSP)) {
						MBILogManager.printActiveLog(context);
						MBILogManager.printAdHttpCPSAtcivelog(context);
						MBILogManager.printAdHttpAtcivelog(context,
								"activate_android");
						MBILogManager.printAdHttpAtcivelog(context,
								"install_activate_android");
						MBILogManager.printAdEventLog(context, "activate", null);
					}
					MBILogManager.printAdhttpValiduerlog(context);
					MBILogManager.printStartLog(context);
					MBILogManager.printAdHttpAtcivelog(context, "start_activate_android");
					CMBILogManager.printEventLog(context, "0", "110001", "");
				}
			});
			isStart = true;
			getMBICallBackTimer();
		}
	}

	private static void getOpreator(Context context) {

		// 类型_国家\u0002GooglePC名\u0003运营商
		
		String channelid=PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id");
		String op=NetWorkUtils.getOperator(context);
		String ecid=PropertiesUtil.getString(context, "common.properties", "ecid");
		
		StringBuilder nbuilder = new StringBuilder();
		nbuilder.append("_").append(SystemUtils.getSystemCountry())
				.append((char) 2).append(SystemUtils.getGooglePCName(context))
				.append((char) 3);

		String operator = null;
		if (TextUtils.isEmpty(op) || op == null) {
			operator = "0";
		} else {
			operator = op;
		}
		nbuilder.append(operator);
		operator = nbuilder.toString();
		
		if("1000000002".equals(channelid) && !TextUtils.isEmpty(ecid)) {
			operator = ecid+operator;
		}
		
		if (TextUtils.isEmpty(SPUtils.getOpSP(context))) {
			log.d(" bi write opreator init: " + operator);
			SPUtils.setOpSP(context, operator);
		}
	}
	private static Timer mMBICallBackTimer = null;
	private static TimerTask mMBICallBackTimerTask = null;

	public static void getMBICallBackTimer() {
		mMBICallBackTimer = new Timer();
		mMBICallBackTimerTask = new TimerTask() {

			@Override
			public void run() {
				try {
					if (MBIServiceManager.getInstance().getMBICallBack() != null) {

						new Handler(Looper.getMainLooper())
								.post(new Runnable() {

									@Override
									public void run() {
										MBIServiceManager.getInstance()
												.getMBICallBack().onFinished();
									}
								});

						mMBICallBackTimer.cancel();

					}
				} catch (Exception e) {
					log.e(e);
				}
			}
		};
		mMBICallBackTimer.schedule(mMBICallBackTimerTask, 0, 100);
	}
}
