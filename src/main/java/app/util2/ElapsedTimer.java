/*
 * Stopwatch on the elapsedRealtime clock, which counts through deep sleep and ignores wall-clock
 * changes. startTime 0 means stopped, and every method locks the instance.
 */
package app.util2;

import android.os.SystemClock;

public class ElapsedTimer {
    public long startTime = 0;

    public synchronized long elapsedMillis() {
        if (startTime==0) return 0;
        return SystemClock.elapsedRealtime() - startTime;
    }
    public synchronized boolean hasElapsed(long millis) {
        // The test is strictly greater: with 500 ms elapsed, hasElapsed(500) is false.
        return elapsedMillis() > millis;
    }
    public synchronized boolean isRunning() {
        return startTime!=0;
    }
    public synchronized void reset() {
        startTime = 0;
    }
    public synchronized void start() {
        reset();
        synchronized (this) {
            if (startTime==0) startTime = SystemClock.elapsedRealtime();
            else {
                if (startTime==0) startTime = SystemClock.elapsedRealtime();
            }
        }
    }
}
