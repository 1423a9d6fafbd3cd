/*
 * Contract for one share channel: init is given the activity, platform config and channel access,
 * doShare takes the share request as one string, and onActivityResult forwards activity results.
 */
package com.obvanix.sdk.channel.platform.tools.ShareUtils.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessible;

public interface ShareInterfaces {

    public void init(Activity activity, PlatformConfig mConfig, ChannelAccessible accessible);
    public void doShare(Activity mActivity, String sharedata);
    public void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data);


}
