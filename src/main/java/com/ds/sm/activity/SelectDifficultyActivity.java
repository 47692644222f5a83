/*
 * Lets the user rate how a finished session felt by picking one of three options, posts the choice
 * and offers a share dialog. onClick keeps selectedLevel and the highlight of the options in step.
 * The confirm button, once a level is set and the network is up, shows progress and hands
 * ShareResultCallback to TaskExecutor. postFinishRecord and reportShareFinished make blocking HTTP
 * calls, keep the reply in result and signal the UI through handler with codes 1, 2 or 3. onResume
 * starts ShareWaitRunnable on a new thread when preferences record "shareok".
 */
package com.ds.sm.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.ConfirmDialog;
import com.ds.sm.dialog.DialogListener;
import com.ds.sm.dialog.ResultDialog;
import com.ds.sm.dialog.ResultDialogData;
import com.ds.sm.net.HttpClient;
import com.ds.sm.net.HttpRequest;
import com.ds.sm.net.RequestMode;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.TaskExecutor;
import com.ds.sm.util.UrlSigner;
import com.ds.sm.view.HandyTextView;
import com.ds.sm.view.SildingFinishLayout;

import org.json.JSONObject;

public class SelectDifficultyActivity extends BaseActivity implements View.OnClickListener,DialogListener {

	private ImageView ivChoose1, ivChoose2, ivChoose3, headerBack;
	private TextView tvChoose1, tvChoose2, tvChoose3;
	String trainerId;
	/**
	 * Empty until an option is tapped, and the confirm button refuses to submit while it is empty;
	 * the options set "1", "2" or "3".
	 */
	String selectedLevel = "";
	private HandyTextView headerTitle;
	private Button confirmButton;
	private String shareUrl,shareTitle,shareDescription;
	/**
	 * Shared by both request methods: it first holds the raw reply, then in postFinishRecord only
	 * the reply's "message" field.
	 */
	String result;
	/**
	 * onDialogAction dismisses it, so it must be assigned before any dialog action arrives.
	 */
	ConfirmDialog resultDialog;
	Handler handler = new FinishHandler(this);

