/*
 * Formats the current time with a given SimpleDateFormat pattern.
 */
package com.fenvero.ahakids.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil
{
    /**
     * yyyyMMddHHmmss
     */
    public static final String DATE_UNDERLINE_FORMAT = "yyyyMMddHHmmss";

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static final String DATE_VISUAL14FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentDateTime(String formatType)
    {
        // A new formatter is made per call since SimpleDateFormat is not thread-safe; it uses the
        // default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatType);
        return simpleDateFormat.format(new Date());
    }
}
