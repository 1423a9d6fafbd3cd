/*
 * Adapter that fills the more-login grid from PDMoreLoginBeans. Each cell inflates its layout by
 * resource name. It resolves the icon from the bean's drawable name and the label from the bean's
 * string-resource name, falling back to the raw login name.
 */
package com.obvanix.pd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.pd.bean.PDMoreLoginBeans;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import java.util.List;

/**
 * "更多登录方式" 的宫格：图标与名称
 */
public class MyGridViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<PDMoreLoginBeans> mList;

    public MyGridViewAdapter(Context context, List<PDMoreLoginBeans> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are rebound rather than inflated again, so every field set below must be
        // set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayout("pd_sdk_morelogin_item", mContext), parent, false);
        }
        PDMoreLoginBeans bean = mList.get(position);
        ((ImageView) convertView.findViewById(ResourcesUtil.getId("pd_sdk_morelogin_item_icon")))
                .setImageResource(ResourcesUtil.getDrawable(bean.getLoginIcon()));
        TextView name = convertView.findViewById(ResourcesUtil.getId("pd_sdk_morelogin_item_name"));
        int nameId = ResourcesUtil.getString(bean.getLoginDisplayName());
        // Android never assigns resource id 0, so 0 means the name was not found. For example, an
        // unknown display name yields 0, and the cell shows getLoginName instead.
        name.setText(nameId != 0 ? mContext.getString(nameId) : bean.getLoginName());
        return convertView;
    }
}