	// 提交训练完成记录
	final void postFinishRecord(String feel) {
		// The URL is signed with the stored user id, and the key and the feel value go to
		// FinishRequestListener, which the request is built with.
		String url = "http://api.trainer.example:81/index.php/i/ptrainer/finishPtrainer/";
		Object SmClientId = Prefs.get(this, "userId", "0");
		String interfacekey = UrlSigner.sign(url,SmClientId);
		
		try {
			HttpRequest request = new HttpRequest(
					"http://api.trainer.example:81/index.php/i/ptrainer/finishPtrainer/", new FinishRequestListener(this, interfacekey, feel));
			request.setMode(RequestMode.HTTP);
			// A blocking call, so it must not run on the main thread; any failure, including a
			// reply without "message", is caught and sends message 3 instead of 1.
			result = HttpClient.getInstance().execute(request, true).toString();
			JSONObject jsonObject = new JSONObject(result);
			result = jsonObject.getString("message");
			// 发送消息给更新UI
			handler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onDialogAction(int action) {
		switch(action){
		case 1:
			// Action 1 opens the share result dialog, then closes the confirm dialog; action 2
			// closes it and ends the activity; other codes do nothing.
			showResultDialog();
			resultDialog.dismiss();
			break;
		case 2:
			resultDialog.dismiss();
			finish();
			break;
		}
	}

	protected void initViews() {
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.select_linear);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
	    // 传递要滑动关闭的Activity，还有滑动监听事件
		mSildingFinishLayout.setOnSildingFinishListener(new SlidingFinishListener(this));
		mSildingFinishLayout.setTouchView(mainLayout);
		ivChoose1 = (ImageView) findViewById(R.id.iv_choose1);
		ivChoose2 = (ImageView) findViewById(R.id.iv_choose2);
		ivChoose3 = (ImageView) findViewById(R.id.iv_choose3);
		
		tvChoose1 = (TextView) findViewById(R.id.tv_choose1);
		tvChoose2 = (TextView) findViewById(R.id.tv_choose2);
		tvChoose3 = (TextView) findViewById(R.id.tv_choose3);
		
		confirmButton = (Button) findViewById(R.id.select_btn);
		
		//设置标题栏
		headerTitle = (HandyTextView) findViewById(R.id.header_tv_title);
		headerTitle.setText("训练难易程度");
		headerBack = (ImageView) findViewById(R.id.header_iv_back);
		headerBack.setVisibility(View.VISIBLE);
		findViewById(R.id.header_iv_back).setOnClickListener(new HeaderBackClickListener(this));
	}
	
	protected void bindListeners() {
		ivChoose1.setOnClickListener(this);
		ivChoose2.setOnClickListener(this);
		ivChoose3.setOnClickListener(this);
		
		confirmButton.setOnClickListener(this);
	}
	
	public void showResultDialog(){
		// Built with the dialog style, the number 2 and the share title from the launching intent;
		// the description and the share URL travel in ResultDialogData.
		ResultDialog mResultDialog = new ResultDialog(this,
				R.style.dialog_style, 2,shareTitle);
		ResultDialogData data = new ResultDialogData();
		data.setDescription(shareDescription);
		data.setShareUrl(shareUrl);
		mResultDialog.setData(data);
		mResultDialog.show();
	}

	//上传分享完成
	public void reportShareFinished(){
		String url = "http://api.trainer.example:81/index.php/i/ptrainer/shareFinishPtrainer/";
		Object SmClientId = Prefs.get(this, "userId", "0");
		String interfacekey = UrlSigner.sign(url,SmClientId);
		
		try {
			HttpRequest request = new HttpRequest(
					"http://api.trainer.example:81/index.php/i/ptrainer/shareFinishPtrainer/", 
					new ShareRequestListener(this, interfacekey));
			request.setMode(RequestMode.HTTP);
			result = HttpClient.getInstance().execute(request, true).toString();
			// Only a reply of exactly "1" sends message 2; any other reply, or an exception, which
			// is only printed, leaves the UI without a message.
			if(result.equals("1")){
				//发送消息给更新UI
				handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the default exit animation with a slide to the right and uses no enter
		// animation.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.include_stamina_assess);
		// getExtras() returns null when the intent carries no extras, so the launcher must pass at
		// least "id"; the three share extras may be missing and then stay null.
		trainerId = getIntent().getExtras().getString("id");
		shareUrl = getIntent().getStringExtra("finish_share_url");
		shareTitle = getIntent().getStringExtra("finish_show_title");
		shareDescription = getIntent().getStringExtra("finish_show_des");
		initViews();
		bindListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_choose3:
			// Each case marks one option: its image gets the chosen background and its label turns
			// black, while the other two go back to the plain background and the gray label.
			selectedLevel = "3";
			ivChoose1.setBackgroundResource(
					R.drawable.iv_choose);
			ivChoose2.setBackgroundResource(
					R.drawable.iv_choose);
			ivChoose3.setBackgroundResource(
					R.drawable.iv_chooseed);
			tvChoose3.setTextColor(Color.BLACK);
			tvChoose2.setTextColor(Color
						.parseColor("#4D4E49"));
			tvChoose1.setTextColor(Color
						.parseColor("#4D4E49"));
			break;
		case R.id.iv_choose2:
			selectedLevel = "2";
			ivChoose1.setBackgroundResource(
					R.drawable.iv_choose);
			ivChoose2.setBackgroundResource(
					R.drawable.iv_chooseed);
			ivChoose3.setBackgroundResource(
						R.drawable.iv_choose);
			tvChoose2.setTextColor(Color.BLACK);
			tvChoose1.setTextColor(Color
					.parseColor("#4D4E49"));
			tvChoose3.setTextColor(Color
					.parseColor("#4D4E49"));
			break;
		case R.id.iv_choose1:
			selectedLevel = "1";
			ivChoose1.setBackgroundResource(
						R.drawable.iv_chooseed);
			ivChoose2.setBackgroundResource(
					R.drawable.iv_choose);
			ivChoose3.setBackgroundResource(
						R.drawable.iv_choose);
			tvChoose1.setTextColor(Color.BLACK);
			tvChoose2.setTextColor(Color
					.parseColor("#4D4E49"));
			tvChoose3.setTextColor(Color
					.parseColor("#4D4E49"));
			break;	
		case R.id.select_btn:
			//上传训练感受
			if(!selectedLevel.equals("")){
				if(NetworkUtils.isConnected()){
					
						//显示正在提交
					showProgress("上传您的体测感受");
					// Progress is shown before the task is queued, so the user sees it while the
					// upload runs off the main thread.
					TaskExecutor.getInstance().execute(new ShareResultCallback(this));
				}
				else {
					showToast("网络无连接");
				}
				
			}
			else{
				showToast("请选择完成7分钟的感受");
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//处理分享检测
		String shareed = (String) Prefs.get(this, "shareed","");
		// Any other stored value, or the empty default, skips the wait; a separate thread keeps
		// ShareWaitRunnable off the main thread.
		if(shareed!=null&&shareed.equals("shareok")){
			new Thread(new ShareWaitRunnable(this)).start();
		}
	}
	
	
}
