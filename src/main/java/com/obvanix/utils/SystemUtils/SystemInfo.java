/*
 * Holds the app key in a single, eagerly created instance shared across the process; the key stays
 * null until setAppkey is called.
 */
package com.obvanix.utils.SystemUtils;

/**
 * 保存系统参数的单例
 * */
public class SystemInfo {
    private static SystemInfo ourInstance = new SystemInfo();

    public static SystemInfo getInstance() {
        return ourInstance;
    }

    private SystemInfo() {
    }
private String Appkey;

    public String getAppkey() {
        return Appkey;
    }

    public void setAppkey(String appkey) {
        Appkey = appkey;
    }
}
