/*
 * Runs a second-by-second countdown by reposting one Runnable on a main-thread Handler; start()
 * arms it, and each run lowers count and then either reposts or ends.
 */
package com.common.vpn.ui.control;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down whole seconds on the main thread: onTick() each second while time is left, then
 * onFinish() when it reaches 0.
 */
public class CountdownTimer {

    public interface CountdownListener {
        void onTick();

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownListener listener;
    private int count;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: start(3) gives onTick at count 2 and 1, then onFinish when count reaches 0
            // after three seconds; start(0) finishes after one second.
            count--;
            if (count > 0) {
                // Reposting before onTick lets a listener call stop() from onTick and cancel the
                // next run.
                handler.postDelayed(this, 1000);
                if (listener != null) listener.onTick();
            } else if (listener != null) {
                listener.onFinish();
            }
        }
    };

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void start(int seconds) {
        // Cancelling a pending run first means a restart never leaves two chains lowering count.
        stop();
        count = seconds;
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public int getRemainingSeconds() {
        return count;
    }
}
