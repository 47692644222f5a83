package com.ds.sm.util;

import com.hyphenate.easeui.SPUtils;

/**
 * The older screens' name for the app's preference store: the same file and the same
 * get/put/clear as SPUtils.
 */
public class Prefs extends SPUtils {
}
