package com.ds.sm.util;

/**
 * The profile screen's name for AgeUtil.
 */
public class AgeCalculator extends AgeUtil {
}
