/*
 * Hosts two fragment tabs in a ViewPager, with two text labels and a sliding indicator line under
 * them. onCreate draws the line as a bitmap half the screen wide, so each tab owns one half;
 * onPageScrolled moves it by page index plus scroll offset, and onPageSelected recolors the
 * labels. Tapping a label switches the page, and the search icon gets its own listener.
 */
package com.ds.sm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.activity.SevenFirstTabFragment;
import com.ds.sm.activity.SevenSecondTabFragment;
import com.ds.sm.util.CommonUtils;

import java.util.ArrayList;

public class SevenActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

	private TextView tab1Text, tab2Text;
	private ViewPager pager;
	private ImageView tabLineImg,searchImg;
	/**
	 * Static and set in onCreate from the screen width; onPageScrolled reads it on every scroll.
	 */
	private static int lineWidth;
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Page 0 starts the line at x 0 and page 1 at lineWidth, then the offset slides it; on a
		// 1080-pixel-wide screen lineWidth is 540, so page 0 halfway through a swipe draws it at
		// 270.
		Matrix matrix = new Matrix();
		switch (position) {
		case 0:
			matrix.setTranslate(0, 0);
			break;
		case 1:
			matrix.setTranslate(lineWidth, 0);
			break;
		}
		matrix.postTranslate(lineWidth * positionOffset, 0);
		tabLineImg.setImageMatrix(matrix);
	}

	@Override
	public void onPageSelected(int position) {
		// Both labels are reset first so that only the selected page's label keeps the highlight
		// color.
		tab1Text.setTextColor(getResources().getColor(R.color.tab_text_default));
		tab2Text.setTextColor(getResources().getColor(R.color.tab_text_default));
		switch (position) {
		case 0:
			tab1Text.setTextColor(getResources().getColor(R.color.tab_text_selected));
			break;
		case 1:
			tab2Text.setTextColor(getResources().getColor(R.color.tab_text_selected));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
		// Request 1002 with returned data renames the second tab from the "tag_name" extra and
		// moves the pager to item 2.
		case 1002:
			if(tab2Text!=null&&data!=null){
				pager.setCurrentItem(2);
				tab2Text.setText(data.getStringExtra("tag_name"));
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.tv_tab1:
			pager.setCurrentItem(0);
			break;
		case R.id.tv_tab2:
			pager.setCurrentItem(1);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seven);
		tab1Text=(TextView)findViewById(R.id.tv_tab1);
		tab2Text=(TextView)findViewById(R.id.tv_tab2);
		tabLineImg=(ImageView)findViewById(R.id.tabLine);
		pager=(ViewPager)findViewById(R.id.pager);
		searchImg=(ImageView)findViewById(R.id.iv_search);

		tab1Text.setOnClickListener(this);
		tab2Text.setOnClickListener(this);

		fragments.add(new SevenFirstTabFragment());
		fragments.add(new SevenSecondTabFragment());
		
		//计算初始化的时候指示线位置
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		lineWidth = dm.widthPixels/2;
		// The line is lineWidth wide and 4 dp tall, filled with the selected-tab color.
		Bitmap bitmap = Bitmap.createBitmap(lineWidth, CommonUtils.dipToPx(this, 4),Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(getResources().getColor(R.color.tab_text_selected));
		tabLineImg.setImageBitmap(bitmap);
		
		SevenPagerAdapter pagerAdapter = new SevenPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		
		searchImg.setOnClickListener(new SevenSearchClickListener(this));
		
	}
}
