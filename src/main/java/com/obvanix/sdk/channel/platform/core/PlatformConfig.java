/*
 * Gathers the SDK's runtime settings into one object whose instance fields are all final. These
 * cover device IP and ID, the host app's name and version, the phone model and system version, and
 * the channel keys and feature flags that PropertiesUtil reads from common.properties. The static
 * build method collects these values, replaces missing optional flags with defaults, and returns
 * null if a required key is absent; otherwise it passes everything to the constructor. The
 * constructor also sets the static mContext, which getChannelParam later uses to read further keys
 * from the same file, so that lookup depends on a config having been constructed first.
 */
package com.obvanix.sdk.channel.platform.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.tools.FWLUtil;
import com.obvanix.sdk.channel.platform.tools.NetWorkUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;

/**
 * SDK的全局参数配置类，SDK运行时的环境变量记录地，如IP、channelId
 * 等等。
 */
public class PlatformConfig {
	/**
	 * Shared by all instances and overwritten by each constructor call, so the context of the most
	 * recently built config is the one getChannelParam reads with.
	 */
	public static Context mContext;

	// 渠道配置文件名
	private static final String APP_PROPERTIES = "common.properties";

	// 此处为各渠道特需的参数，存放渠道配置的各个配置参数属性名称
	private static final String DEBUG_MODE = "debug_mode";
	/**
	 * Each of these is a key that build looks up in common.properties; screen_orientation only
	 * makes landscape true when its value is exactly "6".
	 */
	private static final String ORIENTATION = "screen_orientation";
	private static final String CHANNEL_ID = "channel_id";
	private static final String APP_KEY = "app_key";
	private static final String APP_SECRET = "app_secret";
	private static final String CMBI_APP_KEY = "cmbi_app_key";
	private static final String CMBI_APP_ID = "cmbi_channel_id";
	private static final String SDK_VERSION_NAME = "sdk_version_name";
	private static final String SDK_VERSION_CODE = "sdk_version_code";
	private static final String PUSH_FLAG = "push_flag";
	private static final String SHARE_FLAG = "share_flag";
	private static final String OFFICAL_FLAG = "offical";
	private static final String VOICE_FLAG = "voice_flag";
	private static final String PD_EX_CHANNEL_ID = "ecid";// assign channel id
	private static final String ACT_CODE_FLAG = "act_code_flag";// 控制激活码是否显示
	private static final String IM_FLAG = "im_flag";
	private static final String FULLSCREEN_FLAG = "fullscreen_flag"; //是否全屏
	private static final String WEBVIEWINGAME_FLAG = "webview_ingame_flag";		/*网页在游戏中登录*/

	/** App关于开发者游戏的信息 */
	private final String appName;
	private final String appVersionName;// 游戏版本（versionName）
	private final String phoneModel;// 手机型号
	private final String phoneSystem;// 手机android版本号
	private final int appVersionCode;// 游戏版本号（versionCode）

	/** SDK版本与基本配置信息 */
	private final String sdkVersionName;// SDK版本号
	private final int sdkVersionCode;
	private final String ip;// 设备IP
	private final String deviceId;// 设备ID
	private final int debugMode;// debug模式
	private final boolean landscape;// 是否横屏
	private final String channelId;// SDK接入的渠道ID

	private final String push_flag;// push标志

	/** 各渠道的第三方appKey */
	private final String appKey;
	private final String cmbiAppId;
	private final String cmbiAppKey;

	private final String share_flag;//Share标志
	private final String offical_flag;//官方渠道标志
	private final String im_flag;

	private final String voice_flag;//语音SDK标志
	private final String fullScreen_flag;//全屏标志

	private final String ecid; // assign channel id

	/** act code flag */
	private final String act_code_flag; // 控制激活码是否显示

	/** webview game login flag */
	private final String webviewInGame_flag;

