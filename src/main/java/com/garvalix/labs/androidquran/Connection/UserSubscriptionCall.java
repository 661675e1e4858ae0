/*
 * Retrofit endpoint that POSTs a form-encoded package name, subscription ID and token to the
 * subscription-check path and parses the reply into a SubscriptionResponse. The path starts with a
 * slash, so Retrofit resolves it from the root of the base URL's host and drops any path the base
 * URL has.
 */
package com.garvalix.labs.androidquran.Connection;

import com.garvalix.labs.androidquran.Connection.model.SubscriptionResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserSubscriptionCall {

    //التحقق من اشتراك المستخدم في الخدمات
    @FormUrlEncoded
    @POST("/app/api/boraq/check_subscription")
    Call<SubscriptionResponse> getMySubscription(@Field("package_name") String package_name, @Field("subscription_id") String subscription_id, @Field("token") String token);

}
