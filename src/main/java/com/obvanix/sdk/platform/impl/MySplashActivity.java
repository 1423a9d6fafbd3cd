package com.obvanix.sdk.platform.impl;

import com.obvanix.sdk.channel.platform.ui.activity.PlatformSplashActivity;

/**
 * 自定义闪屏需要继承PlatformSplashActivity
 */
public abstract class MySplashActivity extends PlatformSplashActivity {
}
