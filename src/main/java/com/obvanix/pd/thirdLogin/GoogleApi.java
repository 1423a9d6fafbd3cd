/*
 * Drives Google sign-in for the SDK's login, fast-login and guest-binding flows. Each public entry
 * point shows a progress hud and asks ThirdManager to run the Google sign-in. On success it sends
 * the returned token to the backend, through checkGoogleLogin for login or checkGoogleBind for
 * binding. Backend replies become a result Bundle for PDReflectResult, are stored through
 * PDDBManager and are passed to PgsOperateUtil. The single shared instance keeps the last
 * signed-in user and the verification ticket and rand, which reCheckGoogleLogin reuses to repeat
 * the backend login without signing in to Google again.
 */
package com.obvanix.pd.thirdLogin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.bean.PDOpenLoginRequestBean;
import com.obvanix.pd.httpResquest.PDBindGuestRequest;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.CallBack.OnLoginCheckCallback;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDLoginPluginConfig;
import com.obvanix.utils.config.PDThirdUserInfo;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import org.json.JSONObject;

public class GoogleApi implements ThirdApiInterface {
    /**
     * Only instance, since the constructor is private, so the user info and verification fields
     * below persist across every flow run through getInstance().
     */
    private static final GoogleApi ourInstance = new GoogleApi();
    /**
     * Google user from the last successful Login or FastLogin sign-in; Bind never updates it.
     * reCheckGoogleLogin reads it, so one of those flows must have succeeded first.
     */
    private PDThirdUserInfo mUserInfo;

    public static GoogleApi getInstance() {
        return ourInstance;
    }

    private GoogleApi() {
    }

    /**
     * Verification ticket and rand sent with every open-login request. Only reCheckGoogleLogin
     * changes them, so once set they also go out with later Login and FastLogin checks.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";

    /**
     * Repeats the backend login with new verification values and the stored user, skipping the
     * Google sign-in. On success the activity closes. On failure it closes only when isFastLogin
     * is true, matching how FastLogin and Login treat a failed check. Exceptions thrown while
     * starting the request, such as when no user is stored yet, are swallowed and no callback
     * runs.
     */
    public void reCheckGoogleLogin(final Activity mActivity, String vertifyTicket, String vertifyRand, final boolean isFastLogin) {
        try {
            this.vertifyTicket = vertifyTicket;
            this.vertifyRand = vertifyRand;
            //处理google登录逻辑
            checkGoogleLogin(mActivity, mUserInfo, new OnLoginCheckCallback() {
                @Override
                public void onSuccess() {
                    mActivity.finish();
                }

                @Override
                public void onFailed() {
                    if (isFastLogin)
                        mActivity.finish();
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void checkGoogleLogin(final Activity mActivity, PDThirdUserInfo userInfo, final OnLoginCheckCallback onLoginCheckCallback) {
        // Shows the logging-in hud; both listener branches below hide it again.
        PDProgressHelper.getInstance().showHud(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_msg_logining")));

        PDOpenLoginRequestBean openLoginRequestBean = new PDOpenLoginRequestBean();
        openLoginRequestBean.setOpenname("google");
        // The Google token is what the backend receives as the open-login code.
        openLoginRequestBean.setCode(userInfo.getToken());
        openLoginRequestBean.setVertifyTicket(vertifyTicket);
        openLoginRequestBean.setVertifyRand(vertifyRand);

        PDLoginRequest.PDOpenLogin(mActivity, openLoginRequestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statuscode, HttpMoudleBase result) {
                PDProgressHelper.getInstance().hideHud();

                try {
                    // Reply data must be JSON holding token and userid strings; a missing key or
                    // unparsable data throws and lands in the failure branch below.
                    JSONObject postBody = new JSONObject(result.getData().toString());
                    String strToken = postBody.getString("token");
                    String strUserid = postBody.getString("userid");
                    Bundle mBundle = new Bundle();
                    mBundle.putString("token", strToken);
                    mBundle.putString("userid", strUserid);
                    // Account id and nickname are both the open name with a G_ prefix. For
                    // example, open name user1 gives G_user1, and that same string is the account
                    // key written to the database and to the PGS binding.
                    String mAccountStr = "G_" + userInfo.getOpenName();
                    mBundle.putString("account_id", mAccountStr);
                    mBundle.putString("nickname", mAccountStr);
                    mBundle.putString("account_type", "gp_acc_type");

                    // Success is reported before the database write, so a storage error below
                    // cannot change the result the caller has already received.
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, mBundle);

                    // 存入数据库
                    try {
                        // Storage errors are swallowed. The null check skips only the database
                        // write, and the PGS binding is still attempted.
                        if (PDDBManager.getInstance() != null) {
                            PDDBManager.getInstance().login(mAccountStr, strToken, strUserid, "ACCOUNT", "gp_acc_type");
                        }
                        PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, mAccountStr, "gp_acc_type");
                    } catch (Exception ignored) {
                    }

                } catch (Exception e) {
                    // A reply that cannot be parsed is reported to the login callback as a failure
                    // with an empty Bundle.
                    e.printStackTrace();
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    onLoginCheckCallback.onSuccess();
                    return;
                }
                onLoginCheckCallback.onSuccess();
            }

            @Override
            public void onFailed(int statuscode, String content, Object res) {
                PDProgressHelper.getInstance().hideHud();
                // A failed request reports failure with an empty Bundle and hands control to the
                // caller's onFailed, which decides whether the activity closes.
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                onLoginCheckCallback.onFailed();
            }
        });
    }


    @Override
    public void FastLogin(final DialogFragment dialogFragment, final Bundle mBundle) {
        final Activity mActivity = dialogFragment.getActivity();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_google_tips")));
        ThirdManager.getInstance().googleOnLogin(dialogFragment, mBundle, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int mPdPluginType, PDThirdUserInfo mPDThirdUserInfo) {
                mUserInfo = mPDThirdUserInfo;
                checkGoogleLogin(mActivity, mPDThirdUserInfo, new OnLoginCheckCallback() {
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
            public void onFailed(int mPdPluginType, PDThirdUserInfo mPDThirdUserInfo) {
                // Plugin type 3 gets an extra not-supported message before the generic
                // login-failed message; any other type gets only the generic one.
                if (mPdPluginType == 3) {
                    PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_tips_google_nosupport")));
                }
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                mActivity.finish();
            }

            @Override
            public void onCancel(int mPdPluginType, PDThirdUserInfo mPDThirdUserInfo) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                mActivity.finish();
            }
        });
    }

    @Override
    public void Bind(final DialogFragment dialogFragment, final Bundle bundle) {
        final Activity mActivity = dialogFragment.getActivity();
        // Read once up front; both the bind request and the later database cleanup use this
        // record, so getLoginAcc must return a logged-in account.
        final PdAccBean pdAccBean = PDDBManager.getInstance().getLoginAcc();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_google_tips")));
        ThirdManager.getInstance().googleOnLogin(dialogFragment, bundle, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int mPdPluginType, PDThirdUserInfo mPDThirdUserInfo) {//login google success
                checkGoogleBind(mActivity, mPDThirdUserInfo, pdAccBean);
            }

            @Override
            public void onFailed(int mPdPluginType, PDThirdUserInfo mPDThirdUserInfo) {
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                mActivity.finish();
            }

            @Override
            public void onCancel(int mPdPluginType, PDThirdUserInfo mPDThirdUserInfo) {
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                mActivity.finish();
            }
        });
    }

