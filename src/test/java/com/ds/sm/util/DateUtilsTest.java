/*
 * Checks DateUtils' formatting helpers against values built independently. The day-based
 * expectations come from java.time, so they follow the machine's clock and default time zone
 * rather than fixed dates. The month bounds and parsing use fixed dates. Epoch seconds are derived
 * in the default zone, so those checks hold in any zone.
 */
package com.ds.sm.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/** DateUtils: the labels and spans the data, run and club screens show. */
public class DateUtilsTest {

    /**
     * Formats to the second in the default time zone and locale, so a month's start and end can be
     * compared exactly.
     */
    private static String full(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    @Test
    public void paceAsMinutesAndSeconds() {
        // 6 + 5/60 minutes is 6 min 5 s. 5/60 has no exact float form, so this also checks
        // rounding to the nearest second.
        assertEquals("6'05\"", DateUtils.Space(6 + 5 / 60f));
        // 5.9999 min is about 359.99 s, which rounds to 360 s and must print as 6'00", not 5'60".
        assertEquals("6'00\"", DateUtils.Space(5.9999f)); // rounding carries into the minute
        assertEquals("0'30\"", DateUtils.Space(0.5f));
        assertEquals("12'00\"", DateUtils.Space(12f));
        // no distance or no value: a placeholder, not "Infinity"/"NaN"
        assertEquals("--", DateUtils.Space(0f));
        assertEquals("--", DateUtils.Space(-1f));
        // In float arithmetic 10/0 is positive infinity and 0/0 is NaN.
        assertEquals("--", DateUtils.Space(10f / 0f));
        assertEquals("--", DateUtils.Space(0f / 0f));
    }

    @Test
    public void secondsAndMinutesAsClock() {
        assertEquals("00:00", DateUtils.Spacetime("0"));
        assertEquals("00:59", DateUtils.Spacetime("59"));
        assertEquals("01:30", DateUtils.Spacetime(" 90 "));
        assertEquals("59:59", DateUtils.Spacetime("3599"));
        assertEquals("01:00:00", DateUtils.Spacetime("3600"));
        // 3661.7 s must give 01:01:01, so the fraction is dropped; rounding it would give
        // 01:01:02.
        assertEquals("01:01:01", DateUtils.Spacetime("3661.7"));
        // Hours do not wrap at 24: 100000 s is 27 h 46 min 40 s.
        assertEquals("27:46:40", DateUtils.Spacetime("100000"));
        assertEquals("00:00", DateUtils.Spacetime("abc"));
        assertEquals("00:00", DateUtils.Spacetime(null));
        // Minstime takes minutes: 1.5 min is 90 s, giving 01:30, and 61 min gives 01:01:00.
        assertEquals("01:30", DateUtils.Minstime("1.5"));
        assertEquals("01:01:00", DateUtils.Minstime("61"));
    }

    @Test
    public void daysBack() {
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM月dd日");
        // -1 checks a day in the future, and 366 reaches back more than a year.
        for (int n : new int[]{0, 1, 31, 45, 366, -1}) {
            LocalDate day = LocalDate.now().minusDays(n);
            assertEquals(day.toString(), DateUtils.TodayMonDay_up(n));
            assertEquals(day.format(md), DateUtils.TodayMonDay(n));
        }
        LocalDate today = LocalDate.now();
        assertEquals(today.toString(), DateUtils.TodayDate());
        assertEquals(today.toString().replace("-", ""), DateUtils.TodayDate2());
        assertEquals(today.getYear(), DateUtils.getCurrentYear());
    }

    @Test
    public void monthStartAndEnd() {
        // 2024 is a leap year, so February ends on the 29th; in 2023 it ends on the 28th.
        assertEquals("2024-02-01 00:00:00", full(DateUtils.getSupportBeginDayofMonth(2024, 2)));
        assertEquals("2024-02-29 23:59:59", full(DateUtils.getSupportEndDayofMonth(2024, 2)));
        assertEquals("2023-02-28 23:59:59", full(DateUtils.getSupportEndDayofMonth(2023, 2)));
        assertEquals("2023-12-01 00:00:00", full(DateUtils.getSupportBeginDayofMonth(2023, 12)));
        assertEquals("2023-12-31 23:59:59", full(DateUtils.getSupportEndDayofMonth(2023, 12)));
        assertEquals("2024-04-30", DateUtils.dateToString(DateUtils.getSupportEndDayofMonth(2024, 4)));
    }

    @Test
    public void parseAndMillis() {
        long s = LocalDateTime.of(2024, 1, 2, 3, 4).atZone(ZoneId.systemDefault()).toEpochSecond();
        assertEquals(s, DateUtils.getTime("2024年01月02日 03:04"));
        // A string not in the 年月日 form gives 0 rather than an exception.
        assertEquals(0, DateUtils.getTime("2024-01-02"));
        assertEquals("2024-01-02", DateUtils.daytime(String.valueOf(s * 1000)));
        // For whole seconds, s + "000" is the same text as s * 1000.
        assertEquals("2024-01-02", DateUtils.daytime(s + "000")); // server seconds + "000", as callers do
        assertEquals("", DateUtils.daytime("x"));
    }
}
