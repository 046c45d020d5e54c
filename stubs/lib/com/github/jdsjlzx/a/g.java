// Stand-in for the LRecyclerView library (com.github.jdsjlzx): its pull-to-refresh listener, under
// the library's shipped one-letter name; only the members this app calls.
package com.github.jdsjlzx.a;

public interface g {
    /** onRefresh: the user pulled the list down from the top. */
    void a();
}
