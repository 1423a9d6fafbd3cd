/*
 * Shows an account-and-password registration form in a dialog. onCreateView inflates a layout
 * looked up by name, then runs initView, initData and initEvent in that order. Clicks all go
 * through onClick: back dismisses the dialog, close finishes the host activity, and register calls
 * RegistFromPDServer only when checkET passes. mActivity is set in onAttach and is used to look up
 * resources and show messages.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.network.NetWorkUtils;

/*
 * 注册Fragment
 */
public class PDSDKRegistFragment extends BaseDialogFragment implements View.OnClickListener{

	/**
	 * Minimum account length, checked after trimming: "abcde" (5) is rejected and "abcdef" (6)
	 * passes.
	 */
	private static final int ACC_MIN = 6;
	/**
	 * Minimum password length, counted on the untrimmed text, so spaces count toward the 8 but are
	 * then rejected by the space check in checkET.
	 */
	private static final int PSWD_MIN = 8;

	/**
	 * Assigned in onAttach, which runs before onCreateView, so the layout lookup and the click
	 * handlers can use it.
	 */
	private Activity mActivity;
	private Bundle mBundle;
	
	private ImageButton mBackBtn;
	private ImageButton mCloseBtn;
	private EditText mAccountET;
	private EditText mPasswordET;
	private Button mRegistBtn;
	
	private String mAccountStr;
	private String mPasswordStr;

	@Override
	public void onDestroy() {
		super.onDestroy();
		mBackBtn = null;
		mCloseBtn = null;
		mAccountET = null;
		mPasswordET = null;
		mRegistBtn = null;
		mAccountStr = null;
		mPasswordStr = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_regist", mActivity), container, false);
		// The order matters: initEvent attaches listeners to buttons that initView looks up, so
		// swapping them would dereference null fields.
		initView(view);
		initData();
		initEvent();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 设置对话框的宽,高
		int w = getResources().getDimensionPixelSize(
				ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
		int h = getResources().getDimensionPixelSize(
				ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
		// Runs on every resume and replaces the window size given by the dialog style with the two
		// dimension resources.
		getDialog().getWindow().setLayout(w, h);
	}

	@Override
	protected void initView(View view) {
		mBackBtn = (ImageButton)view.findViewById(ResourcesUtil.getId("pd_sdk_login_back_ImageButton"));
		mCloseBtn = (ImageButton)view.findViewById(ResourcesUtil.getId("pd_sdk_login_close_ImageButton"));
		mAccountET = (EditText)view.findViewById(ResourcesUtil.getId("pd_sdk_login_acc_EditText"));
		mPasswordET = (EditText)view.findViewById(ResourcesUtil.getId("pd_sdk_login_pwd_EditText"));
		mRegistBtn = (Button)view.findViewById(ResourcesUtil.getId("pd_sdk_regist_Button"));
	}

	@Override
	protected void initData() {
		// Holds the Bundle passed to newInewInstance, or null if the fragment was built without
		// one.
		mBundle = getArguments();
	}

	@Override
	protected void initEvent() {
		mBackBtn.setOnClickListener(this);
		mCloseBtn.setOnClickListener(this);
		mRegistBtn.setOnClickListener(this);
	}
	
	/*
	 * 创建一个新的此fragment，并将参数传入
	 */
	public static PDSDKRegistFragment newInewInstance(Bundle bundle){
		PDSDKRegistFragment pdFragment = new PDSDKRegistFragment();
		pdFragment.setArguments(bundle);
		// Sets the style before any dialog exists, so the dialog is created with this theme.
		pdFragment.setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
		return pdFragment;
	}

	@Override
	public void onClick(View v) {
		
		// View IDs are looked up by resource name on each click and compared against the clicked
		// view's ID.
		if(v.getId() == ResourcesUtil.getId("pd_sdk_login_back_ImageButton")){
			//返回
			dismiss();
		}else if(v.getId() == ResourcesUtil.getId("pd_sdk_login_close_ImageButton")){
			//关闭
			mActivity.finish();
		}else if(v.getId() == ResourcesUtil.getId("pd_sdk_regist_Button")){
			if(checkET())RegistFromPDServer();
		}
	}
	
	/*
	 * 校验格式
	 */
	private boolean checkET(){
		boolean isTrue = false;
		
		// The account is lowercased and trimmed before the length check, so "  AbCdE " becomes
		// "abcde", which has length 5 and is rejected.
		mAccountStr = mAccountET.getText().toString().toLowerCase().trim();
		mPasswordStr = mPasswordET.getText().toString();

		// The first rule that fails shows its one message and the rest are skipped, so the network
		// is checked only after both fields are well formed.
		if(TextUtils.isEmpty(mAccountStr) || mAccountStr.length() < ACC_MIN){
			PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_account")));
		}else if(TextUtils.isEmpty(mPasswordStr) || mPasswordStr.length() < PSWD_MIN){
			PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_Password")));
		}else if(mPasswordStr.contains(" ")){
			 PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_space")));
		}else if(!NetWorkUtils.isNetworkConnected(mActivity)){
			PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_common_net")));
		}else{
			isTrue = true;
		}
		return isTrue;
	}
	
	private void RegistFromPDServer(){
		
	}

}
