/*
 * Formats billing amounts for display and classifies product ids by suffix. Amounts are divided by
 * one million and printed with at most two decimals. Suffix checks ignore case.
 */
package com.obvanix.sdk.payplugin.google.Impl;

import com.obvanix.utils.LogUtils.PDLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class GoogleBillingKit {
    public static final String OOAP_SUBIX=".ooap";
    /**
     * Divisor for getDisPlayAmount, so 4990000 becomes 4.99.
     */
    private static double rate = 1000000d ;

    /**
     * The cost must not be null, because it is unboxed before the try. For example, 5000000
     * formats as "5" and 1234567 as "1.23", since "###.##" drops trailing zeros.
     */
    public static String getDisPlayAmount(Long cost) {
        String priceInt;
        double priceDouble = cost / rate;//费用最小单位
        try {
            DecimalFormat decimalFormat = new DecimalFormat("###.##");
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            // Forcing '.' keeps the output the same on locales whose decimal separator is a comma.
            decimalFormatSymbols.setDecimalSeparator('.');
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
            priceInt = decimalFormat.format(priceDouble);
        } catch (Exception e) {
            PDLog.e(e);
            PDLog.e("转换失败");
            e.printStackTrace();
            priceInt = "0";
        }
        return priceInt;
    }

    /**
     * For example, "vip.month.SUB" matches. A null id throws.
     */
    public static boolean isSubOrder(String  product_id) {
        if(product_id.toLowerCase().endsWith(".sub")){
            return true;
        }
        return  false;
    }

    /**
     * Same as isSubOrder, but matches OOAP_SUBIX, so "coin.ooap" returns true.
     */
    public static boolean isOOAPOrder(String  product_id) {
        if(product_id.toLowerCase().endsWith(OOAP_SUBIX)){
            return true;
        }
        return  false;
    }
}
