package com.obvanix.sdk.channel.platform.core.callback;

/**
 * 实现此接口需要处理的几个回调
 * 
 *
 */
public interface OnBaseCallBack {
	/**
	 * 成功执行SDK下一步代码
	 * @param string
	 * @param authResult 
	 */
	public void onSuccess(String string, int authResult);
	/**
	 * 执行失败
	 * @param msg
	 */
	public void onFailed(String msg);
	/**
	 * 异步动作执行完毕
	 */
	public void onFinish();
}
