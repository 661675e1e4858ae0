package com.fendalio.islam;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsWithItsManifestAndResources() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("com.fendalio.islam", app.getPackageName());
        assertEquals("Islam", app.getString(R.string.app_name));
    }
}
