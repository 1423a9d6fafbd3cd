/*
 * Implements ChannelTestable by opening ProductTestActivity on the given activity and passing it
 * the current game info from InstanceCore; it keeps no state of its own.
 */
package com.obvanix.sdk.channel.platform.core.impl;

import android.app.Activity;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.interfaces.ChannelTestable;
import com.obvanix.sdk.channel.platform.ui.activity.ProductTestActivity;

public class GameTestImpl implements ChannelTestable {

	@Override
	public void openTestProductList(Activity activity) {
		ProductTestActivity.launchActivity(activity, InstanceCore.getGameInfo());
	}

}
