/*
 * Shows a consent dialog that makes the user tick two checkboxes before the main login fragment
 * opens. onCreateView inflates the layout and runs initView, then initData and then initEvent.
 * Clicks on the two image views open web pages, and the confirm button checks both boxes. On
 * success the code stores a config flag and asks the host activity to switch to
 * "PDSDKMainFragment" with the same arguments bundle. The back key is intercepted to offer ending
 * the process, and the host must be a PDSDKMainActivity because the confirm path casts to it.
 */
package com.obvanix.pd.UI.kr.Account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.UI.Base.ZlBaseWebViewImpl;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.PDUtils.SPUtils;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCPaymentActivity;

public class PDSDKUserConfirmFragment extends BaseDialogFragment implements
		TextView.OnEditorActionListener, View.OnClickListener {
	/**
	 * Captured in onAttach and used for resource lookup, dialogs, toasts and the cast to
	 * PDSDKMainActivity when the user confirms.
	 */
	private Activity mActivity;
	private CheckBox cBox_1,cBox_2;
	private ImageView btn_1,btn_2;

	private Button btnConfirm;

	private Bundle bundle;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater
				.inflate(
						ResourcesUtil.getLayout(
								"pd_sdk_dialog_user_login_forbidden",
								mActivity), container, false);
		WindowManager wm = mActivity.getWindowManager();
		Display d = wm.getDefaultDisplay();
		// initView must run before initEvent, because initEvent attaches listeners to the fields
		// that initView assigns. initData keeps the arguments that are forwarded on confirm.
		initView(ret);
		initData();
		initEvent();

		return ret;
	}

	@Override
	public void onResume() {
 		 super.onResume();
        // The size comes from dimension resources and is reapplied on every resume, replacing the
        // dialog window's default layout size.
        int w = (int) getResources().getDimensionPixelSize(
        ResourcesUtil.getDimen("pd_sdk_forbidden_dialog_w"));
        int h = (int)getResources().getDimensionPixelSize(
        ResourcesUtil.getDimen("pd_sdk_forbidden_dialog_h"));
		getDialog().getWindow().setLayout(w, h);
	}

	protected void initView(View view) {
		cBox_1 = (CheckBox) view.findViewById(ResourcesUtil.getId("pd_sdk_user_checkBox_1"));

		cBox_2 = (CheckBox) view.findViewById(ResourcesUtil.getId("pd_sdk_user_checkBox_2"));
		btn_1 = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_user_imageView_1"));
		btn_2 = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_user_imageView_2"));
		btnConfirm = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_user_comfirm_iv"));

	}

	protected void initEvent() {
		cBox_1.setOnClickListener(this);
		cBox_2.setOnClickListener(this);
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
 		// Uses getDialog(), so this call depends on the dialog already existing while the view is
 		// being created.
 		onHandleSystemEvent();


	}

	/**
	 * 按返回键时弹出确认框，确认后退出应用
	 */
	public void onHandleSystemEvent() {
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean ret = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					 
					// Only ACTION_DOWN opens the prompt, so one key press gives one dialog. Both
					// down and up are consumed by returning true, so back never dismisses this
					// dialog.
					if(event.getAction()==KeyEvent.ACTION_DOWN){
						new AlertDialog.Builder(mActivity)
								.setMessage(
										ResourcesUtil
												.getString("pd_sdk_keyboard_back_tip_msg"))
								.setPositiveButton(
										ResourcesUtil
												.getString("pd_sdk_keyboard_back_btn_ok"),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialogInterface,
													int i) {
												// Confirming ends the whole process with status 0,
												// not just this dialog.
												System.exit(0);
											}
										})
								.setNegativeButton(
										ResourcesUtil
												.getString("pd_sdk_keyboard_back_btn_cancel"),
										null).show();
					}
					ret = true;
				}
				return ret;
			}
		});
	}

	protected void initData() {
		bundle = getArguments();
 	}

	@Override
	public void onClick(View v) {
		// IDs are resolved by name at runtime with the same names initView uses. Clicks on the
		// checkboxes match no branch, so they only toggle themselves.
		if (v.getId() == ResourcesUtil.getId("pd_sdk_user_imageView_1")) {
			goToWebviewShowUrl("http://www.publisher.example/terms_of_service.html");
		}else if (v.getId() == ResourcesUtil.getId("pd_sdk_user_imageView_2")) {
			goToWebviewShowUrl("http://www.publisher.example/privacy_policy.html");
		} else if (v.getId() == ResourcesUtil.getId("pd_sdk_user_comfirm_iv")) {
			onUserConfirm();
		}
	}


	private void goToWebviewShowUrl(String url){

		// Opens the given page in a separate web view activity built by PDUCPaymentActivity.
		PDUCPaymentActivity.CreateWebView(getContext(), new ZlBaseWebViewImpl(getActivity(), url));
 	}

	private void onUserConfirm() {
 		// Both boxes must be checked. If either is unchecked, a toast appears and the dialog stays
 		// open.
 		if(cBox_1.isChecked() && cBox_2.isChecked()) {
 			PDLog.d("授权成功，记录授权状态，跳转到登陆页面");
 			// The flag is written before the fragment switch, so it is recorded even though this
 			// dialog is being replaced.
 			setConfirmSp();
			((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKMainFragment", bundle);
	 	} else {
			Toast.makeText(mActivity ,ResourcesUtil.getString("pd_sdk_User_need_confirm__tips"), Toast.LENGTH_LONG).show();
	 	}

	}
	private void setConfirmSp(){
		// Stores the string "1" under the key "isConfirmed" in the config preferences.
		SPUtils.setConfigSP("isConfirmed", "1");
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}

	/**
	 * The arguments passed here become the bundle forwarded to the main fragment on confirm. The
	 * dialog style is set before the fragment is shown.
	 */
	public static PDSDKUserConfirmFragment newInstance(Bundle bundle) {
		PDSDKUserConfirmFragment fragment = new PDSDKUserConfirmFragment();
		fragment.setArguments(bundle);
		fragment.setStyle(STYLE_NORMAL,
				ResourcesUtil.getStyle("pd_sdk_main_dialog"));
		return fragment;
	}


}
