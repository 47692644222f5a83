package com.ds.sm.wechatpay;

import android.content.Intent;
import android.view.View;

import com.ds.sm.R;
import com.ds.sm.dialog.ConfirmDialog;
import com.ds.sm.util.IntParser;
import com.ds.sm.util.Prefs;

/**
 * The account screen's taps: back; the account details; open or renew VIP; recharge (through
 * RechargeActivity, the pay callback told it is a recharge); withdraw (the pay account asked first when none is
 * kept, else an amount).
 */
class MyCountClickListener implements View.OnClickListener {
    private final MyCountActivity activity;

    MyCountClickListener(MyCountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_button) {
            activity.finish();
        } else if (id == R.id.rl_detailed_account) {
            activity.startActivity(new Intent(activity, DetailedAccountActivity.class));
        } else if (id == R.id.btn_open || id == R.id.btn_renew) {
            activity.startActivity(new Intent(activity, OpenAccountActivity.class));
        } else if (id == R.id.btn_rechange) {
            Prefs.put(activity, "recharge", "click_recharge");
            activity.startActivity(new Intent(activity, RechargeActivity.class));
        } else if (id == R.id.btn_draw) {
            boolean noAccount = IntParser.isEmpty(activity.cashAccount);
            activity.inputMode = noAccount ? 4 : 1;
            activity.countDialog = new ConfirmDialog(activity, 13,
                    activity.getString(noAccount ? R.string.pay_withdraw_account : R.string.pay_withdraw_amount));
            activity.countDialog.setDialogListener(activity);
            activity.countDialog.show();
        }
    }
}
