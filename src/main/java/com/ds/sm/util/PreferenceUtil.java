package com.ds.sm.util;

import com.hyphenate.easeui.SPUtils;

/**
 * The older "Mine" pages' name for the app's preference store (the same store as Prefs and SPUtils).
 */
public class PreferenceUtil extends SPUtils {
}
