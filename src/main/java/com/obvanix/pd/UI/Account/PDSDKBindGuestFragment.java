/*
 * Binds the stored login account, usually a guest, to a third-party login provider inside a dialog
 * that shows no interactive views. onCreateView reads the arguments and registers this fragment
 * with ThirdManager. It then blocks the back key and, 500 ms later on the main thread, runs
 * doBindGuest. doBindGuest calls checkBindInfo, which fills mBind_type and mPDLoginBean, then
 * hands a token/userid bundle to the provider singleton chosen by the bind type. Activity results
 * are forwarded to ThirdManager so provider flows can finish, and a failed check shows an error
 * and finishes the host activity.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.thirdLogin.FacebookApi;
import com.obvanix.pd.thirdLogin.GoogleApi;
import com.obvanix.pd.thirdLogin.HuaweiApi;
import com.obvanix.pd.thirdLogin.InsApi;
import com.obvanix.pd.thirdLogin.KakaoApi;
import com.obvanix.pd.thirdLogin.LineApi;
import com.obvanix.pd.thirdLogin.NaverApi;
import com.obvanix.pd.thirdLogin.ThirdManager;
import com.obvanix.pd.thirdLogin.TwiiterApi;
import com.obvanix.pd.thirdLogin.VKApi;
import com.obvanix.pd.thirdLogin.VTCApi;
import com.obvanix.pd.thirdLogin.WechatApi;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import java.util.Timer;

public class PDSDKBindGuestFragment extends BaseDialogFragment implements View.OnClickListener {

	private AnimationDrawable mAnim;
	private Bundle mBundle;

	private Activity mActivity;
	private static int TIME_OUT = 12;
	private int mT;
	private Timer mTimer;
	private boolean isDismiss = false;
	private PdAccBean mThirdLoginInfo;
	private String mBind_type;
	private Bundle mBindGuestInfoBundle;
	private PdAccBean mPDLoginBean;

	@Override
	public void onDestroy() {
		super.onDestroy();
		mAnim = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored here because onAttach runs before onCreateView, and the layout lookup, messages
		// and finish calls all need the host activity.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				ResourcesUtil.getLayout("pd_mailactivity_layout", mActivity),
				container, false);
		initView(view);
		initData();
		initEvent();
		return view;
	}

	@Override
	protected void initView(View view) {

	}

	@Override
	protected void initData() {
		mBundle=getArguments();
		// Registers this fragment with ThirdManager before the delayed doBindGuest runs, so
		// provider flows and onActivityResult forwarding both refer to the same fragment.
		ThirdManager.getInstance().initThirdOnFragment(this);
	}

	@Override
	protected void initEvent() {

		// Swallowing the back key keeps the dialog from being closed by it while a provider flow
		// is in progress.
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
		// Posts to the main looper so doBindGuest runs on the UI thread half a second after
		// onCreateView has returned, not during view creation.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				doBindGuest();
			}
		}, 500);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void doBindGuest()
	{
		if(checkBindInfo())
		{
			// A fresh bundle on each call; mPDLoginBean is non-null here because checkBindInfo
			// returned true only after loading it.
			mBindGuestInfoBundle=new Bundle();
			mBindGuestInfoBundle.putString("token", mPDLoginBean.getmToken());
			mBindGuestInfoBundle.putString("userid", mPDLoginBean.getmUserID());
            // mBind_type is non-empty here, so the switch never sees null; for example
            // "bind_google" calls GoogleApi.getInstance().Bind(this, bundle) and returns.
            switch (mBind_type)
            {
                case "bind_fb":
                {
                    FacebookApi.getInstance().Bind(this,mBindGuestInfoBundle);
                    return;
                }
                case "bind_google":
                {
                    GoogleApi.getInstance().Bind(this,mBindGuestInfoBundle);
                    return;
                }
                case "bind_twitter":
                {
                    TwiiterApi.getInstance().Bind(this,mBindGuestInfoBundle);
                    return;
                }
                case "bind_line":
                {
                    LineApi.getInstance().Bind(this,mBindGuestInfoBundle);
                    return;
                }
                case "bind_naver":
                {
                    NaverApi.getInstance().Bind(this,mBindGuestInfoBundle);
                    return;
                }
                case "bind_viki":
                {
                    VKApi.getInstance().Bind(this,mBindGuestInfoBundle);
                    return;
                }
                case "bind_ins":
                {
                    InsApi.getInstance().Bind(this,mBindGuestInfoBundle);
                    return;
                }
                case "bind_wechat":
                {
                    WechatApi.getInstance().Bind(this,mBindGuestInfoBundle);
                    return;
                }

                case "bind_vtc":
                {
                    VTCApi.getInstance().Bind(this,mBindGuestInfoBundle);
                    return;
                }
				case "bind_huawei":
				{
					HuaweiApi.getInstance().Bind(this,mBindGuestInfoBundle);
					return;
				}
				case "bind_kakao":
				{
					KakaoApi.getInstance().Bind(this,mBindGuestInfoBundle);
					break;
				}
				// An unmatched string such as "bind_apple" only logs below; the dialog stays open
				// and nothing is dismissed.
				default:
					break;
            }
            PDLog.d("未知的绑定类型");
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Returns true only when the "bind_guest_type" argument is non-empty and PDDBManager holds a
	 * login account. As side effects it sets mBind_type and mPDLoginBean for doBindGuest. Either
	 * failure shows the same error and finishes the host.
	 */
	private boolean checkBindInfo()
	{
	    boolean bIsAllowBind=false;
		mBind_type=mBundle.getString("bind_guest_type");
	    if(TextUtils.isEmpty(mBind_type))
        {
			// ResourcesUtil.getString yields a resource id (an int), which PDPopMsg resolves
			// against the activity.
			int strErrorInfo = ResourcesUtil.getString("pd_sdk_bind_guest_bundle_error");
			PDPopMsg.showMsg(mActivity, strErrorInfo);
            dismissBindGuest();
        }else {
			mPDLoginBean= PDDBManager.getInstance().getLoginAcc();
			if(mPDLoginBean==null)
			{
				int strErrorInfo = ResourcesUtil.getString("pd_sdk_bind_guest_bundle_error");
				PDPopMsg.showMsg(mActivity, strErrorInfo);
				dismissBindGuest();
			}else {
				bIsAllowBind=true;
			}
        }
	    return bIsAllowBind;
	}

	/**
	 * The bundle must carry "bind_guest_type", which checkBindInfo reads; style 0 is
	 * DialogFragment.STYLE_NORMAL combined with the named theme.
	 */
	public static PDSDKBindGuestFragment newInstance(Bundle bundle) {
		PDSDKBindGuestFragment pdLoadingDialogFragment = new PDSDKBindGuestFragment();
		pdLoadingDialogFragment.setArguments(bundle);
		pdLoadingDialogFragment.setStyle(
                0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
		return pdLoadingDialogFragment;
	}


	@Override
	public void onCancel(DialogInterface dialog) {
        // Inside PDSDKMainActivity only this dialog goes away; any other host is cast to
        // FragmentActivity, and its back stack is popped, or the activity is finished when the
        // stack is empty.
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

	/**
	 * Finishes the whole host activity rather than dismissing the dialog, and does nothing if the
	 * fragment was never attached.
	 */
	public void dismissBindGuest()
	{
		if(mActivity!=null)
		{
			mActivity.finish();
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Provider SDKs that start activities from this fragment get their results through
        // ThirdManager here.
        ThirdManager.getInstance().onFragmentResult(this, requestCode, resultCode, data);
    }
}
