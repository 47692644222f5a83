/*
 * Draws a scrollable line chart of numbers given as strings, on a grid. setChartSize fixes the
 * margins and the pixel steps, and setxScaleLabels and setData supply the x labels and the values.
 * setData also derives the y-axis range. onDraw paints the grid and axis labels first, then the
 * filled polyline and the marker for the selected point. A horizontal drag changes scrollOffset,
 * which both drawAxes and drawChart add to every x, and a tap near a point selects it and reports
 * its value through the touch callback. drawAxes writes visibleEndIndex and drawChart reads it in
 * the same frame, so the axes must be drawn first.
 */
package com.ds.sm.cartogram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ds.sm.R;

import java.math.BigDecimal;

public class ChartView extends View {
	/**
	 * Number of horizontal grid rows. computeValueRange splits the value range into yScaleCount -
	 * 1 intervals, so this needs to be at least 2.
	 */
	private int yScaleCount = 8;// y轴刻度的个数
	private int xScaleCount = 8;// x轴刻度的个数
	private int topMargin = 30;// 坐标系到顶部的边距
	private int bottomMargin;// 坐标系到底部的边距
	private int leftMargin = 60;// 坐标系到左边的边距
	private int rightMargin;// 坐标系到右边的边距
	/**
	 * Pixel distance between neighbouring ticks. setChartSize replaces both defaults with values
	 * derived from the screen size.
	 */
	private int xStep = 1;// x轴的步长，即x轴两个刻度间的间隔
	private int yStep = 1;// y轴的步长，即y轴两个刻度间的间隔
	private float valueStep = 0;// 每个value的步长，即上面两个刻度间的实际值
	/**
	 * Data values that map to the bottom and top grid lines. A value equal to axisTopValue is
	 * drawn exactly at topMargin.
	 */
	private float axisBottomValue = 0;
	private float axisTopValue = 0;
	private int axisLineColor = this.getResources().getColor(
			R.color.chart_bg_color);// 轴线的颜色
	private int yLabelColor = Color.BLACK;// y轴文字的颜色
	private int xCoordsLabelColor = Color.BLACK;// x轴文字的颜色
	private int yCoordsLabelColor = Color.BLACK;// y轴文字的颜色
	private int labelTextSize = 21;// 坐标轴的文字大小
	private int gridColor = Color.BLACK;// 网格的颜色
	private int tickColor = Color.WHITE;

	private int lineColor = this.getResources().getColor(R.color.chart_point);// 折线的颜色
	private int pointTextColor = Color.WHITE;// 点Label的字体颜色
	private int fillColor = this.getResources().getColor(R.color.chart_point);// 背景填充色
	private Path linePath = new Path();// 填充部分的线
	private Paint linePaint = new Paint();// 线画笔
	private String[] values;// 要展示的值
	private String[] xLabels;// X坐标轴的刻度值
	private int selectedIndex;// 选中项的下标
	private OnTouchCallback touchCallback;
	private int visibleEndIndex;// 最后一个可见的下标
	/**
	 * Equals yStep / valueStep, and a value v is drawn at screen y = topMargin + (axisTopValue -
	 * v) * pixelsPerValue.
	 */
	private float pixelsPerValue = 0.0F;

	/**
	 * After computeValueRange these hold the widened axis bounds, not the raw extremes, unless all
	 * values are equal.
	 */
	float maxValue;// 最大值
	float minValue;// 最小值
	private boolean supportScroll = false;// 是否支持滚动
	private boolean dataChanged = false;// 数据是否发生了变化
	/**
	 * Multiplies every drag delta, so a ratio of 2 scrolls twice as far as the finger moves.
	 */
	private float scrollRatio = 1F;// 拖动比例
	private ChartType chartType = ChartType.EARNING;
	private Context context;

