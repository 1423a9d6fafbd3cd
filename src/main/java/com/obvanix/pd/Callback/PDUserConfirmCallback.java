package com.obvanix.pd.Callback;

/**
 * @Description: 用户userInfo回调接口
 **/
public interface PDUserConfirmCallback {
    /**
     * 用户信息成功回调
     */
    void onSuccess(String info, String data);

    /**
     * 用户硬件信息失败
     */
    void onFailed(String info, String data);

}
