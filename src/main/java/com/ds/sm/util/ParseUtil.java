package com.ds.sm.util;

/**
 * Numbers from text; text that is no number gives 0.
 */
public class ParseUtil {

    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
