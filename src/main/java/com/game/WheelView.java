package com.game;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Vertical wheel of rows: visibleItems rows with the current item in the middle, rows past the
 * ends left empty. Dragging moves the current item one row per row height; on release the wheel
 * settles on the nearest row and tells the ScrollListeners. setCurrentItem moves without telling
 * them. The rows are the adapter's views, rebuilt when it invalidates its data.
 */
public class WheelView extends LinearLayout {
	private WheelAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private final List<ScrollListener> scrollingListeners = new ArrayList<ScrollListener>();
	/** The rows shown, by item, handed back to the adapter as convertView for the same item. */
	private Map<Integer, View> rows = new HashMap<Integer, View>();
	private final int touchSlop;
	private float startY, lastY, offset;
	private boolean scrolling;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onInvalidated() {
			buildRows();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		buildRows();
	}

	public void setViewAdapter(WheelAdapter viewAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = viewAdapter;
		adapter.registerDataSetObserver(observer);
		buildRows();
	}

	public void addScrollingListener(ScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		currentItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		buildRows();
	}

	private void buildRows() {
		if (adapter == null) {
			return;
		}
		Map<Integer, View> old = rows;
		rows = new HashMap<Integer, View>();
		removeAllViews();
		int first = currentItem - visibleItems / 2;
		for (int i = 0; i < visibleItems; i++) {
			int item = first + i;
			View row;
			if (item >= 0 && item < adapter.getItemsCount()) {
				row = adapter.getItem(item, old.get(item), this);
				rows.put(item, row);
			} else {
				row = new View(getContext());
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}

	private int getItemHeight() {
		return getHeight() > 0 ? getHeight() / visibleItems : 50;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = lastY = ev.getY();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - startY) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (ScrollListener l : new ArrayList<ScrollListener>(scrollingListeners)) {
					l.onScrollingStarted(this);
				}
			}
			offset += ev.getY() - lastY;
			lastY = ev.getY();
			// A finger moving down brings the earlier items down into the middle.
			while (Math.abs(offset) >= getItemHeight() && step(offset > 0 ? -1 : 1)) {
				offset -= Math.signum(offset) * getItemHeight();
			}
			scrollTo(0, (int) -offset);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				if (Math.abs(offset) > getItemHeight() / 2) {
					step(offset > 0 ? -1 : 1);
				}
				offset = 0;
				scrollTo(0, 0);
				scrolling = false;
				for (ScrollListener l : new ArrayList<ScrollListener>(scrollingListeners)) {
					l.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}

	/** Moves the current item by delta; false (and no move) past either end. */
	private boolean step(int delta) {
		int next = currentItem + delta;
		if (adapter == null || next < 0 || next >= adapter.getItemsCount()) {
			offset = 0;
			return false;
		}
		setCurrentItem(next);
		return true;
	}
}
