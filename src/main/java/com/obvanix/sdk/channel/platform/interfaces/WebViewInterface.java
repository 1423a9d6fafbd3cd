/*
 * Hooks a host screen calls to set up and drive a web page. handleData receives the Activity,
 * while handleUrl, handleWebView and handleUI supply the URL, the WebView and the View to show.
 * The remaining methods react to success, failure, cancel, exit, activity results and the back
 * key.
 */
package com.obvanix.sdk.channel.platform.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

public interface WebViewInterface {

    public void handleData(Activity act);

    public String handleUrl(Activity context);

    public WebView handleWebView(Activity context);

    public View handleUI(Activity context);

    /**
     * eg:成功时候调用的方法
     */
    public void handleSuccess(String jsCallback);
    /**
     * eg:失败时候调用的方法
     */
    public void handleFailed();

    /**
     * eg:取消时候调用的方法
     */
    public void handleCancel();

    /**
     * 退出回调处理
     */
    public void handleExit();

    /**
     * onActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 返回键处理
     */
    public void handleonBackPressed();
}
