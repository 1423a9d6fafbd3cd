/*
 * Runs WeChat sign-in for the SDK in the same way as the VTC flow. ThirdManager first obtains
 * WeChat user info, and its token is then exchanged with the SDK server for an SDK token and user
 * id. Login, FastLogin and reDoFastLogin go through doWechatLoginCheck, which reports via
 * PDReflectResult.callBackLogin and stores the account locally. Bind goes through
 * doWechatBindCheck, which links WeChat to the stored login account and reports via
 * callBackBindGuest. The single shared instance keeps the last WeChat user info plus a verify
 * ticket and rand that reDoFastLogin replaces before resubmitting.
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

public class WechatApi implements ThirdApiInterface {
    private WechatApi() {
    }

    public static WechatApi getInstance() {
        return ourInstance;
    }

    /**
     * Created eagerly as the only instance, so the fields below are shared across all calls on
     * this class.
     */
    private static final WechatApi ourInstance = new WechatApi();

    /**
     * Set only when the WeChat step succeeds in Login or FastLogin; reDoFastLogin reads it back.
     */
    private PDThirdUserInfo mUserInfo;
    /**
     * Both values start empty and are sent with every open-login request. reDoFastLogin overwrites
     * them, and this class never resets them.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";

    @Override
    public void Login(final DialogFragment dialogFragment, Bundle bundle) {
        final Activity mActivity = dialogFragment.getActivity();
        // The HUD stays visible through the WeChat step and the server check, and every exit path
        // hides it.
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_wechat_tips")));

        ThirdManager.getInstance().weChatOnLogin(dialogFragment, bundle, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int loginMethod, PDThirdUserInfo userInfo) {
                mUserInfo = userInfo;
                doWechatLoginCheck(mActivity, userInfo, new OnLoginCheckCallback() {
                    @Override
                    public void onSuccess() {
                        // In Login the activity closes only after a completed check. A failed
                        // server check leaves it open, whereas FastLogin closes it.
                        mActivity.finish();
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }

            @Override
            public void onFailed(int loginMethod, PDThirdUserInfo userInfo) {
                // Failure and cancel of the WeChat step report RESULT_CODE_FAIL with an empty
                // bundle and keep the activity open.
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
            }

            @Override
            public void onCancel(int loginMethod, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
            }
        });

    }

    private void doWechatLoginCheck(final Activity mActivity, PDThirdUserInfo userInfo, final OnLoginCheckCallback onLoginCheckCallback) {
        PDOpenLoginRequestBean openLoginRequestBean = new PDOpenLoginRequestBean();
        openLoginRequestBean.setOpenname("weixin");
        // Unlike VTC, the server code is only the WeChat token, with no open id or name attached.
        openLoginRequestBean.setCode(userInfo.getToken());
        openLoginRequestBean.setVertifyTicket(vertifyTicket);
        openLoginRequestBean.setVertifyRand(vertifyRand);
        PDLoginRequest.PDOpenLogin(mActivity, openLoginRequestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int code, HttpMoudleBase httpMoudleBase) {
                // The HUD is hidden before parsing, so it is cleared on both the parsed and the
                // failed path.
                PDProgressHelper.getInstance().hideHud();
                try {
                    // The response data must parse as JSON with string keys "token" and "userid";
                    // a missing key throws JSONException, which the catch below handles.
                    JSONObject postBody = new JSONObject(httpMoudleBase.getData().toString());
                    String strToken = postBody.getString("token");
                    String strUserid = postBody.getString("userid");
                    Bundle result = new Bundle();
                    result.putString("token", strToken);

                    result.putString("userid", strUserid);
                    // The account name comes from the server user id, not from WeChat data: userid
                    // "42" gives "Wechat_42".
                    String mAccountStr = "Wechat_" + strUserid;
                    result.putString("account_id", mAccountStr);
                    result.putString("nickname", mAccountStr);
                    result.putString("account_type", "wx_acc_type");
                    // Success is reported before local storage, so a storage or PGS failure below
                    // does not alter the reported result.
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, result);


                    // Failures while storing the account or binding PGS are ignored
                    try {
                        if (PDDBManager.getInstance() != null) {
                            PDDBManager.getInstance().login(mAccountStr, strToken, strUserid,
                                    "ACCOUNT", "wx_acc_type");
                        }

                        PgsOperateUtil.getInstance().bindPGS(strUserid,
                                strToken, mAccountStr, "wx_acc_type");
                    } catch (Exception ex) {
                    }


                } catch (Exception ex) {
                    // A parse failure reports RESULT_CODE_FAIL with an empty bundle, and the
                    // caller's onSuccess still runs afterwards.
                    ex.printStackTrace();
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    onLoginCheckCallback.onSuccess();
                    return;
                }

                onLoginCheckCallback.onSuccess();

            }

            @Override
            public void onFailed(int code, String failContent, Object object) {
                // An HTTP failure reports RESULT_CODE_FAIL and defers to the caller's onFailed to
                // decide whether the activity closes.
                PDProgressHelper.getInstance().hideHud();
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                onLoginCheckCallback.onFailed();
            }
        });
    }

    @Override
    public void Bind(final DialogFragment dialogFragment, Bundle bundle) {
        final Activity mActivity = dialogFragment.getActivity();
        // The current login account is read before the WeChat step. A null result makes
        // doWechatBindCheck throw on first access and report the bind failure from its outer
        // catch.
        final PdAccBean pdAccBean = PDDBManager.getInstance().getLoginAcc();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_wechat_tips")));

        ThirdManager.getInstance().weChatOnLogin(dialogFragment, bundle, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int loginMethod, PDThirdUserInfo userInfo) {
                // The HUD stays up on success and is hidden inside doWechatBindCheck; Bind leaves
                // mUserInfo unchanged.
                doWechatBindCheck(mActivity, userInfo, pdAccBean);
            }

            @Override
            public void onFailed(int loginMethod, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                mActivity.finish();
            }

            @Override
            public void onCancel(int loginMethod, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                mActivity.finish();
            }
        });
    }


    /**
     * Sends the stored account's token and user id with the WeChat token as "openID". Every
     * failure path reports through callBackBindGuest and closes the activity.
     */
    private void doWechatBindCheck(final Activity mActivity, PDThirdUserInfo userInfo, final PdAccBean mPDLoginBean) {
        try {
            Bundle mBindGuestInfoBundle = new Bundle();
            String openID = userInfo.getToken();
            // These credentials belong to the account read at the start of Bind, not to WeChat.
            mBindGuestInfoBundle.putString("token", mPDLoginBean.getmToken());
            mBindGuestInfoBundle.putString("userid", mPDLoginBean.getmUserID());
            mBindGuestInfoBundle.putString("openname", "weixin");
            mBindGuestInfoBundle.putString("openID", openID);
            PDBindGuestRequest.PDBindGuest(mActivity, mBindGuestInfoBundle, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int code, HttpMoudleBase httpMoudleBase) {
                    PDProgressHelper.getInstance().hideHud();
                    try {
                        // The stored account row is removed first, then re-stored below under a
                        // WeChat account name with the same token and user id.
                        PDDBManager.getInstance().deleteAcc(mPDLoginBean);

                        Bundle result = new Bundle();
                        // The reported result reuses the stored account's token and user id; the
                        // bind response body is ignored.
                        String strToken = mPDLoginBean.getmToken();
                        String strUserid = mPDLoginBean.getmUserID();
                        result.putString("token", strToken);
                        result.putString("userid", strUserid);

                        PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS,
                                result);

                        // Failures while storing the account or binding PGS are ignored
                        try {
                            if (PDDBManager.getInstance() != null) {
                                // Here the name uses the lowercase prefix "wechat_" with the
                                // stored user id: user id "42" gives "wechat_42", while login
                                // stores "Wechat_42".
                                PDDBManager.getInstance().login("wechat_" + strUserid,
                                        strToken, strUserid, "ACCOUNT", "wx_acc_type");
                            }

                            PgsOperateUtil.getInstance().bindPGS(strUserid, strToken,
                                    "wechat_" + strUserid, "wx_acc_type");
                        } catch (Exception ex) {
                        }

                        // Reached only if the delete and the callback succeeded. An exception
                        // there is printed, and the activity is left open.
                        mActivity.finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int code, String failContent, Object object) {
                    PDProgressHelper.getInstance().hideHud();
                    PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    mActivity.finish();
                }
            });
        } catch (Exception ex) {
            // Handles errors raised while building the request, such as a null account bean,
            // before any network call.
            PDProgressHelper.getInstance().hideHud();
            ex.printStackTrace();
            PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
            mActivity.finish();
        }
    }

    @Override
    public void FastLogin(final DialogFragment dialogFragment, Bundle bundle) {
        final Activity mActivity = dialogFragment.getActivity();
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_wechat_tips")));

        ThirdManager.getInstance().weChatOnLogin(dialogFragment, bundle, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int loginMethod, PDThirdUserInfo userInfo) {
                // Kept so that reDoFastLogin can resubmit this WeChat identity later.
                mUserInfo = userInfo;
                doWechatLoginCheck(mActivity, userInfo, new OnLoginCheckCallback() {
                    @Override
                    public void onSuccess() {
                        mActivity.finish();
                    }

                    @Override
                    public void onFailed() {
                        // FastLogin closes the activity on both outcomes of the server check.
                        mActivity.finish();
                    }
                });
            }

            @Override
            public void onFailed(int loginMethod, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                // A WeChat-step failure or cancel in FastLogin also shows a login-failed message
                // and closes the activity.
                PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                mActivity.finish();
            }

            @Override
            public void onCancel(int loginMethod, PDThirdUserInfo userInfo) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                PDProgressHelper.getInstance().hideHud();
                PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_login_fail")));
                mActivity.finish();
            }
        });
    }

    /**
     * Replaces the ticket and rand and reruns the server check with the saved user info. If no
     * WeChat step has succeeded yet, mUserInfo is null, reading its token throws, and the empty
     * catch swallows it, so no request goes out.
     */
    public void reDoFastLogin(final Activity mActivity, String ticket, String rand,
                              final boolean isFastLogin) {
        try {
            vertifyTicket = ticket;
            vertifyRand = rand;
            doWechatLoginCheck(mActivity, mUserInfo, new OnLoginCheckCallback() {
                @Override
                public void onSuccess() {
                    mActivity.finish();
                }

                @Override
                public void onFailed() {
                    // With isFastLogin false, a failed check keeps the activity open, as Login
                    // does.
                    if (isFastLogin) {
                        mActivity.finish();
                    }
                }
            });
        } catch (Exception ex) {
        }
    }
}
