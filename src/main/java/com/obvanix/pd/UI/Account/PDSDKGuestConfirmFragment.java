/*
 * Shows a guest-login confirmation dialog and, once the guest confirms, registers a guest account
 * for the device. newInstance stores the argument bundle. onCreateView then calls initView,
 * initData and initEvent in that order. If the "guest_confirm_type" argument is false, initData
 * hides the view and starts registration at once. doGuestConfirm sends the request with the verify
 * ticket and rand fields. A successful reply is parsed in doGuestLoginSuccess, which reports the
 * login, records it locally and finishes the activity. A failure goes through handleErrorCode and
 * closes the dialog. onActivityResult can refill the ticket and rand and retry.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.bean.PDRegistRequestBean;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.BaseMethod;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import org.json.JSONObject;

public class PDSDKGuestConfirmFragment extends BaseDialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {
	private Activity mActivity;
	private Button mGuestConfrimBtn,mGuestCancelBtn;
	private View mVIew;
	/**
	 * Holds the fragment's arguments. doGuestConfirm adds "account_type" to it, and
	 * handleErrorCode forwards it to the certification screen.
	 */
	private Bundle bundle;
	private String mAccountStr;
	/**
	 * True shows the confirm UI; false means registration starts without asking.
	 */
	private Boolean isFirstGuest;
	/**
	 * Empty until onActivityResult fills this and vertifyRand from a result with code 10861; later
	 * requests then carry them.
	 */
	private String vertifyTicket = "";
	private String vertifyRand = "";
	private ImageView imBack;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Resources are looked up by name, so mActivity must already be set by onAttach.
		mVIew = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_guest_login", mActivity), container, false);

		mActivity.getWindowManager().getDefaultDisplay();
		// initView must run before initEvent, because initEvent attaches listeners to the buttons
		// found here. initData may start a request right away.
		initView(mVIew);
		initData();
		initEvent();
		return mVIew;
	}

	@Override
	public void onResume() {
		super.onResume();
		int dialogw = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w_quick"));
		int dialogh = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h_quick"));
		// Sizes the dialog window from dimension resources each time it resumes.
		getDialog().getWindow().setLayout(dialogw, dialogh);
	}

	@Override
	protected void initView(View view) {
		mGuestConfrimBtn = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_guest_login_confirm"));
		mGuestCancelBtn = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_guest_login_cancel"));
		imBack = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_login_guest_back"));
	}

	@Override
	protected void initEvent() {
		mGuestConfrimBtn.setOnClickListener(this);
		mGuestCancelBtn.setOnClickListener(this);
		if(imBack != null){
			imBack.setOnClickListener(this);
		}
	}
	/**
	 * Once set, this consumes both the down and up events of the back key. The prompt is shown
	 * only on ACTION_DOWN, so one press opens one dialog. Its positive button ends the whole
	 * process. It needs getDialog() to be non-null, so call it after the dialog exists.
	 */
	public void onHandleSystemEvent() {
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean ret = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					ret = true;
					if(event.getAction()==KeyEvent.ACTION_DOWN){
						new AlertDialog.Builder(mActivity).setMessage(ResourcesUtil.getString("pd_sdk_keyboard_back_tip_msg")).
								setPositiveButton(ResourcesUtil.getString("pd_sdk_keyboard_back_btn_ok") ,new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										System.exit(0);
									}
								}).setNegativeButton(ResourcesUtil.getString("pd_sdk_keyboard_back_btn_cancel") ,null).show();
					}
				}

				return ret;
			}
		});
	}
	@Override
	protected void initData() {
		bundle = getArguments();
		// A missing key defaults to true, which shows the confirmation screen.
		isFirstGuest = bundle.getBoolean("guest_confirm_type",true);
		PDLog.d("PDSDKGuestConfirmFragment initData()..." + isFirstGuest);
		// 第一次点击游客一键登入，进行是否游客登入确认
		if (!isFirstGuest) {
			if(mVIew != null){
				// INVISIBLE keeps the layout's space while nothing is shown during automatic
				// registration.
				mVIew.setVisibility(View.INVISIBLE);
			}
			this.doGuestConfirm();
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourcesUtil.getId("pd_sdk_guest_login_confirm")) {

			this.doGuestConfirm();

		} else if (v.getId() == ResourcesUtil.getId("pd_sdk_guest_login_cancel")) {
			this.dismissAllowingStateLoss();
		}
		// imBack may be absent from the layout; it is compared by reference, separately from the
		// id checks.
		if (v == imBack) {
			dismissAllowingStateLoss();
		}
	}



	private void doGuestConfirm() {
		PDLog.i("Start regist by guest");
		// The HUD stays up until the success or failure callback hides it, or until
		// onActivityResult does on a cancelled result.
		PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_msg_registering")));
		bundle.putString("account_type", "guest_acc_type");

		PDRegistRequestBean registRequestBean = new PDRegistRequestBean();
		registRequestBean.setVertifyTicket(vertifyTicket);
		registRequestBean.setVertifyRand(vertifyRand);
		PDRegisterRequest.RegistByDevice(mActivity, registRequestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int code, HttpMoudleBase result) {
				PDLog.i("guest login success");
				// 取消loading
				PDProgressHelper.getInstance().hideHud();
				// The reply's data is passed on as a JSON string.
				doGuestLoginSuccess(result.getData().toString());
			}

			@Override
			public void onFailed(int code, String message, Object res) {
				PDLog.e("guest login failed "  + code + " " + message);
				PDSDKGuestConfirmFragment.this.handleErrorCode(code, message ,res);

				// 取消loading
				PDProgressHelper.getInstance().hideHud();

				dismissAllowingStateLoss();
			}
		});

	}

	// 游客登入-服务器返回成功处理：
	private void doGuestLoginSuccess(String strdata) {
		try {
			JSONObject postBody;
			postBody = new JSONObject(strdata);
			Bundle bundle = new Bundle();
			// Each getString throws if its key is missing, which sends control to the outer catch
			// and a failure callback. "recode" is read only to require that it exists. For
			// example, id "42" gives the account "Guest_42".
			String gid = postBody.getString("id");

			postBody.getString("recode");
			final String strToken = postBody.getString("token");
			final String strUserid = postBody.getString("userid");
			bundle.putString("token", strToken);
			bundle.putString("userid", strUserid);
			mAccountStr = "Guest_" + gid;
			bundle.putString("account_id", mAccountStr);
			bundle.putString("nickname", mAccountStr);
			bundle.putString("account_type", "guest_acc_type");
			PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);

			// Errors from the local database and the binding step are ignored, because the success
			// callback has already been sent; the activity still finishes.
			try {

				if (PDDBManager.getInstance() != null) {
					PDDBManager.getInstance().login("Guest_" + gid, strToken, strUserid,  "ACCOUNT", "guest_acc_type");
				}

				PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, mAccountStr, "guest_acc_type");
			} catch (Exception e) {

			}
			mActivity.finish();
		} catch (Exception e) {
			PDLog.e("\u767b\u5f55\u5931\u8d25\uff0c\u89e3\u6790json\u5f02\u5e38");
			PDLog.e(e);
			Bundle bundle = new Bundle();
			bundle.putString("token", "errorToken");
			// A failure is reported with a placeholder token in the bundle.
			PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
		}
	}

	// 服务器出错状状态码，做出相应业务逻辑：
	private void handleErrorCode(int code, String message, Object result) {
		// Codes 10111104 and 10111105 only hide the HUD, 10111106 only logs, and 10111107 switches
		// screens; any other code does nothing. The onFailed callback then dismisses this dialog
		// in every case.
		switch (code) {
			case 10111104:
				PDProgressHelper.getInstance().hideHud();
				break;
			case 10111105:
				PDProgressHelper.getInstance().hideHud();
				break;
			case 10111106:
				// 游戏还未激活，游客账号无法激活
				PDLog.e("\u6e38\u620f\u9700\u8981\u6fc0\u6d3b,\u6e38\u5ba2\u8d26\u53f7\u65e0\u6cd5\u6fc0\u6d3b");
				break;
			case 10111107:
				// 账号需要实名认证
				String certificate_flag = BaseMethod.getCertificationFlag( (JSONObject) result);
				bundle.putInt("content_type", 1000);
				bundle.putString("certification_flag", certificate_flag);
				((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKCertificationFragment", bundle);
				break;
		}
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves editor actions to the default handling.
		return false;
	}
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		try {
		// A retry needs both the request code and the result code to be 10861. Any other result
		// for that request clears the HUD, and in automatic mode it also closes the now-invisible
		// dialog.
		if (requestCode == 10861) {
			if (resultCode==10861) {

				vertifyTicket = data.getStringExtra("vertify_ticket");
				vertifyRand = data.getStringExtra("vertify_rand");
				doGuestConfirm();
			} else {
				// 取消loading
				PDProgressHelper.getInstance().hideHud();

				if (!isFirstGuest) {
					dismissAllowingStateLoss();
				}
			}
		}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	/**
	 * Style 0 is DialogFragment.STYLE_NORMAL, so only the named theme changes the dialog's look.
	 */
	public static PDSDKGuestConfirmFragment newInstance(Bundle bundle) {
		PDSDKGuestConfirmFragment pdGuestConfirmFragment = new PDSDKGuestConfirmFragment();
		pdGuestConfirmFragment.setArguments(bundle);
		pdGuestConfirmFragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
		return pdGuestConfirmFragment;
	}
}
