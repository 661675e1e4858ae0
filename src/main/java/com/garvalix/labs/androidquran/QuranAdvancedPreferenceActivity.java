/*
 * Hosts AdvancedSettingsFragment on a screen with an up button and handles the fragment's
 * storage-permission request. saveLocationAndRequestPermission keeps the chosen storage location
 * and asks for WRITE_EXTERNAL_STORAGE with request code 1. onRequestPermissionsResult hands that
 * location to the fragment only when the single permission was granted, and clears it either way.
 * The pending location survives recreation through the saved instance state.
 */
package com.garvalix.labs.androidquran;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garvalix.labs.androidquran.Services.permission.PermissionUtil;
import com.garvalix.labs.androidquran.Activites.BaseActivity;
import com.garvalix.labs.androidquran.ui.fragment.AdvancedSettingsFragment;
import com.garvalix.labs.androidquran.util.AppInitializer;
import com.garvalix.labs.androidquran.util.AppPreferences;

public class QuranAdvancedPreferenceActivity extends BaseActivity {
    private String pendingStorageLocation;

    public void saveLocationAndRequestPermission(String pref) {

        // When PermissionUtil reports that asking is not possible, only a toast is shown and the
        // location is not kept.
        if (PermissionUtil.canRequest(this)){
            AppPreferences prefs = AppPreferences.getInstance(this);
            prefs.markPermissionRequested();

            this.pendingStorageLocation = pref;
            ActivityCompat.requestPermissions(this,
                    new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);

        }
        else {
            Toast.makeText(this, R.string.please_grant_permissions, Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    protected void onCreate(Bundle state) {
        // The locale is applied before super.onCreate so the views inflated below use it; with
        // false it changes only when the Arabic preference is set.
        MyApplication application = (MyApplication)getApplication();
        application.updateLocale(this, false);

        super.onCreate(state);
        setContentView(R.layout.preferences);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.prefs_category_advanced);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        AppInitializer.init();

        // Restores a location whose permission request was still open when the activity was
        // recreated, so the result can still reach the fragment.
        if (state != null) {
            pendingStorageLocation = state.getString("SI_LOCATION_TO_WRITE");
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment contentFragment = fragmentManager.findFragmentById(R.id.content);
        // The fragment is added only on a fresh start; after recreation the fragment manager has
        // already restored it.
        if (contentFragment == null){
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            AdvancedSettingsFragment fragment = new AdvancedSettingsFragment();
            transaction.replace(R.id.content, fragment);

            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the request made in saveLocationAndRequestPermission.
        if (requestCode == 1) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    pendingStorageLocation != null) {
                Fragment preferenceFragment =
                        getSupportFragmentManager().findFragmentById(R.id.content);
                if (preferenceFragment instanceof AdvancedSettingsFragment) {
                    ((AdvancedSettingsFragment) preferenceFragment).handleStorageLocation(pendingStorageLocation);

                }
            }
            // Cleared whether or not the permission was granted, so a later result cannot pick up
            // an old location.
            pendingStorageLocation = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (pendingStorageLocation != null) {
            outState.putString("SI_LOCATION_TO_WRITE", pendingStorageLocation);
        }

        super.onSaveInstanceState(outState);
    }
}