	/**
	 * Named debug-mode values; build stores whatever integer debug_mode parses to without checking
	 * it against these.
	 */
	public static final int MODE_ON_LINE = 0;
	public static final int MODE_DEBUG = 1;
	public static final int MODE_ANTENATAL = 2;

	public String getActcode_flag() {
		return act_code_flag;
	}

	public String getEcid() {
		return ecid;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public int getAppVersionCode() {
		return appVersionCode;
	}

	public String getSdkVersionName() {
		return sdkVersionName;
	}

	public int getSdkVersionCode() {
		return sdkVersionCode;
	}

	public String getIp() {
		return ip;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public int getDebugMode() {
		return debugMode;
	}

	public boolean isLandscape() {
		return landscape;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getCmbiAppId() {
		return cmbiAppId;
	}

	public String getCmbiAppKey() {
		return cmbiAppKey;
	}

	public String getShareFlag() {
		return share_flag;
	}

	public String getOfficalFlag() {
		return offical_flag;
	}

	public String getImFlag() {
		return im_flag;
	}

	public String getVoice_flag() {
		return voice_flag;
	}

	public String getFullScreen_flag() {
		return fullScreen_flag;
	}

	/*
	 * 从渠道配置文件中获取特殊字段，比如appkey，secret等等
	 * 动态获取 接口
	 */
	public static String getChannelParam(String paramName) {
		// Reads through the static mContext rather than an instance field, so the key comes from
		// the properties file of whichever context the last constructor stored.
		return PropertiesUtil.getString(mContext, APP_PROPERTIES, paramName);
	}

	public String getWebviewInGame_flag() {
		return webviewInGame_flag;
	}

	public String getPushFlag() {
		return push_flag;
	}

	/**
	 * Logs only the debug mode, orientation and the three keys; flags and device details are not
	 * printed.
	 */
	public void printState() {
		PlatformLog.d("Debug Mode = " + debugMode);
		PlatformLog.d("Landscape = " + landscape);
		PlatformLog.d("appKey = " + appKey);
		PlatformLog.d("cmbiAppId = " + cmbiAppId);
		PlatformLog.d("cmbiAppKey = " + cmbiAppKey);
	}

	private final String packagename;
	private final int hashcode;

	/**
	 * Stores the values exactly as given, with no validation or defaults; build is where missing
	 * keys are checked and optional flags defaulted, so calling this directly skips both.
	 */
	public PlatformConfig(Context context, String appName,
			String appVersionName, int appVersionCode, String sdkVersionName,
			int sdkVersionCode, String ip, String deviceId, int debugMode,
			boolean landscape, String channelId, String appKey,
			String cmbiAppId, String cmbiAppKey, String push_flag,
			String phoneModel, String phoneSystem, String share_flag,
			String offical_flag, String im_flag, String voice_flag,
			String fullScreen, String ecid, String act_code, String webshowInGame) {
		// Must come first: the package name and FWLUtil.getCode calls below read mContext, not the
		// context parameter.
		mContext = context;
		// App关于开发者游戏的信息
		this.appName = appName;
		// packagename and hashcode are the only fields the constructor derives itself instead of
		// taking them from a parameter.
		this.packagename = mContext.getPackageName();
		this.hashcode = FWLUtil.getCode(mContext);
		this.appVersionName = appVersionName;
		this.appVersionCode = appVersionCode;

		// SDK版本与基本配置信息
		this.sdkVersionName = sdkVersionName;
		this.sdkVersionCode = sdkVersionCode;
		this.ip = ip;
		this.deviceId = deviceId;
		this.debugMode = debugMode;
		this.landscape = landscape;
		this.channelId = channelId;

		// 各渠道的第三方appKey
		this.appKey = appKey;
		this.cmbiAppId = cmbiAppId;
		this.cmbiAppKey = cmbiAppKey;
		this.push_flag = push_flag;
		this.phoneModel = phoneModel;
		this.phoneSystem = phoneSystem;
		this.share_flag = share_flag;
		this.offical_flag = offical_flag;
		this.im_flag = im_flag;
		this.voice_flag = voice_flag;
		this.fullScreen_flag = fullScreen;
		this.ecid = ecid;
		this.act_code_flag = act_code;
		this.webviewInGame_flag = webshowInGame;
	}

	/**
	 * 创建PlatformConfig并初始化参数，此外还简单地验证了参数是否正确。
	 */
	public static PlatformConfig build(Context context) {
		// Device and package values are gathered before any property is read; none of these
		// results is checked for null here.
		String ip = NetWorkUtils.getLocalIpAddress(context);
		String deviceId = SystemUtils.getDeviceId(context);
		String appName = getApplicationName(context);
		String gameVersion = getAppVersionName(context);
		int gameVersionCode = getAppVersionCode(context);

		String sdkVersion = PropertiesUtil.getString(context, APP_PROPERTIES,
				SDK_VERSION_NAME);
		int sdkVersionCode = PropertiesUtil.getInteger(context, APP_PROPERTIES,
				SDK_VERSION_CODE);
		// Model and system version fall back to "PD_None" together if either lookup throws, so a
		// failure in getSystemVersion also discards a model that was already read.
		String phoneModel = null;
		String phoneSystem = null;
		try {
			phoneModel = SystemUtils.getModel();
			phoneSystem = SystemUtils.getSystemVersion();
		} catch (Exception e) {
			e.printStackTrace();
			PlatformLog.e("get phone info error ,just use default PD_None");
			phoneModel = "PD_None";
			phoneSystem = "PD_None";
		}
		String debugMode = PropertiesUtil.getString(context, APP_PROPERTIES,
				DEBUG_MODE);
		String orientation = PropertiesUtil.getString(context, APP_PROPERTIES,
				ORIENTATION);
		String channelId = PropertiesUtil.getString(context, APP_PROPERTIES,
				CHANNEL_ID);
		String appKey = PropertiesUtil.getString(context, APP_PROPERTIES,
				APP_KEY);
		String cmbiAppId = PropertiesUtil.getString(context, APP_PROPERTIES,
				CMBI_APP_ID);
		String cmbiAppKey = PropertiesUtil.getString(context, APP_PROPERTIES,
				CMBI_APP_KEY);
		String push_flag = PropertiesUtil.getString(context, APP_PROPERTIES,
				PUSH_FLAG);
		String share_flag = PropertiesUtil.getString(context, APP_PROPERTIES,
				SHARE_FLAG);
		String offical_flag = PropertiesUtil.getString(context, APP_PROPERTIES,
				OFFICAL_FLAG);
		String im_flag = PropertiesUtil.getString(context, APP_PROPERTIES,
				IM_FLAG);

		String voice_flag = PropertiesUtil.getString(context, APP_PROPERTIES,
				VOICE_FLAG);

		String fullscreen_flag = PropertiesUtil.getString(context,
				APP_PROPERTIES, FULLSCREEN_FLAG);
		String ecid = PropertiesUtil.getString(context, APP_PROPERTIES,
				PD_EX_CHANNEL_ID);

		String act_code_flag = PropertiesUtil.getString(context, APP_PROPERTIES, ACT_CODE_FLAG);

		String webshowInGame = PropertiesUtil.getString(context, APP_PROPERTIES, WEBVIEWINGAME_FLAG);

		/*
		 * 保证不能为空的一些字段
		 */
		if (sdkVersion == null) {
			PlatformLog.i("sdkVersion is null");
			sdkVersion = "unKnow";
		}
		// From here, each optional flag missing from the file becomes "0", just as sdkVersion
		// above became "unKnow". Checks written with == null keep an empty value, so a line
		// reading push_flag= leaves "". The ecid, fullscreen_flag and webview_ingame_flag checks
		// use TextUtils.isEmpty instead, which turns "" into "0" as well.
		if (push_flag == null) {
			PlatformLog.i("push_flag is null, set 0");
			push_flag = "0";
		}

		if (im_flag == null) {
			PlatformLog.i("im_flag is null, set 0");
			im_flag = "0";
		}

		if (share_flag == null) {
			PlatformLog.i("share_flag is null, set 0");
			share_flag = "0";
		}

		if (offical_flag == null) {
			PlatformLog.i("offical_flag is null, set 0");
			offical_flag = "0";
		}

		if (voice_flag == null) {
			PlatformLog.i("voice_flag is null, set 0");
			voice_flag = "0";
		}
		if (TextUtils.isEmpty(ecid)) {
			PlatformLog.i("ecid is null, set 0");
			ecid = "0";
		}

		if (TextUtils.isEmpty(fullscreen_flag)) {
			PlatformLog.i("fullscreen_flag is null, set 0");
			fullscreen_flag = "0";
		}

		if (act_code_flag == null) {
			PlatformLog.i("act_code_flag is null, set 0");
			act_code_flag = "0";
		}

		if (TextUtils.isEmpty(webshowInGame)) {
			PlatformLog.i("webview_ingame_flag is null, set 0");
			webshowInGame = "0";
		}

		/*
		 * 必须要确保必要字段都不为空
		 */
		if (debugMode == null) {
			// Required keys are tested in this order and only the first missing one is logged; any
			// miss skips construction and falls through to return null, so callers must handle a
			// null config.
			PlatformLog.e("debugMode is null");
		} else if (orientation == null) {
			PlatformLog.e("orientation is null");
		} else if (channelId == null) {
			PlatformLog.e("channelId is null");
		} else if (appKey == null) {
			PlatformLog.e("appKey is null");
		} else if (cmbiAppId == null) {
			PlatformLog.e("cmbiAppid is null");
		} else if (cmbiAppKey == null) {
			PlatformLog.e("cmbiAppKey is null");
		} else {
			// Integer.valueOf throws NumberFormatException for a non-numeric debug_mode such as
			// "on", and build does not catch it; "1" becomes 1.
			int debugModeInt = Integer.valueOf(debugMode);
			// orientation.equals("6") turns the string into the landscape boolean: "6" gives true,
			// while "0" or "1" gives false. The arguments must follow the constructor's long
			// positional order, and because most flags are Strings, swapping two of them would
			// still compile.
			return new PlatformConfig(context, appName, gameVersion,
					gameVersionCode, sdkVersion, sdkVersionCode, ip, deviceId,
					debugModeInt, orientation.equals("6"), channelId, appKey,
					cmbiAppId, cmbiAppKey, push_flag, phoneModel, phoneSystem, share_flag,
					offical_flag, im_flag, voice_flag, fullscreen_flag, ecid, act_code_flag, webshowInGame);
		}
		// Reached only when one of the required keys above is null.
		return null;
	}

	/**
	 * Looks up the label through the application context's PackageManager, using this context's
	 * package name.
	 */
	private static String getApplicationName(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}

	/**
	 * Returns "unKnow" when the package lookup throws NameNotFoundException, the same placeholder
	 * build uses for a missing sdkVersion.
	 */
	private static String getAppVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi == null ? "unKnow" : pi.versionName;
	}

	/**
	 * Reads the versionCode field of PackageInfo, and returns 0 when the package lookup fails.
	 */
	private static int getAppVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi == null ? 0 : pi.versionCode;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public String getPhoneSystem() {
		return phoneSystem;
	}

	/**
	 * Returns the same field as getPushFlag.
	 */
	public String getPush_flag() {
		return push_flag;
	}

	public String getPackagename() {
		return packagename;
	}

	/**
	 * Value computed once in the constructor by FWLUtil.getCode from the context.
	 */
	public int getHashcode() {
		return hashcode;
	}
}
