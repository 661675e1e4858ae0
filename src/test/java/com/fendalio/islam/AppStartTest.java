package com.fendalio.islam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;

import com.fendalio.islam.activites.setup.Splash;

import org.robolectric.Robolectric;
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

    @Test
    public void launcherIsSplash() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
        // it shows until its first-run location lookup ends
        assertFalse(splash.isFinishing());
    }
}
