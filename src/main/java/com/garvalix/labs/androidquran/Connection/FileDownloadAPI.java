/*
 * Retrofit endpoint that GETs whatever URL is passed in, with @Streaming so the response body is
 * read as a stream rather than buffered whole.
 */
package com.garvalix.labs.androidquran.Connection;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadAPI {

    @Streaming
    @GET
    Call<ResponseBody> getFile(@Url String url);

}
