/*
 * Serializable bean describing one payment plugin: its name, a used flag, an app id, key and
 * secret, and three reserve strings. Every field starts null, or false for the flag, until its
 * setter runs, and the getters return the stored values unchanged.
 */
package com.obvanix.utils.config;

import java.io.Serializable;

/**
 * 支付插件配置
 */
public class PDPayPluginConfig implements Serializable {
    private String PDPayPluginName;
    /**
     * Defaults to false, so a config built without calling setPDPayPluginUsed reads as not used.
     */
    private boolean PDPayPluginUsed;
    private String PDPayPluginAppId;
    private String PDPayPluginAppKey;
    private String PDPayPluginAppSecret;
    private String PDPayPluginReserve1;
    private String PDPayPluginReserve2;
    private String PDPayPluginReserve3;

    public String getPDPayPluginName() {
        return PDPayPluginName;
    }

    public void setPDPayPluginName(String PDPayPluginName) {
        this.PDPayPluginName = PDPayPluginName;
    }

    public boolean getPDPayPluginUsed() {
        return PDPayPluginUsed;
    }

    public void setPDPayPluginUsed(boolean PDPayPluginUsed) {
        this.PDPayPluginUsed = PDPayPluginUsed;
    }

    public String getPDPayPluginAppId() {
        return PDPayPluginAppId;
    }

    public void setPDPayPluginAppId(String PDPayPluginAppId) {
        this.PDPayPluginAppId = PDPayPluginAppId;
    }

    public String getPDPayPluginAppKey() {
        return PDPayPluginAppKey;
    }

    public void setPDPayPluginAppKey(String PDPayPluginAppKey) {
        this.PDPayPluginAppKey = PDPayPluginAppKey;
    }

    public String getPDPayPluginAppSecret() {
        return PDPayPluginAppSecret;
    }

    public void setPDPayPluginAppSecret(String PDPayPluginAppSecret) {
        this.PDPayPluginAppSecret = PDPayPluginAppSecret;
    }

    public String getPDPayPluginReserve1() {
        return PDPayPluginReserve1;
    }

    public void setPDPayPluginReserve1(String PDPayPluginReserve1) {
        this.PDPayPluginReserve1 = PDPayPluginReserve1;
    }

    public String getPDPayPluginReserve2() {
        return PDPayPluginReserve2;
    }

    public void setPDPayPluginReserve2(String PDPayPluginReserve2) {
        this.PDPayPluginReserve2 = PDPayPluginReserve2;
    }

    public String getPDPayPluginReserve3() {
        return PDPayPluginReserve3;
    }

    public void setPDPayPluginReserve3(String PDPayPluginReserve3) {
        this.PDPayPluginReserve3 = PDPayPluginReserve3;
    }
}
