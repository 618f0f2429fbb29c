package com.drasarex.scale.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Pages only under program control. All touch input is refused and every scroll takes 350 ms.
 */
public class FixedSpeedViewPager extends  androidx.viewpager.widget.ViewPager {

    public FixedSpeedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * Swaps the parent's private field "mScroller" through reflection. If the field is missing or has
     * another type, the exception is printed and the parent keeps its own value.
     */
    private void initScroller() {
        try {
            Field scrollerField = androidx.viewpager.widget.ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, new FixedSpeedScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false here and in onTouchEvent means swipes never move pages.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /** Touch paging is always off in this pager (see onTouchEvent), so there is nothing to switch. */
    public void setPagingEnabled(boolean enabled) {
    }

    public class FixedSpeedScroller extends Scroller {

        public FixedSpeedScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received scroll duration and set our own
            super.startScroll(startX, startY, dx, dy,350);
        }
    }
}
