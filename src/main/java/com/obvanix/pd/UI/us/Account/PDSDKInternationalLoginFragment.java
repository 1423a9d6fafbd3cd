/*
 * Runs one login flow, chosen by the "international_login" integer in the fragment's arguments,
 * inside a dialog with no visible controls, and then finishes its host activity. onCreateView
 * calls initData, which reads the arguments and sets up third-party login, then initEvent, which
 * dispatches on the type after 50 ms. Type 0 auto-logs-in a saved account, type 1 tries that and
 * otherwise registers a device guest, and types 2 to 11 (there is no 7) hand off to a third-party
 * login API. Results reach the caller through PDReflectResult callbacks, and successful logins are
 * recorded through PDDBManager. onActivityResult forwards every result to ThirdManager and, after
 * verification, reruns the same flow with the returned ticket and rand.
 */
package com.obvanix.pd.UI.us.Account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.bean.PDRegistRequestBean;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.pd.thirdLogin.FacebookApi;
import com.obvanix.pd.thirdLogin.GoogleApi;
import com.obvanix.pd.thirdLogin.InsApi;
import com.obvanix.pd.thirdLogin.LineApi;
import com.obvanix.pd.thirdLogin.NaverApi;
import com.obvanix.pd.thirdLogin.ThirdManager;
import com.obvanix.pd.thirdLogin.TwiiterApi;
import com.obvanix.pd.thirdLogin.VKApi;
import com.obvanix.pd.thirdLogin.VTCApi;
import com.obvanix.pd.thirdLogin.WechatApi;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PDSDKInternationalLoginFragment extends BaseDialogFragment implements
		TextView.OnEditorActionListener, View.OnClickListener {

	private static Button btnGuestCancel;
	private Button btnGuestConfirm;
	private Activity mActivity;
	private ImageView back, imageTitle;
	private Bundle bundle;
	private AlertDialog dialog;
	private View mView;
	private boolean isOut=false;
	private boolean isNetwork=false;
	/**
	 * Static, so it is shared across instances. initEvent dispatches only while it is true and
	 * then clears it, and onDestroyView restores it, so the flow runs once per view lifetime.
	 */
	private static boolean isNeedShow = true;

	/**
	 * Static fields holding the saved account read by the auto-login paths. DoLoginSuccess reads
	 * mAcc and mAcc_type from here, so an auto-login path must fill them first.
	 */
	private static String mToken, mUid,mAcc,mAcc_type ;
 	/**
 	 * Login type read in checkInternational. The value -1 means no flow, and onActivityResult
 	 * reuses the type to redo the same flow.
 	 */
 	private int mType=-1;
 	/**
 	 * Empty on the first attempt. onActivityResult fills both values from the verification result,
 	 * and guest registration sends them.
 	 */
 	private String vertifyTicket="";
 	private String vertifyRand="";


	@Override
	public void onDestroy() {
 		super.onDestroy();
		btnGuestConfirm = null;
		dialog = null;
		back = null;
		imageTitle = null;
		// Destroying the fragment closes the host activity with it.
		mActivity.finish();
 	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		// mActivity is taken here rather than in onAttach, and onCreateView depends on it.
 		mActivity = getActivity();
	}

	private String mAccountStr;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mView = inflater
				.inflate(
						ResourcesUtil.getLayout(
								"pd_sdk_dialog_international_login",
								mActivity), container, false);
		WindowManager wm = mActivity.getWindowManager();
		Display d = wm.getDefaultDisplay();
		// initData must set bundle before initEvent schedules the dispatch that reads it.
		initView(mView);
		initData();
		initEvent();
		return mView;

 	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Restores the shared flag so the next view created for this fragment can dispatch again.
		if (!isNeedShow) {
			isNeedShow = true;
		}
	}
	private void checkInternational(){
		// A missing key gives -1, and nothing runs. Type 7 and values above 11 match no case
		// either, so the dialog stays open with no flow.
		mType = bundle.getInt("international_login", -1);
		if (mType!=-1){
 			switch (mType){
				case 0: //用于判断是否自动登陆
					onAutoLogin();
					break;
				case 1://用于游客登陆前判断是否自动登陆
					onCheckAutoLoginGuset();
					break;
				case 2://登陆方式中googlelogin
					onGoogleLogin();
					break;
				case 3://登陆方式中facebook
					onFbLogin();
					break;
				case 4://登陆方式中twitter
					onTwitterLogin();
					break;
				case 5://登陆方式中line
					onLineLogin();
					break;
				case 6://登陆方式中naver
					onNaverLogin();
					break;
				case 8://登陆方式中viki
					onVikiLogin();
					break;
				case 9://登陆方式中ins
					onInsLogin();
					break;
				case 10://登陆方式中微信
					onWechatLogin();
					break;
				case 11://登陆方式中vtc
					onVtcLogin();
					break;
			}
		}
	}

	private void onWechatLogin() {
		WechatApi.getInstance().FastLogin(this,bundle);
	}
	private void onVtcLogin() {
		VTCApi.getInstance().FastLogin(this,bundle);
	}

	private void onInsLogin() {
		InsApi.getInstance().FastLogin(this,bundle);
	}

	private void onVikiLogin() {
		VKApi.getInstance().FastLogin(this,bundle);
	}

	private void onNaverLogin() {
		NaverApi.getInstance().FastLogin(this,bundle);
	}
	private void onTwitterLogin() {
		TwiiterApi.getInstance().FastLogin(this,bundle);
	}
	private void onLineLogin() {
		LineApi.getInstance().FastLogin(this,bundle);
	}

	private void onAutoLogin(){
		PDProgressHelper.getInstance().showHud(mActivity,(String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_autologin_tips")));
		List<PdAccBean> list = null ;
		try {
			// If the database read throws, the error is logged and the list is treated as empty,
			// so the no-account branch runs.
			list = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
		}catch (Exception e){
			PDLog.e(e);
			list = new ArrayList<PdAccBean>();
		}

		// Only the first stored entry is examined. When there is no account, or the first one is
		// not in state 1, the caller gets an empty auto-login callback and the activity ends.
		if(list.isEmpty()){
			PDReflectResult.callBackAutoLogin(new Bundle());
 			PDProgressHelper.getInstance().hideHud();
			mActivity.finish();
		}else if (list.get(0).getmState()==1) {
			// 状态1：账号处于已登录状态
			mToken = list.get(0).getmToken();
			mAcc = list.get(0).getmAcc();
			mAcc_type = list.get(0).getAccountType();
			mUid = list.get(0).getmUserID();

			// Handed to PDAutoLogin. Any message it receives on the main thread ends the flow with
			// an empty auto-login callback, just like a failure.
			Handler mHandler = new Handler(Looper.getMainLooper()){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					int msgToUi = msg.what;
					PDReflectResult.callBackAutoLogin(new Bundle());
 					PDProgressHelper.getInstance().hideHud();
					mActivity.finish();

				}
			};
			PDLoginRequest.PDAutoLogin(mHandler, mActivity, mToken,
					mUid, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onSuccess(int statusCode, HttpMoudleBase result) {
							PDLog.i("auto login success");
							PDProgressHelper.getInstance().hideHud();
							DoLoginSuccess(result.getData().toString());
						}

						@Override
						public void onFailed(int statusCode, String content,
											 Object result) {
							PDLog.e("auto login failed  " + statusCode + " " + content);
							// A 404 keeps the stored login, and any other failure code logs the
							// account out before reporting.
							if(statusCode!=404){
								try {
									if (PDDBManager.getInstance()!=null){
										PDDBManager.getInstance().logout();
									}
								}catch (Exception e){
									PDLog.e(e);
								}
							}
							PDProgressHelper.getInstance().hideHud();
							PDReflectResult.callBackAutoLogin(new Bundle());
							mActivity.finish();
						}
					});
		}else {
			PDReflectResult.callBackAutoLogin(new Bundle());

			PDProgressHelper.getInstance().hideHud();
			mActivity.finish();

		}

	}
	private void onCheckAutoLoginGuset(){
		PDProgressHelper.getInstance().showHud(mActivity,(String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_autologin_tips")));
		List<PdAccBean> list = null ;
		try {
			list = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
		}catch (Exception e){
			PDLog.e(e);
			list = new ArrayList<PdAccBean>();
		}

		// Guest variant: when no usable saved account exists, the code falls through to guest
		// registration instead of finishing.
		if(list.isEmpty()){

			PDProgressHelper.getInstance().hideHud();
			onGuestLogin();
		}else if (list.get(0).getmState()==1) {
			// 状态1：账号处于已登录状态
			mToken = list.get(0).getmToken();
			mAcc = list.get(0).getmAcc();
			mAcc_type = list.get(0).getAccountType();
			mUid = list.get(0).getmUserID();

			Handler mHandler = new Handler(Looper.getMainLooper()){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					int msgToUi = msg.what;
					PDProgressHelper.getInstance().hideHud();
					// A message on this handler leads to guest registration rather than ending the
					// activity.
					onGuestLogin();
 				}
			};
			PDLoginRequest.PDAutoLogin(mHandler, mActivity, mToken,
					mUid, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onSuccess(int statusCode, HttpMoudleBase result) {
							PDLog.i("auto login success");
							PDProgressHelper.getInstance().hideHud();
							DoLoginSuccess(result.getData().toString());
						}

						@Override
						public void onFailed(int statusCode, String content,
											 Object result) {
							PDLog.e("auto login failed  " + statusCode + " " + content);
							if(statusCode!=404){
								try {
									if (PDDBManager.getInstance()!=null){
										PDDBManager.getInstance().logout();
									}
								}catch (Exception e){
									PDLog.e(e);
								}
							}
							PDProgressHelper.getInstance().hideHud();
							// Unlike onAutoLogin, a failed request here reports a login failure
							// and does not fall back to guest registration.
							PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
							mActivity.finish();
						}
					});
		}else {
			PDProgressHelper.getInstance().hideHud();
			onGuestLogin();
		}

	}

	/**
	 * Parses token and userid from the reply and adds them to the arguments bundle, with the
	 * static account name and type. It then reports success and records the login. The finally
	 * block finishes the activity on every path, including the early return after a parse error.
	 */
	private void DoLoginSuccess( String data) {
		JSONObject jsonObject;
		try {
				try {
					jsonObject = new JSONObject(data);
					mToken = jsonObject.getString("token");
					mUid = jsonObject.getString("userid");
					bundle.putString("token", mToken);
					bundle.putString("userid", mUid);
					bundle.putString("nickname", mAcc);
					bundle.putString("account_type", mAcc_type);
					PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS,
							bundle);


  				} catch (Exception e) {
					PDLog.e("登录失败，解析json异常");
					PDLog.e(e);

					Bundle errorBundle = new Bundle();
					// The failure payload carries the literal marker "errorToken" instead of a
					// real token.
					errorBundle.putString("token", "errorToken");
					PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL,
							errorBundle);
					return;
				}
				// Success has already been reported at this point, so a database error here is
				// swallowed without changing the result.
				try {
					if(PDDBManager.getInstance()!=null) {
						PDDBManager.getInstance().login(mAcc, mToken,
								mUid, "ACCOUNT", mAcc_type);
					}


				} catch (Exception e) {
				}

 
 		}finally {
 			mActivity.finish();
 		}
	}


	@Override
	public void onResume() {
		super.onResume();
 	}


	protected void initView(View view) {
 


	}

	protected void initEvent() {
 		Handler mHandler = new Handler(Looper.getMainLooper());
		// The dispatch is posted to the main thread 50 ms later, so it runs after onCreateView has
		// returned the view.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isNeedShow) {
					checkInternational();
					isNeedShow = false;
				}
			}
		}, 50);

 		onHandleSystemEvent();


	}

	/**
	 * 拦截返回键，防止弹窗被关闭
	 */
	public void onHandleSystemEvent() {
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				boolean ret = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {



					// Both down and up events for back are consumed, so the dialog cannot be
					// dismissed while a flow is running.
					ret = true;
				}
				return ret;
			}
		});
	}

	protected void initData() {
		bundle = getArguments();
		// Third-party setup runs here, before the delayed dispatch hands this fragment to the
		// login APIs.
		ThirdManager.getInstance().initThirdOnFragment(this);
 	}

	@Override
	public void onClick(View v) {
	}

	public void onGuestLogin() {
		doGuestConfirm();
	}
 	public void onFbLogin() {
		FacebookApi.getInstance().FastLogin(this,bundle);
 	}
	public void onGoogleLogin() {
		GoogleApi.getInstance().FastLogin(this,bundle);
 	}


	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}

	public static PDSDKInternationalLoginFragment newInstance(Bundle bundle) {
		PDSDKInternationalLoginFragment fragment = new PDSDKInternationalLoginFragment();
		fragment.setArguments(bundle);
		fragment.setStyle(STYLE_NORMAL,
				ResourcesUtil.getStyle("pd_sdk_main_dialog"));
		return fragment;
	}



	private void doGuestConfirm() {

		PDLog.i("Start regist by guest");
		PDProgressHelper.getInstance().showHud(mActivity,(String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_autologin_tips")));
  		// On a first attempt the ticket and rand are empty. After verification, onActivityResult
  		// sets them and calls this method again.
  		PDRegistRequestBean registRequestBean =new PDRegistRequestBean() ;
		registRequestBean.setVertifyTicket(vertifyTicket);
		registRequestBean.setVertifyRand(vertifyRand);
		PDRegisterRequest.RegistByDevice(mActivity,
				registRequestBean,
				new PDHttpBase.OnRequestListener<HttpMoudleBase>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int statusCode, HttpMoudleBase result) {
						PDLog.i("guest login success");
						PDProgressHelper.getInstance().hideHud();
						doGuestLoginSuccess(result.getData().toString());



					}

					@Override
					public void onFailed(int statusCode, String content,
							Object result) {
						PDLog.e("guest login failed " + statusCode + " " + content);
						PDProgressHelper.getInstance().hideHud();
 						PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
 						mActivity.finish();
 					}
 				});
 	}
	/**
	 * Builds the guest name from the server id: an id of 42 gives "Guest_42", which is used as
	 * both account_id and nickname. JSONObject.getString throws when a key is missing, so a reply
	 * without "recode" goes to the failure branch.
	 */
	private void doGuestLoginSuccess(String strdata) {
		try {
			JSONObject postBody = new JSONObject(strdata);
			Bundle bunde = new Bundle();
			String gid = postBody.getString("id");
			postBody.getString("recode");

			String strToken = postBody.getString("token");
			String strUserid = postBody.getString("userid");
			bunde.putString("token", strToken);
			bunde.putString("userid", strUserid);

			mAccountStr = "Guest_" + gid;
			bunde.putString("account_id", mAccountStr);
			bunde.putString("nickname", mAccountStr);
			bunde.putString("account_type", "guest_acc_type");
			PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bunde);
			try {
				if(PDDBManager.getInstance()!=null) {
					PDDBManager.getInstance().login("Guest_" + gid, strToken,
							strUserid, "ACCOUNT", "guest_acc_type");
				}

			} catch (Exception e) {
				mActivity.finish();
 			}
		} catch (Exception e) {
			PDLog.e("登录失败，解析json异常");
			PDLog.e(e);

			Bundle bunde = new Bundle();
			bunde.putString("token", "errorToken");
			PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bunde);
			return;
		}finally {
			// This finally block also runs after the return in the catch, so the activity finishes
			// on every path.
			mActivity.finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode,data);
		// ThirdManager receives every result first, whatever the request code.
		ThirdManager.getInstance().onFragmentResult(this, requestCode,
				resultCode, data);
		try {
			// 10861：验证页面的请求码与返回码
			if(requestCode == 10861)
			{
				// Both the request code and the result code must be 10861. Any other result code
				// only hides the progress HUD, leaving the flow stopped. Type 1 goes straight to
				// guest registration without rechecking saved accounts, and types 2 to 11 call the
				// matching API's redo with the ticket, the rand and true.
				if (resultCode == 10861) {
					vertifyTicket = data.getStringExtra("vertify_ticket");
					vertifyRand = data.getStringExtra("vertify_rand");

					if (mType!=-1){
						switch (mType){
							case  0: //用于判断是否自动登陆
								onAutoLogin();
								break;
							case 1://用于游客登陆前判断是否自动登陆
								doGuestConfirm();
								break;
							case 2://登陆方式中googlelogin
								GoogleApi.getInstance().reCheckGoogleLogin(mActivity,vertifyTicket ,vertifyRand ,true);
								break;
							case 3://登陆方式中facebook
								FacebookApi.getInstance().reDoFaceBookLoginCheck(mActivity,vertifyTicket ,vertifyRand ,true);
								break;
							case 4://登陆方式中twitter
								TwiiterApi.getInstance().reDoFastLogin(mActivity,vertifyTicket ,vertifyRand ,true);
								break;
							case 5://登陆方式中line
								LineApi.getInstance().reDoFastLogin(mActivity,vertifyTicket ,vertifyRand ,true);
								break;
							case 6://登陆方式中naver
								NaverApi.getInstance().reDoFastLogin(mActivity,vertifyTicket ,vertifyRand ,true);
								break;
							case 8://登陆方式中viki
								VKApi.getInstance().reDoFastLogin(mActivity,vertifyTicket ,vertifyRand ,true);
								break;
							case 9://登陆方式中ins
								InsApi.getInstance().reDoFastLogin(mActivity,vertifyTicket ,vertifyRand ,true);
								break;
							case 10://登陆方式中微信
								WechatApi.getInstance().reDoFastLogin(mActivity,vertifyTicket ,vertifyRand ,true);
								break;
							case 11://登陆方式中vtc
								VTCApi.getInstance().reDoFastLogin(mActivity,vertifyTicket ,vertifyRand ,true);
								break;
						}
					}
				}else {
					PDProgressHelper.getInstance().hideHud();

				}
			}
			} catch (Exception e) {
				// Exceptions here, such as a null data intent, are printed and otherwise ignored.
				e.printStackTrace();
			}
	}
}
