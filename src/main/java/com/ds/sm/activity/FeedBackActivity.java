/*
 * Shows a feedback form and posts the typed text to the feedback endpoint, reporting the outcome
 * to handler as message 0 for success or 1 for failure. The back and commit click listeners and
 * FeedBackParams each receive this activity. submitFeedback makes a blocking network call, and
 * Android does not allow network calls on the main thread, so it must run on another thread; the
 * handler carries the result back.
 */
package com.ds.sm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.ApiConfig;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.request.HttpClient;
import com.ds.sm.request.HttpRequest;
import com.ds.sm.request.RequestMode;

import java.io.IOException;

import org.apache.http.conn.ConnectTimeoutException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 意见反馈页面
 * 
 */

public class FeedBackActivity extends BaseActivity {
	String feedbackText;
	EditText feedMsgEdit, chooseEdit;
	private Button commitButton;

	/**
	 * Receives the 0 or 1 message that submitFeedback sends for each attempt.
	 */
	Handler handler = new FeedBackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
	}

	protected void initViews() {
		((TextView) findViewById(R.id.title_content)).setText("意见反馈");
		ImageView backButton = (ImageView) findViewById(R.id.title_left_button);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new FeedBackBackClickListener(this));
		feedMsgEdit = (EditText) findViewById(R.id.feed_msg);
		// The fields feedMsgEdit and chooseEdit are package-visible, so other classes in this
		// package, such as the commit listener, can read them.
		chooseEdit = (EditText) findViewById(R.id.et_choose);
		commitButton = (Button) findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(new FeedBackCommitClickListener(this));
	}

	/**
	 * The result goes to the handler. Message 0 is sent only when the response is exactly "1", and
	 * message 1 for anything else, including a connect timeout and the other caught errors.
	 */
	public void submitFeedback(String content) {
		try {
			// FeedBackParams builds the request body from this activity and the content passed in.
			HttpRequest request = new HttpRequest(ApiConfig.FEEDBACK_URL, new FeedBackParams(this,
					content));
			request.setMode(RequestMode.HTTP);
			String response = HttpClient.getInstance().execute(request, true).toString();
			if (response != null && response.equals("1")) {
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
		} catch (ConnectTimeoutException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
	}

}
