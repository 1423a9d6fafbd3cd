/*
 * Role and server record. It is either built all at once from fifteen values or left empty by the
 * no-arg constructor, which leaves every field null. Only the uid, role id, role level and role
 * name can be changed afterwards. The role name is stored in gameName.
 */
package com.obvanix.sdk.channel.platform.bean;

/**
 * 游戏角色/区服信息（gameStarted 时由游戏传入，保存在 InstanceCore）
 * gameName 即角色名
 */
public class ChannelGameInfo {
    private String channelOid;
    private String token;
    private String gameUid;
    private String roleId;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String gameName;
    private String partyName;
    private String pushInfo;
    private String balance;
    private String vipLevel;
    /**
     * Boxed Long, so it can be null when the caller has no creation time.
     */
    private Long rolecreatetime;
    private String exinfo1;
    private String exinfo2;

    public ChannelGameInfo() {
    }

    /**
     * balance and vipLevel arrive as ints and are stored as decimal strings. For example, balance
     * 150 is stored as "150" and vipLevel -1 as "-1". Every other value is kept as given.
     */
    public ChannelGameInfo(String channelOid, String token, String gameUid, String roleId, String roleLevel,
                           String serverId, String serverName, String gameName, String partyName, String pushInfo,
                           int balance, int vipLevel, Long rolecreatetime, String exinfo1, String exinfo2) {
        this.channelOid = channelOid;
        this.token = token;
        this.gameUid = gameUid;
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
        this.gameName = gameName;
        this.partyName = partyName;
        this.pushInfo = pushInfo;
        this.balance = String.valueOf(balance);
        this.vipLevel = String.valueOf(vipLevel);
        this.rolecreatetime = rolecreatetime;
        this.exinfo1 = exinfo1;
        this.exinfo2 = exinfo2;
    }

    public String getChannelOid() { return channelOid; }
    public String getToken() { return token; }
    public String getGameUid() { return gameUid; }
    public String getRoleId() { return roleId; }
    public String getRoleLevel() { return roleLevel; }
    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }
    public String getGameName() { return gameName; }
    public String getPartyName() { return partyName; }
    public String getPushInfo() { return pushInfo; }
    public String getBalance() { return balance; }
    public String getVipLevel() { return vipLevel; }
    public Long getRolecreatetime() { return rolecreatetime; }
    public String getExinfo1() { return exinfo1; }
    public String getExinfo2() { return exinfo2; }

    public void setGameUid(String gameUid) { this.gameUid = gameUid; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    /** 角色名保存在 gameName */
    public void setRoleName(String roleName) { this.gameName = roleName; }

    /**
     * Leaves out token, pushInfo, exinfo1 and exinfo2. Null strings print as 'null' inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "ChannelGameInfo{channelOid='" + channelOid + "', gameUid='" + gameUid + "', roleId='" + roleId
                + "', roleLevel='" + roleLevel + "', serverId='" + serverId + "', serverName='" + serverName
                + "', gameName='" + gameName + "', partyName='" + partyName + "', balance='" + balance
                + "', vipLevel='" + vipLevel + "', rolecreatetime=" + rolecreatetime + "}";
    }
}
