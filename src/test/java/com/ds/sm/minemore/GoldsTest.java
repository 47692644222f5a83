// Gold for goods: exchanging asks for a delivery address first (saved through editUserInfo), then takes the gold,
// shows the success dialog and the history; a lottery win; a second exchange beyond the goods' limit per user is refused.
package com.ds.sm.minemore;


import com.ds.sm.R;
import com.ds.sm.activity.mine.DeataileGoldsExChangeActivity;
import com.ds.sm.activity.mine.MineExChangeAddressActivity;
import com.ds.sm.activity.mine.MineHistroyExchangeActivity;
import com.ds.sm.driver.Driver;
import com.ds.sm.dialog.GoldsDialog;
import com.ds.sm.dialog.GoldsDuihDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoldsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own driver; stop()
     * releases it after each one.
     */
    final Driver d;

    public GoldsTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    /**
     * Formats an app string resource with the given arguments, so expected texts follow the app's
     * own resources rather than fixed literals.
     */
    String string(int id, Object... a) { return d.app.getString(id, a); }

    @Test
    public void exchangeWithAddressThenHistory() throws Exception {
        // The seed user starts with 300 gold, which this first check reads.
        MineMore.mineTab(d).click("plan_rl");
        assertEquals("300", d.text("golds"));
        // The goods at this grid position are checked by name on the detail page.
        d.item("gridView", 1);
        assertTrue(d.current() instanceof DeataileGoldsExChangeActivity);
        assertEquals("运动水杯", d.text("name_tv"));
        // With no delivery address on the account, the exchange is stopped by a toast, so the
        // address is filled in first.
        d.click("sure_RL");
        assertEquals(string(R.string.please_improve_the_receiving_information), ShadowToast.getTextOfLatestToast());
        d.click("peisong_RL");
        assertTrue(d.current() instanceof MineExChangeAddressActivity);
        // The area is picked in three levels (province, city, district), and the field shows them
        // joined by spaces.
        d.type("contact", "13800000001").type("address", "示例路1号").click("area").clickText("北京市").clickText("北京市").clickText("东城区");
        assertEquals("北京市 北京市 东城区", d.text("area"));
        // Saving writes the detail address to the user record through the server and returns to
        // the goods page.
        d.click("sure_bt");
        assertEquals("示例路1号", d.server.user("10001").get("detail_address").getAsString());
        assertTrue(d.current() instanceof DeataileGoldsExChangeActivity);
        // The balance falls from 300 to 100, so these goods cost 200, matching the -200 in the
        // history. With 100 left and a price of 200, the button now reads not enough gold.
        d.click("sure_RL").clickText(string(R.string.sure));
        assertTrue(d.dialog() instanceof GoldsDuihDialog);
        assertEquals("100", d.server.user("10001").get("point").getAsString());
        assertEquals(string(R.string.golds_not_enough), d.text("sure_bt"));
        // Two backs leave the success dialog and the goods page, which returns to the gold screen
        // with its history row.
        d.back().back().click("history_RL");
        assertTrue(d.current() instanceof MineHistroyExchangeActivity);
        assertEquals("运动水杯", d.text("name_tv"));
        assertEquals("-200" + string(R.string.gold_coin), d.text("glod_tv"));
    }

    @Test
    public void lotteryWin() throws Exception {
        // A win rate of 100 makes the draw win, so the test does not hang on chance.
        d.server.find("goods", "id", "2").addProperty("win_rate", "100");
        // Contact phone, area and address already on the user skip the address prompt seen in the
        // first test.
        d.server.user("10001").addProperty("contact_phone", "13800000001");
        d.server.user("10001").addProperty("contact_address", "110000,110100,110101");
        d.server.user("10001").addProperty("detail_address", "示例路1号");
        MineMore.mineTab(d).click("plan_rl");
        d.item("gridView", 2).click("sure_RL").clickText(string(R.string.sure));
        assertTrue(d.dialog() instanceof GoldsDialog);
        // The balance falls from 300 to 200, so one draw costs 100, and the won item's stock drops
        // to 0.
        assertEquals("200", d.server.user("10001").get("point").getAsString());
        assertEquals("0", d.server.find("goods", "id", "2").get("stock").getAsString());
    }

    @Test
    public void secondExchangeBeyondLimitIsRefused() throws Exception {
        // 1000 gold covers several exchanges, so the refusal below comes from the per-user limit
        // and not from the balance.
        d.server.user("10001").addProperty("point", "1000");
        d.server.user("10001").addProperty("contact_phone", "13800000001");
        d.server.user("10001").addProperty("contact_address", "110000,110100,110101");
        d.server.user("10001").addProperty("detail_address", "示例路1号");
        MineMore.mineTab(d).click("plan_rl");
        d.item("gridView", 1).click("sure_RL").clickText(string(R.string.sure));
        // Back from the success dialog, the same goods are exchanged a second time.
        d.back().click("sure_RL").clickText(string(R.string.sure));
        assertEquals(string(R.string.now_goods_everyone_exchange_times, "1"), ShadowToast.getTextOfLatestToast());
        // Only the first exchange is charged (1000 - 200 = 800), and only one exchange log row is
        // kept.
        assertEquals("800", d.server.user("10001").get("point").getAsString());
        assertEquals(1, d.server.table("exchange_log").size());
    }

    @Test
    public void failedHistoryStopsTheSpinner() throws Exception {
        // Throwing from the history handler makes the request fail, and the screen must still end
        // its loading spinner.
        d.server.on("v5/pcenter/exchangeLogList", r -> { throw new RuntimeException("down"); });
        MineMore.mineTab(d).click("plan_rl").click("history_RL");
        assertTrue(d.current() instanceof MineHistroyExchangeActivity);
        assertFalse(d.spinning());
    }
}
