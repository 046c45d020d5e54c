/*
 * Pairs a Button with CountdownTimer. A tap passes through the listener's onTimeout() gate, and
 * the button then reports the full duration at once and each later second. The timing flag drops
 * repeat taps. The timer's finish goes through the same stop(), so a manual end and a natural end
 * both call onReset().
 */
package com.common.vpn.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * A tap asks onTimeout(); when it returns true a countdown of the set duration starts, with
 * onTick(secondsLeft) each second and onReset() at the end or on stop(). Taps while it runs are
 * ignored.
 */
public class TimerButton extends Button {

    public interface OnEverySecondListener {
        void onTick(int secondsInFuture);

        boolean onTimeout();

        void onReset();
    }

    private final CountdownTimer timer = new CountdownTimer();
    private OnEverySecondListener listener;
    private int duration;
    private boolean timing;

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        timer.setListener(new CountdownTimer.CountdownListener() {
            @Override
            public void onTick() {
                // Only reached after a tap, which needed a non-null listener; the remaining
                // seconds run from duration-1 down to 1.
                listener.onTick(timer.getRemainingSeconds());
            }

            @Override
            public void onFinish() {
                stop();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!timing && listener != null && listener.onTimeout()) {
                    timing = true;
                    // Example: a duration of 60 shows 60 on the tap, then 59 down to 1, then
                    // onReset at sixty seconds.
                    listener.onTick(duration);
                    timer.start(duration);
                }
            }
        });
    }

    public void setTimerDuration(int seconds) {
        duration = seconds;
    }

    public void setOnEverySecondListener(OnEverySecondListener listener) {
        this.listener = listener;
    }

    public boolean isTiming() {
        return timing;
    }

    public void stop() {
        timer.stop();
        timing = false;
        if (listener != null) listener.onReset();
    }
}
