/*
 * Base for the SDK's account screens. Every window keeps the screen on while shown. The base
 * context is wrapped by LangueManager.UpdateLangue before attach, so resources resolve through the
 * wrapped context.
 */
package com.obvanix.pd.UI.Base;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.obvanix.utils.SystemUtils.LangueManager;

/**
 * 账号界面Activity的基类，子类在onCreate中自行调用initView/initData/initEvent
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防止息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the wrapped context is already in place when
        // any layout is inflated.
        super.attachBaseContext(LangueManager.UpdateLangue(newBase));
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();
}
