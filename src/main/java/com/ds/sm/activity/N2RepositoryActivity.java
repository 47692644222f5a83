/*
 * Second level of the knowledge base: shows the child categories of the category whose id and name
 * arrive as the "sport_id" and "sport_name" extras. The request has the same shape as the first
 * level, except that parent_id is the passed id. The list rows get a 1-pixel grey divider.
 * onCreate stores the intent first because initViews reads the title from it and loadCategories
 * reads the id. It then wires the back, refresh and item listeners after both.
 */
package com.ds.sm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.ds.sm.ApiConfig;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.adapter.SubCategoryAdapter;
import com.ds.sm.request.JsonRequest;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;
import com.ds.sm.entity.Category;
import com.ds.sm.http.HttpClients;
import com.ds.sm.http.RequestQueue;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class N2RepositoryActivity extends BaseActivity{
	/**
	 * 二级知识库
	 */
	SubCategoryAdapter adapter;
	ArrayList<Category> categories = new ArrayList<Category>();
	SingleLayoutListView listView;
	private HeaderLayout headerLayout;
	/**
	 * Stored in onCreate before the other setup steps. The title and the parent_id parameter both
	 * come from it.
	 */
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_respository);
		intent = getIntent();
			initViews();
			loadCategories();
			setListeners();
	}
	
	protected void initViews() {
		headerLayout = (HeaderLayout) findViewById(R.id.task_headerbar);
		headerLayout.setTitle(intent.getStringExtra("sport_name"),1);
		listView = (SingleLayoutListView) findViewById(R.id.lv_join);
		// Rows are separated by a 1-pixel line in mid grey (#808080).
		listView.setDivider(new ColorDrawable(Color.parseColor("#808080")));
		listView.setDividerHeight(1);
		listView.setMoveToFirstItemAfterRefresh(true);
		listView.setDoRefreshOnUIChanged(true);
	}
	
	protected void setListeners() {
		headerLayout.leftButton.setOnClickListener(new N2BackClickListener(this));
		listView.setOnRefreshListener(new N2RefreshListener(this));
		listView.setOnItemClickListener(new N2ItemClickListener(this));
	}
	
	/**
	 * 加载二级分类
	 */
	protected void loadCategories(){
		String url = "http://api.fitness.example:81/index.php/i/article/articleCategoryList";
		// Only the digest of the signed URL is sent, as interfacekey; the request goes to the
		// unsigned address.
		url = UrlSigner.sign(url, Prefs.get(this, "userId", "0"));
		RequestQueue mQueue = HttpClients.getRequestQueue(getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("interfacekey", UrlSigner.digest(url));
		params.put("temptime", (System.currentTimeMillis() / 1000) + "");
		params.put("client_user_id", (String) Prefs.get(this, "userId", "0"));
		// getStringExtra returns null when the extra is absent, and that null is then put into the
		// map as the parent_id value.
		params.put("parent_id", intent.getStringExtra("sport_id"));
		// First page only: start 0 with at most 20 items.
		params.put(ApiConfig.KEY_START, "0");
		params.put(ApiConfig.KEY_LIMIT, "20");
		// N2CategoryListType supplies the generic list type for parsing. Both listeners receive
		// this activity.
		JsonRequest<ArrayList<Category>> request = new JsonRequest<ArrayList<Category>>(
				"http://api.fitness.example:81/index.php/i/article/articleCategoryList",	new N2CategoryListType(this).getType(),
				new N2ResponseListener(this),new N2ErrorListener(this), params);
		mQueue.add(request);
	}
	
}
