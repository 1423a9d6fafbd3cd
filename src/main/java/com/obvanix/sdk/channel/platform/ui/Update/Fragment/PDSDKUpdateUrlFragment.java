/*
 * Same custom URL screen as PDSDKUpdateFragment, sharing its level shift, so level 3 shows as 7
 * and 4 as 8.
 */
package com.obvanix.sdk.channel.platform.ui.Update.Fragment;

import android.os.Bundle;

import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;

/**
 * update_level 3/4：打开 download_url（商店页）更新（3 可跳过，4 强制），界面同 7/8
 */
public class PDSDKUpdateUrlFragment extends PDSDKUpdateCustomURLFragment {

    public static PDSDKUpdateUrlFragment newInstance(Bundle bundle) {
        PDSDKUpdateUrlFragment fragment = new PDSDKUpdateUrlFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_platform_main_dialog"));
        return fragment;
    }

    @Override
    protected void initData() {
        // The shift runs before super.initData, as in PDSDKUpdateFragment.
        PDSDKUpdateFragment.toCustomLevel(getArguments());
        super.initData();
    }
}
