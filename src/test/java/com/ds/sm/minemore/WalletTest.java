// Wallet: balance, cash and points logs; withdrawing asks for an Alipay account first, refuses more than the
// balance, and a withdrawal waits (applying) with its amount taken from the balance.
package com.ds.sm.minemore;

import android.view.View;

import com.ds.sm.R;
import com.ds.sm.activity.mine.MineCashActivity;
import com.ds.sm.activity.mine.MineWalletActivity;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric runs the app's activities on the JVM. JUnit builds a new instance, and so a new
 * Driver, for every test method, and stop() ends that Driver after each test.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    final Driver d;

    public WalletTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    @Test
    public void withdrawToAlipay() throws Exception {
        MineMore.mineTab(d).click("run_rl");
        // Server user 10001 starts with a balance of 50.00 and 300 points. The screen dump must
        // also hold the matching +50.00 and +300 log entries.
        assertEquals("50.00", d.text("money"));
        assertEquals("300", d.text("golds"));
        assertTrue(d.screen().contains("\"+50.00\"") && d.screen().contains("\"+300\""));
        // No Alipay account is on file yet, so the first withdrawal stops at a toast before any
        // amount is checked.
        d.click("check_tv").type("money_et", "20").click("srue_bt");
        assertEquals("请填写支付宝信息", ShadowToast.getTextOfLatestToast());
        // Saving the account leads back to the cash screen. There the saved number shows and the
        // tip view is hidden.
        d.click("write_info").type("account_et", "13800000001").type("realname_et", "体验用户").click("sure_bt");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof MineCashActivity);
        assertEquals("13800000001", d.text("account_number"));
        assertEquals(View.GONE, d.current().findViewById(R.id.tpis_tv).getVisibility());
        // 80 is above the 50.00 balance, so the withdrawal is refused and the server balance stays
        // at 50.00.
        d.type("money_et", "80").click("srue_bt");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("50.00", d.server.user("10001").get("balance").getAsString());
        // 20 fits the balance. The wallet reopens showing 50.00 − 20.00 = 30.00, and its log entry
        // reads -20.00 with the applying status.
        d.type("money_et", "20").click("srue_bt");
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof MineWalletActivity);
        assertEquals("30.00", d.text("money"));
        assertEquals("-20.00", d.text("complete_tv"));
        assertEquals(d.app.getString(R.string.apply_ing), d.text("soucre_tv"));
    }

    /** The company's details failing to load: the loading spinner ends. */
    @Test
    public void companyFailureEndsTheSpinner() throws Exception {
        // The handler throws, so the company info request fails; only the spinner's end is
        // checked.
        d.server.on("v5/company/companyBaseInfo", r -> { throw new RuntimeException("down"); });
        MineMore.mineTab(d).click("run_rl");
        assertFalse(d.spinning());
    }

    @Test
    public void loneDecimalPointUnderALimitAsksForTheAmount() throws Exception {
        // Company 4 gets a withdraw limit of 10, and user 10001 already has a pay_accounts row.
        // The cash screen therefore reaches the amount check without the Alipay prompt.
        d.server.find("companies", "company_id", "4").addProperty("withdraw_limit", "10");
        JsonObject a = new JsonObject();
        a.addProperty("user_id", "10001");
        a.addProperty("realname", "体验用户");
        a.addProperty("pay_account", "13800000001");
        d.server.table("pay_accounts").add(a);
        // A lone "." is not taken as an amount. The toast asks for the amount, and the cash screen
        // stays open.
        MineMore.mineTab(d).click("run_rl").click("check_tv").type("money_et", ".").click("srue_bt");
        assertEquals(d.app.getString(R.string.please_input_cash_num), ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof MineCashActivity);
    }
}
