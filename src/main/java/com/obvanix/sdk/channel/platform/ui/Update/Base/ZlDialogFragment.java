/*
 * Base for dialog fragments that the user cannot dismiss, with hooks that subclasses implement to
 * build views, load data and attach listeners.
 */
package com.obvanix.sdk.channel.platform.ui.Update.Base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * 更新对话框基类：不可点外部/返回键取消
 */
public abstract class ZlDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Blocks dismissal by the back key and by touches outside, so the dialog closes only from
        // code; subclasses that override onCreate must call super.
        setCancelable(false);
    }

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initEvent();
}
