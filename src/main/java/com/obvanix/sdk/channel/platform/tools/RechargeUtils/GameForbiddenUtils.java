/*
 * Shows a dialog that cannot be cancelled for a list of back-payment orders and takes the user
 * through paying them one at a time. doForbidden parses the JSON array into RechargeBean objects,
 * resets the order index and shows the dialog. Each press of the confirm button starts the
 * channel's rechargeBilling for the next order. The press after the last order asks the server
 * whether any payment is still owed, and the dialog closes only when the server reports none. All
 * state lives in the one shared instance, so a new doForbidden call replaces the previous list,
 * message, activity and dialog.
 */
package com.obvanix.sdk.channel.platform.tools.RechargeUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.callback.OnBaseCallBack;
import com.obvanix.sdk.channel.platform.core.impl.GameAccessImpl;
import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessible;
import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.RechargeUtils.bean.RechargeBean;
import com.obvanix.sdk.channel.platform.tools.RechargeUtils.interfaces.RechargeCallback;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameForbiddenUtils {

    private static final GameForbiddenUtils ourInstance = new GameForbiddenUtils();
    /**
     * Index of the next order to pay. It equals the list size once every order has been started.
     */
    private int count = 0;
    private int max_len = 0;
    private String mShowMsg = "";
    private boolean isDialogShowing = false;

    public static GameForbiddenUtils getInstance() {
        return ourInstance;
    }

    private GameForbiddenUtils() {
    }

    private Activity mActivity;

    private ArrayList<RechargeBean> mRechargeBeanArrayList;
    private ChannelAccessible channelAccessible;

    private Handler mHandler;
    private Button mConfirm_btn;
    private AlertDialog mAlertDialog;


    /**
     * This callback is handed to every channel recharge. Its methods do nothing, so the order
     * index advances on each press whatever the payment result is.
     */
    private RechargeCallback myRechargeCallBack = new RechargeCallback() {
        @Override
        public void onSuccess(String msg) {
        }

        @Override
        public void onFailed(String msg) {
        }

        @Override
        public void onCancel(String msg) {
        }
    };


    /**
     * 解析补缴订单列表并弹出限制提示框，确认按钮依次执行每个补缴订单的充值
     *
     * @param msg    弹框提示内容
     * @param array  每个元素格式如下
     *               {'orderId':'','goodsId':'','goodsName':'',goodsNumber:'','goodsRegisterId':'',goodsPrice:'',type:''}
     */
    public void doForbidden(Activity activity, String msg, JSONArray array) {
        // The message and activity are stored before parsing because showLimitDialog and
        // doRecharge read them later.
        mActivity = activity;
        mShowMsg = msg;
        if (!getRechargeList(array)) {
            PlatformLog.e("doForbidden 出错，或者没有数据！");
            return;
        }
        // Reset so the first confirm press pays the first order. An empty but valid array still
        // shows the dialog; with size 0, the first press goes straight to the server check.
        count = 0;
        showLimitDialog();
    }

    private boolean getRechargeList(JSONArray array) {

        // A new list is made on every call, so orders from an earlier call are never mixed in.
        mRechargeBeanArrayList = new ArrayList<RechargeBean>();

        try {
            int len = array.length();
            PlatformLog.d("list len is :" + len);
            if (len <= 0) {
                PlatformLog.d("recharge list is empty");
                return true;
            }

            // orderId, goodsRegisterId and goodsPrice are required, because getString and
            // getDouble throw when a key is absent or cannot be converted. goodsName and goodsId
            // default to an empty string, goodsNumber to "1" and type to 0. One bad element fails
            // the whole parse.
            for (int i = 0; i < len; i++) {
                JSONObject temp = array.getJSONObject(i);
                String orderid = temp.getString("orderId");
                String goodsName = temp.optString("goodsName");
                String goodsNumber = temp.optString("goodsNumber", "1");
                String goodsId = temp.optString("goodsId");
                String goodsRegisterId = temp.getString("goodsRegisterId");
                Double goodsPrice = temp.getDouble("goodsPrice");

                int goodsType = temp.optInt("type", 0);

                GoodsItem goodsItem = new GoodsItem(goodsName, goodsNumber, goodsId, goodsRegisterId, goodsPrice);
                goodsItem.setType(goodsType);

                RechargeBean tempRechargeBean = new RechargeBean(orderid, goodsItem);

                mRechargeBeanArrayList.add(tempRechargeBean);
            }


        } catch (Exception e) {
            PlatformLog.d("getRechargeList error,check log ");
            PlatformLog.e(e);
            return false;
        }
        return true;
    }

    private void setButtonListener() {


        // The listener is attached to the dialog's button after show() and replaces AlertDialog's
        // own handler. Pressing confirm therefore no longer dismisses the dialog, which stays up
        // across all orders.
        mConfirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirm_btn != null) {
                    // Confirm is disabled for one second after each press so that rapid taps
                    // cannot start several recharges in a row.
                    mConfirm_btn.setEnabled(false);
                    setClickTimer();
                }
                PlatformLog.d("order count：" + count);
                // Example with two orders: presses one and two pay orders 0 and 1 and leave count
                // at 2. The third press equals the size and runs the server check, as does any
                // later press.
                if (count == mRechargeBeanArrayList.size()) {
                    PlatformLog.d("完成所有补缴订单");

                    ChannelGameInfo channelGameInfo = null;
                    try {
                        // If the game info cannot be fetched, an empty ChannelGameInfo is sent so
                        // that the check still runs.
                        channelGameInfo = InstanceCore.getGameInfo();
                    } catch (Exception e) {
                        channelGameInfo = new ChannelGameInfo();
                    }
                    /*
                    请求接口查询当前用户是否还需要补缴
                     */

                    NetworkPlatform.getInstance().requestGameLimit(channelGameInfo, mActivity, new OnBaseCallBack() {
                        @Override
                        public void onSuccess(String result, int total) {
                            // Only a total of zero or less closes the dialog. A positive total
                            // leaves it up with count at the list size, so further presses repeat
                            // the check.
                            if (total <= 0) {
                                PlatformLog.d("查询补缴完成");
                                dismissDialog();
                            }
                        }

                        @Override
                        public void onFailed(String error) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });


                } else {
                    //补缴逻辑
                    String temp = String.format("dorechage start! count:[%d],oderid[%s]", count, mRechargeBeanArrayList.get(count).getOrderId());
                    PlatformLog.d(
                            temp
                    );

                    doRecharge(mActivity, mRechargeBeanArrayList.get(count).getOrderId(), mRechargeBeanArrayList.get(count).getGoodsItem());
                    // Incremented right after the recharge is started, without waiting for its
                    // result.
                    count++;
                }

            }
        });
    }


    public void showLimitDialog() {

        // The positive button gets a null listener here because its real handler can only be set
        // after show(), when getButton returns it.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        String msg = mShowMsg;
        PlatformLog.d("提示的msg ：" + msg);
        builder.setMessage(msg);

        builder.setPositiveButton(ResourcesUtil.getString("pd_platform_gamelimit_warning_comfirm"), null);

        // Exit closes the host activity; AlertDialog's default handling of this button dismisses
        // the dialog itself.
        builder.setNegativeButton(ResourcesUtil.getString("pd_platform_gamelimit_warning_exit"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /*
                弹框关闭游戏
                 */
                mActivity.finish();

            }
        });
        // Back and outside touches cannot close the dialog. That leaves only Exit or a server
        // check that reports nothing owed.
        builder.setCancelable(false);

        mAlertDialog = builder.create();
        if (mAlertDialog != null) {
            PlatformLog.d("show recharge dialog ...");
            mAlertDialog.show();
            mConfirm_btn = mAlertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);

            setButtonListener();
        }


    }


    private void setClickTimer() {
        // A Handler on the calling thread's looper, here the UI thread that delivered the click,
        // re-enables confirm 1000 ms later.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mConfirm_btn.setEnabled(true);
            }
        }, 1000);
    }

    private void dismissDialog() {

        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            return;
        }

    }

    /**
     * Calls the channel implementation's rechargeBilling by reflection, looked up by class name,
     * and only if ClassUtils.findMethod reports that it exists. Otherwise only an error is logged.
     */
    private void doRecharge(Activity activity, String orderid, GoodsItem goodsItem) {
        PlatformLog.d("doRecharge() -> start");
        channelAccessible = InstanceCore.getChannelAccessible();

        if (ClassUtils.findMethod(GameAccessImpl.GAMEACCESSIMPPKGNAME, "rechargeBilling", new Object[]{mActivity, orderid, goodsItem, myRechargeCallBack}, Activity.class, String.class, GoodsItem.class, RechargeCallback.class)) {
            ClassUtils.invokeMethodOnExistObject(channelAccessible, GameAccessImpl.GAMEACCESSIMPPKGNAME, "rechargeBilling", new Object[]{mActivity, orderid, goodsItem, myRechargeCallBack}, Activity.class, String.class, GoodsItem.class, RechargeCallback.class);
        } else {
            PlatformLog.e("can't find channel recharge impl");
        }
        PlatformLog.d("doRecharge() -> finish");
    }
}
