/*
 * Dialog screen where the user types or pastes a nine-character activation code for the account id
 * given in its arguments. It sends the code with PDActivationRequest and, on success, moves to the
 * auto-login screen. onCreateView runs the setup in order: initView finds the widgets, initData
 * reads content_type and the account id, and initEvent attaches the listeners. canActivation
 * blocks repeat submissions until the request ends or the code fails the format check. Every
 * screen change goes through the hosting PDSDKMainActivity and reuses the argument bundle, which
 * is updated in place.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.httpResquest.PDActivationRequest;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDActivationFragment extends BaseDialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {
    private EditText et_act_input;
    private Button btn_activation, btn_get_key, btn_paste;
    private ImageView btn_back;
    private Activity mActivity;
    private Bundle mBundle;
    /**
     * Holds the text of the last clipboard item read by pasteToResult.
     */
    private String mActivation_code, resultString = "";
    private int mLogin_type, fragment_type;
    private String mActivation_accountid;

    private ClipboardManager mClipboard = null;

    /**
     * Cleared before a request is sent and set again after a format error, a success or a failure,
     * so one tap sends at most one request.
     */
    private boolean canActivation = true;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout, style and widget ids are resolved by name through ResourcesUtil, so these names
        // must exist among the app's resources.
        View ret = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_activation", mActivity), container, false);
        initView(ret);
        initData();
        initEvent();
        return ret;

    }

    /**
     * The bundle must carry content_type, plus accountid for the four types initData handles.
     */
    public static PDActivationFragment newInstance(Bundle bundle) {
        PDActivationFragment fragment = new PDActivationFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        // Sets the dialog window to the size given by two dimension resources each time the dialog
        // resumes.
        getDialog().getWindow().setLayout(width, height);
    }


    @Override
    protected void initView(View view) {
        btn_paste = view.findViewById(ResourcesUtil.getId("pd_sdk_btn_paste"));
        et_act_input = view.findViewById(ResourcesUtil.getId("pd_sdk_act_input"));
        btn_activation = view.findViewById(ResourcesUtil.getId("pd_sdk_btn_activation"));
        btn_get_key = view.findViewById(ResourcesUtil.getId("pd_sdk_btn_get_key"));
        btn_back = view.findViewById(ResourcesUtil.getId("pd_sdk_act_back"));
        et_act_input = view.findViewById(ResourcesUtil.getId("pd_sdk_act_input"));
    }

    @Override
    protected void initEvent() {
        btn_back.setOnClickListener(this);
        btn_activation.setOnClickListener(this);
        btn_get_key.setOnClickListener(this);
        btn_paste.setOnClickListener(this);
        // Hardware back goes to the login screen instead of closing the dialog; returning true
        // consumes the key event.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 返回上一级
                    goBackToLogin();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Maps content_type to login_type: 1001 and 1010 give 0, while 1002 and 1011 give 1. Any other
     * value keeps the previous mLogin_type, which starts at 0. Example: content_type 1011 sends
     * login_type 1 with content_type 1013 to PDSDKAutoLoginFragment.
     */
    private void HandleAutoLogin() {
        switch (fragment_type) {
            case 1001:
                mLogin_type = 0;
                break;
            case 1002:
                mLogin_type = 1;
                break;
            case 1010:
                mLogin_type = 0;
                break;
            case 1011:
                mLogin_type = 1;
                break;

        }

        mBundle.putInt("login_type", mLogin_type);
        mBundle.putInt("content_type", 1013);
        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKAutoLoginFragment", mBundle);

    }

    @Override
    protected void initData() {
        mBundle = getArguments();
        // getInt returns 0 when the key is absent; then no case matches and the account id stays
        // null.
        fragment_type = mBundle.getInt("content_type");
        switch (fragment_type) {
            case 1001:
                mActivation_accountid = mBundle.getString("accountid");
                break;
            case 1002:
                mActivation_accountid = mBundle.getString("accountid");
                break;
            case 1010:
                mActivation_accountid = mBundle.getString("accountid");
                break;
            case 1011:
                mActivation_accountid = mBundle.getString("accountid");
                break;
        }


    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Returning false leaves editor actions to the default handling.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Ids come from ResourcesUtil at runtime rather than as constants, so they are compared
        // with if-else rather than a switch.
        int mView_id = v.getId();
        if (mView_id == ResourcesUtil.getId("pd_sdk_act_back")) {
            goBackToLogin();
        } else if (mView_id == ResourcesUtil.getId("pd_sdk_btn_paste")) {
            pasteToResult();
        } else if (mView_id == ResourcesUtil.getId("pd_sdk_btn_activation")) {
            if (canActivation) {
                canActivation = false;
                doActivation();
            }
        }
    }

    private void doActivation() {
        mActivation_code = et_act_input.getText().toString();
        // Empty input or a code failing isActivationCode shows an error and re-enables the button
        // without contacting the server.
        if (TextUtils.isEmpty(mActivation_code) || !isActivationCode(mActivation_code)) {
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_activation_activation_code_error")));
            PDLog.e("激活码格式错误");
            canActivation = true;

        } else {
            PDActivationRequest.PDActivationRequest(mActivity, mActivation_accountid, mActivation_code, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, HttpMoudleBase result) {
                    // On success the flow moves to auto-login and then closes this dialog with
                    // dismissAllowingStateLoss, which does not throw if the state was already
                    // saved.
                    canActivation = true;
                    HandleAutoLogin();
                    dismissAllowingStateLoss();
                }

                @Override
                public void onFailed(int statusCode, String content, Object result) {
                    // A failure only re-enables the button, so the dialog stays open for another
                    // attempt.
                    canActivation = true;
                }
            });
        }

    }

    private void goBackToLogin() {
        // Queries the master directly, without PDDBManager's preference fallback; with no accounts
        // the plain login form opens, otherwise the spinner variant.
        List<PdAccBean> list = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
        if (list.isEmpty()) {
            mBundle.putInt("content_type", 1013);
            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKLoginFragment", mBundle);
        } else {
            mBundle.putInt("content_type", 1013);
            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKLoginFragmentSpinner", mBundle);
        }

    }


    private void pasteToResult() {
        if (mClipboard == null) {
            // Fetched on the first paste and kept for later ones.
            mClipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        if (mClipboard != null) {
            if (!mClipboard.hasPrimaryClip()) {
                Toast.makeText(mActivity, ResourcesUtil.getString("pd_sdk_Dialog_activation_paste_isempty"), Toast.LENGTH_SHORT).show();
            } else {
                ClipData clipData = mClipboard.getPrimaryClip();
                int count = clipData.getItemCount();
                // Every item is read, but each one overwrites resultString, so the last one wins.
                // Example: items "abc" and "A1B2C3D4E" leave "A1B2C3D4E" in the field.
                for (int i = 0; i < count; ++i) {
                    ClipData.Item item = clipData.getItemAt(i);
                    CharSequence str = item.coerceToText(mActivity);
                    PDLog.i(" item :" + i + ":" + str);
                    resultString = str.toString();
                }
                et_act_input.setText(resultString);
            }
        }

    }


    /**
     * 判断是否是一个激活码
     *
     * @param str 字符串
     * @return 是否为9位字母或数字
     */
    public static boolean isActivationCode(String str) {
        // matches() requires the whole input to fit the pattern, so "A1B2C3D4E" passes while
        // "A1B2C3D4" and "A1B2C3D4E5" fail; letters outside a-z and A-Z fail too.
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{9}");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

}
