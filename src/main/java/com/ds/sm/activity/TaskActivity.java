/*
 * Shows the list of joined activities. When connected, it posts a signed form request through the
 * shared request queue, and the success and error listeners handle the reply. When offline, it
 * refreshes from cache and, if a JoinList object was cached, builds the adapter from it. onResume
 * forces one list refresh when ContinuousActivity.refreshing or AppContext.needRefresh is set, and
 * clears the flag it used.
 */
package com.ds.sm.activity;

import android.os.Bundle;

import com.ds.sm.AppContext;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.adapter.JoinAdapter;
import com.ds.sm.request.JsonRequest;
import com.ds.sm.util.CacheManager;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;
import com.ds.sm.entity.ObjectList;
import com.ds.sm.entity.Sport;
import com.ds.sm.http.HttpClients;
import com.ds.sm.http.RequestQueue;
import com.ds.sm.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TaskActivity extends BaseActivity {

	ArrayList<Sport> joinItems = new ArrayList<Sport>();
	SingleLayoutListView listView;
	JoinAdapter adapter;

	private ObjectList joinList;

	public CacheManager cacheManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task);
		// Needed before the offline branch reads the cached list.
		if (cacheManager == null) {
			cacheManager = CacheManager.getInstance(getApplicationContext());
		}
		initViews();
		if (NetworkUtils.isConnected()) {
			joinList = new ObjectList();
			loadJoinList();
		} else {
			refreshDataFromCache();
			joinList = (ObjectList) cacheManager.readObject("JoinList");
			// A missing cache entry leaves joinList null and the list without an adapter.
			if (joinList != null) {
				joinItems = joinList.joinList;
				adapter = new JoinAdapter(TaskActivity.this, joinItems);
				listView.setAdapter(adapter);
			}
		}
		bindListeners();
	}

	protected void initViews() {
		listView = (SingleLayoutListView) findViewById(R.id.lv_join);
		listView.setMoveToFirstItemAfterRefresh(true);
		listView.setDoRefreshOnUIChanged(true);
	}

	protected void bindListeners() {
		listView.setOnRefreshListener(new TaskRefreshListener(this));
		listView.setOnItemClickListener(new TaskItemClickListener(this));
	}

	protected void loadJoinList() {

		String url = UrlSigner.buildUrl("http://i.sportapp.example:81/index.php/i/activity/activityList/", Prefs.get(this,
				"userId", "0"));

		RequestQueue mQueue = HttpClients.getRequestQueue(getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		// interfacekey is derived from the signed URL, temptime is the current Unix time in
		// seconds (millis / 1000), t is fixed at "1", and the user id falls back to "0".
		params.put("interfacekey", UrlSigner.makeInterfaceKey(url));
		params.put("temptime", System.currentTimeMillis()/ 1000 + "");
		params.put("client_user_id", (String) Prefs.get(this,
				"userId", "0"));
		params.put("t", "1");

		// The request goes to the plain endpoint, while the signed url only feeds interfacekey;
		// the reply is parsed into the type from JoinListTypeToken.
		JsonRequest request = new JsonRequest("http://i.sportapp.example:81/index.php/i/activity/activityList/",
				new JoinListTypeToken().getType(),
				new JoinListSuccessListener(this),
				new JoinListErrorListener(this), params);
		mQueue.add(request);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// refreshing is cleared only when listView exists, and needRefresh is checked only when
		// refreshing is false, so at most one flag is cleared per resume.
		if (ContinuousActivity.refreshing) {
			if (listView != null) {
				listView.setDoRefreshOnUIChanged(true);
				ContinuousActivity.refreshing = false;
			}
		} else if (AppContext.needRefresh) {
			listView.setDoRefreshOnUIChanged(true);
			AppContext.needRefresh = false;
		}
	}
}
