/*
 * Adapts a list of GoodsItem entries for an Android list view, one row per item. Each row is built
 * in code as a RelativeLayout holding an icon and a text label. The row's ViewHolder is stored as
 * its tag, so recycled rows skip rebuilding. Binding fetches the icon through the shared Volley
 * ImageLoader and writes six labeled fields into the label.
 */
package com.obvanix.sdk.channel.platform.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkCenter;
import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public class ProductAdapter extends BaseAdapter {

    private final Context mContext;

    public ProductAdapter(Context context) {
        mContext = context;
    }

    private List<GoodsItem> items;

    public List<GoodsItem> getItems() {
        return items;
    }

    public void setItems(List<GoodsItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Only a null list is guarded; a position outside the list throws from List.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new holder builds the views.
        // Otherwise the holder is read back from the tag its constructor set.
        if (convertView == null) {
            holder = new ViewHolder(mContext);
            convertView = holder.getRootView();
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the list directly; the list view asks only for positions below getCount, so items
        // is non-null here.
        holder.bindView(items.get(position));
        return convertView;
    }

    private static class ViewHolder {

        private RelativeLayout rootView;
        ImageView iv_icon;
        TextView tv_text;

        public ViewHolder(Context context) {
            rootView = new RelativeLayout(context);
            rootView.setGravity(13);
            // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT values.
            rootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

            iv_icon = new ImageView(context);
            iv_icon.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
            iv_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rootView.addView(iv_icon);

            tv_text = new TextView(context);
            tv_text.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            tv_text.setGravity(Gravity.CENTER);
            tv_text.setTextSize(12);
            rootView.addView(tv_text);
            // getView relies on this tag to recover the holder from a recycled row.
            rootView.setTag(this);
        }

        public View getRootView() {
            return rootView;
        }

        public void bindView(GoodsItem goodsItem) {
            // The default app icon is shown while the image loads and again if loading fails.
            ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(iv_icon,
                    android.R.mipmap.sym_def_app_icon, android.R.mipmap.sym_def_app_icon);
            ImageLoader imageLoader = NetworkCenter.getInstance().getImageLoader();
            imageLoader.get(goodsItem.getGoodsIcon(), imageListener);

            // Each field after the first starts on its own line, and a null object field prints as
            // the word null.
            String id = "id:" + goodsItem.getGoodsId();
            String rid = "\nRid:" + goodsItem.getGoodsRegisterId();
            String name = "\nname:" + goodsItem.getGoodsName();
            String price = "\nPrice:" + goodsItem.getGoodsPrice();
            String des = "\nDes:" + goodsItem.getGoodsDescribe();
            String num = "\nNum:" + goodsItem.getGoodsNumber();

            tv_text.setText(id + rid + name + price + des + num);
        }
    }

}
