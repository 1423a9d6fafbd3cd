/*
 * Shows a dialog that lists stored accounts read from the local database, lets the user pick one
 * from a drop-down that can be shown and hidden, and logs in with that account's saved token via
 * PDLoginRequest.PDAutoLogin. onCreateView runs initView, initData and initEvent in that order, so
 * views and drawable ids exist before the list is filled and listeners are attached. The fields
 * list, UserChecked and bundle are shared state: UserChecked indexes into list, and bundle (the
 * fragment arguments) is filled with keys and passed to PDSDKMainActivity.changeDialogFragment
 * whenever the flow moves to another fragment. A successful login reports through
 * PDReflectResult.callBackLogin, saves the new token and finishes the activity. Failures either
 * route to another fragment by error code or delete the stored account and refresh the list.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PDDBMaster;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.UI.Base.PDNewConfirmAlertDialog;
import com.obvanix.pd.adapter.MyListViewAdapter;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.thirdLogin.FacebookApi;
import com.obvanix.pd.thirdLogin.GoogleApi;
import com.obvanix.pd.thirdLogin.KakaoApi;
import com.obvanix.pd.thirdLogin.NaverApi;
import com.obvanix.pd.thirdLogin.ThirdManager;
import com.obvanix.pd.thirdLogin.TwiiterApi;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.BaseMethod;
import com.obvanix.utils.PDUtils.MyTimer;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PDSDKLoginFragmentSpinner extends BaseDialogFragment implements View.OnClickListener, MyListViewAdapter.deleteLisenter,  GoogleApiClient.OnConnectionFailedListener {
    /**
     * Index of the selected account in list. setAccountPhoto, DoLogin and the failure and delete
     * handlers all read list at this index, so it has to stay below list.size() whenever they run.
     */
    private int UserChecked = 0;
    //控件区
    private Button commit;
    private Button btnOther;
    private ListView listView;
    private RelativeLayout relativeLayout;
    private TextView account;
    private Button btnGuestCancel;
    private Button btnGuestConfirm;
    private ImageView photo;
    //变量区
    private MyListViewAdapter adapter;
    private Activity mActivity;
    /**
     * True while the account drop-down ListView is visible. Header clicks and item clicks flip it
     * together with the arrow drawable, so the flag and the visibility stay in step.
     */
    private boolean isShow = false;
    /**
     * Set when a list login starts so that repeated taps are ignored. startTimer clears it after
     * MyTimer.getTimer() milliseconds, and the reset runs on the Timer's thread.
     */
    private boolean isNetwork = false;
    private ImageView arrow;
    //数据库操作对象
    private PDDBMaster pddbMaster;
    //数据库数据集合
    private List<PdAccBean> list;
    private View ret;
    private ImageView back;
    private AlertDialog dialog;
    private String mAccountStr;
    private String type;
    //图片
    private int phone, FB, GP, EM, NV,TwitterIcon,KaKaoIcon,LineIcon;
    private ImageView imageTitle;
    /**
     * The fragment arguments, read in initData. The same Bundle is mutated and handed on when
     * switching fragments, so keys put here accumulate across navigations.
     */
    private Bundle bundle;

    //验证用的ticket和rand
    private String vertifyTicket = "";
    /**
     * Filled from the result Intent of request 10861 and passed, with vertifyTicket, to the
     * third-party re-check calls.
     */
    private String vertifyRand = "";
    //打开网页验证登录时，需要记录由谁(哪个按钮)发起的登录
    private int CLICK_LOGIN_POSITION = -1;

    @Override
    public void onDestroy() {
        super.onDestroy();
        commit = null;
        if (list != null) {
            list.clear();
        }
        listView = null;
        relativeLayout = null;
        account = null;
        adapter = null;
        mAccountStr = null;
        ret = null;
        arrow = null;
        photo = null;
        type = null;
        imageTitle = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because initView, initData and most callbacks use mActivity for resources, dialogs
        // and the casts to PDSDKMainActivity.
        mActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_login_spinner", mActivity), container, false);
        mActivity.getWindowManager().getDefaultDisplay();
        // The order matters: initData reads views found by initView, and initEvent needs
        // getDialog(), which exists by the time onCreateView runs.
        initView(ret);
        initData();
        initEvent();
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the dialog window from two dimension resources on each resume, after the dialog
        // window exists.
        int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    protected void initView(View view) {
        // Database access object used later by the delete paths in onFailed and deleteAccount.
        pddbMaster = PDDBManager.getInstance().getmPddbMaster();
        commit = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_spinner_login"));
        listView = (ListView) view.findViewById(ResourcesUtil.getId("pd_sdk_spinner_contants"));
        relativeLayout = (RelativeLayout) view.findViewById(ResourcesUtil.getId("pd_sdk_user_RelativeLayout"));
        account = (TextView) view.findViewById(ResourcesUtil.getId("pd_sdk_user_spinner_accoumt"));
        arrow = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_spinner_arrow"));
        photo = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_spinner_photo"));
        phone = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_account_up");
        FB = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_fb_up");
        GP = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_gp_up");
        EM = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_em_up");
        NV = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_naver_up");
        TwitterIcon = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_twitter_up");
        KaKaoIcon = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_kakao_up");
        LineIcon = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_line_up");
        imageTitle = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_main_title_image"));
        btnOther = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_spinner_other"));
    }

    @Override
    protected void initEvent() {
        btnOther.setOnClickListener(this);
        commit.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);

        // Intercepts the back key. On key-down it asks for confirmation, and the positive button
        // ends the whole process with System.exit(0). Returning true for both down and up events
        // keeps back from dismissing the dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        new AlertDialog.Builder(mActivity).setMessage(ResourcesUtil.getString("pd_sdk_keyboard_back_tip_msg")).setPositiveButton(ResourcesUtil.getString("pd_sdk_keyboard_back_btn_ok"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                System.exit(0);
                            }
                        }).setNegativeButton(ResourcesUtil.getString("pd_sdk_keyboard_back_btn_cancel"), null).show();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected void initData() {
        bundle = getArguments();

        try {
            // Requests accounts with argument 5. Any exception falls back to an empty list, so the
            // size check below takes the empty branch instead of failing.
            list = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
        } catch (Exception e) {
            PDLog.e(e);
            list = new ArrayList<>();
        }
        PDLog.e("PDSDKLoginFragmentSpinner=" + list.size());
        // With no stored accounts the flow jumps to PDSDKMainFragment with content_type 1011, and
        // the adapter, item listener and third-party setup are skipped, so adapter stays null.
        if (list.size() == 0) {
            bundle.putInt("content_type", 1011);
            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKMainFragment", bundle);
        } else {
            // UserChecked starts at 0, so the first stored account is shown at first.
            account.setText(list.get(UserChecked).getmAcc());
            setAccountPhoto();
            adapter = new MyListViewAdapter(mActivity, list, this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Records the tapped position, shows that account and its icon, and also toggles
                // the drop-down. Rows can only be tapped while the list is visible, so in practice
                // this hides it.
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    UserChecked = i;
                    if (! list.isEmpty()) {
                        account.setText(list.get(UserChecked).getmAcc());
                        if (isShow) {
                            isShow = false;
                            listView.setVisibility(View.GONE);
                            arrow.setImageResource(ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_down"));
                        } else {
                            isShow = true;
                            listView.setVisibility(View.VISIBLE);
                            arrow.setImageResource(ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_up"));
                        }
                        setAccountPhoto();
                    }
                }
            });
            // Third-party login setup runs only when at least one account exists.
            ThirdManager.getInstance().initThirdOnFragment(this);
        }


    }

    @Override
    public void onClick(View v) {

        // Reset on every click. Only the login button sets it to 3, the value onActivityResult
        // treats as a login started from the account list.
        CLICK_LOGIN_POSITION = -1;
        if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_spinner_login")) {
            PDLog.e("选择登录");
            // Needs a non-empty list and a clear isNetwork flag, so a second tap inside the timer
            // window is dropped. Exceptions from DoLogin are only logged.
            if (list.size() != 0 && ! isNetwork) {
                isNetwork = true;
                try {
                    CLICK_LOGIN_POSITION = 3;
                    DoLogin();
                } catch (Exception e) {
                    PDLog.e("网络请求异常");
                }
            }

        } else if (v == btnOther) {

            // Opens PDSDKMainFragment with show_back_button 1 and an empty login_name, reusing the
            // arguments bundle.
            bundle.putInt("show_back_button", 1);
            bundle.putString("login_name", "");
            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKMainFragment", bundle);


        }

        // Tapping the header row toggles the drop-down and swaps the arrow between its down and up
        // drawables.
        if (v.getId() == ResourcesUtil.getId("pd_sdk_user_RelativeLayout")) {
            if (isShow) {
                listView.setVisibility(View.GONE);
                arrow.setImageResource(ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_down"));
                isShow = false;
            } else {
                listView.setVisibility(View.VISIBLE);
                arrow.setImageResource(ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_up"));
                isShow = true;
            }

        }
        // Runs after every click, not only logins, so each click schedules its own reset of
        // isNetwork.
        startTimer();
    }

    /**
     * Each call creates a new Timer whose single task clears isNetwork after MyTimer.getTimer()
     * milliseconds. Overlapping calls each schedule their own reset.
     */
    public void startTimer() {

        TimerTask task = new TimerTask() {

            public void run() {
                isNetwork = false;
            }

        };
        Timer timer = new Timer();
        long delay = MyTimer.getTimer();
        timer.schedule(task, delay);

    }

    /**
     * Stores the bundle as arguments, which initData reads back, and applies the dialog style
     * resource. Style 0 is DialogFragment.STYLE_NORMAL.
     */
    public static PDSDKLoginFragmentSpinner newInstance(Bundle bundle) {
        PDSDKLoginFragmentSpinner fragment = new PDSDKLoginFragmentSpinner();
        fragment.setArguments(bundle);
        fragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return fragment;
    }

    /**
     * 自动登录
     */
    private void DoLogin() {
        // Reloads the account list from the database so the token used is the stored one.
        // UserChecked must still index into this fresh list.
        list = PDDBManager.getInstance().getmPddbMaster().getAccList(5);

        final String mToken = list.get(UserChecked).getmToken();
        final String mUserId = list.get(UserChecked).getmUserID();
        final String mAccountType = list.get(UserChecked).getAccountType();
        final String mAcc = list.get(UserChecked).getmAcc();
        // Shows the progress indicator; the success and failure callbacks hide it.
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_msg_logining")));
        // tag, id, id_type and name are sent as empty strings, so the request is identified by
        // token, user id and mWay.
        String tag = "";
        String id = "";
        String id_type = "";
        String name = "";
        // mWay is derived from the stored account type by BaseMethod.getAccounttype. type keeps
        // the raw value for DoLoginSuccess and the bundle.
        String mWay = BaseMethod.getAccounttype(mAccountType);
        type = mAccountType;
        bundle.putString("account_type", type);

        PDLoginRequest.PDAutoLogin(null, mActivity, mToken, mUserId, id, id_type, name, tag, mWay, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int code, HttpMoudleBase baseModel) {
                PDLog.i("auto login success");
                PDProgressHelper.getInstance().hideHud();
                // Passes the response data as a string to DoLoginSuccess, which parses it as JSON.
                DoLoginSuccess(baseModel.getData().toString());

            }

            @Override
            public void onFailed(int errorCode, String message, Object otherData) {

                PDLog.e("auto login failed  " + errorCode + " " + message);

                // Branches on the error code. 404 only hides the progress. 10112409 routes to
                // PDActivationFragment with the accountid parsed from otherData. 10112410 and
                // 10112411 route to PDSDKCertificationFragment. Any other code deletes the
                // selected stored account and refreshes the list.
                switch (errorCode) {
                    case 404:
                        PDProgressHelper.getInstance().hideHud();
                        break;

                    case 10112409:
                        String Activation_accountid;
                        try {
                            // otherData is parsed from its string form. If that fails, the method
                            // returns at once without navigating.
                            Activation_accountid = new JSONObject(otherData.toString()).getString("accountid");
                        } catch (Exception e) {
                            e.printStackTrace();
                            PDLog.e("解析激活用的accountid失败");
                            return;
                        }
                        bundle.putString("userid", mUserId);
                        bundle.putString("token", mToken);
                        bundle.putString("login_name", mAcc);
                        bundle.putInt("content_type", 1011);
                        bundle.putString("accountid", Activation_accountid);
                        PDProgressHelper.getInstance().hideHud();
                        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDActivationFragment", bundle);
                        break;

                    case 10112410:
                    case 10112411:
                        bundle.putInt("content_type", 1011);
                        bundle.putString("userid", mUserId);
                        bundle.putString("token", mToken);
                        bundle.putString("login_name", mAcc);
                        // Here otherData is cast to JSONObject, and the flag BaseMethod extracts
                        // from it is passed on with the account type.
                        String certification_flag = BaseMethod.getCertificationFlag((JSONObject) otherData);
                        bundle.putString("certification_flag", certification_flag);
                        bundle.putString("account_type", mAccountType);
                        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKCertificationFragment", bundle);
                        break;
                    default:
                        try {
                            //删除不正确的token
                            pddbMaster.delete(list.get(UserChecked));
                            // After the delete the list is reloaded and the selection reset to the
                            // first entry, because the deleted index may no longer exist.
                            list = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
                            UserChecked = 0;

                            adapter.setList(list);
                            //判断是否还有剩余token
                            if (list.size() == 0) {
                                // With no accounts left, it clears the name, switches to
                                // PDSDKMainFragment and dismisses this dialog. Otherwise it shows
                                // the first remaining account and its icon.
                                account.setText(null);
                                bundle.putInt("content_type", 1011);
                                ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKMainFragment", bundle);

                                dismissAllowingStateLoss();
                            } else {
                                account.setText(list.get(0).getmAcc());
                                setAccountPhoto();
                                adapter.setList(list);
                            }
                        } catch (Exception e) {
                            PDLog.e(e);
                        }
                        break;
                }
                // Runs after every branch except the early return, so some codes call hideHud
                // twice.
                PDProgressHelper.getInstance().hideHud();
            }
        });
    }

    private void DoLoginSuccess(String strdata) {

        try {
            // account_id and nickname both come from the account name currently shown, which is
            // the selected account's name.
            mAccountStr = account.getText().toString();
            JSONObject postBody = new JSONObject(strdata);
            // This local Bundle shadows the bundle field, so the callback gets only these five
            // keys.
            Bundle bundle = new Bundle();
            // getString fails if token or userid is missing, and control jumps to the outer catch,
            // which reports failure.
            String strToken = postBody.getString("token");
            String strUserid = postBody.getString("userid");
            bundle.putString("token", strToken);
            bundle.putString("userid", strUserid);
            bundle.putString("account_id", mAccountStr);
            bundle.putString("nickname", mAccountStr);
            bundle.putString("account_type", type);

            // The success callback fires before the local save and binding below.
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
            PDLog.d("切换账号登录成功mAccountStr===" + mAccountStr);
            try {
                if (PDDBManager.getInstance() != null) {//重要防止为null
                    // Saves the new token locally with the literal ACCOUNT and the account type,
                    // then binds through PgsOperateUtil. Errors here are swallowed, so the
                    // activity still finishes.
                    PDDBManager.getInstance().login(mAccountStr, strToken, strUserid, "ACCOUNT", type);
                }
                PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, mAccountStr, type);
            } catch (Exception e) {
            }
            mActivity.finish();
        } catch (Exception e) {
            // Malformed JSON or missing fields report RESULT_CODE_FAIL with token "errorToken",
            // and the activity stays open.
            PDLog.e("登录失败，解析json异常");
            PDLog.e(e);
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
        }
    }

    /***
     * 删除按钮监听方法，删除方法内不消失对话框
     */
    @Override
    public void deleteAccount(View view, final int position) {
        // Reacts only to the row's delete view. Deletion happens only on confirm, and cancel does
        // nothing.
        if (view.getId() == ResourcesUtil.getId("pd_sdk_user_spinner_delete")) {
            try {
                PDNewConfirmAlertDialog confirmAlertDialog = new PDNewConfirmAlertDialog(mActivity);
                confirmAlertDialog.setMessage(mActivity.getString(ResourcesUtil.getString("pd_sdk_Dialog_Comfirmed_comfirm_message")));
                String cancelStr = mActivity.getString(ResourcesUtil.getString("pd_sdk_Dialog_Comfirmed_cancel"));
                confirmAlertDialog.setCancel(cancelStr, new PDNewConfirmAlertDialog.IOnCancelListener() {
                    @Override
                    public void onCancel(PDNewConfirmAlertDialog pdNewConfirmAlertDialog) {
                    }
                });
                String confirmStr = mActivity.getString(ResourcesUtil.getString("pd_sdk_Dialog_Comfirmed_comfirm_delete"));
                confirmAlertDialog.setConfirm(confirmStr, new PDNewConfirmAlertDialog.IOnConfirmListener() {
                    @Override
                    public void onConfirm(PDNewConfirmAlertDialog pdNewConfirmAlertDialog) {
                        // Deletes the entry at the row position, then reloads the list so later
                        // indexes refer to the database's current contents.
                        pddbMaster.delete(list.get(position));
                        list = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
                        if (list.size() == 0) {
                            account.setText(null);
                            bundle.putInt("content_type", 1011);
                            // An empty list sends the user to PDSDKMainFragment with content_type
                            // 1011 and show_back_button -1.
                            bundle.putInt("show_back_button", - 1);
                            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKMainFragment", bundle);
                        } else {
                            // Keeps UserChecked on the same account. Deleting the selected row
                            // falls back to index 0, and deleting an earlier row shifts it down by
                            // one: with 3 selected and row 1 deleted, UserChecked becomes 2. A
                            // later row leaves it unchanged.
                            if (UserChecked == position) {
                                UserChecked = 0;
                                account.setText(list.get(0).getmAcc());
                                setAccountPhoto();
                            } else if (UserChecked > position) {
                                //选中项前面的帐号被删除，下标前移
                                UserChecked--;
                            }
                            adapter.setList(list);
                        }

                    }
                });
                confirmAlertDialog.show();
            } catch (Exception e) {
                PDLog.e("删除登录帐号失败");
                PDLog.e(e);
            }
        }

    }

    /**
     * Maps the selected account's type string to one of the drawable ids from initView. A null or
     * unknown type falls back to phone. It reads list at UserChecked, so the list must not be
     * empty.
     */
    private void setAccountPhoto() {
        if (list.get(UserChecked).getAccountType() != null) {
            if ("em_acc_type".equals(list.get(UserChecked).getAccountType())) {
                photo.setImageResource(EM);
            } else if ("fb_acc_type".equals(list.get(UserChecked).getAccountType())) {
                photo.setImageResource(FB);
            } else if ("gp_acc_type".equals(list.get(UserChecked).getAccountType())) {
                photo.setImageResource(GP);
            } else if ("na_acc_type".equals(list.get(UserChecked).getAccountType())) {
                photo.setImageResource(NV);
            } else if ("tw_acc_type".equals(list.get(UserChecked).getAccountType())) {
                photo.setImageResource(TwitterIcon);
            } else if ("kakao_acc_type".equals(list.get(UserChecked).getAccountType())) {
                photo.setImageResource(KaKaoIcon);
            } else if ("li_acc_type".equals(list.get(UserChecked).getAccountType())) {
                photo.setImageResource(LineIcon);
            } else {
                photo.setImageResource(phone);
            }
        } else {
            photo.setImageResource(phone);
        }

    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        PDProgressHelper.getInstance().hideHud();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to ThirdManager first, so third-party results are handled before the
        // verification check.
        ThirdManager.getInstance().onFragmentResult(this, requestCode, resultCode, data);
        try {
            //重新进行验证
            if (requestCode == 10861) {
                if (resultCode == 10861) {
                    vertifyTicket = data.getStringExtra("vertify_ticket");
                    vertifyRand = data.getStringExtra("vertify_rand");
                    //由帐号列表登录(3)发起时不再重新登录
                    if (CLICK_LOGIN_POSITION != 3) {
                        if (CLICK_LOGIN_POSITION == 1) {
                            FacebookApi.getInstance().reDoFaceBookLoginCheck(mActivity, vertifyTicket, vertifyRand, false);
                        } else if (CLICK_LOGIN_POSITION == 0) {
                            GoogleApi.getInstance().reCheckGoogleLogin(mActivity, vertifyTicket, vertifyRand, false);
                        } else if (CLICK_LOGIN_POSITION != 2) {
                            if (CLICK_LOGIN_POSITION == 7) {
                                NaverApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, false);
                            } else if (CLICK_LOGIN_POSITION == 4) {
                                TwiiterApi.getInstance()
                                        .reDoFastLogin(mActivity, vertifyTicket, vertifyRand, false);
                            } else if (CLICK_LOGIN_POSITION == 13) {
                                KakaoApi.getInstance()
                                        .reDoFastLogin(mActivity, vertifyTicket, vertifyRand, false);
                            }
                        }
                    }
                } else {
                    PDProgressHelper.getInstance().hideHud();
                }
            }
        } catch (Exception e) {
            // Covers exceptions in the block above, such as a null Intent, which are printed and
            // otherwise ignored.
            e.printStackTrace();
        }
    }

    /***
     * 重新自动登录
     */
    public void reAutoLogin() {
        // Retries DoLogin with the current selection under the same non-empty list and isNetwork
        // check as the login button. It sets neither isNetwork nor CLICK_LOGIN_POSITION.
        if (list.size() != 0 && ! isNetwork) {
            try {
                DoLogin();
            } catch (Exception e) {
                PDLog.e("网络请求异常");
            }
        }
    }
}
