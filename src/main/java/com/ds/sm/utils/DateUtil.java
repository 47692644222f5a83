package com.ds.sm.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A time in milliseconds as the body-test screen shows its date: yyyy-MM-dd.
 */
public class DateUtil {

    public static String format(Context context, long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }
}
