/*
 * Shows a modal age-selection dialog before a limited payment and reports the chosen age code to a
 * BasePluginCallback. showSelectAgeDialog first reads a stored flag: an empty value shows the
 * dialog, and any other value calls onSuccess at once with code 0. In the dialog, the rows write
 * mSelectAge and redraw through changeSelectAgeUI, and confirm passes mSelectAge to the callback.
 * The singleton keeps the Activity, callback, dialog and selection between calls, and all
 * listeners read these fields when they run.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvanix.sdk.channel.platform.interfaces.BasePluginCallback;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;

public class PayWithLimitUtils {

    /**
     * This class writes this preference key only from the confirm button, always with the value
     * "1".
     */
    private static final String PAY_WITH_LIMIT_CHECKED_FLAG = "pay_with_limit_checked_flag";

    private Activity mActivity;
    private BasePluginCallback mBasePluginCallback;
    /**
     * Set to null at the start of showSelectAgeDialog when a different Activity is passed, so
     * showView rebuilds the dialog on that Activity.
     */
    private Dialog mPolicyDialog;
    private ImageView ivAge18, ivAge17, ivAge16;
    private LinearLayout llAge18, llAge17, llAge16;
    /**
     * Enabled only while code 0 is selected; when confirm is pressed, its ticked state decides
     * whether the flag is saved.
     */
    private CheckBox cbNext;
    // 默认是没有选择年龄的
    private int mSelectAge = -1;

    /**
     * Created eagerly and shared by every caller, so the last selection survives between calls.
     */
    private static final PayWithLimitUtils ourInstance = new PayWithLimitUtils();

    public static PayWithLimitUtils getInstance() {
        return ourInstance;
    }

    private PayWithLimitUtils() {
        // 0=18岁 1=16岁 2=17岁  -1代表没有选择
        mSelectAge = -1;
    }

    public void showSelectAgeDialog(Activity activity, BasePluginCallback callback) {
        // References are compared. The same Activity reuses the cached dialog, and nothing here
        // resets mSelectAge or the row highlights, so the previous choice is still shown.
        if (mActivity != activity) {
            mPolicyDialog = null;
        }
        mActivity = activity;
        mBasePluginCallback = callback;
        String auto = "";
        try {
            // If the lookup throws, auto stays "" and the dialog is shown; otherwise the returned
            // string alone decides. "1" is passed as the lookup's default argument.
            auto = (String) PlatformPropertySP.GetValueFormSP(mActivity, PAY_WITH_LIMIT_CHECKED_FLAG, "1");
        } catch (Exception e) {
            PlatformLog.d("没有" + PAY_WITH_LIMIT_CHECKED_FLAG + ",默认赋值为空");
        }

        // Example: a stored "" opens the dialog, while a stored "1" calls onSuccess with code 0
        // and shows no UI.
        if (TextUtils.isEmpty(auto)) {
            PlatformLog.d("显示限额弹窗");
            showView();
        } else {
            PlatformLog.d("不用显示限额弹窗,默认18岁");
            // 0=18岁 1=16岁 2=17岁
            mBasePluginCallback.onSuccess("选择了限额", 0);
        }
    }

    private void showView() {

        // Views, listeners and window settings are set up only when no cached dialog exists; later
        // calls only show it again.
        if (mPolicyDialog == null) {
            mPolicyDialog = new Dialog(mActivity);
            mPolicyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mPolicyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


            int width = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_platform_sdk_paywithlimit_dialog_layout_w"));
            int height = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_platform_sdk_paywithlimit_dialog_layout_h"));
            View view = View.inflate(mActivity, ResourcesUtil.getLayout("pd_platform_sdk_pay_withlimit_dialog"), null);


            ivAge18 = (ImageView) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_pay_withlimit_iv_age18"));
            ivAge17 = (ImageView) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_pay_withlimit_iv_age17"));
            ivAge16 = (ImageView) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_pay_withlimit_iv_age16"));

            llAge18 = (LinearLayout) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_pay_withlimit_llage18"));
            llAge17 = (LinearLayout) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_pay_withlimit_llage17"));
            llAge16 = (LinearLayout) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_pay_withlimit_llage16"));

            ImageView ivClose = (ImageView) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_pay_withlimit_ivclose"));

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so a reused dialog reports to the callback
                    // passed to the most recent showSelectAgeDialog call.
                    if (mBasePluginCallback != null) {
                        // -1代表没有选择
                        mBasePluginCallback.onCancel("关闭限额弹窗", -1);
                    }
                    mPolicyDialog.dismiss();
                }
            });


            cbNext = (CheckBox) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_pay_withlimit_cb"));
            cbNext.setEnabled(false);

            Button btnConfirm = (Button) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_pay_withlimit_btnconfirm"));

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformLog.d("年龄:" + mSelectAge);
                    // While no row is chosen (-1), the click is ignored and the dialog stays open.
                    if (mSelectAge != -1) {
                        boolean isChecked = cbNext.isChecked();
                        PlatformLog.d("选中了不显示:" + isChecked);
                        // The flag is stored only when the checkbox is ticked and code 0 is
                        // chosen. Because every row click clears the tick, ticking it on the 18
                        // row and then switching rows leaves nothing to save.
                        if (isChecked) {
                            if (mSelectAge == 0) {
                                PlatformPropertySP.SetValueFormSP(mActivity, PAY_WITH_LIMIT_CHECKED_FLAG, "1");
                            }
                        }

                        mBasePluginCallback.onSuccess("选择了限额", mSelectAge);
                        mPolicyDialog.dismiss();
                    }
                }
            });

            // Each row only stores its code and redraws; the choice is reported later, from
            // confirm.
            llAge18.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectAge = 0;
                    changeSelectAgeUI();
                }
            });


            llAge17.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectAge = 2;
                    changeSelectAgeUI();
                }
            });

            llAge16.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectAge = 1;
                    changeSelectAgeUI();
                }
            });


            mPolicyDialog.setContentView(view);

            mPolicyDialog.getWindow().setLayout(width, height);
            // Combined with the back-key listener, this code closes the dialog only from the close
            // icon or from a confirm made with an age selected.
            mPolicyDialog.setCancelable(false);
            mPolicyDialog.setCanceledOnTouchOutside(false);
            SystemUtils.hideDialogBottomBar(mPolicyDialog);


            mPolicyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean flag;
                    // Consuming the back key's down event keeps it from reaching the dialog; here
                    // it triggers nothing else.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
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
        PlatformLog.d("显示日本的限额支付弹窗");
    }

    private void changeSelectAgeUI() {
        // Every row is reset to its normal background with a hidden tick, and the checkbox is
        // cleared and disabled, before the selected row is highlighted.
        cbNext.setEnabled(false);
        cbNext.setChecked(false);


        llAge17.setBackgroundResource(ResourcesUtil.getDrawable("pd_platform_sdk_pay_withlimit_age_normal"));
        ivAge17.setVisibility(View.INVISIBLE);

        llAge18.setBackgroundResource(ResourcesUtil.getDrawable("pd_platform_sdk_pay_withlimit_age_normal"));
        ivAge18.setVisibility(View.INVISIBLE);

        llAge16.setBackgroundResource(ResourcesUtil.getDrawable("pd_platform_sdk_pay_withlimit_age_normal"));
        ivAge16.setVisibility(View.INVISIBLE);


        if (mSelectAge == 0) {
            cbNext.setEnabled(true);
            llAge18.setBackgroundResource(ResourcesUtil.getDrawable("pd_platform_sdk_pay_withlimit_age_press"));
            ivAge18.setVisibility(View.VISIBLE);
        } else if (mSelectAge == 1) {
            llAge16.setBackgroundResource(ResourcesUtil.getDrawable("pd_platform_sdk_pay_withlimit_age_press"));
            ivAge16.setVisibility(View.VISIBLE);
        } else if (mSelectAge == 2) {
            llAge17.setBackgroundResource(ResourcesUtil.getDrawable("pd_platform_sdk_pay_withlimit_age_press"));
            ivAge17.setVisibility(View.VISIBLE);
        }
    }


}
