package com.ds.sm.util;

/**
 * The profile screen's name for ParseUtil.toInt.
 */
public class IntParser {

    public static int parse(String s) {
        return ParseUtil.toInt(s);
    }
}
