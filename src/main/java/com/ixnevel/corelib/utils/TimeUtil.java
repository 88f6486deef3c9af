/*
 * Compares a formatted date-time string with the current time.
 */
package com.ixnevel.corelib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * True once the time dateTime ("yyyy-MM-dd HH:mm:ss") has come; false before it or when it
     * cannot be read.
     */
    public static boolean dateTimeCompress(String dateTime) {
        try {
            // A new formatter is made on each call, since SimpleDateFormat is not thread-safe when
            // shared.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime);
            // Using !after makes a time equal to now count as already come.
            return !date.after(new Date());
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }
}
