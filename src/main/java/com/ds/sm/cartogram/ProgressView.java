/*
 * Draws a horizontal pill-shaped progress bar. A background rounded rectangle is drawn twice, the
 * second time inset by 2 pixels, and a fill of width currentCount / maxCount follows in the
 * progress colour. onMeasure takes the width from the parent and defaults the height to 15 dp.
 * setMaxCount should be called before setCurrentCount, which clamps to the current maximum.
 */
package com.ds.sm.cartogram;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ds.sm.R;

public class ProgressView extends View{

	private float maxCount = 0;
	private float currentCount = 0;
	
	private int viewWidth = 0;
	private int viewHeight = 0;
	
	private int progressColor;
	private Context context;
	
	private Paint paint;
	
	public ProgressView(Context context) {
		super(context);
		initView(context);
	}
	
	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		
	}
	
	/**
	 * Rounds half away from zero. At density 3, 15 dp gives 45.5 and truncates to 45.
	 */
	private int dpToPx(int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		float offset = dp < 0 ? -0.5f : 0.5f;// 四舍五入的偏移量
		return (int) (dp * density + offset);
	}
	
	private void initView(Context context) {
		this.context = context;
		progressColor = context.getResources().getColor(R.color.progress_bg_f);
		paint = new Paint();
	}

	public float getCurrentCount() {
		return currentCount;
	}

	public float getMaxCount() {
		return maxCount;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		
		// A corner radius of half the height gives fully rounded ends.
		int radius = viewHeight/2;
		RectF rf0;
		System.out.println("max="+maxCount+"  current="+currentCount);
		paint.setColor(context.getResources().getColor(R.color.progress_bg_b));
		rf0 = new RectF(0, 0, viewWidth, viewHeight);
		canvas.drawRoundRect(rf0, radius, radius, paint);
		paint.setColor(context.getResources().getColor(R.color.progress_bg_b));
		
		rf0 = new RectF(2, 2, viewWidth-2,viewHeight-2);
		canvas.drawRoundRect(rf0, radius, radius, paint);
		
		// Example: max 10, current 4 and a width of 303 give a fraction of 0.4, so the fill's
		// right edge is at 0.4 * 300 = 120.
		float currentWidth = (currentCount/maxCount);
		RectF rf1 = new RectF(3, 3, (currentWidth*(viewWidth-3)),viewHeight-3);
		paint.setColor(progressColor);
		canvas.drawRoundRect(rf1, radius, radius, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// The width comes from the spec for EXACTLY and AT_MOST. UNSPECIFIED gives 0.
		if ((widthSpecMode == MeasureSpec.EXACTLY)
				|| (widthSpecMode == MeasureSpec.AT_MOST)) {
			// 宽度为EXACTLY 或者 AT_MOST
			viewWidth = widthSpecSize;
		} else {
			viewWidth = 0;
		}

		// Unless the height is EXACTLY set, it defaults to 15 dp.
		if ((heightSpecMode == MeasureSpec.AT_MOST)
				|| (heightSpecMode == MeasureSpec.UNSPECIFIED)) {
			// 高度 AT_MOST 或者未设置
			viewHeight = dpToPx(15);
		} else {
			viewHeight = heightSpecSize;
		}

		setMeasuredDimension(viewWidth, viewHeight);
	}

	/**
	 * Values above maxCount are cut to maxCount, so a maxCount of 10 turns 12 into 10.
	 */
	public void setCurrentCount(float currentCount) {
		this.currentCount = currentCount>maxCount?maxCount:currentCount;
		invalidate();
	}

	/**
	 * This does not redraw. The new maximum applies on the next invalidate, such as the one in
	 * setCurrentCount.
	 */
	public void setMaxCount(float maxCount) {
		this.maxCount = maxCount;
		
	}

}
