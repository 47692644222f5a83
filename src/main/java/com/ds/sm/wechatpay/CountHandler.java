package com.ds.sm.wechatpay;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ds.sm.R;
import com.ds.sm.util.Prefs;

import org.json.JSONObject;

/**
 * 0: the pay info (obj) is shown: balance, VIP or not and until when, the pay account; 1: a
 * refusal (obj) is shown; 2: the withdrawal was recorded, the pay info is loaded again; 3: the pay
 * account (obj) was saved and is kept for the withdrawal.
 */
class CountHandler extends Handler {
    private final MyCountActivity activity;

    CountHandler(MyCountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            JSONObject info = (JSONObject) msg.obj;
            boolean vip = "1".equals(info.optString("vip"));
            activity.moneyText.setText(activity.getString(R.string.pay_balance, info.optString("money", "0")));
            activity.vipLayout.setVisibility(vip ? View.VISIBLE : View.GONE);
            activity.noVipLayout.setVisibility(vip ? View.GONE : View.VISIBLE);
            activity.noView.setVisibility(vip ? View.GONE : View.VISIBLE);
            activity.invalidateText.setText(vip ? activity.getString(R.string.pay_vip_until, info.optString("vip_end_date")) : "");
            activity.treasureAccountText.setText(activity.cashAccount);
            break;
        case 1:
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            break;
        case 2:
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            if (activity.cashDialog != null) {
                activity.cashDialog.dismiss();
            }
            activity.loadPayInfo();
            break;
        case 3:
            activity.cashAccount = (String) msg.obj;
            activity.countDialog.dismiss();
            Prefs.put(activity, "new_count", (String) msg.obj);
            activity.showNewCount();
            break;
        default:
            break;
        }
    }
}
