/*
 * Handles sign-in and guest-account binding through Naver. Each public entry point shows a
 * progress overlay and asks ThirdManager to run Naver authorization. On success it sends the
 * returned token to the game server. Login and FastLogin use doNaverLoginCheck, which posts an
 * open-login request, reports the outcome via PDReflectResult.callBackLogin, and records the
 * account locally and through PgsOperateUtil. Bind uses doNaverBindCheck to attach the Naver
 * identity to the account already stored on the device. The shared instance remembers the last
 * authorized user and the verification values so that reDoFastLogin can retry the server check
 * without a new authorization.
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

public class NaverApi implements ThirdApiInterface {
    /**
     * Eager singleton; mUserInfo and the verification fields are therefore shared across all
     * callers.
     */
    private static final NaverApi ourInstance = new NaverApi();
    /**
     * Set only by a successful authorization in Login or FastLogin and read by reDoFastLogin,
     * which needs one of those to have succeeded first.
     */
    private PDThirdUserInfo mUserInfo;
    /**
     * Verification values included in each open-login request; empty at first, then whatever
     * reDoFastLogin last stored, kept for all later checks.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";

    public static NaverApi getInstance() {
        return ourInstance;
    }

    private NaverApi() {
    }

    @Override
    public void Login(final DialogFragment dialogFragment, Bundle bundleInfo) {


        // All overlay, toast and finish calls below use this activity, so the dialog must be
        // attached when Login runs.
        final Activity mActivity = dialogFragment.getActivity();

        //显示进度条
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_naver_tips")));

        //三方登录回调
        ThirdManager.getInstance().naverOnLogin(dialogFragment, bundleInfo, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int authAction, PDThirdUserInfo userInfo) {
                mUserInfo = userInfo;
                // Only a passed server check finishes the activity; the empty onFailed keeps it
                // open, while FastLogin finishes it either way.
                doNaverLoginCheck(mActivity, userInfo, new OnLoginCheckCallback() {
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
            public void onFailed(int authAction, PDThirdUserInfo userInfo) {
                //登录失败
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                // Authorization failure and cancel report the plain failure code with an empty
                // bundle, hide the overlay and keep the activity open.
                PDProgressHelper.getInstance().hideHud();

            }

            @Override
            public void onCancel(int code, PDThirdUserInfo userInfo) {
                //登录取消
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();

            }

        });

    }


    /**
     * Posts the Naver token to the server as an open login, reports the outcome to the game and
     * records the account. It then tells the caller through onLoginCheckCallback so each entry
     * point can decide whether to close the activity.
     */
    private void doNaverLoginCheck(final Activity mActivity, final PDThirdUserInfo userInfo, final OnLoginCheckCallback onLoginCheckCallback) {
        PDOpenLoginRequestBean openLoginRequestBean = new PDOpenLoginRequestBean();
        openLoginRequestBean.setOpenname("naver");
        openLoginRequestBean.setCode(userInfo.getToken());

        // Empty unless reDoFastLogin has set them, in which case those values go with the request.
        openLoginRequestBean.setVertifyTicket(vertifyTicket);
        openLoginRequestBean.setVertifyRand(vertifyRand);

        PDLoginRequest.PDOpenLogin(mActivity, openLoginRequestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, final HttpMoudleBase result) {

                //隐藏进度条
                PDProgressHelper.getInstance().hideHud();

                String strToken;
                String strUserid;
                String mAccountStr;
                //回调登录结果
                try {
                    // getString throws if "token" or "userid" is absent, which moves control to
                    // the catch instead of reporting success.
                    JSONObject postBody = new JSONObject(result.getData().toString());
                    strToken = postBody.getString("token");
                    strUserid = postBody.getString("userid");

                    //回调登录信息
                    Bundle bundle = new Bundle();
                    bundle.putString("token", strToken);
                    bundle.putString("userid", strUserid);
                    // Account name is the open name with a fixed prefix, e.g. open name "lee"
                    // becomes "N_lee", used as account id and nickname alike.
                    mAccountStr = "N_" + userInfo.getOpenName();
                    bundle.putString("account_id", mAccountStr);
                    bundle.putString("nickname", mAccountStr);
                    bundle.putString("account_type", "na_acc_type");
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);

                } catch (Exception e) {
                    e.printStackTrace();
                    //回调登录结果
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    // After reporting failure the callback's onSuccess is still called, so the
                    // caller finishes the activity, and return skips storing the account.
                    onLoginCheckCallback.onSuccess();
                    return;
                }

                //第三方登录的账号数据
                try {
                    // Storage exceptions are discarded; the game has already received the success
                    // result, so they cannot alter it.
                    if (PDDBManager.getInstance() != null) {
                        //将登陆的账号 token等 存入数据库
                        PDDBManager.getInstance().login(mAccountStr,strToken, strUserid, "ACCOUNT", "na_acc_type");
                    }
                    PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, mAccountStr, "na_acc_type");
                } catch (Exception e) {

                }

                // Runs after the result callback and storage attempt, so closing the activity is
                // the final step.
                onLoginCheckCallback.onSuccess();

            }

            @Override
            public void onFailed(int statusCode, String content, Object res) {

                //隐藏进度条
                PDProgressHelper.getInstance().hideHud();

                //回调登录结果
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                // Server failures go to onFailed, where Login keeps the activity and FastLogin
                // closes it.
                onLoginCheckCallback.onFailed();

            }
        });
    }


    @Override
    public void Bind(final DialogFragment dialogFragment, Bundle bundleInfo) {

        final Activity mActivity = dialogFragment.getActivity();

        // Taken before authorization, so the bind applies to the account logged in when Bind
        // began; a null value makes getmToken in doNaverBindCheck throw, and its catch reports
        // failure.
        final PdAccBean pdAccBean = PDDBManager.getInstance().getLoginAcc(); //获取数据库本地登陆的账号

        //显示进度条
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_naver_tips")));

        //三方登录回调
        ThirdManager.getInstance().naverOnLogin(dialogFragment, bundleInfo, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int authAction, final PDThirdUserInfo userInfo) {

                // The authorized user is not kept in mUserInfo here, so reDoFastLogin cannot use a
                // user from Bind.
                doNaverBindCheck(mActivity, userInfo, pdAccBean);

            }

            @Override
            public void onFailed(int authAction, PDThirdUserInfo userInfo) {
                //登录失败
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                // In the bind flow, failed or cancelled authorization also closes the activity,
                // unlike Login.
                mActivity.finish();
            }

            @Override
            public void onCancel(int code, PDThirdUserInfo userInfo) {
                //登录取消
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                mActivity.finish();
            }

        });

    }

    /**
     * Requests the server to link the Naver identity to the current local account, then stores
     * that account again under its Naver name.
     */
    private void doNaverBindCheck(final Activity mActivity, final PDThirdUserInfo userInfo, final PdAccBean mPDLoginBean) {

        // Exceptions while building or sending the request, such as a null local account, fall to
        // the outer catch, which hides the overlay, reports bind failure and finishes the
        // activity.
        try {

            Bundle mBindGuestInfoBundle = new Bundle();
            // The Naver token is sent as the open id alongside the local account's own token and
            // user id.
            String openID = userInfo.getToken();

            //绑定请求参数
            mBindGuestInfoBundle.putString("token", mPDLoginBean.getmToken());
            mBindGuestInfoBundle.putString("userid", mPDLoginBean.getmUserID());
            mBindGuestInfoBundle.putString("openname", "naver");
            mBindGuestInfoBundle.putString("openID", openID);

            PDBindGuestRequest.PDBindGuest(mActivity, mBindGuestInfoBundle, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, final HttpMoudleBase result) {
                    //隐藏进度条
                    PDProgressHelper.getInstance().hideHud();
                    try {
                        // Deleting the old record first and then storing the same token and user
                        // id under the "N_" name leaves one local entry for the account.
                        PDDBManager.getInstance().deleteAcc(mPDLoginBean);

                        String strToken = mPDLoginBean.getmToken();
                        String strUserid = mPDLoginBean.getmUserID();

                        //回调登录信息
                        Bundle bundle = new Bundle();
                        bundle.putString("token", strToken);
                        bundle.putString("userid", strUserid);
                        // The bind result returns the existing account's token and user id; no new
                        // credentials come from binding.
                        PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS, bundle);

                        //第三方登录的账号数据
                        try {
                            // Any storage error is ignored, as the bind was already reported
                            // successful.
                            if (PDDBManager.getInstance() != null) {
                                //将登陆的账号 token等 存入数据库
                                PDDBManager.getInstance().login("N_" + userInfo.getOpenName(),strToken, strUserid, "ACCOUNT", "na_acc_type");
                            }
                            PgsOperateUtil.getInstance().bindPGS( strUserid,strToken, "N_" + userInfo.getOpenName(), "na_acc_type");
                        } catch (Exception e) {

                        }

                        // If deleteAcc or the result callback throws, the catch below only prints
                        // the trace and the activity is not finished on that path.
                        mActivity.finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int statusCode, String content, Object res) {
                    //隐藏进度条
                    PDProgressHelper.getInstance().hideHud();
                    PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    mActivity.finish();
                }
            });

        } catch (Exception e) {
            //隐藏进度条
            PDProgressHelper.getInstance().hideHud();
            e.printStackTrace();
            PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
            mActivity.finish();
        }

    }

    /**
     * Same flow as Login, except that authorization failure, cancel and a rejected server check
     * all show an error message and finish the activity.
     */
    @Override
    public void FastLogin(final DialogFragment dialogFragment, Bundle bundleInfo) {


        final Activity mActivity = dialogFragment.getActivity();
        //显示进度条
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_naver_tips")));

        //三方登录回调
        ThirdManager.getInstance().naverOnLogin(dialogFragment, bundleInfo, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int authAction, PDThirdUserInfo userInfo) {
                mUserInfo = userInfo;
                doNaverLoginCheck(mActivity, userInfo, new OnLoginCheckCallback() {
                    @Override
                    public void onSuccess() {
                        mActivity.finish();
                    }

                    @Override
                    public void onFailed() {
                        // Closing the activity on a failed server check is the main difference
                        // from Login.
                        mActivity.finish();
                    }
                });

            }

            @Override
            public void onFailed(int authAction, PDThirdUserInfo userInfo) {
                //登录失败
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                // The message is the string resource found by name through ResourcesUtil.
                PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                mActivity.finish();
            }

            @Override
            public void onCancel(int code, PDThirdUserInfo userInfo) {
                //登录取消
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                mActivity.finish();
            }

        });

    }

    /**
     * Re-runs the server login check for the last authorized user with fresh verification values.
     * isFastLogin decides whether a failed check closes the activity: true behaves like FastLogin,
     * false like Login.
     */
    public void reDoFastLogin(final Activity mActivity, String vertifyTicket, String vertifyRand,final boolean isFastLogin) {
        try {
            // Saved before the check because doNaverLoginCheck reads the fields rather than the
            // parameters; they remain for later checks too.
            this.vertifyTicket = vertifyTicket;
            this.vertifyRand = vertifyRand;
            // If mUserInfo was never set, getToken throws inside doNaverLoginCheck and the empty
            // catch swallows it, so no result callback is sent.
            doNaverLoginCheck(mActivity, mUserInfo, new OnLoginCheckCallback() {
                @Override
                public void onSuccess() {
                    mActivity.finish();
                }

                @Override
                public void onFailed() {
                    // Failure closes the activity only in fast-login mode; otherwise it stays open
                    // as in Login.
                    if (isFastLogin){
                        mActivity.finish();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

}
