/*
 * Singleton that runs Facebook sign-in, fast login and binding Facebook to the stored account.
 * Login, Bind and FastLogin each show a loading HUD and ask ThirdManager to run the Facebook
 * login. On success, Login and FastLogin send the Facebook token to the server through
 * doFaceBookLoginCheck, while Bind uses doFaceBookBindCheck. Results reach the host through
 * PDReflectResult, and successes are also saved in PDDBManager and passed to
 * PgsOperateUtil.bindPGS. mUserInfo and the verify ticket and rand are instance state shared
 * across calls; reDoFaceBookLoginCheck reuses them to repeat a check.
 */
package com.obvanix.pd.thirdLogin;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.bean.PDOpenLoginRequestBean;
import com.obvanix.pd.httpResquest.PDBindGuestRequest;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.CallBack.OnLoginCheckCallback;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDThirdUserInfo;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import org.json.JSONObject;

public class FacebookApi implements ThirdApiInterface {

	/**
	 * Created eagerly; because there is a single instance, every caller shares the fields below.
	 */
	private static final FacebookApi ourInstance = new FacebookApi();
	/**
	 * Set by each successful Facebook login in Login or FastLogin and read by
	 * reDoFaceBookLoginCheck; it is null until the first such login.
	 */
	private PDThirdUserInfo mUserInfo;
	/**
	 * Sent with every open-login request. Both fields start empty, are set only by
	 * reDoFaceBookLoginCheck and keep that value for later checks.
	 */
	private String vertifyTicket = "";
	private String vertifyRand = "";

	public static FacebookApi getInstance() {
		return ourInstance;
	}

	private FacebookApi() {
	}

