package app.player.util;

import android.os.Handler;
import android.util.Log;

/**
 * After each interval, posts callback on handler, either once or repeatedly until stopped.
 */
public class PlaybackTimer {

    public Handler handler;
    public Runnable callback;

    public int intervalMillis;
    public boolean running = false;
    public boolean oneShot = false;

    public PlaybackTimer(Handler handler, Runnable callback, int interval) {
        this.handler = handler;
        this.callback = callback;
        this.intervalMillis = interval;
    }

    // By default (if oneShot = false), the timer will re-post itself after finishing.
    public PlaybackTimer(Runnable callback, int intervalMillis, boolean oneShot) {
        // new Handler() binds to the calling thread's looper, so this constructor has to run on a
        // thread that has one.
        this(new Handler(), callback, intervalMillis);
        this.oneShot = oneShot;
    }

    public void start() {
        // A start while already running is ignored, so ticks never double up.
        if (running) {
            return;
        }
        // Intervals below 1 ms are logged and rejected, and the timer stays stopped.
        if (intervalMillis < 1) {
            PlayerLogger.log("timer start - Invalid interval:" + intervalMillis, Log.ERROR);
            return;
        }
        running = true;
        handler.postDelayed(tickRunnable, intervalMillis);
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        // Removes both a pending callback and the next tick, so nothing fires after stop.
        handler.removeCallbacks(callback);
        handler.removeCallbacks(tickRunnable);
    }

    // Runnable forwards the ticks to the caller, and post itself to handler to repeat.
    public Runnable tickRunnable = new Runnable() {
        // callback is posted rather than called directly, so it runs after this tick returns. A
        // stopped timer drops a tick that is still queued.
        @Override
        public void run() {
            Log.e("timer","tick");
            if (!running) {
                return;
            }
            // Post the callback to the handler to notify the tick.
            handler.post(callback);
            // If the timer is one shot, mark as not running and return.
            if (oneShot) {
                // A one-shot timer clears running after its single tick, so start() can arm it
                // again.
                running = false;
                return;
            }
            // Else, post to the handler itself again to keep repeating.
            handler.postDelayed(tickRunnable, intervalMillis);
        }
    };
}
