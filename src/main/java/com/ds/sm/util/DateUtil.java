package com.ds.sm.util;

/**
 * Birth dates as the older screens keep them: yyyyMMdd.
 */
public class DateUtil {

    /**
     * The digits of a date ("1990-05-03", "1990年05月03日", "19900503") as yyyyMMdd; a year alone
     * is taken as 1 January, a year and month as the 1st.
     */
    public static String normalize(String date) {
        String d = date == null ? "" : date.replaceAll("\\D", "");
        if (d.length() == 4) {
            return d + "0101";
        }
        if (d.length() == 6) {
            return d + "01";
        }
        return d;
    }

    public static String format(String date) {
        return normalize(date);
    }
}
