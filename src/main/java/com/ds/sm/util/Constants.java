package com.ds.sm.util;

/**
 * Flags that tell the WeChat callback (WXEntryActivity) what the last request was.
 */
public class Constants {
    /** 0 login, 1 share, 2 bind. */
    public static int flag = 0;
    /** 1 bind, 3 forced bind; the callback resets it to 0. */
    public static int WX_flag = 0;
}
