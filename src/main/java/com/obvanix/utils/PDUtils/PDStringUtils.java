/*
 * Static validators for account, password, email, phone and verification-code input, plus a lookup
 * that maps a server return code to a localized message. Each validator returns false for null.
 * The register-password rules are split across separate methods: length and character mix, no
 * character repeated three times, no three-step runs, and no three adjacent keyboard keys.
 */
package com.obvanix.utils.PDUtils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 输入校验与服务器返回码提示
 */
public class PDStringUtils {
    private static final String EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";
    /**
     * An optional leading plus, then 6 to 15 digits; spaces or dashes make the check fail.
     */
    private static final String MOBILE = "^\\+?[0-9]{6,15}$";
    private static final String[] KEYBOARD_ROWS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};

    /**
     * 服务器返回码对应的提示：字符串资源 "ServerCode_<code>"，没有时用服务器的 msg
     */
    public static String getServerReturnCode(int code, Context context, String msg) {
        // Looks up a string resource named after the code, so code 1001 looks for ServerCode_1001.
        // The lookup depends on ResourcesUtil.init having set its context.
        int resId = ResourcesUtil.getString("ServerCode_" + code);
        if (resId != 0 && context != null) {
            return context.getString(resId);
        }
        return msg;
    }

    public static boolean isEmail(String str) {
        return str != null && str.matches(EMAIL);
    }

    public static boolean isRegisterEmail(String str) {
        return isEmail(str);
    }

    public static boolean isMobileNO(String str) {
        return str != null && str.matches(MOBILE);
    }

    /**
     * 手机号账号
     */
    public static boolean isCustom(String str) {
        return isMobileNO(str);
    }

    /**
     * 账号名：4-50 位字母、数字或 @ . _ - +
     */
    public static boolean isTwAccount(String str) {
        return str != null && str.matches("^[A-Za-z0-9@._+-]{4,50}$");
    }

    /**
     * 密码：6-20 位，不含空白
     */
    public static boolean isPassword(String str) {
        return str != null && str.matches("^\\S{6,20}$");
    }

    /**
     * 注册密码：8-20 位，同时含字母和数字
     */
    public static boolean isRegisterPassword(String str) {
        return str != null && str.matches("^(?=.*[A-Za-z])(?=.*[0-9])\\S{8,20}$");
    }

    /**
     * 不含 3 个相同的连续字符
     */
    public static boolean isRegisterPasswordThreeSame(String str) {
        // The backreference matches any character repeated three times in a row, so aa1aa passes
        // and aaa1 fails.
        return str != null && !str.matches(".*(.)\\1\\1.*");
    }

    /**
     * 不含 3 个连续递增或递减的字符（abc、321）
     */
    public static boolean isRegisterPasswordThreeContinuous(String str) {
        if (str == null) {
            return false;
        }
        String s = str.toLowerCase();
        // Compares the two steps in each window of three characters. For 321 both differences are
        // -1, so it fails; a1b2 has no equal unit steps and passes. Lowercasing first makes ABC
        // and abc fail alike.
        for (int i = 0; i + 2 < s.length(); i++) {
            int d1 = s.charAt(i + 1) - s.charAt(i);
            int d2 = s.charAt(i + 2) - s.charAt(i + 1);
            if (d1 == d2 && (d1 == 1 || d1 == -1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 不含键盘上 3 个相邻的字符（qwe、ewq）
     */
    public static boolean isRegisterPasswordThreeContinuousKeyBoard(String str) {
        if (str == null) {
            return false;
        }
        String s = str.toLowerCase();
        for (int i = 0; i + 2 < s.length(); i++) {
            String three = s.substring(i, i + 3);
            // Checking the reversed triple as well catches right-to-left runs such as ewq or 321
            // against the same rows.
            String reversed = new StringBuilder(three).reverse().toString();
            for (String row : KEYBOARD_ROWS) {
                if (row.contains(three) || row.contains(reversed)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 邮箱验证码：6 位数字
     */
    public static boolean isEmailCode(String str) {
        return str != null && str.matches("^[0-9]{6}$");
    }

    /**
     * 短信验证码：6 位数字
     */
    public static boolean isPhoenCode(String str) {
        return str != null && str.matches("^[0-9]{6}$");
    }
}
