/*
 * Vertical picker drawn on a canvas. currentItem is the row in the middle and offset is its pixel
 * shift. doScroll moves offset and carries whole rows into currentItem; it wraps when cyclic and
 * otherwise pins at the ends. Drags feed doScroll directly, while flings run a Scroller that
 * computeScroll turns into deltas. When either stops, justify snaps to the nearest row, and the
 * adapter supplies the row count and text.
 */
package com.example.jereh.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.example.jereh.wheelview.adapter.AbstractWheelAdapter;

/**
 * 竖直滚轮：拖动或快速滑动选择，中间一项为当前项
 */
public class WheelView extends View {

	private AbstractWheelAdapter adapter;
	private boolean cyclic = false;
	private int visibleItems = 5;
	private int currentItem = 0;
	/**
	 * Positive offset shifts rows up, toward later items; doScroll keeps it under one row height.
	 */
	private int offset = 0;// 当前项偏离中间的距离
	private int itemHeight;
	private int lastScrollY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Scroller scroller;
	private GestureDetector detector;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		// Row height is 2.2 times the text size; 18sp at density 2 is 36 px of text and 79 px per
		// row.
		itemHeight = (int) (paint.getTextSize() * 2.2f);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching a flinging wheel stops it where it is.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up, the same direction as positive
				// offset.
				doScroll((int) distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The scroller runs from y 0, so lastScrollY restarts there and computeScroll's
				// first delta is measured from it.
				lastScrollY = 0;
				// Velocity is negated because fling velocity is positive downward, the opposite of
				// onScroll's distance. The y bounds are effectively open, which leaves end
				// handling to doScroll.
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				invalidate();
				return true;
			}
		});
	}

	public void setViewAdapter(AbstractWheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCurrentItem(int index) {
		currentItem = index;
		offset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height asks for visibleItems rows, e.g. 5 × 79 = 395 px, subject to the parent's spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = adapter.getItemsCount();
		float centerY = getHeight() / 2f;
		// 中间选中区域的上下两条线
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		// Draws one extra row above and one below so rows sliding in at the edges appear; 5
		// visible items draw i from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				// Wraps negatives too: with 10 items, index -1 becomes 9.
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * itemHeight - offset;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Subtracting half of descent + ascent centres the glyphs vertically on y.
			canvas.drawText(adapter.getItemText(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		int action = event.getAction();
		// Snaps only when the finger lifts with no fling running; after a fling, computeScroll
		// snaps once the scroller finishes.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// The scroller reports an absolute y, so the difference from lastScrollY is the step
			// to apply.
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				justify();
			} else {
				invalidate();
			}
		}
	}

	// 移动dy像素，越过一项时切换当前项
	private void doScroll(int dy) {
		int count = adapter.getItemsCount();
		offset += dy;
		// Java division truncates toward zero: with 40 px rows, offset 85 gives 2 steps and offset
		// 5, and offset -50 gives -1 step and offset -10.
		int steps = offset / itemHeight;
		offset -= steps * itemHeight;
		currentItem += steps;
		if (cyclic) {
			currentItem = (currentItem % count + count) % count;
		} else if (currentItem <= 0 && (currentItem < 0 || offset < 0)) {
			currentItem = 0;
			offset = 0;
			scroller.forceFinished(true);
		} else if (currentItem >= count - 1 && (currentItem > count - 1 || offset > 0)) {
			currentItem = count - 1;
			offset = 0;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	// 停下后对齐到最近的一项
	private void justify() {
		// With 40 px rows, offset 25 scrolls 15 more, so offset reaches 40 and currentItem
		// advances. Offset -25 scrolls -15 to the previous row, and offset 12 scrolls back to 0.
		if (offset > itemHeight / 2) {
			doScroll(itemHeight - offset);
		} else if (offset < -itemHeight / 2) {
			doScroll(-itemHeight - offset);
		} else {
			doScroll(-offset);
		}
	}
}
