package com.ds.sm.utils;

/**
 * The body-test screen's name for the app's preference store (util.Prefs).
 */
public class Prefs extends com.ds.sm.util.Prefs {
}
