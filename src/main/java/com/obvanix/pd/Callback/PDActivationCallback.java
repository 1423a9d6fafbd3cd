package com.obvanix.pd.Callback;

/**
 * @Description: 激活码回调接口
 **/
public interface PDActivationCallback {
    /**
     * 激活码输入成功回调
     */
    void onSuccess(String info, String data);

    /**
     * 激活码输入失败回调
     */
    void onFailed(String info, String data);

    /**
     * 激活码输入取消回调
     */
    void onCancel(String info, String data);

}