	public ChartView(Context context) {
		super(context);
		this.context = context;
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Full line height from ascent to descent, rounded up to whole pixels.
	 */
	private int measureTextHeight(Paint p) {
		FontMetrics fm = p.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	private int measureTextWidth(Paint p, String text) {
		return (int) p.measureText(text);
	}

	/**
	 * downX keeps the press position. dragStartX is reset to the latest x after each event, so
	 * dragDelta measures movement since the previous event only. scrollOffset is a horizontal
	 * shift of zero or less that is added to every point and scrolled tick.
	 */
	private float dragStartX;
	private float downX;
	private float dragDelta;
	private float scrollOffset;

	/**
	 * Hit test with a 35-pixel box around each point in both axes. The loop never breaks, so every
	 * point in range fires the callback and the last one becomes selected.
	 */
	private void handleTap(float x, float y) {
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				// 点的x坐标与绘制时一致（绘制时偏移了80）
				float pointX = scrollOffset + leftMargin + xStep * i + 80;
				// Uses the same value-to-y mapping and the same 80-pixel x shift as drawChart, so
				// the hit box centres on the drawn dot.
				int desY = (int) Math.abs(topMargin
						+ ((axisTopValue - NumberParser.parse(values[i], 0.0F)) * pixelsPerValue)
						- y);
				int desX = (int) Math.abs(pointX - x);
				if (desY >= 0 && desY <= 35 && desX >= 0 && desX <= 35) {
					if (touchCallback != null) {
						touchCallback.onLabelTouched(String.valueOf(values[i]),
								getId());
					}
					selectedIndex = i;
					invalidate();
				}
			}
		}
	}

	/**
	 * 计算value所占的范围
	 */
	private void computeValueRange() {
		// The range comes from the raw min and max of the parsed values. It is then widened,
		// clamped at zero and cut into yScaleCount - 1 steps.
		if (values != null && values.length > 0) {
			maxValue = NumberParser.parse(values[0], 0.0F);
			minValue = NumberParser.parse(values[0], 0.0F);
			for (int i = 0; i < values.length; i++) {
				if (maxValue < NumberParser.parse(values[i], 0.0F)) {
					maxValue = NumberParser.parse(values[i], 0.0F);
				}
				if (minValue > NumberParser.parse(values[i], 0.0F)) {
					minValue = NumberParser.parse(values[i], 0.0F);
				}
			}
			// When every value is equal, top and bottom coincide and pixelsPerValue is 1, so every
			// point lands on the top grid line.
			if (maxValue == minValue)// 所有值都相同
			{
				valueStep = 1;
				axisBottomValue = minValue;
				axisTopValue = maxValue;
				pixelsPerValue = 1;
				return;
			}
			// 将y坐标的上下范围扩大一点
			maxValue = (float) (maxValue + ((maxValue - minValue) * 0.4));
			minValue = (float) (minValue - ((maxValue - minValue) * 0.4));
			// Clamping the floor at zero keeps the lowest axis label from going below zero.
			if (minValue < 0) {
				minValue = 0;
			}
			// 根据y坐标分段数计算步长
			valueStep = (maxValue - minValue) / (yScaleCount - 1);
			axisBottomValue = minValue;
			axisTopValue = maxValue;
			pixelsPerValue = (float) yStep / valueStep;
		}
	}

	/**
	 * Applies the drag and then clamps. For example, with xStep 100, 12 labels and 8 ticks,
	 * scrollOffset stays within -400 and 0. Callers only invoke this when there are more labels
	 * than ticks, so the lower bound is negative.
	 */
	private void clampScroll() {
		scrollOffset -= dragDelta * scrollRatio;
		if (scrollOffset >= 0) {
			scrollOffset = 0;
		}
		if ((scrollOffset + xStep * (xLabels.length - xScaleCount)) <= 0) {
			scrollOffset = -xStep * (xLabels.length - xScaleCount);
		}
		postInvalidate();
	}

	/**
	 * Shifts the chart just far enough that the selected column is the last visible one. With 8
	 * ticks and selectedIndex 11, n is 4 and the offset becomes -4 * xStep.
	 */
	public void scrollToSelected() {
		int n = 0;
		if (xScaleCount <= selectedIndex) {
			n = selectedIndex - xScaleCount + 1;
		}
		scrollOffset = -n * xStep;
	}

	/**
	 * Worked example: a width of 1080 gives xStep (1080 - 150) / 6 = 155, and a height of 1920
	 * gives yStep (1920 - 700) >> 4 = 76.
	 */
	public void setChartSize(int width, int height) {
		// Chart绘制的坐标系位置
		setMargins(60, 30, width - 45, (height - 80) >> 4);
		setStepSize((width - 150) / 6, (height - 700) >> 4);
		setMinimumWidth(width);
		setMinimumHeight(height - 200);
	}

	/**
	 * 设置chart绘制的坐标系的位置
	 */
	public void setMargins(int left, int top, int right, int bottom) {
		leftMargin = left;
		topMargin = top;
		rightMargin = right;
		bottomMargin = bottom;
	}

