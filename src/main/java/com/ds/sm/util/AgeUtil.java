package com.ds.sm.util;

import java.util.Calendar;

/**
 * Whole years from a birth date (month 1-12) to today.
 */
public class AgeUtil {

    public static int getAge(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int m = now.get(Calendar.MONTH) + 1;
        if (m < month || (m == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }
}
