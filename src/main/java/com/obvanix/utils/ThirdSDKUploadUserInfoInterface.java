/*
 * Contract that takes a PDPayUserInfo to upload to a third-party channel.
 */
package com.obvanix.utils;

import com.obvanix.utils.config.PDPayUserInfo;

/**
 * Upload角色信息给三方渠道
 */

public interface ThirdSDKUploadUserInfoInterface {
    public void uploadUserInfo(PDPayUserInfo userinfo);
}
