/*
 * Gson fills both fields from the JSON keys named in the annotations, and a key missing from the
 * answer leaves its field null.
 */
package com.garvalix.labs.androidquran.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One "address_components" entry of a reverse-geocoding answer.
 */
public class AddressComponent {

    @SerializedName("long_name")
    private String longName;
    @SerializedName("types")
    private List<String> types;

    public String getLongName() {
        return longName;
    }

    public List<String> getTypes() {
        return types;
    }
}
