/*
 * A login dialog for account-and-password sign-in. It prefills its fields from the arguments
 * bundle, checks the input and sends a login request through PDLoginRequest. On success it stores
 * the token and user id, records the account in PDDBManager, binds it through PgsOperateUtil,
 * reports through PDReflectResult and finishes the host activity. Some failure codes instead write
 * keys into the shared arguments bundle and ask PDSDKMainActivity to swap in an activation or
 * certification fragment. Android calls onAttach before onCreateView, so mActivity is set before
 * the layout and resources are looked up.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.BaseMethod;
import com.obvanix.utils.PDUtils.MyTimer;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.PDStringUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.NetWorkUtils;
import com.obvanix.utils.network.PDHttpBase;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as its own click and editor-action listener, so every handled view is told apart by
 * resource id inside one method.
 */
public class PDSDKLoginFragment extends BaseDialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {
	private ImageView btnImageBack;
	// 账号
	private EditText edtUserName;
	// 密码
	private EditText edtPassword;
	private CheckBox ckbtnShowPwd;
	private Button btnRegist, btnLogin, btnForgetPwd;
	/**
	 * After checkET these hold the lowercased, trimmed account and the raw password, and doLogin,
	 * DoLoginSuccess and the failure handlers all read them.
	 */
	private String mAccountStr = "";
	private String mPasswordStr = "";
	private Activity mActivity;
	private String type;
	private android.app.AlertDialog cercification_dialog;

	/**
	 * Set when a button-driven login starts and cleared only by startTimer's task, not by the
	 * response, so it blocks repeat taps for a fixed time.
	 */
	private boolean isNetwork = false;

	/**
	 * The arguments Bundle itself; keys written into it are passed on to the next fragment by
	 * changeDialogFragment.
	 */
	private Bundle mBundle;
	
	//实名认证和成人认证
	private String id = "";
	private String idtype = "0";
	private String name = "";
	private String vertifyTicket = "";
	private String vertifyRand = "";

	@Override
	public void onDestroy() {
		super.onDestroy();
		btnImageBack = null;
		edtUserName = null;
		edtPassword = null;
		ckbtnShowPwd = null;
		btnRegist = null;
		btnLogin = null;
		btnForgetPwd = null;
		mAccountStr = null;
		type = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_login", mActivity), container, false);
		initView(view);
		// initData must run after initView because case 1013 and the prefill both touch views.
		initData();
		initEvent();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume forces the dialog window to the fixed dimension sizes.
		int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
		int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
		getDialog().getWindow().setLayout(width, height);
	}

	@Override
	protected void initView(View view) {
		btnImageBack = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_login_bain_back"));
		edtUserName = (EditText) view.findViewById(ResourcesUtil.getId("pd_sdk_username"));// 账号编辑框
		edtPassword = (EditText) view.findViewById(ResourcesUtil.getId("pd_sdk_user_password"));// 密码编辑框
		ckbtnShowPwd = (CheckBox) view.findViewById(ResourcesUtil.getId("pd_sdk_showpassword"));// 眼睛图标
		btnRegist = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_user_regist"));// 注册按钮
		btnLogin = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_user_login"));// 登陆按钮
		btnForgetPwd = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_user_forget_pwd"));// 忘记密码按钮
	}

