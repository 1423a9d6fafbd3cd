/*
 * Mutable holder of the player's account, channel, role, server and device values. Every settable
 * field starts as an empty string rather than null. model and systemVersion are read from Build
 * when the object is built and have no setters, so they cannot be changed. The three-argument
 * constructor fills only the user id, token and channel id, and leaves the rest at their defaults.
 */
package com.obvanix.pd.config;

import android.os.Build;

/**
 * 当前玩家的账号与角色信息（登录后 gameUid 为 PD 用户 id）
 */
public class PDGanmeInfo {
    private String gameUid = "";
    private String token = "";
    private String channelId = "";
    private String channelOid = "";
    private String roleId = "";
    private String roleLevel = "";
    private String rolename = "";
    private String serverId = "";
    private String serverName = "";
    private String balance = "";
    private String vipLevel = "";
    private String partyName = "";
    private String pushInfo = "";
    private String netState = "";
    /**
     * Read once per instance at construction, from the running device.
     */
    private String model = Build.MODEL;
    private String systemVersion = Build.VERSION.RELEASE;

    public PDGanmeInfo() {
    }

    /**
     * No null checks: passing null replaces the empty-string default with null, and later reads
     * return null.
     */
    public PDGanmeInfo(String userId, String token, String channelId) {
        this.gameUid = userId;
        this.token = token;
        this.channelId = channelId;
    }

    public String getGameUid() {
        return gameUid;
    }

    /**
     * Setters store what they are given, including null, so the non-null starting values are not
     * guaranteed after a set.
     */
    public void setGameUid(String gameUid) {
        this.gameUid = gameUid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelOid() {
        return channelOid;
    }

    public void setChannelOid(String channelOid) {
        this.channelOid = channelOid;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    public String getNetState() {
        return netState;
    }

    public void setNetState(String netState) {
        this.netState = netState;
    }

    public String getModel() {
        return model;
    }

    public String getSystemVersion() {
        return systemVersion;
    }
}
