/*
 * Repeats a tick by having its Runnable repost itself on a main-thread Handler every period;
 * start() cancels any running chain and arms a new one.
 */
package com.common.vpn.ui.control;

import android.os.Handler;
import android.os.Looper;

/** Calls onTick() on the main thread every period until stop(). */
public class PeriodicTimer {

    public interface TickListener {
        void onTick();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TickListener listener;
    private long period;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Reposting before onTick lets a listener stop the timer from inside onTick.
            handler.postDelayed(this, period);
            if (listener != null) listener.onTick();
        }
    };

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    /** A second start replaces the running period. */
    public void start(long periodMs) {
        stop();
        period = periodMs;
        // The first tick comes one full period after start, not at once.
        handler.postDelayed(tick, periodMs);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
