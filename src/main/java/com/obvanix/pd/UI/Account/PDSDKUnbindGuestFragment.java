/*
 * Converts the logged-in third-party account into a guest account. The dialog has no controls of
 * its own; initEvent blocks the back key and, 500 ms later on the main thread, starts
 * doUnbindGuest. That method checks the stored login account and sends the unbind request with its
 * token and user id. On success it replaces the stored account with the returned guest identity,
 * saves it through SystemUtils.writeGuestInfoToSd and reports through the unbind callback. Every
 * path ends by hiding the loading indicator and finishing the host activity.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.httpResquest.PDBindGuestRequest;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.Timer;

import org.json.JSONObject;

/*
 * 解绑账号，转为游客账号
 */
public class PDSDKUnbindGuestFragment extends BaseDialogFragment implements View.OnClickListener {
    private Activity mActivity;
    private static int TIME_OUT = 12;
    private Timer mTimer;
    private String mBind_type;
    private Bundle mBindGuestInfoBundle;
    private PdAccBean mThirdLoginInfo;
    private AnimationDrawable mAnim;
    private Bundle mBundle;
    private boolean isDismiss = false;
    private int mT;
    private PdAccBean mPDLoginBean;
    /**
     * Filled from a verification result in onActivityResult; both start empty.
     */
    private String vertifyTicket = "", vertifyRand = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the animation reference when the fragment is destroyed.
        mAnim = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mActivity is taken here rather than in onAttach, so it is set only once the view is
        // being created.
        mActivity = getActivity();
        View view = inflater.inflate(ResourcesUtil.getLayout("pd_mailactivity_layout", mActivity), container, false);
        initView(view);
        initData();
        initEvent();

        return view;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {
        mBundle = getArguments();
    }

    @Override
    protected void initEvent() {
        // Consuming KEYCODE_BACK keeps the dialog from being closed while the request runs; all
        // other keys pass through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {// 屏蔽BACK键
                    return true;
                } else
                    return false;
            }
        });

        Handler handler = new Handler(Looper.getMainLooper());
        // The request starts 500 ms after initEvent, posted to the main thread, rather than
        // directly during onCreateView.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //start request
                doUnbindGuest();
            }
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void doUnbindGuest() {
        //show loading
        PDProgressHelper.getInstance().showHud(mActivity, (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_unbind_guest_loading_tips")));
        // checkUserInfo also loads mPDLoginBean, which the request bundle and change2Guest depend
        // on, so it must run first.
        if (checkUserInfo()) {
            Bundle unBindBundle = new Bundle();
            unBindBundle.putString("token", mPDLoginBean.getmToken());
            unBindBundle.putString("userid", mPDLoginBean.getmUserID());
            PDBindGuestRequest.PDUnBindGuest(mActivity, unBindBundle, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int statusCode, HttpMoudleBase result) {
                    try {
                        // The response data must hold id, recode, token, millsec and userid as
                        // keys; a missing one throws and is reported as failure.
                        JSONObject object = new JSONObject(result.getData().toString());
                        String id = object.getString("id");
                        String recode = object.getString("recode");
                        String token = object.getString("token");
                        String millsec = object.getString("millsec");
                        String userid = object.getString("userid");
                        // The local account is switched before the guest info is saved and before
                        // the success callback fires.
                        change2Guest(id, recode, token, millsec, userid);
                        SystemUtils.writeGuestInfoToSd(id, recode, token, millsec, userid);
                        PDReflectResult.callBackUnbindGuest(ResultCode.RESULT_CODE_SUCCESS, new Bundle());
                    } catch (Exception e) {
                        PDLog.e("解析解绑数据返回的格式错误");
                        e.printStackTrace();
                        PDReflectResult.callBackUnbindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    } finally {
                        //hide loading
                        PDProgressHelper.getInstance().hideHud();
                        mActivity.finish();
                    }
                }

                @Override
                public void onFailed(int statusCode, String content, Object result) {
                    PDLog.e("解绑失败===" + content + "===code===" + statusCode);
                    PDReflectResult.callBackUnbindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
                    PDProgressHelper.getInstance().hideHud();
                    mActivity.finish();
                }
            });

        } else {
            // Here checkUserInfo has already shown a message and finished the activity; this
            // branch still reports failure and hides the loading.
            PDReflectResult.callBackUnbindGuest(ResultCode.RESULT_CODE_FAIL, new Bundle());
            PDProgressHelper.getInstance().hideHud();
            mActivity.finish();
        }

    }

    /**
     * Deletes the stored third-party account, then logs the guest in locally as "Guest_" plus id
     * and binds it; id 42, for example, gives "Guest_42". Exceptions from the login and bind steps
     * are ignored, and any other exception is only printed.
     */
    private void change2Guest(String id, String recode, String token, String millsec, String userid) {
        try {
            PDDBManager.getInstance().deleteAcc(mPDLoginBean);
            String strToken = token;
            String strUserid = userid;
            Bundle bundle = new Bundle();
            bundle.putString("token", strToken);
            bundle.putString("userid", strUserid);
            try {
                if (PDDBManager.getInstance() != null) {
                    PDDBManager.getInstance().login("Guest_" + id, strToken, strUserid, "ACCOUNT", "guest_acc_type");
                }
                PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, "Guest_" + id, "guest_acc_type");
            } catch (Exception e) {

            }
            mActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a stored account exists and its type is not "guest_acc_type". A null
     * account or a guest account shows a message, finishes the activity and returns false.
     */
    private boolean checkUserInfo() {
        boolean flag = false;
        mPDLoginBean = PDDBManager.getInstance().getLoginAcc();
        if (mPDLoginBean == null) {
            PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_unbind_guest_bundle_error"));
            dismissBindGuest();
        } else if (mPDLoginBean.getAccountType().equalsIgnoreCase("guest_acc_type")) {
            PDPopMsg.showMsg(mActivity, ResourcesUtil.getString("pd_sdk_unbind_guest_check_error"));
            dismissBindGuest();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Attaches the argument bundle and the dialog style, so initData can read the bundle through
     * getArguments.
     */
    public static PDSDKUnbindGuestFragment newInstance(Bundle bundle) {
        PDSDKUnbindGuestFragment pdLoadingDialogFragment = new PDSDKUnbindGuestFragment();
        pdLoadingDialogFragment.setArguments(bundle);
        pdLoadingDialogFragment
                .setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return pdLoadingDialogFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Inside PDSDKMainActivity only the dialog closes. Elsewhere the activity's back stack is
        // popped, or the activity finishes when the stack is empty.
        if (mActivity instanceof PDSDKMainActivity) {
            dismiss();
        } else {
            FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
            if (fm.getBackStackEntryCount() == 0) {
                mActivity.finish();
            } else {
                fm.popBackStack();
            }
        }
    }

    public void dismissBindGuest() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose request and result codes both equal 10861 is read. The ticket and
        // rand extras are null if absent, and a null intent throws into the catch below.
        if (requestCode == 10861 && resultCode == 10861) {
            //如果验证码成功，则保存验证码结果
            try {
                vertifyTicket = data.getStringExtra("vertify_ticket");
                vertifyRand = data.getStringExtra("vertify_rand");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
