package com.garvalix.labs.androidquran.util;

import com.garvalix.labs.androidquran.MyApplication;

import java.io.File;

public class AppInitializer {

    /**
     * Makes sure the storage folder chosen in the settings exists.
     */
    public static void init() {
        new File(AppPreferences.getInstance(MyApplication.getInstance()).getStorageLocation()).mkdirs();
    }
}