	@Override
	protected void initEvent() {
		btnImageBack.setOnClickListener(this);
		ckbtnShowPwd.setOnClickListener(this);
		btnRegist.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnForgetPwd.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Needs arguments to be set, as newInstance does.
		mBundle = getArguments();
		mAccountStr = mBundle.getString("login_name", "");
		PDLog.d("mAccountStr:" + mAccountStr);
		// A missing key gives 0 and reaches the default branch.
		int contentType = mBundle.getInt("content_type");
		switch (contentType) {
		// The name was already read into mAccountStr, so the field is still prefilled; only the
		// bundle passed onward loses login_name.
		case 1000:
			mBundle.putString("login_name", "");
			break;
		case 1002:
			// All three account types assign the same login_name value.
			if (mBundle.getString("account_type").equals("acc_acc_type")) {
				mAccountStr = mBundle.getString("login_name");// 邮箱账号或自定义账号
			} else if (mBundle.getString("account_type").equals("gp_acc_type")) {
				mAccountStr = mBundle.getString("login_name");// google账号
			} else if (mBundle.getString("account_type").equals("fb_acc_type")) {
				mAccountStr = mBundle.getString("login_name");// facebook账号
			}
			break;
		case 1003:
			mBundle.putString("login_name", "");
			break;
		case 1007:
			// The only case that also prefills the password.
			mAccountStr = mBundle.getString("login_name");
			mPasswordStr = mBundle.getString("login_password");
			break;
		case 1009:
			mAccountStr = mBundle.getString("login_name");
			break;
		case 1011:
			mBundle.putString("login_name", "");
			break;
		case 1013:
			// Hides the back arrow, so the dialog cannot be dismissed through it.
			btnImageBack.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Empty values leave the fields untouched.
		if (!TextUtils.isEmpty(mAccountStr))
			edtUserName.setText(mAccountStr);
		if (!TextUtils.isEmpty(mPasswordStr))
			edtPassword.setText(mPasswordStr);

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns true for every action, so the keyboard never applies its default handling.
		switch (actionId) {
		case EditorInfo.IME_ACTION_NEXT:
			edtPassword.requestFocus();
			break;
		// Unlike the login button, this path does not check or set isNetwork.
		case EditorInfo.IME_ACTION_GO:
			type = "acc_acc_type";
			if (checkET())
				try {
					doLogin();
				} catch (Exception e) {
					PDLog.e("网络请求异常");
				}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		// The ifs are independent, not else-if, because each compares against an id looked up by
		// name at runtime.
		if (view.getId() == ResourcesUtil.getId("pd_sdk_login_bain_back")) {
			this.dismissAllowingStateLoss();
		}

		if (view.getId() == ResourcesUtil.getId("pd_sdk_user_login")) {
			type = "acc_acc_type";
			// Validation runs first, so invalid input shows its message without starting the
			// throttle timer.
			if (checkET() && !isNetwork) {
				isNetwork = true;
				startTimer();
				try {
					doLogin();
				} catch (Exception e) {
					PDLog.e("网络请求异常");
				}
			}
		}
		if (view.getId() == ResourcesUtil.getId("pd_sdk_user_regist")) {
			doRegist();
		}
		if (view.getId() == ResourcesUtil.getId("pd_sdk_user_forget_pwd")) {
			doForgetPassword();
		}
		if (view.getId() == ResourcesUtil.getId("pd_sdk_showpassword")) {
			doChangeShowPassword();
		}
		if (view.getId() == ResourcesUtil.getId("pd_sdk_user_switch_user")) {
			doSwitchUser();
		}

	}

	/**
	 * An empty saved-account list goes to PDSDKMainFragment; otherwise it goes to the spinner
	 * login fragment.
	 */
	private void doSwitchUser() {
		List<PdAccBean> list = PDDBManager.getInstance().getAcclist(5);
		if (list.size() == 0) {
			((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKMainFragment", mBundle);
		} else {
			((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKLoginFragmentSpinner", mBundle);
		}
	}

	/**
	 * Each call creates a new java.util.Timer whose task clears isNetwork after MyTimer.getTimer()
	 * milliseconds.
	 */
	public void startTimer() {
		// 实例化定时器
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				isNetwork = false;
			}
		};
		Timer timer = new Timer();
		timer.schedule(task, MyTimer.getTimer());
	}

	private boolean checkET() {
		mAccountStr = edtUserName.getText().toString().toLowerCase().trim();
		mPasswordStr = edtPassword.getText().toString();
		boolean b = false;
		if (!PDStringUtils.isEmail(mAccountStr)) {
			PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_error_account_email"));
		} else if (!PDStringUtils.isPassword(mPasswordStr)) {
			PDLog.e("密码格式错误");
			PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_Password")));
		} else if (!NetWorkUtils.isNetworkConnected(mActivity)) {
			PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_error_connect_net"));
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * Sets the arguments that initData reads, along with the dialog style.
	 */
	public static PDSDKLoginFragment newInstance(Bundle bundle) {
		PDSDKLoginFragment fragment = new PDSDKLoginFragment();
		fragment.setArguments(bundle);
		fragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
		return fragment;
	}

	private void doChangeShowPassword() {
		// A checked box shows plain text; an unchecked one masks it again.
		if (ckbtnShowPwd.isChecked()) {
			edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	private void doLogin() {
		// The progress HUD stays up until one of the callbacks hides it.
		PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_msg_logining")));
		PDLoginRequestBean req = new PDLoginRequestBean();
		req.setAccount(mAccountStr);
		req.setPassword(mPasswordStr);
		req.setIdno(id);
		req.setIdtype(idtype);
		req.setName(name);
		req.setVertifyTicket(vertifyTicket);
		req.setVertifyRand(vertifyRand);
		PDLoginRequest.PDLogin(null, mActivity, req, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, HttpMoudleBase httpMoudleBase) {
				PDLog.i("btnLogin success");
				PDProgressHelper.getInstance().hideHud();
				// The response data is handed on as a string and parsed again in DoLoginSuccess.
				DoLoginSuccess(httpMoudleBase.getData().toString());
			}

			@Override
			public void onFailed(int statusCode, String errorDes, Object object) {
				PDLog.e("btnLogin failed  " + statusCode + " " + errorDes);
				PDProgressHelper.getInstance().hideHud();
				switch (statusCode) {
				// Both codes fall through to activation. If accountid cannot be parsed, the break
				// leaves the user on this dialog with no message.
				case 10112208:
				case 10112110:// 账号未激活
					String Activation_accountid = "";
					try {
						JSONObject json = new JSONObject(object.toString());
						Activation_accountid = json.getString("accountid");
					} catch (Exception e) {
						e.printStackTrace();
						PDLog.e("解析激活用的accountid失败");
						break;
					}

					mBundle.putString("accountid", Activation_accountid);
					// Keys read by the activation fragment, including the credentials just used.
					mBundle.putInt("content_type", 1001);
					mBundle.putString("login_password", mPasswordStr);
					mBundle.putString("login_name", mAccountStr);
					((PDSDKMainActivity) mActivity).changeDialogFragment("PDActivationFragment", mBundle);
					break;
				case 10112111:// 需要认证的成人账号
					mBundle.putInt("content_type", 1001);
					mBundle.putString("login_password", mPasswordStr);
					mBundle.putString("login_name", mAccountStr);
					mBundle.putString("account_type", "acc_acc_type");
					// 认证标志
					String certification_flag = BaseMethod.getCertificationFlag((JSONObject) object);
					mBundle.putString("certification_flag", certification_flag);
					((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKCertificationFragment", mBundle);
					break;
				// Handled exactly like the case above; both branches open
				// PDSDKCertificationFragment.
				case 10112209:// 需要认证的未成人账号
					mBundle.putInt("content_type", 1001);
					mBundle.putString("login_password", mPasswordStr);
					mBundle.putString("login_name", mAccountStr);
					mBundle.putString("account_type", "acc_acc_type");
					// 认证标志
					String LoginFlag = BaseMethod.getCertificationFlag((JSONObject) object);
					mBundle.putString("certification_flag", LoginFlag);
					((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKCertificationFragment", mBundle);
					break;
				// Any other code only logs and hides the HUD.
				default:
					break;
				}
			}

		});
	}

	/**
	 * Parses token and userid from the response and builds the login bundle reported to the
	 * caller.
	 */
	private void DoLoginSuccess(String strdata) {
		Bundle bundle;
		try {
			JSONObject postBody = new JSONObject(strdata);
			bundle = new Bundle();
			String strToken = postBody.getString("token");
			String strUserid = postBody.getString("userid");
			bundle.putString("token", strToken);
			bundle.putString("userid", strUserid);
			bundle.putString("account_id", mAccountStr);
			bundle.putString("nickname", mAccountStr);
			PDManager.getInstance().setmLoginBundle(bundle);
			// 保存登录信息
			if (PDStringUtils.isCustom(mAccountStr)) {
				// Database errors are swallowed, so a failed save still reports success.
				try {
					if (PDDBManager.getInstance() != null) {
						PDDBManager.getInstance().login(mAccountStr, strToken, strUserid, "ACCOUNT", "cu_acc_type");
					}
				} catch (Exception e) {
				}
				bundle.putString("account_type", "cu_acc_type");
				PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, mAccountStr, "cu_acc_type");
			} else if (PDStringUtils.isEmail(mAccountStr)) {
				try {
					if (PDDBManager.getInstance() != null) {
						PDDBManager.getInstance().login(mAccountStr, strToken, strUserid, "ACCOUNT", "em_acc_type");
					}
				} catch (Exception e) {
				}
				bundle.putString("account_type", "em_acc_type");
				PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, mAccountStr, "em_acc_type");
			} else {
				try {
					if (PDDBManager.getInstance() != null) {
						PDDBManager.getInstance().login(mAccountStr, strToken, strUserid, "ACCOUNT", "acc_acc_type");
					}
				} catch (Exception e) {
				}
				bundle.putString("account_type", "acc_acc_type");
				PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, mAccountStr, "acc_acc_type");
			}
			// The result is reported before the host activity finishes.
			PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
			mActivity.finish();
		} catch (Exception e) {
			PDLog.e("登录失败，解析json异常");
			PDLog.e(e);
			bundle = new Bundle();
			bundle.putString("token", "errorToken");
			PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL,bundle);
		}

	}

	private void doRegist() {
		((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKRegisterByEmailFragment", mBundle);
	}

	private void doTemporaryLogin() {
		((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKLookTemporaryAccount", mBundle);
	}

	private void doForgetPassword() {
		mBundle.putInt("content_type", 1001);
		// Passes the currently typed name, normalized the same way as in checkET.
		mBundle.putString("login_name", edtUserName.getText().toString().toLowerCase().trim());
		((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKRetrievePasswordFragment", mBundle);
	}

	/**
	 * Receives the verification result and retries the login with the returned ticket.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Only request 10861 is handled. A different result code just hides the HUD. A null
			// data throws and is caught below.
			if (requestCode == 10861) {
				if (resultCode == 10861) {
					vertifyTicket = data.getStringExtra("vertify_ticket");
					vertifyRand = data.getStringExtra("vertify_rand");
					this.reDoLogin();
				} else {
					PDProgressHelper.getInstance().hideHud();
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void reDoLogin() {
		// Reruns checkET, so the retry uses the current field text plus the new ticket, and it is
		// throttled the same way as the login button.
		if (checkET() && !isNetwork) {
			isNetwork = true;
			startTimer();
			try {
				doLogin();
			} catch (Exception e) {
				PDLog.e("网络请求异常");
			}
		}
	}

}
