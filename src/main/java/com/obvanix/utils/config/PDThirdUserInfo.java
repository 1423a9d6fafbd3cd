/*
 * Plain mutable holder for one third-party login result: a token, an open id and open name, an
 * extra-data string and an integer user type, each read and written through its own getter and
 * setter with no checks.
 */
package com.obvanix.utils.config;

/**
 * 第三方登录返回的用户信息
 */
public class PDThirdUserInfo {
    private String token;
    private String openId;
    private String openName;
    private String exdata;
    /**
     * Primitive int, so it reads 0 until set, while the string fields read null until set.
     */
    private int userType;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenName() {
        return openName;
    }

    public void setOpenName(String openName) {
        this.openName = openName;
    }

    public String getExdata() {
        return exdata;
    }

    public void setExdata(String exdata) {
        this.exdata = exdata;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
