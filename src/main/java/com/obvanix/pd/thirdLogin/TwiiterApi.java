/*
 * Runs Twitter sign-in and account binding for the SDK through one shared instance that implements
 * ThirdApiInterface. Login, FastLogin and Bind each show a loading HUD and ask ThirdManager to run
 * the Twitter authorization. When that succeeds, the returned user info goes to a server call: an
 * open-login request for the two login paths, or a bind-guest request for Bind. Results reach the
 * host through PDReflectResult, the local account database is updated and the hosting Activity is
 * finished. The last login user and a verification ticket/rand pair are kept in fields, so
 * reDoFastLogin can resend the open-login request with new verification values without running
 * authorization again.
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

public class TwiiterApi implements ThirdApiInterface {
    /**
     * Created eagerly, so all callers share one instance and the fields below persist across every
     * login attempt in the process.
     */
    private static final TwiiterApi ourInstance = new TwiiterApi();

    public static TwiiterApi getInstance() {
        return ourInstance;
    }

    /**
     * Set only by the Login and FastLogin success callbacks and read by reDoFastLogin. Bind never
     * sets it, so it holds the user from the latest login-style authorization.
     */
    private PDThirdUserInfo mUserInfo;

    /**
     * These are sent with every open-login request. They stay empty until reDoFastLogin stores new
     * values, and later requests keep sending whatever was stored last.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";

    private TwiiterApi() {
    }

    /**
     * Chooses between a web flow and the native Twitter flow. If the "twitter" plugin config
     * exists and its first reserve value equals "login_web" (ignoring case), the web fragment
     * takes over. A missing config, an empty value or any other value falls through to the native
     * path.
     */
    @Override
    public void Login(DialogFragment dialogFragment, final Bundle bundle) {
        final Activity mActivity = dialogFragment.getActivity();

        PDLoginPluginConfig twitterLogin = ThirdManager.getInstance().getPDLoginPluginConfigByPluginName("twitter");
        if (twitterLogin != null) {
            String param = twitterLogin.getPDLoginPluginReserve1();
            if (!TextUtils.isEmpty(param)) {
                if (param.equalsIgnoreCase("login_web")) {
                    PDLog.d("Twitter Login use web...");
                    // The bundle is tagged with login_way so the shared fragment knows which
                    // provider to run. The cast below requires the host Activity to be a
                    // PDSDKMainActivity, or it throws ClassCastException.
                    bundle.putString("login_way", "twitter");
                    ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKThirdLoginByQrCodeFragment", bundle);
                    // Returning here skips the HUD and the native authorization entirely.
                    return;
                }
            }
        }
        PDLog.d("Twitter Login use twitter sdk...");

        // The HUD stays up across authorization and the server check. It is hidden either by the
        // failure or cancel handlers below or by the callbacks in doTwitterLoginCheck.
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_twitter_tips")));
        ThirdManager.getInstance().twitterOnLogin(dialogFragment, bundle, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int resultCode, PDThirdUserInfo uInfo) {
                // 得到推特的 用户信息请求数据成功,返回用户对象
                mUserInfo = uInfo;
                // mUserInfo was stored just before this call, so reDoFastLogin can resend the same
                // user later with fresh verification values.
                doTwitterLoginCheck(mActivity, uInfo, new OnLoginCheckCallback() {
                    @Override
                    public void onSuccess() {
                        mActivity.finish();
                    }

                    // Login leaves the Activity open when the server check fails, while FastLogin
                    // finishes it in the same case.
                    @Override
                    public void onFailed() {
                    }
                });
            }

            @Override
            public void onFailed(int resultCode, PDThirdUserInfo uInfo) {
                // Failure and cancel are both reported as RESULT_CODE_FAIL with an empty bundle,
                // so the host receives the same result for either.
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
            }

            @Override
            public void onCancel(int resultCode, PDThirdUserInfo uInfo) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
            }
        });
    }

    /**
     * Sends the Twitter credentials to the open-login endpoint. On a parsable reply it reports
     * token and userid to the host, records the account locally, calls PgsOperateUtil.bindPGS, and
     * then runs the callback.
     */
    private void doTwitterLoginCheck(final Activity mActivity, final PDThirdUserInfo userInfo, final OnLoginCheckCallback onLoginCheckCallback) {
        // The code sent is the token and open ID joined by a comma; for example, token "abc" and
        // openId "42" give "abc,42". Bind builds its openID the same way.
        String openId = userInfo.getToken() + "," + userInfo.getOpenId();
        PDOpenLoginRequestBean openLoginRequestBean = new PDOpenLoginRequestBean();
        openLoginRequestBean.setOpenname("twitter_a");
        openLoginRequestBean.setCode(openId);
        // Empty on a first attempt; reDoFastLogin fills these before resending.
        openLoginRequestBean.setVertifyTicket(vertifyTicket);
        openLoginRequestBean.setVertifyRand(vertifyRand);
        openLoginRequestBean.setExdata(userInfo.getExdata());
        openLoginRequestBean.setLoginType(userInfo.getUserType());
        PDLoginRequest.PDOpenLogin(mActivity, openLoginRequestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result) {
                // The HUD is hidden before parsing, so it closes whatever the reply contains.
                PDProgressHelper.getInstance().hideHud();
                String strToken, strUserid, mAccountStr;
                try {
                    // The reply data must be JSON object text with string fields "token" and
                    // "userid". getString throws if either is missing, which lands in the catch
                    // below.
                    JSONObject postBody = new JSONObject(result.getData().toString());
                    strToken = postBody.getString("token");
                    strUserid = postBody.getString("userid");
                    Bundle bundle = new Bundle();
                    bundle.putString("token", strToken);
                    bundle.putString("userid", strUserid);
                    // For example, an open name of "alice" gives "T_alice". That value serves as
                    // both account_id and nickname and as the local account name.
                    mAccountStr = "T_" + userInfo.getOpenName();
                    bundle.putString("account_id", mAccountStr);
                    bundle.putString("nickname", mAccountStr);
                    bundle.putString("account_type", "tw_acc_type");
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An unparsable reply reaches the host as a failure, and the return skips the
                    // database and PGS steps.
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    onLoginCheckCallback.onSuccess();
                    return;
                } // 储存账号信息到数据库
                // Exceptions from storage or PGS binding are swallowed here. The host has already
                // been told of success, and onLoginCheckCallback still runs below.
                try {
                    // 用户登录
                    if (PDDBManager.getInstance() != null) {
                        // The null check skips the local record when the database manager is not
                        // available. PGS binding still runs either way.
                        PDDBManager.getInstance().login(mAccountStr, strToken, strUserid, "ACCOUNT", "tw_acc_type");
                    }
                    // 把绑定的账号绑定到游戏服务上
                    PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, mAccountStr, "tw_acc_type");
                } catch (Exception e) {
                }
                // This runs only after the host has received its result, so callers may finish the
                // Activity safely at this point.
                onLoginCheckCallback.onSuccess();
            }

            @Override
            public void onFailed(int statusCode, String content, Object res) {
                // On a network or server failure the HUD is hidden and the host gets FAIL. The
                // callback then decides whether the Activity closes.
                PDProgressHelper.getInstance().hideHud();
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                onLoginCheckCallback.onFailed();
            }
        });
    }

    /**
     * Links Twitter to the account currently logged in. That account is read from the database
     * before authorization starts and is passed, with the Twitter user, to doTwitterBindCheck.
     */
    @Override
    public void Bind(DialogFragment dialogFragment, Bundle bundle) {
        final Activity mActivity = dialogFragment.getActivity();
        final PdAccBean pdAccBean = PDDBManager.getInstance().getLoginAcc();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_twitter_tips")));
        ThirdManager.getInstance().twitterOnLogin(dialogFragment, bundle, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int resultCode, PDThirdUserInfo uInfo) {
                // 得到推特的 用户信息请求数据成功,返回用户对象
                doTwitterBindCheck(mActivity, uInfo, pdAccBean);
            }

            @Override
            public void onFailed(int resultCode, PDThirdUserInfo uInfo) {
                // Bind reports through callBackBindGuest rather than callBackLogin. It closes the
                // Activity on failure and cancel as well as on success.
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                mActivity.finish();
            }

            @Override
            public void onCancel(int resultCode, PDThirdUserInfo uInfo) {
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                mActivity.finish();
            }
        });
    }

    /**
     * Asks the server to attach the Twitter identity to the existing account. The request carries
     * that account's token and userid, and the Twitter open ID, under openname "twitter_a".
     */
    private void doTwitterBindCheck(final Activity mActivity, final PDThirdUserInfo userInfo, final PdAccBean mPDLoginBean) {
        try {
            Bundle mBindGuestInfoBundle = new Bundle();
            String openID = userInfo.getToken() + "," + userInfo.getOpenId();
            // If getLoginAcc returned null, this call throws. The outer catch then reports FAIL
            // and finishes the Activity.
            mBindGuestInfoBundle.putString("token", mPDLoginBean.getmToken());
            mBindGuestInfoBundle.putString("userid", mPDLoginBean.getmUserID());
            mBindGuestInfoBundle.putString("openname", "twitter_a");
            mBindGuestInfoBundle.putString("openID", openID);
            // 有附加数据时带上登录方式和 key
            if (!TextUtils.isEmpty(userInfo.getExdata())) {
                // These two fields are sent only when the user info carries extra data; otherwise
                // both are left out of the bundle.
                mBindGuestInfoBundle.putInt("login_type", 4);
                mBindGuestInfoBundle.putString("key", userInfo.getExdata());
            }
            PDBindGuestRequest.PDBindGuest(mActivity, mBindGuestInfoBundle, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, HttpMoudleBase result) {
                    PDProgressHelper.getInstance().hideHud();
                    try {
                        // On success the old database record is removed. The same token and userid
                        // are then stored again under the Twitter account name, so the account's
                        // local type becomes tw_acc_type.
                        PDDBManager.getInstance().deleteAcc(mPDLoginBean);
                        String strToken = mPDLoginBean.getmToken();
                        String strUserid = mPDLoginBean.getmUserID();
                        Bundle bundle = new Bundle();
                        bundle.putString("token", strToken);
                        bundle.putString("userid", strUserid);
                        // The host is told of the bind before the local record and PGS binding are
                        // updated.
                        PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS, bundle);
                        try {
                            // 用户登录
                            if (PDDBManager.getInstance() != null) {
                                PDDBManager.getInstance().login("T_" + userInfo.getOpenName(), strToken, strUserid, "ACCOUNT", "tw_acc_type");
                            }
                            // 把绑定的账号绑定到游戏服务上
                            PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, "T_" + userInfo.getOpenName(), "tw_acc_type");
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
            // Catches exceptions thrown while building or starting the request. These get the same
            // handling as a server failure: the HUD is hidden, FAIL is reported and the Activity
            // is finished.
            PDProgressHelper.getInstance().hideHud();
            e.printStackTrace();
            PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
            mActivity.finish();
        }
    }

    /**
     * Runs the same login as Login but always uses the native Twitter flow, with no web-flow
     * check. Every outcome finishes the Activity, and authorization failure or cancel also shows a
     * login-failed message.
     */
    @Override
    public void FastLogin(DialogFragment dialogFragment, Bundle bundle) {
        final Activity mActivity = dialogFragment.getActivity();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_twitter_tips")));
        ThirdManager.getInstance().twitterOnLogin(dialogFragment, bundle, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int resultCode, PDThirdUserInfo uInfo) {
                // 得到推特的 用户信息请求数据成功,返回用户对象
                mUserInfo = uInfo;
                doTwitterLoginCheck(mActivity, uInfo, new OnLoginCheckCallback() {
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
            public void onFailed(int resultCode, PDThirdUserInfo uInfo) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                // The message is shown before finish, using the Activity as context, so it appears
                // just as the dialog closes.
                PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                mActivity.finish();
            }

            @Override
            public void onCancel(int resultCode, PDThirdUserInfo uInfo) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                mActivity.finish();
            }
        });
    }

    /**
     * Resends the open-login request for the stored mUserInfo with a new verification ticket and
     * rand, without running authorization again. isFastLogin picks the failure behaviour: true
     * finishes the Activity as FastLogin does, and false leaves it open as Login does. Any
     * exception thrown while starting the request is swallowed.
     */
    public void reDoFastLogin(final Activity mActivity, String vertifyTicket, String vertifyRand, final boolean isFastLogin) {
        try {
            // These values must be stored before the call, because doTwitterLoginCheck reads them
            // from the fields. They also stay in place for any later request.
            this.vertifyTicket = vertifyTicket;
            this.vertifyRand = vertifyRand;

            doTwitterLoginCheck(mActivity, mUserInfo, new OnLoginCheckCallback() {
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
}
