// Shared set-up of the Mine tile tests: a driver on the stand-in, logged in as 10001, on the Mine tab.
package com.ds.sm.minemore;

import android.widget.AdapterView;

import com.ds.sm.MTabActivity;
import com.ds.sm.driver.Driver;
import com.ds.sm.entity.MedalInfo;

class MineMore {
    static Driver mineTab(Driver d) throws Exception {
        d.server.app.addProperty("login_gold", "0");
        return d.prefs("userid=10001,company_id=4").open(MTabActivity.class.getName(), "int:CurrentItem=3");
    }

    /** Taps the medal with this name in the shown grid. */
    static Driver medal(Driver d, String name) throws Exception {
        AdapterView<?> a = (AdapterView<?>) d.view("gridView");
        for (int i = 0; i < a.getCount(); i++) if (((MedalInfo) a.getItemAtPosition(i)).name.equals(name)) return d.item("gridView", i - a.getFirstVisiblePosition() + 1);
        throw new AssertionError("no medal " + name);
    }
}
