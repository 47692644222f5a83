/*
 * Shows the signed-in user's "mine" screen: nickname, avatar, fitness score and vigor value, all
 * read from values cached through PreferenceUtil, plus entry points wired to one shared click
 * listener. Each time fragments resume, refreshViews looks up the views again, fills them from the
 * cached values and rebinds the listeners, so it must run before anything touches the view fields.
 * onResume queues a background vigor-value request on ThreadPoolManager, and loadBodyTest does the
 * same for a body test behind a loading dialog; both hand this activity to their task. The WeChat
 * API object is built in onCreate and is needed by sendWechatAuth.
 */
package com.ds.sm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.util.AgeUtil;
import com.ds.sm.util.CommonUtils;
import com.ds.sm.util.DateUtil;
import com.ds.sm.util.ParseUtil;
import com.ds.sm.util.PreferenceUtil;
import com.ds.sm.util.ThreadPoolManager;
import com.ds.sm.view.CircleImageView;
import com.ds.sm.view.HandyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class MineActiity extends BaseActivity {// 我的页面
	private RelativeLayout noticeLayout, peLayout, sevenLayout, settingLayout,
			praiseLayout, accountLayout;// 体检消息布局
	private CircleImageView headView;// 用户头像
	private Button testButton;
	private Drawable pullUpDrawable;
	private HandyTextView nicknameText;// 用户昵称
	private TextView guideText;// 指导页跳转文本
	LinearLayout testLinear1, testLinear2;
	HandyTextView huoliValueText;// 活力值
	HandyTextView fitnessIndexText;// 健康指数
	/**
	 * Points at the most recently created instance, assigned at the end of onCreate, so code
	 * outside this class can reach the screen; nothing here clears it.
	 */
	public static MineActiity instance = null;

	/**
	 * Shows the loading dialog first, then queues the request; the URL joins the body-test
	 * endpoint with the cached userId, which falls back to "0" when none is stored.
	 */
	final void loadBodyTest() {
		showLoadingDialog("正在加载");
		String url = CommonUtils.buildUrl("http://api.example:81/index.php/i/home/bodyTest/",
				PreferenceUtil.get(this, "userId", "0"));
		ThreadPoolManager.getInstance().execute(new MineBodyTestTask(this, url));
	}

	/**
	 * Queues the vigor-value request with no loading dialog, keyed by the cached userId (default
	 * "0"); onResume calls it on every return to the screen.
	 */
	private void loadVigorValue() {
		String url = CommonUtils.buildUrl("http://api.example:81/index.php/i/user/userVigorValue/",
				PreferenceUtil.get(this, "userId", "0"));
		ThreadPoolManager.getInstance().execute(new MineVigorValueTask(this, url));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);// 我
		// Registration happens here so that wxApi is ready before sendWechatAuth sends anything
		// through it.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		instance = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadVigorValue();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		refreshViews();
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new MineHandler(this);

	String accessText;

	/**
	 * Looks up every view before filling any of them; bindListeners at the end dereferences these
	 * fields, so the lookups have to come first.
	 */
	protected void refreshViews() {
		pullUpDrawable = getResources().getDrawable(R.drawable.pull_up);
		testLinear1 = (LinearLayout) findViewById(R.id.test_linear1);// 测试提示
		testLinear2 = (LinearLayout) findViewById(R.id.test_linear2);// 显示测试指数

		huoliValueText = (HandyTextView) findViewById(R.id.tv_sign_huolivalue);// 活力值

		testButton = (Button) findViewById(R.id.bt_test);// 去测试
		headView = (CircleImageView) findViewById(R.id.head_view);// 用户头像
		nicknameText = (HandyTextView) findViewById(R.id.tv_setting_nick);// 用户昵称
		fitnessIndexText = (HandyTextView) findViewById(R.id.tv_fitness_index);// 健康指数

		nicknameText.setText(PreferenceUtil.get(MineActiity.this, "nickname",// 显示用户昵称
				"爱活力").toString());// 默认爱活力
		String picture = (String) PreferenceUtil.get(MineActiity.this, "picture", "");
		// A path containing "img_interim" is decoded directly as a local file; anything else,
		// including the empty default, goes to ImageLoader as an image URI.
		if (picture.contains("img_interim")) {
			Bitmap bmp = BitmapFactory.decodeFile(picture);
			headView.setImageBitmap(bmp);
		} else {
			ImageLoader.getInstance().displayImage(picture, headView);// 加载网络头像
		}

		noticeLayout = (RelativeLayout) findViewById(R.id.rl_my_notice);// 体检信息列表
		guideText = (TextView) findViewById(R.id.tv_guide);// 操作指引
		peLayout = (RelativeLayout) findViewById(R.id.rl_my_pe);// PE绑定账号
		sevenLayout = (RelativeLayout) findViewById(R.id.rl_my_seven);// 七型测试
		settingLayout = (RelativeLayout) findViewById(R.id.rl_my_setting);// 设置
		praiseLayout = (RelativeLayout) findViewById(R.id.rl_my_praise);// 评价
		accountLayout = (RelativeLayout) findViewById(R.id.rl_my_account);// 账户信息

		// Accounts signed in through WeChat never see the PE binding row.
		if (PreferenceUtil.get(MineActiity.this, "wechatLogin", "").equals(
				"wechatLogin")) {
			peLayout.setVisibility(View.GONE);
		}

		String bind = (String) PreferenceUtil.get(MineActiity.this, "bind", "");
		String hide = (String) PreferenceUtil.get(MineActiity.this, "hide", "");
		String showp = (String) PreferenceUtil.get(MineActiity.this, "showp", "");

		// The PE row is also hidden once an account is bound or the user chose to hide it; only
		// when "showp" is "show" are the avatar and nickname redrawn, and here the nickname
		// default is empty instead of "爱活力".
		if ((bind != null && bind.equals("alreadyBind"))
				|| (hide != null && hide.equals("hideok"))) {// 可绑定pe绑定已绑定账户显示已绑定账户的昵称
			peLayout.setVisibility(View.GONE);
			if (showp != null && showp.equals("show")) {
				String picture1 = (String) PreferenceUtil.get(MineActiity.this,
						"picture", "");
				if (picture1.contains("img_interim")) {
					Bitmap bmp = BitmapFactory.decodeFile(picture1);
					headView.setImageBitmap(bmp);
				} else {
					ImageLoader.getInstance().displayImage(picture1, headView);// 加载网络头像
				}
				nicknameText.setText(PreferenceUtil.get(MineActiity.this, "nickname", "")
						.toString());// 显示用户昵称
			}
		}

		// A cached "total" of "0", which is also the default, means no score yet, so the test
		// prompt shows; any other value shows the score row with that value.
		if (PreferenceUtil.get(this, "total", "0").toString().equals("0")) {
			testLinear1.setVisibility(View.VISIBLE);
			testLinear2.setVisibility(View.GONE);
		} else {
			testLinear1.setVisibility(View.GONE);
			testLinear2.setVisibility(View.VISIBLE);
			fitnessIndexText.setText(PreferenceUtil.get(MineActiity.this, "total", "0").toString());
		}

		huoliValueText.setText("活力值:" + PreferenceUtil.get(this, "huolivalue", "0").toString());
		bindClickListeners();

		// Strips the 年, 月 and 日 markers before parsing; the year, month and day split below relies
		// on DateUtil.normalize returning at least eight digits in yyyyMMdd order.
		String birthday = PreferenceUtil.get(MineActiity.this, "birthday", "").toString()
				.replace("年", "").replace("月", "").replace("日", "");
		if (birthday != null && !birthday.equals("")) {
			// For a normalized value such as 19900503, the three substrings give year 1990, month
			// 5 and day 3, and the age computed from them is cached under "age".
			int big = ParseUtil.toInt(DateUtil.normalize(birthday).substring(0, 4));// 年
			int ret = ParseUtil.toInt(DateUtil.normalize(birthday).substring(4, 6));// 月
			int rte = ParseUtil.toInt(DateUtil.normalize(birthday).substring(6, 8));// 日
			int age = AgeUtil.getAge(big, ret, rte);
			PreferenceUtil.put(this, "age", age + "");// 根据生日计算年龄
		}
	}

	/**
	 * One listener instance serves all ten views and must tell them apart itself; every field used
	 * here stays null until refreshViews has looked it up.
	 */
	protected void bindClickListeners() {
		MineClickListener clickListener = new MineClickListener(this);
		noticeLayout.setOnClickListener(clickListener);
		guideText.setOnClickListener(clickListener);
		peLayout.setOnClickListener(clickListener);
		sevenLayout.setOnClickListener(clickListener);
		settingLayout.setOnClickListener(clickListener);
		praiseLayout.setOnClickListener(clickListener);
		testButton.setOnClickListener(clickListener);
		headView.setOnClickListener(clickListener);
		fitnessIndexText.setOnClickListener(clickListener);
		accountLayout.setOnClickListener(clickListener);
	}

	IWXAPI wxApi;

	/**
	 * The request asks for the user-info scope with the fixed state value "123"; wxApi must
	 * already exist from onCreate.
	 */
	public void sendWechatAuth() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "123";
		wxApi.sendReq(req);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If a result arrives before refreshViews has run, the views are looked up first so the
		// setText calls below don't hit null fields; that call also binds the listeners.
		if (nicknameText == null) {
			refreshViews();
		}

		// Repeats the nickname, avatar, score and vigor-value display from refreshViews so the
		// screen matches the cached values as soon as a result comes back.
		nicknameText.setText(PreferenceUtil.get(this, "nickname", "爱活力").toString());// 显示用户昵称
		String picture = (String) PreferenceUtil.get(this, "picture", "");
		if (picture.contains("img_interim")) {
			Bitmap bmp = BitmapFactory.decodeFile(picture);
			headView.setImageBitmap(bmp);
		} else {
			ImageLoader.getInstance().displayImage(picture, headView);// 加载网络头像
		}

		if (PreferenceUtil.get(this, "total", "0").toString().equals("0")) {
			testLinear1.setVisibility(View.VISIBLE);
			testLinear2.setVisibility(View.GONE);
		} else {
			testLinear1.setVisibility(View.GONE);
			testLinear2.setVisibility(View.VISIBLE);
			fitnessIndexText.setText(PreferenceUtil.get(this, "total", "0").toString());
		}

		huoliValueText.setText("活力值:" + PreferenceUtil.get(this, "huolivalue", "0").toString());
	}

}
