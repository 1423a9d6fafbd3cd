/*
 * Mutable three-string holder for a retrieve request, shaped like PDRegistRequestBean. Each field
 * stays null until its setter is called.
 */
package com.obvanix.pd.bean;

/**
 * 找回密码请求参数（Data 为邮箱或手机号）
 */
public class PDRetrieveRequestBean {
    private String data;
    private String vertifyTicket;
    private String vertifyRand;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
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
}
