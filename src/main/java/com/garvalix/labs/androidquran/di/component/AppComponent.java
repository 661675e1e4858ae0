package com.garvalix.labs.androidquran.di.component;

import com.garvalix.labs.androidquran.MyApplication;
import com.garvalix.labs.androidquran.modules.app.AppModule;

import dagger.Component;

/** The application graph: gives MyApplication its worker factory. */
@Component(modules = AppModule.class)
public interface AppComponent {
    void inject(MyApplication application);
}
