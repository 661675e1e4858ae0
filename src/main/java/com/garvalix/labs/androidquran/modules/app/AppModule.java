/*
 * Dagger module that supplies the application object wherever the graph asks for a Context.
 */
package com.garvalix.labs.androidquran.modules.app;

import android.content.Context;

import com.garvalix.labs.androidquran.MyApplication;

import dagger.Module;
import dagger.Provides;

/** Provides the application context to the graph. */
@Module
public class AppModule {
    private final MyApplication application;

    public AppModule(MyApplication application) {
        this.application = application;
    }

    @Provides
    Context provideContext() {
        // The application, not an activity, so an injected Context outlives any screen.
        return application;
    }
}