	/**
	 * 绘制轴和网格线
	 * 
	 * @param canvas
	 *            画布
	 */
	protected void drawAxes(Canvas canvas) {
		Paint axisPaint = new Paint();
		axisPaint.setAntiAlias(true);
		axisPaint.setStrokeWidth(2);
		axisPaint.setStyle(Style.FILL);
		axisPaint.setAlpha(500);

		// 创建坐标轴Label画
		Paint labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setColor(yLabelColor);
		labelPaint.setTextSize(labelTextSize);
		// Each horizontal line runs past the last tick by half of leftMargin.
		int margin = leftMargin >> 1;

		// 计算x轴方向的边界（可实际绘制的区域）
		float right = leftMargin + xStep * (xScaleCount - 1);
		// Rows run from the top line (i = 0) down to the bottom axis (i = yScaleCount - 1).
		for (int i = 0; i < yScaleCount; i++) {
			if (i == yScaleCount - 1) {
				// 绘制x坐标轴
				axisPaint.setColor(gridColor);
				axisPaint.setAlpha(50);
				margin = leftMargin >> 1;
			} else {
				axisPaint.setColor(gridColor);
				axisPaint.setAlpha(50);
				margin = leftMargin >> 1;
			}
			canvas.drawLine(leftMargin + 0, topMargin + yStep * i, right
					+ margin, topMargin + yStep * i, axisPaint);

			// Only EARNING charts with data get numeric labels, and the top row shows
			// axisTopValue. With the earlier numbers, row 6 shows 4.4 + 2.8 = 7.2. The bottom row,
			// and every row of other chart types, prints "0".
			if (values != null && values.length > 0
					&& i != yScaleCount - 1
					&& chartType == ChartType.EARNING) {
				float v = 0.0F;
				if (minValue == maxValue) {
					v = minValue;
				} else {
					v = axisBottomValue + valueStep * (yScaleCount - i - 1);
				}

				// Rounds the label to four decimal places, half up, before it is printed.
				float scaleA = new BigDecimal(v).setScale(4,
						BigDecimal.ROUND_HALF_UP).floatValue();
				labelPaint.setTextAlign(Align.CENTER);
				labelPaint.setColor(yCoordsLabelColor);
				canvas.drawText("" + scaleA, (leftMargin >> 1),
						topMargin + yStep * i, labelPaint);
			} else {
				canvas.drawText("0", (leftMargin >> 1), topMargin + yStep * i,
						labelPaint);
			}
		}
		// y of the bottom axis. Tick lines end here and x labels sit 30 pixels below it.
		float bottom = topMargin + yStep * (yScaleCount - 1);
		for (int i = 0; i < xScaleCount; i++) {
			// Only the first column of an EARNING chart gets a visible axis line, extended
			// topMargin / 2 above the grid. The other columns use tickColor with alpha 0.
			if (i == 0) {
				if (chartType == ChartType.EARNING) {
					axisPaint.setColor(axisLineColor);
					margin = topMargin >> 1;
				} else {
					axisPaint.setColor(tickColor);
					axisPaint.setAlpha(0);
					margin = 0;
				}
			} else {
				axisPaint.setColor(tickColor);
				axisPaint.setAlpha(0);
				margin = 0;
			}
			// Each column sits 80 pixels right of leftMargin, the same shift drawChart and
			// handleTap apply to points.
			float left = leftMargin + xStep * i + 80;
			// When nothing is scrolled, columns keep fixed positions and visibleEndIndex ends at
			// xScaleCount - 1.
			if (!supportScroll || scrollOffset == 0) {
				visibleEndIndex = i;
				// 绘制y坐标轴
				canvas.drawLine(left, topMargin - margin, left, bottom,
						axisPaint);
				// 绘制x轴文字
				labelPaint.setTextAlign(Align.CENTER);
				if (xLabels != null && xLabels.length > i) {
					// Keeps the label from its sixth character onward and appends 月, dropping a
					// leading zero. A label ending in "03" therefore shows as "3月".
					String s = new StringBuilder(String.valueOf(xLabels[i]
							.substring(5))).append("月").toString();
					if (s.startsWith("0")) {
						s = s.substring(1);// 去掉"01、02..."格式的"0"
					}
					canvas.drawText(s, left, bottom + 30, labelPaint);
				}
			} else {
				// 绘制带滚动的底色和x轴刻度以及文字，文字可能因为屏幕宽度受限而显示不全
				if (i == 0) {
					canvas.drawLine(left, topMargin - margin, left, bottom,
							axisPaint);
				}
				axisPaint.setColor(tickColor);
				axisPaint.setAlpha(50);

				// Example: with xStep 100 and offset -250, scrolledX is 3, each column moves 50
				// pixels right, and column i shows label i + 3.
				int scrolledX = (int) Math.ceil(-scrollOffset / xStep);
				float currentX = left + (scrolledX * xStep + scrollOffset);
				if (currentX <= right) {
					visibleEndIndex = i + scrolledX;
					labelPaint.setColor(gridColor);
					canvas.drawLine(currentX, topMargin, currentX, bottom,
							axisPaint);
					if (xLabels != null && xLabels.length > i) {
						canvas.drawText(xLabels[i + scrolledX], currentX,
								bottom + 30, labelPaint);
					}
				}
			}

		}
	}

