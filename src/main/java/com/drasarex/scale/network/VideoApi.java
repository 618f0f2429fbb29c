/*
 * Declares three lyrical-template GET calls on the AltApiClient base, each returned as an RxJava
 * Observable: the category list, one category's videos by page, and a text search by page.
 */
package com.drasarex.scale.network;

import com.drasarex.scale.content.category.CategoryListResponse;
import com.drasarex.scale.video2.VideoListResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Lyrical template endpoints, relative to the base URL of {@link AltApiClient}.
 */
public interface VideoApi {

    @GET("lyrical/categories")
    Observable<CategoryListResponse> fetchCategories();

    @GET("lyrical/videos")
    Observable<VideoListResponse> fetchVideosByCategory(@Query("catId") String catId, @Query("page") int page);

    @GET("lyrical/search")
    Observable<VideoListResponse> searchVideos(@Query("query") String query, @Query("page") int page);
}
