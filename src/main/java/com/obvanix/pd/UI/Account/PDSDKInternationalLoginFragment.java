/*
 * Runs one login flow without user input, chosen by the "international_login" code in the
 * arguments Bundle. About 50 ms after the view is built, checkInternational sends that code to one
 * of three kinds of login: auto login from the stored account, guest registration by device, or a
 * third-party helper's FastLogin. Results are reported through PDReflectResult callbacks, and the
 * auto and guest paths end by finishing the host activity. The arguments bundle, the static
 * account fields and the verification ticket fields are shared with onActivityResult, which
 * retries the same flow by mType once a verification result arrives.
 */
package com.obvanix.pd.UI.Account;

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
import com.obvanix.pd.thirdLogin.HuaweiApi;
import com.obvanix.pd.thirdLogin.InsApi;
import com.obvanix.pd.thirdLogin.KakaoApi;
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
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Both listener interfaces are implemented with empty bodies; the work happens in lifecycle
 * callbacks and the login helpers.
 */
public class PDSDKInternationalLoginFragment extends BaseDialogFragment implements
        TextView.OnEditorActionListener, View.OnClickListener {
    private ImageView back;
    private Button btnGuestConfirm;
    private boolean isOut = false;
    private boolean isNetwork = false;
    private Bundle bundle;
    private Activity mActivity;
    private AlertDialog dialog;
    private ImageView imageTitle;
    /**
     * Being static, the flag is shared by every instance: after one dispatch it stays false until
     * onDestroyView resets it, so another instance cannot dispatch before then.
     */
    private static boolean isNeedShow = true;// 防止重复调用同一方法
    private String mAccountStr;// 临时获取account
    private View mView;
    /**
     * Login code read from the arguments; it stays -1 until checkInternational runs, and
     * onActivityResult uses it to pick which flow to retry.
     */
    private int mType = -1;
    /**
     * Static, so shared across instances; onAutoLogin fills them from the stored account and
     * DoLoginSuccess overwrites token and uid with the server reply.
     */
    private static String mToken, mAcc, mUid, mAcc_type;
    private static Button btnGuestCancel;
    /**
     * Verification ticket and rand, empty until a verification result arrives in onActivityResult;
     * doGuestConfirm sends them with the registration.
     */
    private String vertifyTicket = "", vertifyRand = "";

    /**
     * Besides clearing view references, destroying this fragment finishes the host activity, so
     * closing the dialog ends the activity as well.
     */
    public void onDestroy() {
        super.onDestroy();
        this.btnGuestConfirm = null;
        this.dialog = null;
        this.back = null;
        this.imageTitle = null;
        this.mActivity.finish();

    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Later callbacks all use mActivity, and onCreateView needs it to resolve the layout, so
        // it must be set here first.
        this.mActivity = getActivity();
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.mView = inflater.inflate(
                ResourcesUtil.getLayout(
                        "pd_sdk_dialog_international_login",
                        mActivity),
                container, false);
        mActivity.getWindowManager().getDefaultDisplay();
        // initData must run before initEvent because the dispatch that initEvent posts reads the
        // bundle loaded by initData.
        initView(mView);
        initData();
        initEvent();
        return mView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Re-arms the static guard so that the next instance's view can dispatch its login again.
        if (!isNeedShow) {
            isNeedShow = true;
        }
    }

    /**
     * Code 0 runs auto login, 1 guest registration, and each other listed code (2 to 6, 8 to 11,
     * 13, 14) hands off to the matching helper's FastLogin. A missing key gives -1 and nothing
     * runs; unlisted codes such as 7 or 12 fall to default and also do nothing.
     */
    private void checkInternational() {
        mType = bundle.getInt("international_login", -1);
        if (mType != -1) {
            switch (mType) {
                case 0:
                    onAutoLogin();
                    break;
                case 1:
                    onGuestLogin();
                    break;
                case 2:
                    onGoogleLogin();
                    break;
                case 3:
                    onFbLogin();
                    break;
                case 4:
                    onTwitterLogin();
                    break;
                case 5:
                    onLineLogin();
                    break;
                case 6:
                    onNaverLogin();
                    break;
                case 8:
                    onVikiLogin();
                    break;
                case 9:
                    onInsLogin();
                    break;
                case 10:
                    onWechatLogin();
                    break;
                case 11:
                    onVtcLogin();
                    break;
                case 13:
                    onHuaWeiLogin();
                    break;
                case 14:
                    onKakaoLogin();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Each third-party method below passes this fragment and the shared arguments bundle to the
     * helper's FastLogin and does nothing else.
     */
    private void onKakaoLogin() {
        KakaoApi.getInstance().FastLogin(this, bundle);
    }

    private void onHuaWeiLogin() {
        HuaweiApi.getInstance().FastLogin(this, bundle);


    }

    private void onWechatLogin() {
        WechatApi.getInstance().FastLogin(this, bundle);
    }

    private void onVtcLogin() {
        VTCApi.getInstance().FastLogin(this, bundle);
    }

    private void onInsLogin() {

        InsApi.getInstance().FastLogin(this, bundle);


    }

    private void onVikiLogin() {
        VKApi.getInstance().FastLogin(this, bundle);

    }

    private void onNaverLogin() {
        NaverApi.getInstance().FastLogin(this, bundle);
    }

    private void onTwitterLogin() {
        TwiiterApi.getInstance().FastLogin(this, bundle);
    }

    private void onLineLogin() {
        LineApi.getInstance().FastLogin(this, bundle);
    }

    /**
     * Restores the session of the first entry returned by getAccList(5), checking it against the
     * server before reporting.
     */
    private void onAutoLogin() {
        PDProgressHelper.getInstance().showHud(this.mActivity,
                (String) this.mActivity.getText(ResourcesUtil.
                        getString("pd_sdk_loading_autologin_tips")));
        List<PdAccBean> list;
        try {
            // A database failure is logged and treated the same as having no stored account.
            list = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
        } catch (Exception e) {
            PDLog.e(e);
            list = new ArrayList<PdAccBean>();
        }
        // With no stored account, auto login is reported with an empty bundle and the activity
        // closes.
        if (list.isEmpty()) {
            PDReflectResult.callBackAutoLogin(new Bundle());
            PDProgressHelper.getInstance().hideHud();
            this.mActivity.finish();
            return;
        }
        // Only an entry whose state is 1 is sent to the server; any other state is reported the
        // same way as an empty list.
        if (list.get(0).getmState() == 1) {
            mToken = list.get(0).getmToken();
            mAcc = list.get(0).getmAcc();
            mAcc_type = list.get(0).getAccountType();
            mUid = list.get(0).getmUserID();
            // Main-looper handler given to PDAutoLogin; whatever message it receives, it reports
            // auto login with an empty bundle, hides the HUD and finishes the activity.
            Handler autoHandle = new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    int what = msg.what;
                    PDReflectResult.callBackAutoLogin(new Bundle());
                    PDProgressHelper.getInstance().hideHud();
                    PDSDKInternationalLoginFragment.this.mActivity.finish();
                }
            };
            PDLoginRequest.PDAutoLogin(autoHandle, this.mActivity, mToken, mUid,
                    new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                        public void onStart() {
                        }

                        public void onSuccess(int state,
                                HttpMoudleBase bean) {
                            PDLog.i("auto login success");
                            PDProgressHelper.getInstance().hideHud();
                            // The response data goes to DoLoginSuccess, which reports the login
                            // and finishes the activity.
                            PDSDKInternationalLoginFragment.this.DoLoginSuccess(bean.getData().toString());
                        }

                        public void onFailed(int state, String message,
                                Object extra) {
                            PDLog.e("auto login failed  " + state + " " + message);
                            // A 404 keeps the stored account; any other failure state also calls
                            // logout on the database manager before reporting.
                            if (state != 404) {
                                try {
                                    if (PDDBManager.getInstance() != null) {
                                        PDDBManager.getInstance().logout();
                                    }
                                } catch (Exception e) {
                                    PDLog.e(e);
                                }
                            }
                            PDProgressHelper.getInstance().hideHud();
                            PDReflectResult.callBackAutoLogin(new Bundle());
                            PDSDKInternationalLoginFragment.this.mActivity.finish();
                        }
                    });
        } else {
            PDReflectResult.callBackAutoLogin(new Bundle());
            PDProgressHelper.getInstance().hideHud();
            this.mActivity.finish();
        }
    }


    /**
     * Reads token and userid from the reply JSON and adds them to the arguments bundle, together
     * with the nickname and account type kept from the stored account, before reporting success.
     */
    private void DoLoginSuccess(String json_str) {
        try {
            try {
                JSONObject json_data = new JSONObject(json_str);
                mToken = json_data.getString("token");
                mUid = json_data.getString("userid");
                bundle.putString("token", mToken);
                bundle.putString("userid", mUid);
                bundle.putString("nickname", mAcc);
                bundle.putString("account_type", mAcc_type);
                PDReflectResult
                        .callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
            } catch (Exception e) {
                // Input that is not JSON or lacks either key reports failure with the placeholder
                // token "errorToken" instead.
                PDLog.e("登录失败，解析json异常");
                PDLog.e(e);
                Bundle bundle = new Bundle();
                bundle.putString("token", "errorToken");
                PDReflectResult
                        .callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                return;
            }
            // Saving the session and binding PGS happen only after success was reported; their
            // exceptions are swallowed, so they cannot change the result.
            try {
                if (PDDBManager.getInstance() != null)
                    PDDBManager.getInstance().login(mAcc,
                            mToken, mUid, "ACCOUNT",
                            mAcc_type);
                PgsOperateUtil.getInstance().bindPGS(mUid, mToken,
                        mAcc, mAcc_type);
            } catch (Exception ignored) {

            }
        } finally {
            // Runs on every path, including the failure return above, so the activity is always
            // finished.
            this.mActivity.finish();
        }

    }

    public void onResume() {
        super.onResume();
    }

    protected void initView(View view) {

    }

    /**
     * The dispatch is posted to the main thread to run 50 ms later, after onCreateView returns;
     * the static isNeedShow guard lets only the first run start a flow.
     */
    protected void initEvent() {
        Handler mmHander = new Handler(Looper.getMainLooper());
        mmHander.postDelayed(new Runnable() {
            public void run() {
                if (isNeedShow) {
                    checkInternational();
                    isNeedShow = false;
                }
            }
        }, 50L);
        onHandleSystemEvent();
    }

    public void onHandleSystemEvent() {
        // Returning true for the back key consumes it, so back cannot dismiss the dialog; other
        // keys return false and are handled normally.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

    }

    protected void initData() {
        // The arguments carry the login code and are reused as the result bundle on success, so
        // they are written to as well as read.
        bundle = getArguments();
        ThirdManager.getInstance().initThirdOnFragment(this);
    }

    public void onClick(View view) {
    }

    public void onGuestLogin() {
        doGuestConfirm();
    }

    public void onFbLogin() {
        FacebookApi.getInstance().FastLogin(this, bundle);
    }

    public void onGoogleLogin() {
        GoogleApi.getInstance().FastLogin(this, bundle);
    }

    public boolean onEditorAction(TextView textView, int actionId,
            KeyEvent keyEvent) {
        return false;
    }

    /**
     * Style 0 is DialogFragment.STYLE_NORMAL; the theme comes from the named style resource.
     */
    public static PDSDKInternationalLoginFragment newInstance(Bundle bundle) {
        PDSDKInternationalLoginFragment fragment = new PDSDKInternationalLoginFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return fragment;
    }

    /**
     * Registers an account tied to the device, sending the verification ticket and rand received
     * earlier, which are empty on the first try.
     */
    private void doGuestConfirm() {
        PDLog.i("Start regist by guest");
        PDProgressHelper.getInstance().showHud(this.mActivity,
                (String) this.mActivity.getText(ResourcesUtil.
                        getString("pd_sdk_loading_autologin_tips")));
        PDRegistRequestBean regist_bean = new PDRegistRequestBean();
        regist_bean.setVertifyTicket(this.vertifyTicket);
        regist_bean.setVertifyRand(this.vertifyRand);
        PDRegisterRequest.RegistByDevice(this.mActivity, regist_bean,
                new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                    public void onStart() {
                    }

                    public void onSuccess(int state, HttpMoudleBase bean) {
                        PDLog.i("guest login success");
                        PDProgressHelper.getInstance().hideHud();
                        PDSDKInternationalLoginFragment.this
                                .doGuestLoginSuccess(bean.getData()
                                        .toString());
                    }

                    public void onFailed(int state, String message,
                            Object extra) {
                        PDLog.e("guest login failed " + state + " " + message);
                        PDProgressHelper.getInstance().hideHud();
                        // Failure reports the placeholder token "errorToken" and closes the
                        // activity.
                        Bundle failBundle = new Bundle();
                        failBundle.putString("token", "errorToken");
                        PDReflectResult
                                .callBackLogin(ResultCode.RESULT_CODE_FAIL, failBundle);
                        PDSDKInternationalLoginFragment.this.mActivity.finish();
                    }
                });
    }

    /**
     * Keys id, recode, token and userid are all required, since getString throws when a key is
     * absent; recode is read only for that check. The account name is "Guest_" plus the id, e.g.
     * id 42 gives "Guest_42", used as both account_id and nickname.
     */
    private void doGuestLoginSuccess(String strdata) {
        try {
            JSONObject json_data = new JSONObject(strdata);
            Bundle bundle = new Bundle();
            String gid = json_data.getString("id");
            json_data.getString("recode");
            String strToken = json_data.getString("token");
            String strUserid = json_data.getString("userid");
            bundle.putString("token", strToken);
            bundle.putString("userid", strUserid);
            this.mAccountStr = ("Guest_" + gid);
            bundle.putString("account_id", this.mAccountStr);
            bundle.putString("nickname", this.mAccountStr);
            bundle.putString("account_type", "guest_acc_type");
            PDReflectResult
                    .callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
            try {
                if (PDDBManager.getInstance() != null)
                    PDDBManager.getInstance().login("Guest_" + gid, strToken,
                            strUserid, "ACCOUNT",
                            "guest_acc_type");
                PgsOperateUtil.getInstance().bindPGS(strUserid, strToken,
                        this.mAccountStr, "guest_acc_type");
            } catch (Exception bindException) {
                this.mActivity.finish();
            }
        } catch (Exception e) {
            PDLog.e("登录失败，解析json异常");
            PDLog.e(e);
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
            PDReflectResult
                    .callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
            return;
        } finally {
            // Runs on every path, including the return above, so the activity is always finished.
            this.mActivity.finish();
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ThirdManager receives every result first, whatever its request code; only the code
        // checked below is then handled here.
        ThirdManager.getInstance().onFragmentResult(this, requestCode, resultCode, data);
        try {
            // result of the verification code dialog
            if (requestCode == 10861) {
                // A matching result code stores the ticket and rand from the Intent and retries
                // the flow chosen by mType, passing true to the helpers' re-check methods. Any
                // other result code only hides the HUD.
                if (resultCode == 10861) {
                    this.vertifyTicket = data.getStringExtra("vertify_ticket");
                    this.vertifyRand = data.getStringExtra("vertify_rand");
                    if (mType != -1) {
                        switch (mType) {
                            case 0:
                                onAutoLogin();
                                break;
                            case 1:
                                doGuestConfirm();
                                break;
                            case 2:
                                GoogleApi.getInstance().reCheckGoogleLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 3:
                                FacebookApi.getInstance().reDoFaceBookLoginCheck(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 4:
                                TwiiterApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 5:
                                LineApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 6:
                                NaverApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 8:
                                VKApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 9:
                                InsApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 10:
                                WechatApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 11:
                                VTCApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 13:
                                HuaweiApi.getInstance().reCheckHuaweiLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                            case 14:
                                KakaoApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, true);
                                break;
                        }
                    }
                    return;
                } else {
                    PDProgressHelper.getInstance().hideHud();
                    return;
                }
            }

        } catch (Exception e) {
            // Exceptions, such as calling getStringExtra on a null data Intent, are printed and
            // otherwise ignored.
            e.printStackTrace();
        }

    }
}
