// Stand-in for the LRecyclerView library (com.github.jdsjlzx): its item-click listener; only the
// members this app calls.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    /** position is the wrapped adapter's own position (headers not counted). */
    void onItemClick(View view, int position);
}
