/*
 * Lists purchasable goods in a three-column grid and lets the user buy one. launchActivity stores
 * the game info in a static field and starts the activity, which builds its layout in code,
 * requests the product list from NetworkPlatform, and shows a progress dialog until the request
 * finishes. Tapping an item creates an order for that item with the stored game info; on success
 * the order id and item are passed to the channel's pay, and the dialog is dismissed in onFinish.
 * The bottom buttons either close the screen or open the purchase history.
 */
package com.obvanix.sdk.channel.platform.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvanix.sdk.channel.platform.PlatformChannel;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.bean.GoodsList;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.callback.OnCreateOrderCallBack;
import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.ui.adapter.ProductAdapter;

public class ProductTestActivity extends PdPlatformBaseActivity implements OnNetworkCallBack, GridView.OnItemClickListener, View.OnClickListener {
    private GridView gridView;
    private ProductAdapter productAdapter;
    private ProgressDialog progressDialog;
    private Button btn_close;
    private Button btn_history;

    /**
     * Set by launchActivity before the activity starts, since the intent carries no extras; a
     * later launch overwrites it.
     */
    private static ChannelGameInfo mGameInfo;

    public static void launchActivity(Activity activity, ChannelGameInfo gameInfo) {
        mGameInfo = gameInfo;
        activity.startActivity(new Intent(activity, ProductTestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Orientation follows the platform configuration rather than the device.
        setRequestedOrientation(InstanceCore.getConfig().isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (mGameInfo == null) {
            finish();
        }

        LinearLayout linearLayout = new LinearLayout(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        gridView = new GridView(this);
        // A weight of 1 lets the grid take all the vertical space the button row leaves.
        gridView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1.0f));
        gridView.setNumColumns(3);
        gridView.setGravity(Gravity.CENTER);

        gridView.setOnItemClickListener(this);

        linearLayout.addView(gridView);

        LinearLayout bottomLayout = new LinearLayout(this);

        bottomLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));


        btn_history = new Button(this);
        // Weights 3 and 1 split the spare width, so history gets three quarters of it and close
        // one quarter.
        btn_history.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 3.0f));
        btn_history.setText("购买历史");

        btn_close = new Button(this);
        btn_close.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 1.0f));
        btn_close.setText("关闭");


        // Close is added first, so it sits on the left.
        bottomLayout.addView(btn_close);
        bottomLayout.addView(btn_history);


        btn_close.setOnClickListener(this);
        btn_history.setOnClickListener(this);

        linearLayout.addView(bottomLayout);


        setContentView(linearLayout);

        productAdapter = new ProductAdapter(this);
        gridView.setAdapter(productAdapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍候...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Touching outside does not dismiss the dialog; cancelling it, for example with back,
        // cancels the pending requests tied to this activity.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                NetworkPlatform.getInstance().cancelRequest(ProductTestActivity.this);
            }
        });

        // The activity is its own callback, so the result arrives in the onHandler methods below.
        NetworkPlatform.getInstance().requestProductList(this);

        progressDialog.show();
    }

    @Override
    public void onHandlerResult(Object[] objects, HandleStatus handleStatus, Object o) {
        // particular identifies which request produced this result; only PRODUCT_LIST is handled.
        NetworkAction action = (NetworkAction) handleStatus.particular;
        switch (action) {
            case PRODUCT_LIST:
                GoodsList goodsList = (GoodsList) o;
                // The fetched data replaces the adapter's items, and the grid is redrawn.
                productAdapter.setItems(goodsList.getData());
                productAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onHandlerError(Object[] objects, HandleStatus handleStatus, Object o, HandleError handleError) {
        NetworkAction action = (NetworkAction) handleStatus.particular;
        switch (action) {
            case PRODUCT_LIST:
                // The error detail is shown through the toString of the returned object.
                Toast.makeText(this,o.toString(),Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {
        NetworkAction action = (NetworkAction) handleStatus.particular;
        switch (action) {
            case PRODUCT_LIST:
                // The dialog shown in onCreate is dismissed here, after either a result or an
                // error.
                progressDialog.dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shows the same dialog again while the order is being created.
        progressDialog.show();


        // position indexes the same list that onHandlerResult placed in the adapter.
        final GoodsItem goodsItem = (GoodsItem) productAdapter.getItems().get(position);

        String customparams = "";
        NetworkPlatform.getInstance().requestCreateOrder(mGameInfo,goodsItem,null,customparams,
                new OnCreateOrderCallBack() {
                    @Override
                    public void onSuccess(String orderId,String timeseed) {
                        // The server order id and the chosen item are handed to the channel's own
                        // payment flow.
                        InstanceCore.getChannelAccessible().pay(ProductTestActivity.this, orderId, goodsItem);
                    }

                    @Override
                    public void onFailed(String result,String timeseed) {
                        Toast.makeText(ProductTestActivity.this, "创建订单失败：" + result, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses the dialog shown at the start of onItemClick.
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the two buttons created in onCreate.
        if (v == btn_close) {
            finish();
        } else if (v == btn_history) {
            PlatformChannel.payHistoryActivity(this);
        }
    }
}
