/*
 * Inflates the big floating window and records its size in static fields for FloatWindowHelper's
 * layout math. It wires three buttons: two return to the small window and leave a pendingAction
 * code for AutoBkService's timer task, and one closes both windows and notifies the listener.
 */
package com.common.vpn.ui.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galtedex.wldl.R;

public class FloatWindowBigView extends LinearLayout {
    public static int width;
    public static int height;
    private static FloatWindowListener listener;

    public FloatWindowBigView(final Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.float_window_big, this);
        View out = findViewById(R.id.big_window_layout);
        // Read from the inflated layout each time a big view is built. showBigView reads these
        // values only after construction, when it first creates its params.
        width = out.getLayoutParams().width;
        height = out.getLayoutParams().height;

        final Button closeBtn = (Button) findViewById(R.id.close);
        final Button autoBtn = (Button) findViewById(R.id.auto);
        final Button backBtn = (Button) findViewById(R.id.back);
        autoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWindowHelper.hideBigView(context);
                FloatWindowHelper.showSmallView(context);
                AutoBkService.pendingAction = 1;
            }
        });
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWindowHelper.hideBigView(context);
                FloatWindowHelper.hideSmallView(context);
                // listener is static and is set by showBigView from FloatWindowHelper.listener,
                // which LocalBinder.bind sets.
                listener.onClose();
            }
        });
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWindowHelper.hideBigView(context);
                FloatWindowHelper.showSmallView(context);
                // 0 makes AutoBkService's next tick call onBack, while 1 is only cleared.
                AutoBkService.pendingAction = 0;
            }
        });
    }

    public static void setListener(FloatWindowListener listener) {
        FloatWindowBigView.listener = listener;
    }

}
