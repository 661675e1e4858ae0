/*
 * Stand-in for the Google Places autocomplete screen (part of the Places stand-in): a search field
 * over a list of the app's shipped cities (Countrie.db) whose names start with the typed text;
 * a tap returns the city as the chosen place (RESULT_OK), Back cancels.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.fendalio.islam.lib.data.Mydatabase;

public class AutocompleteActivity extends Activity {

    private Mydatabase database;
    private SimpleCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = new Mydatabase(this, "Countrie.db");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(this);
        search.setHint(android.R.string.search_go);
        search.setSingleLine();
        ListView list = new ListView(this);
        layout.addView(search);
        layout.addView(list);
        setContentView(layout);
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                new String[]{"City", "Country"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Cursor c = adapter.getCursor();
            c.moveToPosition(position);
            setResult(RESULT_OK, new Intent()
                    .putExtra(Autocomplete.EXTRA_NAME, c.getString(1))
                    .putExtra(Autocomplete.EXTRA_LAT, c.getDouble(3))
                    .putExtra(Autocomplete.EXTRA_LNG, c.getDouble(4)));
            finish();
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String q = s.toString().trim();
                // Unlike the Places SDK screen, which asks Google's service for predictions, this
                // stub matches only cities of the local Countrie.db whose names start with the
                // typed text, at most 20; a tapped row returns just its name and coordinates.
                adapter.changeCursor(q.isEmpty() ? null : database.getReadableDatabase().rawQuery(
                        "SELECT Cities._id, Cities.City, Countries.Country, Cities.Latitude, Cities.Longitude FROM Cities"
                                + " JOIN Countries ON Cities.CountryID = Countries._id WHERE Cities.City LIKE ? ORDER BY Cities.City LIMIT 20",
                        new String[]{q + "%"}));
            }
        });
    }
}
