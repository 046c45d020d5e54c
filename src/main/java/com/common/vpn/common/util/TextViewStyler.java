/*
 * Static helpers that change a TextView in place: a left drawable, a strike-through flag, and a
 * size span over part of the text.
 */
package com.common.vpn.common.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

/** Text styling used by the goods rows. */
public class TextViewStyler {

    /** Puts the drawable left of the text (none for id 0), padding in px. */
    public static void setDrawableLeft(TextView view, Context context, int drawableId, int padding) {
        Drawable drawable = drawableId == 0 ? null : ContextCompat.getDrawable(context, drawableId);
        // The other three sides are passed null, so any top, right or bottom drawable is removed
        // too.
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        view.setCompoundDrawablePadding(padding);
    }

    /** Strikes the text through, as for a former price. */
    public static void applyOldPriceStyle(TextView view) {
        // OR-ing keeps the paint flags already set.
        view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /** Shows text with its first occurrence of part at sizeSp. */
    public static void setSubTextSize(TextView view, Context context, String text, String part, int sizeSp) {
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(part);
        if (start >= 0) {
            // The true flag reads sizeSp as density-independent pixels. For "¥30/月" with part "30"
            // the span covers indices 1 to 3, and a missing part leaves the text unstyled.
            span.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, start + part.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(span);
    }
}
