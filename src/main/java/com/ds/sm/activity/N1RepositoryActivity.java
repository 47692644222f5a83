/*
 * Top level of the article knowledge base. It loads up to 20 root categories through the shared
 * request queue and shows them in a pull-to-refresh list. onCreate calls initViews before
 * setListeners, because the listeners attach to headerLayout and listView, which initViews looks
 * up. The reply is parsed as a list of Category and delivered to N1ResponseListener, or to
 * N1ErrorListener on failure.
 */
package com.ds.sm.activity;

import android.os.Bundle;

import com.ds.sm.ApiConfig;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.adapter.CategoryAdapter;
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

public class N1RepositoryActivity extends BaseActivity{
	/**
	 * 一级知识库
	 */
	CategoryAdapter adapter;
	/**
	 * Starts empty rather than null. The package-visible fields let classes in this package fill
	 * the list and swap the adapter.
	 */
	ArrayList<Category> categories = new ArrayList<Category>();
	SingleLayoutListView listView;
	private HeaderLayout headerLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_respository);
			initViews();
			loadCategories();
			setListeners();
	}
	
	protected void initViews() {
		headerLayout = (HeaderLayout) findViewById(R.id.task_headerbar);
		headerLayout.setTitle("知识库",1);
		listView = (SingleLayoutListView) findViewById(R.id.lv_join);
		// After a refresh the list goes back to its first item, and a change in the UI triggers a
		// refresh.
		listView.setMoveToFirstItemAfterRefresh(true);
		listView.setDoRefreshOnUIChanged(true);
	}
	
	protected void setListeners() {
		headerLayout.leftButton.setOnClickListener(new N1BackClickListener(this));
		listView.setOnRefreshListener(new N1RefreshListener(this));
		listView.setOnItemClickListener(new N1ItemClickListener(this));
	}
	
	/**
	 * 加载一级新闻
	 */
	protected void loadCategories(){
		String url = "http://api.fitness.example:81/index.php/i/article/articleCategoryList";
		// The signed URL only feeds the interfacekey digest; the request is posted to the unsigned
		// address.
		url = UrlSigner.sign(url, Prefs.get(this, "userId", "0"));
		RequestQueue mQueue = HttpClients.getRequestQueue(getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("interfacekey", UrlSigner.digest(url));
		params.put("temptime", (System.currentTimeMillis() / 1000) + "");
		params.put("client_user_id", (String) Prefs.get(this, "userId", "0"));
		// parent_id "0" asks for root categories. Start 0 with limit 20 fetches the first page,
		// holding at most 20 entries.
		params.put("parent_id", "0");
		params.put(ApiConfig.KEY_START, "0");
		params.put(ApiConfig.KEY_LIMIT, "20");
		// N1CategoryListType supplies the generic ArrayList<Category> type that the JSON reply is
		// parsed into.
		JsonRequest<ArrayList<Category>> request = new JsonRequest<ArrayList<Category>>(
				"http://api.fitness.example:81/index.php/i/article/articleCategoryList",new N1CategoryListType(this).getType(),
				new N1ResponseListener(this),new N1ErrorListener(this), params);
		mQueue.add(request);
	}
	
}
