/*
 * Mutable holder for a login request. Every field is a string that starts as null, and setters
 * store values unchanged, so the caller must fill whatever the request needs before it is read.
 */
package com.obvanix.pd.bean;

/**
 * 账号登录请求参数
 */
public class PDLoginRequestBean {
    private String account;
    private String password;
    /**
     * The identity number and its type are separate fields; nothing here checks that both are set
     * together.
     */
    private String idno;
    private String idtype;
    private String name;
    private String emailCode;
    /**
     * The ticket and rand fields also appear together in the register, retrieve and open-login
     * request holders.
     */
    private String vertifyTicket;
    private String vertifyRand;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getIdtype() {
        return idtype;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailCode() {
        return emailCode;
    }

    public void setEmailCode(String emailCode) {
        this.emailCode = emailCode;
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