	/**
	 * 设置y轴的值和默认选中项的索引
	 */
	public void setData(String[] values, int selectedIndex) {
		// The range is recomputed at once. dataChanged makes the next onDraw of a scrolling chart
		// jump to the selected index. selectedIndex must index values, because drawChart reads
		// values[selectedIndex].
		this.values = values;
		this.selectedIndex = selectedIndex;
		dataChanged = true;
		computeValueRange();
	}

	/**
	 * 设置步长
	 */
	public void setStepSize(int xStep, int yStep) {
		this.xStep = xStep;
		this.yStep = yStep;
	}

	/**
	 * 绘制曲线，只绘制一条，并且无渐变色
	 * 
	 * @param canvas
	 *            画布
	 */
	void drawChart(Canvas canvas) {
		if (values != null && values.length > 0) {
			// 绘制曲线
			canvas.save();
			// 设置要裁剪的区域
			Rect rect = new Rect();
			rect.left = (leftMargin);
			rect.right = (leftMargin + xStep * (xScaleCount - 1));
			rect.top = (topMargin);
			rect.bottom = (topMargin + yStep * (yScaleCount - 1));
			// Clipping to the grid keeps the line and fill inside the plot area. The state is
			// restored before the selected marker, so that marker is not clipped.
			canvas.clipRect(rect);

			Paint linePp = new Paint();
			linePp.setColor(this.lineColor);
			linePp.setAntiAlias(true);
			linePp.setStrokeWidth(5);
			linePp.setStyle(Style.FILL);

			// The shared path is cleared each frame before it is rebuilt.
			linePath.reset();
			float x = leftMargin + scrollOffset+80;
			float lastX = x;
			float y = topMargin;
			// The fill outline rises from the bottom edge below the first point, follows every
			// point, and drops back to the bottom at the last x.
			linePath.moveTo(x, rect.bottom);
			linePath.lineTo(x, y
					+ (axisTopValue - NumberParser.parse(values[0], 0.0F))
					* pixelsPerValue);

			// 绘制折线,startX,startY得到每一段起点的坐标
			for (int i = 0; i < values.length - 1; i++) {
				// Example with axisTopValue 24, yStep 76 and valueStep 2.8: a value of 20 lands
				// about 108.6 pixels below topMargin.
				float startX = x + xStep * i;
				float startY = y
						+ (axisTopValue - NumberParser.parse(values[i], 0.0F))
						* pixelsPerValue;
				float endX = x + xStep * (i + 1);
				float endY = y
						+ (axisTopValue - NumberParser.parse(values[i + 1],
								0.0F)) * pixelsPerValue;
				canvas.drawLine(startX, startY, endX, endY, linePp);
				// A dot is drawn at the start of each segment, so the last point gets none here.
				canvas.drawCircle(startX, startY, 8, linePp);
				lastX = endX;
				linePath.lineTo(endX, endY);
			}
			linePath.lineTo(lastX, rect.bottom);
			linePaint.setColor(fillColor);
			// Alpha 0x14 is 20 of 255, a faint fill under the line.
			linePaint.setAlpha(0x14);
			canvas.drawPath(linePath, linePaint);
			canvas.restore();
			float ex = x + xStep * selectedIndex;
			float value = (axisTopValue - NumberParser.parse(
					values[selectedIndex], 0.0F))
					* pixelsPerValue;
			float ey = y + value;

			// 只在选中点可见时绘制
			if (!(ex > (x + xStep * visibleEndIndex))
					&& !(ex < leftMargin)) {
				// BILL and MULTI_EARNING ring every point and fill it red, except the selected
				// point, which stays solid in the line colour.
				if (chartType == ChartType.BILL
						|| chartType == ChartType.MULTI_EARNING) {
					for (int i = 0; i < values.length; i++) {
						ex = x + xStep * i;
						value = (axisTopValue - NumberParser.parse(
								values[i], 0.0F))
								* pixelsPerValue;
						ey = y + value;
						linePaint.setAntiAlias(true);
						linePaint.setColor(this.lineColor);
						linePaint.setStyle(Style.FILL);
						canvas.drawCircle(ex, ey, 12, linePaint);
						if (i != selectedIndex) {
							linePaint.setColor(Color.RED);
							canvas.drawCircle(ex, ey, 8, linePaint);
						}
					}

				} else if (chartType == ChartType.MULTI_EARNING) {
					for (int i = 0; i < values.length; i++) {
						ex = x + xStep * (i + 1);
						value = (axisTopValue - NumberParser.parse(
								values[i], 0.0F))
								* pixelsPerValue;
						ey = y + value;
						linePaint.setAntiAlias(true);
						linePaint.setColor(this.lineColor);
						linePaint.setStyle(Style.FILL);
						canvas.drawCircle(ex, ey, 12, linePaint);
						linePaint.setColor(Color.RED);
						canvas.drawCircle(ex, ey, 8, linePaint);
					}

				} else {
					linePaint.setAntiAlias(true);
					linePaint.setColor(this.lineColor);
					linePaint.setStyle(Style.FILL);
					canvas.drawCircle(ex, ey, 8, linePaint);
				}
				linePaint.setColor(pointTextColor);
				linePaint.setTextSize(30);
				measureTextWidth(linePaint, String.valueOf(values[selectedIndex]));
				measureTextHeight(linePaint);
				int right = rect.right;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawAxes(canvas);
		if (xLabels != null && values != null) {
			drawChart(canvas);
			// Scrolling to the selection happens after the frame, so invalidate requests a second
			// frame with the new offset. Clearing the flag limits this to once per setData.
			if (dataChanged && supportScroll) {
				scrollToSelected();
				dataChanged = false;
				invalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			dragStartX = x;
			dragDelta = 0;
			break;
		// Dragging scrolls only when there are more labels than visible ticks.
		case MotionEvent.ACTION_MOVE:
			if (supportScroll && (xLabels != null)
					&& (xLabels.length > xScaleCount)) {
				dragDelta = dragStartX - x;
				clampScroll();
			}
			break;
		case MotionEvent.ACTION_UP:
			dragDelta = dragStartX - x;
			// Movement of 2 px or less since the last event counts as a tap; on a chart that
			// scrolls, also since the press, so a drag that pauses before the lift is no tap.
			if (dragDelta > 2 || dragDelta < -2) {
				if (supportScroll && (xLabels != null)
						&& (xLabels.length > xScaleCount)) {
					clampScroll();
				}
			} else if (Math.abs(downX - x) <= 2 || !(supportScroll && (xLabels != null)
					&& (xLabels.length > xScaleCount))) {
				handleTap(x, y);
			}
			break;
		// Cancel returns without updating dragStartX.
		case MotionEvent.ACTION_CANCEL:
			return false;
		default:
			break;
		}
		// The next move event measures its delta from this position.
		dragStartX = x;
		return true;
	}

	public void setAxisLineColor(int axisLineColor) {
		this.axisLineColor = axisLineColor;
	}

	@Override
	public void setBackgroundColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public void setChartType(ChartType chartType) {
		this.chartType = chartType;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public void setScrollRatio(float scrollRatio) {
		this.scrollRatio = scrollRatio;
	}

	public void setSupportScroll(boolean supportScroll) {
		this.supportScroll = supportScroll;
	}

	public void setTouchCallback(OnTouchCallback touchCallback) {
		this.touchCallback = touchCallback;
	}

	public void setXCoordsLabelColor(int xCoordsLabelColor) {
		this.xCoordsLabelColor = xCoordsLabelColor;
	}

	/**
	 * Changes the number of visible columns, the clip width and the scroll bounds.
	 */
	public void setXScaleCount(int xScaleCount) {
		this.xScaleCount = xScaleCount;
	}

	public void setYCoordsLabelColor(int yCoordsLabelColor) {
		this.yCoordsLabelColor = yCoordsLabelColor;
	}

	public void setYScaleCount(int yScaleCount) {
		this.yScaleCount = yScaleCount;
	}

	public void setxScaleLabels(String[] xLabels) {
		this.xLabels = xLabels;
	}

}
