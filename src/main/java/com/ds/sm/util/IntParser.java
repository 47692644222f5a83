package com.ds.sm.util;

/**
 * The profile screen's name for ParseUtil.toInt.
 */
public class IntParser {

    public static int parse(String s) {
        return ParseUtil.toInt(s);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
