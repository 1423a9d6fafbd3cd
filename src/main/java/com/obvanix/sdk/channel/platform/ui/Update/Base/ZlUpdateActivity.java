/*
 * Abstract FragmentActivity that requires subclasses to supply view, data and event setup hooks.
 */
package com.obvanix.sdk.channel.platform.ui.Update.Base;

import androidx.fragment.app.FragmentActivity;

/**
 * 更新对话框的宿主 Activity
 */
public abstract class ZlUpdateActivity extends FragmentActivity {
    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();
}
