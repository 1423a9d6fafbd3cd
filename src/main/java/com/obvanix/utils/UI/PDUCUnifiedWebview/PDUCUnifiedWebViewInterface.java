package com.obvanix.utils.UI.PDUCUnifiedWebview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

/**
 * @description 统一WEBVIEW调用接口
 */

public interface PDUCUnifiedWebViewInterface {

    /**
     * @category HandleData
     * @param activity
     * @description Override For Data Handle
     */
	void handleData(Activity activity);
	
    /**
     * @category HandleUI
     * @return X-LevelControlView
     * @param activity
     * @description Override For UI Handle
     */
	View  handleUI(Activity activity);
	
    /**
     * @category HandleUI
     * @return WebView
     * @param activity
     * @description Override For WEBView Handle
     */
	WebView  handleWebView(Activity activity);
	
    /**
     * @category handleUrl
     * @return String
     * @param activity
     * @description Override For Url Handle
     */
	String  handleUrl(Activity activity);
	
    /**
     * @category JS_CallBack
     * @param finishInfo
     * @description Override For Jsbridge Callback Handle
     */
	void 	handleSuccess(String finishInfo);
	
	/** 
     * @category JS_CallBack
     * @description onBackPressed Handle
     */
	void 	handleOnBackPressed();
	
    /**
     * @category JS_CallBack
     * @param requestCode
     * @param resultCode
     * @param data
     * @description OnAuthResult  Handle
     */
  	void    handleActivityResult( int requestCode, int resultCode,  Intent data);  
  	
  	/**
     * @category Exit
     * @description need close the view easily when network errro.
     */
  	void handleFailed();
  	
  	/**
     * @category Exit
     * @description need close the view by user
     */
  	void handleCancel();
  	
  	/**
     * @category Exit
     * @description need close the view finally
     */
  	void handleExit();

  }
