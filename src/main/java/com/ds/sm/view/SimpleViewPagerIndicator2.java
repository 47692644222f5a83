/*
 * A two-tab header like the three-tab indicator, but here the underline is one fifth of the screen
 * wide. Taps report index 0 or 1 to the SelectTab listener. scroll(position) greys both tabs,
 * makes the selected one black and shifts the underline. setHeadText replaces the two tab labels.
 */
package com.ds.sm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.util.Utils;

import java.util.List;

public class SimpleViewPagerIndicator2 extends LinearLayout {
	private TextView  tv_tab1;
	private TextView  tv_tab2;
	private ImageView  tabLine;
	private int tabWidth;
	private SelectTab  mSelectTab;
	
	public SimpleViewPagerIndicator2(Context context) {
		this(context, null);
		tabWidth = Utils.getScreenWidth(context)/5;
	}

	public SimpleViewPagerIndicator2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// tabWidth is computed before init() because the underline bitmap is created with that
		// width.
		tabWidth = Utils.getScreenWidth(context)/5;
		init();
	}

	public SimpleViewPagerIndicator2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		tabWidth = Utils.getScreenWidth(context)/5;
		init();
	}

	public interface SelectTab{
		void OnSelectTabListener(int index);
	}
	
	public void setSelectTabListener(SelectTab mSelectTab){
		this.mSelectTab = mSelectTab;
	}

	private void init() {
		View inform = LayoutInflater.from(getContext()).inflate(R.layout.include_tabview2, null);
		tv_tab1 = (TextView) inform.findViewById(R.id.tv_tab1);
		tv_tab2 = (TextView) inform.findViewById(R.id.tv_tab2);
		tabLine = (ImageView) inform.findViewById(R.id.tabLine);
		// The underline bitmap is tabWidth by 2dp, filled with R.color.bule_bg.
		Bitmap bitmap = Bitmap.createBitmap(tabWidth, Utils.dip2px(getContext(), 2), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(getResources().getColor(R.color.bule_bg));
		tabLine.setImageBitmap(bitmap);
		
		// Taps only notify the listener, if one is set. The highlight moves only when scroll is
		// called.
		tv_tab1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSelectTab != null){
					mSelectTab.OnSelectTabListener(0);
				}
			}
		});
		
		tv_tab2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSelectTab != null){
					mSelectTab.OnSelectTabListener(1);
				}
			}
		});
		
		this.addView(inform);
	}

	public void scroll(int position) {
		Matrix matrix = new Matrix();
		// Both tabs are reset to gray first, so that after the switch only the selected one is
		// black.
		tv_tab1.setTextColor(getResources().getColor(R.color.gray));
		tv_tab2.setTextColor(getResources().getColor(R.color.gray));
		switch(position){
		case 0:
			// The offset becomes tabWidth*(position+1) plus tabWidth*position. For a 500px screen,
			// tabWidth is 100, so position 0 gives 100 and position 1 gives 300.
			matrix.setTranslate(tabWidth, 0);
			tv_tab1.setTextColor(getResources().getColor(R.color.black1));
			break;
		case 1:
			matrix.setTranslate(tabWidth*2, 0);
			tv_tab2.setTextColor(getResources().getColor(R.color.black1));
			break;
		}
		matrix.postTranslate(tabWidth*position, 0.0F);
		tabLine.setImageMatrix(matrix);
		invalidate();
	}
	
	/**
	 * The list needs at least two entries, or get(1) throws IndexOutOfBoundsException. Entries
	 * after the second are ignored.
	 */
	public void setHeadText(List<String> listStr){
		tv_tab1.setText(listStr.get(0));
		tv_tab2.setText(listStr.get(1));
	}

}
