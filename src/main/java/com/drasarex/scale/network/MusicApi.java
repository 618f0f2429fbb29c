package com.drasarex.scale.network;

import com.drasarex.scale.data.theme.CategoryResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Online music endpoint, relative to the base URL of {@link AltApiClient}: every music category
 * with its songs.
 */
public interface MusicApi {

    @GET("music/categories")
    Observable<CategoryResponse> fetchMusicCategories(@Query("token") String token);
}
