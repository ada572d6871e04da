package com.dalvevio.superapp;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's SystemClock.sleep only moves the fake clock on. The app's background loops (ServiceAliveCheckTask,
 * EvictMessageTask, ...) call it in {@code while (true)}: they would spin, and push the main looper's clock on by
 * hours (a 60 s countdown ends at once). Off the main thread this sleeps for real, as on a device.
 */
@Implements(SystemClock.class)
public class RealSleepSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long ms) {
        // On the main looper the fake clock moves as Robolectric does, so looper timing stays
        // deterministic.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(ms);
            return;
        }
        // The deadline is fixed up front and the rest is recomputed each pass, so an interrupt
        // does not cut the sleep short. A 1500 ms sleep interrupted at 400 ms sleeps about 1100 ms
        // more.
        long end = System.nanoTime() + ms * 1000000L;
        boolean interrupted = false;
        for (long left = ms; left > 0; left = (end - System.nanoTime()) / 1000000L) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        // The interrupt is restored once the full time has passed, so the caller still sees it.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
