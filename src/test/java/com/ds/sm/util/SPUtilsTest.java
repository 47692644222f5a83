package com.ds.sm.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.hyphenate.easeui.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** SPUtils, the session store: typed round trip, the String-default read of a number, clear (log out). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPUtilsTest {

    @Test
    public void typedRoundTripAndClear() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("0", SPUtils.get(c, "userid", "0")); // logged out
        SPUtils.put(c, "userid", "12");
        SPUtils.put(c, "steps", 8000);
        SPUtils.put(c, "is_Push", true);
        SPUtils.put(c, "weight", 62.5f);
        SPUtils.put(c, "last", 1700000000123L);
        assertEquals("12", SPUtils.get(c, "userid", "0"));
        assertEquals(8000, SPUtils.get(c, "steps", 0));
        assertEquals(true, SPUtils.get(c, "is_Push", false));
        assertEquals(62.5f, SPUtils.get(c, "weight", 0f));
        assertEquals(1700000000123L, SPUtils.get(c, "last", 0L));
        // a number read with a String default comes back as its text (callers cast to String)
        assertEquals("8000", SPUtils.get(c, "steps", ""));
        assertEquals("true", SPUtils.get(c, "is_Push", ""));
        // a text read with a number default is parsed; unparsable text gives the default
        assertEquals(12, SPUtils.get(c, "userid", 0));
        SPUtils.put(c, "lange", "English");
        assertEquals(5, SPUtils.get(c, "lange", 5));
        // null removes the key
        SPUtils.put(c, "lange", null);
        assertEquals("中文", SPUtils.get(c, "lange", "中文"));
        // persisted: a fresh read of the file sees the values
        assertEquals("12", c.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).getString("userid", null));
        SPUtils.clear(c);
        assertEquals("0", SPUtils.get(c, "userid", "0"));
        assertEquals(0, SPUtils.get(c, "steps", 0));
        assertEquals(false, SPUtils.get(c, "is_Push", false));
    }
}
