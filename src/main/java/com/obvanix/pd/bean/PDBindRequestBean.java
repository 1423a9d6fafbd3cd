/*
 * Mutable holder for the fields of a bind request. All five fields are strings that start as null
 * and are stored exactly as the setters receive them, with no checks or conversion.
 */
package com.obvanix.pd.bean;

/**
 * 绑定请求参数
 */
public class PDBindRequestBean {
    private String userid;
    private String openID;
    private String token;
    private String openname;
    private String loginType;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenname() {
        return openname;
    }

    public void setOpenname(String openname) {
        this.openname = openname;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
