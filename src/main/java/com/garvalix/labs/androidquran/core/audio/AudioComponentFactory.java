/*
 * Builds the audio Dagger graph over a new AppModule for the given application; each call makes a
 * separate graph with its own module instance.
 */
package com.garvalix.labs.androidquran.core.audio;

import com.garvalix.labs.androidquran.MyApplication;
import com.garvalix.labs.androidquran.core.audio.component.AudioComponent;
import com.garvalix.labs.androidquran.core.audio.component.DaggerAudioComponent;
import com.garvalix.labs.androidquran.modules.app.AppModule;

public class AudioComponentFactory {

    public static AudioComponent create(MyApplication application) {
        return DaggerAudioComponent.builder().appModule(new AppModule(application)).build();
    }
}
