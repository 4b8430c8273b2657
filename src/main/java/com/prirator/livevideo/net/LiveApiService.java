/*
 * Declares Retrofit GET endpoints whose JSON replies are wrapped in ApiResponse. Relative paths
 * resolve against the base URL of the Retrofit that builds the service, while six methods name an
 * absolute URL and reach that host whatever the base is. Nothing is sent until the returned Call
 * is executed or enqueued.
 */
package com.prirator.livevideo.net;

import com.prirator.livevideo.model.ApiResponse;
import com.prirator.livevideo.model.DanmukuEntity;
import com.prirator.livevideo.model.LiveAddCart;
import com.prirator.livevideo.model.LiveCard;
import com.prirator.livevideo.model.LiveCoupons;
import com.prirator.livevideo.model.LiveDetailEntity;
import com.prirator.livevideo.model.LiveGoods;
import com.prirator.livevideo.model.ProductDetailInfo;
import com.prirator.livevideo.model.RedpckGetEntity;
import com.prirator.livevideo.model.RedpckListEntity;
import com.prirator.livevideo.model.ReplayDetailEntity;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * getLiveDetail and getReplayDetail share the living/detail path and differ only in sending
 * room_id or video_id and in the type the reply is parsed into; getReplayBarrage sends its
 * interval argument under the name startTime.
 */
public interface LiveApiService {
    /**
     * 获取视频详情
     *
     * @param room_id
     * @return
     */
    @GET("living/detail")
    Call<ApiResponse<LiveDetailEntity>> getLiveDetail(@Query("room_id") String room_id);

    /**
     * 获取回放详情
     *
     * @param video_id
     * @return
     */
    @GET("living/detail")
    Call<ApiResponse<ReplayDetailEntity>> getReplayDetail(@Query("video_id") String video_id);

    /**
     * 获取商品列表
     *
     * @param room_id
     * @return
     */
    @GET("product/list")
    Call<ApiResponse<List<String>>> getProductList(@Query("room_id") String room_id);

    /***
     * 获取优惠券列表
     * @param room_id
     * @return
     */
    @GET("coupon/detail")
    Call<ApiResponse<LiveCoupons>> getCoupons(@Query("room_id") String room_id);

    /**
     * 获取host列表
     *
     * @return
     */
    @GET("system/gethosts")
    Call<ApiResponse<List<String>>> getHosts();

    /**
     * 获取回放的弹幕信息
     *
     * @param video_id
     * @param interval
     * @param timeInterval
     * @return
     */
    @GET("living/getreplaybarrage")
    Call<ApiResponse<List<DanmukuEntity>>> getReplayBarrage(@Query("video_id") String video_id, @Query("startTime") String interval, @Query("timeInterval") String timeInterval);

    /**
     * Raw ApiResponse, so the reply's data gets no declared type when parsed.
     */
    @GET("redbag/add")
    Call<ApiResponse> redbagAdd(@QueryMap HashMap<String, String> params);

    /**
     * The reply's data is parsed as a list of plain strings.
     */
    @GET("redbag/list")
    Call<ApiResponse<List<String>>> redbagList(@QueryMap HashMap<String, String> params);

    /**
     * All six absolute-URL methods hit the same address with GET, so the server can tell the
     * requests apart only by the entries in the map.
     */
    @GET(value = "http://api.mall.example/")
    Call<ApiResponse<List<RedpckListEntity>>> listCoupons(@QueryMap HashMap<String, String> params);

    @GET(value = "http://api.mall.example/")
    Call<ApiResponse<RedpckGetEntity>> sendCoupons(@QueryMap HashMap<String, String> params);

    @GET(value = "http://api.mall.example/")
    Call<ApiResponse<LiveAddCart>> addGood(@QueryMap HashMap<String, String> params);

    @GET(value = "http://api.mall.example/")
    Call<ApiResponse<LiveCard>> getLiveCardNum(@QueryMap HashMap<String, String> params);

    @GET(value = "http://api.mall.example/")
    Call<ApiResponse<LiveGoods>> getProducts(@QueryMap HashMap<String, String> params);

    @GET(value = "http://api.mall.example/")
    Call<ApiResponse<ProductDetailInfo>> getProductDetial(@QueryMap HashMap<String, String> params);

}
