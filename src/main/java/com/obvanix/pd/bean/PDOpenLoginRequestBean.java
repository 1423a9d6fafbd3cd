/*
 * Mutable holder for a third-party login request: five strings that start as null, plus an int
 * login type.
 */
package com.obvanix.pd.bean;

/**
 * 第三方登录请求参数
 */
public class PDOpenLoginRequestBean {
    private String openname;
    private String code;
    private String vertifyTicket;
    private String vertifyRand;
    private String exdata;
    /**
     * An int here, unlike the String loginType in PDBindRequestBean, so it reads as 0 when never
     * set.
     */
    private int loginType;

    public String getOpenname() {
        return openname;
    }

    public void setOpenname(String openname) {
        this.openname = openname;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVertifyTicket() {
        return vertifyTicket;
    }

    public void setVertifyTicket(String vertifyTicket) {
        this.vertifyTicket = vertifyTicket;
    }

    public String getVertifyRand() {
        return vertifyRand;
    }

    public void setVertifyRand(String vertifyRand) {
        this.vertifyRand = vertifyRand;
    }

    public String getExdata() {
        return exdata;
    }

    public void setExdata(String exdata) {
        this.exdata = exdata;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
