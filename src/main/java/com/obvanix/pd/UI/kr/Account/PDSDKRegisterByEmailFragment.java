/*
 * Runs the email sign-up dialog. It checks the entered email and password on the device. When
 * every check passes, it writes them into its argument bundle and asks the host PDSDKMainActivity
 * to switch to "PDSDKEmailCodeVerifyFragment". onCreateView calls initView, initData and initEvent
 * in that order, because the last two use the views the first one binds. A boolean latch, cleared
 * later by a java.util.Timer, stops repeated submits, and the agreement checkbox must be ticked
 * before any submit. A separate path asks PDRegisterRequest to email a code, using the ticket and
 * rand values that onActivityResult stores from a result with code 10861.
 */
package com.obvanix.pd.UI.kr.Account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.UI.Base.UserDefinedWebviewBaseImpl;
import com.obvanix.pd.bean.PDRegistRequestBean;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.MyTimer;
import com.obvanix.utils.PDUtils.PDCountTime;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.PDStringUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCPaymentActivity;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 邮箱注册
 */

public class PDSDKRegisterByEmailFragment extends BaseDialogFragment implements View.OnClickListener {


    private ImageView back;
    private ImageView btnImageBack;
    private Button dialogGetCodeButton;
    private TextView userMailInput;
    private Activity mActivity;
    private Bundle mBundle;
    private Button dialogRegisterButton;
    private EditText email_code_input;
    /**
     * Cleared on every submit click, so doSendEmail checks the code format only when a non-empty
     * value was set by other means.
     */
    private String mVerifyCode = "";
    private Dialog mEmailCodeDialog;//存储此dialog
    /**
     * True while submits are blocked. safeClickSendEmail sets it, and the TimerTask from
     * startTimer clears it on the timer's own thread.
     */
    private boolean isNetwork = false;// 判断网络是否允许连接 false允许  true不允许
    /**
     * Started when an email-code request begins. On most failures onFinish is called directly to
     * end it early.
     */
    private PDCountTime mCountTime = new PDCountTime(60100, 1000);
    private CheckBox agreement;
    private Button regist;
    private CheckBox show;
    private EditText email;
    private EditText pwd;
    private String mStrEmail;
    private String mStrPassword;
    private Button url;
    /**
     * Limits openweb to one web view per second. It is reset to true on the main looper 1000 ms
     * after each open.
     */
    private boolean canShowWeb = true;

