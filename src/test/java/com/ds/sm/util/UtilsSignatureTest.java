/*
 * Verifies the request-signature helpers against an MD5 reference computed here with
 * MessageDigest. The signed text is the path after index.php, without any v5/, then the id,
 * "temptime", a 10-digit epoch-second time and API_SALT. getTempTime reads the clock, so the test
 * accepts a time taken just before or just after md5Str.
 */
package com.ds.sm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.math.BigInteger;
import java.security.MessageDigest;

/** The interfacekey every request carries: md5 (lowercase hex of UTF-8) of path + user + "temptime" + time + salt. */
public class UtilsSignatureTest {

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        // Signum 1 keeps the digest positive, and %032x restores leading zeros, so the result is
        // always 32 lowercase hex characters.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void md5IsLowercaseHexOfUtf8() throws Exception {
        // The empty string and "abc" pin well-known MD5 values.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utils.getMD5Str(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.getMD5Str("abc"));
        for (String s : new String[]{"login/phoneLogin13800000000temptime1700000000salt", "跑步打卡😀", "a"}) {
            String h = Utils.getMD5Str(s);
            assertEquals(md5(s), h);
            assertTrue(h, h.matches("[0-9a-f]{32}"));
        }
    }

    @Test
    public void signatureLayoutAndTime() throws Exception {
        long before = System.currentTimeMillis() / 1000;
        String t = Utils.getTempTime();
        // Ten digits means epoch seconds, not milliseconds.
        assertTrue(t, t.matches("\\d{10}"));
        long v = Long.parseLong(t);
        assertTrue(v >= before && v <= System.currentTimeMillis() / 1000);

        Object[][] cases = {
                {"http://api.example:81/index.php/v5/home/switchLanguage", "12", "home/switchLanguage12"},
                {"http://api.example:81/index.php/user/userInfo", "7", "user/userInfo7"},
                {"challenge/redPackets", "0", "challenge/redPackets0"},
                {"http://h/index.php/v5/plan/topTrainPlan", 42, "plan/topTrainPlan42"}}; // ids also come as Object
        for (Object[] c : cases) {
            // Bracketing md5Str between t1 and t2 tolerates a second boundary falling between the
            // calls.
            String t1 = Utils.getTempTime();
            String src = Utils.md5Str((String) c[0], c[1]);
            String t2 = Utils.getTempTime();
            String e1 = c[2] + "temptime" + t1 + Utils.API_SALT, e2 = c[2] + "temptime" + t2 + Utils.API_SALT;
            assertTrue(src, src.equals(e1) || src.equals(e2));
            // the key sent is the md5 of that text (as LoginActivity builds it by hand)
            assertEquals(md5(src), Utils.getMD5Str(src));
        }
    }
}
