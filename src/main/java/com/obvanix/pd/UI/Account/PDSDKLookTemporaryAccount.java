/*
 * Shows a dialog where the user types a guest account id and password and signs in with them. A
 * click on the login button validates the fields, sets a busy flag that only a timer clears, and
 * sends the login request along with the stored verification ticket and rand. A successful
 * response is parsed for token and userid, reported to the game through PDReflectResult, saved
 * through PDDBManager and PgsOperateUtil, and then the host activity is finished. A result with
 * request and result code 10861 stores a new ticket and rand and retries the same login.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.MyTimer;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.NetWorkUtils;
import com.obvanix.utils.network.PDHttpBase;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * @Desciption 查看游客
 */

public class PDSDKLookTemporaryAccount extends BaseDialogFragment implements View.OnClickListener {

    private ImageView back;
    private EditText account;
    private EditText pwd;
    private Button login;

    /**
     * Blocks repeat submissions; it is set before each request and cleared only by the timer from
     * startTimer, never by the request's success or failure.
     */
    private boolean isNetwork = false;
    private Activity mActivity;
    private String mPwd;
    private String type;
    private String mAccount;
    /**
     * Both start empty and are sent with every login; only onActivityResult fills them.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";

    /**
     * Drops the view and input references; isNetwork, mActivity and the verification values keep
     * their values.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        back = null;
        account = null;
        pwd = null;
        login = null;
        mPwd = null;
        type = null;
        mAccount = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name with mActivity, so onAttach must already have run.
        View ret = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_look_account", mActivity), container, false);
        initView(ret);
        initData();
        initEvent();

        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        int width = this.getResources().getDimensionPixelSize(
                ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = this.getResources().getDimensionPixelSize(
                ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        // The window size is applied here rather than at creation so it takes effect on the dialog
        // that is already shown.
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    protected void initView(View view) {
        back = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_look_account_back"));
        account = (EditText) view.findViewById(ResourcesUtil.getId("pd_sdk_look_account_uid"));
        pwd = (EditText) view.findViewById(ResourcesUtil.getId("pd_sdk_look_account_pwd"));
        login = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_look_account_button"));
    }

    @Override
    protected void initEvent() {
        back.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Both ids are checked independently, one after the other.
        if (v.getId() == ResourcesUtil.getId("pd_sdk_look_account_back")) {
           dismiss();
        }
        if(v.getId() == ResourcesUtil.getId("pd_sdk_look_account_button")){
            // This value goes unchanged into the game callback, the local DB record and the PGS
            // binding.
            type = "guest_acc_type";
            // checkET runs before the busy check, so a validation message still appears while a
            // request is pending.
            if (checkET()&&!isNetwork) {
                isNetwork = true;
                startTimer();
                try {
                    doLogin();
                } catch (Exception e) {
                    PDLog.e("网络请求异常");
                }
            }
        }
    }

    /**
     * Each call creates a new Timer whose background thread clears isNetwork after
     * MyTimer.getTimer() milliseconds.
     */
    public void startTimer() {

        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                isNetwork = false;
            }
        };


        Timer timer = new Timer();
        timer.schedule(task, MyTimer.getTimer());

    }


    public static PDSDKLookTemporaryAccount newInstance(Bundle bundle) {
        PDSDKLookTemporaryAccount fragment = new PDSDKLookTemporaryAccount();
        fragment.setArguments(bundle);
        fragment.setStyle(BaseDialogFragment.STYLE_NORMAL,
                ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return fragment;
    }

    /**
     * Copies both fields into mAccount and mPwd, then shows only the first failing message, in
     * this order: account, password, space in password, network. For example, account "abc" with
     * password "a b" shows the space message and returns false.
     */
    private boolean checkET() {
        boolean ret = false;
        mAccount = account.getText().toString();
        mPwd = pwd.getText().toString();
        if (TextUtils.isEmpty(mAccount) || mAccount.length() < 1){
            PDPopMsg.showMsg(mActivity,
                    mActivity.getString(ResourcesUtil.getString("pd_sdk_error_account")));

        }else if (TextUtils.isEmpty(mPwd) || mPwd.length() < 1) {
            PDPopMsg.showMsg(mActivity,
                    mActivity.getString(ResourcesUtil.getString("pd_sdk_error_Password")));

        }else if (mPwd.contains(" ")) {
            PDPopMsg.showMsg(mActivity,
                    mActivity.getString(ResourcesUtil.getString("pd_sdk_error_space")));
        }
        else if (NetWorkUtils.isNetworkConnected(mActivity)==false) {
            PDPopMsg.showMsg(mActivity,
                    mActivity.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
        }else{
            ret = true;
        }
        return ret;
    }

    private void doLogin() {
        PDProgressHelper.getInstance().showHud(mActivity,
                (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_msg_logining")));
        // The outcome arrives only through the listener; this method returns right after the
        // request is handed off.
        PDLoginRequest.PDRecodeLogin(mActivity, mAccount, mPwd,vertifyTicket,vertifyRand,new PDHttpBase.OnRequestListener<HttpMoudleBase>() {

            @Override
            public void onStart() {
                // do nothing

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result) {
                PDLog.i("login success");
                PDProgressHelper.getInstance().hideHud();
                // The response data is turned into a string and parsed as JSON by DoLoginSuccess.
                DoLoginSuccess(result.getData().toString());

            }

            @Override
            public void onFailed(int statusCode, String content, Object res) {
                PDLog.e("login failed " + " " + statusCode + " " + content);
                PDProgressHelper.getInstance().hideHud();

            }
        });

    }

    /**
     * Needs both "token" and "userid" in the JSON. If either is missing, a JSONException skips to
     * the catch, and the game gets a failure callback whose token is "errorToken".
     */
    private void DoLoginSuccess(String strdata) {
        try {

            JSONObject postBody = new JSONObject(strdata);
            Bundle bundle = new Bundle();
            String strToken = postBody.getString("token");
            String strUserid = postBody.getString("userid");


            //callback用户信息给游戏侧
            bundle.putString("token", strToken);
            bundle.putString("userid", strUserid);
            bundle.putString("account_id", mAccount);
            // The display name is "Guest_" plus the entered account, so "1234" becomes
            // "Guest_1234"; the same string is stored in the DB and sent to PGS.
            bundle.putString("nickname","Guest_"+mAccount);
            bundle.putString("account_type",type);
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);

            // Errors from the DB or PGS are swallowed so that success, already reported, is still
            // followed by finishing the activity.
            try {
                //添加游客
                if (PDDBManager.getInstance() != null) {
                    PDDBManager.getInstance().login("Guest_"+mAccount, strToken, strUserid, "ACCOUNT", type);
                }
                // 使用PGS绑定账号
                PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, "Guest_"+mAccount, type);
            } catch (Exception e) {
            }

            // Finishing the host activity also closes this dialog.
            mActivity.finish();
        } catch (Exception e) {
            PDLog.e("登录失败，解析json异常");
            PDLog.e(e);
            Bundle bundle = new Bundle();
              bundle.putString("token", "errorToken");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
        }

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If data is null, the resulting exception is caught and printed, and no retry happens.
        if (requestCode == 10861 && resultCode == 10861){
            try {
                vertifyTicket = data.getStringExtra("vertify_ticket");
                vertifyRand = data.getStringExtra("vertify_rand");
                reDoLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same guarded path as the button click, but it does not set type, so it reuses whatever value
     * an earlier click left.
     */
    private void reDoLogin(){
        if (checkET()&&!isNetwork) {
            isNetwork = true;
            startTimer();
            try {
                doLogin();
            } catch (Exception e) {
                PDLog.e("网络请求异常");
            }
        }
    }

}
