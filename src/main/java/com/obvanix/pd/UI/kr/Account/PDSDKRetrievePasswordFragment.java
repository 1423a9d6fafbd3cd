/*
 * Runs the password reset dialog. The user enters a phone number or email and a new password, the
 * fragment checks them on the device, then passes them in its argument bundle to
 * PDSDKMainActivity, which switches to "PDSDKEmailCodeVerifyFragment". onCreateView calls
 * initView, initData and initEvent in that order. Commit clicks pass through a latch that a Timer
 * clears later. When a 10861 result arrives after a code request, onActivityResult stores the
 * ticket and rand and calls doGetPhoneCode again, which sends the code request through
 * PDRetrieveRequest.
 */
package com.obvanix.pd.UI.kr.Account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.bean.PDRetrieveRequestBean;
import com.obvanix.pd.httpResquest.PDRetrieveRequest;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.MyTimer;
import com.obvanix.utils.PDUtils.PDCountTime;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.PDStringUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.Timer;
import java.util.TimerTask;

public class PDSDKRetrievePasswordFragment extends BaseDialogFragment implements View.OnClickListener {
    private ImageView back;
    private EditText account;
    private EditText pwd;
    private Button commit;
    private Activity mActivity;
    private Bundle mBundle;
    private CheckBox show;
    /**
     * Started when a code request begins and finished on every failure, whatever the status code.
     */
    private PDCountTime mCountTime = new PDCountTime(60100, 1000);
    /**
     * True while commits are blocked. onClick sets it and the TimerTask from startTimer clears it.
     */
    private boolean isNetwork = false;// 判断网络是否允许连接 false允许  true不允许
    /**
     * Becomes 0 in doGetPhoneCode and is never reset. After that, every successful 10861 result
     * triggers another code request instead of hiding the HUD.
     */
    private int requestLocation = -1;

    /**
     * Drops the view and entered-string references. mBundle, mActivity and the ticket values are
     * kept.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        back = null;
        account = null;
        pwd = null;
        commit = null;
        show = null;
        StrAccount = null;
        mStrCode = null;
        mStrPwd = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_retrieve_pwd", mActivity), container, false);
        initView(v);
        initData();
        initEvent();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resizes the dialog window from dimension resources on each resume. This needs a non-null
        // getDialog().
        int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    protected void initView(View v) {
        back = (ImageView) v.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_back"));
        account = (EditText) v.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_account"));
        pwd = (EditText) v.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_pwd"));
        commit = (Button) v.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_commit"));
        show = (CheckBox) v.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_show_pwd"));
    }

    @Override
    protected void initEvent() {
        back.setOnClickListener(this);
        commit.setOnClickListener(this);
        show.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Marks the shared bundle with content_type 1008 at once. The account field is prefilled
        // only when "login_name" passes isEmail, so a stored phone number is not copied in. A null
        // argument bundle throws here.
        mBundle = getArguments();
        mBundle.putInt("content_type", 1008);
        String strOthername = mBundle.getString("login_name");
        if (PDStringUtils.isEmail(strOthername)) {
            account.setText(strOthername);
        }
    }

    /**
     * These are three separate if statements, not else-if. Each compares the clicked id with an id
     * looked up by name.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("pd_sdk_user_retrieve_back")) {
            doBack();
        }
        if (v.getId() == ResourcesUtil.getId("pd_sdk_user_retrieve_show_pwd")) {
            doShowPassword();
        }
        if (v.getId() == ResourcesUtil.getId("pd_sdk_user_retrieve_commit")) {
            // While the latch is set, a commit shows the connecting message instead of submitting.
            // The latch is set before validation runs, so a rejected form also waits for the
            // timer.
            if (!isNetwork) {
                isNetwork = true;
                startTimer();// 开始计时
                try {
                    doChangePassword();
                } catch (Exception e) {
                    PDLog.e("网络请求异常");
                    PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
                }
            } else {
                if (isNetwork) {
                    PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_toast_network_connecting")));
                }
            }
        }
    }

    //定时器 间隔网络允许连接的时间
    public void startTimer() {

        // Runs once after MyTimer.getTimer() milliseconds on the Timer's own thread. A new Timer
        // is made per commit.
        TimerTask task = new TimerTask() {
            public void run() {
                isNetwork = false;
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, MyTimer.getTimer());

    }


    private void doShowPassword() {
        // Checked shows the password as plain text. Unchecked masks it.
        if (show.isChecked()) {
            pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

    }

    private void doBack() {
        dismiss();
    }

    public static PDSDKRetrievePasswordFragment newInstance(Bundle bundle) {
        // The bundle must be non-null because initData writes into it straight away.
        PDSDKRetrievePasswordFragment fragment = new PDSDKRetrievePasswordFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return fragment;
    }

    /**
     * Holds the account text last read by doGetPhoneCode or doChangePassword.
     */
    private String StrAccount;

