/*
 * Shows the user's own 7-minute sessions in a list. onCreate builds the views first. It then
 * starts MySevenLoadTask and attaches the item listener only when a network is available; without
 * one it shows a toast and the list stays empty. loadSevenList makes the blocking request and
 * sends handler message 0 when the server returns an empty list.
 */
package com.ds.sm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.request.HttpClient;
import com.ds.sm.request.HttpRequest;
import com.ds.sm.request.RequestMode;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;
import com.ds.sm.entity.MySeven;
import com.ds.sm.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的7分钟
 */

public class MySevenActivity extends BaseActivity {
	List<MySeven> sevenList;
	SingleLayoutListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_b);
		initViews();
		if (UrlSigner.isNetworkAvailable(this)) {
			setupListeners();
		} else {
			Toast.makeText(this, "请检查你的网络是否连接", 1000).show();
		}

	}

	/**
	 * 获取7分钟
	 * 
	 * @return
	 */
	final ArrayList<MySeven> loadSevenList() {
		String url = "http://api.fitness.example:81/index.php/i/ptrainer/user7MinutePtrainer/";
		// The signed URL goes only into MySevenParams; the request itself targets the unsigned
		// address.
		url = UrlSigner.sign(url, Prefs.get(this, "userId", "0"));
		ArrayList<MySeven> sevens = null;
		try {
			HttpRequest request = new HttpRequest("http://api.fitness.example:81/index.php/i/ptrainer/user7MinutePtrainer/",
					new MySevenParams(this, url));
			request.setMode(RequestMode.HTTP);
			sevens = (ArrayList<MySeven>) HttpClient.getInstance().executeForType(request,
					new MySevenListType(this).getType(), true);
			// An empty list sends message 0. A null result throws on size() instead; the exception
			// is caught, and null is returned without a message.
			if (sevens.size() == 0) {
				handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sevens;
	}

	/**
	 * Initialized at construction, so it exists before setupListeners starts a load task that can
	 * post to it.
	 */
	Handler handler = new MySevenHandler(this);

	protected void initViews() {
		((ViewStub) findViewById(R.id.vs_join)).inflate();
		((TextView) findViewById(R.id.title_content)).setText("我的7分钟");
		ImageView seven = (ImageView) findViewById(R.id.title_left_button);
		seven.setVisibility(View.VISIBLE);
		seven.setOnClickListener(new MySevenBackClickListener(this));
		listView = (SingleLayoutListView) findViewById(R.id.lv_join);
	}

	protected void setupListeners() {
		// Both steps need listView, so initViews must have run first.
		runAsync(new MySevenLoadTask(this));
		listView.setOnItemClickListener(new MySevenItemClickListener(this));
	}

}
