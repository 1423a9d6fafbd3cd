/*
 * Shows an update web page inside an AlertDialog: onCreateDialog creates the WebView, then runs
 * initView, initData and initEvent in that order, titles the dialog from the app info and loads
 * its download_url. The order matters because initEvent and the title both read the info that
 * initData sets.
 */
package com.obvanix.sdk.channel.platform.ui.Update.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.ui.Update.Base.ZlDialogFragment;

/**
 * update_level 9：显示自定义的更新网页（download_url）
 */
public class PDSDKUpdateHtmlFragment extends ZlDialogFragment {
    private WebView mWebView;
    private ZlDownloadAppInfo mAppInfo;

    public static PDSDKUpdateHtmlFragment newInstance(Bundle bundle) {
        PDSDKUpdateHtmlFragment fragment = new PDSDKUpdateHtmlFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mWebView = new WebView(getActivity());
        initView(mWebView);
        initData();
        initEvent();
        return new AlertDialog.Builder(getActivity())
                .setTitle(mAppInfo.getUpdate_title())
                .setView(mWebView)
                .setPositiveButton(ResourcesUtil.getString("pd_sdk_permission_commit"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm closes the whole host activity, not just the dialog.
                        getActivity().finish();
                    }
                })
                .create();
    }

    @Override
    protected void initView(View view) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, links open inside this WebView instead of an external
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        // Requires a ZlDownloadAppInfo under the key DownloadAppInfo; without it the title read in
        // onCreateDialog throws NullPointerException.
        mAppInfo = (ZlDownloadAppInfo) getArguments().getSerializable("DownloadAppInfo");
    }

    @Override
    protected void initEvent() {
        mWebView.loadUrl(mAppInfo.getDownload_url());
    }
}
