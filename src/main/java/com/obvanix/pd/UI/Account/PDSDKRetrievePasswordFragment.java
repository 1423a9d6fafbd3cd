/*
 * Runs a password-reset dialog where the user enters an account, which may be a phone number or an
 * email address, and a new password. Submitting checks both values, writes them into the arguments
 * bundle and asks PDSDKMainActivity to switch to PDSDKEmailCodeVerifyFragment; no network request
 * is made at that step. Submission is throttled by isNetwork, which a Timer clears after
 * MyTimer.getTimer(). doGetPhoneCode sends a code request that carries the ticket and rand strings
 * received in onActivityResult under request code 10861, and it is called from that handler.
 */
package com.obvanix.pd.UI.Account;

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

public class PDSDKRetrievePasswordFragment extends BaseDialogFragment implements View.OnClickListener{

    private Activity mActivity;
    private ImageView back;
    private EditText account;
    private EditText pwd;
    private Button commit;
    private CheckBox show;
    /**
     * Not attached to any view here. The code request's callbacks start it and end it, checking
     * for null before each use.
     */
    private PDCountTime mCountTime = new PDCountTime(60100, 1000);
    private boolean isNetwork = false;   //是否在发送网络请求

    private Bundle mBundle;

    private String StrAccount;
    private String mStrCode;
    private String mStrPwd;

    /**
     * Stays -1 until doGetPhoneCode sets it to 0. onActivityResult calls doGetPhoneCode again only
     * when it is 0; otherwise it just hides the HUD.
     */
    private int requestLocation = -1;
    /**
     * Both start empty and are replaced by the extras from a verification result. doGetPhoneCode
     * copies them into the request bean.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";

    //传值
    public static PDSDKRetrievePasswordFragment newInstance(Bundle bundle) {
        PDSDKRetrievePasswordFragment pdsdkLoginFragment = new PDSDKRetrievePasswordFragment();
        pdsdkLoginFragment.setArguments(bundle);
        pdsdkLoginFragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return pdsdkLoginFragment;
    }

    //中奖回收，防止泄露。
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
        View view = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_retrieve_pwd",mActivity), container, false);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    /**
     * 按配置的尺寸设置窗口大小
     */
    @Override
    public void onResume() {
        super.onResume();
        int dialogWidth = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int dialogHeight = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    @Override
    protected void initView(View view) {
        back = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_back"));
        account = (EditText) view.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_account"));
        pwd = (EditText) view.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_pwd"));
        commit = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_commit"));
        show = (CheckBox) view.findViewById(ResourcesUtil.getId("pd_sdk_user_retrieve_show_pwd"));
    }

    @Override
    protected void initEvent() {
        back.setOnClickListener(this);
        commit.setOnClickListener(this);
        show.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mBundle = getArguments();
        // content_type 1008 is written as soon as the arguments are read, and again in
        // doChangePassword before the bundle is forwarded.
        mBundle.putInt("content_type", 1008);

        String strOthername = mBundle.getString("login_name");
        // The account field is prefilled only when the incoming login_name is an email address; a
        // phone-number login_name is left out.
        if (PDStringUtils.isEmail(strOthername)) {
            account.setText(strOthername);
        }
    }

    @Override
    public void onClick(View v) {
        //返回
        if(v.getId() == ResourcesUtil.getId("pd_sdk_user_retrieve_back")){
            doBack();
        }

        //密码显示
        if(v.getId() == ResourcesUtil.getId("pd_sdk_user_retrieve_show_pwd")){
            doShowPassword();
        }

        //提交
        if(v.getId() == ResourcesUtil.getId("pd_sdk_user_retrieve_commit")) {
            //提交按钮在定时器结束前不能重复点击,防止频繁请求.
            if (!isNetwork) {
                isNetwork = true;
                startTimer();
                try {
                        doChangePassword();
                } catch (Exception e) {
                    PDLog.e("网络请求异常");
                    PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
                }
            } else if (isNetwork) {
                PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_toast_network_connecting")));
            }
        }
    }

    /**
     * 防止二次点击网络请求定时器
     */
    public void startTimer(){
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                isNetwork = false;
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, MyTimer.getTimer());
    }

    private void doShowPassword() {
        if (show.isChecked()) {
            pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void doBack(){
        dismiss();
    }

    /**
     * 请求验证码
     */
    private void doGetPhoneCode() {
        StrAccount = account.getText().toString();

        //账号必须是手机号/邮箱,否则提示格式错误
        if (!(PDStringUtils.isMobileNO(StrAccount)) && !PDStringUtils.isEmail(StrAccount)) {
            PDLog.e("帐号格式错误");
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_account")));
            return;
        }

        if (PDStringUtils.isMobileNO(StrAccount) || PDStringUtils.isEmail(StrAccount)) {
            // Marks the code request as the pending action, so a later verification result in
            // onActivityResult sends it again with the new ticket and rand.
            requestLocation = 0;
            PDRetrieveRequestBean requestBean = new PDRetrieveRequestBean();
            requestBean.setVertifyTicket(vertifyTicket);
            requestBean.setVertifyRand(vertifyRand);
            requestBean.setData(StrAccount);
            // The countdown starts in onStart, and onFailed ends it early so another code can be
            // requested.
            PDRetrieveRequest.PDRetrieveGetCode(mActivity, requestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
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
                    PDLog.e("RetrieveGetCode failed " + statusCode + " " +  content);
                    if (mCountTime != null) {
                        mCountTime.onFinish();
                    }
                }
            });
        }
    }

    /**
     * Account and password are checked in that order; a failure shows a toast and stops, leaving
     * the bundle as it was. On success the credentials are stored in the bundle and passed to the
     * verification dialog, and this dialog stays open.
     */
    private void doChangePassword() {
        StrAccount = account.getText().toString();
        mStrPwd = pwd.getText().toString();

        //先检测账号格式，必须是邮箱或手机号
        if (!(PDStringUtils.isMobileNO(StrAccount)) && !PDStringUtils.isEmail(StrAccount)) {
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_account")));
            return;
        }

        //验证密码格式
        if (!PDStringUtils.isPassword(mStrPwd)) {
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_Password")));
            return;
        }

        mBundle.putInt("content_type", 1008);
        mBundle.putString("login_name", StrAccount);
        mBundle.putString("login_password", mStrPwd);

        ((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKEmailCodeVerifyFragment", mBundle);
    }

    /**
     * 处理人机验证返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // Extras are read only when both the request code and the result code are 10861. Any
            // other result code for this request only hides the HUD.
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
}
