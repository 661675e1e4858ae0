/*
 * Holds wake locks for the whole process: get() builds one instance on its first call and returns
 * that same instance afterwards. Every acquire and release method is synchronized on it, so the
 * lazy creation of each lock and the held check before a release cannot interleave between
 * threads.
 */
package com.fendalio.islam.lib;

import android.content.Context;
import android.os.PowerManager;

/**
 * One set of wake locks shared by the athan service and its sounds: the full lock keeps the
 * screen on while the athan rings.
 */
public class SharedWakeLock {
    private static SharedWakeLock sInstance;
    private final PowerManager mPowerManager;
    private PowerManager.WakeLock mFullWakeLock;
    private PowerManager.WakeLock mPartialWakeLock;

    private SharedWakeLock(Context context) {
        // The power manager is looked up through the application context, because the instance
        // lives as long as the process.
        mPowerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
    }

    /**
     * Synchronized so that two first callers cannot build two instances; the context passed on any
     * later call is ignored.
     */
    public static synchronized SharedWakeLock get(Context context) {
        if (sInstance == null) {
            sInstance = new SharedWakeLock(context);
        }
        return sInstance;
    }

    @SuppressWarnings("deprecation")
    public synchronized void acquireFullWakeLock() {
        if (mFullWakeLock == null) {
            // FULL_WAKE_LOCK is deprecated, hence the suppression; ACQUIRE_CAUSES_WAKEUP turns the
            // screen on when acquired, and ON_AFTER_RELEASE keeps it lit briefly after the
            // release.
            mFullWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "islam:athan_full");
            // Not reference counted: several acquire calls are undone by a single release.
            mFullWakeLock.setReferenceCounted(false);
        }
        mFullWakeLock.acquire();
    }

    public synchronized void releaseFullWakeLock() {
        // Releases only a lock that exists and is held, so a release before any acquire, or a
        // second release, does nothing.
        if (mFullWakeLock != null && mFullWakeLock.isHeld()) {
            mFullWakeLock.release();
        }
    }

    public synchronized void releasePartialWakeLock() {
        if (mPartialWakeLock != null && mPartialWakeLock.isHeld()) {
            mPartialWakeLock.release();
        }
    }
}
