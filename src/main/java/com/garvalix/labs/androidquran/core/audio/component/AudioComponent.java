package com.garvalix.labs.androidquran.core.audio.component;

import com.garvalix.labs.androidquran.modules.app.AppModule;

import dagger.Component;

/** The audio graph, built over the application module. */
@Component(modules = AppModule.class)
public interface AudioComponent {
}
