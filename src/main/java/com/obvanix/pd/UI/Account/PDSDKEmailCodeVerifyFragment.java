/*
 * Shows a dialog where the user enters a six-character code sent to an email address, and uses
 * that code for one of three flows picked by the content_type argument: password retrieval, email
 * registration or email-code login. A code request goes out when the view is built and again on
 * each resend tap. An EditText holds the real input, and six TextViews show its characters one per
 * box; reaching six characters submits the code and locks the field for two seconds. A countdown
 * on the resend text starts when a code request succeeds and is finished when one fails. A ticket
 * and rand delivered through onActivityResult are stored and sent with later requests, and the
 * step recorded in requestLocation is then repeated.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.bean.PDRegistRequestBean;
import com.obvanix.pd.bean.PDRetrieveRequestBean;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.pd.httpResquest.PDRetrieveRequest;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDCountTime;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles its own clicks for the back icon and the resend text. It relies on the host activity
 * passed to onAttach for context, resources and, after registration or password change, for
 * switching to the auto-login fragment.
 */
public class PDSDKEmailCodeVerifyFragment extends BaseDialogFragment implements View.OnClickListener
{
    private ImageView ivBack;
    private TextView tvEmailSendTo;
    private TextView tvEmailReSend;

    private Bundle mBundle;
    private Activity mActivity;
    private EditText etCode;
    private TextView tvCode01, tvCode02, tvCode03, tvCode04, tvCode05, tvCode06;
    /**
     * The six code boxes in display order, so index i shows character i of etCode's text; the text
     * watcher maps edit positions straight onto these indices.
     */
    ArrayList<TextView> codes = new ArrayList<TextView>();
    /**
     * The email address from the login_name argument; it is the target of every code request and
     * the account for each submit.
     */
    private String mAccountName = "";
    /**
     * Only reacts to message 199, which is posted two seconds after a full code is submitted so
     * the input field becomes editable again.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 199)
            {
                etCode.setEnabled(true);
            }
        }
    };
    /**
     * Drives the resend text as a countdown; initData binds it to the view and sets its colours
     * and end text, and only the request callbacks start or finish it.
     */
    private PDCountTime mCountTime = new PDCountTime(60100, 1000);
    private String emailVerifyCode = "";
    private String mAccountPwd = "";
    /**
     * Read once from the arguments in initData; -1 or any unlisted value means no code is
     * requested and nothing is submitted.
     */
    private int mContentType = -1; //1008 找回密码，1006 邮箱注册，1015 邮箱验证码登录

