/*
 * Adapter for the saved-account dropdown. Each row shows the account name, an icon chosen from the
 * account type, and a delete button. The button reports the row position to the deleteLisenter
 * supplied by the owner. setList replaces the backing list and triggers a redraw, so the owner
 * removes the entry itself and passes the new list.
 */
package com.obvanix.pd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import java.util.List;

/**
 * 登录页下拉框中保存的账号列表（账号名、类型图标、删除按钮）
 */
public class MyListViewAdapter extends BaseAdapter {

    /**
     * Callback through which each row's delete button reports the clicked view and that row's
     * position.
     */
    public interface deleteLisenter {
        void deleteAccount(View view, int position);
    }

    private final Context mContext;
    /**
     * Not final because setList swaps in a new list.
     */
    private List<PdAccBean> mList;
    private final deleteLisenter mLisenter;

    public MyListViewAdapter(Context context, List<PdAccBean> list, deleteLisenter lisenter) {
        mContext = context;
        mList = list;
        mLisenter = lisenter;
    }

    /**
     * notifyDataSetChanged makes the list call getCount and getView again, so rows reflect the new
     * list.
     */
    public void setList(List<PdAccBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayout("pd_sdk_spinner_item", mContext), parent, false);
        }
        PdAccBean bean = mList.get(position);
        ((TextView) convertView.findViewById(ResourcesUtil.getId("pd_sdk_spinner_item_account"))).setText(bean.getmAcc());
        ((ImageView) convertView.findViewById(ResourcesUtil.getId("pd_sdk_spinner_item_photo"))).setImageResource(getPhoto(bean.getAccountType()));
        View delete = convertView.findViewById(ResourcesUtil.getId("pd_sdk_user_spinner_delete"));
        // A fresh listener is attached on every bind. Because rows are recycled, this makes a
        // reused row report its current position rather than the one it was first built for.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLisenter.deleteAccount(v, position);
            }
        });
        return convertView;
    }

    /**
     * Maps an account-type string to a drawable by name, with the literal on the left so a null
     * type does not throw. For example, "fb_acc_type" gives pd_sdk_dialog_spinner_fb_up. Any
     * unmatched or null type falls through to the generic account icon.
     */
    private int getPhoto(String accountType) {
        if ("em_acc_type".equals(accountType)) {
            return ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_em_up");
        } else if ("fb_acc_type".equals(accountType)) {
            return ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_fb_up");
        } else if ("gp_acc_type".equals(accountType)) {
            return ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_gp_up");
        } else if ("na_acc_type".equals(accountType)) {
            return ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_naver_up");
        } else if ("tw_acc_type".equals(accountType)) {
            return ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_twitter_up");
        } else if ("kakao_acc_type".equals(accountType)) {
            return ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_kakao_up");
        } else if ("li_acc_type".equals(accountType)) {
            return ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_line_up");
        }
        return ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_account_up");
    }
}
