package com.ds.sm.util;

import java.util.Calendar;

/**
 * Calorie estimates: kcal = BMR per hour (Harris-Benedict / 24, about one MET-hour)
 * times MET-hours of the activity. The activity methods take minutes unless noted.
 */
public class CalUtils {

    private static float toFloat(String s, float def) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static float age(String birthYear) {
        String y = birthYear == null ? "" : birthYear.trim();
        return Calendar.getInstance().get(Calendar.YEAR) - toFloat(y.length() > 4 ? y.substring(0, 4) : y, 1985);
    }

    /** kcal per hour at rest; weight kg, height cm, birth year. */
    public static float BMR_man(String weight, String height, String year) {
        return (66.5f + 13.75f * toFloat(weight, 60) + 5.003f * toFloat(height, 170) - 6.755f * age(year)) / 24f;
    }

    public static float BMR_woman(String weight, String height, String year) {
        return (655.1f + 9.563f * toFloat(weight, 50) + 1.850f * toFloat(height, 160) - 4.676f * age(year)) / 24f;
    }

    private static float met(float met, int minutes) {
        return met * minutes / 60f;
    }

    /** Walking, about 100 steps a minute at 3.5 MET. */
    public static float stepsCal(int steps) {
        return met(3.5f, steps / 100);
    }

    /** Running: MET about the speed in km/h; the caller multiplies by the hours. */
    public static float runCal(int minutes, float km) {
        return minutes <= 0 ? 0 : km / (minutes / 60f);
    }

    /** Plank, in seconds. */
    public static float plankBadCal(int seconds) {
        return 4f * seconds / 3600f;
    }

    public static float combinedCal(int minutes) {
        return met(5f, minutes);
    }

    public static float cycleCal(int minutes) {
        return met(7.5f, minutes);
    }

    public static float snokeCal(int minutes) {
        return met(4f, minutes);
    }

    public static float tabletennisCal(int minutes) {
        return met(4f, minutes);
    }

    public static float badmintonCal(int minutes) {
        return met(5.5f, minutes);
    }

    public static float bgsCal(int minutes) {
        return met(4f, minutes);
    }

    public static float danceCal(int minutes) {
        return met(5f, minutes);
    }

    public static float dragonboatCal(int minutes) {
        return met(7f, minutes);
    }

    public static float footballCal(int minutes) {
        return met(7f, minutes);
    }

    public static float golfCal(int minutes) {
        return met(4.5f, minutes);
    }

    public static float mountainCal(int minutes) {
        return met(6.5f, minutes);
    }

    public static float taijiCal(int minutes) {
        return met(3f, minutes);
    }

    /** Body mass index from kg and cm. */
    public static float BMI(String weight, String height) {
        float m = toFloat(height, 170) / 100f;
        return toFloat(weight, 60) / (m * m);
    }
}
