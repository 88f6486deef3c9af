/*
 * Parses whole numbers leniently, falling back to 0.
 */
package com.ixnevel.corelib.utils;

public class XSNumberFormatUtils {

    /**
     * The number in text, 0 when it is empty or no whole number.
     */
    public static int stringFormatInt(String text) {
        try {
            // Trimming lets " 12 " read as 12, while "12.5", values beyond int range and null all
            // throw and give 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
