// Stand-in for NativeStackBlur (com.commit451, native, not served): a plain Java box blur (two passes) of a copy.
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

public class NativeStackBlur {
    public static Bitmap process(Bitmap original, int radius) {
        Bitmap out = original.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            blur(px, w, h, radius, 1, w);
            blur(px, h, w, radius, w, 1);
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Blurs each of `lines` lines of length n with a sliding window; step is the index distance along a line, lineStep between lines. */
    private static void blur(int[] px, int n, int lines, int r, int step, int lineStep) {
        int[] line = new int[n];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < n; i++) line[i] = px[base + i * step];
            int[] sum = new int[4];
            int lo = 0, hi = -1;
            for (int i = 0; i < n; i++) {
                while (hi < Math.min(n - 1, i + r)) add(sum, line[++hi], 1);
                while (lo < i - r) add(sum, line[lo++], -1);
                int c = hi - lo + 1;
                px[base + i * step] = (sum[0] / c) << 24 | (sum[1] / c) << 16 | (sum[2] / c) << 8 | (sum[3] / c);
            }
        }
    }

    private static void add(int[] sum, int p, int sign) {
        sum[0] += sign * (p >>> 24);
        sum[1] += sign * ((p >> 16) & 255);
        sum[2] += sign * ((p >> 8) & 255);
        sum[3] += sign * (p & 255);
    }
}
