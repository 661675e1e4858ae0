/*
 * Stand-in for the web geocoding service that GetLocationWeb asks (no such service can be
 * reached here). A small HTTP server on 127.0.0.1 that answers GET ?q=<place name> with the
 * matching city of the app's own Countrie.db as JSON {country, city, latitude, longitude}, or 404.
 * start() returns its address, to be saved as the setting "WebLocationUrl". Beside it, the same
 * server stands in for the reverse geocoder and the place search of the garvalix location screens
 * (/geocode/json and /api, see below), reached at the same address's root.
 */
package com.fendalio.islam.activites.setup.location;

import android.content.Context;
import android.database.Cursor;

import com.fendalio.islam.lib.data.Mydatabase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebLocationServer {
    private static HttpServer server;
    private static final List<String[]> places = new ArrayList<>();

    public static synchronized String start(Context context) throws IOException {
        if (server == null) {
            Mydatabase db = new Mydatabase(context, "Countrie.db");
            Cursor c = db.getReadableDatabase().rawQuery(
                    "SELECT Countries.Country, Cities.City, Cities.Latitude, Cities.Longitude FROM Cities"
                            + " JOIN Countries ON Cities.CountryID = Countries._id", null);
            while (c.moveToNext()) {
                places.add(new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)});
            }
            c.close();
            db.close();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/search", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String raw = exchange.getRequestURI().getRawQuery();
                    String q = raw != null && raw.startsWith("q=") ? URLDecoder.decode(raw.substring(2), "UTF-8") : "";
                    String[] found = find(q.trim().toLowerCase(Locale.ROOT));
                    byte[] body = found == null ? new byte[0] : String.format(Locale.US,
                            "{\"country\":\"%s\",\"city\":\"%s\",\"latitude\":%s,\"longitude\":%s}",
                            found[0], found[1], found[2], found[3]).getBytes("UTF-8");
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                    exchange.sendResponseHeaders(found == null ? 404 : 200, found == null ? -1 : body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
            });
            // The reverse geocoder (POST /geocode/json?latlng=lat,lng: the nearest city, as
            // locality and country address components) and the place search (GET /api?q=name: the
            // cities whose name starts with it, coordinates as [latitude, longitude]).
            server.createContext("/geocode/json", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String[] ll = param(exchange, "latlng").split(",");
                    String[] near = null;
                    double best = Double.MAX_VALUE;
                    try {
                        double la = Double.parseDouble(ll[0]), lo = Double.parseDouble(ll[1]);
                        for (String[] p : places) {
                            double d = Math.pow(Double.parseDouble(p[2]) - la, 2) + Math.pow(Double.parseDouble(p[3]) - lo, 2);
                            if (d < best) { best = d; near = p; }
                        }
                    } catch (RuntimeException e) {
                        near = null;
                    }
                    reply(exchange, near == null ? "{\"results\":[],\"status\":\"INVALID_REQUEST\"}" : String.format(Locale.US,
                            "{\"results\":[{\"address_components\":[{\"long_name\":\"%s\",\"types\":[\"locality\",\"political\"]},"
                                    + "{\"long_name\":\"%s\",\"types\":[\"country\",\"political\"]}]}],\"status\":\"OK\"}", near[1], near[0]));
                }
            });
            server.createContext("/api", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String q = param(exchange, "q").trim().toLowerCase(Locale.ROOT);
                    StringBuilder json = new StringBuilder("{\"results\":[");
                    int n = 0;
                    for (String[] p : places) {
                        if (q.isEmpty() || !p[1].toLowerCase(Locale.ROOT).startsWith(q) || n == 20) continue;
                        json.append(n++ == 0 ? "" : ",").append(String.format(Locale.US,
                                "{\"place\":{\"name\":\"%s\"},\"geometry\":{\"coordinates\":[%s,%s]}}", p[1], p[2], p[3]));
                    }
                    reply(exchange, json.append("]}").toString());
                }
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/search";
    }

    private static String param(HttpExchange exchange, String name) throws IOException {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // A city of that name, else the first city whose name starts with it, else a city of the
    // country of that name.
    private static String[] find(String q) {
        if (q.isEmpty()) return null;
        for (String[] p : places) if (p[1].toLowerCase(Locale.ROOT).equals(q)) return p;
        for (String[] p : places) if (p[1].toLowerCase(Locale.ROOT).startsWith(q)) return p;
        for (String[] p : places) if (p[0].toLowerCase(Locale.ROOT).equals(q)) return p;
        return null;
    }
}
