/*
 * A ViewPager whose own height follows one registered page instead of the parent's height spec.
 * Pages are stored by position with addPageView, and setCurrentPosition chooses which one sets the
 * height. onMeasure measures that page with unbounded height and then forces the pager to exactly
 * that height. setScrollble(false) turns off paging gestures. The pager stops intercepting touches
 * so children still get them, and it consumes any touch that reaches it without paging.
 */
package gw.com.android.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CustomViewPager extends ViewPager {
	/**
	 * Keys are page positions; lookups are by key, so insertion order does not matter.
	 */
	private HashMap<Integer,View> pageViews;
	/**
	 * Stays 0 until a registered page has been measured, so the pager is measured 0 pixels tall
	 * before then.
	 */
	private int pageHeight;
	private int currentPosition;
	private boolean scrollable;
	public CustomViewPager(Context context) {
		super(context);
		pageHeight=0;
		pageViews = new LinkedHashMap<Integer,View>();
		scrollable=true;
	}
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		pageHeight=0;
		pageViews = new LinkedHashMap<Integer,View>();
		scrollable=true;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Compares the page count with the position, not the keys: with pages registered at 0 and
		// 5, position 5 is not looked up because 2 > 5 is false, and the previous height is kept.
		if(pageViews.size()>currentPosition) {
			View view=pageViews.get(currentPosition);
			if(null!=view) {
				// UNSPECIFIED lets the page report its full content height, unbounded by the
				// pager.
				view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				pageHeight=view.getMeasuredHeight();
			}
		}
		// EXACTLY overrides whatever height the parent offered.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
	}
	// 记录当前位置，并用已测量的页面高度更新布局参数
	public void setCurrentPosition(int position) {
		currentPosition=position;
		if(pageViews.size()>position) {
			// The cast needs the parent to be a LinearLayout, otherwise it throws
			// ClassCastException. The height applied is the one from the last onMeasure, which may
			// belong to the previously shown page.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)getLayoutParams();
			if (layoutParams == null){
				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pageHeight);
			} else {
				layoutParams.height = pageHeight;
			}
			setLayoutParams(layoutParams);
		}
	}
	public void addPageView(View view,int position) {
		pageViews.put(position, view);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(!scrollable) {
			// Consuming the event without calling super keeps the pager from paging.
			return true;
		}
		return super.onTouchEvent(ev);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(!scrollable) {
			// Not intercepting leaves every touch to the child views.
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
	public void setScrollble(boolean scrollble) {
		this.scrollable=scrollble;
	}
	
}