    /**
     * Drops the view and input-string references. mActivity, mBundle and any pending Timer are
     * left untouched.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        back = null;
        regist = null;
        show = null;
        agreement = null;
        email = null;
        pwd = null;
        mStrEmail = null;
        mStrPassword = null;
        url = null;


    }

    /**
     * The stored activity is later cast to PDSDKMainActivity, so hosting this fragment in any
     * other activity makes a successful submit throw ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_register_email", mActivity), container, false);
        initView(v);
        initData();
        initEvent();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resizes the dialog window from two dimension resources on every resume. This needs
        // getDialog() to be non-null, that is, the fragment must be shown as a dialog.
        int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    protected void initView(View v) {
        back = (ImageView) v.findViewById(ResourcesUtil.getId("pd_sdk_email_user_regist_back"));
        regist = (Button) v.findViewById(ResourcesUtil.getId("pd_sdk_email_user_regist"));
        show = (CheckBox) v.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_show_pwd"));
        agreement = (CheckBox) v.findViewById(ResourcesUtil.getId("pd_sdk_email_user_ConfirmAgreement"));
        url = (Button) v.findViewById(ResourcesUtil.getId("pd_sdk_email_user_agreementUrl"));
        email = (EditText) v.findViewById(ResourcesUtil.getId("pd_sdk_email_user_register_email"));
        pwd = (EditText) v.findViewById(ResourcesUtil.getId("pd_sdk_email_dialog_user_pwd"));

    }

    @Override
    protected void initData() {
        // getArguments() must be non-null, since the next lines read from it and doSendEmail later
        // writes into the same bundle. Use newInstance with a real Bundle.
        mBundle = getArguments();
        agreement.setChecked(true);
        String email_temp = mBundle.getString("login_name");
        // The field is prefilled only when "login_name" holds non-empty text. A missing key gives
        // null, which TextUtils.isEmpty treats as empty.
        if (!TextUtils.isEmpty(email_temp)) {
            email.setText(email_temp);
        }
    }

    @Override
    protected void initEvent() {
        back.setOnClickListener(this);
        regist.setOnClickListener(this);
        show.setOnClickListener(this);
        agreement.setOnClickListener(this);
        url.setOnClickListener(this);
    }

    public static PDSDKRegisterByEmailFragment newInstance(Bundle bundle) {
        PDSDKRegisterByEmailFragment fragment = new PDSDKRegisterByEmailFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return fragment;
    }

    /**
     * Each branch compares the clicked id with an id looked up by resource name. A tap on the
     * agreement box needs no work here, because its checked state is read later by
     * doCheckAgreementStatus.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("pd_sdk_email_user_regist_back")) {
            doBack();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_email_user_regist")) {
            // 邮箱注册
            mVerifyCode = "";
            // mVerifyCode was just emptied, so on this path the email-code format check in
            // doSendEmail is always skipped.
            safeClickSendEmail();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_user_show_pwd")) {
            doChangePasswordShowStatus();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_email_user_ConfirmAgreement")) {
            docheckAgreement();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_email_user_agreementUrl")) {
            openweb("agreement");
        }
    }

    private void doBack() {
        dismiss();
    }

    /**
     * Each call creates a new Timer that runs one task once after MyTimer.getTimer() milliseconds.
     * The task only resets isNetwork and does not cancel the Timer.
     */
    public void startTimer() {// 定时器  到时之后让它变为false
        TimerTask task = new TimerTask() {
            public void run() {
                isNetwork = false;
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, MyTimer.getTimer());
    }

    /**
     * The agreement check runs first and shows its own prompt. The latch is set before validation,
     * so even a rejected form blocks the next submit until the timer fires. For example, a second
     * click before the delay ends does nothing and shows no message.
     */
    private void safeClickSendEmail() {// 防止重复请求  设置工具类
        if (doCheckAgreementStatus()) {
            if (!isNetwork) {
                isNetwork = true;
                startTimer();
                try {
                    doSendEmail();
                } catch (Exception e) {
                    PDLog.e("网络请求异常");
                    PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
                }
            }
        }
    }

    //点击邮箱注册
    private void doSendEmail() {
        // The checks run in a fixed order and only the first failure is reported. For example, a
        // valid email with a password that fails both the three-same and the keyboard-sequence
        // checks shows only the three-same message.
        mStrEmail = email.getText().toString();
        mStrPassword = pwd.getText().toString();
        if (!PDStringUtils.isRegisterEmail(mStrEmail)) {
            PDLog.e("邮箱格式错误");
            PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_error_email_str"));
        } else if (!PDStringUtils.isRegisterPassword(mStrPassword)) {
            PDLog.e("密码格式错误");
            PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_error_Password_2"));
        } else if (!PDStringUtils.isRegisterPasswordThreeSame(mStrPassword)) {
            PDLog.e("密码格式错误2");
            PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_error_Password_three_same"));
        } else if (!PDStringUtils.isRegisterPasswordThreeContinuous(mStrPassword)) {
            PDLog.e("密码格式错误3");
            PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_error_Password_three_lianxu_content"));
        } else if (!PDStringUtils.isRegisterPasswordThreeContinuousKeyBoard(mStrPassword)) {
            PDLog.e("密码格式错误4");
            PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_error_Password_three_lianxu_content_kb"));
        } else if (!TextUtils.isEmpty(mVerifyCode) && !PDStringUtils.isEmailCode(mVerifyCode)) {
            PDLog.e("邮箱验证码格式错误");
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_Password")));
        } else {
            // content_type 1006 and the credentials go into the shared argument bundle, which the
            // host passes to the code-verification screen.
            mBundle.putInt("content_type", 1006);
            mBundle.putString("login_name", mStrEmail);
            mBundle.putString("login_password", mStrPassword);
            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKEmailCodeVerifyFragment", mBundle);
        }
    }

    //验证码
    private void doGetVerifyCode() {
        // The ticket and rand start as empty strings and change only after onActivityResult
        // receives a 10861 result.
        mStrEmail = email.getText().toString();
        if (!PDStringUtils.isRegisterEmail(mStrEmail)) {
            PDLog.e("邮箱格式错误");
            PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_error_email_str"));
        } else {
            // Setting this to 0 makes a later successful 10861 result leave the progress HUD shown
            // instead of hiding it.
            requestLocation = 0;
            PDRegistRequestBean bean = new PDRegistRequestBean();
            bean.setVertifyTicket(vertifyTicket);
            bean.setVertifyRand(vertifyRand);
            bean.setData(mStrEmail);
            PDRegisterRequest.PDGetRegistByEmailCode(mActivity, bean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onStart() {//启动定时器
                    if (mCountTime != null) {
                        mCountTime.start();
                    }
                }

                @Override
                public void onSuccess(int statusCode, HttpMoudleBase result) {
                    PDLog.i("GetRegistByEmailCode onSuccess");
                }

                @Override
                public void onFailed(int statusCode, String content, Object res) {
                    PDLog.e("GetRegistByEmailCode failed " + statusCode + " " + content);
                    // Every failure except 10115106 ends the countdown. The two status checks are
                    // independent, so 10115101 both ends the countdown and dismisses
                    // mEmailCodeDialog when it is set.
                    if (statusCode != 10115106) {
                        if (mCountTime != null) {
                            mCountTime.onFinish();
                        }
                    }
                    if (statusCode == 10115101) {
                        if (mEmailCodeDialog != null) {
                            mEmailCodeDialog.dismiss();
                        }
                    }
                }
            });
        }
    }


