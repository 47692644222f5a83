/*
 * Shows an introduction page whose title, text and image come from the "name", "content" and
 * "image" intent extras. The image is loaded from a fixed server prefix followed by the image
 * extra, and a click anywhere on the header closes the page.
 */
package com.ds.sm.video;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.view.HandyTextView;
import com.ds.sm.view.HeaderLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VideoIntroduceActivity extends BaseActivity{

	private HeaderLayout headerLayout;
	private ImageView introduceImage;
	private HandyTextView introduceContent;
	private String name,content,imageUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);
		name = getIntent().getStringExtra("name");
		content = getIntent().getStringExtra("content");
		imageUrl = getIntent().getStringExtra("image");
		initViews();
		initListeners();
	}

	protected void initViews() {
		headerLayout = (HeaderLayout) findViewById(R.id.video_introduce);
		introduceImage = (ImageView) findViewById(R.id.introduce_image);
		introduceContent = (HandyTextView) findViewById(R.id.introduce_content);
	}

	/**
	 * Besides setting the click listener, this fills the header, image and text, so initViews must
	 * run first to find the views.
	 */
	protected void initListeners() {
		headerLayout.setHeader(name, 1);
		ImageLoader.getInstance().displayImage("http://v.fitapp.example/image/"+imageUrl, introduceImage);
		introduceContent.setText(content);
		headerLayout.setOnClickListener(new IntroduceBackListener(this));
	}
	
	/**
	 * Holds the activity passed in and finishes it on click; the field name notwithstanding, it is
	 * the introduce activity.
	 */
	class IntroduceBackListener implements View.OnClickListener{
		
		private VideoIntroduceActivity videoDetailsActivity;
		
		public IntroduceBackListener(VideoIntroduceActivity videoDetailsActivity){
			this.videoDetailsActivity = videoDetailsActivity;
		}

		@Override
		public void onClick(View v) {
			videoDetailsActivity.finish();
		}
	}
	
	
}
