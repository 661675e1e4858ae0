package com.garvalix.labs.androidquran.Fragments;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.fendalio.islam.lib.data.Mydatabase;
import com.garvalix.labs.androidquran.model.PrayerLocation;

/**
 * A country picked in the offline list: saved with the position and time zone of its first
 * shipped city (the list offers countries only, hence the accuracy warning before it).
 */
class CountryItemClickListener implements AdapterView.OnItemClickListener {

    private final ChooseLocationFragment fragment;
    private final Cursor countries;

    CountryItemClickListener(ChooseLocationFragment fragment, Cursor countries) {
        this.fragment = fragment;
        this.countries = countries;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        countries.moveToPosition(position);
        int countryId = countries.getInt(0);
        String name = countries.getString(1);
        Cursor city = new Mydatabase(fragment.getActivity(), "Countrie.db").getSubAll("Cities", countryId);
        if (city.moveToFirst()) {
            PrayerLocation location = new PrayerLocation(countryId, name, city.getDouble(4), city.getDouble(5), city.getFloat(6), false, false);
            city.close();
            fragment.dialog.dismiss();
            fragment.saveLocation(location);
        } else {
            city.close();
        }
    }
}
