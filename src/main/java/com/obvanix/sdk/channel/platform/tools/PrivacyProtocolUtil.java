/*
 * Asks the user to accept a privacy policy and reports the outcome to a BasePluginCallback.
 * checkPolicy reads a stored flag: a non-empty value gives onSuccess with code 2 and no UI, while
 * an empty value, or a lookup that throws, opens the policy dialog. Accepting stores "1" and calls
 * onSuccess with code 0. Declining, by the button or the back key, opens a confirmation alert, and
 * only its positive button closes both dialogs and calls onFailed with -1.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.sdk.channel.platform.PlatformChannel;
import com.obvanix.sdk.channel.platform.interfaces.BasePluginCallback;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;

// 隐私协议确认弹窗
public class PrivacyProtocolUtil {
    /**
     * Public key; this class writes "1" to it only from the confirm button.
     */
    public static final String PRIVACY_PROTOCOL_CONFIRM_FLAG = "privacy_protocol_confirm_flag";
    private Activity mActivity;
    private BasePluginCallback mBasePluginCallback;
    /**
     * Built on the first showPolicyDialog call and reused afterwards; later calls with another
     * Activity do not rebuild it, so it stays on the Activity it was created with.
     */
    private Dialog mPolicyDialog;
    private AlertDialog mAlertDialog;
    private static final PrivacyProtocolUtil ourInstance = new PrivacyProtocolUtil();

    public static PrivacyProtocolUtil getInstance() {
        return ourInstance;
    }

    private PrivacyProtocolUtil() {
    }

    public void checkPolicy(Activity activity, BasePluginCallback callback) {
        mActivity = activity;
        mBasePluginCallback = callback;
        String PrivacyProtocol = "";
        try {
            // An exception leaves the value "" and so shows the dialog; "1" is passed as the
            // lookup's default argument.
            PrivacyProtocol = (String) PlatformPropertySP.GetValueFormSP(mActivity, PRIVACY_PROTOCOL_CONFIRM_FLAG, "1");
        } catch (Exception e) {
            PlatformLog.d("没有"+PRIVACY_PROTOCOL_CONFIRM_FLAG+",默认赋值为空");
        }

        if (TextUtils.isEmpty(PrivacyProtocol)) {
            PlatformLog.d("用户还没有确认过隐私协议,弹出确认框");
            showPolicyDialog();
        } else {
            PlatformLog.d("玩家已经确认过隐私条例");
            callback.onSuccess("玩家已经确认过隐私条例", 2);
        }
    }

    private void showPolicyDialog() {


        if (mPolicyDialog == null) {
            mPolicyDialog = new Dialog(mActivity);
            mPolicyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mPolicyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


            int width = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_privacy_dialog_layout_w"));
            int height = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_privacy_dialog_layout_h"));
            View view = View.inflate(mActivity, ResourcesUtil.getLayout("pd_platform_sdk_privacy_protocol_dialog"), null);

            TextView textView = (TextView) view.findViewById(ResourcesUtil.getId("pd_sdk_policy_msg_tv"));


            // The message joins five pieces in order: the left quote string, the app name, the
            // right quote string, the usage text and the main policy text.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(mActivity.getString(ResourcesUtil.getString("pd_sdk_privacy_protocol_msg_left_quotes")));
            stringBuffer.append(SystemUtils.getApplicationName(mActivity));
            stringBuffer.append(mActivity.getString(ResourcesUtil.getString("pd_sdk_privacy_protocol_msg_right_quotes")));
            stringBuffer.append(mActivity.getString(ResourcesUtil.getString("pd_sdk_privacy_protocol_msg_use")));
            stringBuffer.append(mActivity.getString(ResourcesUtil.getString("pd_sdk_privacy_protocol_msg")));
            String privacy_protocol_content = stringBuffer.toString();
            PlatformLog.d(privacy_protocol_content);
            textView.setText(privacy_protocol_content);

            final ImageView btn_service = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_policy_img_left"));
            final ImageView btn_privace = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_policy_img_right"));

            btn_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformLog.d("打开通用webvierw用户协议");
                    // Both icons call PlatformChannel.callWebView with the same arguments except
                    // the page key, "agreement" here and "privacy" below; the policy dialog stays
                    // open underneath.
                    PlatformChannel.callWebView(mActivity, "", 1, 3, "agreement", "cust");
                }
            });

            btn_privace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformLog.d("打开通用webvierw隐私保护指引");
                    PlatformChannel.callWebView(mActivity, "", 1, 3, "privacy", "cust");
                }
            });


            Button deny_bt = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_btn_cancel"));
            final Button comfirm_bt = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_btn_commit"));
            comfirm_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before saving and reporting, so the callback runs after the dialog
                    // has closed; checkPolicy reads the stored "1" to skip the dialog next time.
                    mPolicyDialog.dismiss();
                    PlatformPropertySP.SetValueFormSP(mActivity, PRIVACY_PROTOCOL_CONFIRM_FLAG, "1");
                    mBasePluginCallback.onSuccess("玩家允许隐私条例", 0);
                }
            });

            deny_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining does not fail at once; the exit alert can still return the user to
                    // the policy dialog.
                    showExitTips();

                }

            });


            mPolicyDialog.setContentView(view);

            mPolicyDialog.getWindow().setLayout(width, height);
            mPolicyDialog.setCancelable(false);
            mPolicyDialog.setCanceledOnTouchOutside(false);
            SystemUtils.hideDialogBottomBar(mPolicyDialog);

            mPolicyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean flag;
                    // Back down events are consumed and open the same exit alert as the deny
                    // button, so back never closes the policy dialog directly.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        showExitTips();
                        flag = true;
                    } else {
                        flag = false;
                    }
                    return flag;
                }
            });

        }

        if (mPolicyDialog != null) {
            mPolicyDialog.show();
        }
    }

    private void showExitTips() {


        // A new alert is built and stored in mAlertDialog on every call.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        String msg = mActivity.getString(ResourcesUtil.getString("pd_sdk_privacy_protocol_tips_msg"));
        PlatformLog.d("提示的msg ："+msg);
        builder.setMessage(msg);
        builder.setPositiveButton(ResourcesUtil.getString("pd_sdk_privacy_protocol_tips_confirm"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Dismisses both dialogs, then calls onFailed with code -1; this happens only when
                // a policy dialog exists.
                if (mPolicyDialog != null) {
                    mPolicyDialog.dismiss();
                    PlatformLog.d("玩家不允许隐私条例!");
                    mBasePluginCallback.onFailed("玩家不允许隐私条例!", -1);

                }
            }
        });
        builder.setNegativeButton(ResourcesUtil.getString("pd_sdk_privacy_protocol_tips_cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Closes only the alert, leaving the policy dialog visible for another choice.
                dialog.dismiss();
            }
        });
        // Back closes the alert the same way the negative button does, but touches outside it are
        // ignored.
        builder.setCancelable(true);
        mAlertDialog = builder.create();
        mAlertDialog.setCanceledOnTouchOutside(false);

        if (mAlertDialog != null) {
            mAlertDialog.show();
        }

    }
}
