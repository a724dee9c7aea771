/*
 * Retrofit declaration of the app's REST endpoints: each method builds a Call for one relative
 * path from path, query and JSON body arguments, and its typed response envelope can be dispatched
 * by BusinessCallback.
 */
package com.fenvero.ahakids.net;

import com.fenvero.ahakids.net.business.base.BusinessResponse;
import com.fenvero.ahakids.net.business.request.FeedbackRequest;
import com.fenvero.ahakids.net.business.request.VideoReportRequest;
import com.fenvero.ahakids.net.business.response.CheckVersionResponse;
import com.fenvero.ahakids.net.business.response.HomeVideoListResponse;
import com.fenvero.ahakids.net.business.response.RecommendVideoListResponse;
import com.fenvero.ahakids.net.business.response.VideoDetailResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * The same id is sent twice, once as the path segment and once as a video_id query parameter,
     * so callers pass it to both arguments.
     */
    @GET("v1/videos/{video_id}")
    Call<VideoDetailResponse> getVideoDetailData(@Path("video_id") String video_id, @Query("video_id") String videoIdQuery);

    @GET("v1/home")
    Call<HomeVideoListResponse> getHomeVideoListData();

    @POST("v1/videos/{video_id}/reports")
    Call<BusinessResponse> reportVideo(@Path("video_id") String video_id, @Body VideoReportRequest request);

    @GET("v1/apprecommands")
    Call<RecommendVideoListResponse> getVideoRecommendListData(@Query("video_id") String videoId, @Query("category") String category);

    /**
     * Sends the platform string and device IMEI as query parameters; HomePresent passes "android"
     * and an IMEI read with the application context.
     */
    @GET("v1/supports/version")
    Call<CheckVersionResponse> checkVersion(@Query("os") String os, @Query("imei") String imei);

    @POST("v1/supports/feedbacks")
    Call<BusinessResponse> feedback(@Body FeedbackRequest request);
}
