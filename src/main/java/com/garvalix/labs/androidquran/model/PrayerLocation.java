/*
 * Value object for a prayer-time place: id, name, coordinates, time zone and two flags that tell
 * how the place was obtained. Every field is set once in the constructor and only read afterwards.
 */
package com.garvalix.labs.androidquran.model;

/**
 * A place chosen for the prayer times; stored as JSON (Gson) in the athan settings.
 */
public class PrayerLocation {

    private int id;
    private String name;
    private double latitude;
    private double longitude;
    /**
     * A float, so fractional values such as 5.5 can be held.
     */
    private float timeZone;
    private boolean autoDetected;
    /**
     * Both flags are stored as given, and nothing here keeps them from both being true.
     */
    private boolean fromPlacesApi;

    public PrayerLocation(int id, String name, double latitude, double longitude, float timeZone,
                          boolean autoDetected, boolean fromPlacesApi) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeZone = timeZone;
        this.autoDetected = autoDetected;
        this.fromPlacesApi = fromPlacesApi;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getTimeZone() {
        return timeZone;
    }

    public boolean isAutoDetected() {
        return autoDetected;
    }

    public boolean isFromPlacesApi() {
        return fromPlacesApi;
    }
}
