/*
 * Base class for the SDK's dialog fragments. Subclasses supply view, event and data setup hooks,
 * and can ask whether the screen currently matches the orientation configured in PDManager's info.
 */
package com.obvanix.pd.UI.Base;

import android.content.res.Configuration;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.obvanix.pd.PDManager;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * 初始化所有的View
     */
    protected abstract void initView(View view);

    /**
     * 初始化所有监听回调事件
     */
    protected abstract void initEvent();

    /**
     * 初始化所有数据
     */
    protected abstract void initData();

    /**
     * A landscape config needs landscape orientation, any other config needs portrait; every other
     * combination gives false.
     */
    protected boolean needSetDialogFragmentWandH(){
        boolean needset = false;
        int orientation = getResources().getConfiguration().orientation;
        if(PDManager.getInstance().getPdInfo().isScreenlandscape()){
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                needset =   true;
            }
        }else {
            if(orientation == Configuration.ORIENTATION_PORTRAIT){
                needset = true;
            }
        }
        return needset;
    }
}
