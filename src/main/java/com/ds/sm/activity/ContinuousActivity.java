/*
 * Shows the detail page of one sport activity, read in onCreate from the serializable "sport"
 * extra. initViews picks a layout by sport.type. Types "1" and "3" use layout1, with a progress
 * image whose width follows the days done. Type "2" uses layout2, with a ProgressView and styled
 * totals. Each type then sets the status button from its own status codes. bindListeners runs
 * after initViews because it uses views found there. Network work (joiner list, reload,
 * verification submit) runs on a new Thread per call through Runnable objects that get this
 * activity. The dialog callbacks validate input and start the submit.
 */
package com.ds.sm.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.ConfirmDialog;
import com.ds.sm.dialog.DialogListener;
import com.ds.sm.dialog.InputListener;
import com.ds.sm.dialog.ResultDialog;
import com.ds.sm.dialog.ResultDialogData;
import com.ds.sm.http.HttpClient;
import com.ds.sm.http.HttpRequest;
import com.ds.sm.http.RequestMode;
import com.ds.sm.cartogram.ProgressView;
import com.ds.sm.util.IntParser;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;
import com.ds.sm.entity.Sport;
import com.ds.sm.entity.SportJoiner;
import com.ds.sm.view.CollapsibleTextView;
import com.ds.sm.view.HandyTextView;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.InnerListView;
import com.ds.sm.view.SildingFinishLayout;
import com.ds.sm.wechatpay.OpenAccountActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 
 * 连续类
 * 
 */
