// Stand-in for the LRecyclerView library (com.github.jdsjlzx): a header/footer view made from a
// layout resource; only the members this app calls.
package com.github.jdsjlzx.view;

import android.content.Context;
import android.widget.FrameLayout;

public class CommonHeader extends FrameLayout {
    public CommonHeader(Context context, int layoutRes) {
        super(context);
        inflate(context, layoutRes, this);
    }
}
