package com.ds.sm.wechatpay;

import android.view.View;

import com.ds.sm.R;
import com.ds.sm.dialog.ConfirmDialog;
import com.ds.sm.util.Prefs;

/**
 * The open-VIP button asks to confirm paying the price; the payment goes through RechargeActivity,
 * so the pay callback is told it is a recharge ("recharge" = "click_recharge").
 */
class OpenVipClickListener implements View.OnClickListener {
    private final OpenAccountActivity activity;

    OpenVipClickListener(OpenAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Prefs.put(activity, "recharge", "click_recharge");
        activity.dialog = new ConfirmDialog(activity, 2, activity.getString(R.string.pay_open_vip_confirm, activity.vipPrice));
        activity.dialog.setDialogListener(activity);
        activity.dialog.show();
    }
}
