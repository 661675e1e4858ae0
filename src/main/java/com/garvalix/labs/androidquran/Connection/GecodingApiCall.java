/*
 * Retrofit endpoint that POSTs to the geocode/json path, sending the coordinates and key as query
 * parameters and parsing the reply into a GeocodingResponse.
 */
package com.garvalix.labs.androidquran.Connection;

import com.garvalix.labs.androidquran.geocoding.model.GeocodingResponse;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GecodingApiCall {
    @POST("geocode/json")
    Call<GeocodingResponse> doGecoding(@Query("latlng") String latlng, @Query("key") String key);



}
