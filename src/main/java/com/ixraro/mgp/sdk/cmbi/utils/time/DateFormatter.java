/*
 * Formats a date with a given pattern, creating a new SimpleDateFormat with the default locale on
 * each call so that no instance is shared between threads.
 */
package com.ixraro.mgp.sdk.cmbi.utils.time;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateFormatter {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
