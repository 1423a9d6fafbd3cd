/*
 * Mutable holder of a game role's details whose setters each return this, so calls chain, e.g. new
 * GameInfo().setRoleId("r1").setServerId("s1"). channelOid, token, exinfo1 and exinfo2 have
 * getters but no setters, so nothing in this class assigns them.
 */
package com.obvanix.sdk.game.platform.bean;

/** The player's role, as the game reports it at gameStarted. */
public class GameInfo {
    private String channelOid;
    private String token;
    private String gameUid;
    private String roleId;
    /**
     * Role level is kept as text, not a number.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String gameName;
    private String partyName;
    private String pushInfo;
    /**
     * balance and vipLevel are primitives, so an unset value reads as 0, not null.
     */
    private int balance;
    private int vipLevel;
    /**
     * Boxed Long: unset means null, and unboxing that into a long throws NullPointerException.
     */
    private Long rolecreatetime;
    private String exinfo1;
    private String exinfo2;

    public GameInfo setRoleId(String roleId) { this.roleId = roleId; return this; }
    public GameInfo setGameUid(String gameUid) { this.gameUid = gameUid; return this; }
    public GameInfo setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; return this; }
    public GameInfo setServerId(String serverId) { this.serverId = serverId; return this; }
    public GameInfo setServerName(String serverName) { this.serverName = serverName; return this; }
    public GameInfo setGameName(String gameName) { this.gameName = gameName; return this; }
    public GameInfo setBalance(int balance) { this.balance = balance; return this; }
    public GameInfo setPartyName(String partyName) { this.partyName = partyName; return this; }
    public GameInfo setVipLevel(int vipLevel) { this.vipLevel = vipLevel; return this; }
    public GameInfo setRolecreatetime(Long rolecreatetime) { this.rolecreatetime = rolecreatetime; return this; }
    public GameInfo setPushInfo(String pushInfo) { this.pushInfo = pushInfo; return this; }

    /**
     * Getters return the stored values unchanged, including null for any reference field never
     * set.
     */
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
    public int getBalance() { return balance; }
    public int getVipLevel() { return vipLevel; }
    public Long getRolecreatetime() { return rolecreatetime; }
    public String getExinfo1() { return exinfo1; }
    public String getExinfo2() { return exinfo2; }
}
