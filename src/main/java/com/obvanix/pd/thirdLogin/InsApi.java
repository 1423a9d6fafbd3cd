/*
 * Runs the "ins" third-party sign-in as a singleton behind ThirdApiInterface. Login, FastLogin and
 * Bind each show a progress HUD and get the provider user from ThirdManager.insOnLogin, then hand
 * that user to a server step. doInsLoginCheck trades the provider token for an SDK token and
 * userid, reports through PDReflectResult.callBackLogin, then saves the account in PDDBManager and
 * binds it with PgsOperateUtil. doInsBindCheck instead attaches the provider token to the account
 * already stored as logged in. reDoFastLogin depends on the provider user that an earlier
 * successful Login or FastLogin stored in a field.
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

public class InsApi implements ThirdApiInterface {

    /**
     * Only one instance exists, so the fields below carry over from one flow to the next.
     */
    private static final InsApi ourInstance = new InsApi();

    /**
     * Provider user from the last successful Login or FastLogin, kept so reDoFastLogin can resend
     * its token without prompting the provider again.
     */
    private PDThirdUserInfo mUserInfo;

    /**
     * Sent with every open-login request; empty until reDoFastLogin sets it, and nothing here
     * clears it, so later logins resend the same value; vertifyRand below is handled the same way.
     */
    private String vertifyTicket="";

    private String vertifyRand="";

    public static InsApi getInstance() {
        return ourInstance;
    }

    private InsApi() {
    }

    /**
     * Plain login: the activity is finished only when the server check calls onSuccess; a server
     * error, provider failure or cancel reports failure and leaves the activity open.
     */
    @Override
    public void Login(final DialogFragment dialogFragment, final Bundle bundle) {
        final Activity mActivity = dialogFragment.getActivity();
        PDProgressHelper.getInstance().showHud(mActivity,(String)mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_ins_tips")));
        ThirdManager.getInstance().insOnLogin(dialogFragment,bundle, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int retCode, PDThirdUserInfo mUser) {
                // Stored before the server call so a verification retry through reDoFastLogin
                // still has the user if this check fails.
                mUserInfo = mUser;
                doInsLoginCheck(mActivity, mUser, new OnLoginCheckCallback() {
                    @Override
                    public void onSuccess() {
                        mActivity.finish();
                    }

                    // doInsLoginCheck has already hidden the HUD and sent the failure result; the
                    // activity stays open.
                    @Override
                    public void onFailed() {
                    }
                });
            }

            // On a provider failure no server request is made; the caller gets a fail result with
            // an empty bundle.
            @Override
            public void onFailed(int retCode, PDThirdUserInfo mUser) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL,new Bundle());
                PDProgressHelper.getInstance().hideHud();
            }

            @Override
            public void onCancel(int retCode, PDThirdUserInfo mUser) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL,new Bundle());
                PDProgressHelper.getInstance().hideHud();
            }
        });
    }

    /**
     * Sends the provider token as code with the current ticket and rand. onSuccess runs after any
     * answered request, even one whose data lacks token or userid, and onFailed only when the
     * request itself fails.
     */
    private void doInsLoginCheck(final Activity mActivity, final PDThirdUserInfo mUser, final OnLoginCheckCallback mCallback){
        PDOpenLoginRequestBean mOpenLoginBean=new PDOpenLoginRequestBean();
        mOpenLoginBean.setOpenname("ins");
        mOpenLoginBean.setCode(mUser.getToken());
        mOpenLoginBean.setVertifyTicket(vertifyTicket);
        mOpenLoginBean.setVertifyRand(vertifyRand);
        PDLoginRequest.PDOpenLogin(mActivity, mOpenLoginBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result) {
                // Hidden first so the HUD goes away on either branch below.
                PDProgressHelper.getInstance().hideHud();
                String strToken;
                String strUserid;
                String mAccountStr;
                try {
                    JSONObject postBody = new JSONObject(result.getData().toString());
                    strToken = postBody.getString("token");
                    strUserid = postBody.getString("userid");
                    // Prefers the provider's open name and falls back to the server userid: open
                    // name "alice" gives "INS_alice", while a null or empty open name with userid
                    // "42" gives "INS_42".
                    mAccountStr = "INS_" + (TextUtils.isEmpty(mUser.getOpenName())? strUserid : mUser.getOpenName());
                    Bundle mRetBundle = new Bundle();
                    mRetBundle.putString("token", strToken);
                    mRetBundle.putString("userid", strUserid);
                    mRetBundle.putString("account_id", mAccountStr);
                    mRetBundle.putString("nickname", mAccountStr);
                    mRetBundle.putString("account_type", "ins_acc_type");
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, mRetBundle);
                }catch (Exception e){
                    e.printStackTrace();
                    // getString throws when token or userid is missing, landing here; the return
                    // skips the local save, yet onSuccess is still called so the caller can close.
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL,new Bundle());
                    mCallback.onSuccess();
                    return;
                }
                // Runs only after success was reported; exceptions here are swallowed so they
                // cannot alter that result, and bindPGS runs even when PDDBManager has no
                // instance.
                try {
                    if(PDDBManager.getInstance()!=null) {
                        PDDBManager.getInstance().login(mAccountStr, strToken, strUserid, "ACCOUNT", "ins_acc_type");
                    }
                    PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, mAccountStr, "ins_acc_type");
                }catch (Exception e){
                }
                mCallback.onSuccess();
            }

            @Override
            public void onFailed(int statusCode, String content, Object error) {
                PDProgressHelper.getInstance().hideHud();
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL,new Bundle());
                mCallback.onFailed();
            }
        });

    }

    /**
     * Binds the provider to the locally stored login account, read once before the provider
     * prompt; a null account reaches doInsBindCheck and ends as a bind failure there. Provider
     * failure or cancel sends a bind failure and finishes the activity.
     */
    @Override
    public void Bind(final DialogFragment dialogFragment, final Bundle bundle) {
        final Activity mActivity = dialogFragment.getActivity();
        final PdAccBean mPDLoginBean = PDDBManager.getInstance().getLoginAcc();

        PDProgressHelper.getInstance().showHud(mActivity,(String)mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_ins_tips")));
        ThirdManager.getInstance().insOnLogin(dialogFragment,bundle, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int retCode, PDThirdUserInfo mUser) {
                // The HUD stays up; doInsBindCheck hides it when its request ends.
                doInsBindCheck(mActivity, mUser, mPDLoginBean);
            }

            @Override
            public void onFailed(int retCode, PDThirdUserInfo mUser) {
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL,new Bundle());
                PDProgressHelper.getInstance().hideHud();
                mActivity.finish();
            }

            @Override
            public void onCancel(int retCode, PDThirdUserInfo mUser) {
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL,new Bundle());
                PDProgressHelper.getInstance().hideHud();
                mActivity.finish();
            }
        });
    }
    /**
     * Sends the stored account's token and userid with the provider token as openID. The response
     * body is not read: on success the token and userid that were sent are reused, the old local
     * record is deleted and saved again under an INS_ account id, and the activity is finished.
     */
    private void doInsBindCheck(final Activity mActivity, final PDThirdUserInfo mUser, final PdAccBean mPDLoginBean){
        try {
            Bundle mBindGuestInfoBundle = new Bundle();
            String openID = mUser.getToken();
            mBindGuestInfoBundle.putString("token", mPDLoginBean.getmToken());
            mBindGuestInfoBundle.putString("userid", mPDLoginBean.getmUserID());
            mBindGuestInfoBundle.putString("openname", "ins");
            mBindGuestInfoBundle.putString("openID", openID);

            PDBindGuestRequest.PDBindGuest(mActivity, mBindGuestInfoBundle, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int statusCode, HttpMoudleBase result) {
                    PDProgressHelper.getInstance().hideHud();
                    try {
                        // Removed before login below stores the same token and userid under the
                        // new account id.
                        PDDBManager.getInstance().deleteAcc(mPDLoginBean);
                        String strToken = mPDLoginBean.getmToken();
                        String strUserid = mPDLoginBean.getmUserID();
                        // Same naming as doInsLoginCheck, but the fallback is the stored userid
                        // rather than one returned by the server.
                        String mAccountStr = "INS_" + (TextUtils.isEmpty(mUser.getOpenName())?strUserid : mUser.getOpenName());
                        Bundle retBundle = new Bundle();
                        retBundle.putString("token", strToken);
                        retBundle.putString("userid", strUserid);
                        // The bind success bundle carries only token and userid, not the account
                        // fields of a login result.
                        PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS, retBundle);
                        try {
                            if(PDDBManager.getInstance()!=null) {
                                PDDBManager.getInstance().login(mAccountStr, strToken, strUserid, "ACCOUNT", "ins_acc_type");
                            }
                            PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, mAccountStr, "ins_acc_type");
                        }catch (Exception e){
                        }
                        mActivity.finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int statusCode, String content, Object error) {
                    PDProgressHelper.getInstance().hideHud();
                    PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL,new Bundle());
                    mActivity.finish();
                }
            });
        }catch (Exception e){
            // Catches a null stored account or a throw while building or sending the request; no
            // listener will run, so the HUD is hidden here.
            PDProgressHelper.getInstance().hideHud();
            e.printStackTrace();
            PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL,new Bundle());
            mActivity.finish();
        }

    }

    /**
     * Like Login, but every callback path finishes the activity; only provider failure or cancel
     * also shows a login-failed message.
     */
    @Override
    public void FastLogin(final DialogFragment dialogFragment, final Bundle bundle) {
        final Activity mActivity = dialogFragment.getActivity();
        PDProgressHelper.getInstance().showHud(mActivity,(String)mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_ins_tips")));
        ThirdManager.getInstance().insOnLogin(dialogFragment,bundle, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int retCode, PDThirdUserInfo mUser) {
                mUserInfo = mUser;
                doInsLoginCheck(mActivity, mUser, new OnLoginCheckCallback() {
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
            public void onFailed(int retCode, PDThirdUserInfo mUser) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL,new Bundle());
                PDProgressHelper.getInstance().hideHud();
                PDPopMsg.showMsg(mActivity,mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                mActivity.finish();
            }

            @Override
            public void onCancel(int retCode, PDThirdUserInfo mUser) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL,new Bundle());
                PDProgressHelper.getInstance().hideHud();
                PDPopMsg.showMsg(mActivity,mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                mActivity.finish();
            }
        });
    }

    /**
     * Repeats the server check with a ticket and rand from a verification step, reusing mUserInfo;
     * the values are stored first so doInsLoginCheck sends them. isFastLogin true finishes the
     * activity on failure as FastLogin does, false leaves it open as Login does. If mUserInfo is
     * still null, getToken throws and the catch ends the call with no result reported.
     */
    public void reDoFastLogin(final Activity mActivity, String vertifyTicket, String vertifyRand, final boolean isFastLogin){
        try {
            this.vertifyTicket = vertifyTicket;
            this.vertifyRand = vertifyRand;
            doInsLoginCheck(mActivity, mUserInfo, new OnLoginCheckCallback() {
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
        }catch (Exception e){}
    }
}
