// Stand-in for the LRecyclerView library (com.github.jdsjlzx): its pull-to-refresh listener; only
// the members this app calls.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    /** The user pulled the list down from the top. */
    void onRefresh();
}
