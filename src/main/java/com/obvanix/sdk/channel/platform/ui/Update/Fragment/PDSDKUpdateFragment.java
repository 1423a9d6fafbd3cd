/*
 * Reuses the custom URL update screen by shifting the app info's update level into its custom
 * range before the inherited setup runs.
 */
package com.obvanix.sdk.channel.platform.ui.Update.Fragment;

import android.os.Bundle;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;

/**
 * update_level 1/2：应用内下载更新（1 可跳过，2 强制），界面同 5/6
 */
public class PDSDKUpdateFragment extends PDSDKUpdateCustomURLFragment {

    public static PDSDKUpdateFragment newInstance(Bundle bundle) {
        PDSDKUpdateFragment fragment = new PDSDKUpdateFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_platform_main_dialog"));
        return fragment;
    }

    @Override
    protected void initData() {
        // Shifts first, so the inherited setup sees the custom level.
        toCustomLevel(getArguments());
        super.initData();
    }

    /** 1-4 对应自定义界面的 5-8 */
    static void toCustomLevel(Bundle bundle) {
        ZlDownloadAppInfo info = (ZlDownloadAppInfo) bundle.getSerializable("DownloadAppInfo");
        // Example: level 2 becomes 6; levels outside 1-4, such as an already shifted 6, and a
        // missing info are left alone.
        if (info != null && info.getUpdate_level() >= 1 && info.getUpdate_level() <= 4) {
            info.setUpdate_level(info.getUpdate_level() + 4);
        }
    }
}
