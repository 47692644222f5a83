/*
 * Shows the details screen for one workout: a collapsible header with trainer, duration,
 * participant count and calories, plus two swipeable tabs for the action list and the users who
 * finished. On create it fetches the details over the network, or parses the copy cached under
 * "VideoDetail" plus the quest id when offline. parseVideoDetails stores the result and posts
 * message 1 to the handler, and bindDetails then fills the views and builds both fragments.
 * Download progress arrives through onDownloadProgress, which compares against pendingIndexes, and
 * the playable flag decides whether leaving the screen asks for confirmation first.
 */
package com.ds.sm.video;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.AppConfig;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.a.ButtonClickListener;
import com.ds.sm.activity.TaskRemindActivity;
import com.ds.sm.activity.VideoFinishFragment;
import com.ds.sm.activity.VideoListFragment;
import com.ds.sm.b.ConfirmDialog;
import com.ds.sm.b.DialogListener;
import com.ds.sm.d.CacheManager;
import com.ds.sm.d.Prefs;
import com.ds.sm.d.UrlSigner;
import com.ds.sm.entity.User;
import com.ds.sm.entity.VideoDetails;
import com.ds.sm.entity.VideoTask;
import com.ds.sm.http.HttpClients;
import com.ds.sm.http.JsonRequest;
import com.ds.sm.http.RequestQueue;
import com.ds.sm.view.DragTopLayout;
import com.ds.sm.view.HeaderLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailsActivity extends BaseActivity  implements ViewPager.OnPageChangeListener, View.OnClickListener, ButtonClickListener, DialogListener
{

	private DragTopLayout dragLayout;
	// 锻炼的时间、消耗、参与人数、教练名称 翻页TextView
	private ViewPager viewPager;
	private TextView coachName, duration, joinNum, burnCalories;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private TextView tabOne, tabTwo;
	private ImageView  tabLine;
	private ImageView coachPicture;
	RelativeLayout videoButton;
	VideoPagerAdapter pagerAdapter;
	/**
	 * Static and set in initViews from the display width; both the tab indicator bitmap width and
	 * its scroll offset use it.
	 */
	private static int halfScreenWidth;
	@SuppressLint("HandlerLeak")
	private Handler handler = new DetailsHandler(this);
	private HeaderLayout headerLayout;
	private ObjectAnimator downloadAnimator;
	private Gson gson;
	private RequestQueue request;
	private ImageView downloadImage;
	TextView downloadButton;
	private ConfirmDialog exitDialog;
	public static VideoDetailsActivity instance;
	public CacheManager dataCache;
	VideoDetails videoDetails;
	String childQuestId;
	ArrayList<VideoTask> videoTasks;
	public ArrayList<User> finishUsers;
	// 未下载视频的序号 -> 在列表中的位置
	@SuppressLint("UseSparseArrays")
	private final HashMap<Integer, Integer> pendingIndexes = new HashMap<Integer, Integer>();
	public DownloadCallback listener;
	/**
	 * Stays true while some action videos still need downloading; set false when every video is
	 * already on disk or the last pending download reports in.
	 */
	boolean playable = true;
	boolean isDownloading = false;

	/**
	 * The file name is appended directly to AppConfig.videoDir, so that path must already end with
	 * a separator.
	 */
	private boolean isVideoCached(String param) {
		File file = new File(AppConfig.videoDir+param);
		return file.exists();
	}

	/**
	 * 解析视频详情json串
	 * @param params json串
	 * @throws JSONException 解析异常
	 */
	final void parseVideoDetails(String params) throws JSONException {
		// The same JSON is read twice: Gson yields the detail objects, and the raw JSONArray is
		// scanned for the nested lists.
		ArrayList<VideoDetails> videoDetails = gson.fromJson(params, new VideoDetailsTypeToken(this).getType());
		JSONArray jsonArray = new JSONArray(params);
		// If several elements carry action_list, the last one wins; finish_log is read only from
		// an element that also has action_list, so finishUsers can stay null.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			if (!jsonObject.isNull("action_list")) {
				videoTasks = gson.fromJson(jsonObject.get("action_list").toString(),new ActionListTypeToken(this).getType());
				if (!jsonObject.isNull("finish_log")) {
					finishUsers = gson.fromJson(jsonObject.get("finish_log").toString(),new FinishLogTypeToken(this).getType());
				}
			}
		}
		// Only a non-empty array is cached and signalled, so an empty response leaves the screen
		// unbound and the old cache untouched.
		if (videoDetails.size() > 0) {
			dataCache.put("VideoDetail" + childQuestId, params);
			this.videoDetails = videoDetails.get(0);
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 初始化界面数据,尤其顶部模块,并设置和列表联动的动画
	 */
	final void bindDetails() {
		coachName.setText("明星教练:" + videoDetails.trainer);
		duration.setText("耗时:" + videoDetails.watch_time);
		joinNum.setText(videoDetails.finish_num + "人参与");
		burnCalories.setText("消耗" + videoDetails.kaluli + "卡路里");
		ImageLoader.getInstance().displayImage(
				"http://v.fitapp.example/image/" + videoDetails.video_start_image_url_new, coachPicture);

		// realPosition counts only uncached videos, which gives them compact keys; e.g. tasks
		// [cached, missing, missing] produce {0→1, 1→2}, and the cached one gets status 3.
		for (int position = 0, realPosition = 0; position < videoTasks.size(); position++) {
			if (isVideoCached(videoTasks.get(position).video_name))
				videoTasks.get(position).status = 3;
			else {
				pendingIndexes.put(realPosition, position);
				realPosition++;
			}
		}

		// With nothing left to download, the button switches to start-workout mode and the back
		// key no longer prompts.
		if (pendingIndexes.size() == 0) {
			playable = false;
			downloadButton.setText("开始锻炼");
			downloadImage.setImageResource(R.drawable.iv_bofang);
		}

		VideoListFragment one = new VideoListFragment();
		Bundle data = new Bundle();
		data.putSerializable("VideoList", videoTasks);
		data.putSerializable("VideoInfo", videoDetails);
		one.setArguments(data);

		VideoFinishFragment two = new VideoFinishFragment();
		Bundle data2 = new Bundle();
		data2.putSerializable("Videofinish", finishUsers);
		two.setArguments(data2);

		fragments.add(one);
		fragments.add(two);

		// The fragment list is shared with pagerAdapter by reference, so adding to it and
		// notifying is what makes the two pages appear.
		pagerAdapter.notifyDataSetChanged();

		headerLayout.setHeader(videoDetails.title, 6);
		DragTopLayout.from(this).open().listener(new TopLayoutListener(this)).setup(dragLayout);

		dragLayout.openTopView(true);

	}

	/**
	 * 退出下载Dialog
	 */
	final void showExitDialog() {
		exitDialog = new ConfirmDialog(this, 6,
				"视频正在下载,退出将取消下载!是否退出?");
		exitDialog.setButtons(R.string.video_continue_download, R.string.exit);
		exitDialog.setDialogListener(this);
		exitDialog.show();
	}

	@Override
	public void onDialogAction(int requestCode) {

		// Code 1 keeps the download running; code 2 stops it through the callback and closes the
		// screen, so setDownloadCallback must have been called before the dialog can be confirmed.
		switch (requestCode) {
		case 1:
			exitDialog.cancel();
			break;
		case 2:
			exitDialog.dismiss();
			listener.cancelDownload();
			finish();
			break;
		}
	}

	public void setDownloadCallback(DownloadCallback listener) {
		this.listener = listener;
	}

	/**
	 * 点击Tab切换页面
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.video_tv_tab1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.video_tv_tab2:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voide_details);
		instance = this;
		if (dataCache == null) {
			dataCache = CacheManager.getInstance(getApplicationContext());
		}
		childQuestId = getIntent().getStringExtra("child_quest_id");
		initViews();
		// Offline, a missing cache entry leaves the views empty, and parse errors are only
		// printed.
		if (UrlSigner.isNetworkAvailable(this)) {
			showLoadingDialog("正在加载...");
			requestDetails();
		} else {
			try {
				String localData = dataCache.get("VideoDetail" + childQuestId);
				if (localData != null) {
					parseVideoDetails(localData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置分割线的动画
	 */
	@Override
	public void onPageScrolled(int position, float offset, int pixelsOffset) {
		// Page 0 starts the indicator at x=0 and page 1 at halfScreenWidth, then the swipe
		// fraction is added; e.g. with halfScreenWidth 540 and offset 0.5 on page 0 the line sits
		// at 270 px.
		Matrix m = new Matrix();
		switch (position) {
		case 0:
			m.setTranslate(0, 0);
			break;
		case 1:
			m.setTranslate(halfScreenWidth, 0);
			break;
		}
		m.postTranslate(offset * halfScreenWidth, 0);
		tabLine.setImageMatrix(m);
	}

	/**
	 * 设置Tab字体颜色
	 */
	@Override
	public void onPageSelected(int currentTabIndex) {

		// Both tabs are reset to grey first so that only the selected one ends up white.
		tabOne.setTextColor(Color.parseColor("#4b525b"));
		tabTwo.setTextColor(Color.parseColor("#4b525b"));
		switch (currentTabIndex) {
		case 0:
			tabOne.setTextColor(Color.WHITE);
			break;
		case 1:
			tabTwo.setTextColor(Color.WHITE);
			break;
		}
	}

	/**
	 * 请求数据
	 */
	private void requestDetails() {
		// The request is signed with the stored userId, which falls back to "0" when none is
		// saved.
		String url = UrlSigner.sign("http://i.fitapp.example:81/index.php/i/ptrainer/sevenMinutePtrainerInfoAndActionList", Prefs.getString(this, "userId", "0"));
		JsonRequest detailsRequest = new DetailsRequest(this, "http://i.fitapp.example:81/index.php/i/ptrainer/sevenMinutePtrainerInfoAndActionList",new RequestSuccessListener(this),new RequestErrorListener(this),url);
		// This tag is what onStop uses to cancel the request if the screen stops before a reply
		// arrives.
		detailsRequest.setTag("VideoDetailsActivity");
		request = HttpClients.getRequestQueue(this);
		request.add(detailsRequest);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 视频下载进度回调,全部下载完成后可开始播放
	 */
	@SuppressLint("NewApi")
	@Override
	public void onDownloadProgress(int percent) {

		// percent is compared against the number of pending videos, so it acts as a count of
		// finished downloads; e.g. with 2 pending, 1 shows "下载中1/2" and 2 unlocks playback.
		if (percent == pendingIndexes.size()) {
			playable = false;
			downloadButton.setEnabled(true);
			headerLayout.setHeader(videoDetails.title, 4);
			// The animator is null-checked because it may never have been started.
			if (downloadAnimator != null) {
				downloadAnimator.end();
				downloadAnimator.cancel();
			}
			videoButton.setClickable(true);
			downloadButton.setText("开始播放视频");
			downloadImage.setImageResource(R.drawable.iv_bofang);
		} else {
			headerLayout.setHeader("下载中" + percent + "/" + pendingIndexes.size(),
					4);
		}
	}

	/**
	 * 取消未完成的网络请求
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (request != null) {
			request.cancelAll("VideoDetailsActivity");
		}
	}

	/**
	 * 初始化控件
	 */
	protected void initViews() {
		dragLayout = (DragTopLayout) this.findViewById(R.id.drag_layout);
		videoButton = (RelativeLayout) this.findViewById(R.id.video_button);
		tabOne = (TextView) this.findViewById(R.id.video_tv_tab1);
		tabTwo = (TextView) this.findViewById(R.id.video_tv_tab2);
		tabLine = (ImageView) this.findViewById(R.id.video_tabLine);
		viewPager = (ViewPager) this.findViewById(R.id.video_pager);
		tabOne.setOnClickListener(this);
		tabTwo.setOnClickListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);	
		halfScreenWidth = dm.widthPixels/2;
		// The indicator is a solid white bitmap half the screen wide and 4 dp tall, moved by the
		// matrix in onPageScrolled.
		Bitmap tabLineBitmap = Bitmap.createBitmap(halfScreenWidth, UrlSigner.dpToPx(this, 4.0F), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tabLineBitmap);
		canvas.drawColor(getResources().getColor(R.color.white));
		tabLine.setImageBitmap(tabLineBitmap);
		pagerAdapter = new VideoPagerAdapter(this,getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		gson = new GsonBuilder().create();
		headerLayout = (HeaderLayout) this.findViewById(R.id.video_details_headerbar);
		coachPicture = (ImageView) this.findViewById(R.id.details_coach_picture);
		joinNum = (TextView) this.findViewById(R.id.details_join_num);
		burnCalories = (TextView) this.findViewById(R.id.details_burn_calories);
		downloadButton = (TextView) this.findViewById(R.id.details_download);
		coachName = (TextView) findViewById(R.id.video_coach);
		duration = (TextView) findViewById(R.id.video_duration);
		downloadImage = (ImageView) this.findViewById(R.id.details_download_image);

	}

	/**
	 * 初始化监听器
	 */
	protected void initListeners() {
		videoButton.setOnClickListener(new VideoButtonClickListener(this));
		headerLayout.leftButton.setOnClickListener(new HeaderBackClickListener(this));
		headerLayout.rightButton.setOnClickListener(new HeaderRightClickListener(this));
	}

	/**
	 * 跳转至任务提醒界面
	 */
	public void openTaskRemind() {
		Intent intent = new Intent(VideoDetailsActivity.this, TaskRemindActivity.class)
				.putExtra("ptrainer_quest_id", childQuestId).putExtra("title", videoDetails.title);
		startActivity(intent);
	}

	/**
	 * 正在下载视频时提示是否退出
	 */
	@Override
	public void onBackPressed()
	{
		// Confirmation is needed only when a download is running and videos are still missing;
		// otherwise the screen closes at once.
		if (isDownloading && playable)
			showExitDialog();
		else
			finish();
	}

	/**
	 * 返回键:正在下载视频时提示是否退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes the back key here, so for key presses this branch decides
		// instead of onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("", "xxxxisDown:"+isDownloading+"isPlay:"+playable);
			if (isDownloading && playable)
				showExitDialog();
			else
				finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
