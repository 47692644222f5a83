package com.ds.sm.cartogram;

/**
 * A chart value from its text; text that is no number gives the default.
 */
public class NumberParser {

    public static float parse(String s, float defaultValue) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
