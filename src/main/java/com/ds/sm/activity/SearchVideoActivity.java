/*
 * Shows a video search screen with a list of fifteen fixed strings and a block of clickable tags
 * from the server. onCreate fills the list, looks up the tag container and calls requestTags,
 * which posts a signed request whose reply goes to TagSuccessListener or TagErrorListener.
 * layoutTags packs the tags into horizontal rows inside container and starts a new row when the
 * next tag would not fit. It needs tags to be set and container to be measured, and needsLayout
 * makes it run only once.
 */
package com.ds.sm.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;
import com.ds.sm.entity.TagButton;
import com.ds.sm.http.HttpClients;
import com.ds.sm.http.RequestQueue;
import com.ds.sm.net.JsonRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchVideoActivity extends Activity {
	private ListView  videoList;
	/**
	 * Set to false on the first layoutTags call, so later calls return at once and rows are not
	 * added twice.
	 */
	private boolean needsLayout = true;
	private ArrayList<String> tagNames = new ArrayList<String>(); 
	/**
	 * Pixel gap kept to the right of each tag in a row, and also subtracted from the remaining
	 * width after every tag is placed.
	 */
	final int horizontalGap = 25;
	/**
	 * Top margin given to every row after the first.
	 */
	final int verticalGap = 30;
	private ViewGroup container = null;
	ArrayList<TagButton>tags = null;
	Handler handler = new SearchVideoHandler(this);
	
	/**
	 * Inflates one tag item, labels it with name and adds it to the row with the shared params,
	 * which carry the horizontalGap right margin; the click listener receives the view and the tag
	 * id.
	 */
	private void addTagView(LayoutInflater inflater, ViewGroup verticalLayout, ViewGroup.LayoutParams textParams, String name, String id){
		TextView tag = (TextView) inflater.inflate(R.layout.choose_title_item, null);
		tag.setText(name);
		verticalLayout.addView(tag,textParams);
		tag.setOnClickListener(new TagClickListener(this, tag, id));
	}
	
	/**
	 * Gives the last tag of a row its own wrap-content params with no margin, so the row does not
	 * end with a trailing gap; new params are built because changing the shared ones would change
	 * every tag; the empty check covers a row that got no tag, as when the very first tag is wider
	 * than the whole container.
	 */
	private void wrapLastChild(ViewGroup verticalLayout){
		if(verticalLayout.getChildCount() == 0){
			return;
		}
		TextView tag = (TextView) verticalLayout.getChildAt(verticalLayout.getChildCount()-1);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tag.setLayoutParams(textParams);
	}
	
	//加载标签名称
	private ArrayList<String> loadTagNames(){
		// Appends to the field, so each call adds fifteen more entries to the same list it
		// returns.
		tagNames.add("item1");
		tagNames.add("item1");
		tagNames.add("item1");
		tagNames.add("item1");
		tagNames.add("item1");
		tagNames.add("item1");
		tagNames.add("item1");
		tagNames.add("item1");
		tagNames.add("item1");
		tagNames.add("item1");
		tagNames.add("item1");
		tagNames.add("item1");
		tagNames.add("item1");
		tagNames.add("item1");
		tagNames.add("item1");
		return tagNames;
	}

	private void requestTags() {
		String url = "http://api.trainer.example:81/index.php/i/ptrainer/ptrainerSearchTag";
		// Stored user id, defaulting to "0", is signed together with the URL.
		Object SmClientId = Prefs.get(this, "userId", "0");
		String interfacekey = UrlSigner.sign(url, SmClientId);
		
		RequestQueue requestQueue = HttpClients.getRequestQueue(getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		// Sends a digest of the signed key, the current Unix time in seconds and the user id; the
		// cast below needs the stored userId to be a String.
		params.put("interfacekey", UrlSigner.digest(interfacekey));
		String temptime = Long.toString(System.currentTimeMillis()/1000);
		params.put("temptime", temptime);
		params.put("client_user_id", (String) Prefs.get(this, "userId", "0"));

		// The type token tells JsonRequest which model type to parse the reply into.
		Type modelType = new TagListTypeToken(this).getType();
		JsonRequest jsonObjectRequest = new JsonRequest(
				"http://api.trainer.example:81/index.php/i/ptrainer/ptrainerSearchTag", modelType,
				new TagSuccessListener(this),
				new TagErrorListener(this), params);
		requestQueue.add(jsonObjectRequest);
	}

	// 按容器宽度将标签排列成多行
	public void layoutTags() {
		if(needsLayout == false){
			return;
		}
		needsLayout = false;
		// Usable width excludes the container padding; it is zero until the container has been
		// measured, so this must run after layout.
		int containerWidth = container.getMeasuredWidth() - container.getPaddingRight() - container.getPaddingLeft();
		
		LayoutInflater mInflater = getLayoutInflater();
		Paint txtPaint = new Paint();
		//tag模板
		TextView tag = (TextView) mInflater.inflate(R.layout.choose_title_item, null);
		// The template view is never added; it only supplies the compound padding and the text
		// size used to estimate each tag's width before inflating it.
		int tagExtraWidth = tag.getCompoundPaddingLeft() + tag.getCompoundPaddingRight();
		//水平布局参数
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.setMargins(0, 0, horizontalGap, 0);
		// The paint takes the tag's text size so measureText matches the width of the rendered
		// label.
		txtPaint.setTextSize(tag.getTextSize());
		//垂直布局参数
		LinearLayout.LayoutParams verticalLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		verticalLayoutParams.setMargins(0, verticalGap, 0, 0);
		
		//水平Linearlayout
		LinearLayout verticalLayout = new LinearLayout(this);
		verticalLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		verticalLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The first row gets no top margin; only rows created later use verticalLayoutParams.
		container.addView(verticalLayout);
		int leftWidth = containerWidth;
		//填入填入TextView&&换行
		for(int i = 0; i < tags.size(); ++i){
			String name = tags.get(i).getTag_name();
			String id = tags.get(i).getTag_id();
			// Example: container 300, extra 20, text 80 gives txtWidth 100; first tag 300 > 100
			// leaves 300 - 100 - 25 = 175, second 175 > 100 leaves 50, third 50 is not > 100 so a
			// new row starts and leaves 175 again.
			float txtWidth = tagExtraWidth + txtPaint.measureText(name);
			// Strict comparison, so a tag that would exactly fill the remaining width moves to the
			// next row; adding 0.5 before the int cast rounds the remainder.
			if(leftWidth > txtWidth){
				addTagView(mInflater, verticalLayout, textParams, name, id);
				leftWidth = (int)(leftWidth - txtWidth + 0.5f) - horizontalGap;
			}
			else{
				//换行
				wrapLastChild(verticalLayout);
				
				verticalLayout = new LinearLayout(this);
				verticalLayout.setLayoutParams(verticalLayoutParams);
				verticalLayout.setOrientation(LinearLayout.HORIZONTAL);
				addTagView(mInflater, verticalLayout, textParams, name, id);
				container.addView(verticalLayout);
				
				leftWidth = (int)(containerWidth - txtWidth + 0.5f) - horizontalGap;
			}
		}
		//最后一个child的特别处理
		wrapLastChild(verticalLayout);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosetitle);
		
		TextView title = (TextView) findViewById(R.id.title_content);
		title.setText("视频搜索");
		
		ImageView back_button = (ImageView) findViewById(R.id.title_left_button);
		back_button.setVisibility(View.VISIBLE);
		back_button.setOnClickListener(new SearchBackClickListener(this));
	
		videoList = (ListView) findViewById(R.id.mlist);
		ArrayAdapter<String>mAdapter = new ArrayAdapter<String>(this, R.layout.item_title,loadTagNames());
		videoList.setAdapter(mAdapter);
		
		container = (ViewGroup) findViewById(R.id.container);
		
		requestTags();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}
}
