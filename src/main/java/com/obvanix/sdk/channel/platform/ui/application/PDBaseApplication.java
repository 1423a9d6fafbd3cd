package com.obvanix.sdk.channel.platform.ui.application;

import com.obvanix.sdk.payplugin.application.ZlPayChannelApplication;

/** Base of a game's own Application class (see MyApplication). */
public class PDBaseApplication extends ZlPayChannelApplication {
}
