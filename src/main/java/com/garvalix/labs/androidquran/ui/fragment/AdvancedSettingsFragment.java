/*
 * Shows a list preference for the storage folder with two choices, the app's external and internal
 * files folders, and sends any change to the hosting activity instead of saving it. The listener
 * returns false, so the preference keeps its old value until the activity calls
 * handleStorageLocation, which saves the path, creates the folder and only then updates the shown
 * value and summary.
 */
package com.garvalix.labs.androidquran.ui.fragment;

import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.garvalix.labs.androidquran.QuranAdvancedPreferenceActivity;
import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.util.AppInitializer;
import com.garvalix.labs.androidquran.util.AppPreferences;

/**
 * Advanced settings: where the app keeps its files. A new location is applied only once the
 * storage permission is granted (QuranAdvancedPreferenceActivity).
 */
public class AdvancedSettingsFragment extends PreferenceFragmentCompat {

    private ListPreference storageLocation;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.advanced_preferences, rootKey);
        storageLocation = (ListPreference) findPreference("storage_location");
        // String.valueOf turns a null File, which getExternalFilesDir can return, into the text
        // "null" instead of throwing.
        String internal = String.valueOf(requireContext().getFilesDir());
        String external = String.valueOf(requireContext().getExternalFilesDir(null));
        // The order is external, then internal. The entries shown to the user are not set here, so
        // they must line up with this order.
        storageLocation.setEntryValues(new CharSequence[]{external, internal});
        storageLocation.setValue(AppPreferences.getInstance(requireContext()).getStorageLocation());
        storageLocation.setSummary(storageLocation.getValue());
        storageLocation.setOnPreferenceChangeListener((preference, newValue) -> {
            ((QuranAdvancedPreferenceActivity) requireActivity()).saveLocationAndRequestPermission((String) newValue);
            return false;
        });
    }

    /**
     * Must run after onCreatePreferences, since storageLocation is assigned there. The save comes
     * before AppInitializer.init because init reads the stored location to create the folder.
     */
    public void handleStorageLocation(String location) {
        AppPreferences.getInstance(requireContext()).setStorageLocation(location);
        AppInitializer.init();
        storageLocation.setValue(location);
        storageLocation.setSummary(location);
    }
}
