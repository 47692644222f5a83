/*
 * Feedback conversation screen built on Umeng's FeedbackAgent. onCreate inflates the layout and
 * wires the send button and the swipe-to-refresh to listener objects that get this activity. It
 * then creates the agent with a welcome text and takes its default conversation. Finally it
 * attaches a ReplyAdapter and syncs once. Replies reach ReplyHandler through handler, and later
 * syncs go through syncConversation.
 */
package com.ds.sm.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ds.sm.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

/**
 * 意见反馈
 * 
 */
public class CustomActivity extends Activity {

	Context context;

	private final int maxReplyCount = 2;
	private final int senderType = 0;
	private final int receiverType = 1;

	private FeedbackAgent feedbackAgent;
	private Button sendButton;
	private ListView listView;
	EditText contentEdit;
	ReplyAdapter replyAdapter;
	Conversation conversation;
	SwipeRefreshLayout refreshLayout;

	private final String tag = CustomActivity.class.getName();

	Handler handler = new ReplyHandler(this);

	private void initViews() {
		listView = (ListView) findViewById(R.id.fb_reply_list);
		sendButton = (Button) findViewById(R.id.fb_send_btn);
		contentEdit = (EditText) findViewById(R.id.fb_send_content);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.fb_reply_refresh);

		sendButton.setOnClickListener(new SendClickListener(this));
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
	}

	/**
	 * Needs conversation and replyAdapter set, so onCreate calls it only after both exist. The
	 * adapter is notified right after sync is started, and SyncCallback gets this activity for the
	 * sync outcome.
	 */
	final void syncConversation() {
		conversation.sync(new SyncCallback(this));
		replyAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom);
		context = this;
		// Listeners are attached before feedbackAgent and conversation exist, so their use of them
		// depends on onCreate finishing first.
		initViews();
		feedbackAgent = new FeedbackAgent(this);
		feedbackAgent.setWelcomeInfo("您好,我的产品经理,欢迎您给我们提产品的使用感受和建议!");
		conversation = feedbackAgent.getDefaultConversation();

		replyAdapter = new ReplyAdapter(this);
		listView.setAdapter(replyAdapter);
		syncConversation();
	}
}
