/*
 * Mutable bean holding the current role's details: balance, channel ids, game uid, device model,
 * network state, party name, role id, name and level, push info, and server id and name. All
 * values are strings and start null. PDAppInfoUtils keeps the current instance, and
 * PDGameInfoCacheUtils reads its game uid, role id and server id, getting null from a fresh
 * instance when none was stored.
 */
package com.obvanix.utils.config;

/**
 * 支付插件及第三方使用的角色信息
 */
public class PDPayUserInfo {
    /**
     * Balance and RoleLevel are held as strings like every other field; no parsing or validation
     * happens here.
     */
    private String Balance;
    private String ChannelId;
    private String ChannelOid;
    private String GameUid;
    private String Model;
    private String NetState;
    private String PartyName;
    private String RoleId;
    private String Rolename;
    private String PushInfo;
    private String RoleLevel;
    private String ServerId;
    private String ServerName;

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getChannelId() {
        return ChannelId;
    }

    public void setChannelId(String channelId) {
        ChannelId = channelId;
    }

    public String getChannelOid() {
        return ChannelOid;
    }

    public void setChannelOid(String channelOid) {
        ChannelOid = channelOid;
    }

    public String getGameUid() {
        return GameUid;
    }

    public void setGameUid(String gameUid) {
        GameUid = gameUid;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getNetState() {
        return NetState;
    }

    public void setNetState(String netState) {
        NetState = netState;
    }

    public String getPartyName() {
        return PartyName;
    }

    public void setPartyName(String partyName) {
        PartyName = partyName;
    }

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId(String roleId) {
        RoleId = roleId;
    }

    public String getRolename() {
        return Rolename;
    }

    public void setRolename(String rolename) {
        Rolename = rolename;
    }

    public String getPushInfo() {
        return PushInfo;
    }

    public void setPushInfo(String pushInfo) {
        PushInfo = pushInfo;
    }

    public String getRoleLevel() {
        return RoleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        RoleLevel = roleLevel;
    }

    public String getServerId() {
        return ServerId;
    }

    public void setServerId(String serverId) {
        ServerId = serverId;
    }

    public String getServerName() {
        return ServerName;
    }

    public void setServerName(String serverName) {
        ServerName = serverName;
    }
}
