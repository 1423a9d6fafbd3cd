/*
 * Third-party login result callback; success, cancel and failure each pass a code and a
 * PDThirdUserInfo.
 */
package com.obvanix.utils;

import com.obvanix.utils.config.PDThirdUserInfo;

/**
 * ThirdLoginCallback
 */
public interface ThirdLoginCallback {
	void onSuccess(int code, PDThirdUserInfo userInfo);

	void onCancel(int code, PDThirdUserInfo userInfo);

	void onFailed(int code, PDThirdUserInfo userInfo);

}
