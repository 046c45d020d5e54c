// Stand-in for the FlycoTabLayout library (com.flyco.tablayout): a row of equal text tabs where the
// selected one is filled; only the members this app calls.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SegmentTabLayout extends LinearLayout {

    /**
     * Fixed colours, whereas the library reads its tl_ colour attributes from attrs, which this
     * stub ignores.
     */
    private static final int ACCENT = 0xFF2196F3;

    private OnTabSelectListener listener;
    private int currentTab;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles) {
        // An empty titles array just clears the row here, whereas the library throws
        // IllegalStateException.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(currentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Only marks the tab; the listener hears taps alone. */
    public void setCurrentTab(int index) {
        currentTab = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? Color.WHITE : ACCENT);
            tab.setBackgroundColor(i == index ? ACCENT : Color.TRANSPARENT);
        }
    }

    private void onTabClick(int index) {
        boolean reselect = index == currentTab;
        setCurrentTab(index);
        if (listener != null) {
            if (reselect) {
                listener.onTabReselect(index);
            } else {
                listener.onTabSelect(index);
            }
        }
    }
}