    /**
     * Marks the bundle with content_type 1007 and swaps to the phone registration screen.
     * doLoginByAccount below uses the same type for the login screen.
     */
    private void dorRegisterByPhone() {
        mBundle.putInt("content_type", 1007);
        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKRegisterByPhoneFragment", mBundle);
    }

    private void doLoginByAccount() {
        mBundle.putInt("content_type", 1007);
        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKLoginFragment", mBundle);
    }

    //显示密码
    private void doChangePasswordShowStatus() {
        // When checked, the password is shown as plain text. When unchecked, it is masked again.
        if (show.isChecked()) {
            pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

    }


    private void docheckAgreement() {

    }

    /**
     * Returns true only when the box is ticked. Otherwise it shows the confirm-agreement prompt
     * and returns false.
     */
    private boolean doCheckAgreementStatus() {
        boolean result = false;
        if (agreement.isChecked()) {
            result = true;
        } else {
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_show_toast_confirm_agreement")));
        }
        return result;
    }

    /**
     * The third argument to UserDefinedWebviewBaseImpl is always empty here. Clicks during the
     * 1000 ms window after an open are ignored.
     */
    private void openweb(String type) {
        if (canShowWeb) {
            UserDefinedWebviewBaseImpl userDefinedWebviewBase = new UserDefinedWebviewBaseImpl(
                    mActivity, type, "");
            PDUCPaymentActivity.CreateWebView(mActivity, userDefinedWebviewBase);

            canShowWeb = false;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canShowWeb = true;
                }
            }, 1000);
        }
    }

    /**
     * Starts at -1 and becomes 0 once doGetVerifyCode sends a request. Nothing here sets it back.
     */
    private int requestLocation = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only request code 10861 is handled. Result 10861 stores the ticket and rand and
            // hides the HUD unless a code request is pending; any other result hides the HUD. A
            // null Intent throws on the first getStringExtra, the catch block prints it, and both
            // values stay as they were.
            if (requestCode == 10861) {
                if (resultCode == 10861) {

                    vertifyTicket = data.getStringExtra("vertify_ticket");
                    vertifyRand = data.getStringExtra("vertify_rand");
                    if (requestLocation != 0) {
                        PDProgressHelper.getInstance().hideHud();
                    }
                } else {
                    PDProgressHelper.getInstance().hideHud();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getStringExtra returns null when an extra is absent, so after a result without these extras
     * the bean is given null instead of "".
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";
}
