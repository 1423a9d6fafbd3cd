package com.obvanix.pd;

import com.obvanix.sdk.payplugin.application.ZlPayChannelApplication;

/**
 * @Description: 渠道支付-Application基类
 */
public class ZlSDKApplication extends ZlPayChannelApplication {
}