    /**
     * Records the last request type so a verification result arriving in onActivityResult knows
     * which call to repeat; useCodeDo moves it to 3 only for the email-code login flow.
     */
    private int requestLocation = -1; //0 找回密码验证码，1 注册验证码，2 邮箱登录验证码，3 邮箱验证码登录
    /**
     * Kept so a login can be sent again with the same code after a verification result arrives.
     */
    private String mEmailCode = "";
    /**
     * Empty until onActivityResult stores a value; it is then sent, together with vertifyRand,
     * with every later code request and login.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Stored before onCreateView runs, so every method below can use it for resources, dialogs
        // and the keyboard service.
        mActivity = activity;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops a pending re-enable message so it cannot touch etCode after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View ret = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_email_code_verify", mActivity), container, false);
        // Views must be found before initData, which writes the "sent to" text and binds the
        // countdown to the resend view; initData also sends the first code request as soon as the
        // view is built.
        initView(ret);
        initData();
        initEvent();
        return ret;
    }

    @Override
    protected void initView(View view)
    {
        ivBack = view.findViewById(ResourcesUtil.getId("pd_sdk_login_guest_back"));
        tvEmailSendTo = view.findViewById(ResourcesUtil.getId("pd_sdk_sms_code_verify_phone"));
        tvEmailReSend = view.findViewById(ResourcesUtil.getId("pd_sdk_sms_code_verify_resend"));

        etCode = view.findViewById(ResourcesUtil.getId("pd_sdk_sms_code_verify_etcode"));
        tvCode01 = view.findViewById(ResourcesUtil.getId("tv_code01"));
        tvCode02 = view.findViewById(ResourcesUtil.getId("tv_code02"));
        tvCode03 = view.findViewById(ResourcesUtil.getId("tv_code03"));
        tvCode04 = view.findViewById(ResourcesUtil.getId("tv_code04"));
        tvCode05 = view.findViewById(ResourcesUtil.getId("tv_code05"));
        tvCode06 = view.findViewById(ResourcesUtil.getId("tv_code06"));

        codes.add(tvCode01);codes.add(tvCode02);codes.add(tvCode03);
        codes.add(tvCode04);codes.add(tvCode05);codes.add(tvCode06);

        etCode.setCursorVisible(true);// 设置输入框中的光标可见
        etCode.requestFocus();// 获取焦点
    }

    @Override
    protected void initEvent()
    {
        ivBack.setOnClickListener(this);
        tvEmailReSend.setOnClickListener(this);
        etCode.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // For a single typed character, start is the position it went into, so that box
                // gets the character; a deletion at position start clears that same box.
                TextView textView = codes.get(start);

                if (before == 0)
                {
                    // A multi-character insert, such as a paste, refills the boxes from the full
                    // text: pasting "123456" into an empty field gives start 0, before 0 and count
                    // 6, so boxes 0 to 5 show 1 to 6 and text past six characters is not shown.
                    if (count != 1)
                    {
                        char[] chars = s.toString().toCharArray();

                        int min = Math.min(chars.length, codes.size());

                        for (int i = 0; i < min; i++)
                        {
                            char aChar = chars[i];

                            String s1 = String.valueOf(aChar);

                            TextView textView2 = codes.get(i);

                            textView2.setText(s1);
                        }
                    }
                    else
                    {
                        // With count 1 this is the one new character when typing at the end;
                        // typing "7" after "12" gives start 2, so box 2 shows "7".
                        CharSequence input = s.subSequence(start, s.length());
                        textView.setText(input);
                    }
                }
                else
                {
                    // Any change that removed characters clears only the box at start; deleting
                    // the last character of "123" gives start 2, before 1, so box 2 is emptied.
                    textView.setText("");
                }

                // Submission is automatic at exactly six characters. The field is disabled
                // straight after the call so further edits cannot fire another submit, and message
                // 199 re-enables it two seconds later whether or not the request has returned.
                if (s.length() == 6)
                {
                    emailVerifyCode = s.toString();
                    useCodeDo(s.toString());
                    etCode.setEnabled(false);
                    mHandler.sendEmptyMessageDelayed(199, 2000);
                    hideKeyBoard(mActivity, etCode);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // While any text is present, long-press and the cursor are turned off so input
                // only grows or shrinks from the end, matching the box-per-position mapping above;
                // the keyboard is kept open for the next character.
                if (s.toString().length() > 0)
                {
                    etCode.setLongClickable(false);
                    etCode.setCursorVisible(false);
                    showSoftKeyBoard(mActivity, etCode);
                }
                else
                {
                    etCode.setLongClickable(true);
                    etCode.setCursorVisible(true);
                }
            }
        });
    }

    @Override
    protected void initData()
    {
        // getArguments() must return a bundle; login_name may be absent, in which case the "sent
        // to" label is left unchanged because of the isEmpty check.
        mBundle = getArguments();
        mAccountName = mBundle.getString("login_name");
        PDLog.d("邮箱验证码:" + mAccountName);
        if (!TextUtils.isEmpty(mAccountName))
        {
            String emailTxt = String.format(mActivity.getString(ResourcesUtil.getString("pd_sdk_Dialog_email_code_verify_sendto")), mAccountName);
            tvEmailSendTo.setText(emailTxt);
        }
        mAccountPwd = mBundle.getString("login_password", "");
        mContentType = mBundle.getInt("content_type", -1);

        // The countdown writes into the resend text, using the normal colour when idle and the
        // timing colour while counting, and shows the resend label when it ends.
        mCountTime.setPdView(tvEmailReSend);

        mCountTime.setOnTickTextPre("");
        mCountTime.setEndText(mActivity.getString(ResourcesUtil.getString("pd_sdk_Dialog_email_code_verify_resend")));

        mCountTime.setNormalColor(getResources().getColor(
                ResourcesUtil.getColor("pd_sdk_color_0b57d9")));
        mCountTime.setTimingColor(getResources().getColor(
                ResourcesUtil.getColor("pd_sdk_color_8b91a4")));
        // Requests the first code as soon as the arguments are read, so opening the dialog already
        // sends an email.
        sendVerifyCode();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        // Sizes the dialog window from dimension resources each time the fragment resumes;
        // getDialog() must be non-null, so the fragment has to be shown as a dialog.
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == ResourcesUtil.getId("pd_sdk_login_guest_back"))
        {
            // Allowing state loss lets the dialog close even if the host has already saved its
            // state.
            this.dismissAllowingStateLoss();
        }
        else if (view.getId() == ResourcesUtil.getId("pd_sdk_sms_code_verify_resend"))
        {
            //重发
            sendVerifyCode();
        }
    }

    private void sendVerifyCode()
    {
        // Maps the content type to its code request and records requestLocation first, so a later
        // verification result repeats the same request: 1008 gives 0, 1006 gives 1, 1015 gives 2.
        if (mContentType != -1)
        {
            if (mContentType == 1008)
            {
                requestLocation = 0;
                sendRetrivePwdCode();
            }
            else if (mContentType == 1006)
            {
                requestLocation = 1;
                sendRegisterCode();
            }
            else if (mContentType == 1015)
            {
                requestLocation = 2;
                sendEmailWithLoginCode();
            }
        }
    }

    private void sendEmailWithLoginCode()
    {
        PDRegistRequestBean registRequestBean = new PDRegistRequestBean();
        // The ticket and rand are empty strings until a verification result has been received, and
        // are re-read on every call, so a repeated request carries the newest values.
        registRequestBean.setVertifyTicket(vertifyTicket);
        registRequestBean.setVertifyRand(vertifyRand);
        registRequestBean.setData(mAccountName);

        PDRegisterRequest.PDGetEmailLoginCode(mActivity, registRequestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>()
        {
            @Override
            public void onStart()
            {
                PDLog.d("sendEmailWithLoginCode onStart()");
            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result)
            {
                if (mCountTime != null)
                {
                    // The countdown only starts after the server accepts the request, so a failed
                    // request leaves the resend text ready to tap.
                    mCountTime.start();
                }
                PDLog.i("sendEmailWithLoginCode onSuccess");
            }

            @Override
            public void onFailed(int statusCode, String content, Object res)
            {
                PDLog.e("sendEmailWithLoginCode failed " + statusCode + " " + content);
                if (mCountTime != null)
                {
                    PDLog.e("sendEmailWithLoginCode failed 停止计时");
                    // Ending the countdown early puts the resend text back to its end state so the
                    // user can ask again.
                    mCountTime.onFinish();
                }
            }
        });
    }

    private void sendRegisterCode()
    {
        PDRegistRequestBean registRequestBean = new PDRegistRequestBean();
        registRequestBean.setVertifyTicket(vertifyTicket);
        registRequestBean.setVertifyRand(vertifyRand);
        registRequestBean.setData(mAccountName);
        PDRegisterRequest.PDGetRegistByEmailCode(mActivity, registRequestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>()
        {
            @Override
            public void onStart()
            {
                PDLog.d("GetRegistByEmailCode onStart()");
            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result)
            {
                if (mCountTime != null)
                {
                    mCountTime.start();
                }
                PDLog.i("GetRegistByEmailCode onSuccess");
            }

            @Override
            public void onFailed(int statusCode, String content, Object res)
            {
                PDLog.e("GetRegistByEmailCode failed " + statusCode + " " + content);
                // For the status code 10115106 the countdown is left running; every other failure
                // ends it so resend is available again.
                if (statusCode != 10115106)
                {
                    if (mCountTime != null)
                    {
                        PDLog.e("GetRegistByEmailCode failed 停止计时");
                        mCountTime.onFinish();
                    }
                }
            }
        });
    }

    private void sendRetrivePwdCode()
    {
        PDRetrieveRequestBean requestBean = new PDRetrieveRequestBean();
        requestBean.setVertifyTicket(vertifyTicket);
        requestBean.setVertifyRand(vertifyRand);
        requestBean.setData(mAccountName);
        // Same pattern as the other code requests: the countdown starts only on success and is
        // finished on any failure.
        PDRetrieveRequest.PDRetrieveGetCode(mActivity, requestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>()
        {
            @Override
            public void onStart()
            {
            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result)
            {
                PDLog.i("RetrieveGetCode onSuccess");
                if (mCountTime != null)
                {
                    mCountTime.start();
                }
            }

            @Override
            public void onFailed(int statusCode, String content, Object res)
            {
                PDLog.e("RetrieveGetCode failed " + statusCode + " " + content);
                if (mCountTime != null)
                {
                    mCountTime.onFinish();
                }
            }
        });
    }

    private void useCodeDo(String code)
    {
        // The code is kept in a field before the request so onActivityResult can send the login
        // again with it. Only the login branch changes requestLocation, so a verification result
        // after a registration or password-change submit resends the code instead.
        mEmailCode = code;
        if (mContentType != -1)
        {
            if (mContentType == 1008)//修改密码
            {
                doChangePassword(code);
            }
            else if (mContentType == 1006)//邮箱注册
            {
                doRegisterEmail(code);
            }
            else if (mContentType == 1015)//邮箱验证码登录
            {
                requestLocation = 3;
                doEmailLogin(code);
            }
        }
    }

    private void doEmailLogin(String code)
    {
        // The progress overlay stays up until a callback hides it; onActivityResult also hides it
        // when the result does not lead to a new request.
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_msg_logining")));
        PDLoginRequestBean requestBean = new PDLoginRequestBean();

        requestBean.setAccount(mAccountName);
        requestBean.setIdno("");
        requestBean.setIdtype("0");
        requestBean.setName("");
        requestBean.setEmailCode(code);
        requestBean.setVertifyTicket(vertifyTicket);
        requestBean.setVertifyRand(vertifyRand);
        // The account, code, ticket and rand identify the login, while the ID fields are sent as
        // empty strings with ID type "0".
        PDLoginRequest.PDEmailLoginWithCode(null, mActivity, requestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>()
        {
            @Override
            public void onStart()
            {
            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result)
            {
                PDLog.d("doEmailLogin onSuccess()");
                PDProgressHelper.getInstance().hideHud();
                hideKeyBoard(mActivity, etCode);
                // The response data is expected to be JSON holding token and userid; its string
                // form is parsed in DoLoginSuccess.
                DoLoginSuccess(result.getData().toString());
            }

            @Override
            public void onFailed(int statusCode, String content, Object result)
            {
                PDLog.d("doEmailLogin onFailed()");
                // On failure only the overlay is closed; the input field is re-enabled by the
                // delayed handler message, so the user can edit the code and resubmit.
                PDProgressHelper.getInstance().hideHud();
            }
        });
    }

    private void DoLoginSuccess(String strdata)
    {
        try
        {
            JSONObject postBody = new JSONObject(strdata);
            Bundle bundle = new Bundle();
            // getString throws when token or userid is missing, which sends control to the catch
            // block and reports a failed login instead of a partial success.
            String strToken = postBody.getString("token");
            String strUserid = postBody.getString("userid");
            bundle.putString("token", strToken);//此处将token取出
            bundle.putString("userid", strUserid);//此处将userid取出
            bundle.putString("account_id", mAccountName);
            bundle.putString("nickname", mAccountName);
            PDManager.getInstance().setmLoginBundle(bundle);
            // A failure while saving the session to the local database is swallowed so the login
            // callback and activity finish still run.
            try
            {
                if (PDDBManager.getInstance() != null)
                    PDDBManager.getInstance().login(mAccountName, strToken, strUserid, "ACCOUNT", "em_acc_type");
            }
            catch (Exception e)
            {

            }
            // account_type is added only after the bundle was handed to PDManager and the database
            // call was made, and before the success callback receives it.
            bundle.putString("account_type", "em_acc_type");
            PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, mAccountName, "em_acc_type");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
            // Finishing the host activity closes this dialog along with it once success has been
            // reported.
            mActivity.finish();
        }
        catch (Exception e)
        {//登录 获取token异常
            PDLog.e("登录失败，解析json异常");
            PDLog.e(e);
            Bundle bundle = new Bundle();
            // The failure callback gets a bundle with a fixed error token rather than an empty
            // one.
            bundle.putString("token", "errorToken");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
        }
    }

    private void doRegisterEmail(String code)
    {
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_msg_logining")));
        PDRegisterRequest.PDRegistByEmailAndSendEmailNew(mActivity, mAccountName, mAccountPwd, code, new PDHttpBase.OnRequestListener<HttpMoudleBase>()
        {
            @Override
            public void onStart()
            {

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result)
            {
                PDLog.i("RegistByEmailAndSendEmail onSuccess");
                PDProgressHelper.getInstance().hideHud();
                hideKeyBoard(mActivity, etCode);
                // The arguments bundle is reused and refilled with the type, name and password, so
                // the auto-login fragment gets the same credentials just registered; the host must
                // be a PDSDKMainActivity for the cast.
                mBundle.putInt("content_type", 1006);
                mBundle.putString("login_name", mAccountName);
                mBundle.putString("login_password", mAccountPwd);
                ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKAutoLoginFragment", mBundle);
            }

            @Override
            public void onFailed(int statusCode, String content, Object res)
            {
                // A failed registration only closes the overlay; the dialog stays open for another
                // code.
                PDProgressHelper.getInstance().hideHud();
                PDLog.e("RegistByEmailAndSendEmail failed " + statusCode + " " + content);
            }
        });
    }

    private void doChangePassword(String code)
    {
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_msg_changepasswording")));
        // Sends the account, the entered code and the password taken from the arguments in one
        // request.
        PDRetrieveRequest.PDRetrieve(mActivity, mAccountName, code, mAccountPwd, new PDHttpBase.OnRequestListener<HttpMoudleBase>()
        {
            @Override
            public void onStart()
            {

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result)
            {
                PDLog.i("Retrieve onSuccess");
                PDProgressHelper.getInstance().hideHud();
                hideKeyBoard(mActivity, etCode);
                // Hands off to the auto-login fragment with content type 1008, so it can sign in
                // with the password the request just sent.
                mBundle.putInt("content_type", 1008);
                mBundle.putString("login_name", mAccountName);
                mBundle.putString("login_password", mAccountPwd);
                ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKAutoLoginFragment", mBundle);
            }

            @Override
            public void onFailed(int statusCode, String content, Object res)
            {
                PDLog.e("Retrieve failed " + statusCode + " " + content);
                PDProgressHelper.getInstance().hideHud();
            }
        });
    }

    /**
     * 显示键盘
     */
    private void showSoftKeyBoard(Context context, View view)
    {
        // showSoftInput with flag 0 asks for the keyboard on the given view; it is called after
        // every text change while the field is not empty.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard(Context context, View view)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closing uses the view's window token, so it works only while the view is attached to a
        // window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        try
        {
            // Acts only when both the request and result codes are 10861; any other result code
            // with that request code just closes the progress overlay.
            if (requestCode == 10861)
            {
                if (resultCode == 10861)
                {
                    // The stored ticket and rand replace earlier values and go out with the
                    // repeated request below and with every later request.
                    vertifyTicket = data.getStringExtra("vertify_ticket");
                    vertifyRand = data.getStringExtra("vertify_rand");
                    if (requestLocation == 0)
                    {
                        sendRetrivePwdCode();
                    }
                    else if (requestLocation == 1)
                    {
                        sendRegisterCode();
                    }
                    else if (requestLocation == 2)
                    {
                        sendEmailWithLoginCode();
                    }
                    else if (requestLocation == 3)
                    {
                        // Sends the login again with the code kept by useCodeDo, rather than
                        // sending a new code.
                        doEmailLogin(mEmailCode);
                    }
                    else
                    {
                        PDProgressHelper.getInstance().hideHud();
                    }
                }
                else
                {
                    PDProgressHelper.getInstance().hideHud();
                }
            }
        }
        catch (Exception e)
        {
            // Any exception here, including one from reading extras on a null intent, is only
            // printed and does not reach the caller.
            e.printStackTrace();
        }
    }
}
