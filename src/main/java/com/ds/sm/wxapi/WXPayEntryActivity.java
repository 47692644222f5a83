package com.ds.sm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ds.sm.MTabActivity;
import com.ds.sm.util.Prefs;
import com.ds.sm.wechatpay.PayActivity;
import com.ds.sm.wechatpay.RechargeActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI wxApi;
	private String rechargeState="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        rechargeState = String.valueOf(Prefs.get(WXPayEntryActivity.this, "recharge", ""));
        wxApi.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so getIntent() returns the newest intent once this activity is reused.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: WeChat pay command type
		if (resp.getType() == 5) {
			//支付回调
			switch (resp.errCode) {
			// On cancel only this screen closes; the pay or recharge screen stays open.
			case -2:
				//发送取消
				finish();
				break;
			case -1:
				//发送失败
				Toast.makeText(WXPayEntryActivity.this, "微信支付失败", 1000).show();
				// The "recharge" preference set to "click_recharge" marks a recharge flow, so the
				// recharge screen is closed; any other value closes the pay screen.
				// the screen that paid is closed if it is open (an answer may come without it)
				if (rechargeState != null && !rechargeState.equals("") && rechargeState.equals("click_recharge")) {
					if (RechargeActivity.instance != null) RechargeActivity.instance.finish();
                } else if (PayActivity.instance != null) {
                	PayActivity.instance.finish();
                }
				finish();
				break;
			case 0:
				//发送成功
				rechargeState = String.valueOf(Prefs.get(WXPayEntryActivity.this, "recharge", ""));
				if (rechargeState != null && rechargeState.equals("click_recharge")) {
					startActivity(new Intent(WXPayEntryActivity.this,MTabActivity.class));
					finish();
                } else {
                	Intent intent = new Intent(WXPayEntryActivity.this,MTabActivity.class);  
                	// Only the pay flow adds this extra; the recharge flow opens the tabs without
                	// it.
                	intent.putExtra("refresh_pay","refresh_pay");
                	startActivity(intent);
                	if (PayActivity.instance != null) PayActivity.instance.finish();
                	finish();
                }
				break;
			// Other error codes leave this activity open.
			default:
				break;
			}
			// read: a later payment is not taken for a recharge
			Prefs.put(this, "recharge", "");
		}
	}

}
