package nara.narisoft.kuszab86.NaraExoPlayer;

import android.os.Handler;

import com.google.appinventor.components.runtime.ComponentContainer;

/**
 * A timer on the screen's main thread: while enabled, onTimer() is called once each interval.
 */
public class Clock
{
    private final Handler handler;
    private int interval = 1000;
    private boolean enabled;

    private final Runnable tick = new Runnable()
    {
        @Override
        public void run()
        {
            // onTimer runs before the next tick is posted, so it can disable the timer or change
            // the interval.
            onTimer();

            // onTimer may have disabled the timer, which also removes the next tick.
            if (enabled)
            {
                // The interval is read here, so a change takes effect only when the next tick is
                // posted.
                handler.postDelayed(this, interval);
            }
        }
    };

    public Clock(ComponentContainer container)
    {
        handler = new Handler(container.$context().getMainLooper());
    }

    /** The interval in milliseconds, taken from the next tick on. */
    public void setTimerInterval(int interval)
    {
        this.interval = interval;
    }

    /** Enabling starts a full interval from now. */
    public void setTimerEnabled(boolean enabled)
    {
        this.enabled = enabled;
        // Removing the pending tick first means at most one tick is ever queued, so enabling twice
        // never doubles the rate.
        handler.removeCallbacks(tick);

        if (enabled)
        {
            handler.postDelayed(tick, interval);
        }
    }

    public void onTimer()
    {
    }
}
