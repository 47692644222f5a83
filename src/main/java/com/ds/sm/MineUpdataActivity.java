/*
 * Shows the updated "mine" dashboard: a days progress ring or an animated cover ring, calorie and
 * completion counts, a health index, a VIP badge, and a list of action types with a WeChat-binding
 * banner as its header. onCreate sets up WeChat, then initViews, then bindListeners, in that
 * order, since the listeners are attached to views that initViews finds. Background tasks on
 * ThreadPoolManager request user info and body-test data. refreshData draws from the string fields
 * days, maxValue, totalValue, totalId, calorie, finishTimes, feat and vipState and from
 * actionTypes, which must be filled before it runs. saveMine writes profile values to
 * PreferenceUtil, including "huolivalue" and "nickname", which MineActiity reads.
 */
package com.ds.sm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.adapter.ActionTypeAdapter;
import com.ds.sm.entity.ActionType;
import com.ds.sm.entity.Mine;
import com.ds.sm.util.CommonUtils;
import com.ds.sm.util.PreferenceUtil;
import com.ds.sm.util.ThreadPoolManager;
import com.ds.sm.view.CircleImageView;
import com.ds.sm.view.ProgressBarCover;
import com.ds.sm.view.RoundProgressBar;
import com.ds.sm.view.SwipeListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class MineUpdataActivity extends BaseActivity {
	private TextView calorieText, finishTimesText, featText, healthIndexText, daysCountText;
	private RoundProgressBar daysProgress;
	private ProgressBarCover daysCover;// 带覆盖的进度条
	private ImageView settingImg, shieldingImg, goImg, circlePointImg;
	private RelativeLayout addLayout1, addLayout2;
	private CircleImageView headView;
	private View bannerView;
	SwipeListView listView;
	private ActionTypeAdapter listAdapter;
	/**
	 * Passed to the adapter in initViews; refreshData picks which add row to show from its size.
	 */
	List<ActionType> actionTypes = new ArrayList<>();
	String days;
	String totalId, totalValue;
	String calorie, finishTimes;
	String maxValue;
	/**
	 * "1" selects the VIP badge in refreshData; any other value, including this default "0",
	 * selects the plain one.
	 */
	String vipState = "0";
	String feat = "";
	public static MineUpdataActivity instance = null;
	/**
	 * Static, so once updateBindBanner sets it to true it stays true for every later instance in
	 * the same process; nothing here sets it back to false.
	 */
	public static boolean bannerHidden = false;

	// 让其他类可以调用私有的 saveMine
	static void callSaveMine(MineUpdataActivity activity, Mine mine) {
		activity.saveMine(mine);
	}

	/**
	 * Caches the fields of a fetched Mine under the preference keys other screens read, for
	 * example "huolivalue" and "nickname" in MineActiity.
	 */
	private void saveMine(Mine mine_first) {
		PreferenceUtil.put(this, "huolivalue", mine_first.vigor_value);
		PreferenceUtil.put(this, "sex", mine_first.gender);
		PreferenceUtil.put(this, "birthday", mine_first.birthday);
		PreferenceUtil.put(this, "weight", mine_first.weight);
		PreferenceUtil.put(this, "height", mine_first.height);
		PreferenceUtil.put(this, "nickname", mine_first.nickname);
	}

	final void loadBodyTest() {
		showLoadingDialog("正在加载");
		String url = CommonUtils.buildUrl("http://api.example:81/index.php/i/home/bodyTest/",
				PreferenceUtil.get(this, "userId", "0"));
		ThreadPoolManager.getInstance().execute(new MineUpdataBodyTestTask(this, url));
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new MineUpdataHandler(this);
	IWXAPI wxApi;

	/**
	 * Must run before sendWechatAuth, which sends through wxApi; onCreate calls it first.
	 */
	public void initWechat() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatemine);
		initWechat();
		initViews();
		bindListeners();
		instance = this;
	}

	protected void initViews() {
		// Inflated without a parent so it can be attached as the list header further down and
		// later removed by updateBindBanner.
		bannerView = LayoutInflater.from(this).inflate(
				R.layout.activity_updatemine_bind_weixin_banner, null);
		circlePointImg = (ImageView) findViewById(R.id.circle_point_img);
		daysProgress = (RoundProgressBar) findViewById(R.id.rpb_days);
		daysCover = (ProgressBarCover) findViewById(R.id.rpb_days2);
		// The cover ring starts animating at once, before any data has arrived.
		daysCover.startCoverAnimation(5, circlePointImg);
		shieldingImg = (ImageView) findViewById(R.id.iv_shielding);
		settingImg = (ImageView) findViewById(R.id.iv_setting);
		headView = (CircleImageView) findViewById(R.id.head_view);
		listView = (SwipeListView) findViewById(R.id.list_7type);

		addLayout1 = (RelativeLayout) findViewById(R.id.rl_add1);
		addLayout2 = (RelativeLayout) findViewById(R.id.rl_add2);

		goImg = (ImageView) findViewById(R.id.iv_go);
		healthIndexText = (TextView) findViewById(R.id.tv_health_index);// 健康指数
		calorieText = (TextView) findViewById(R.id.tv_calorie);// 卡路里
		finishTimesText = (TextView) findViewById(R.id.tv_finishtimes);// 完成次数
		featText = (TextView) findViewById(R.id.tv_feat);// 功绩
		// Shows the cached vigor value until refreshData replaces it with feat.
		featText.setText("" + PreferenceUtil.get(this, "huolivalue", "0").toString());
		daysCountText = (TextView) findViewById(R.id.tv_dayscount);// 坚持天数
		// Only queues the user-info request; the header, adapter and avatar below are set up
		// without waiting for it.
		loadUserInfo();
		listView.addHeaderView(bannerView);
		// Built here but attached to the list only in refreshData and updateBindBanner.
		listAdapter = new ActionTypeAdapter(MineUpdataActivity.this,
				actionTypes, listView.getRightViewWidth());
		loadHeadImage();
	}

	public void loadHeadImage() {
		String pictureString = (String) PreferenceUtil.get(MineUpdataActivity.this,
				"picture", "");
		// A path containing "img_interim" is decoded as a local file; anything else goes to
		// ImageLoader as an image URI.
		if (pictureString.contains("img_interim")) {
			Bitmap bmp = BitmapFactory.decodeFile(pictureString);
			headView.setImageBitmap(bmp);
		} else {
			ImageLoader.getInstance().displayImage(pictureString, headView);// 加载网络头像
		}
	}

	/**
	 * Requires days and maxValue to be integer strings with maxValue non-zero, and totalValue to
	 * contain "." whenever it isn't "0".
	 */
	public void refreshData() {
		calorieText.setText(calorie);
		finishTimesText.setText(finishTimes);
		daysCountText.setText(days + "天");
		featText.setText(feat);
		if (vipState.equals("1")) {
			shieldingImg.setImageResource(R.drawable.membershipbg_vip);
		} else {
			shieldingImg.setImageResource(R.drawable.membership);
		}

		loadHeadImage();

		int intDay = Integer.parseInt(days);
		// Percentage of days reached out of maxValue, with integer division: days "3" and maxValue
		// "10" give 30, while "1" and "3" give 33.
		int mess = intDay * 100 / Integer.parseInt(maxValue);
		// This first branch picks a ring by days alone; the totalValue branch below sets the
		// visibilities again, so its choice is what ends up showing.
		if (days.equals("0")) {
			daysProgress.setVisibility(View.INVISIBLE);
			daysCover.setVisibility(View.VISIBLE);
			daysCover.startCoverAnimation(5, circlePointImg);
		} else {
			daysProgress.setVisibility(View.VISIBLE);
			daysCover.setVisibility(View.INVISIBLE);
			daysProgress.setProgressWithText(mess, circlePointImg, 0 + "");
		}
		// With a test score the ring shows totalValue; when no day is finished the cover ring
		// shows only the integer part instead, so "75.50" becomes "75", which is also cached as
		// "total" for MineActiity.
		if (!totalValue.equals("0")) {// 七型测试
			goImg.setVisibility(View.INVISIBLE);
			daysProgress.setVisibility(View.VISIBLE);
			daysProgress.setProgressWithText(mess, circlePointImg, totalValue);
			daysCover.setVisibility(View.INVISIBLE);// 把覆盖的计时圈隐藏
			if (intDay == 0) { // 无完成
				daysCover.setVisibility(View.VISIBLE);
				daysProgress.setVisibility(View.INVISIBLE);
				daysCover.setProgressWithText(mess, circlePointImg, (Integer.parseInt(totalValue
						.substring(0, totalValue.indexOf("."))) + ""));
			}
			PreferenceUtil.put(MineUpdataActivity.this, "total", totalValue.substring(0,
					totalValue.indexOf(".")));
			PreferenceUtil.put(MineUpdataActivity.this, "totalid", totalId);
			healthIndexText.setText("健康指数");
		} else {
			// Without a score the go arrow and the prompt appear, and the ring chosen by days is
			// labelled with totalValue, which is "0" here.
			goImg.setVisibility(View.VISIBLE);
			healthIndexText.setText("还未体测，去测测看");

			if (days.equals("0")) {// 无完成
				daysProgress.setVisibility(View.INVISIBLE);
				daysCover.setVisibility(View.VISIBLE);// 把覆盖圈设置为显示并让其进行动画
				daysCover.setProgressWithText(mess, circlePointImg, totalValue);
			} else {
				daysProgress.setVisibility(View.VISIBLE);
				daysCover.setVisibility(View.INVISIBLE);
				daysProgress.setProgressWithText(mess, circlePointImg, totalValue);
			}
		}
		listView.setAdapter(listAdapter);

		// One action type shows the second add row, none shows the first, and two or more hide
		// both.
		if (actionTypes.size() == 1) {
			addLayout2.setVisibility(View.VISIBLE);
			addLayout1.setVisibility(View.GONE);
		} else {
			if (actionTypes.size() == 0) {
				addLayout1.setVisibility(View.VISIBLE);
				addLayout2.setVisibility(View.INVISIBLE);
			} else {
				addLayout1.setVisibility(View.GONE);
				addLayout2.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Hides the banner once an account is bound, the user chose to hide it, or the login came
	 * through WeChat; after the header is removed the adapter is set again so the list redraws
	 * without it.
	 */
	public void updateBindBanner() {
		String bind = (String) PreferenceUtil.get(this, "bind", "");
		String hide = (String) PreferenceUtil.get(this, "hide", "");
		String showp = (String) PreferenceUtil.get(this, "showp", "");
		if ((bind != null && bind.equals("alreadyBind"))
				|| (hide != null && hide.equals("hideok"))) {// 可绑定pe绑定已绑定账户显示已绑定账户的昵称
			bannerView.setVisibility(View.GONE);
			bannerHidden = true;
			listView.removeHeaderView(bannerView);
			listView.setAdapter(listAdapter);
			if (showp != null && showp.equals("show")) {
				loadHeadImage();
			}
		}
		if (PreferenceUtil.get(this, "wechatLogin", "").equals("wechatLogin")) {
			bannerView.setVisibility(View.GONE);
			listView.removeHeaderView(bannerView);
			listView.setAdapter(listAdapter);
			bannerHidden = true;
		}
	}

	protected void bindListeners() {
		MineUpdataClickListener clickListener = new MineUpdataClickListener(this);
		goImg.setOnClickListener(clickListener);
		settingImg.setOnClickListener(clickListener);
		shieldingImg.setOnClickListener(clickListener);
		headView.setOnClickListener(clickListener);
		daysProgress.setOnClickListener(clickListener);
		daysCover.setOnClickListener(clickListener);
		bannerView.setOnClickListener(new MineUpdataBannerClickListener(this));

		listView.setOnItemClickListener(new MineUpdataItemClickListener(this));

	}

	public void sendWechatAuth() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "123";
		// The "click_bind" marker and Constants.flag value 2 are set before sendReq, so both are
		// already in place by the time the request leaves.
		PreferenceUtil.put(this, "click_bind", "click_bind");
		com.ds.sm.util.Constants.flag = 2;
		wxApi.sendReq(req);
	}

	public void loadUserInfo() {
		String url = CommonUtils.buildUrl("http://api.example:81/index.php/i/user/userInfoNew/",
				PreferenceUtil.get(this, "userId", "0"));
		ThreadPoolManager.getInstance().execute(new MineUpdataUserInfoTask(this, url));
	}

	@Override
	protected void onResume() {
		// Each return to the screen reloads the avatar, re-checks the banner and queues a fresh
		// user-info request.
		super.onResume();
		loadHeadImage();
		updateBindBanner();
		loadUserInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the avatar is reloaded when another screen returns a result.
		super.onActivityResult(requestCode, resultCode, data);
		loadHeadImage();
	}

}
