/*
 * Holds process-wide SDK state in static fields: the login token and uid, platform config, channel
 * implementation, game info, QQ VIP data, third-party plugin list, an integer review flag and a
 * game-started flag. Setters overwrite a field with no checks. The getters for the config, channel
 * implementation, game info and plugin list throw UnsupportedOperationException until their setter
 * has stored a non-null value, so those setters must run before any reader. The remaining getters
 * return the current value or its default.
 */
package com.obvanix.sdk.channel.platform.core;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.QqVipInfo;
import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessible;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;

import java.util.ArrayList;

public class InstanceCore {

	private static String pd_token;
	private static String pd_uid;
	private static PlatformConfig mPlatformConfig;
	private static ChannelAccessible channelAccessible;
	private static ChannelGameInfo gameInfo;
	private static boolean isQQVIP = false;
	private static QqVipInfo qqVipInfo;
	private static ArrayList<ThirdPluginlAccessible> thirdPluginlAccessibleList;
	/**
	 * Starts at -1 and is returned as is until setIsReview stores another value.
	 */
	private static int isReview = -1;
	private static boolean hasGameStart = false;

	static {
		// The token and uid begin as empty strings rather than null, so their getters return ""
		// before any login data is set.
		pd_token = "";
		pd_uid = "";
	}

	public static boolean isQQVIP() {
		return isQQVIP;
	}

	public static void setIsQQVIP(boolean isQQVIP) {
		InstanceCore.isQQVIP = isQQVIP;
	}

	public static QqVipInfo getQqVipInfo() {
		return qqVipInfo;
	}

	public static void setQqVipInfo(QqVipInfo qqVipInfo) {
		InstanceCore.qqVipInfo = qqVipInfo;
	}

	public static String getPd_uid() {
		return pd_uid;
	}

	public static void setPd_uid(String pd_uid) {
		InstanceCore.pd_uid = pd_uid;
	}

	public static String getPd_token() {
		return pd_token;
	}

	public static void setPd_token(String pd_token) {
		InstanceCore.pd_token = pd_token;
	}

	public static PlatformConfig getConfig() {
		// This check covers both cases: setConfig was never called, or it was called with null.
		// Either way every call here throws until a non-null config is stored.
		if (mPlatformConfig == null) {
			throw new UnsupportedOperationException(
					"PlatformConfig is null,please check init() method is called");
		}
		return mPlatformConfig;
	}

	public static void setConfig(PlatformConfig platformConfig) {

		mPlatformConfig = platformConfig;
	}

	public static ChannelAccessible getChannelAccessible() {
		if (channelAccessible == null) {
			throw new UnsupportedOperationException(
					"ChannelAccessible is not init,please check init() method is called");
		}
		return channelAccessible;
	}

	public static void setChannelAccessible(ChannelAccessible channelAccessible) {
		InstanceCore.channelAccessible = channelAccessible;
	}

	public static ChannelGameInfo getGameInfo() {
		// Unlike the flags, game info has no default, so reading it before setGameInfo stores a
		// value throws.
		if (gameInfo == null) {
			throw new UnsupportedOperationException(
					"game is running?,please check gameStarted() is called");
		}
		return gameInfo;
	}

	public static void setGameInfo(ChannelGameInfo gameInfo) {
		InstanceCore.gameInfo = gameInfo;
	}

	public static ArrayList<ThirdPluginlAccessible> getThirdPluginlAccessibleList() {
		if (thirdPluginlAccessibleList == null) {
			throw new UnsupportedOperationException(
					"ThirdPluginlAccessibleList is not init,please check init() method is called");
		}
		// Returns the stored list itself, so anything a caller adds or removes changes the shared
		// list seen by every later caller.
		return thirdPluginlAccessibleList;
	}

	public static int getIsReview() {
		return isReview;
	}

	public static void setIsReview(int isReview) {
		InstanceCore.isReview = isReview;
	}

	public static void setThirdPluginlAccessible(
			ArrayList<ThirdPluginlAccessible> thirdPluginlAccessibleList) {
		InstanceCore.thirdPluginlAccessibleList = thirdPluginlAccessibleList;
	}
	
	public static boolean getHasGameStart() {
		return hasGameStart;
	}

	public static void setHasGameStart(boolean hasGameStart) {
		InstanceCore.hasGameStart = hasGameStart;
	}

}
