/*
 * Shows a dialog for signing up with a phone number, a texted code and a password. onCreateView
 * first binds the views. Then initData wires the code countdown to the get-code button and ticks
 * the agreement box, and initEvent routes every click to onClick. Getting a code, toggling
 * password visibility and registering each require the agreement box to be ticked. Registering is
 * also locked by the isNetwork flag until a background timer clears it. A successful sign-up
 * writes the phone and password into the shared argument bundle and asks the host activity to swap
 * to the auto-login dialog.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.MyTimer;
import com.obvanix.utils.PDUtils.PDCountTime;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.PDStringUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.Timer;
import java.util.TimerTask;

public class PDSDKRegisterByPhoneFragment extends BaseDialogFragment implements View.OnClickListener {

    private Activity mActivity;
    private ImageView back;
    private EditText phone;
    private EditText code;
    private EditText pwd;
    private Button getCode;
    private Button URL;
    private Button regist;
    private Button emailRegist;
    private Button exitAcconut;
    private CheckBox showPwd;
    private CheckBox agreement;
    /**
     * Built once per fragment and cleared in onDestroy, which is why the code-request failure
     * callback checks it for null before use.
     */
    private PDCountTime mCountTime = new PDCountTime(60100, 1000);
    /**
     * Set only in onClick before a register attempt and cleared only by the TimerTask in
     * startTimer, so it tracks elapsed time, not whether the request has finished.
     */
    private boolean isNetwork = false;   //是否在发送网络请求

    /**
     * Same object as getArguments(); the navigation methods write content_type and login fields
     * into it and pass it on, so the next dialog sees those values.
     */
    private Bundle bundle;   //邮箱注册传值

    private String mStrPhone;
    private String mStrCode;
    private String mStrPassword;

    /**
     * Arguments are attached here so initData can read them later; style 0 is
     * DialogFragment.STYLE_NORMAL, with the theme looked up by name at runtime.
     */
    public static PDSDKRegisterByPhoneFragment newInstance(Bundle bundle) {
        PDSDKRegisterByPhoneFragment pdsdkRegisterFragment = new PDSDKRegisterByPhoneFragment();
        pdsdkRegisterFragment.setArguments(bundle);
        pdsdkRegisterFragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return pdsdkRegisterFragment;
    }

    //中奖回收，防止泄露。
    @Override
    public void onDestroy() {
        // mActivity and bundle are not cleared here, and the pending request callbacks in
        // doRegister still read both.
        super.onDestroy();
        back = null;
        phone = null;
        code = null;
        pwd = null;
        getCode = null;
        URL = null;
        regist = null;
        emailRegist = null;
        exitAcconut = null;
        showPwd = null;
        agreement = null;
        mCountTime = null;

        mStrPhone = null;
        mStrCode = null;
        mStrPassword = null;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for resource lookups, toasts, requests and the cast to PDSDKMainActivity when
        // changing dialogs.
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initData and initEvent dereference the views that initView looks up, so
        // initView must run first.
        View view = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_register_phone",mActivity), container, false);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after the dialog window exists, so the window is resized to the
        // configured dimensions; getDialog() is non-null only while the fragment is shown as a
        // dialog.
        int dialogWidth = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int dialogHeight = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    @Override
    protected void initView(View view) {
        // Ids are resolved by resource name through ResourcesUtil, not through generated R
        // constants.
        back = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_regist_back"));
        phone = (EditText) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_regist_phone"));
        code = (EditText) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_regist_code"));
        pwd = (EditText) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_pwd"));
        getCode = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_diaolog_user_getcode"));
        URL = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_agreementUrl"));
        regist = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_regist"));
        emailRegist = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_emailregist"));
        exitAcconut = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_login_existed_account"));
        showPwd = (CheckBox) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_user_show_pwd"));
        agreement = (CheckBox) view.findViewById(ResourcesUtil.getId("pd_sdk_user_ConfirmAgreement"));
    }

    @Override
    protected void initEvent() {
        back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        URL.setOnClickListener(this);
        regist.setOnClickListener(this);
        emailRegist.setOnClickListener(this);
        showPwd.setOnClickListener(this);
        agreement.setOnClickListener(this);
        exitAcconut.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        bundle = getArguments();

        // Binds the countdown to getCode and sets the text it uses at the end, so doGetCode only
        // has to start or finish it.
        mCountTime.setPdView(getCode);
        mCountTime.setEndText(mActivity.getString(ResourcesUtil.getString("pd_sdk_btn_getcode_again")));

        // The agreement starts ticked, so doCheckAgreementStatus passes until the user unticks it.
        agreement.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        //返回
        if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_user_regist_back")) {
            doBack();
        }

        //获取验证码
        if (v.getId() == ResourcesUtil.getId("pd_sdk_diaolog_user_getcode")) {

            if (doCheckAgreementStatus()) {
                doGetCode();
            }
        }

        //是否密码可见
        if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_user_show_pwd")) {
            if (doCheckAgreementStatus()) {
                doChangePasswordShowStatus();
            }
        }

        //是否同意协议
        if (v.getId() == ResourcesUtil.getId("pd_sdk_user_ConfirmAgreement")) {
            docheckAgreement();
        }

        //协议网址
        if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_user_agreementUrl")) {
            doShowAgreement();
        }

        //注册
        if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_user_regist")) {
            if (doCheckAgreementStatus()) {
                // 包含判断手机号及密码，验证码格式
                //注册按钮在定时器结束前不能重复点击
                if (!isNetwork) {
                    // The flag and timer are set before the checks inside doRegister run, so even
                    // input those checks reject locks the button until the timer fires.
                    isNetwork = true;
                    startTimer();
                    try {
                        doRegister();
                    } catch (Exception e) {
                        // A thrown exception is reported as a connection error, and isNetwork
                        // stays true until the timer clears it.
                        PDLog.e("网络请求异常");
                        PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
                    }
                }
            }
        }

        //登陆已有账号
        if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_user_login_existed_account")) {
            doLoginByAccount();
        }

        //使用邮箱进行注册
        if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_user_emailregist")) {
            doRegisterByEMail();
        }
    }

    /**
     * 防止二次点击网络请求定时器
     */
    public void startTimer(){
        // run() executes on the Timer's own background thread, not the UI thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                isNetwork = false;
            }
        };
        // A new Timer is created per register click; the delay before the flag clears comes from
        // MyTimer.getTimer().
        Timer timer = new Timer();
        timer.schedule(task, MyTimer.getTimer());
    }

    private void docheckAgreement() {

    }

    private void doShowAgreement() {
        // Opens the agreement URL with an ACTION_VIEW intent, letting the system pick an app to
        // show it.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(PDHttpContants.getAgreementUrl());
        intent.setData(content_url);
        startActivity(intent);
    }

    private boolean doCheckAgreementStatus() {
        // Returns false and shows a toast when the box is unticked; every caller skips its action
        // in that case.
        boolean isConfirm = true;
        //确认用户协议
        if (!(agreement.isChecked())) {
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_toast_please_confirm_agreement")));
            isConfirm = false;
        }
        return isConfirm;
    }



    private void doGetCode() {
        // An invalid number returns before any request is made, so the countdown never starts.
        mStrPhone = phone.getText().toString();

        //先检测手机格式
        if (!(PDStringUtils.isMobileNO(mStrPhone))) {
            PDLog.e("手机号格式错误");
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_phone_str")));
            return;
        }

        PDRegisterRequest.PDGetRegistByPhoneCode(mActivity, mStrPhone, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {
                //仅在请求已开始的时候才回调
                mCountTime.start();
            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result) {
                PDLog.i("GetRegistByPhoneCode onSuccess");
            }

            @Override
            public void onFailed(int statusCode, String content, Object res) {
                PDLog.e("GetRegistByPhoneCode failed " + statusCode + " " + content);
                // The null check covers a failure arriving after onDestroy cleared mCountTime;
                // calling onFinish directly ends the countdown at once instead of letting it run
                // out.
                if (mCountTime != null) {
                    mCountTime.onFinish();
                }
            }
        });
    }

    private void doRegister() {
        // The checks run in order phone, code, password; the first failing check shows its own
        // message and returns, so no progress dialog is shown and no request is sent.
        mStrPhone = phone.getText().toString();
        mStrCode = code.getText().toString();
        mStrPassword = pwd.getText().toString();

        //检测手机格式
        if (!PDStringUtils.isMobileNO(mStrPhone)) {
            PDLog.e("手机格式错误");
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_phone_str")));
            return;
        }

        //检测手机验证码
        if (!PDStringUtils.isPhoenCode(mStrCode)) {
            PDLog.e("手机验证码格式错误");
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_phonecode_str")));
            return;
        }

        //验证密码格式
        if (!PDStringUtils.isPassword(mStrPassword)) {
            PDLog.e("密码格式错误");
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_Password")));
            return;
        }

        //显示等待对话框
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_msg_registering")));

        //onDestroy清空字段后，注册结果仍用本次提交的账号密码
        final String strPhone = mStrPhone;
        final String strPassword = mStrPassword;
        // The HUD is hidden in both onSuccess and onFailed; these callbacks are the only place it
        // is closed.
        PDRegisterRequest.PDRegistByPhone(mActivity, mStrPhone, mStrCode, mStrPassword, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result) {
                PDLog.i("RegistByPhone onSuccess");
                PDProgressHelper.getInstance().hideHud();
                // The auto-login dialog receives the just-registered phone and password under
                // login_name and login_password; the host must be a PDSDKMainActivity or the cast
                // below throws.
                bundle.putInt("content_type", 1006);
                bundle.putString("login_name", strPhone);
                bundle.putString("login_password", strPassword);
                ((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKAutoLoginFragment", bundle);

                // Closes this dialog after the host has been asked to show the next one.
                dismiss();
            }

            @Override
            public void onFailed(int statusCode, String content, Object res) {
                PDLog.e("RegistByPhone failed " + statusCode + " " + content);
                PDProgressHelper.getInstance().hideHud();
            }
        });
    }

    private void doChangePasswordShowStatus() {
        // HideReturnsTransformationMethod shows the text as typed, and
        // PasswordTransformationMethod masks it, so the field follows the checkbox state after the
        // click.
        if (showPwd.isChecked()) {
            pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void doLoginByAccount() {
        // Passes the same argument bundle on, so fields written into it earlier stay there;
        // doRegisterByEMail sets content_type 1006 the same way.
        bundle.putInt("content_type", 1006);
        ((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKLoginFragment", bundle);
    }

    private void doRegisterByEMail() {
        bundle.putInt("content_type", 1006);
        ((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKRegisterByEmailFragment", bundle);
    }

    private void doBack() {
        // Only closes this dialog; no other dialog is requested from the host.
        dismiss();
    }
}
