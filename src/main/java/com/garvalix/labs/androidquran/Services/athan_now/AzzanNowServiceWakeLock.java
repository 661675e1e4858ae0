/*
 * IntentService base that keeps the CPU awake while each queued intent waits and is handled.
 * onStart acquires a per-instance reference-counted partial wake lock before queueing the intent,
 * and onHandleIntent releases one count on the worker thread, so each acquire is paired with one
 * release. onStart also releases a process-wide static lock, created lazily, whenever that lock is
 * held.
 */
package com.garvalix.labs.androidquran.Services.athan_now;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public class AzzanNowServiceWakeLock  extends IntentService {
    /**
     * Created lazily under a synchronized method, so all instances share one lock object.
     */
    private static PowerManager.WakeLock sharedWakeLock;

    private PowerManager.WakeLock localWakeLock = null;

    private static synchronized PowerManager.WakeLock getSharedWakeLock(
            Context ctxt) {
        if (sharedWakeLock == null) {
            PowerManager mgr =
                    (PowerManager) ctxt.getSystemService(Context.POWER_SERVICE);

            sharedWakeLock =
                    mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                            ":edu.worcester.cs499summer2012.TaskButlerService.Static");
            // With reference counting, the lock is freed only once every acquire has had a
            // matching release.
            sharedWakeLock.setReferenceCounted(true);
        }

        return (sharedWakeLock);
    }

    public AzzanNowServiceWakeLock() {
        // Name given to the worker thread that IntentService creates.
        super("name");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        PowerManager mgr =
                (PowerManager) getSystemService(Context.POWER_SERVICE);

        localWakeLock =
                mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        ":edu.worcester.cs499summer2012.TaskButlerService.Local");
        localWakeLock.setReferenceCounted(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Subclasses that override this must call super, or the count taken in onStart is never
        // released.
        localWakeLock.release(); // allow device to sleep
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Acquired before super.onStart queues the intent, so the lock is held from the moment of
        // queueing until onHandleIntent runs.
        localWakeLock.acquire(); // prevent device from sleeping
        super.onStart(intent, startId);

        // release any WakeLock we were holding, while leaving
        // our hands clean for whoever called us
        PowerManager.WakeLock sharedLock = getSharedWakeLock(this);
        if (sharedLock.isHeld()) {
            sharedLock.release();
        }
    }

}
