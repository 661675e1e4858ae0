/*
 * Runs a place-name search and reports it through a LiveData of Resource that goes to LOADING and
 * then to SUCCESS or ERROR. Each call builds a fresh Retrofit client from LocationClient and a new
 * LiveData, so separate searches never share a result.
 */
package com.garvalix.labs.androidquran.getlocation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garvalix.labs.androidquran.MyApplication;
import com.garvalix.labs.androidquran.network.LocationClient;
import com.garvalix.labs.androidquran.network.ServiceApi;
import com.garvalix.labs.androidquran.network.model.location.response.LocationResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Searches places by name through the place-search service (ServiceApi). */
public class LocationSearchViewModel extends ViewModel {

    public LiveData<Resource<LocationResponse>> search(String query) {
        final MutableLiveData<Resource<LocationResponse>> result = new MutableLiveData<>();
        // setValue runs at once, so observers see LOADING before any answer comes, and search must
        // be called on the main thread.
        result.setValue(new Resource<>(ResourceState.LOADING, null, null));
        try {
            LocationClient.get(MyApplication.getInstance()).create(ServiceApi.class).getLocationList(query)
                    .enqueue(new Callback<LocationResponse>() {
                        @Override
                        public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
                            if (response.isSuccessful()) {
                                result.setValue(new Resource<>(ResourceState.SUCCESS, response.body(), null));
                            } else {
                                // A non-2xx answer becomes an ERROR with the HTTP status message,
                                // and its body is not read.
                                result.setValue(new Resource<>(ResourceState.ERROR, null, response.message()));
                            }
                        }

                        @Override
                        public void onFailure(Call<LocationResponse> call, Throwable t) {
                            result.setValue(new Resource<>(ResourceState.ERROR, null, t.getMessage()));
                        }
                    });
        } catch (RuntimeException e) {
            // An exception thrown while the client or the call is built ends as an ERROR instead
            // of reaching the caller.
            result.setValue(new Resource<>(ResourceState.ERROR, null, e.getMessage()));
        }
        return result;
    }
}
