/*
 * Tests two click rules under Robolectric: NoDoubleClickListener forwards only the first of
 * several quick clicks, and AlertView reports a fixed position for each label that is tapped. The
 * AlertView test builds a real activity and opens each sheet through show(). It finds a label's
 * TextView by walking the dialog's view tree and clicks it. Each position that the recording
 * OnItemClickListener receives goes into one shared list, and the list is cleared between the
 * three AlertView setups so each assertion sees only its own clicks.
 */
package com.ds.sm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.view.NoDoubleClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Click rules jobs rely on: no double submit within 1 s; AlertView's item positions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickRulesTest {

    @Test
    public void secondClickWithinOneSecondIsDropped() throws Exception {
        // A one-element array lets the anonymous listener increment a counter that belongs to the
        // enclosing method.
        final int[] n = {0};
        NoDoubleClickListener l = new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                n[0]++;
            }
        };
        // These three back-to-back clicks all fall well inside MIN_CLICK_DELAY_TIME, so only the
        // first one may reach onNoDoubleClick. Passing null as the view works here because the
        // override never reads it.
        l.onClick(null);
        l.onClick(null);
        l.onClick(null);
        assertEquals(1, n[0]);
        // Sleeping 100 ms past the minimum delay puts the next click clearly outside the window
        // despite timer slack. As a result this test takes over a second to run.
        Thread.sleep(NoDoubleClickListener.MIN_CLICK_DELAY_TIME + 100);
        l.onClick(null);
        assertEquals(2, n[0]);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the label exactly, or
     * null when none matches. Callers dereference the result directly, so a missing label shows up
     * as a NullPointerException rather than as an assertion failure.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Shows the view, clicks each label in turn (reopening it) and returns the positions reported. */
    private static List<Integer> positions(AlertView view, List<Integer> got, String... labels) {
        // Each label needs a fresh show() because a click is expected to close the view. The loop
        // relies on show() having opened a Dialog that ShadowDialog tracks as the latest one.
        for (String s : labels) {
            view.show();
            Dialog d = ShadowDialog.getLatestDialog();
            find(d.getWindow().getDecorView(), s).performClick();
            assertFalse(s, view.isShowing()); // a click closes it
        }
        return got;
    }

    @Test
    public void alertViewPositions() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> got = new ArrayList<>();
        OnItemClickListener record = new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                got.add(position);
            }
        };
        // full form: destructive first (0..), then the others, cancel -1 (e.g. language 中文=0 / English=1)
        AlertView sheet = new AlertView("t", null, "Cancel", new String[]{"Delete"}, new String[]{"A", "B"},
                a, AlertView.Style.ActionSheet, record);
        // Trace: the destructive Delete is 0, A and B follow as 1 and 2, and Cancel always reports
        // -1.
        assertEquals("[0, 1, 2, -1]", positions(sheet, got, "Delete", "A", "B", "Cancel").toString());
        got.clear();
        AlertView lang = new AlertView("t", null, "Cancel", null, new String[]{"中文", "English"},
                a, AlertView.Style.Alert, record);
        // A null destructive array means the other items start counting at 0.
        assertEquals("[0, 1, -1]", positions(lang, got, "中文", "English", "Cancel").toString());
        got.clear();
        // short form (report a post): the 4th argument's items come first, the 3rd's after them
        AlertView report = new AlertView("t", "Cancel", new String[]{"Delete"}, new String[]{"R0", "R1", "R2", "R3"},
                a, AlertView.Style.ActionSheet, record);
        // In the short form the four R items take 0 to 3 and Delete comes after them as 4.
        // Clicking R0, R3 and Delete pins both ends of that order.
        assertEquals("[0, 3, 4, -1]", positions(report, got, "R0", "R3", "Delete", "Cancel").toString());
    }
}
