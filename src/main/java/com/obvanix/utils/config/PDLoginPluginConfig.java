/*
 * Serializable bean describing one login plugin: its name, a used flag, an app id, key and secret,
 * and three reserve strings. Every field starts null, or false for the flag, until its setter
 * runs, and the getters return the stored values unchanged.
 */
package com.obvanix.utils.config;

import java.io.Serializable;

/**
 * 登录插件配置
 */
public class PDLoginPluginConfig implements Serializable {
    /**
     * Because the class is Serializable, an instance can be written with Java object
     * serialization, for example as an Intent extra.
     */
    private String PDLoginPluginName;
    private boolean PDLoginPluginUsed;
    private String PDLoginPluginAppId;
    private String PDLoginPluginAppKey;
    private String PDLoginPluginAppSecret;
    private String PDLoginPluginReserve1;
    private String PDLoginPluginReserve2;
    private String PDLoginPluginReserve3;

    public String getPDLoginPluginName() {
        return PDLoginPluginName;
    }

    public void setPDLoginPluginName(String PDLoginPluginName) {
        this.PDLoginPluginName = PDLoginPluginName;
    }

    public boolean getPDLoginPluginUsed() {
        return PDLoginPluginUsed;
    }

    public void setPDLoginPluginUsed(boolean PDLoginPluginUsed) {
        this.PDLoginPluginUsed = PDLoginPluginUsed;
    }

    public String getPDLoginPluginAppId() {
        return PDLoginPluginAppId;
    }

    public void setPDLoginPluginAppId(String PDLoginPluginAppId) {
        this.PDLoginPluginAppId = PDLoginPluginAppId;
    }

    public String getPDLoginPluginAppKey() {
        return PDLoginPluginAppKey;
    }

    public void setPDLoginPluginAppKey(String PDLoginPluginAppKey) {
        this.PDLoginPluginAppKey = PDLoginPluginAppKey;
    }

    public String getPDLoginPluginAppSecret() {
        return PDLoginPluginAppSecret;
    }

    public void setPDLoginPluginAppSecret(String PDLoginPluginAppSecret) {
        this.PDLoginPluginAppSecret = PDLoginPluginAppSecret;
    }

    public String getPDLoginPluginReserve1() {
        return PDLoginPluginReserve1;
    }

    public void setPDLoginPluginReserve1(String PDLoginPluginReserve1) {
        this.PDLoginPluginReserve1 = PDLoginPluginReserve1;
    }

    public String getPDLoginPluginReserve2() {
        return PDLoginPluginReserve2;
    }

    public void setPDLoginPluginReserve2(String PDLoginPluginReserve2) {
        this.PDLoginPluginReserve2 = PDLoginPluginReserve2;
    }

    public String getPDLoginPluginReserve3() {
        return PDLoginPluginReserve3;
    }

    public void setPDLoginPluginReserve3(String PDLoginPluginReserve3) {
        this.PDLoginPluginReserve3 = PDLoginPluginReserve3;
    }
}
