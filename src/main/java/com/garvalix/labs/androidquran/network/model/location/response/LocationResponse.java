/*
 * Gson target for the place-search answer. results stays null when the JSON has no such field.
 */
package com.garvalix.labs.androidquran.network.model.location.response;

import com.garvalix.labs.androidquran.network.api.location.model.LocationResult;

import java.util.List;

/**
 * The answer of the place search (ServiceApi.getLocationList).
 */
public class LocationResponse {

    private List<LocationResult> results;

    public List<LocationResult> getResults() {
        return results;
    }
}
