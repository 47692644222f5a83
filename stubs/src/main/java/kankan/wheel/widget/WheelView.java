// Stand-in for android-wheel (kankan, not served): a simple wheel showing the items around the current one; a vertical drag moves the selection.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private int currentItem;
    private float downY;
    private int downItem;

    public WheelView(Context context) { this(context, null); }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        adapter = viewAdapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) { listeners.add(listener); }

    public int getCurrentItem() { return currentItem; }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        // Out-of-range indexes are clamped here, e.g. 12 on 10 items selects 9. android-wheel's
        // WheelView ignores them when the wheel is not cyclic.
        index = Math.max(0, Math.min(count - 1, index));
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener l : listeners) l.onChanged(this, old, index);
        invalidate();
    }

    private int itemHeight() { return (int) (paint.getTextSize() * 2); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) return;
        int h = itemHeight(), mid = getHeight() / 2;
        for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            paint.setFakeBoldText(i == 0);
            canvas.drawText(adapter.getItemText(currentItem + i).toString(), getWidth() / 2f,
                    mid + i * h + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downItem = currentItem;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Dragging up by one itemHeight moves the selection one item forward, e.g. a 130px
            // drag with 64px items gives round(2.03) = 2. The selection jumps at once, with no
            // fling or settling scroll as in android-wheel.
            setCurrentItem(downItem + Math.round((downY - event.getY()) / itemHeight()));
        }
        return true;
    }
}
