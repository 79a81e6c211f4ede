/*
 * A ListView that takes over a touch gesture only when it would normally intercept it and the
 * gesture scrolls at least as much vertically as horizontally. Mostly horizontal drags stay with
 * the child views. Each constructor creates a GestureDetector around YScrollDetector.
 */
package com.fendevio.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class MyNoFocusListView extends ListView {
	private GestureDetector mGestureDetector;  
    /**
     * Declared but never assigned in this class.
     */
    View.OnTouchListener mGestureListener; 
	public MyNoFocusListView(Context context) {
		super(context);
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	public MyNoFocusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each constructor creates the detector that onInterceptTouchEvent needs.
		mGestureDetector = new GestureDetector(new YScrollDetector());  
		this.setFadingEdgeLength(0);  
	}

	public MyNoFocusListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With &&, the detector is only given events for which the ListView's own check already
		// returned true.
		return super.onInterceptTouchEvent(event)&&mGestureDetector.onTouchEvent(event);     
		} 
	// Return false if we're scrolling in the x direction 
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {     
		@Override     
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {     
			 // A tie counts as vertical. For example, dx 5 and dy 5 return true, while dx 6 and dy
			 // 2 return false.
			 if(Math.abs(distanceY)>=Math.abs(distanceX))  
	                 {     
	                     return true;     
	                 }     
		         return false;     
		}     
	}

}
