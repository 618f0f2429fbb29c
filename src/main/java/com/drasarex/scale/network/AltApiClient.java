/*
 * Keeps one shared Retrofit client for AppConfig.baseUrl, with RxJava2 call adapters and Gson
 * conversion, and rebuilds it when getClient sees that the configured URL has changed; callers
 * then create service interfaces from it.
 */
package com.drasarex.scale.network;

import com.drasarex.scale.AppConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client on the template server's base URL ({@link AppConfig#baseUrl}), built again
 * whenever that URL changes.
 */
public class AltApiClient {

    private static AltApiClient client;

    private final Retrofit retrofit;
    private final String baseUrl;

    private AltApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        this.retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static synchronized AltApiClient getClient() {
        // The URL is compared on every call, so a new AppConfig.baseUrl takes effect at the next
        // getClient, while services created earlier keep the old base.
        if (client == null || !client.baseUrl.equals(AppConfig.baseUrl)) {
            client = new AltApiClient(AppConfig.baseUrl);
        }
        return client;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
