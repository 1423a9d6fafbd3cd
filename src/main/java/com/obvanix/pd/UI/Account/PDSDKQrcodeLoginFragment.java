/*
 * Shows a confirm dialog for a QR-code login, displaying the nickname stored through SPUtils.
 * Confirm calls PdQrcode.PdhandleqrcodeLogin, while cancel reports RESULT_CODE_CANCEL through
 * PDReflectResult with an empty Bundle. Either way the dialog is dismissed and the host activity
 * is finished. The Back key is consumed, so the user has to choose one of the two buttons.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.qrcode.PdQrcode;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.PDUtils.SPUtils;

public class PDSDKQrcodeLoginFragment extends BaseDialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {

    private String Name;
    private TextView userName_tv;
    private Button confirm, cancel;
    private LinearLayout login;
    private Bundle mBundle;
    private Activity mActivity;
    private boolean isNetwork = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for inflating the layout by name and for finishing the host after either button.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_qrcode_login_confirm", mActivity), container, false);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sizes the dialog from the same two dimension resources every time the fragment resumes.
        int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    protected void initView(View view) {
        userName_tv = view.findViewById(ResourcesUtil.getId("pd_sdk_qrcode_confirm_username_tv"));
        // The nickname is read once, when the view is created, so it will not reflect any later
        // change.
        Name = SPUtils.getUserInfoSP("nickname");
        userName_tv.setText(Name);
        confirm = view.findViewById(ResourcesUtil.getId("pd_sdk_qrcode_confirm_ok"));
        cancel = view.findViewById(ResourcesUtil.getId("pd_sdk_qrcode_confirm_canel"));
    }

    @Override
    protected void initEvent() {
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Returns true for every Back event, both down and up, so Back neither dismisses the
        // dialog nor reaches the activity.
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected void initData() {
        mBundle = this.getArguments();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The buttons are compared by reference, so a click from any other view does nothing.
        if (v == confirm){
            PdQrcode.PdhandleqrcodeLogin();
            this.dismissAllowingStateLoss();
            mActivity.finish();
        }

        if (v == cancel){
            PDLog.d("user cancel qrcode confirm");
            PDReflectResult.callBackQrCodeLogin(ResultCode.RESULT_CODE_CANCEL, new Bundle());
            this.dismissAllowingStateLoss();
            mActivity.finish();
        }
    }

    /**
     * Stores the bundle as arguments, which initData reads back into mBundle, and applies the
     * dialog style looked up by name.
     */
    public static PDSDKQrcodeLoginFragment newInstance(Bundle bundle) {
        PDSDKQrcodeLoginFragment f = new PDSDKQrcodeLoginFragment();
        f.setArguments(bundle);
        f.setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return f;
    }
}
