/*
 * Requests one page of the catalogue with Retrofit and publishes the outcome on a LiveData that
 * screens observe. Each finished call posts exactly one value: either the server's page or an
 * empty page with error set.
 */
package com.garvalix.labs.androidquran.Connection.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garvalix.labs.androidquran.Connection.AlbumsResponse;
import com.garvalix.labs.androidquran.Connection.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads pages of albums and tracks from the catalogue, searched by query within a channel.
 */
public class AlbumsViewModel extends ViewModel {

    /**
     * Written only through postValue, which accepts calls from any thread and hands the value to
     * observers on the main thread.
     */
    private final MutableLiveData<AlbumsResponse> albums = new MutableLiveData<>();

    public void loadAlbums(Context context, boolean refresh, int page, int offset, String query,
                           String channel, String lang) {
        ApiClient.getInstance().getAlbums(page, offset, query, channel, lang).enqueue(new Callback<AlbumsResponse>() {
            @Override
            public void onResponse(Call<AlbumsResponse> call, Response<AlbumsResponse> response) {
                AlbumsResponse body = response.body();
                // A response without a body, such as an HTTP error status, becomes an empty page
                // with error set, so observers never receive null.
                if (body == null) {
                    body = new AlbumsResponse();
                    body.error = true;
                }
                albums.postValue(body);
            }

            @Override
            public void onFailure(Call<AlbumsResponse> call, Throwable t) {
                // Network failures and unparseable replies look the same to observers as a
                // bodiless response: an empty list with error true.
                AlbumsResponse failed = new AlbumsResponse();
                failed.error = true;
                albums.postValue(failed);
            }
        });
    }

    public LiveData<AlbumsResponse> getAlbums() {
        return albums;
    }
}
