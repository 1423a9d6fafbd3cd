/*
 * Hosts the update screens. On create it sets its layout, reads the "content" code from the
 * launching intent's extras, and adds the matching update fragment built from those extras.
 * changeDialogFragment and removeDialogFragment add or remove a fragment by tag. Both post their
 * work to the main thread, so requests run in the order they were made. Only the five known tags
 * are acted on, and any other tag is ignored.
 */
package com.obvanix.sdk.channel.platform.ui.Update;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.ui.Update.Base.ZlUpdateActivity;
import com.obvanix.sdk.channel.platform.ui.Update.Fragment.OnUpdateCallback;
import com.obvanix.sdk.channel.platform.ui.Update.Fragment.PDSDKUpdateCustomHelpFragment;
import com.obvanix.sdk.channel.platform.ui.Update.Fragment.PDSDKUpdateCustomURLFragment;
import com.obvanix.sdk.channel.platform.ui.Update.Fragment.PDSDKUpdateFragment;
import com.obvanix.sdk.channel.platform.ui.Update.Fragment.PDSDKUpdateHtmlFragment;
import com.obvanix.sdk.channel.platform.ui.Update.Fragment.PDSDKUpdateUrlFragment;

/**
 * 自定义Activity ,
 * 在Activity 中去动态的加载自己的Fragment
 */
public class PDPlatFormActivity extends ZlUpdateActivity {

    public void setOnUpdateCallback(OnUpdateCallback onUpdateCallback) {
        this.onUpdateCallback = onUpdateCallback;
    }
    private OnUpdateCallback onUpdateCallback;

    private Bundle mBundle;
    private String mCurrentTag;
    private FragmentManager mFragmentManager;
    private PDSDKUpdateFragment pdsdkUpdateFragment;
    private PDSDKUpdateUrlFragment pdsdkUpdateUrlFragment;
    private PDSDKUpdateCustomURLFragment pdsdkUpdateCustomURLFragment;
    private PDSDKUpdateCustomHelpFragment pdsdkUpdateCustomHelpFragment;
    private PDSDKUpdateHtmlFragment pdsdkUpdateHtmlFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first because initView then fetches the layout by name through ResourcesUtil.
        ResourcesUtil.init(this);
        initView();
        initData();
        initEvent();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {

        setContentView(ResourcesUtil.getLayout("pd_platform_mailactivity_layout"));
    }

    @Override
    protected void initData() {
        //获取要加载的Fragment
        mFragmentManager=getSupportFragmentManager();
        // The intent needs extras. A missing "content" key reads as 0, which falls to the default
        // case and adds no fragment.
        mBundle=getIntent().getExtras();
        int nUpdateType=mBundle.getInt("content");

        // Codes map to fragments: 1001 to the update fragment, 1002 to the URL update fragment,
        // 1003 and 1004 both to the custom URL fragment, and 1006 to the HTML fragment. 1005 and
        // any other code add nothing, and the custom help fragment is never chosen here.
        switch (nUpdateType){
            case 1001:
                DoUpdate();
                break;
            case 1002:
                DoUpdateWtihURL();

                break;
            case 1003 :{
                changeDialogFragment("PDSDKUpdateCustomURLFragment",mBundle);
            }break;
            case 1004:{
                changeDialogFragment("PDSDKUpdateCustomURLFragment",mBundle);
            }break;
            //自定义url html
            case 1006:{
                changeDialogFragment("PDSDKUpdateHtmlFragment",mBundle);
            }break;
            default:{}

        }

    }

    @Override
    protected void initEvent() {

    }


    private void DoUpdate(){
        changeDialogFragment("PDSDKUpdateFragment", mBundle);
    }

    private void DoUpdateWtihURL(){
        changeDialogFragment("PDSDKUpdateUrlFragment", mBundle);
    }

    /**
     * The transaction is posted rather than run inline, so when called from initData it runs after
     * onCreate returns. Each fragment is added by tag with no container view, and
     * commitAllowingStateLoss lets the commit proceed even after the activity state is saved.
     * Calling again with the same tag adds a new instance and overwrites the field, leaving the
     * earlier one added.
     */
    public void changeDialogFragment(final String tag, final Bundle bundle) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                PlatformLog.d("tag:"+tag);
                mCurrentTag = tag;
                if (tag.equals("PDSDKUpdateFragment")) {
                    pdsdkUpdateFragment = PDSDKUpdateFragment.newInstance(bundle);
                    mFragmentManager.beginTransaction().add(pdsdkUpdateFragment, tag).commitAllowingStateLoss();
                } else if (tag.equals("PDSDKUpdateUrlFragment")) {
                    pdsdkUpdateUrlFragment = PDSDKUpdateUrlFragment.newInstance(bundle);
                    mFragmentManager.beginTransaction().add(pdsdkUpdateUrlFragment, tag).commitAllowingStateLoss();
                } else if (tag.equals("PDSDKUpdateCustomURLFragment")) {
                    pdsdkUpdateCustomURLFragment = PDSDKUpdateCustomURLFragment.newInstance(bundle);
                    mFragmentManager.beginTransaction().add(pdsdkUpdateCustomURLFragment, tag).commitAllowingStateLoss();
                } else if (tag.equals("PDSDKUpdateCustomHelpFragment")) {
                    pdsdkUpdateCustomHelpFragment = PDSDKUpdateCustomHelpFragment.newInstance(bundle);
                    mFragmentManager.beginTransaction().add(pdsdkUpdateCustomHelpFragment, tag).commitAllowingStateLoss();
                }
                else if(tag.equals("PDSDKUpdateHtmlFragment")){
                    pdsdkUpdateHtmlFragment = PDSDKUpdateHtmlFragment.newInstance(bundle);
                    mFragmentManager.beginTransaction().add(pdsdkUpdateHtmlFragment, tag).commitAllowingStateLoss();
                }
            }
        });
    }


    /**
     * Posted to the same main looper as changeDialogFragment, so a removal requested after an add
     * runs after it. It removes whichever fragment findFragmentByTag returns for the tag.
     */
    public void removeDialogFragment(final String tag){
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable(){
            @Override
            public void run() {
                PlatformLog.d("tag:"+tag);
                if(tag.equals("PDSDKUpdateFragment") || tag.equals("PDSDKUpdateUrlFragment")
                        || tag.equals("PDSDKUpdateCustomURLFragment")|| tag.equals("PDSDKUpdateCustomHelpFragment")
                        || tag.equals("PDSDKUpdateHtmlFragment")){
                    Fragment remDF = mFragmentManager.findFragmentByTag(tag);
                    mFragmentManager.beginTransaction().remove(remDF).commitAllowingStateLoss();
                }

            }
        });
    }


}
