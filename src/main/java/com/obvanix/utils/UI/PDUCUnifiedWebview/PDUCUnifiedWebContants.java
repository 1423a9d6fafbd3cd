/*
 * Holds four page-key strings and checkEmpty, which returns its key unchanged unless that key is
 * null or empty, in which case it returns an empty string.
 */
package com.obvanix.utils.UI.PDUCUnifiedWebview;

import android.text.TextUtils;

public class PDUCUnifiedWebContants
{
    public static final String PRIVACY = "privacy";
    
    public static final String AGREEMENT = "agreement";
    
    public static final String SHINKESSAI = "shinkessai";
    
    public static final String TOKUTEI = "toKutei";
    
    public static String checkEmpty(String key)
    {
        String res = "";
        if (!TextUtils.isEmpty(key))
        {
            res = key;
        }
        return res;
    }
    
}
