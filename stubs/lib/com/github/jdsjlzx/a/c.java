// Stand-in for the LRecyclerView library (com.github.jdsjlzx): its item-click listener, under the
// library's shipped one-letter name; only the members this app calls.
package com.github.jdsjlzx.a;

import android.view.View;

public interface c {
    /** onItemClick: position is the wrapped adapter's own position (headers not counted). */
    void a(View view, int position);
}