    private void checkGoogleBind(final Activity mActivity, PDThirdUserInfo userInfo, final PdAccBean mPDLoginBean) {
        Bundle mBindGuestInfoBundle = new Bundle();
        // The bind request names the existing account by its token and userid and sends the Google
        // token under openID.
        mBindGuestInfoBundle.putString("token", mPDLoginBean.getmToken());
        mBindGuestInfoBundle.putString("userid", mPDLoginBean.getmUserID());
        mBindGuestInfoBundle.putString("openname", "google");
        mBindGuestInfoBundle.putString("openID", userInfo.getToken());

        PDBindGuestRequest.PDBindGuest(mActivity, mBindGuestInfoBundle, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statuscode, HttpMoudleBase result) {
                PDProgressHelper.getInstance().hideHud();
                try {
                    //将原来游客账号从DB中清除
                    PDDBManager.getInstance().deleteAcc(mPDLoginBean);

                    // After the guest record is deleted, the token and userid taken from it are
                    // reported back. They are then stored again under the G_ account name with
                    // gp_acc_type. The success Bundle carries only token and userid, with no
                    // account_id or nickname.
                    Bundle mBundle = new Bundle();
                    String strToken = mPDLoginBean.getmToken();
                    String strUserid = mPDLoginBean.getmUserID();

                    mBundle.putString("token", strToken);
                    mBundle.putString("userid", strUserid);

                    PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS, mBundle);

                    // 存入数据库
                    try {
                        if (PDDBManager.getInstance() != null) {
                            PDDBManager.getInstance().login("G_" + userInfo.getOpenName(),
                                    strToken, strUserid, "ACCOUNT", "gp_acc_type");
                        }
                        PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, "G_" + userInfo.getOpenName(),
                                "gp_acc_type");
                    } catch (Exception ignored) {
                    }
                    mActivity.finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int statuscode, String content, Object res) {
                PDProgressHelper.getInstance().hideHud();
                // A failed bind request reports failure with an empty Bundle and closes the
                // activity.
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                mActivity.finish();
            }
        });
    }

    @Override
    public void Login(final DialogFragment dialogFragment, final Bundle mBundle) {
        final Activity mActivity = dialogFragment.getActivity();
        PDLoginPluginConfig mPDLoginPluginConfig = ThirdManager.getInstance().getPDLoginPluginConfigByPluginName("google");
        if (mPDLoginPluginConfig != null) {
            String params = mPDLoginPluginConfig.getPDLoginPluginReserve1();
            // Reserve1 equal to login_web, in any letter case, switches to the QR-code fragment
            // and returns before any hud or sign-in starts. The host activity must be a
            // PDSDKMainActivity for this cast to succeed.
            if (!TextUtils.isEmpty(params) && params.equalsIgnoreCase("login_web")) {
                PDLog.d("Google Login use web...");
                mBundle.putString("login_way", "google");
                ((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKThirdLoginByQrCodeFragment", mBundle);
                return;
            }
        }
        PDLog.d("Google Login use google sdk...");
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_google_tips")));
        ThirdManager.getInstance().googleOnLogin(dialogFragment, mBundle, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int mPdPluginType, PDThirdUserInfo mPDThirdUserInfo) {//login google success
                // Stored so a later reCheckGoogleLogin can repeat the backend login for this same
                // user.
                mUserInfo = mPDThirdUserInfo;
                checkGoogleLogin(mActivity, mPDThirdUserInfo, new OnLoginCheckCallback() {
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
            public void onFailed(int mPdPluginType, PDThirdUserInfo mPDThirdUserInfo) {
                if (mPdPluginType == 3) {
                    PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_tips_google_nosupport")));
                }
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
            }

            @Override
            public void onCancel(int mPdPluginType, PDThirdUserInfo mPDThirdUserInfo) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
            }
        });
    }
}
