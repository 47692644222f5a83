// Main screen: the four tabs switch by their titles; the version check's answers: maintenance notice (its button
// ends the app), optional and forced update (the update hands the phone's installer the file it downloaded), and the
// daily login gold.
package com.ds.sm.mine;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.ds.sm.AppDirConstants;
import com.ds.sm.MTabActivity;
import com.ds.sm.MTabFragment;
import com.ds.sm.R;
import com.ds.sm.activity.challenge.ChallengeATab1;
import com.ds.sm.activity.company.CompanyATab1;
import com.ds.sm.activity.homepage.HomePageATab1;
import com.ds.sm.activity.mine.MineATab1;
import com.ds.sm.dialog.CardDialog;
import com.ds.sm.dialog.TipsGlodsdayDialog;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    final Driver d;

    public MainTabsTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    /**
     * Adds each key/value pair to the server's app config before opening the tabs as user 10001.
     * Arguments are read two at a time, so they must come in pairs; with none, the server's own
     * config applies.
     */
    Driver open(String... app) throws Exception {
        for (int i = 0; i < app.length; i += 2) d.server.app.addProperty(app[i], app[i + 1]);
        return d.prefs("userid=10001").open(MTabActivity.class.getName(), "");
    }

    /** The tab fragment that is shown; the other three are hidden. */
    Class<?> shown() {
        // The tab host is the fragment in fl_container, and the four tabs are its child fragments.
        Fragment tabs = ((AppCompatActivity) d.current()).getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(tabs instanceof MTabFragment);
        Class<?> c = null;
        // assertNull(c) before each assignment fails the test if a second child is visible. If no
        // child is visible, null is returned and the caller's assertEquals fails.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) if (!f.isHidden()) { assertNull(c); c = f.getClass(); }
        return c;
    }

    @Test
    public void tabsSwitchByTitle() throws Exception {
        // login_gold "0" gives no daily gold dialog, so nothing sits over the tabs while they are
        // clicked.
        open("login_gold", "0");
        assertNull(d.dialog());
        assertEquals(HomePageATab1.class, shown());
        // Tabs are found through their string-resource titles rather than view ids.
        d.clickText(d.app.getString(R.string.company));
        assertEquals(CompanyATab1.class, shown());
        d.clickText(d.app.getString(R.string.discover));
        assertEquals(ChallengeATab1.class, shown());
        d.clickText(d.app.getString(R.string.mine));
        assertEquals(MineATab1.class, shown());
        // On the Mine tab, the name view shows the server's nickname for user 10001.
        assertEquals(d.server.user("10001").get("nickname").getAsString(), d.text("name"));
        d.clickText(d.app.getString(R.string.home));
        assertEquals(HomePageATab1.class, shown());
    }

    @Test
    public void loginGoldOncePerDay() throws Exception {
        // Points are read before the first open; the open adds 5, so a start of 100 must become
        // 105 on the user record.
        long before = Long.parseLong(d.server.userInfoOf(d.server.user("10001")).get("point").getAsString());
        open();
        assertTrue(d.dialog() instanceof TipsGlodsdayDialog);
        assertTrue(d.screen().contains("+5"));
        assertEquals(before + 5, d.server.user("10001").get("point").getAsLong());
        d.dialogs().get(0).dismiss();
        // A second open shows no dialog and the points stay at before + 5, so the gold is granted
        // only once.
        d.open(MTabActivity.class.getName(), "");
        assertNull(d.dialog());
        assertEquals(before + 5, d.server.user("10001").get("point").getAsLong());
    }

    @Test
    public void maintenanceNoticeEndsTheApp() throws Exception {
        // status "1" with a notice shows the maintenance CardDialog. Its button must end in
        // System.exit(0), which Driver raises as Exit, so fail() runs only if the press returns
        // normally.
        open("status", "1", "notice", "系统维护中");
        assertTrue(d.dialog() instanceof CardDialog);
        assertEquals("系统维护中", d.text("card_content"));
        try { d.dialogButton("bt_update"); fail(); } catch (Driver.Exit e) { assertEquals("System.exit(0)", e.getMessage()); }
    }

    @Test
    public void optionalUpdateCanWait() throws Exception {
        // latest_version 9.0 with no min_version gives an update that can be dismissed; cancelling
        // it closes the dialog and leaves the tabs open.
        open("latest_version", "9.0", "content", "新版本 9.0");
        assertEquals("新版本 9.0", d.text("card_content"));
        d.dialogButton("bt_card_cancel");
        assertNull(d.dialog());
        assertTrue(d.current() instanceof MTabActivity);
    }

    @Test
    public void forcedUpdateBackEndsTheApp() throws Exception {
        // With min_version also 9.0 the update is forced, and back on its dialog ends the app
        // instead of closing it.
        open("latest_version", "9.0", "min_version", "9.0", "content", "必须更新");
        assertEquals("必须更新", d.text("card_content"));
        // Looking up bt_update makes sure the update dialog is showing before back is pressed.
        d.view("bt_update");
        try { d.back(); fail(); } catch (Driver.Exit e) { assertEquals("System.exit(0)", e.getMessage()); }
    }

    @Test
    public void updateHandsTheInstallerItsDownload() throws Exception {
        // each test is a new phone: the app's folder, set in the JVM's first test, lies on this one's storage
        AppDirConstants.CACHE_APP_APK_DIR = Environment.getExternalStorageDirectory() + "/.ihuoli/apk/";
        open("latest_version", "9.0");
        d.dialogButton("bt_card_update").dialogButton("bt_card_update"); // the first tap asks for the storage
        // The bytes handed to the installer must match the file saved under CACHE_APP_APK_DIR
        // exactly.
        assertArrayEquals(Files.readAllBytes(new File(AppDirConstants.CACHE_APP_APK_DIR + "sample.apk").toPath()), d.installed);
    }

    /** The update's download failing, the app stays on the download's notice (its back still ends the app). */
    @Test
    public void failedUpdateDownloadKeepsTheNotice() throws Exception {
        // Every request for the apk throws. After both taps and a second of idling, the CardDialog
        // stays up over MTabActivity.
        d.server.on("sample.apk", r -> { throw new RuntimeException("down"); });
        open("latest_version", "9.0");
        d.dialogButton("bt_card_update").dialogButton("bt_card_update").idle(1000);
        assertTrue(d.dialog() instanceof CardDialog);
        assertTrue(d.current() instanceof MTabActivity);
    }
}
