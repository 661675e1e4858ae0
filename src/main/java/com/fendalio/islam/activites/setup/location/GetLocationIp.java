/*
 * getIpNet reads the setting on the calling thread, then fetches and parses the JSON answer on a
 * new thread. The answer's keys are country, city, lat and lon. Any exception along the way ends
 * in getError instead. Each call starts its own thread.
 */
package com.fendalio.islam.activites.setup.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fendalio.islam.lib.data.Shared;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Approximate location from the network address, asked of an IP-geolocation web service whose
// address is the setting "IpLocationUrl". Ends in getLocation or getError, on the main thread.
public class GetLocationIp {

    private static final String TAG = "GetLocationIp";
    private Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public GetLocationIp(Context context) {
        mContext = context;
    }

    public void getIpNet() {
        // Read before the worker starts; a stored value replaces the built-in default.
        final String address = Shared.getSharedPref(mContext, "IpLocationUrl", "http://127.0.0.1:8370/json");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    // Both timeouts are 10 seconds, so a silent server ends in getError instead of
                    // holding the thread indefinitely.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // For an error status such as 404 this throws, which lands in the catch.
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int length;
                    // Collects the whole body before parsing; read returns -1 at the end of the
                    // stream.
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                    in.close();
                    connection.disconnect();
                    // getString and getDouble throw when a key is missing or cannot be converted,
                    // so a partial answer goes to getError, not getLocation.
                    final JSONObject json = new JSONObject(out.toString("UTF-8"));
                    final String country = json.getString("country");
                    final String city = json.getString("city");
                    final double latitude = json.getDouble("lat");
                    final double longitude = json.getDouble("lon");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getLocation(country, city, latitude, longitude);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "getIpNet", e);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getError();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Empty hooks for a subclass. Each getIpNet call posts exactly one of them.
     */
    public void getLocation(String Countery, String City, double Latitude, double Longitude) {
    }

    public void getError() {
    }
}