public class ContinuousActivity extends BaseActivity implements DialogListener,
		InputListener {

	private ImageView sportImage, resultImage;
	View sportView;
	LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout finishLayout;
	private TextView introduceTitle;
	private TextView announcementTitle;

	TextView startTime;
	TextView startTimeTitle;
	TextView cardDayText;
	TextView endTimeText;
	TextView finishTimeText;
	HandyTextView allFinishPeopleText;
	private TextView allJoinerText;
	private HandyTextView introduceText;
	/**
	 * Found only in the type "2" branch of initViews, so it stays null for the other types.
	 */
	ProgressView progressView;
	private TextView announcementText;
	HandyTextView allBonusText;
	HandyTextView allJoinPeopleText;
	Button statusButton;

	private HeaderLayout headerLayout;

	/**
	 * Found only for types "1" and "3". Its width, not a percentage, shows the progress.
	 */
	ImageView progressImage;// 进度条

	Sport sport;
	/**
	 * Static, so the flag is shared by every instance of this activity in the process.
	 */
	public static boolean refreshing = false;
	@SuppressLint("HandlerLeak")
	private String shareTitle; // 分享标题
	@SuppressLint("HandlerLeak")
	private String shareUrl; // 分享Url

	@SuppressLint("HandlerLeak")
	private String shareDesc; // 分享内容

	/**
	 * Must be assigned before onDialogClick or onInputConfirm runs, since both call dismiss on it
	 * without a null check.
	 */
	ConfirmDialog dialog;

	/**
	 * Built with this activity, so FinishHandler can reach the views and fields above.
	 */
	Handler handler = new FinishHandler(this);

	/**
	 * 提交核实码
	 */
	private void submitVerification(String reverifycode) {
		// Each confirm starts a separate thread, and the code goes to SubmitRunnable unchanged.
		new Thread(new SubmitRunnable(this, reverifycode)).start();
	}

	/**
	 * 隐藏已结束活动的一些项
	 */
	private void hideFinishedViews() {
		// 隐藏活动开始时间
		startTime.setVisibility(View.GONE);
		startTimeTitle.setVisibility(View.GONE);
		introduceTitle.setVisibility(View.GONE);
		introduceText.setVisibility(View.GONE);
		announcementTitle.setVisibility(View.VISIBLE);
		announcementText.setVisibility(View.VISIBLE);
	}

	ScrollView finishScroll;

	InnerListView finishList;

	HandyTextView finishIndexText;

	/**
	 * Builds a request for the joiner list and parses the reply into the Type from
	 * JoinersListType. Any exception is printed and yields null, so callers must handle null as
	 * well as an empty list.
	 */
	final ArrayList<SportJoiner> loadJoiners() {
		// The stored userId preference, or "0" when none is stored, is passed with the endpoint to
		// UrlSigner.sign. The result goes into JoinersCallback.
		String userId = UrlSigner.sign("http://api.sportapp.example:81/index.php/i/activity/activityUserList/",
				Prefs.getString(this, "userId", "0"));
		ArrayList<SportJoiner> list = null;
		try {

			HttpRequest request = new HttpRequest("http://api.sportapp.example:81/index.php/i/activity/activityUserList/",
					new JoinersCallback(this, userId));
			request.setMode(RequestMode.HTTP);
			// Unchecked cast: the element type depends only on the Type that JoinersListType
			// supplies.
			list = (ArrayList<SportJoiner>) HttpClient.getInstance().executeForType(request, new JoinersListType(this).getType(),
					true);

		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list == null ? null : list;
	}

	final void reloadData() {
		// Runs ReloadRunnable on a new thread on each call. Overlapping calls are not coalesced.
		new Thread(new ReloadRunnable(this)).start();
	}

	/**
	 * 刷新参与者
	 */
	final void refreshJoiners() {
		// Started from onActivityResult when a child screen asks for a refresh.
		new Thread(new JoinersRunnable(this)).start();
	}

	@Override
	public void onDialogClick(int type) {
		// Type 1 only closes the dialog. Type 2 opens OpenAccountActivity, then closes it. Other
		// types are ignored and the dialog stays open.
		switch (type) {
		case 1:
			dialog.dismiss();
			break;
		case 2:
			Intent intent = new Intent(this, OpenAccountActivity.class);
			startActivity(intent);
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onInputConfirm(String text1, String text2) {
		// 数据验证
		if (IntParser.isEmpty(text1) || IntParser.isEmpty(text2)) {
			showToast("请输入完整的信息");
		} else if (!text1.equals(text2)) {
			showToast("您输入的信息不一致");
		} else {
			dialog.dismiss();
			submitVerification(text2);
		}
	}

	/**
	 * 加载界面组件
	 */
	protected void initViews() {
		// sport must already be set, and its type must be "1", "2" or "3". The later start-time
		// code uses startTime and startTimeTitle, which only those branches assign.
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		finishLayout = (LinearLayout) findViewById(R.id.finish_linear);
		finishTimeText = (TextView) findViewById(R.id.finish_time);

		headerLayout = (HeaderLayout) findViewById(R.id.sport_finish);
		headerLayout.init(sport.activity_name, 4);

		sportImage = (ImageView) findViewById(R.id.sport_image);
		if (sport.type.equals("1")) {
			layout1.setVisibility(View.VISIBLE);
			// 连续参与的曲线部分
			endTimeText = (TextView) findViewById(R.id.end_time);
			progressImage = (ImageView) findViewById(R.id.jindu);
			sportView = findViewById(R.id.sport_view);
			cardDayText = (TextView) findViewById(R.id.start_time);
			statusButton = (Button) findViewById(R.id.sport_status);
			startTimeTitle = (TextView) findViewById(R.id.sport_start_time_title);
			startTime = (TextView) findViewById(R.id.sport_start_time);

			CollapsibleTextView mTextview = (CollapsibleTextView) findViewById(R.id.desc_collapse_tv);
			mTextview.setDesc(sport.content, TextView.BufferType.NORMAL);

			// Status "1" means not started. Status "2" is split by user_status into not joined, in
			// progress and completed. Any other status is shown as ended.
			if (sport.status.equals("1")) {
				statusButton.setEnabled(false);
				statusButton.setText("未开始");
				cardDayText.setText("未开始");
				endTimeText.setVisibility(View.GONE);
			} else if (sport.status.equals("2")) {
				if (sport.user_status.equals("0")) {
					statusButton.setText("开启挑战");
					cardDayText.setText("未参加");
					endTimeText.setVisibility(View.GONE);
				} else if (sport.user_status.equals("1")) {
					statusButton.setEnabled(false);
					statusButton.setText("进行中");
					cardDayText.setText("连续完成" + sport.continue_num + "天");
					// Remaining days are total minus done, e.g. total_continue_num "21" and
					// continue_num "7" give "还需要14天".
					endTimeText.setText("还需要"
							+ (IntParser.toInt(sport.total_continue_num) - IntParser
									.toInt(sport.continue_num)) + "天");
					// Width in dp = done / total * 200 + 100, so 0 of 21 gives 100 dp, 7 of 21
					// gives about 166.7 dp and 21 of 21 gives 300 dp. The float cast on the first
					// operand keeps the quotient from integer truncation. A total of 0 makes the
					// quotient infinite, or NaN when both are 0.
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
							UrlSigner.dp2px(
									this,
									(float) IntParser
											.toInt(sport.continue_num)
											/ IntParser
													.toInt(sport.total_continue_num)
											* 200f + 100f),
							RelativeLayout.LayoutParams.MATCH_PARENT);
					progressImage.setLayoutParams(params1);
				} else if (sport.user_status.equals("2")) {
					// 已完成
					statusButton.setEnabled(false);
					statusButton.setText("已完成");
					// A completed run swaps the progress image and day text for the finish time
					// and a coloured background.
					sportView.setBackgroundColor(Color.parseColor("#36B3DF"));
					finishTimeText.setVisibility(View.VISIBLE);
					progressImage.setVisibility(View.GONE);
					cardDayText.setVisibility(View.GONE);
					endTimeText.setVisibility(View.GONE);
				}
			} else {
				// 已结束
				statusButton.setEnabled(false);
				statusButton.setText("已结束");
				cardDayText.setText("已结束");
				endTimeText.setVisibility(View.GONE);
			}
		} else if (sport.type.equals("2")) {
			layout2.setVisibility(View.VISIBLE);
			progressView = (ProgressView) findViewById(R.id.tk_i2_percent);
			// Defaults of 10 and 0 hold only for status cases without their own counts (1, 9, 10
			// and unmatched). Cases 2 to 8 replace them with total and done days.
			progressView.setMaxCount(10f);
			progressView.setCurrentCount(0f);

			introduceTitle = (TextView) findViewById(R.id.tk_i2_introduce_title);
			announcementTitle = (TextView) findViewById(R.id.tk_i2_announcement_title);
			announcementText = (TextView) findViewById(R.id.tk_i2_announcement);
			allJoinerText = (TextView) findViewById(R.id.tk_i2_all_joiner);
			cardDayText = (TextView) findViewById(R.id.tk_i2_card_day);
			statusButton = (Button) findViewById(R.id.tk_i2_join);
			startTimeTitle = (TextView) findViewById(R.id.tk_i2__start_time_title);
			startTime = (TextView) findViewById(R.id.tk_i2__start_time);
			introduceText = (HandyTextView) findViewById(R.id.tk_i2_introduce);
			resultImage = (ImageView) findViewById(R.id.tk_i2_picture);

			introduceText.setText(sport.content);
			announcementText.setText(sport.result_show);

			allBonusText = (HandyTextView) findViewById(R.id.tk_i2_allbonus);

			allJoinPeopleText = (HandyTextView) findViewById(R.id.tk_i2_all_join_people);
			allFinishPeopleText = (HandyTextView) findViewById(R.id.tk_i2_all_finish_people);
			// Each total is built as the value plus a newline, coloured #37b3e0 at 17sp over its
			// whole length. A plain label is then appended. With SPAN_EXCLUSIVE_EXCLUSIVE, text
			// inserted at a span's end is not covered, so the label stays unstyled on the second
			// line.
			Spannable span = new SpannableString(
					new StringBuilder().append(sport.prize_pool).append("\n")
							.toString());

			span.setSpan(new ForegroundColorSpan(Color.parseColor("#37b3e0")),
					0, span.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(
					UrlSigner.sp2px(this, 17f));
			span.setSpan(textSpan, 0, span.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			allBonusText.setText(span);
			allBonusText.append("奖金池");

			Spannable span2 = new SpannableString(new StringBuilder()
					.append(sport.join_user_num).append("\n").toString());
			span2.setSpan(new ForegroundColorSpan(Color.parseColor("#37b3e0")),
					0, span2.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span2.setSpan(new AbsoluteSizeSpan(UrlSigner.sp2px(this, 17f)), 0, span2.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			allJoinPeopleText.setText(span2);
			allJoinPeopleText.append("参加人数");

			Spannable span3 = new SpannableString(new StringBuilder()
					.append(sport.finish_user_num).append("\n").toString());
			span3.setSpan(new ForegroundColorSpan(Color.parseColor("#37b3e0")),
					0, span3.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span3.setSpan(new AbsoluteSizeSpan(UrlSigner.sp2px(this, 17f)), 0, span3.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			allFinishPeopleText.setText(span3);
			allFinishPeopleText.append("完成人数");

			// Status is parsed with 1 as the fallback argument. Values outside 1 to 10 reach
			// default and leave the button as the layout defines it.
			switch (IntParser.parseInt(sport.status, 1)) {
			case 1:// 1--未开始
				statusButton.setEnabled(false);
				statusButton.setText("未开始");
				cardDayText.setText("未开始");
				break;
			case 2:// 2--进行中
				statusButton.setEnabled(false);
				statusButton.setText("进行中");
				cardDayText.setText("我已打卡" + sport.continue_num + "天");
				progressView.setMaxCount(IntParser
						.toInt(sport.total_continue_num));
				progressView.setCurrentCount(IntParser
						.toInt(sport.continue_num));
				break;
			case 3:// 3--等待结算
				statusButton.setEnabled(false);
				statusButton.setText("等待结算");
				cardDayText.setText("我已打卡" + sport.continue_num + "天");
				progressView.setMaxCount(IntParser
						.toInt(sport.total_continue_num));
				progressView.setCurrentCount(IntParser
						.toInt(sport.continue_num));
				// Cases 3 and 6 show the failure image, and cases 4 and 5 the success image. Cases
				// 5, 6 and 7 also hide the start time and introduction and show the announcement.
				resultImage.setImageResource(R.drawable.iv_challenge_failure);
				resultImage.setVisibility(View.VISIBLE);
				break;
			case 4:// 4--等待结算
				statusButton.setEnabled(false);
				statusButton.setText("等待结算");
				cardDayText.setText("我已打卡" + sport.continue_num + "天");
				progressView.setMaxCount(IntParser
						.toInt(sport.total_continue_num));
				progressView.setCurrentCount(IntParser
						.toInt(sport.continue_num));
				resultImage.setImageResource(R.drawable.iv_challenge_succeed);
				resultImage.setVisibility(View.VISIBLE);
				break;
			case 5:// 5--结算完成
				statusButton.setEnabled(false);
				statusButton.setText("结算完成");
				cardDayText.setText("我已打卡" + sport.continue_num + "天");
				progressView.setMaxCount(IntParser
						.toInt(sport.total_continue_num));
				progressView.setCurrentCount(IntParser
						.toInt(sport.continue_num));
				resultImage.setImageResource(R.drawable.iv_challenge_succeed);
				resultImage.setVisibility(View.VISIBLE);
				hideFinishedViews();
				break;
			case 6:// 6--结算完成
				statusButton.setEnabled(false);
				statusButton.setText("结算完成");
				cardDayText.setText("我已打卡" + sport.continue_num + "天");
				progressView.setMaxCount(IntParser
						.toInt(sport.total_continue_num));
				progressView.setCurrentCount(IntParser
						.toInt(sport.continue_num));
				resultImage.setImageResource(R.drawable.iv_challenge_failure);
				resultImage.setVisibility(View.VISIBLE);
				hideFinishedViews();
				break;
			case 7:// 7--活动结束
				statusButton.setEnabled(false);
				statusButton.setText("活动结束");
				cardDayText.setText("我已打卡" + sport.continue_num + "天");
				progressView.setMaxCount(IntParser
						.toInt(sport.total_continue_num));
				progressView.setCurrentCount(IntParser
						.toInt(sport.continue_num));
				hideFinishedViews();
				break;
			case 8:// 8--活动结束
				statusButton.setEnabled(false);
				statusButton.setText("活动结束");
				cardDayText.setText("我已打卡" + sport.continue_num + "天");
				progressView.setMaxCount(IntParser
						.toInt(sport.total_continue_num));
				progressView.setCurrentCount(IntParser
						.toInt(sport.continue_num));
				break;
			case 9:// 9--开始挑战
				// Case 9 is the only case here that leaves the button enabled, and the only one
				// that changes its background.
				statusButton.setText("开启挑战");
				statusButton.setBackgroundResource(R.drawable.join_bg);
				cardDayText.setText("未参加");
				break;
			case 10:// 10--报名截止
				statusButton.setEnabled(false);
				statusButton.setText("报名截止");
				cardDayText.setText("报名截止");
				break;
			default:
				break;
			}

		} else if (sport.type.equals("3")) {
			// Type "3" reuses layout1's views from type "1", but decides its state from status
			// alone, without user_status.
			layout1.setVisibility(View.VISIBLE);

			endTimeText = (TextView) findViewById(R.id.end_time);
			progressImage = (ImageView) findViewById(R.id.jindu);

			sportView = findViewById(R.id.sport_view);
			cardDayText = (TextView) findViewById(R.id.start_time);
			statusButton = (Button) findViewById(R.id.sport_status);
			startTimeTitle = (TextView) findViewById(R.id.sport_start_time_title);
			startTime = (TextView) findViewById(R.id.sport_start_time);

			CollapsibleTextView mTextview = (CollapsibleTextView) findViewById(R.id.desc_collapse_tv);
			mTextview.setDesc(sport.content, TextView.BufferType.NORMAL);
			if (sport.status.equals("1")) {// 未开始
				statusButton.setEnabled(false);
				statusButton.setText("未开始");
				cardDayText.setText("未开始");
				endTimeText.setVisibility(View.GONE);
			} else if (sport.status.equals("2")) {
				// 进行中
				statusButton.setEnabled(false);
				statusButton.setText("进行中");
				cardDayText.setText("连续完成" + sport.continue_num + "天");
				endTimeText.setText("还需要"
						+ (IntParser.toInt(sport.total_continue_num) - IntParser
								.toInt(sport.continue_num)) + "天");
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						UrlSigner.dp2px(this, (float) IntParser
								.toInt(sport.continue_num)
								/ IntParser.toInt(sport.total_continue_num) * 200f + 100f),
						RelativeLayout.LayoutParams.MATCH_PARENT);
				progressImage.setLayoutParams(params1);
			} else if (sport.status.equals("3")) {
				// 已结束
				statusButton.setText("已结束");
				statusButton.setBackgroundResource(R.drawable.detection3_btn);
				statusButton.setEnabled(false);
				sportView.setBackgroundColor(Color.parseColor("#36B3DF"));
				finishTimeText.setVisibility(View.VISIBLE);
				progressImage.setVisibility(View.GONE);
				cardDayText.setVisibility(View.GONE);
				endTimeText.setVisibility(View.GONE);
			} else if (sport.status.equals("4")) {
				// 可领取
				statusButton.setText("领取");
				sportView.setBackgroundColor(Color.parseColor("#36B3DF"));
				finishTimeText.setVisibility(View.VISIBLE);
				progressImage.setVisibility(View.GONE);
				cardDayText.setVisibility(View.GONE);
				endTimeText.setVisibility(View.GONE);
			} else if (sport.status.equals("5")) {
				// 免费参加
				statusButton.setText("参加");
				cardDayText.setText("未参加");
				endTimeText.setVisibility(View.GONE);
			} else if (sport.status.equals("6")) {
				// 已领取
				statusButton.setText("已领取");
				statusButton.setBackgroundResource(R.drawable.detection3_btn);
				statusButton.setEnabled(false);
				sportView.setBackgroundColor(Color.parseColor("#36B3DF"));
				finishTimeText.setVisibility(View.VISIBLE);
				progressImage.setVisibility(View.GONE);
				cardDayText.setVisibility(View.GONE);
				endTimeText.setVisibility(View.GONE);
			}
		}

		// Null or empty activity_time_zone hides both the start time and its title. Otherwise it
		// is shown as received.
		if (sport.activity_time_zone == null
				|| sport.activity_time_zone.equals("")) {
			startTime.setVisibility(View.GONE);
			startTimeTitle.setVisibility(View.GONE);
		} else {
			startTime.setText(sport.activity_time_zone);
		}

		finishScroll = (ScrollView) findViewById(R.id.finish_scroll);
		finishList = (InnerListView) findViewById(R.id.finish_list);
		finishList.setParentScrollView(finishScroll);
		finishIndexText = (HandyTextView) findViewById(R.id.activity_finish_index);

		// join_user_num is set as text directly, so it must be a string, not a resource id.
		finishIndexText.setText(sport.join_user_num);

		// The cover image address is a fixed prefix joined with sport.cover_picture. ImageLoader
		// loads it into sportImage.
		ImageLoader.getInstance().displayImage(
				"http://img.sportapp.example/" + sport.cover_picture, sportImage);

		SildingFinishLayout sildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		sildingFinishLayout.setOnSildingFinishListener(new FinishLayoutListener(this));
		// Gives the slide-to-finish layout the scroll view, so it can tell scrolling from a
		// finishing swipe.
		sildingFinishLayout.setTouchView(finishScroll);
	}

	/**
	 * 监听组件
	 */
	protected void bindListeners() {
		// allJoinerText exists only for type "2", so it needs the null check. headerLayout and
		// statusButton have none, so initViews must run first.
		if (null != allJoinerText) {
			allJoinerText.setOnClickListener(new JoinerClickListener(this));
		}

		headerLayout.leftButton.setOnClickListener(new ShareIconListener(this));
		headerLayout.rightButton.setOnClickListener(new ShareWechatListener(this));
		statusButton.setOnClickListener(new StatusClickListener(this));
		setBackListener(new TitleBackListener(this));
	}

	/**
	 * 显示分享对话框
	 */
	public void showShareDialog() {
		// Uses the share fields copied from sport in onCreate, so a Sport without share values
		// gives a dialog with null text.
		ResultDialog resultShareDialog = new ResultDialog(this,
				R.style.dialog_style, 3, shareTitle);
		ResultDialogData resultData = new ResultDialogData();
		resultData.setDesc(shareDesc);
		resultData.setUrl(shareUrl);
		resultShareDialog.setData(resultData);
		resultShareDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A returned Intent may lack extras. A missing Intent, extras or "frsh" value leaves
		// btnName null, which never equals "fresh".
		Bundle extras = data == null ? null : data.getExtras();
		String btnName = extras == null ? null : extras.getString("frsh");
		// Only request code 100 with the "fresh" marker reloads joiners. super is still called for
		// every result.
		if (100 == requestCode && "fresh".equals(btnName)) {
			refreshJoiners();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is added, so this
		// precedes setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport_finish);
		// The starting Intent must carry extras holding a Sport under "sport". Without extras
		// getExtras returns null and this line throws. The share fields are copied before
		// initViews and bindListeners use sport.
		sport = (Sport) getIntent().getExtras().getSerializable("sport");
		shareUrl = sport.share_url;
		shareDesc = sport.share_des;
		shareTitle = sport.share_title;
		initViews();
		bindListeners();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed so the slide-out exit animation, with no enter animation
		// (0), applies to this finishing activity.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

}
