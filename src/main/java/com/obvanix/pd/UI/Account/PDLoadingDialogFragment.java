/*
 * Shows a loading dialog with an animated image and a message taken from the "msg" argument, and
 * keeps the back key from closing it. newInstance sets the arguments and style. onCreateView then
 * inflates the layout, binds the views, reads the message, starts the animation and the timeout,
 * and sets the key listener, in that order. A timeout runs only if setTimeOutListener was called
 * before the view is created. Once the countdown ends, the dialog is dismissed on the main thread
 * and the listener is told, at most once. onCancel either dismisses the dialog or unwinds the
 * host's fragment back stack.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 加载对话框
 */
public class PDLoadingDialogFragment extends BaseDialogFragment {

    private ImageView mLoadingImg;
    private TextView mLoadingTv;

    private Bundle mBundle;
    private String mMessage = "";
    /**
     * Kept from onAttach so onCreateView can look up the layout and onCancel can act on the host
     * activity.
     */
    private Activity mActivity;

    private AnimationDrawable mAnim;

    /**
     * The timer runs on its own background thread; onDestroy cancels it.
     */
    private Timer mTimer;
    /**
     * Countdown in timer ticks, reset to TIME_OUT each time startTimeOut runs.
     */
    private int mT;

    /**
     * Number of one-second ticks the countdown waits before timing out.
     */
    private static int TIME_OUT = 12;

    /**
     * Set once the dialog has been dismissed, so the timeout does not dismiss it or call the
     * listener a second time.
     */
    private boolean isDismiss = false;
    private TimeOutListener mTimeOutListener;

    public interface TimeOutListener {
        void dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the background timer thread, so it does not keep ticking after the
        // fragment is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mLoadingImg = null;
        mLoadingTv = null;
        mAnim = null;
        mMessage = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_loading", mActivity), container, false); //获取布局文件
        initView(view); //实例化视图对象
        initData(); //实例化数据对象
        initEvent(); //实例化事件监听对象

        return view;
    }

    @Override
    protected void initView(View view) {
        //实例化视图对象
        mLoadingImg = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_loading_ImageView"));
        mLoadingTv = (TextView) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_loading_TextView"));
    }

    @Override
    protected void initData() {
        mBundle = getArguments();

        // Arguments must be set before the view is built, as newInstance does. The field is
        // overwritten here, so a value stored by setMessage earlier is not what the text view
        // shows.
        mMessage = mBundle.getString("msg"); //获取并设置显示消息
        mLoadingTv.setText(mMessage);

        startAnim(); //开始动画显示
        startTimeOut(); //开启加载等待超时控制
    }

    @Override
    protected void initEvent() {
        //禁用回退按钮
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes only the back key, so it never cancels the dialog; other
                // keys pass on.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    /**
     * 创建加载对话框实例
     */
    public static PDLoadingDialogFragment newInstance(Bundle bundle) {
        PDLoadingDialogFragment pdLoadingDialogFragment = new PDLoadingDialogFragment();

        pdLoadingDialogFragment.setArguments(bundle);
        pdLoadingDialogFragment.setStyle(BaseDialogFragment.STYLE_NORMAL,
                ResourcesUtil.getStyle("pd_sdk_dialog_loading"));

        return pdLoadingDialogFragment;
    }



    /**
     * 监听取消事件
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Other hosts are cast to FragmentActivity. With zero back stack entries the activity
        // finishes; otherwise the top entry is popped.
        if (mActivity instanceof PDSDKMainActivity) {
            dismiss();
        } else {
            final FragmentManager fragmentManager = ((FragmentActivity) mActivity).getSupportFragmentManager();
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();

            if (backStackEntryCount == 0) {
                mActivity.finish();
            } else {
                fragmentManager.popBackStack();
            }
        }
    }

    /**
     * 设置显示消息
     */
    public void setMessage(String message) {
        // Only stores the value; the text view is set just once, in initData.
        mMessage = message;
    }

    /**
     * 设置超时监听
     */
    public void setTimeOutListener(TimeOutListener listener) {
        mTimeOutListener = listener;
    }

    /**
     * 开始动画显示
     */
    private void startAnim() {
        //设置图片动画
        mLoadingImg.setBackgroundResource(ResourcesUtil.getAnim("pd_sdk_dialog_loading_anim"));
        mAnim = (AnimationDrawable) mLoadingImg.getBackground();
        mAnim.start();
    }

    /**
     * 开始加载等待超时控制
     */
    private void startTimeOut() {
        try {
            if (mTimeOutListener != null) {
                mT = TIME_OUT;

                mTimer = new Timer();
                // The first tick runs at once, then every 1000 ms. With TIME_OUT 12 the check sees
                // 12, 11, …, 0, so it fires on the 13th tick, about 12 seconds in. After that mT
                // goes negative and the check stays false.
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (mT-- == 0) {
                            // The tick runs on the timer thread, so the dismissal and the listener
                            // call are posted to the main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isDismiss) {
                                        dismissDialog();
                                        mTimeOutListener.dismiss();
                                        isDismiss = true;
                                    }
                                }
                            });
                        }
                    }
                }, 0, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭Dialog
     */
    public void dismissDialog() {
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // dismissAllowingStateLoss lets this run even after the host has saved its
                    // state. Posting to the main looper lets callers on any thread use this
                    // method.
                    dismissAllowingStateLoss();
                    isDismiss = true;
                }
            });
            // The animation is stopped straight away on the calling thread, before the posted
            // dismissal runs.
            if (mAnim != null && mAnim.isRunning()) {
                mAnim.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
