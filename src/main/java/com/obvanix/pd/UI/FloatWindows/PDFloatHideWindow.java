/*
 * Puts a full-screen transparent overlay window on screen as soon as it is constructed, then only
 * toggles its visibility. The constructor reads the display size and status bar height, builds
 * window parameters whose type comes from PDFloatUtils.checkPemission, inflates pd_hideview_layout
 * and adds it through WindowManager. The window is neither focusable nor touchable, so input
 * passes to the windows underneath. showHideView and hideHideView switch the root layout and its
 * image view together.
 */
package com.obvanix.pd.UI.FloatWindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvanix.utils.PDUtils.ResourcesUtil;

import java.util.ArrayList;

public class PDFloatHideWindow {
	/**
	 * Static, so all instances share it; each construction rebinds it to the image in the newest
	 * inflated layout.
	 */
	public static ImageView mImageview = null;
	private RelativeLayout mHideView = null;
	private int mScreenWidth;
	private int mScreenHeight;
	private int mScreenHeight_Nobar;
	private float mTouchStartX;
	private float mTouchStartY;
	private float mTouchEndX;
	private float mTouchEndY;
	private boolean mIsRight;
	private Context myContext;
	private Activity myActivity;
	private WindowManager mWindowManager = null;
	private LayoutParams wmParams;
	private LayoutInflater mlayoutInflater = null;
	private RelativeLayout mHideLayout = null;
	private Display myDisplay = null;
	private int State_Bar_Height = 0;
	private int FloatWindow_Location = 0;
	private boolean isShow = false;
	private boolean isHint = false;
	private ArrayList<Runnable> runnableList = new ArrayList<Runnable>();
	
	public PDFloatHideWindow(Activity activity) {
		myContext = activity.getApplicationContext();
		myActivity = activity; 
		createHideWindows();
	}
	
	private void createHideWindows() {
		mWindowManager = (WindowManager) myContext.getSystemService(Context.WINDOW_SERVICE);
		
		myDisplay = mWindowManager.getDefaultDisplay();
		Point point = new Point();
		myDisplay.getSize(point);
		mScreenWidth = point.x;
		
		//获取状态栏高度
		State_Bar_Height = PDFloatUtils.getStatusBarHeight(myActivity);
		mScreenHeight = point.y;
		mScreenHeight_Nobar = mScreenHeight - State_Bar_Height;
		wmParams = new LayoutParams();
		// This is 0 when the app targets API 23 or later and either lacks overlay permission or
		// runs below API 23; see checkPemission.
		wmParams.type = PDFloatUtils.checkPemission(myActivity);
		wmParams.format = PixelFormat.TRANSPARENT;
		wmParams.gravity = Gravity.START|Gravity.TOP;
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				|LayoutParams.FLAG_NOT_TOUCHABLE;
	
		wmParams.height = LayoutParams.MATCH_PARENT;
		wmParams.width = LayoutParams.MATCH_PARENT;
		
		wmParams.y = mScreenHeight/3;
		
		CreateView();
	}
	
	private void CreateView() {
		if (mHideView == null) {
			mHideView = (RelativeLayout) View.inflate(myContext, ResourcesUtil.getLayout("pd_hideview_layout", myActivity), null);
		}
		
		mImageview = (ImageView) mHideView.findViewById(ResourcesUtil.getId("pd_hide_imageView"));
		// The window is added with its image hidden, so nothing shows until showHideView.
		mImageview.setVisibility(View.GONE);
		mWindowManager.addView(mHideView, wmParams);
	}
	
	public void showHideView() {
		mHideView.setVisibility(View.VISIBLE);
		mImageview.setVisibility(View.VISIBLE);
	}
	
	public void hideHideView() {
		mHideView.setVisibility(View.GONE);
		mImageview.setVisibility(View.GONE);
	}
}
