/*
 * Lists the users who joined one activity; the activity's id arrives as the "sportid" extra.
 * onCreate stores the id before initViews, which inflates the list stub, wires the back button and
 * starts FinishNumLoadTask through runAsync. loadJoiners makes a blocking request and returns null
 * when anything fails.
 */
package com.ds.sm.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.request.HttpClient;
import com.ds.sm.request.HttpRequest;
import com.ds.sm.request.RequestMode;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;
import com.ds.sm.entity.SportJoiner;
import com.ds.sm.view.SingleLayoutListView;

import java.util.ArrayList;

/**
 * 参加计划的人数界面
 */

public class FinishNumActivity extends BaseActivity {
	String sportId;
	SingleLayoutListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_b);
		sportId = getIntent().getStringExtra("sportid");
		initViews();
	}

	final ArrayList<SportJoiner> loadJoiners() {
		String url = "http://api.fitness.example:81/index.php/i/activity/activityUserList/";
		// The signed URL goes only into FinishNumParams; the request itself targets the unsigned
		// address.
		url = UrlSigner.sign(url, Prefs.get(this, "userId", "0"));
		ArrayList<SportJoiner> joiners = null;
		try {
			HttpRequest request = new HttpRequest("http://api.fitness.example:81/index.php/i/activity/activityUserList/",
					new FinishNumParams(this, url));
			request.setMode(RequestMode.HTTP);
			// Any exception thrown by the request or by parsing is logged and leaves joiners null.
			// Callers must therefore handle null as well as an empty list.
			joiners = (ArrayList<SportJoiner>) HttpClient.getInstance().executeForType(request,
					new FinishNumListType(this).getType(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (joiners == null) {
			return null;
		}
		return joiners;
	}

	protected void initViews() {
		((ViewStub) findViewById(R.id.vs_join)).inflate();
		((TextView) findViewById(R.id.title_content)).setText("参加人数");
		ImageView backView = (ImageView) findViewById(R.id.title_left_button);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new FinishNumBackClickListener(this));
		listView = (SingleLayoutListView) findViewById(R.id.lv_join);

		// Runs last, after listView has been assigned.
		setupRefresh();
	}

	protected void setupRefresh() {
		runAsync(new FinishNumLoadTask(this));
	}

}