	public void Login(final DialogFragment dialogFragment, Bundle bundle) {
		final Activity mActivity = dialogFragment.getActivity();
		String loadingString = (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_facebook_tips"));
		PDProgressHelper.getInstance().showHud(mActivity, loadingString);
		ThirdManager.getInstance().facebookOnLogin(dialogFragment, bundle, new ThirdLoginCallback() {

			@Override
			public void onSuccess(int code, PDThirdUserInfo userInfo) {
				mUserInfo = userInfo;
				// A successful check closes the activity. A failed check leaves it open, unlike
				// FastLogin, which closes it on both outcomes.
				doFaceBookLoginCheck(mActivity,userInfo,new OnLoginCheckCallback() {

					@Override
					public void onSuccess() {
						mActivity.finish();
					}

					@Override
					public void onFailed() {

					}
				});
			}

			@Override
			public void onFailed(int code, PDThirdUserInfo userInfo) {
				// The HUD is hidden here because the Facebook step failed; on the success path,
				// doFaceBookLoginCheck hides it instead.
				PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
				PDProgressHelper.getInstance().hideHud();
			}

			@Override
			public void onCancel(int code, PDThirdUserInfo userInfo) {
				PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
				PDProgressHelper.getInstance().hideHud();
			}
		});
	}

	public void Bind(final DialogFragment dialogFragment, Bundle bundle) {
		final Activity mActivity = dialogFragment.getActivity();
		// The account is read before the Facebook login starts, so binding targets the account
		// stored at that moment. A null account makes doFaceBookBindCheck throw and report
		// failure.
		final PdAccBean pdAccBean = PDDBManager.getInstance().getLoginAcc();
		String loadingString = (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_facebook_tips"));
		PDProgressHelper.getInstance().showHud(mActivity, loadingString);
		ThirdManager.getInstance().facebookOnLogin(dialogFragment, bundle, new ThirdLoginCallback() {
			@Override
			public void onSuccess(int code, PDThirdUserInfo userInfo) {
				// The HUD stays visible until the bind request answers.
				doFaceBookBindCheck(mActivity,userInfo,pdAccBean);

			}
			@Override
			public void onFailed(int code, PDThirdUserInfo userInfo) {
				PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
				PDProgressHelper.getInstance().hideHud();
				mActivity.finish();
			}

			@Override
			public void onCancel(int code, PDThirdUserInfo userInfo) {
				PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
				PDProgressHelper.getInstance().hideHud();
				mActivity.finish();
			}
		});
	}

	@Override
	public void FastLogin(final DialogFragment dialogFragment, Bundle bundle) {
		final Activity mActivity = dialogFragment.getActivity();
		String loadingString = (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_facebook_tips"));
		PDProgressHelper.getInstance().showHud(mActivity, loadingString);
		ThirdManager.getInstance().facebookOnLogin(dialogFragment, bundle, new ThirdLoginCallback() {

			@Override
			public void onSuccess(int code, PDThirdUserInfo userInfo) {
				mUserInfo = userInfo;
				doFaceBookLoginCheck(mActivity,userInfo,new OnLoginCheckCallback() {

					@Override
					public void onSuccess() {
						mActivity.finish();
					}

					@Override
					public void onFailed() {
						mActivity.finish();
					}
				});
			}

			@Override
			public void onFailed(int code, PDThirdUserInfo userInfo) {
				PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
				PDProgressHelper.getInstance().hideHud();
				// Unlike Login, fast login shows a login-failed message to the user and closes the
				// activity.
				PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
				mActivity.finish();
			}

			@Override
			public void onCancel(int code, PDThirdUserInfo userInfo) {
				PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
				PDProgressHelper.getInstance().hideHud();
				PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
				mActivity.finish();
			}
		});
	}


	private void doFaceBookBindCheck(final Activity mActivity, final PDThirdUserInfo userInfo, final PdAccBean mPDLoginBean) {
		try {
			Bundle mBindGuestInfoBundle = new Bundle();
			// The bind request pairs the current account's token and userid with openname
			// "facebook" and the Facebook token as openID.
			mBindGuestInfoBundle.putString("token", mPDLoginBean.getmToken());
			mBindGuestInfoBundle.putString("userid", mPDLoginBean.getmUserID());
			mBindGuestInfoBundle.putString("openname", "facebook");
			mBindGuestInfoBundle.putString("openID", userInfo.getToken());
			PDBindGuestRequest.PDBindGuest(mActivity, mBindGuestInfoBundle, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(int statusCode, HttpMoudleBase result) {
					PDProgressHelper.getInstance().hideHud();
					try {
						// The old local record is removed, and the same token and userid are then
						// saved again under "fb_" plus the open name. For example, open name "abc"
						// is stored as "fb_abc".
						PDDBManager.getInstance().deleteAcc(mPDLoginBean);
						final String strToken = mPDLoginBean.getmToken();
						final String strUserid = mPDLoginBean.getmUserID();
						Bundle bundle = new Bundle();
						bundle.putString("token", strToken);
						bundle.putString("userid", strUserid);
						PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS,
								bundle);
						// Errors from the database save or bindPGS are swallowed, because success
						// has already been reported to the host.
						try {
							if (null != PDDBManager.getInstance()) {
								PDDBManager.getInstance().login(
										"fb_" + userInfo.getOpenName(), strToken,
										strUserid, "ACCOUNT", "fb_acc_type");
							}
							PgsOperateUtil.getInstance().bindPGS(strUserid, strToken,
									"fb_" + userInfo.getOpenName(), "fb_acc_type");
						} catch (Exception e) {
						}
						mActivity.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailed(int statusCode, String content, Object res) {
					PDProgressHelper.getInstance().hideHud();
					PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
					mActivity.finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
			mActivity.finish();
		}
	}

	/**
	 * Stores the ticket and rand, then repeats the login check with the user info from the last
	 * successful Facebook login. On failure it closes the activity only when isFastLogin is true,
	 * matching the FastLogin and Login behaviour.
	 */
	public void reDoFaceBookLoginCheck(final Activity mActivity, String vertifyTicket, String vertifyRand, final boolean isFastLogin) {
		try {
			this.vertifyTicket = vertifyTicket;
			this.vertifyRand = vertifyRand;
			doFaceBookLoginCheck(mActivity, mUserInfo, new OnLoginCheckCallback() {
				@Override
				public void onSuccess() {
					mActivity.finish();
				}

				@Override
				public void onFailed() {
					if (isFastLogin) {
						mActivity.finish();
					}
				}
			});
		} catch (Exception e) {

		}
	}

	private void doFaceBookLoginCheck(final Activity mActivity, final PDThirdUserInfo userInfo, final OnLoginCheckCallback onLoginCheckCallback) {
		try {
			PDOpenLoginRequestBean openLoginRequestBean = new PDOpenLoginRequestBean();
			openLoginRequestBean.setOpenname("facebook");
			openLoginRequestBean.setCode(userInfo.getToken());
			openLoginRequestBean.setVertifyTicket(vertifyTicket);
			openLoginRequestBean.setVertifyRand(vertifyRand);
			// The request carries "facebook", the Facebook token and the current ticket and rand,
			// which are empty unless reDoFaceBookLoginCheck set them.
			PDLoginRequest.PDOpenLogin(mActivity, openLoginRequestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(int statusCode, HttpMoudleBase result) {
					PDProgressHelper.getInstance().hideHud();
					try {
						try {
							// The response data is turned back into a string and parsed. If
							// "token" or "userid" is missing, the code throws and the inner catch
							// reports a login failure.
							JSONObject postBody = new JSONObject(result.getData().toString());
							String strToken = postBody.getString("token");
							String strUserid = postBody.getString("userid");
							Bundle bundle = new Bundle();
							bundle.putString("token", strToken);
							bundle.putString("userid", strUserid);
							// The same "fb_"-prefixed value serves as the account id and the
							// nickname. For example, open name "abc" gives "fb_abc".
							String mAccountStr = "fb_" + userInfo.getOpenName();
							bundle.putString("account_id", mAccountStr);
							bundle.putString("nickname", mAccountStr);
							bundle.putString("account_type", "fb_acc_type");
							PDReflectResult.callBackLogin(
									ResultCode.RESULT_CODE_SUCCESS, bundle);
							// Storage and bindPGS errors are ignored, because callBackLogin has
							// already reported success.
							try {
								if (null != PDDBManager.getInstance()) {
									PDDBManager.getInstance().login(mAccountStr, strToken, strUserid, "ACCOUNT", "fb_acc_type");
								}
								PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, mAccountStr, "fb_acc_type");
							} catch (Exception e) {
							}
						} catch (Exception e) {
							e.printStackTrace();
							PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
						}
					} finally {
						// Runs whether or not parsing succeeded, so callers that close on success
						// also close after a parse failure that was reported as a fail.
						onLoginCheckCallback.onSuccess();
					}

				}

				@Override
				public void onFailed(int statusCode, String content, Object res) {
					PDProgressHelper.getInstance().hideHud();
					PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
					// After reporting failure, the caller's onFailed decides whether the activity
					// closes.
					onLoginCheckCallback.onFailed();
				}
			});
		} catch (Exception e) {
			// Errors raised while building the request, such as a null userInfo, only hide the
			// HUD. No result is reported and the check callback is not called.
			e.printStackTrace();
			PDProgressHelper.getInstance().hideHud();
		}
	}
}
