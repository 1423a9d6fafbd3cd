/*
 * Formats with a new SimpleDateFormat per call in US locale, so no formatter is shared between
 * threads.
 */
package com.obvanix.sdk.mbi.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
