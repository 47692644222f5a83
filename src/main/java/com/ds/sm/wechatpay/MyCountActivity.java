/*
 * Account screen that loads pay info when it opens and runs the withdraw and account-edit flows
 * through dialogs. onCreate binds the views and gives one shared MyCountClickListener to the back
 * button, the detail row and four buttons, then starts loadPayInfo. Each server call (pay info,
 * user-info edit, withdraw) signs its endpoint with the stored user id, which defaults to "0", and
 * runs a task on the shared TaskExecutor with the signed URL. Typed input arrives in onInput,
 * which branches on inputMode; confirm-dialog results arrive in onDialogResult.
 */
package com.ds.sm.wechatpay;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.ConfirmDialog;
import com.ds.sm.dialog.DialogListener;
import com.ds.sm.dialog.InputListener;
import com.ds.sm.util.IntParser;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.TaskExecutor;
import com.ds.sm.util.UrlSigner;

public class MyCountActivity extends BaseActivity implements DialogListener,
		InputListener {

	private Button rechargeButton;
	private Button drawButton;
	RelativeLayout vipLayout;
	RelativeLayout noVipLayout;
	TextView moneyText;
	TextView invalidateText;
	TextView treasureAccountText;
	private Button openButton;
	private Button renewButton;
	private RelativeLayout detailedAccountLayout;
	View noView;
	String cashAccount;
	String cashName;
	String bankName;
	String bankCard;
	private ImageView backButton;
	ConfirmDialog cashDialog;
	private String cashValue;
	ConfirmDialog openDialog;
	ConfirmDialog countDialog;
	/**
	 * Chooses how onInput handles non-empty text. Value 1 treats it as a withdrawal amount, 4 as
	 * an account edit, and any other value ignores it.
	 */
	int inputMode = 0;
	ConfirmDialog renewDialog;
	Handler handler = new CountHandler(this);
	
	final void loadPayInfo() {
		String url = "http://api.service.example:81/index.php/i/user/userPayInfo/";
		Object userId = Prefs.get(this, "userId",
				"0");
		String requestUrl = UrlSigner.sign(url, userId);
		TaskExecutor.getInstance().execute(new PayInfoTask(this, requestUrl));
	}

	/**
	 * Result 3 withdraws the amount that onInput stored in cashValue. Result 4 closes the confirm
	 * dialog and then falls through into the empty default.
	 */
	@Override
	public void onDialogResult(int result) {
		switch (result) {
		case 3:
			withdraw(cashValue);
			break;
		case 4:
			cashDialog.dismiss();
		default:
			break;
		}

	}

	/**
	 * Empty input, as judged by IntParser.isEmpty, shows a toast and returns before inputMode is
	 * checked, so the mode is kept. For example, with inputMode 1 and content "50", cashValue
	 * becomes "50", the input dialog closes, and a kind-14 confirm dialog shows the amount. Text
	 * that UrlSigner.isNumeric rejects only shows a toast, and the input dialog stays open.
	 */
	@Override
	public void onInput(String content, String rightBtnText) {
		if (IntParser.isEmpty(content)) {
			Toast.makeText(MyCountActivity.this, "输入不能为空", 1000)
					.show();
			return;
		} else if (inputMode == 1) {
			if (UrlSigner.isNumeric(content)) {
				cashValue = content;
				// Mode 1 assumes countDialog has already been created.
				countDialog.dismiss();
				cashDialog = new ConfirmDialog(MyCountActivity.this,
						14, cashValue);
				// This registration is how the new dialog's result reaches onDialogResult.
				cashDialog.setDialogListener(this);
				cashDialog.show();
			} else {
				Toast.makeText(MyCountActivity.this, "请输入数字", 1000).show();
			}

		} else if (inputMode == 4) {
			updateUserInfo(content);
			// The mode is cleared right after the update is queued, so a later input is ignored
			// until inputMode is set again.
			inputMode = 0;
		}
	}

	protected void initViews() {
		((TextView) findViewById(R.id.title_content)).setText("我的账户");
		backButton = (ImageView) findViewById(R.id.title_left_button);
		backButton.setVisibility(View.VISIBLE);
		detailedAccountLayout = (RelativeLayout) findViewById(R.id.rl_detailed_account);
		vipLayout = (RelativeLayout) findViewById(R.id.rl_is_vip);
		noVipLayout = (RelativeLayout) findViewById(R.id.rl_no_vip);
		moneyText = (TextView) findViewById(R.id.tv_money);
		invalidateText = (TextView) findViewById(R.id.tv_invalidate);
		treasureAccountText = (TextView) findViewById(R.id.et_treasure_account);
		renewButton = (Button) findViewById(R.id.btn_renew);
		noView = findViewById(R.id.v_no);
		openButton = (Button) findViewById(R.id.btn_open);
		rechargeButton = (Button) findViewById(R.id.btn_rechange);
		drawButton = (Button) findViewById(R.id.btn_draw);
	}
	public void updateUserInfo(String account) {

		String url = "http://api.service.example:81/index.php/i/user/editUserInfo/";
		Object userId = Prefs.get(this, "userId",
				"0");
		String requestUrl = UrlSigner.sign(url, userId);
		TaskExecutor.getInstance().execute(new UpdateUserInfoTask(this, account, requestUrl));
	}
	/**
	 * The stored "new_count" value replaces the account text only when it is non-empty.
	 */
	public void showNewCount() {
		String newCount = String.valueOf(Prefs.get(this,
				"new_count", ""));
		if (newCount != null && !newCount.equals(""))
			treasureAccountText.setText(newCount);
	}
	/**
	 * onDialogResult calls this with the amount held in cashValue. The amount is passed to
	 * WithdrawTask together with the signed URL.
	 */
	public void withdraw(String account) {

		String url = "http://api.service.example:81/index.php/i/user/cashMoney/";
		Object userId = Prefs.get(this, "userId",
				"0");
		String requestUrl = UrlSigner.sign(url, userId);
		TaskExecutor.getInstance().execute(new WithdrawTask(this, requestUrl, account));
	}
	
	protected void initListeners() {
		MyCountClickListener listener = new MyCountClickListener(
				this);
		backButton.setOnClickListener(listener);
		detailedAccountLayout.setOnClickListener(listener);
		renewButton.setOnClickListener(listener);
		rechargeButton.setOnClickListener(listener);
		drawButton.setOnClickListener(listener);
		openButton.setOnClickListener(listener);
	}

	/**
	 * loadPayInfo starts only after the views and listeners are in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		initViews();
		initListeners();
		loadPayInfo();
	}

}
