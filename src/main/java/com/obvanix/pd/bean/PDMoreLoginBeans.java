/*
 * Immutable triple read by MyGridViewAdapter. The icon and display name are resource names
 * resolved there, and loginName is the text shown when the display-name resource is missing.
 */
package com.obvanix.pd.bean;

/**
 * "更多登录方式" 中的一项：图标资源名、登录插件名、显示名称的字符串资源名
 */
public class PDMoreLoginBeans {
    private String loginIcon;
    private String loginName;
    private String loginDisplayName;

    public PDMoreLoginBeans(String loginIcon, String loginName, String loginDisplayName) {
        this.loginIcon = loginIcon;
        this.loginName = loginName;
        this.loginDisplayName = loginDisplayName;
    }

    public String getLoginIcon() {
        return loginIcon;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLoginDisplayName() {
        return loginDisplayName;
    }
}
