/*
 * Runs a login flow inside a dialog fragment that shows no controls of its own: about 50 ms after
 * its view is created it reads an integer mode from its arguments and starts one path, which is
 * resuming a stored session, registering a device guest, re-creating a guest, or handing off to a
 * third-party provider. Results reach the caller through PDReflectResult.callBackLogin as a
 * success or fail code with a Bundle carrying token, userid, nickname and account type. Successful
 * logins are also saved in the local account database and bound through PgsOperateUtil. The
 * arguments bundle, the mode and the verification ticket and rand fields are shared between the
 * first attempt and onActivityResult, which repeats the same mode after a verification screen
 * returns code 10861. Most paths end by finishing the host activity, and onDestroy finishes it
 * too.
 */
package com.obvanix.pd.UI.jp.Account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.config.PDThirdUserInfo;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PDSDKInternationalLoginFragment extends BaseDialogFragment
        implements TextView.OnEditorActionListener, View.OnClickListener {

    private ImageView imageTitle;
    private Button btnGuestConfirm;
    private Button btnGuestCancel;
    private ImageView back;
    private AlertDialog dialog;
    /**
     * onAutoLogin fills these from the first stored account, and DoLoginSuccess overwrites mToken
     * and mUid from the server reply. mAcc and mAcc_type pass through unchanged as nickname and
     * account type. mAccountStr is set only by the guest path, to "Guest_" plus the server id.
     */
    private String mToken, mAcc,mAcc_type, mUid, mAccountStr;
    private boolean isOut = false;
    private Bundle bundle;
    private Activity mActivity;
    private boolean isNetwork = false;
    /**
     * Login mode read from the "international_login" argument. It stays -1 until
     * checkInternational runs, and while it is -1 onActivityResult repeats nothing.
     */
    private int mType = -1;
    private PDThirdUserInfo mUserInfo;
    /**
     * Static, so the flags are shared by every instance. isNeedShow lets the delayed start run
     * once and stays false until onDestroyView sets it back, so a second instance created before
     * then would not start a login.
     */
    private static boolean isAutoLoginSuccess = true, isNeedShow = true;


    private View mView;


    /**
     * Set from the extras of a 10861 verification result, then sent with guest registration, guest
     * re-creation and the provider retries.
     */
    private String vertifyTicket = "", vertifyRand = "";


    public PDSDKInternationalLoginFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        btnGuestConfirm = null;
        dialog = null;
        back = null;
        imageTitle = null;
        // Every destroy finishes the host activity. This relies on onCreate having set mActivity.
        mActivity.finish();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because network callbacks that run later still need it to show or hide
        // the HUD and to finish the activity.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout id is looked up by name through ResourcesUtil rather than taken from a
        // generated constant.
        mView = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_international_login", mActivity), container, false);
        mActivity.getWindowManager().getDefaultDisplay();
        // Order matters: initData must set bundle before initEvent schedules checkInternational,
        // which reads it.
        initView(mView);
        initData();
        initEvent();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the shared flag lets the next instance of this dialog run its login start
        // again.
        if (isNeedShow == false) {
            isNeedShow = true;
        }
    }

    private void checkInternational() {
        // Example: a value of 3 calls onFbLogin. Values outside 0 to 5 and 7 start nothing here,
        // and 6 and 8 to 11 are handled only by the retry in onActivityResult.
        mType = (bundle.getInt("international_login", -1));
        if (mType != -1) {
            switch (mType) {

                case 0://自动登陆
                    checkForFirstLaunch();
                    break;
                case 1://游客
                    onGuestLogin();
                    break;
                case 2://google
                    onGoogleLogin();
                    break;
                case 3://fb
                    onFbLogin();
                    break;
                case 4://tw
                    onTwitterLogin();
                    break;
                case 5://line
                    onLineLogin();
                    break;
                case 7://Rest游客
                    RestGuestLogin();
                    break;
            }
        }
    }

    /**
     * Each provider method passes this fragment and the shared arguments bundle to that provider's
     * singleton.
     */
    private void onTwitterLogin() {
        TwiiterApi.getInstance().FastLogin(this, bundle);
    }

    private void onLineLogin() {
        LineApi.getInstance().FastLogin(this, bundle);
    }

    /**
     * Creates a fresh device guest with the current verification values. On success no login
     * callback is sent: createGuestBackup stores and binds the account, and then the process
     * exits.
     */
    private void RestGuestLogin() {
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_autologin_tips")));
        PDRegisterRequest.CreateByDevice(mActivity, vertifyTicket, vertifyRand, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result) {
                PDLog.i("guest login success");
                PDProgressHelper.getInstance().hideHud();
                createGuestBackup(result.getData().toString());
                // Runs only after createGuestBackup returns, so the account is already written to
                // the database and bound when the process ends.
                System.exit(0);
            }

            @Override
            public void onFailed(int statusCode, String content, Object result) {
                PDLog.e("guest login failed " + statusCode + " " + content);
                PDProgressHelper.getInstance().hideHud();
                // Failure is reported with an empty Bundle, so the caller gets no token or userid.
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                mActivity.finish();
            }
        });
    }

    private void checkForFirstLaunch() {
        onAutoLogin();
    }

    private void onAutoLogin() {
        PDLog.d("on onAutoLogin 。。。。 ");
        List<PdAccBean> list;
        try {
            // Any exception while reading the database is treated like an empty list, so the flow
            // falls back to guest registration.
            list = PDDBManager.getInstance().getAcclist(5);
        } catch (Exception e) {
            PDLog.e(e);
            list = new ArrayList<>();
        }
        if (list.isEmpty()) {
            PDLog.e("当前数据库内list为空,重新开始调用guest登陆");
            onGuestLogin();
        } else {
            PDLog.d("查到到list,获取到登陆对象");
            // Only the first entry is used. Its token, account, type and user id seed the fields
            // that DoLoginSuccess later sends back.
            mToken = list.get(0).getmToken();
            mAcc = list.get(0).getmAcc();
            mAcc_type=list.get(0).getAccountType();
            mUid = list.get(0).getmUserID();
            // State 1 resumes the session on the server with the stored token and uid. Any other
            // state re-runs the login chosen by the stored type: for example, "fb_acc_type" calls
            // onFbLogin, and an unknown type falls back to guest.
            if (list.get(0).getmState() == 1) {
                PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_autologin_tips")));
                // Given to PDAutoLogin. Any message it receives, whatever its what, is handled as
                // a failure: a fail callback with the arguments bundle, a database logout, hiding
                // the HUD and finishing the activity.
                Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        int what = msg.what;
                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                        try {
                            if (PDDBManager.getInstance() != null) {
                                PDDBManager.getInstance().logout();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PDProgressHelper.getInstance().hideHud();
                        mActivity.finish();
                    }
                };
                PDLoginRequest.PDAutoLogin(handler, mActivity, mToken, mUid, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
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
                    public void onFailed(int statusCode, String content, Object result) {
                        PDLog.e("auto login failed  " + statusCode + " " + content);

                        // Same cleanup as the handler path. The stored login is cleared through
                        // logout after the caller is told of the failure.
                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                        try {
                            if (PDDBManager.getInstance() != null) {
                                PDDBManager.getInstance().logout();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PDProgressHelper.getInstance().hideHud();
                        mActivity.finish();
                    }
                });
            } else {
                PDLog.d("state  ==0 , 用之前的登陆类型重新调用登陆，acc_type:"+mAcc_type);
                // A null stored type would make this string switch throw NullPointerException
                // instead of reaching default.
                switch (mAcc_type){
                    case "guest_acc_type"://游客
                        onGuestLogin();
                        break;
                    case "fb_acc_type"://fb
                        onFbLogin();
                        break;
                    case "gp_acc_type"://google
                        onGoogleLogin();
                        break;
                    case "li_acc_type"://line
                        onLineLogin();
                        break;
                    case "tw_acc_type"://tw
                        onTwitterLogin();
                        break;
                    default:
                        onGuestLogin();
                        break;
                }
            }
        }
    }


    /**
     * Parses token and userid from the server data, adds them to the arguments bundle together
     * with the stored account as nickname and the stored type, and reports success. A parse error
     * instead reports failure with a new Bundle whose token is "errorToken". The outer finally
     * finishes the activity on every path, including the early return.
     */
    private void DoLoginSuccess(String data) {
        try {
            JSONObject obj = null;
            try {
                obj = new JSONObject(data);
                mToken = obj.getString("token");
                mUid = obj.getString("userid");
                // Writes into the arguments object itself, so the caller also gets back the keys
                // it passed in, such as "international_login".
                bundle.putString("token", mToken);
                bundle.putString("userid", mUid);
                bundle.putString("nickname",mAcc);
                bundle.putString("account_type",mAcc_type);
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
            } catch (Exception e) {
                PDLog.e("登录失败，解析json异常");
                PDLog.e(e);
                // This local Bundle shadows the field, so the failure report carries only the
                // error token.
                Bundle bundle = new Bundle();
                bundle.putString("token", "errorToken");
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                return;
            }
            // Runs after the success callback, so the caller has already heard of success if
            // saving or binding fails. Those exceptions are ignored.
            try {
                if (PDDBManager.getInstance() != null) {
                    PDDBManager.getInstance().login(mAcc, mToken, mUid, "ACCOUNT", mAcc_type);
                }
                PgsOperateUtil.getInstance().bindPGS(mUid, mToken, mAcc,mAcc_type);
            } catch (Exception e) {

            }


        } finally {
            mActivity.finish();
        }
    }


    @Override
    public void onResume() {


        super.onResume();

    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initEvent() {
        // Posts to the main looper with a 50 ms delay, so checkInternational runs after
        // onCreateView has returned the view.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The static flag is checked and cleared in one step, so a repeated initEvent on
                // the same flag state does not start a second login.
                if (isNeedShow == true) {
                    checkInternational();
                    isNeedShow = false;
                }
            }
        }, 50);
        // Needs getDialog() to be non-null here, which holds when the fragment is shown as a
        // dialog.
        onHandleSystemEvent();
    }

    public void onHandleSystemEvent() {
        // 获取系统事件
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            // Returning true for both the down and up events of back means the dialog's default
            // cancel never runs. Other keys return false and keep their normal handling.
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // 拦截back键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 按下键时什么也不做
                    return true;
                } else {
                    // 让系统处理这些键
                    return false;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // bundle is the arguments object itself. newInstance always sets it, but an instance built
        // without arguments would leave it null, and checkInternational would throw.
        bundle = getArguments();

        // Registers this fragment with ThirdManager before initEvent can start any provider login.
        ThirdManager.getInstance().initThirdOnFragment(this);
    }

    @Override
    public void onClick(View v) {

    }

    // 游客登录
    public void onGuestLogin() {
        doGuestConfirm();
    }

    public void onFbLogin() {
        FacebookApi.getInstance().FastLogin(this, bundle);
    }

    public void onGoogleLogin() {
        GoogleApi.getInstance().FastLogin(this, bundle);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * Style 0 is DialogFragment.STYLE_NORMAL. The theme is resolved by name, like the layout.
     */
    public static PDSDKInternationalLoginFragment newInstance(Bundle bundle) {
        PDSDKInternationalLoginFragment fragment = new PDSDKInternationalLoginFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return fragment;
    }

    /**
     * Registers a device guest with the current verification values. Success goes to
     * doGuestLoginSuccess with false, so the caller receives the success callback.
     */
    private void doGuestConfirm() {
        PDLog.i("Start regist by guest");
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_loading_autologin_tips")));
        PDRegistRequestBean mBean = new PDRegistRequestBean();
        mBean.setVertifyTicket(vertifyTicket);
        mBean.setVertifyRand(vertifyRand);
        PDRegisterRequest.RegistByDevice(mActivity, mBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result) {
                PDLog.i("guest login success");
                PDProgressHelper.getInstance().hideHud();
                doGuestLoginSuccess(result.getData().toString(), false);
            }

            @Override
            public void onFailed(int statusCode, String content, Object result) {
                PDLog.e("guest login failed " + statusCode + " " + content);
                PDProgressHelper.getInstance().hideHud();
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                mActivity.finish();
            }
        });
    }

    /**
     * Needs id, recode, token, millsec and userid to write the backup. A parse error is only
     * logged, and the data still goes on to doGuestLoginSuccess, which parses it again and reports
     * failure if it is malformed.
     */
    private void createGuestBackup(String strdata) {
        try {
            JSONObject postBody = new JSONObject(strdata);
            String gId = postBody.getString("id");
            String gRecode = postBody.getString("recode");
            String gToken = postBody.getString("token");
            String gTime = postBody.getString("millsec");
            String gUserId = postBody.getString("userid");
            //备份游客信息
            SystemUtils.writeGuestInfoToSd(gId, gRecode, gToken, gTime, gUserId);
        } catch (Exception e) {
            PDLog.e("解析解绑数据返回的格式错误");
            e.printStackTrace();
        }
        doGuestLoginSuccess(strdata, true);
    }

    /**
     * Example: the reply {"id":"123","recode":…,"token":"t","userid":"u"} produces account_id and
     * nickname "Guest_123" with type "guest_acc_type". When isSwitchUser is true the success
     * callback is skipped, but the database login and binding still happen.
     */
    private void doGuestLoginSuccess(String strdata, Boolean isSwitchUser) {
        try {
            JSONObject postBody = new JSONObject(strdata);
            Bundle bundle = new Bundle();
            String gId = postBody.getString("id");
            // 必须包含recode字段，否则按解析失败处理
            postBody.getString("recode");
            // A missing token or userid throws and takes the "errorToken" failure path below.
            String gToken = postBody.getString("token");
            String gUserId = postBody.getString("userid");
            bundle.putString("token", gToken);

            bundle.putString("userid", gUserId);
            mAccountStr = "Guest_" + gId;
            bundle.putString("account_id", mAccountStr);
            bundle.putString("nickname", mAccountStr);
            bundle.putString("account_type", "guest_acc_type");
            if (!isSwitchUser) {
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
            }
            PDLog.d("this is set new local launch ");
            try {
                if (PDDBManager.getInstance() != null) {
                    PDDBManager.getInstance().login("Guest_" + gId, gToken, gUserId, "ACCOUNT", "guest_acc_type");
                }
                PgsOperateUtil.getInstance().bindPGS(gUserId, gToken, mAccountStr, "guest_acc_type");
            } catch (Exception e) {
                // A failed save or bind finishes the activity here, and finally finishes it again.
                mActivity.finish();
            }


        } catch (Exception e) {
            PDLog.e("登录失败，解析json异常");
            PDLog.e(e);
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
            return;
        } finally {
            // Runs on every path, including after the early return in the catch.
            mActivity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to ThirdManager first, so provider sign-ins are processed before the
        // verification check below.
        ThirdManager.getInstance().onFragmentResult(this, requestCode, resultCode, data);
        try {
            // Only a request and result of 10861 repeat the login. For example, mode 2 calls
            // reCheckGoogleLogin with the new ticket and rand. Request 10861 with any other result
            // only hides the HUD.
            if (requestCode == 10861) {
                if (resultCode == 10861) {
                    vertifyTicket = data.getStringExtra("vertify_ticket");
                    vertifyRand = data.getStringExtra("vertify_rand");
                    PDLog.d("mType======" + mType);
                    if (mType != -1) {
                        switch (mType) {
                            case 0://自动登陆
                                onAutoLogin();
                                break;
                            case 1://游客
                                doGuestConfirm();
                                break;
                            case 2://google
                                GoogleApi.getInstance().reCheckGoogleLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 3://fb
                                FacebookApi.getInstance().reDoFaceBookLoginCheck(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 4:
                                TwiiterApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 5://line
                                LineApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 6://Naver
                                NaverApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 7://Rest
                                RestGuestLogin();
                                break;
                            case 8: //VK
                                VKApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 9: //Ins
                                InsApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 10: //Wechat
                                WechatApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 11: //VTC
                                VTCApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                        }
                    }
                } else {
                    PDProgressHelper.getInstance().hideHud();
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and not reported to the caller, including a
            // NullPointerException when a 10861 result comes back with no Intent.
            e.printStackTrace();
        }
    }

}
