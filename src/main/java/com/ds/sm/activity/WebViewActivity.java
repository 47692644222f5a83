/*
 * Shows a web page in a WebView. The title bar text comes from the intent extra "web_name" and the
 * page from "url", and the header's left button gets a back listener.
 */
package com.ds.sm.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.view.HeaderLayout;

/**
 * 显示WebView
 *
 */
public class WebViewActivity extends BaseActivity {
	
	protected void loadContent(){
		
		HeaderLayout mTitleBar = (HeaderLayout) findViewById(R.id.webview_title_bar);
		mTitleBar.setTitle(getIntent().getStringExtra("web_name"), 1);
		
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.loadUrl(getIntent().getStringExtra("url"));
		
		mTitleBar.leftButton.setOnClickListener(new WebBackClickListener(this));
	}
	
	/**
	 * Empty hook that runs after loadContent. Subclasses can override it to read extra intent
	 * data.
	 */
	protected void initExtras(){
		
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_webview);
		
		loadContent();
        
        initExtras();
	}

}
