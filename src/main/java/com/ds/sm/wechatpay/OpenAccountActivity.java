/*
 * VIP purchase screen that fetches the VIP price when it opens and, after the user confirms,
 * passes that price to RechargeActivity. initViews binds the title, back button, open-VIP button
 * and price text, and sets the button listeners. loadVipPrice signs the price endpoint with the
 * stored user id and runs a VipPriceTask on the shared executor. The vipPrice field is what
 * onDialogResult sends on as the "vip_price" extra.
 */
package com.ds.sm.wechatpay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.ConfirmDialog;
import com.ds.sm.dialog.DialogListener;
import com.ds.sm.util.TaskExecutor;
import com.ds.sm.util.UrlSigner;
import com.ds.sm.util.Prefs;

public class OpenAccountActivity extends BaseActivity implements DialogListener {
	private Button openVipButton;
	private ImageView backButton;
	String vipPrice;
	TextView vipPriceText;
	Handler handler = new OpenAccountHandler(this);

	ConfirmDialog dialog;
	
	/**
	 * Result 3 starts RechargeActivity with vipPrice, which stays null until something assigns it,
	 * and then closes the dialog. Result 4 only closes the dialog.
	 */
	@Override
	public void onDialogResult(int result) {
		switch (result) {
		case 3:
			Intent intent = new Intent(OpenAccountActivity.this,
					RechargeActivity.class);
			intent.putExtra("vip_price", vipPrice);
			startActivity(intent);
			dialog.dismiss();
			break;
		case 4:
			dialog.dismiss();
		default:
			break;
		}

	}

	protected void initViews() {
		((TextView) findViewById(R.id.title_content)).setText("VIP会员");
		backButton = (ImageView) findViewById(R.id.title_left_button);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OpenBackListener(this));
		openVipButton = (Button) findViewById(R.id.btn_openvip);
		openVipButton.setOnClickListener(new OpenVipClickListener(this));
		vipPriceText = (TextView) findViewById(R.id.tv_vip_price);
	}
	
	public void loadVipPrice() {

		String url = "http://api.service.example:81/index.php/i/user/vipPrice/";
		Object userId = Prefs.get(this, "userId",
				"0");
		String requestUrl = UrlSigner.sign(url, userId);
		TaskExecutor.getInstance().execute(new VipPriceTask(this, requestUrl));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openaccount);
		initViews();
		loadVipPrice();
	}

}
