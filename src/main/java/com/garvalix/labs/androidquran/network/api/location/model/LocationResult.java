package com.garvalix.labs.androidquran.network.api.location.model;

import java.util.List;

/**
 * One place found by the place search: its name and its coordinates (latitude, longitude).
 */
public class LocationResult {

    public Place place;
    public Geometry geometry;

    public static class Place {
        public String name;
    }

    public static class Geometry {
        public List<Double> coordinates;
    }
}
