package com.drasarex.scale.network;

import android.os.Handler;
import android.os.Looper;

import com.drasarex.scale.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client on the short-video feed's base URL ({@link AppConfig#baseTiktok}), built again
 * whenever that URL changes. Replies are delivered on the main thread.
 */
public class ApiClient {

    private static Retrofit retrofit;
    private static String baseUrl;

    public static synchronized Retrofit getInstance() {
        if (retrofit == null || !baseUrl.equals(AppConfig.baseTiktok)) {
            baseUrl = AppConfig.baseTiktok;
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
