/*
 * Retrofit declarations of two GET calls: a city search parsed into LocationResponse, and a
 * raw-body lookup by coordinates.
 */
package com.garvalix.labs.androidquran.network;

import com.garvalix.labs.androidquran.network.model.location.response.LocationResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ServiceApi {



    @GET("api")
     Call<LocationResponse> getLocationList(@Query("q") String city);

    @GET
    Call<ResponseBody> getCityName(@Url String url , @Header("Authorization") String key,@Query("coordinates") String coordinate);



}
