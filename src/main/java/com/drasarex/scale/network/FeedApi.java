package com.drasarex.scale.network;

import com.drasarex.scale.content.payload.PayloadResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Short-video feed endpoints, relative to the base URL of {@link ApiClient}: the first page, and
 * the next page for the same language.
 */
public interface FeedApi {

    @POST("feed")
    Call<PayloadResponse> getFeed(@Body JsonObject request);

    @POST("feed/more")
    Call<PayloadResponse> getMoreFeed(@Body JsonObject request);
}
