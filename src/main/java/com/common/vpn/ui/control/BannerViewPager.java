/*
 * ViewPager that claims every touch sequence for itself and asks its parent not to intercept, so
 * drags inside it are not taken over by an enclosing scrolling container.
 */
package com.common.vpn.ui.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context,AttributeSet attr){
        super(context, attr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The pager still sees the event and updates its own drag tracking, but returning true
        // makes it intercept every gesture from its children.
        super.onInterceptTouchEvent(event);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(getChildCount()<=1){
            super.onTouchEvent(event);
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            // The empty ACTION_UP block falls through into the ACTION_DOWN case, so lifting the
            // finger also asks the parent not to intercept.
            case MotionEvent.ACTION_UP:{
            }
            case MotionEvent.ACTION_DOWN:

                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        // The event is always consumed, so it never reaches views behind the pager.
        return true;
    }


}
