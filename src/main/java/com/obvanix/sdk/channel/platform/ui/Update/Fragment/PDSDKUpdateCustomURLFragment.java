/*
 * Shows an app update prompt as a dialog. It either opens the update link in another app or
 * downloads the package in-app, with pause, resume and install. newInstance stores the arguments
 * and dialog style, and onCreateView runs initView, initData, initEvent and showUpdate in that
 * order. The update level read in initData picks link or in-app mode and whether the exit button
 * or the close button is shown. In in-app mode showUpdate registers this fragment with the shared
 * downloader and initializes it; on success checkNet watches network changes, and the download
 * callbacks update progress, status and the install button. The back key is swallowed, so the
 * dialog can only be left through its buttons.
 */
package com.obvanix.sdk.channel.platform.ui.Update.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvanix.sdk.channel.platform.network.listener.ZlNetworkStateChangeListener;
import com.obvanix.sdk.channel.platform.network.receiver.ZlNetworkStateReceiver;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.ZlDownloader;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlProgressInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadInitListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlDownloadUtil;
import com.obvanix.sdk.channel.platform.tools.NetWorkUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.ui.Update.Base.ZlDialogFragment;
import com.obvanix.sdk.channel.platform.ui.Update.Base.ZlHtmlTagHandler;
import com.obvanix.sdk.channel.platform.ui.Update.Base.ZlStrokeTextView;
import com.obvanix.sdk.channel.platform.ui.Update.PDPlatFormActivity;
import com.obvanix.sdk.channel.platform.ui.Update.PDPlatformUpdateManager;

/**
 * One object handles both button clicks and download callbacks, so every click goes through
 * onClick and every downloader event comes back to the methods below.
 */
public class PDSDKUpdateCustomURLFragment extends ZlDialogFragment implements View.OnClickListener, ZlDownloadListener {

    private ImageView mImageViewTipsGoogle;
    private LinearLayout mLinearLayoutProgress;
    private ProgressBar mProgress;
    private Button mButtonCancel, mButtonNext, mButtonContinue, mButtonInstall, mButtonHelp;
    private Button mButtonUpdateURL;
    private Button mButtonUpdateNor;
    private Button mButtonSuspend;
    private TextView textViewTitle, textViewDescription;
    private ZlStrokeTextView mTextTipsProgress;
    private ZlStrokeTextView mTextTipsAll;

