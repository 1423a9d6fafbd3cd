/*
 * Lets the user change an account password in a fixed-size dialog. When the arguments'
 * content_type is 1003, initData loads the token, account id and user id and shows the account id
 * in the tips text. The change button checks that the new password is non-empty and matches the
 * confirmation, shows a progress HUD and calls PDUserCenterRequest.PDChangePassword with the old
 * and new passwords, the token and the user id. On success the host PDSDKMainActivity switches to
 * the user center fragment with the same bundle; on failure the HUD is hidden and the error is
 * only logged.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.httpResquest.PDUserCenterRequest;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

public class PDSDKChangePasswordFragment extends BaseDialogFragment implements View.OnClickListener{


    private ImageButton btnImgaeBack;
    private TextView txtTips;
    private Button btnChangePassword;
    private Button btnRetrieve;
    private Activity mActivity;
    private EditText edtOldPassword;
    private EditText edtNewPassword;
    private EditText edtConfirmPassword;
    private String mStrAccountId;
    private String mStrToken;
    private String mStrUserId;
    private String mStrOldPassword;
    private String mStrNewPassword;
    private String mStrConfirmPassword;
    private Bundle mBundle;

    /**
     * Drops references to views and entered values once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        btnImgaeBack =null;
        txtTips =null;
        btnChangePassword =null;
        btnRetrieve =null;
        edtOldPassword =null;
        edtConfirmPassword =null;
        mStrToken =null;
        mStrAccountId =null;
        mStrUserId =null;
        mStrOldPassword =null;
        mStrNewPassword =null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(
                ResourcesUtil.getLayout("pd_sdk_dialog_changepassword_password", mActivity), container, false);

        initView(view);
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog window is sized from dimension resources on each resume, so the layout's own
        // size does not decide the window size.
        int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(width,height);
    }

    @Override
    protected void initView(View view) {
        btnImgaeBack =(ImageButton)view.findViewById(ResourcesUtil.getId("pd_sdk_back_Button"));
        txtTips =(TextView)view.findViewById(ResourcesUtil.getId("pd_sdk_tips_TextView"));
        btnChangePassword =(Button)view.findViewById(ResourcesUtil.getId("pd_sdk_changepassword_Button"));
        btnRetrieve =(Button)view.findViewById(ResourcesUtil.getId("pd_sdk_Retrieve_Password_Button"));
        edtOldPassword =(EditText)view.findViewById(ResourcesUtil.getId("pd_sdk_now_password_EditText"));
        edtNewPassword =(EditText)view.findViewById(ResourcesUtil.getId("pd_sdk_new_password_EditText"));
        edtConfirmPassword =(EditText)view.findViewById(ResourcesUtil.getId("pd_sdk_confirm_password_EditText"));
    }

    @Override
    protected void initData() {
        mBundle=getArguments();
        // Only type 1003 loads credentials; any other value leaves the token, account id and user
        // id null and the tips text as the layout set it.
        int nTypeId=mBundle.getInt("content_type");
        if(1003==nTypeId)
        {
            mStrToken=mBundle.getString("token");
            mStrAccountId=mBundle.getString("account_id");
            // The tips read as the localized title followed directly by the account id, e.g. title
            // + "abc123".
            txtTips.setText(mActivity.getString(ResourcesUtil.getString("pd_sdk_Dialog_ChangePassword_account_tips_title"))+mStrAccountId);
            mStrUserId=mBundle.getString("userid");
        }     
    }

    @Override
    protected void initEvent() {
        btnImgaeBack.setOnClickListener(this);
        btnChangePassword.setOnClickListener(this);
        btnRetrieve.setOnClickListener(this);
        // The retrieve button is hidden, so its click branch cannot be reached from this layout.
        btnRetrieve.setVisibility(View.GONE);

        // With the back key swallowed, the back button view is the way to dismiss the dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {  
            @Override  
            public boolean onKey(DialogInterface dialog, int keyCode,  
                    KeyEvent event) {
                switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    return true;
                default:
                    break;
                }
                return false; // 不处于以上方法，把事件传递出去了
            }  
        });  
    }

    /**
     * The bundle should hold content_type and, for 1003, token, account_id and userid, which
     * initData reads.
     */
    public static PDSDKChangePasswordFragment newInstance(Bundle bundle) {
        PDSDKChangePasswordFragment pdLoadingDialogFragment = new PDSDKChangePasswordFragment();
        pdLoadingDialogFragment.setArguments(bundle);
        pdLoadingDialogFragment.setStyle(0,
                ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return pdLoadingDialogFragment;
    }
    @Override
    public void onClick(View v) {
        // Each id is looked up by name at click time and compared with the clicked view's id.
        if (v.getId() == ResourcesUtil.getId("pd_sdk_back_Button")) {
            doBack();
        } else if(v.getId() == ResourcesUtil.getId("pd_sdk_close_Button"))
        {
            doClose();
        }
        else if(v.getId() ==ResourcesUtil.getId("pd_sdk_changepassword_Button"))
        {
            doChangePassword();
        }
        else if(v.getId()==ResourcesUtil.getId("pd_sdk_Retrieve_Password_Button"))
        {
            doRetrievePassword();
        }
    }

    private void doBack()
    {
        // Closes only this dialog and leaves the host activity running, unlike doClose, which
        // finishes it.
        dismiss();
    }

    private void doClose()
    {
        mActivity.finish();
    }

    private void doChangePassword()
    {
        mStrOldPassword=edtOldPassword.getText().toString();
        mStrNewPassword=edtNewPassword.getText().toString();
        mStrConfirmPassword=edtConfirmPassword.getText().toString();
        // Example: new "abc" with confirm "abc" passes; an empty new password or confirm "abd"
        // shows the error and sends no request. The old password is not checked locally.
        if (mStrNewPassword.length() == 0 || !mStrNewPassword.equals(mStrConfirmPassword)) {
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_error_Password")));
            return;
        }
        // The HUD shown here is hidden in both onSuccess and onFailed, so each request outcome
        // clears it.
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_msg_changepasswording")));

        PDUserCenterRequest.PDChangePassword(mActivity, mStrOldPassword, mStrNewPassword, mStrToken, mStrUserId, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {
                
            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result) {
                PDLog.i("change pass success");
                PDProgressHelper.getInstance().hideHud();
                // The cast below needs the host to be PDSDKMainActivity; passing mBundle on keeps
                // token and userid for the user center fragment.
                PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_Dialog_ChangePassword_Password_success")));
                ((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKUserCenterFragment", mBundle);
            }

            @Override
            public void onFailed(int statusCode, String content, Object res) {
                // Failure only logs the status and hides the HUD; the dialog stays open with the
                // entered values so the user can try again.
                PDLog.e("change pass failed  "+statusCode+" "+content);
                PDProgressHelper.getInstance().hideHud();
            }
        });


    }

    /**
     * Requires a PDSDKMainActivity host and reuses this dialog's arguments for the retrieve
     * fragment.
     */
    private void doRetrievePassword()
    {
        ((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKRetrievePasswordFragment", mBundle);
    }
}
