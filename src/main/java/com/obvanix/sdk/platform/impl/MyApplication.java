package com.obvanix.sdk.platform.impl;

import com.obvanix.sdk.channel.platform.ui.application.PDBaseApplication;

/**
 * 自定义application需要继承自PDBaseApplication
 */
public class MyApplication extends PDBaseApplication {
}
