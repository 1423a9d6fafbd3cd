package com.obvanix.sdk.channel.platform.tools.LangueUtils;

/**
 * 语言/地区常量
 */
public class LangueContants {
    /** 欧盟及欧洲经济区国家（ISO 3166 两位代码），GDPR 适用 */
    public static final String[] EU_COUNTRY_LIST = {
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO"
    };
}
