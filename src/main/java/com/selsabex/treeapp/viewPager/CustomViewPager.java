package com.selsabex.treeapp.viewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swipes can be limited: ALL lets the user swipe both ways, NONE not at all,
 * LEFT only towards the page on the left (the finger moving right). Pages can still be changed
 * in code.
 */
public class CustomViewPager extends ViewPager {

    public enum SwipeDirection {
        ALL, NONE, LEFT
    }

    private SwipeDirection direction = SwipeDirection.ALL;
    private float initialXValue;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.direction = direction;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onTouchEvent(event);
    }

    private boolean isSwipeAllowed(MotionEvent event) {
        if (direction == SwipeDirection.ALL) {
            return true;
        }
        if (direction == SwipeDirection.NONE) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initialXValue = event.getX();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A finger moving left would bring in the page on the right.
            return event.getX() - initialXValue >= 0;
        }
        return true;
    }
}
