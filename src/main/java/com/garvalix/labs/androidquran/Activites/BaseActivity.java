package com.garvalix.labs.androidquran.Activites;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Base of the garvalix screens: wraps the context so the Calligraphy fonts set up in
 * MyApplication apply, and sets the toolbar title.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void setToolbarTitle(int stringRes) {
        setTitle(stringRes);
    }
}
