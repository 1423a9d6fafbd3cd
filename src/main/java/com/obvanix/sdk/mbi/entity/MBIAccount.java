/*
 * Holds one shared set of account values as plain strings: user id, game realm, account id, level
 * and role id, plus two deprecated fields. The constructor is private, so getInstance() is the
 * only source and every caller reads and writes the same values. MBILogManager keeps this object
 * in mAccount and passes it to its online, login, lifecycle, register and recharge-button log
 * builders.
 */
package com.obvanix.sdk.mbi.entity;

public class MBIAccount {
	
	private static MBIAccount instance = null;

	private String userid = null;
	private String gamerealm = null;
	private String accountid = null;
	private String level = null;
	private String roleid = null;
	@Deprecated
	private String uid = null;
	@Deprecated
	private String server = null;
	
	private MBIAccount(){
		
	}
	
	/**
	 * Creates the object on the first call and returns that same object on every later call; all
	 * fields stay null until a setter runs.
	 */
	public static MBIAccount getInstance() {
		if (instance == null) {
			instance = new MBIAccount();
		}
		return instance;
	}

	public String getUserid() {
		return userid;
	}
	
	@Deprecated
	public String getUid() {
		return uid;
	}

	@Deprecated
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	@Deprecated
	public String getServer() {
		return server;
	}

	@Deprecated
	public void setServer(String server) {
		this.server = server;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getGamerealm() {
		return gamerealm;
	}

	public void setGamerealm(String gamerealm) {
		this.gamerealm = gamerealm;
	}

	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}
	
}