    private Bundle mBundle;
    private ZlDownloadAppInfo mzlDownloadAppInfo;
    /**
     * Link-mode and forced-update flags, both set only by changeUpdateStatue; an unknown level
     * leaves both false.
     */
    private Boolean bUpdateForURL = false;
    private Boolean bUpdateFource = false;
    /**
     * Snapshots taken in checkNet, which only runs after the downloader init succeeds, so
     * isWifiConnected stays false until then.
     */
    private boolean isNetConnected = false;
    private boolean isWifiConnected = false;
    /**
     * Stays null in link mode, because showUpdate only fetches the downloader when bUpdateForURL
     * is false.
     */
    private ZlDownloader mzlDownloader = null;
    private ZlNetworkStateReceiver mzlNetworkStateReceiver;
    private String strDownLoadTitle, strDownLoadDescription, strDownLoadSize;
    /**
     * Used as a regex in initData: every "font" substring becomes "ZLHtmlfont", for example "<font
     * color=x>" becomes "<ZLHtmlfont color=x>". Html.fromHtml then passes the unknown tag to
     * ZlHtmlTagHandler.
     */
    private final static String TAG_FONT = "font";
    private final static String TAG_BLUE_FONT = "ZLHtmlfont";
    /**
     * Values of the update level from the app info. 5 and 6 are in-app download, 7 and 8 are link
     * mode, and 6 and 8 are forced.
     */
    private final static int TYPE_UPDATE_STATUE_FORCE_NOR = 6;
    private final static int TYPE_UPDATE_STATUE_FORCE_URL = 8;
    private final static int TYPE_UPDATE_STATUE_NOT_FORCE_NOR = 5;
    private final static int TYPE_UPDATE_STATUE_NOT_FORCE_URL = 7;
    /**
     * Set to 0 and then the app info's status on init, and then by callbacks: 1 waiting, 2
     * downloading, 3 paused, 4 resumed, 5 success, 8 failed.
     */
    private int mDownloadStatus = 0;
    private Activity mActivity;
    /**
     * Set true once doInit reports success.
     */
    private boolean mbUpdateInit = false;
    private ZlProgressInfo mzlProgressInfo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for resource lookups, runOnUiThread, finish and the cast in shoHelp, because
        // several of those run inside callbacks.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtil.getLayout("pd_platform_sdk_dialog_update_url_custom"), container, false);
        // initView must run first, because initData calls changeUpdateStatue, which changes view
        // visibility. initData must come before showUpdate, which reads the rewritten strings and
        // bUpdateForURL.
        initView(view);
        initData();
        initEvent();
        showUpdate();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume so the dialog window keeps the fixed custom width and height
        // from resources.
        int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_update_custom_w"));
        int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_update_custom_h"));
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    protected void initView(View view) {
        textViewTitle = (TextView) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_Title"));
        textViewDescription = (TextView) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_Description"));

        mImageViewTipsGoogle = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_tips_image"));
        mLinearLayoutProgress = (LinearLayout) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_tips_progress"));
        mProgress = (ProgressBar) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_ProgressBar"));
        mTextTipsAll = (ZlStrokeTextView) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_text_update_custom_tip_all"));
        mTextTipsProgress = (ZlStrokeTextView) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_text_update_custom_tip_progress"));

        mButtonCancel = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_cancel_Button"));
        mButtonNext = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_next_Button"));
        mButtonUpdateURL = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_url_Button"));
        mButtonUpdateNor = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_Button"));
        mButtonSuspend = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_suspend_Button"));
        mButtonContinue = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_continue_Button"));
        mButtonInstall = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_install_Button"));
        mButtonHelp = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_help_Button"));

        // Both stroke text views get the same border color from resources.
        mTextTipsAll.setStrokeTextColor(mActivity.getResources().getColor(ResourcesUtil.getColor("pd_platform_sdk_color_custom_border_text")));
        mTextTipsProgress.setStrokeTextColor(mActivity.getResources().getColor(ResourcesUtil.getColor("pd_platform_sdk_color_custom_border_text")));
        // Relies on the dialog already existing while the view is created. Returning true for the
        // back key consumes both its down and up events, so the dialog cannot be dismissed that
        // way.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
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
        mBundle = getArguments();
        mzlDownloadAppInfo = new ZlDownloadAppInfo();
        // The arguments must hold "DownloadAppInfo" with a non-null title and description, because
        // both strings are dereferenced straight away.
        mzlDownloadAppInfo = (ZlDownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
        strDownLoadTitle = mzlDownloadAppInfo.getUpdate_title();
        strDownLoadDescription = mzlDownloadAppInfo.getUpdate_description();
        strDownLoadTitle = strDownLoadTitle.replaceAll(TAG_FONT, TAG_BLUE_FONT);
        strDownLoadDescription = strDownLoadDescription.replaceAll(TAG_FONT, TAG_BLUE_FONT);
        // Picks the mode and button set from the update level before showUpdate runs.
        changeUpdateStatue(mzlDownloadAppInfo.getUpdate_level());
    }

    @Override
    protected void initEvent() {
        mButtonCancel.setOnClickListener(this);
        mButtonNext.setOnClickListener(this);
        mButtonUpdateURL.setOnClickListener(this);
        mButtonUpdateNor.setOnClickListener(this);
        mButtonSuspend.setOnClickListener(this);
        mButtonContinue.setOnClickListener(this);
        mButtonInstall.setOnClickListener(this);
        mButtonHelp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel finishes the host activity and then asks the update manager to exit the app; Next
        // only finishes the activity.
        if (v == mButtonCancel) {
            //退出
            mActivity.finish();
            PDPlatformUpdateManager.getInstance().onExitThisApp();
        } else if (v == mButtonNext) {
            //不退出
            mActivity.finish();
        } else if (v == mButtonUpdateURL) {
            // Hands the download URL to any app that handles ACTION_VIEW, such as a browser or
            // store.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(mzlDownloadAppInfo.getDownload_url());
            intent.setData(content_url);
            startActivity(intent);
        } else if (v == mButtonUpdateNor) {
            // Goes through the Wi-Fi check rather than downloading directly.
            onStartDownloadUpdateFile();
        } else if (v == mButtonSuspend) {
            executePause();
        } else if (v == mButtonContinue) {
            executeResume();
        } else if (v == mButtonHelp) {
            shoHelp();
        } else if (v == mButtonInstall) {
            doInstall();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //断开网络监听
        if (mzlNetworkStateReceiver != null && !mzlNetworkStateReceiver.isUnRegist()) {
            mzlNetworkStateReceiver.unRegisterReceiver();
            mzlNetworkStateReceiver.setUnRegist(true);
        }
    }

    public static PDSDKUpdateCustomURLFragment newInstance(Bundle bundle) {
        PDSDKUpdateCustomURLFragment fragment = new PDSDKUpdateCustomURLFragment();
        fragment.setArguments(bundle);
        // Style 0 is DialogFragment.STYLE_NORMAL, combined with the SDK's dialog theme.
        fragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_platform_main_dialog"));
        return fragment;
    }

    public void showUpdate() {
        // The tag handler renders the ZLHtmlfont tags made in initData.
        textViewTitle.setText(Html.fromHtml(strDownLoadTitle, null, new ZlHtmlTagHandler()));
        textViewDescription.setText(Html.fromHtml(strDownLoadDescription, null, new ZlHtmlTagHandler()));
        // Only the in-app mode touches the downloader. Link mode just shows the text and the link
        // button.
        if (!bUpdateForURL) {
            mzlDownloader = ZlDownloader.getInstance(mActivity);
            // Registered before doInit so this fragment gets callbacks tied to this app info.
            mzlDownloader.registListener(mzlDownloadAppInfo, this);
            //初始化下载信息
            mzlDownloader.doInit(mzlDownloadAppInfo, new ZlDownloadInitListener() {

                @Override
                public void onInitSuccess(ZlDownloadAppInfo paramZlDownloadAppInfo, ZlProgressInfo paramZlProgressInfo) {
                    mbUpdateInit = true;//初始化成功
                    // The downloader's copy of the app info replaces the one from the arguments,
                    // so later pause, resume and install calls use it.
                    mzlDownloadAppInfo = paramZlDownloadAppInfo;
                    mDownloadStatus = 0;
                    mDownloadStatus = mzlDownloadAppInfo.getDownloadStatus();
                    mzlProgressInfo = paramZlProgressInfo;
                    PlatformLog.i("mzlDownloader.doInit success");
                    // Network checks and the receiver start only after init succeeds.
                    checkNet();
                }

                @Override
                public void onInitFail(ZlDownloadAppInfo paramZlDownloadAppInfo, String paramString) {
                    PlatformLog.e("mzlDownloader.doInit failed");
                    // On init failure checkNet never runs, so no network receiver is registered
                    // and the Wi-Fi flag stays false.
                    mTextTipsAll.setExText(mActivity.getResources().getText(ResourcesUtil.getString("pd_platform_sdk_custom_update_strings_download_inti_fail")));
                }
            });

        }
    }

    public void shoHelp() {
        ((PDPlatFormActivity) mActivity).changeDialogFragment("PDSDKUpdateCustomHelpFragment", mBundle);
    }

    public void onStartDownloadUpdateFile() {
        // Uses the Wi-Fi snapshot from checkNet, not the live state. Without Wi-Fi the user must
        // confirm through showWifiWarning.
        if (!isWifiConnected) {
            showWifiWarning();
        } else {
            executeDown();
        }
    }

    /**
     * The negative button only closes the dialog. The positive button calls executeResume, the
     * same path as the continue button, so the download proceeds over the current network. It is
     * also shown when Wi-Fi drops.
     */
    public void showWifiWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(mActivity.getResources().getString(ResourcesUtil.getString("pd_platform_sdk_custom_update_strings_wifi_tips_title")));
        builder.setMessage(mActivity.getResources().getString(ResourcesUtil.getString("pd_platform_sdk_custom_update_strings_wifi_tips_msg")));
        builder.setNegativeButton(mActivity.getResources().getString(ResourcesUtil.getString("pd_platform_sdk_custom_update_strings_wifi_tips_cancel")), null);
        builder.setPositiveButton(mActivity.getResources().getString(ResourcesUtil.getString("pd_platform_sdk_custom_update_strings_wifi_tips_ok")),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeResume();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Forced updates show only the exit-app Cancel button. Optional ones show only Next, which
     * closes the prompt without exiting.
     */
    public void onShowForceUpdateUI(Boolean bShow) {
        if (bShow) {
            mButtonCancel.setVisibility(View.VISIBLE);
            mButtonNext.setVisibility(View.GONE);
        } else {
            mButtonCancel.setVisibility(View.GONE);
            mButtonNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Link mode shows the tips image and link button. In-app mode shows the progress area,
     * download button and a version and size line.
     */
    public void onShowUpdateWithURL(Boolean bURL) {
        if (bURL) {
            mImageViewTipsGoogle.setVisibility(View.VISIBLE);
            mButtonUpdateURL.setVisibility(View.VISIBLE);
        } else {
            mLinearLayoutProgress.setVisibility(View.VISIBLE);
            mButtonUpdateNor.setVisibility(View.VISIBLE);
            //文件大小及版本提示
            int Size = mBundle.getInt("package_size");
            strDownLoadSize = "Version" + mzlDownloadAppInfo.getApp_new_version() + "-" + "[" + ZlDownloadUtil.bytesFormat(Size * 1024 * 1024) + "]";
            mTextTipsAll.setVisibility(View.VISIBLE);
            mTextTipsAll.setExText(String.format("%s%s",
                    mActivity.getResources().getString(ResourcesUtil.getString("pd_platform_sdk_custom_update_strings_tip_update_version")), strDownLoadSize));
        }
    }

    /**
     * Runs on the UI thread after a failed download. It hides pause and continue and shows the
     * download button again so the user can retry.
     */
    public void showNetWorkError() {
        mTextTipsAll.setExText(mActivity.getResources().getString(ResourcesUtil.getString("pd_platform_sdk_custom_update_strings_tip_update_fail_not_network")));
        mButtonSuspend.setVisibility(View.GONE);
        mButtonContinue.setVisibility(View.GONE);
        mButtonUpdateNor.setVisibility(View.VISIBLE);
    }

    public void doInstall() {
        // After installing, the network receiver is dropped so later connection changes no longer
        // pause the download or show warnings.
        if (mzlDownloader != null) {
            mzlDownloader.doInstall(mzlDownloadAppInfo);
        }
        if (mzlNetworkStateReceiver != null && !mzlNetworkStateReceiver.isUnRegist()) {
            mzlNetworkStateReceiver.unRegisterReceiver();
            mzlNetworkStateReceiver.setUnRegist(true);
        }

    }

    /**
     * Baseline for changeUpdateStatue: everything hidden except the help button, and the mode
     * methods then show what they need.
     */
    public void onHideAllButtonUI() {
        mButtonCancel.setVisibility(View.GONE);
        mButtonNext.setVisibility(View.GONE);
        mButtonUpdateURL.setVisibility(View.GONE);
        mButtonUpdateNor.setVisibility(View.GONE);
        mButtonSuspend.setVisibility(View.GONE);
        mButtonContinue.setVisibility(View.GONE);
        mImageViewTipsGoogle.setVisibility(View.GONE);
        mLinearLayoutProgress.setVisibility(View.GONE);
        mTextTipsAll.setVisibility(View.GONE);
        mTextTipsProgress.setVisibility(View.GONE);
        mButtonInstall.setVisibility(View.GONE);
        mButtonHelp.setVisibility(View.VISIBLE);
    }

    private void changeUpdateStatue(int nUpdateLevel) {
        // Hiding first means an unknown level still ends with the optional-update buttons and the
        // in-app layout, because both flags keep their false defaults.
        onHideAllButtonUI();
        switch (nUpdateLevel) {
            case TYPE_UPDATE_STATUE_NOT_FORCE_NOR:
                bUpdateForURL = false;
                bUpdateFource = false;
                break;
            case TYPE_UPDATE_STATUE_NOT_FORCE_URL:
                bUpdateForURL = true;
                bUpdateFource = false;
                break;
            case TYPE_UPDATE_STATUE_FORCE_NOR:
                bUpdateForURL = false;
                bUpdateFource = true;
                break;
            case TYPE_UPDATE_STATUE_FORCE_URL:
                bUpdateForURL = true;
                bUpdateFource = true;
                break;
            default:
                break;
        }
        // Force UI first, then mode UI; the two touch different buttons, so neither overrides the
        // other.
        onShowForceUpdateUI(bUpdateFource);
        onShowUpdateWithURL(bUpdateForURL);
    }

    public void executePause() {
        PlatformLog.i("executePause");
        // Needs mzlDownloader set, which only happens in in-app mode. The buttons swap so only
        // Continue is offered.
        mzlDownloader.doPause(mzlDownloadAppInfo);
        mButtonSuspend.setVisibility(View.GONE);
        mButtonContinue.setVisibility(View.VISIBLE);
    }

    public void executeDown() {
        PlatformLog.i("update resume");
        mButtonUpdateNor.setVisibility(View.GONE);
        mButtonSuspend.setVisibility(View.VISIBLE);
        mButtonContinue.setVisibility(View.GONE);
        // Starts a new download through doDownload, while executeResume calls doResume; both leave
        // only the pause button visible.
        mzlDownloader.doDownload(mzlDownloadAppInfo);
    }

    public void executeResume() {
        PlatformLog.i("update resume");
        mButtonUpdateNor.setVisibility(View.GONE);
        mButtonSuspend.setVisibility(View.VISIBLE);
        mButtonContinue.setVisibility(View.GONE);
        mzlDownloader.doResume(mzlDownloadAppInfo);
    }

    public void checkNet() {
        //检查网络
        isNetConnected = NetWorkUtils.isNetworkConnected(mActivity);
        isWifiConnected = NetWorkUtils.isWifiConnected(mActivity);
        //注册网络变化监听
        mzlNetworkStateReceiver = new ZlNetworkStateReceiver(mActivity, new ZlNetworkStateChangeListener() {

            @Override
            public void onWifiDisconnected() {
                // Losing Wi-Fi shows the confirmation dialog, pauses the download and leaves
                // Continue as the only download button.
                showWifiWarning();
                mzlDownloader.doPause(mzlDownloadAppInfo);
                mButtonContinue.setVisibility(View.VISIBLE);
                mButtonSuspend.setVisibility(View.GONE);
                mButtonUpdateNor.setVisibility(View.GONE);
            }

            @Override
            public void onNetworkDisconnected() {
                // Losing all networks pauses the download the same way but shows a text message
                // instead of a dialog.
                mTextTipsAll.setExText(mActivity.getResources().getString(ResourcesUtil.getString("pd_platform_sdk_custom_update_strings_tip_update_fail_not_network")));
                mzlDownloader.doPause(mzlDownloadAppInfo);
                mButtonContinue.setVisibility(View.VISIBLE);
                mButtonSuspend.setVisibility(View.GONE);
                mButtonUpdateNor.setVisibility(View.GONE);
            }
        });
        mzlNetworkStateReceiver.registerReceiver();
    }

    @Override
    public void onDownloadWaiting(ZlDownloadAppInfo paramZlDownloadAppInfo) {
        PlatformLog.i("onDownloadWaiting");
        // Only records status; no view changes for the waiting state.
        mDownloadStatus = 1;

    }

    @Override
    public void onDownloading(final ZlDownloadAppInfo paramZlDownloadAppInfo, final ZlProgressInfo paramZlProgressInfo) {
        // Status is set on the calling thread. The progress bar and percentage text, for example
        // "42%", are posted to the UI thread, and the text view is shown on the first update.
        mDownloadStatus = 2;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgress.setProgress(paramZlProgressInfo.getProgress());
                if (mTextTipsProgress.getVisibility() == View.GONE) {
                    mTextTipsProgress.setVisibility(View.VISIBLE);
                }
                mTextTipsProgress.setExText(paramZlProgressInfo.getProgress() + "%");
            }
        });
    }

    @Override
    public void onDownloadPaused(ZlDownloadAppInfo paramZlDownloadAppInfo) {
        PlatformLog.i("onDownloadPaused");
        mDownloadStatus = 3;

    }

    @Override
    public boolean onDownloadResume(ZlDownloadAppInfo paramZlDownloadAppInfo) {
        PlatformLog.i("onDownloadResume");
        mDownloadStatus = 4;
        // Always returns false to the downloader after recording status 4.
        return false;
    }

    @Override
    public void onDownloadSuccess(ZlDownloadAppInfo paramZlDownloadAppInfo) {
        PlatformLog.i("onDownloadSuccess");
        mDownloadStatus = 5;
        // Button changes are posted to the UI thread, but doInstall below runs directly on the
        // callback thread, so install can start before the buttons switch to Install.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mButtonInstall.setVisibility(View.VISIBLE);
                mButtonUpdateNor.setVisibility(View.GONE);
                mButtonContinue.setVisibility(View.GONE);
                mButtonSuspend.setVisibility(View.GONE);
            }
        });
        doInstall();

    }

    @Override
    public void onDownloadFailed(ZlDownloadAppInfo paramZlDownloadAppInfo, String paramString) {
        PlatformLog.e("Donwload fail " + paramZlDownloadAppInfo.toString() + paramString);
        ZlStrokeTextView mTextTipsAll = this.mTextTipsAll;
        // Status 8 marks failure. The error text and retry button are posted to the UI thread
        // through showNetWorkError.
        mDownloadStatus = 8;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNetWorkError();
            }
        });
    }
}
