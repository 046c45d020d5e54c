/*
 * Adds no behavior to Button; the two-argument constructor is the one XML inflation needs.
 */
package com.common.vpn.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The flat button of the user-info layout; a plain Button. */
public class FButton extends Button {

    public FButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
