// Stand-in for the LRecyclerView library (com.github.jdsjlzx): a RecyclerView that calls its
// refresh listener when pulled down from the top; only the members this app calls. It draws no
// refresh header.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {

    private OnRefreshListener refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private boolean pullFromTop;
    private float downY;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /** The refresh header's spinner style; there is no header here. */
    public void setRefreshProgressStyle(int style) {
    }

    /** The refresh header's arrow image; there is no header here. */
    public void setArrowImageView(int resId) {
    }

    /** The running refresh is over, so the next pull starts a new one. */
    public void refreshComplete(int pageSize) {
        refreshing = false;
    }

    /** What a pull down from the top does: calls the listener unless a refresh is running. */
    private void refresh() {
        if (pullRefreshEnabled && refreshListener != null && !refreshing) {
            refreshing = true;
            refreshListener.onRefresh();
        }
    }

    /** A pull counts when it starts at the top and goes down a quarter of the list's height. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pullFromTop = !canScrollVertically(-1);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && pullFromTop
                && event.getY() - downY > getHeight() / 4f) {
            refresh();
        }
        return super.dispatchTouchEvent(event);
    }
}
