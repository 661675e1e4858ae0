package com.garvalix.labs.androidquran.work.factory;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import javax.inject.Inject;

/**
 * WorkManager's worker factory from the Dagger graph. No worker needs injected arguments, so it
 * returns null and WorkManager builds the worker by its class name.
 */
public class AppWorkerFactory extends WorkerFactory {

    @Inject
    public AppWorkerFactory() {
    }

    @Override
    public ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters workerParameters) {
        return null;
    }
}
