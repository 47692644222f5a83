/*
 * Lists system notifications in a list that supports pull-to-refresh and loading more pages. With
 * a network, the list stub is inflated and wired to refresh and load listeners. Without one, a
 * no-network stub with its own back button is shown and the list is never created. Each
 * loadNotices call fetches one page on a new NoticeFetchThread, and messageHandler is a
 * NoticeHandler built for this activity.
 */
package com.ds.sm.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.adapter.NoticeAdapter;
import com.ds.sm.util.UrlSigner;
import com.ds.sm.entity.NotificationInfo;
import com.ds.sm.view.SingleLayoutListView;

import java.util.ArrayList;

public class SystemNoticeActivity extends BaseActivity {

	public SingleLayoutListView listView;

	public ArrayList<NotificationInfo> notices;
	public NoticeAdapter adapter;
	int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system);
		// Created before either branch, so the adapter and the fetched notices share one list.
		notices = new ArrayList<NotificationInfo>();
		if(UrlSigner.isNetworkAvailable(this))
		{
			initViews();			
		}else{
			ViewStub vs = (ViewStub)findViewById(R.id.sijiao_no_wangluo);
			vs.inflate();
			View back = findViewById(R.id.meiwang_back);
			back.setOnClickListener(new NoNetworkBackListener(this));
			
		}
		
	}

	/**
	 * Turns on refresh, load-more and automatic load-more, and returns to the first item after a
	 * refresh; initViews calls it after the listeners are attached.
	 */
	private void configureListView(SingleLayoutListView listView) {
		listView.setCanLoadMore(true);
		listView.setCanRefresh(true);
		listView.setAutoLoadMore(true);
		listView.setMoveToFirstItemAfterRefresh(true);
		listView.setDoRefreshOnUIChanged(true);
	}

	public void loadNotices(int page) {
		// Each call starts a separate thread for the given page, and nothing here orders
		// overlapping calls.
		new NoticeFetchThread(this, page).start();
	}

	@SuppressLint("HandlerLeak")
	public Handler messageHandler = new NoticeHandler(this);
	
	protected void initViews() {
		ViewStub vs = (ViewStub)findViewById(R.id.vs_notifaction);
		vs.inflate();
		((TextView) findViewById(R.id.title_content)).setText("系统通知");
		ImageView backButton = (ImageView) findViewById(R.id.title_left_button);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new NoticeBackListener(this));
		listView = (SingleLayoutListView) findViewById(R.id.lv_sys_notifaction);
		adapter = new NoticeAdapter(this, notices);	
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new NoticeRefreshListener(this));
		listView.setOnLoadListener(new NoticeLoadListener(this));
		configureListView(listView);

	}

}