    private void doGetPhoneCode() {

        StrAccount = account.getText().toString();

        // An account is accepted if it passes either the mobile-number check or the email check.
        // Otherwise an error toast is shown and no request is sent.
        if (!(PDStringUtils.isMobileNO(StrAccount) || PDStringUtils.isEmail(StrAccount))) {
            PDLog.e("帐号格式错误");
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_account")));
        } else if (PDStringUtils.isMobileNO(StrAccount) || PDStringUtils.isEmail(StrAccount)) {
            // Marks a code request as pending, which changes how onActivityResult handles later
            // 10861 results.
            requestLocation = 0;
            PDRetrieveRequestBean bean = new PDRetrieveRequestBean();
            // Both values are empty strings until onActivityResult stores a 10861 result.
            bean.setVertifyTicket(vertifyTicket);
            bean.setVertifyRand(vertifyRand);
            bean.setData(StrAccount);
            PDRetrieveRequest.PDRetrieveGetCode(mActivity, bean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onStart() {
                    if (mCountTime != null) {
                        mCountTime.start();
                    }
                }

                @Override
                public void onSuccess(int statusCode, HttpMoudleBase result) {
                    PDLog.i("RetrieveGetCode onSuccess");
                }

                @Override
                public void onFailed(int statusCode, String content, Object res) {
                    PDLog.e("RetrieveGetCode failed " + statusCode + " " + content);

                    // Unlike the email sign-up screen, every failure status ends the countdown
                    // early.
                    if (mCountTime != null) {
                        mCountTime.onFinish();
                    }

                }
            });
        }
    }

    private String mStrCode;
    private String mStrPwd;

    private void doChangePassword() {

        // The account check runs first and uses the account-password message, then the four
        // password checks follow in order. Only the first failure is shown; for example, "abc" as
        // the account stops there even when the password would pass.
        StrAccount = account.getText().toString();
        mStrPwd = pwd.getText().toString();

        if (!(PDStringUtils.isMobileNO(StrAccount) || PDStringUtils.isEmail(StrAccount))) {
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_account_pwd")));
        } else if (!PDStringUtils.isRegisterPassword(mStrPwd)) {
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_Password_2")));
        } else if (!PDStringUtils.isRegisterPasswordThreeSame(mStrPwd)) {
            PDLog.e("密码格式错误2");
            PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_error_Password_three_same"));
        } else if (!PDStringUtils.isRegisterPasswordThreeContinuous(mStrPwd)) {
            PDLog.e("密码格式错误3");
            PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_error_Password_three_lianxu_content"));
        } else if (!PDStringUtils.isRegisterPasswordThreeContinuousKeyBoard(mStrPwd)) {
            PDLog.e("密码格式错误4");
            PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_error_Password_three_lianxu_content_kb"));
        } else {
            // The same verification screen as email sign-up is used. content_type 1008 here,
            // versus 1006 there, is what tells the two flows apart in the bundle.
            mBundle.putInt("content_type", 1008);
            mBundle.putString("login_name", StrAccount);
            mBundle.putString("login_password", mStrPwd);
            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKEmailCodeVerifyFragment", mBundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only request code 10861 is handled. A non-10861 result hides the HUD. A null Intent
            // throws on getStringExtra, the exception is printed, and the stored values stay
            // unchanged.
            if (requestCode == 10861) {
                if (resultCode == 10861) {

                    vertifyTicket = data.getStringExtra("vertify_ticket");
                    vertifyRand = data.getStringExtra("vertify_rand");
                    if (requestLocation == 0) {
                        doGetPhoneCode();
                    } else {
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
     * If the result lacks these extras, getStringExtra leaves them null, and the next code request
     * sends those nulls in the bean.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";
}
