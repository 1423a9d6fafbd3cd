/*
 * Shows a short-lived text bubble beside a floating element and hides it after a delay.
 * Construction adds a hidden wrap-content overlay once. Each showPopWindow call then picks a
 * screen quadrant from the given point, sets the message and a matching background, and shifts x
 * so the bubble sits beside the element. It moves the window with updateViewLayout and makes it
 * visible. A close runnable is posted after PDFloatUtils.PD_CLOSE_POPWINDOW_TIME; ClosePopWindow
 * hides the bubble, notifies the PDPopCallback and cancels all pending runnables.
 */
package com.obvanix.pd.UI.FloatWindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import java.util.ArrayList;

public class PDFloatPopWindow {
	private WindowManager mWindowManager = null; // 窗口管理者
	private Context myContext;
	private PDPopCallback myPDPopCallback = null;
	private WindowManager.LayoutParams wmParams;
	private LayoutInflater mlayoutInflater = null;
	private LinearLayout mPopLayout = null;
	private Display myDisplay = null;
	private int mScreenWidth;
	private int mScreenHeight;
	private int mScreenHeight_Nobar;
	private int State_Bar_Height = 0;
	private int FloatWindow_Location = 0; // 0是左下，1是左上，2是右下，3是右上
	private TextView myTextView;
	private int mLayoutWidth;
	private int mFloatWindow_width;
	private AutoClosePop myClosePop;
	/**
	 * Bound to the looper of the thread that constructs this object, so the auto-close runs on
	 * that thread.
	 */
	private android.os.Handler mhandler = new android.os.Handler(
			Looper.myLooper());
	/**
	 * Holds every close runnable posted and not yet cancelled, so removeAllRunnable can cancel
	 * them together.
	 */
	private ArrayList<Runnable> myRunableList = new ArrayList<Runnable>(); // Runable的列表
	private Activity myActivity;

	public PDFloatPopWindow(Activity activity, PDPopCallback pdPopCallback) {
		myContext = activity.getApplicationContext();
		myActivity = activity;
		createPopWindows();
		// Set after the window is added; it is read only in ClosePopWindow, which calls it without
		// a null check.
		myPDPopCallback = pdPopCallback;
	}

	private void createPopWindows() {
		mWindowManager = (WindowManager) myContext
				.getSystemService(Context.WINDOW_SERVICE);
		myDisplay = mWindowManager.getDefaultDisplay();
		Point point = new Point();
		myDisplay.getSize(point);
		mScreenWidth = point.x;

		
		State_Bar_Height = PDFloatUtils.getStatusBarHeight(myActivity);
		
		
		mScreenHeight = point.y;
		mScreenHeight_Nobar = mScreenHeight - State_Bar_Height;
		wmParams = new WindowManager.LayoutParams();

		wmParams.type =  PDFloatUtils.checkPemission(myContext); 
		wmParams.format = PixelFormat.TRANSPARENT;
		wmParams.gravity =  Gravity.START | Gravity.TOP;
		
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		
		wmParams.height = LayoutParams.WRAP_CONTENT;
		wmParams.width = LayoutParams.WRAP_CONTENT;
		wmParams.y = mScreenHeight / 3;
		
		createPopView();
		mWindowManager.addView(mPopLayout, wmParams);
	}

	/**
	 * Measures the bubble at its natural size with no parent constraint. setLayout sets the text
	 * first, so mLayoutWidth reflects the current message.
	 */
	private void getMesure() {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		mPopLayout.measure(w, h);
		mLayoutWidth = mPopLayout.getMeasuredWidth();
	}

	private void createPopView() {
		mPopLayout = (LinearLayout) View.inflate(myContext, ResourcesUtil.getLayout("pd_floatwindows_pop", myActivity), null);

		myTextView = (TextView) mPopLayout.findViewById(ResourcesUtil.getId("pop_textView"));

		mPopLayout.setVisibility(View.GONE);
	}

	public void showPopWindow(int x, int y, int floatWindow_Width,
			String message) {
		wmParams.x = x;
		wmParams.y = y;
		mFloatWindow_width = floatWindow_Width;
		// The y coordinate is compared against half the height minus the status bar. On a
		// 1080x1920 screen with a 72 px bar, the splits are x 540 and y 924, so (900, 1200) gives
		// location 2, right-bottom.
		if (x <= mScreenWidth / 2) {
			if (y >= mScreenHeight_Nobar / 2) {
				FloatWindow_Location = 0; // 左下
			} else {
				FloatWindow_Location = 1; // 左上
			}
		} else {
			if (y >= mScreenHeight_Nobar / 2) {
				FloatWindow_Location = 2; // 右下
			} else {
				FloatWindow_Location = 3; // 右上
			}
		}
		setLayout(message);

		openPopWindow();
	}



	private void setLayout(String message) {
		myTextView.setText(message);
		switch (FloatWindow_Location) {
		case 0:
			mPopLayout
					.setBackgroundResource(ResourcesUtil.getDrawable("pd_float_bg_left_down"));
			// Left side: the bubble starts past the element's right edge, e.g. x 100 with width
			// 150 puts it at 250.
			wmParams.x = wmParams.x + mFloatWindow_width;
			break;
		case 1:
			mPopLayout
					.setBackgroundResource(ResourcesUtil.getDrawable("pd_float_bg_left_up"));
			wmParams.x = wmParams.x + mFloatWindow_width;
			break;
		case 2:
			mPopLayout
					.setBackgroundResource(ResourcesUtil.getDrawable("pd_float_bg_right_down"));
			getMesure();
			// Right side: the bubble ends at x, e.g. x 900 with a measured width of 400 places it
			// at 500.
			wmParams.x = wmParams.x - mLayoutWidth;
			break;
		case 3:
			mPopLayout
					.setBackgroundResource(ResourcesUtil.getDrawable("pd_float_bg_right_up"));
			getMesure();
			wmParams.x = wmParams.x - mLayoutWidth;
			break;
		default:
			mPopLayout
					.setBackgroundResource(ResourcesUtil.getDrawable("pd_float_bg_left_down"));
			break;
		}

	}

	private void addAutoClosePop(Long delaytime) {
		myClosePop = new AutoClosePop();
		addRunnable(myClosePop);
		mhandler.postDelayed(myClosePop, delaytime);
	}

	private void openPopWindow() {
		if (mPopLayout != null) {
			// The view was added at construction, so only its position needs updating here.
			mWindowManager.updateViewLayout(mPopLayout, wmParams);
		}
		mPopLayout.setVisibility(View.VISIBLE);
		// Each show posts another close without cancelling earlier ones; the first to fire closes
		// the bubble and clears the rest.
		addAutoClosePop(PDFloatUtils.PD_CLOSE_POPWINDOW_TIME);
	}

	class AutoClosePop implements Runnable {

		@Override
		public void run() {
			PDLog.d("关闭气泡提示");
			ClosePopWindow();
		}

	}

	public void ClosePopWindow() {
		mPopLayout.setVisibility(View.GONE);
		myPDPopCallback.OnFinished();
		removeAllRunnable();
	}

	private void addRunnable(Runnable runable) {
		PDLog.d("添加Runnable");
		if (myRunableList != null) {
			myRunableList.add(runable);
		}
	}

	private void removeAllRunnable() {
		PDLog.d("清除所有的Runnable");
		for (Runnable run : myRunableList) {
			mhandler.removeCallbacks(run);
		}
		myRunableList.clear();
	}
	

}
