/*
 * Exercises the StringUtils form validators and the Base64 pair used for post content. The loops
 * put the failing input in each assertion message. isMobile must accept exactly 11 digits that
 * start with 1. encodeDecode and cotentDecode must round-trip UTF-8 text, including emoji and
 * newlines.
 */
package com.ds.sm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** StringUtils: the input checks of the login/bind/register forms and the Base64 content format. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilsTest {

    @Test
    public void phoneAndEmailChecks() {
        for (String ok : new String[]{"13800138000", "19912345678", "10000000000"}) {
            assertTrue(ok, StringUtils.isMobile(ok));
        }
        // Each of these fails one rule: 10 or 12 digits, a leading 2, a letter, a leading space,
        // or null. String.valueOf keeps the message printable for null.
        for (String bad : new String[]{"", "1380013800", "138001380000", "23800138000", "1380013800a", " 13800138000", null}) {
            assertFalse(String.valueOf(bad), StringUtils.isMobile(bad));
        }
        for (String ok : new String[]{"a@b.cn", "first.last+tag@mail.example.com", "user_1@sub-d.org"}) {
            assertTrue(ok, StringUtils.isEmail(ok));
        }
        for (String bad : new String[]{"", "ab.cn", "a@b", "a@.cn", "@b.cn", "a b@c.cn", "a@b.cn.", null}) {
            assertFalse(String.valueOf(bad), StringUtils.isEmail(bad));
        }
    }

    @Test
    public void contentEncodeDecode() {
        String text = "今天跑了5公里 🏃‍♂️💪\nline2 / + =";
        String enc = StringUtils.encodeDecode(text);
        // The pattern allows no line breaks, so the encoder must not wrap long output.
        assertTrue(enc, enc.matches("[A-Za-z0-9+/]+=*")); // one line, no wrap
        assertEquals("5LuK5aSp", StringUtils.encodeDecode("今天"));
        assertEquals(text, StringUtils.cotentDecode(enc));
        assertEquals("今天", StringUtils.cotentDecode("5LuK5aSp"));
        assertEquals("", StringUtils.encodeDecode(null));
        assertEquals("", StringUtils.cotentDecode(null));
        // text that is not Base64 is shown as it is
        for (String plain : new String[]{"今天跑了5公里", "今天跑步", "hello!", "早上好ab", "test", "Good", ""}) {
            assertEquals(plain, StringUtils.cotentDecode(plain));
        }
    }
}
