/*
 * Stand-in for the IP-geolocation web service that GetLocationIp asks (no such service can be
 * reached here). A small HTTP server on 127.0.0.1 that locates the caller's address: an address of
 * this machine or its local network is placed where this machine's time zone says (the zone's city
 * in the app's Countrie.db, else the city of that offset nearest the zone's meridian), and is
 * answered as JSON {status, country, city, lat, lon, timezone}; any other address is unknown (404).
 * start() returns its address, to be saved as the setting "IpLocationUrl".
 */
package com.fendalio.islam.activites.setup.location;

import android.content.Context;
import android.database.Cursor;

import com.fendalio.islam.lib.data.Mydatabase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class IpLocationServer {
    private static HttpServer server;
    // country, city, latitude, longitude, time zone (hours)
    private static final List<Object[]> places = new ArrayList<>();

    public static synchronized String start(Context context) throws IOException {
        if (server == null) {
            Mydatabase db = new Mydatabase(context, "Countrie.db");
            Cursor c = db.getReadableDatabase().rawQuery(
                    "SELECT Countries.Country, Cities.City, Cities.Latitude, Cities.Longitude, Cities.TimeZone"
                            + " FROM Cities JOIN Countries ON Cities.CountryID = Countries._id", null);
            while (c.moveToNext()) {
                places.add(new Object[]{c.getString(0), c.getString(1), c.getDouble(2), c.getDouble(3), c.getDouble(4)});
            }
            c.close();
            db.close();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/json", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    Object[] found = locate(exchange.getRemoteAddress().getAddress());
                    byte[] body;
                    try {
                        JSONObject json = new JSONObject();
                        if (found == null) {
                            json.put("status", "fail").put("message", "unknown address");
                        } else {
                            json.put("status", "success").put("country", found[0]).put("city", found[1])
                                    .put("lat", found[2]).put("lon", found[3]).put("timezone", found[4]);
                        }
                        body = json.toString().getBytes("UTF-8");
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                    exchange.sendResponseHeaders(found == null ? 404 : 200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/json";
    }

    private static Object[] locate(InetAddress address) {
        if (!address.isLoopbackAddress() && !address.isSiteLocalAddress() && !address.isLinkLocalAddress()) {
            return null;
        }
        TimeZone zone = TimeZone.getDefault();
        String id = zone.getID();
        String zoneCity = id.substring(id.lastIndexOf('/') + 1).replace('_', ' ');
        for (Object[] p : places) {
            if (zoneCity.equalsIgnoreCase((String) p[1])) return p;
        }
        double hours = zone.getRawOffset() / 3600000.0;
        Object[] nearest = null;
        for (Object[] p : places) {
            if ((Double) p[4] == hours && (nearest == null
                    || Math.abs((Double) p[3] - hours * 15) < Math.abs((Double) nearest[3] - hours * 15))) {
                nearest = p;
            }
        }
        return nearest;
    }
}
