/*
 * Third level of the knowledge base: lists the articles of the category passed as "sport_id" and
 * uses "sport_name" as the title. Unlike the second level, it reads getIntent directly each time
 * instead of storing it. It also sends category_id to the article-list endpoint instead of sending
 * parent_id. initViews runs before loadArticles and setListeners, because the listeners use the
 * header and list it finds.
 */
package com.ds.sm.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.ds.sm.ApiConfig;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.adapter.ArticleAdapter;
import com.ds.sm.request.JsonRequest;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;
import com.ds.sm.entity.Article;
import com.ds.sm.http.HttpClients;
import com.ds.sm.http.RequestQueue;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class N3RepositoryActivity extends BaseActivity{
	ArticleAdapter adapter;
	/**
	 * Starts empty rather than null. The package-visible fields let the response listener and the
	 * adapter share it.
	 */
	ArrayList<Article> articles = new ArrayList<Article>();
	SingleLayoutListView listView;
	private HeaderLayout headerLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_respository);
			initViews();
			loadArticles();
			setListeners();
	}
	
	protected void initViews() {
		headerLayout = (HeaderLayout) findViewById(R.id.task_headerbar);
		headerLayout.setTitle(getIntent().getStringExtra("sport_name"),1);
		listView = (SingleLayoutListView) findViewById(R.id.lv_join);
		listView.setDivider(new ColorDrawable(Color.parseColor("#808080")));
		listView.setDividerHeight(1);
		// After a refresh the list goes back to its first item, and a change in the UI triggers a
		// refresh.
		listView.setMoveToFirstItemAfterRefresh(true);
		listView.setDoRefreshOnUIChanged(true);
	}
	
	protected void setListeners() {
		headerLayout.leftButton.setOnClickListener(new N3BackClickListener(this));
		listView.setOnRefreshListener(new N3RefreshListener(this));
		listView.setOnItemClickListener(new N3ItemClickListener(this));
	}
	
	/**
	 * 加载三级新闻
	 */
	protected void loadArticles(){
		String url = "http://api.fitness.example:81/index.php/i/article/articleList";
		// The signed URL only feeds the interfacekey digest; the request goes to the unsigned
		// address.
		url = UrlSigner.sign(url, Prefs.get(this, "userId", "0"));
		RequestQueue mQueue = HttpClients.getRequestQueue(getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("interfacekey", UrlSigner.digest(url));
		params.put("temptime", (System.currentTimeMillis() / 1000) + "");
		params.put("client_user_id", (String) Prefs.get(this, "userId", "0"));
		// The key here is category_id, not parent_id, because this endpoint lists articles rather
		// than subcategories.
		params.put("category_id", getIntent().getStringExtra("sport_id"));
		// Fetches the first page: start 0 with at most 20 articles.
		params.put(ApiConfig.KEY_START, "0");
		params.put(ApiConfig.KEY_LIMIT, "20");
		// N3ArticleListType supplies the generic ArrayList<Article> type for parsing. The response
		// and error listeners get this activity.
		JsonRequest<ArrayList<Article>> request = new JsonRequest<ArrayList<Article>>(
				"http://api.fitness.example:81/index.php/i/article/articleList",	new N3ArticleListType(this).getType(),
				new N3ResponseListener(this),new N3ErrorListener(this), params);
		mQueue.add(request);
	}

}
