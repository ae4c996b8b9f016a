/*
 * Makes the horizontal ViewPager page vertically. It swaps and rescales touch coordinates before
 * the superclass sees them, and a transformer repositions each page. Horizontal scrolling is
 * reported as impossible, and vertical scrolling mirrors the superclass's horizontal answer, so
 * parent views treat it as a vertical scroller.
 */
package com.example.hmo.bns.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager
        extends ViewPager {
    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean canScrollHorizontally(final int direction) {
        return false;
    }

    @Override
    public boolean canScrollVertically(final int direction) {
        return super.canScrollHorizontally(direction);
    }

    /**
     * Maps y onto the x axis and x onto the y axis, scaled by the view's width-to-height ratio;
     * applying it twice gives back the original coordinates.
     */
    private MotionEvent flipXY(final MotionEvent swap) {
        final float width = this.getWidth();
        final float height = this.getHeight();
        final float x = swap.getY() / height * width;
        final float y = swap.getX() / width * height;
        swap.setLocation(x, y);
        return swap;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        try {
            boolean intercepted = super.onInterceptTouchEvent(flipXY(event));
            // Flips the event back so later receivers see its real location.
            flipXY(event);
            return intercepted;
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        try {
            boolean handled = super.onTouchEvent(flipXY(event));
            // Same restore as in onInterceptTouchEvent, after the superclass has handled the
            // swapped event.
            flipXY(event);
            return handled;
        } catch (Exception ignored) {
        }
        return false;
    }

    private static final class VerticalPageTransformer
            implements PageTransformer {
        public void transformPage(View view, float position) {
            final int width = view.getWidth();
            final int height = view.getHeight();

            // Pages more than one page away are hidden.
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                view.setAlpha(1);
                // Cancels the horizontal offset the ViewPager gives the page and moves it
                // vertically instead; at position 0.5 the page shifts left by half its width and
                // down by half its height.
                view.setTranslationX(width * -position);
                view.setTranslationY(height * position);
            } else {
                view.setAlpha(0);
            }
        }
    }
}
