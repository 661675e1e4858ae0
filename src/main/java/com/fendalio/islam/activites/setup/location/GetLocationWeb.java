/*
 * Creating the object opens the dialog straight away. OK passes the trimmed text to search; Cancel
 * ends everything without a callback. search reads the setting and does the HTTP request on a
 * worker thread, then posts one outcome to the main thread: getLocation, or a toast when there is
 * no usable answer. The outcome is a toast for any status other than 200, a network failure or a
 * body that is not a JSON object.
 */
package com.fendalio.islam.activites.setup.location;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fendalio.islam.R;
import com.fendalio.islam.lib.data.Shared;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks for a place name and looks it up on the web geocoding service (its address is the setting
 * "WebLocationUrl", by default R.string.web_location_url); the answer, a JSON object with country,
 * city, latitude and longitude, is handed to getLocation on the main thread.
 */
public abstract class GetLocationWeb {
    private Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Because the constructor shows a dialog, the context must be able to host one.
     */
    public GetLocationWeb(Context context) {
        mContext = context;
        final EditText name = new EditText(context);
        name.setHint(R.string.City);
        new AlertDialog.Builder(context)
                .setTitle(R.string.City)
                .setView(name)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A blank entry is still sent, as an empty q parameter.
                        search(name.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Runs on the main thread. Fields missing from the answer arrive as empty strings and NaN,
     * because they are read with optString and optDouble.
     */
    public abstract void getLocation(String Countery, String City, double Latitude, double Longitude);

    private void search(final String query) {
        // Read on every search, so a changed setting applies to the next lookup.
        final String url = Shared.getSharedPref(mContext, "WebLocationUrl", mContext.getString(R.string.web_location_url));
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject place = null;
                try {
                    // The name is URL-encoded as UTF-8 and appended as the only q parameter.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url + "?q=" + URLEncoder.encode(query, "UTF-8")).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Any status other than 200 leaves place null without reading the body.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = in.read(buffer)) > 0) {
                            out.write(buffer, 0, length);
                        }
                        in.close();
                        // A body that is not a JSON object throws here and ends as null.
                        place = new JSONObject(out.toString("UTF-8"));
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // Network, encoding and parse failures all reduce to the same null, so the
                    // user sees one generic error.
                    place = null;
                }
                final JSONObject found = place;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (found == null) {
                            Toast.makeText(mContext, R.string.Error__try_again, Toast.LENGTH_LONG).show();
                        } else {
                            getLocation(found.optString("country"), found.optString("city"),
                                    found.optDouble("latitude"), found.optDouble("longitude"));
                        }
                    }
                });
            }
        }).start();
    }
}
