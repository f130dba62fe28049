package de.zalvaria.yabbin.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Custom View that draws a ListView and has ability to show a section indexer
 *
 */
public class IndexableListView extends ListView implements GestureDetector.OnGestureListener {

	/**
	 * The scroller exists only while fast scroll is enabled, so every use below checks for null.
	 */
	private boolean isFastScrollEnabled;

	private IndexScroller scroller;

	private GestureDetector gestureDetector;

	public IndexableListView(Context context) {
		super(context);
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);

		if (scroller != null)
			scroller.setAdapter(adapter);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (scroller != null) {
			scroller.onSizeChanged(w, h, oldw, oldh);
		}
	}

	@Override
	public boolean isFastScrollEnabled() {
		return isFastScrollEnabled;
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		isFastScrollEnabled = enabled;
		if (isFastScrollEnabled) {
			if (scroller == null) {
				scroller = new IndexScroller(getContext(), this);
			}
		} else {
			if (scroller != null) {
				scroller.hide();
				// Hides the bar before dropping the scroller, which cancels nothing already queued
				// on its handler.
				scroller = null;
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// Overlay index bar
		if (scroller != null)
			scroller.draw(canvas);
	}

	/**
	 * Overriding this method allows us to "catch" the touch event
	 * <p>
	 * Return true to indicate that the event was handled
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Intercept ListView's touch event
		if (scroller != null && scroller.onTouchEvent(ev))
			return true;

		// Created on the first touch. It sees every event the scroller does not claim, so scroll
		// and fling can show the bar.
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(getContext(), this);
		}

		// handle scrolling gesture
		gestureDetector.onTouchEvent(ev);

		return super.onTouchEvent(ev);
	}

	/**
	 * Claims a touch on the shown index bar from child views, so it reaches onTouchEvent and the
	 * bar; other touches reach a row's clickable children as in any list.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scroller != null && scroller.getState() != IndexScroller.STATE_HIDDEN && scroller.contains(ev.getX(), ev.getY()))
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Scroll Listener
	 */

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Any fling or scroll makes the bar appear. It then hides again by itself after its fade
		// cycle.
		if (scroller != null)
			scroller.show();
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, android.view.MotionEvent e2, float distanceX,
			float distanceY) {
		if (scroller != null)
			scroller.show();
		return false;
	}

}
