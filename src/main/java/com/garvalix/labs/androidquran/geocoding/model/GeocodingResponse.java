/*
 * Gson maps the top-level "results" array into Result objects, each holding its
 * "address_components" list. A key absent from the JSON leaves the matching list null, so readers
 * should check before iterating.
 */
package com.garvalix.labs.androidquran.geocoding.model;

import com.garvalix.labs.androidquran.api.model.AddressComponent;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of the reverse-geocoding call (GecodingApiCall): results, each with its address
 * components.
 */
public class GeocodingResponse {

    @SerializedName("results")
    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }

    public static class Result {
        @SerializedName("address_components")
        private List<AddressComponent> addressComponents;

        public List<AddressComponent> getAddressComponents() {
            return addressComponents;
        }
    }
}
