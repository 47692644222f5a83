package com.ds.sm.util;

/**
 * The profile screen's name for ParseUtil.toInt.
 */
public class IntParser {

    public static int parse(String s) {
        return ParseUtil.toInt(s);
    }

    public static int toInt(String s) {
        return ParseUtil.toInt(s);
    }

    /** The number, or def when the text is none. */
    public static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
