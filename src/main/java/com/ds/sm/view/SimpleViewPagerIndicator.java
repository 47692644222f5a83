/*
 * A three-tab header whose tab views come from an inflated layout, with a 2dp underline bitmap one
 * seventh of the screen wide. Tapping a tab only reports its index (0 to 2) to the SelectTab
 * listener. Nothing changes on screen until scroll(position) is called, which greys every tab,
 * makes the selected one black and moves the underline through its image matrix.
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

public class SimpleViewPagerIndicator extends LinearLayout {
	private TextView  tv_tab1;
	private TextView  tv_tab2;
	private TextView  tv_tab3;
	private ImageView  tabLine;
	private int tabWidth;
	private SelectTab  mSelectTab;
	
	public SimpleViewPagerIndicator(Context context) {
		this(context, null);
		tabWidth = Utils.getScreenWidth(context)/7;
	}

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// tabWidth must be set before init(), because init sizes the underline bitmap from it.
		tabWidth = Utils.getScreenWidth(context)/7;
		init();
	}

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		tabWidth = Utils.getScreenWidth(context)/7;
		init();
	}

	public interface SelectTab{
		void OnSelectTabListener(int index);
	}
	
	public void setSelectTabListener(SelectTab mSelectTab){
		this.mSelectTab = mSelectTab;
	}

	private void init() {
		View inform = LayoutInflater.from(getContext()).inflate(R.layout.include_tabview, null);
		tv_tab1 = (TextView) inform.findViewById(R.id.tv_tab1);
		tv_tab2 = (TextView) inform.findViewById(R.id.tv_tab2);
		tv_tab3 = (TextView) inform.findViewById(R.id.tv_tab3);
		tabLine = (ImageView) inform.findViewById(R.id.tabLine);
		// The underline is a solid bitmap, tabWidth wide and 2dp tall, filled with
		// R.color.bule_bg.
		Bitmap bitmap = Bitmap.createBitmap(tabWidth, Utils.dip2px(getContext(), 2), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(getResources().getColor(R.color.bule_bg));
		tabLine.setImageBitmap(bitmap);
		
		// If no listener is set, taps are ignored. The listener decides whether to call scroll.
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
		
		tv_tab3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSelectTab != null){
					mSelectTab.OnSelectTabListener(2);
				}
			}
		});
		
		this.addView(inform);
	}

	public void scroll(int position) {
		Matrix matrix = new Matrix();
		// Every tab is reset to the hint colour first, so only the selected tab ends up black.
		tv_tab1.setTextColor(getResources().getColor(R.color.hint_tv));
		tv_tab2.setTextColor(getResources().getColor(R.color.hint_tv));
		tv_tab3.setTextColor(getResources().getColor(R.color.hint_tv));
		switch(position){
		case 0:
			// setTranslate sets tabWidth*(position+1), and postTranslate below adds
			// tabWidth*position. The total offset is therefore tabWidth*(2*position+1). For a
			// 700px screen, tabWidth is 100, and positions 0, 1 and 2 give offsets of 100, 300 and
			// 500.
			matrix.setTranslate(tabWidth, 0);
			tv_tab1.setTextColor(getResources().getColor(R.color.black1));
			break;
		case 1:
			matrix.setTranslate(tabWidth*2, 0);
			tv_tab2.setTextColor(getResources().getColor(R.color.black1));
			break;
		case 2:
			matrix.setTranslate(tabWidth*3, 0);
			tv_tab3.setTextColor(getResources().getColor(R.color.black1));
			break;
		}
		// For a position outside 0 to 2, only this translation applies and every tab stays in the
		// hint colour.
		matrix.postTranslate(tabWidth*position, 0.0F);
		tabLine.setImageMatrix(matrix);
		invalidate();
	}

}
