/*
 * Shows a help dialog built entirely in onCreateDialog as an AlertDialog whose title, message and
 * button text are string resources looked up by name. Its one button asks the host activity to
 * remove this fragment by name, so the init hooks are left empty.
 */
package com.obvanix.sdk.channel.platform.ui.Update.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.ui.Update.Base.ZlDialogFragment;
import com.obvanix.sdk.channel.platform.ui.Update.PDPlatFormActivity;

/**
 * 自定义更新界面的帮助说明，关闭后回到更新界面
 */
public class PDSDKUpdateCustomHelpFragment extends ZlDialogFragment {

    /**
     * The bundle becomes the fragment's arguments, which the framework keeps with the fragment
     * across recreation.
     */
    public static PDSDKUpdateCustomHelpFragment newInstance(Bundle bundle) {
        PDSDKUpdateCustomHelpFragment fragment = new PDSDKUpdateCustomHelpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(ResourcesUtil.getString("pd_platform_sdk_custom_update_strings_help_title"))
                .setMessage(ResourcesUtil.getString("pd_platform_sdk_custom_update_strings_help_msg"))
                .setPositiveButton(ResourcesUtil.getString("pd_sdk_permission_commit"), new DialogInterface.OnClickListener() {
                    // getActivity is cast to PDPlatFormActivity, so any other host throws
                    // ClassCastException on click.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((PDPlatFormActivity) getActivity()).removeDialogFragment("PDSDKUpdateCustomHelpFragment");
                    }
                })
                .create();
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }
}
