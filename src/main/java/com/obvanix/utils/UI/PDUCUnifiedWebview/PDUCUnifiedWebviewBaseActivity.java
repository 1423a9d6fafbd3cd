/*
 * Base activity for the unified webview screens. It keeps the screen on while its window is shown,
 * and it passes the incoming context through LangueManager.UpdateLangue before attaching it, so
 * subclasses inherit both behaviours.
 */
package com.obvanix.utils.UI.PDUCUnifiedWebview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.obvanix.utils.SystemUtils.LangueManager;

/**
 * @description 统一WEBVIEW界面的基类
 */

public class PDUCUnifiedWebviewBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LangueManager.UpdateLangue(newBase));
	}


}
