/*
 * Runs a listener once, after at least period milliseconds, by checking the elapsed time on a
 * java.util.Timer background thread; the listener runs on that thread. Each schedule cancels the
 * previous timer and installs its own. A task whose timer has been replaced shuts itself down
 * without touching the newer one.
 */
package async;

import android.os.SystemClock;

import java.util.Timer;
import java.util.TimerTask;

public class RepeatTimer {
    public boolean running = true;
    public Timer timer;

    public void cancel() {
        stop(null);
    }

    public static void stopFrom(RepeatTimer activity, TimerTask timerTask) {
        activity.stop(timerTask);
    }

    public static boolean isRunning(RepeatTimer activity) {
        return activity.running;
    }

    /**
     * @param period   触发前等待的时间,毫秒
     * @param listener 到时回调
     */
    public void schedule(final long period, final TickListener listener) {
        if (period <= 0) {
            return;
        }

        cancel();
        // The task stops itself without firing while running is true, so it has to be false for a
        // tick to happen.
        running = false;
        // The check interval is capped at one second. For period 2500, checks run near 0, 1000,
        // 2000 and 3000 ms, and the listener fires near 3000 with elapsed about 3000.
        final long finalPeriod = Math.min(period, 1000);
        final long start = SystemClock.uptimeMillis();
        final Timer ownTimer = new Timer();
        timer = ownTimer;
        ownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (RepeatTimer.isRunning(RepeatTimer.this)) {
                    stopOwn(ownTimer, this);
                    return;
                }

                long processTime = SystemClock.uptimeMillis() - start;
                if (processTime >= period) {
                    if (listener != null) {
                        listener.onTick(processTime);
                    }

                    stopOwn(ownTimer, this);
                }
            }
        }, 0L, finalPeriod);
    }

    /**
     * Only the current timer clears the timer field; an outdated timer cancels just itself and its
     * task.
     */
    private void stopOwn(Timer ownTimer, TimerTask task) {
        if (timer == ownTimer) {
            stop(task);
        } else {
            task.cancel();
            ownTimer.cancel();
        }
    }

    public final void stop(TimerTask timerTask) {
        if (timerTask != null) {
            timerTask.cancel();
        }

        if (timer != null) {
            timer.cancel();
        }

        timer = null;
    }

    public interface TickListener {
        void onTick(long elapsed);
    }
}
