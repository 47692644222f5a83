// The older generation's VIP and account screens: the VIP price and a VIP payment that WeChat answers unpaid, a
// recharge that ends the same way (and a pay answer that claims success too), the balance and its detail list, the
// withdrawal account given, then a withdrawal within the balance and one above it.
package com.ds.sm.legacy;

import com.ds.sm.driver.Driver;
import com.ds.sm.wechatpay.MyCountActivity;
import com.ds.sm.wechatpay.OpenAccountActivity;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LegacyPayTest {
    /**
     * The tests expect user 10001 on the server to start with a 50.00 balance, which both the
     * screens and the withdrawal checks rely on.
     */
    final Driver d;

    public LegacyPayTest() throws Exception { d = new Driver(); d.prefs("userId=10001"); }

    @After
    public void stop() { d.stop(); }

    /**
     * Shared check for a payment WeChat leaves unpaid. There must be one order with the given
     * total_fee, status "0" and a prepay_id, so the order reached the prepay step. The latest
     * toast must be the failure text, and the user must not be VIP. Because it requires exactly
     * one order, a second call in the same test also proves no extra order was created.
     */
    void assertUnpaidOrder(String fee) {
        List<JsonObject> orders = d.server.table("orders");
        assertEquals(1, orders.size());
        assertEquals(fee, orders.get(0).get("total_fee").getAsString());
        assertEquals("0", orders.get(0).get("status").getAsString());
        assertTrue(orders.get(0).has("prepay_id"));
        assertEquals("微信支付失败", ShadowToast.getTextOfLatestToast());
        // A user record with no vip property counts as "0", so the check passes whether the field
        // was never written or written as non-VIP.
        assertEquals("0", d.server.user("10001").has("vip") ? d.server.user("10001").get("vip").getAsString() : "0");
    }

    @Test
    public void vipPriceAndUnpaidPayment() throws Exception {
        d.open("com.ds.sm.wechatpay.OpenAccountActivity", "");
        assertEquals("VIP会员 98.00 元", d.text("tv_vip_price"));
        // The 98.00 in the confirmation matches tv_vip_price, and after confirm_ok that amount
        // becomes the order's total_fee.
        d.click("btn_openvip");
        assertEquals("开通VIP需支付 98.00 元,是否继续?", d.text("confirm_message"));
        d.dialogButton("confirm_ok");
        assertUnpaidOrder("98.00");
        assertTrue(d.current() instanceof OpenAccountActivity);
    }

    @Test
    public void rechargeUnpaidWhateverTheCallbackClaims() throws Exception {
        // The recharge button starts a payment at once, with no confirmation dialog, and records
        // the same 98.00 fee as the VIP order.
        d.open("com.ds.sm.wechatpay.MyCountActivity", "").click("btn_rechange");
        assertUnpaidOrder("98.00");
        assertTrue(d.current() instanceof MyCountActivity);
        assertEquals("余额 50.00 元", d.text("tv_money"));
        // The recharge pref is still empty after the unpaid answer, so nothing is marked as a
        // pending recharge.
        assertEquals("", SPUtils.get(d.app, "recharge", ""));
        // a pay answer that claims success (errCode 0) for a recharge
        d.prefs("recharge=click_recharge").open("com.ds.sm.wxapi.WXPayEntryActivity", "int:_wxapi_command_type=5,int:_wxapi_baseresp_errcode=0");
        // There is still one unpaid order after an answer claiming errCode 0, so that callback
        // neither adds an order nor marks one paid.
        assertUnpaidOrder("98.00");
        assertTrue(d.current() instanceof MyCountActivity);
    }

    @Test
    public void balanceAndDetails() throws Exception {
        d.open("com.ds.sm.wechatpay.MyCountActivity", "");
        assertEquals("余额 50.00 元", d.text("tv_money"));
        d.click("rl_detailed_account");
        // The detail list has a single row, so quest_title and quest_money read that row: a +50.00
        // reward, matching the 50.00 balance.
        assertEquals(1, ((android.widget.ListView) d.view("sl_detail_account")).getAdapter().getCount());
        assertEquals("21天运动挑战奖励", d.text("quest_title"));
        assertEquals("+50.00", d.text("quest_money"));
    }

    @Test
    public void withdrawalAfterGivingTheAccount() throws Exception {
        // With no withdrawal account on file, the first tap on btn_draw asks for the account
        // instead of an amount.
        d.open("com.ds.sm.wechatpay.MyCountActivity", "").click("btn_draw");
        assertEquals("请填写提现的支付宝账号", d.text("confirm_message"));
        d.type("confirm_input", "13800000001").dialogButton("confirm_ok");
        // The typed account is shown on screen and stored in pay_accounts before any amount is
        // asked for.
        assertEquals("13800000001", d.text("et_treasure_account"));
        assertEquals("13800000001", d.server.table("pay_accounts").get(0).get("pay_account").getAsString());
        // The amount dialog is followed by a confirmation, and only the confirmation's OK reaches
        // the balance check. Here 80 against 50.00 must be refused.
        d.click("btn_draw").type("confirm_input", "80").dialogButton("confirm_ok");
        assertEquals("确认提现 80 元?", d.text("confirm_message"));
        d.dialogButton("confirm_ok");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // The refused withdrawal leaves the server balance at 50.00, and confirm_cancel closes the
        // dialog that is still open.
        assertEquals("50.00", d.server.user("10001").get("balance").getAsString());
        d.dialogButton("confirm_cancel");
        // 20 is within the balance: OK on the amount and then on the confirmation gives 50.00 − 20
        // = 30.00 on screen, and the last cash_log row records 20.00.
        d.click("btn_draw").type("confirm_input", "20").dialogButton("confirm_ok").dialogButton("confirm_ok");
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("余额 30.00 元", d.text("tv_money"));
        assertEquals("20.00", d.server.table("cash_log").get(d.server.table("cash_log").size() - 1).get("money").getAsString());
    }
}
