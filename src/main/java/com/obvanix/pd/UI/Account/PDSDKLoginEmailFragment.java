/*
 * Shows an email entry dialog that routes by the button pressed. Back dismisses it, the
 * password-login link switches the host PDSDKMainActivity to PDSDKLoginFragment, and Next
 * validates the address before switching to PDSDKEmailCodeVerifyFragment. Each switch passes the
 * fragment's own arguments bundle, with the entered email added only when it passes
 * PDStringUtils.isRegisterEmail.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.PDStringUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;

public class PDSDKLoginEmailFragment extends BaseDialogFragment implements View.OnClickListener
{
  /**
   * Set in onAttach and cast to PDSDKMainActivity for fragment switches, so the host must be that
   * activity.
   */
  private Activity mActivity;
  private ImageView btnImageBack;
  private TextView tvLoginPwd;
  private Button btNext;
  private EditText etInputEmail;
  private Bundle mBundle;

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    mActivity = activity;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    btnImageBack = null;
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {

    View ret = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_login_email", mActivity), container, false);
    initView(ret);
    initData();
    initEvent();
    return ret;
  }

  @Override
  protected void initView(View view)
  {
    btnImageBack = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_login_bain_back"));
    tvLoginPwd = (TextView) view.findViewById(ResourcesUtil.getId("pd_sdk_login_pwd"));
    btNext = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_user_login_next"));
    etInputEmail = (EditText) view.findViewById(ResourcesUtil.getId("pd_sdk_username"));
  }

  @Override
  protected void initEvent()
  {
    btnImageBack.setOnClickListener(this);
    tvLoginPwd.setOnClickListener(this);
    btNext.setOnClickListener(this);

  }

  @Override
  protected void initData()
  {
    // This same bundle is changed and handed to the next fragment, so keys set here carry forward.
    mBundle = getArguments();
  }

  @Override
  public void onClick(View view)
  {
    if (view.getId() == ResourcesUtil.getId("pd_sdk_login_bain_back")) {
      this.dismissAllowingStateLoss();
    } else if (view.getId() == ResourcesUtil.getId("pd_sdk_login_pwd")) {
      // An email that fails the check is not added; the switch to password login happens either
      // way, and any login_name already in the bundle is kept.
      String email = etInputEmail.getText().toString();
      if (PDStringUtils.isRegisterEmail(email)) {
        mBundle.putString("login_name", email);
      }

      ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKLoginFragment", mBundle);
    } else if (view.getId() == ResourcesUtil.getId("pd_sdk_user_login_next")) {
      String email = etInputEmail.getText().toString();
      // An address that fails the check shows an error message and keeps this dialog open.
      if (!PDStringUtils.isRegisterEmail(email)) {
        PDLog.e("邮箱格式错误");
        PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_error_email_str"));
      } else {
        // 1015 is stored as content_type, and login_password is cleared to an empty string before
        // the switch.
        mBundle.putInt("content_type", 1015);
        mBundle.putString("login_name", email);
        mBundle.putString("login_password", "");
        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKEmailCodeVerifyFragment", mBundle);
      }


    }
  }

  public void onResume()
  {
    super.onResume();
    // Sets the window size from dimension resources on every resume, replacing the dialog's
    // default layout size.
    int width = this.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
    int height = this.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
    getDialog().getWindow().setLayout(width, height);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

  }
}
