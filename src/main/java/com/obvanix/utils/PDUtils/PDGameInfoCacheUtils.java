/*
 * Reads the current role's game uid, role id and server id from the PDPayUserInfo held in
 * PDAppInfoUtils. It looks the info up again on every call rather than caching it.
 */
package com.obvanix.utils.PDUtils;

import com.obvanix.utils.config.PDPayUserInfo;

/**
 * 支付页面使用的角色信息（来自 gameStarted 时保存的 PDPayUserInfo）
 */
public class PDGameInfoCacheUtils {
    private static final PDGameInfoCacheUtils instance = new PDGameInfoCacheUtils();

    public static PDGameInfoCacheUtils getInstance() {
        return instance;
    }

    private PDPayUserInfo info() {
        PDPayUserInfo info = PDAppInfoUtils.getInstance().getPayUserInfo();
        // When no info is stored, a new empty object is returned, so the getters yield null
        // instead of throwing.
        return info == null ? new PDPayUserInfo() : info;
    }

    public String getGameUid() {
        return info().getGameUid();
    }

    public String getRoleId() {
        return info().getRoleId();
    }

    public String getServerId() {
        return info().getServerId();
    }
}
