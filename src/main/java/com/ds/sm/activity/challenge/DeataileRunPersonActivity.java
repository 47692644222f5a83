/*
 * Shows a personal ranking screen with two tabs, each a RunPersonFragment for the same challenge
 * and sport. The two differ only in their today_rank argument: "1" for the first tab and "0" for
 * the second. Tapping a tab label switches the ViewPager page. Page scroll callbacks move a bitmap
 * underline beneath the labels and highlight the current label.
 */
package com.ds.sm.activity.challenge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.fragment.RunPersonFragment;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;

import java.util.ArrayList;

public class DeataileRunPersonActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private String challenge_id;
	private String sport_id;

	/**
	 * One fifth of the screen width, set in initViews. It sizes the underline bitmap and sets its
	 * offsets. Because it is static, every instance shares the value.
	 */
	private static int tabWidth;

	private TextView tv_tab1;
	private TextView tv_tab2;
	private ImageView tabLine;
	private ViewPager mViewPager;
	private ArrayList<Fragment> fragments = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deatailerunperson);
		challenge_id = getIntent().getStringExtra("challenge_id");
		sport_id = getIntent().getStringExtra("sport_id");
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
		headerLayout.setTitleText(this.getString(R.string.personal_rank), true);
		headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
		tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
		tabLine = (ImageView) findViewById(R.id.tabLine);

		mViewPager = (ViewPager) findViewById(R.id.pager);

		tv_tab1.setOnClickListener(this);
		tv_tab2.setOnClickListener(this);

		tabWidth = Utils.getScreenWidth(this) / 5;

		Bundle bundle = new Bundle();
		RunPersonFragment s1 = new RunPersonFragment();
		bundle.putString("challenge_id", challenge_id);
		bundle.putString("sport_id", sport_id);
		// The bundles differ only here, so the two fragments load the same challenge and sport
		// with different today_rank values.
		bundle.putString("today_rank", "1");
		s1.setArguments(bundle);
		fragments.add(s1);


		Bundle bundle2 = new Bundle();
		RunPersonFragment s2 = new RunPersonFragment();
		bundle2.putString("challenge_id", challenge_id);
		bundle2.putString("sport_id", sport_id);
		bundle2.putString("today_rank", "0");
		s2.setArguments(bundle2);
		fragments.add(s2);


		// A solid strip tabWidth wide and 2dp tall serves as the underline; it is positioned only
		// through the image matrix.
		Bitmap bitmap = Bitmap.createBitmap(tabWidth, Utils.dip2px(this, 2), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(getResources().getColor(R.color.bule_bg));
		tabLine.setImageBitmap(bitmap);

		mViewPager.setAdapter(new TabNavigationAdapter(getSupportFragmentManager(), fragments));
		mViewPager.setOnPageChangeListener(this);
		// With two pages, a limit of 1 keeps both fragments alive while switching tabs.
		mViewPager.setOffscreenPageLimit(1);
	}

	@Override
	protected void initEvents() {

	}

	@Override
	public void onPageScrollStateChanged(int index) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Both labels are reset to the hint colour before the current one is darkened. The line
		// sits at tabWidth plus tabWidth times position, so page 0 puts it at tabWidth and page 1
		// puts it at 2·tabWidth + tabWidth = 3·tabWidth. positionOffset is not used, so the line
		// only moves when position changes.
		Matrix matrixLine = new Matrix();
		tv_tab1.setTextColor(getResources().getColor(R.color.hint_tv));
		tv_tab2.setTextColor(getResources().getColor(R.color.hint_tv));
		switch (position) {
		case 0:
			matrixLine.setTranslate(tabWidth, 0);
			tv_tab1.setTextColor(getResources().getColor(R.color.black1));
			break;
		case 1:
			matrixLine.setTranslate(tabWidth * 2, 0);
			tv_tab2.setTextColor(getResources().getColor(R.color.black1));
			break;
		}
		matrixLine.postTranslate(tabWidth * position, 0);
		tabLine.setImageMatrix(matrixLine);
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onClick(View v) {
		// Only the two tab labels are registered with this listener, and each one selects its
		// matching page.
		switch (v.getId()) {
			case R.id.tv_tab1: {
				mViewPager.setCurrentItem(0);
				break;
			}

			case R.id.tv_tab2: {
				mViewPager.setCurrentItem(1);
				break;
			}
		}
	}

	/**
	 * Serves the activity's fragment list by reference, so the page count is that list's size.
	 */
	class TabNavigationAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragments;

		public TabNavigationAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}

}
