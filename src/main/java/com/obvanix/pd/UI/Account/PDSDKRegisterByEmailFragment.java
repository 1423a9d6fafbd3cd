/*
 * Registers a user by email and password in a dialog. The register button passes only if the
 * agreement box is checked and the isNetwork lock is clear. It then validates the input and writes
 * the email and password into the shared argument Bundle. PDSDKMainActivity is then asked to
 * switch to the email-code verification fragment. A separate verification-code request sends a
 * ticket and rand pair, which onActivityResult stores, and uses mCountTime as a countdown. As with
 * the other dialogs, onAttach must run before onCreateView, which calls initView, initData and
 * initEvent in order.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.bean.PDRegistRequestBean;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.MyTimer;
import com.obvanix.utils.PDUtils.PDCountTime;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.PDStringUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.Timer;
import java.util.TimerTask;

public class PDSDKRegisterByEmailFragment extends BaseDialogFragment implements
		View.OnClickListener {

	private Activity mActivity;

	private ImageView back;
	private Button regist;
	private CheckBox show;
	private CheckBox agreement;
	private Button url;
	private EditText email;

	private EditText pwd;

	private String mStrEmail;
	private String mStrPassword;

	/**
	 * Cleared on every register click, and the code-format check in doSendEmail only runs while
	 * this is non-empty.
	 */
	private String mVerifyCode = "";
	/**
	 * Tap lock: true while a register attempt is within its timeout window, during which further
	 * register clicks do nothing; startTimer's task sets it back to false.
	 */
	private boolean isNetwork = false;

	private Bundle mBundle;

	private Dialog mEmailCodeDialog;

	/**
	 * Started when the verification-code request begins, and ended early by most request failures.
	 */
	private PDCountTime mCountTime = new PDCountTime(60100, 1000);
	/**
	 * Set to 0 by doGetVerifyCode; onActivityResult uses it to decide whether a successful result
	 * also hides the progress HUD.
	 */
	private int requestLocation = -1;
	/**
	 * Empty until onActivityResult stores a value; it is sent with the verification-code request,
	 * together with vertifyRand.
	 */
	private String vertifyTicket = "";
	private String vertifyRand = "";

	@Override
	public void onDestroy() {
		super.onDestroy();
		back = null;
		regist = null;
		show = null;
		agreement = null;
		email = null;
		pwd = null;
		mStrEmail = null;
		mStrPassword = null;
		url = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				ResourcesUtil.getLayout(
						"pd_sdk_dialog_user_register_email", mActivity),
				container, false);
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
		getDialog().getWindow().setLayout(w, h);
	}

	@Override
	protected void initView(View view) {
		// 返 回 键
		back = (ImageView) view.findViewById(ResourcesUtil
				.getId("pd_sdk_email_user_regist_back"));
		// 注 册
		regist = (Button) view.findViewById(ResourcesUtil
				.getId("pd_sdk_email_user_regist"));
		// 密码显示
		show = (CheckBox) view.findViewById(ResourcesUtil
				.getId("pd_sdk_dialog_user_show_pwd"));
		// 同意用户协议
		agreement = (CheckBox) view.findViewById(ResourcesUtil
				.getId("pd_sdk_email_user_ConfirmAgreement"));
		// 用户协议链接
		url = (Button) view.findViewById(ResourcesUtil
				.getId("pd_sdk_email_user_agreementUrl"));
		// 邮箱
		email = (EditText) view.findViewById(ResourcesUtil
				.getId("pd_sdk_email_user_register_email"));
		// 设置密码
		pwd = (EditText) view.findViewById(ResourcesUtil
				.getId("pd_sdk_email_dialog_user_pwd"));
	}

	@Override
	protected void initData() {
		// Requires a non-null argument Bundle: login_name is read here, and doSendEmail and the
		// navigation helpers later write into the same instance.
		mBundle = getArguments();
		// 默认勾选用户协议
		agreement.setChecked(true);
		
		// Prefills the email field with a login_name passed in the Bundle; when it is empty or
		// missing, the field stays blank.
		String email_temp = mBundle.getString("login_name");
		if (!TextUtils.isEmpty(email_temp)) {
			email.setText(email_temp);
		}
		
	}

	@Override
	protected void initEvent() {
		back.setOnClickListener(this);
		regist.setOnClickListener(this);
		show.setOnClickListener(this);
		agreement.setOnClickListener(this);
		url.setOnClickListener(this);
	}

	public static PDSDKRegisterByEmailFragment newInstance(Bundle bundle) {
		PDSDKRegisterByEmailFragment efragment = new PDSDKRegisterByEmailFragment();
		efragment.setArguments(bundle);
		efragment.setStyle(STYLE_NORMAL,
				ResourcesUtil.getStyle("pd_sdk_main_dialog"));
		return efragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourcesUtil
				.getId("pd_sdk_email_user_regist_back")) {
			// 返 回
			doBack();
		} else if (v.getId() == ResourcesUtil
				.getId("pd_sdk_email_user_regist")) {
			// 注 册
			mVerifyCode = "";
			// The code is reset first so that the code-format branch in doSendEmail is skipped on
			// this path.
			safeClickSendEmail();
		} else if (v.getId() == ResourcesUtil
				.getId("pd_sdk_dialog_user_show_pwd")) {
			// 密码显示
			doChangePasswordShowStatus();
		} else if (v.getId() == ResourcesUtil
				.getId("pd_sdk_email_user_ConfirmAgreement")) {
			// 同意用户协议
			docheckAgreement();
		} else if (v.getId() == ResourcesUtil
				.getId("pd_sdk_email_user_agreementUrl")) {
			// 用户协议
			doShowAgreement();
		}
	}

	/*
	 * 点击返回
	 */
	private void doBack() {
		dismiss();
	}

	/**
	 * Each call schedules a one-shot java.util.Timer, whose task clears isNetwork after
	 * MyTimer.getTimer() milliseconds on the timer's own thread.
	 */
	public void startTimer() {
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				isNetwork = false;
			}
		};
		Timer timer = new Timer();
		timer.schedule(timerTask, MyTimer.getTimer());
	}

	/*
	 * 防止网络阻塞时重复请求
	 */
	private void safeClickSendEmail() {
		// The agreement is checked before the lock is taken, so an unchecked box only shows a
		// message and does not block the next tap.
		if (doCheckAgreementStatus()) {
			if (!isNetwork) {
				// The lock is taken and the timer started before the request, so even if
				// doSendEmail throws, the lock holds until the timer fires.
				isNetwork = true;
				startTimer();
				try {
					doSendEmail();
				} catch (Exception e) {
					PDLog.e("网络请求异常");
					PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
				}
			}
		}
	}

	private void doSendEmail() {
		mStrEmail = email.getText().toString();
		mStrPassword = pwd.getText().toString();
		// The checks run in order (email format, password format, then code format when a code is
		// set), and the first failure shows one message and stops.
		if (!PDStringUtils.isRegisterEmail(mStrEmail)) {
			PDLog.e("邮箱格式错误");
			PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_error_email_str"));
		} else if (!PDStringUtils.isPassword(mStrPassword)) {
			PDLog.e("密码格式错误");
			PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_error_Password"));
		} else if (!TextUtils.isEmpty(mVerifyCode) && !PDStringUtils.isEmailCode(mVerifyCode)) {
			PDLog.e("邮箱验证码格式错误");
			PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil
					.getString("pd_sdk_error_Password")));
		} else {
			// Writes into the same Bundle this fragment received as its arguments, then hands it
			// to the verification fragment together with the credentials.
			mBundle.putInt("content_type", 1006);
			mBundle.putString("login_name", mStrEmail);
			mBundle.putString("login_password", mStrPassword);
			((PDSDKMainActivity) mActivity).changeDialogFragment(
					"PDSDKEmailCodeVerifyFragment", mBundle);
		}
	}

	private void doGetVerifyCode() {
		mStrEmail = email.getText().toString();
		if (!PDStringUtils.isRegisterEmail(mStrEmail)) {
			PDLog.e("邮箱格式错误");
			PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_error_email_str"));
		} else {
			// Records that this request path launched the flow, for onActivityResult to read
			// later.
			requestLocation = 0;
			PDRegistRequestBean ms = new PDRegistRequestBean();
			ms.setVertifyTicket(vertifyTicket);
			ms.setVertifyRand(vertifyRand);
			ms.setData(mStrEmail);

			// 执行请求
			PDRegisterRequest.PDGetRegistByEmailCode(mActivity, ms,
					new PDHttpBase.OnRequestListener<HttpMoudleBase>() {

						// The countdown starts when the request begins, not when it succeeds.
						@Override
						public void onStart() {
							// 开始倒计时
							if (mCountTime != null) {
								mCountTime.start();
							}
						}

						@Override
						public void onSuccess(int statusCode, HttpMoudleBase basemsg) {
							PDLog.i("GetRegistByEmailCode onSuccess");
						}

						@Override
						public void onFailed(int statusCode, String string, Object obj) {
							PDLog.e("GetRegistByEmailCode failed "
									+ statusCode + " " + string);
							
							// The inner if is the whole body of this unbraced if. Code 10115106
							// leaves the countdown running, and any other code ends it. Code
							// 10115101 ends the countdown and also dismisses mEmailCodeDialog when
							// it is set.
							if (statusCode != 10115106)
								if (mCountTime != null) {
									mCountTime.onFinish();
								}
							if (statusCode == 10115101) {
								if (mEmailCodeDialog != null)
									mEmailCodeDialog.dismiss();
							}
						}
					});
		}
	}

	private void dorRegisterByPhone() {
		// Reuses mBundle with content_type 1007, the same value doLoginByAccount sets, and only
		// the target fragment name differs.
		mBundle.putInt("content_type", 1007);
		((PDSDKMainActivity) mActivity).changeDialogFragment(
				"PDSDKRegisterByPhoneFragment", mBundle);
	}

	private void doLoginByAccount() {
		mBundle.putInt("content_type", 1007);
		((PDSDKMainActivity) mActivity).changeDialogFragment(
				"PDSDKLoginFragment", mBundle);
	}

	/*
	 * 密码显示状态切换
	 */
	// 是否显示密码
	private void doChangePasswordShowStatus() {
		// When checked, the password is shown as plain text; when unchecked, it is masked again.
		if (show.isChecked()) {
			// 显示密码
			pwd.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			// 隐藏密码
			pwd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
	}

	/*
	 * 选中同意用户协议
	 */
	private void docheckAgreement() {
	}

	/**
	 * Returns true only when the agreement box is checked; otherwise it shows a reminder and
	 * returns false.
	 */
	private boolean doCheckAgreementStatus() {
		boolean flag = false;
		if (agreement.isChecked()) {
			flag = true;
		} else {
			PDPopMsg.showMsg(mActivity, mActivity
					.getString(ResourcesUtil
							.getString("pd_sdk_show_toast_confirm_agreement")));
		}

		return flag;
	}

	private void doShowAgreement() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Opens the agreement address from PDHttpContants in whatever app handles ACTION_VIEW for
		// that URI.
		Uri content_url = Uri.parse(PDHttpContants.getAgreementUrl());
		intent.setData(content_url);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// The ticket and rand are stored only when requestCode and resultCode are both 10861;
			// any other result for that request only hides the HUD. Exceptions, such as a null
			// data Intent, are caught and printed.
			if (requestCode == 10861) {
				if (resultCode == 10861) {
					vertifyTicket = data.getStringExtra("vertify_ticket");
					vertifyRand = data.getStringExtra("vertify_rand");
					if (requestLocation != 0) {
						PDProgressHelper.getInstance().hideHud();
					}
				} else {
					PDProgressHelper.getInstance().hideHud();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
