package com.ds.sm.utils;

import com.ds.sm.util.ParseUtil;

/**
 * Numbers from the values the body-test screen reads (strings or Integers).
 */
public class IntParser {

    public static int toInt(Object o) {
        return o instanceof Integer ? (Integer) o : ParseUtil.toInt(String.valueOf(o));
    }

    public static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
