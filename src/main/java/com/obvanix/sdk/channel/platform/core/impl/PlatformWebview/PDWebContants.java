package com.obvanix.sdk.channel.platform.core.impl.PlatformWebview;

import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCUnifiedWebContants;

/**
 * 网页参数常量（同 PDUCUnifiedWebContants）
 */
public class PDWebContants extends PDUCUnifiedWebContants {
}
