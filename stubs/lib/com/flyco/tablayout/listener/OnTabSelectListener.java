// Stand-in for the FlycoTabLayout library (com.flyco.tablayout): told when a tab is tapped; only
// the members this app calls.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
