/*
 * Drives Huawei sign-in for the SDK's login, fast-login and guest-binding flows, along the same
 * path as GoogleApi. Each public entry point shows a hud and asks ThirdManager to run the Huawei
 * sign-in. It then sends the result to the backend through checkHuaweiLogin or checkHuaweiBind.
 * The credential sent is the Huawei token and open id joined by a comma, and accounts are named
 * with a Huawei_ prefix and typed hw_acc_type. The shared instance keeps the last signed-in user
 * and the verification values for reCheckHuaweiLogin, and Login here has no web or QR-code branch.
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

public class HuaweiApi implements ThirdApiInterface {
    /**
     * Only instance, since the constructor is private, so the user and verification fields persist
     * across every flow reached through getInstance().
     */
    private static final HuaweiApi ourInstance = new HuaweiApi();

    public static HuaweiApi getInstance() {
        return ourInstance;
    }

    private HuaweiApi() {
    }

    /**
     * Huawei user from the last successful Login or FastLogin sign-in; Bind leaves it unchanged.
     * reCheckHuaweiLogin depends on it being set first.
     */
    private PDThirdUserInfo mUserInfo;

    /**
     * Sent with every open-login request and changed only by reCheckHuaweiLogin, so values given
     * there are reused by later logins too.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";

    /**
     * Repeats the backend login for the stored user with fresh verification values, without a new
     * Huawei sign-in. Success closes the activity; failure closes it only for a fast login,
     * mirroring FastLogin and Login. Exceptions raised while starting the request, for example
     * with no stored user, are swallowed without any callback.
     */
    public void reCheckHuaweiLogin(final Activity mActivity, String vertifyTicket, String vertifyRand, final boolean isFastLogin) {
        try {
            this.vertifyTicket = vertifyTicket;
            this.vertifyRand = vertifyRand;
            //处理Huawei登录逻辑
            checkHuaweiLogin(mActivity, mUserInfo, new OnLoginCheckCallback() {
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

    private void checkHuaweiLogin(final Activity mActivity, PDThirdUserInfo userInfo, final OnLoginCheckCallback onLoginCheckCallback) {
        // Shows the logging-in hud, which both listener branches hide.
        PDProgressHelper.getInstance().showHud(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_msg_logining")));

        PDOpenLoginRequestBean openLoginRequestBean = new PDOpenLoginRequestBean();
        openLoginRequestBean.setOpenname("huawei");
        // The code is the token and open id joined by a comma; for example token t1 and open id 42
        // give t1,42. checkHuaweiBind sends this same string as openID.
        openLoginRequestBean.setCode(userInfo.getToken() + "," + userInfo.getOpenId());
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
                    // Reply data must parse as JSON with token and userid strings, otherwise the
                    // exception goes to the failure branch below.
                    JSONObject postBody = new JSONObject(result.getData().toString());
                    String strToken = postBody.getString("token");
                    String strUserid = postBody.getString("userid");
                    Bundle mBundle = new Bundle();
                    mBundle.putString("token", strToken);
                    mBundle.putString("userid", strUserid);
                    // Open name with a Huawei_ prefix, for example user1 becomes Huawei_user1; it
                    // serves as account id, nickname, database key and PGS account name.
                    String mAccountStr = "Huawei_" + userInfo.getOpenName();
                    mBundle.putString("account_id", mAccountStr);
                    mBundle.putString("nickname", mAccountStr);
                    mBundle.putString("account_type", "hw_acc_type");

                    // Success is reported before storage, so errors while storing below cannot
                    // turn it into a failure.
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, mBundle);

                    // 存入数据库
                    try {
                        // Storage errors are swallowed; without a manager instance only the
                        // database write is skipped, and the PGS binding still runs.
                        if (PDDBManager.getInstance() != null) {
                            PDDBManager.getInstance().login(mAccountStr, strToken, strUserid, "ACCOUNT", "hw_acc_type");
                        }
                        PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, mAccountStr, "hw_acc_type");
                    } catch (Exception ignored) {
                    }

                } catch (Exception e) {
                    // An unparsable reply is reported to the login callback as a failure carrying
                    // an empty Bundle.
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
                // A failed request reports failure and defers to the caller's onFailed to decide
                // whether the activity closes.
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                onLoginCheckCallback.onFailed();
            }
        });
    }

    @Override
    public void FastLogin(final DialogFragment dialogFragment, final Bundle mBundle) {
        final Activity mActivity = dialogFragment.getActivity();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_hw_tips")));
        ThirdManager.getInstance().huaweiOnLogin(dialogFragment, mBundle, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int mPdPluginType, PDThirdUserInfo mPDThirdUserInfo) {
                mUserInfo = mPDThirdUserInfo;
                checkHuaweiLogin(mActivity, mPDThirdUserInfo, new OnLoginCheckCallback() {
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
                // Only plugin type 3 adds the Huawei not-supported message; every failure then
                // shows the generic login-failed message and closes the activity.
                if (mPdPluginType == 3) {
                    PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_tips_huawei_nosupport")));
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
        // Taken before sign-in and used by both the bind request and the later cleanup, so a
        // logged-in account must exist when Bind is called.
        final PdAccBean pdAccBean = PDDBManager.getInstance().getLoginAcc();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_hw_tips")));
        ThirdManager.getInstance().huaweiOnLogin(dialogFragment, bundle, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int mPdPluginType, PDThirdUserInfo mPDThirdUserInfo) {//login huawei success
                checkHuaweiBind(mActivity, mPDThirdUserInfo, pdAccBean);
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

    private void checkHuaweiBind(final Activity mActivity, PDThirdUserInfo userInfo, final PdAccBean mPDLoginBean) {
        Bundle mBindGuestInfoBundle = new Bundle();
        // Identifies the existing account by its token and userid, and sends the comma-joined
        // token and open id under openID.
        mBindGuestInfoBundle.putString("token", mPDLoginBean.getmToken());
        mBindGuestInfoBundle.putString("userid", mPDLoginBean.getmUserID());
        mBindGuestInfoBundle.putString("openname", "huawei");
        mBindGuestInfoBundle.putString("openID", userInfo.getToken() + "," + userInfo.getOpenId());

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
                    // Once the guest record is deleted, its token and userid are reported in the
                    // success Bundle and then stored under the Huawei_ account name with
                    // hw_acc_type.
                    Bundle mBundle = new Bundle();
                    String strToken = mPDLoginBean.getmToken();
                    String strUserid = mPDLoginBean.getmUserID();
                    mBundle.putString("token", strToken);
                    mBundle.putString("userid", strUserid);
                    PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS, mBundle);
                    // 存入数据库
                    try {
                        if (PDDBManager.getInstance() != null) {
                            PDDBManager.getInstance().login("Huawei_" + userInfo.getOpenName(), strToken, strUserid, "ACCOUNT",
                                    "hw_acc_type");
                        }
                        PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, "Huawei_" + userInfo.getOpenName(),
                                "hw_acc_type");
                    } catch (Exception ignored) {
                    }
                    mActivity.finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int statuscode, String content, Object res) {
                // A failed bind request reports failure with an empty Bundle and closes the
                // activity.
                PDProgressHelper.getInstance().hideHud();
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                mActivity.finish();
            }
        });
    }

    @Override
    public void Login(final DialogFragment dialogFragment, final Bundle mBundle) {
        final Activity mActivity = dialogFragment.getActivity();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_hw_tips")));
        ThirdManager.getInstance().huaweiOnLogin(dialogFragment, mBundle, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int mPdPluginType, PDThirdUserInfo mPDThirdUserInfo) {//login huawei success
                // Kept so reCheckHuaweiLogin can later resend the login for this user.
                mUserInfo = mPDThirdUserInfo;
                checkHuaweiLogin(mActivity, mPDThirdUserInfo, new OnLoginCheckCallback() {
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
                // Type 3 adds the not-supported message; unlike FastLogin, no generic failure
                // message is shown and the activity stays open.
                if (mPdPluginType == 3) {
                    PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_tips_huawei_nosupport")));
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
