/*
 * Small static helpers: a reflective call forwarded to ClassUtils, and two accessors that turn
 * missing login values into empty strings.
 */
package com.obvanix.utils.PDUtils;

import com.obvanix.sdk.channel.platform.tools.ClassUtils;

import org.json.JSONObject;

/**
 * 反射调用与登录结果的小工具
 */
public class BaseMethod {

    public static Object invokeMethodOnExistObject(Object ob, String className, String methodName, Object[] parameter,
                                                   Class<?>[] parameterTypes) {
        return ClassUtils.invokeMethodOnExistObject(ob, className, methodName, parameter, parameterTypes);
    }

    /**
     * 本地账号类型作为自动登录的 way 上报（与 PgsOperateUtil 上报的 way 相同）
     */
    public static String getAccounttype(String accountType) {
        return accountType == null ? "" : accountType;
    }

    /**
     * 登录失败数据中的认证标志
     */
    public static String getCertificationFlag(JSONObject data) {
        // optString also returns an empty string when the key is absent, so callers get "" both
        // for a null object and for a missing flag.
        return data == null ? "" : data.optString("certification_flag");
    }
}
