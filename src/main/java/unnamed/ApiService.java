/*
 * Declares the Retrofit HTTP endpoints for live rooms, replays, red bags, products, hosts and
 * coupons, and each method only builds a Call that the caller must execute or enqueue. Relative
 * paths resolve against the Retrofit base URL. The methods with an absolute URL go straight to
 * that host and differ only by the query map the caller fills. Responses come back as ApiResponse
 * wrappers, and their full generic type is handed to the JSON converter.
 */
package unnamed;

import com.prirator.livevideo.model.RedpckListEntity;
import com.prirator.livevideo.model.DanmukuEntity;
import com.prirator.livevideo.model.ApiResponse;

import com.prirator.livevideo.model.ReplayDetailEntity;
import com.prirator.livevideo.model.RedpckGetEntity;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    @GET("living/detail")
    Call<ApiResponse<LiveInfo>> getLivingDetail(@Query("room_id") String room_id);

    /**
     * Shares the path of getLivingDetail. The request differs only in sending video_id instead of
     * room_id, and the reply is read as a different type.
     */
    @GET("living/detail")
    Call<ApiResponse<ReplayDetailEntity>> getVideoDetail(@Query("video_id") String video_id);

    @GET("redbag/list")
    Call<ApiResponse<List<String>>> getRedBagList(@QueryMap HashMap<String, String> params);

    @GET("redbag/add")
    Call<ApiResponse> addRedBag(@QueryMap HashMap<String, String> params);

    @GET("living/getreplaybarrage")
    Call<ApiResponse<List<DanmukuEntity>>> getReplayBarrage(@Query("video_id") String video_id, @Query("startTime") String startTime, @Query("timeInterval") String timeInterval);

    @GET("product/list")
    Call<ApiResponse<List<String>>> getProductList(@Query("room_id") String room_id);

    /**
     * The same absolute URL also serves the next five methods, so the params map alone selects
     * what the server returns.
     */
    @GET("http://api.shop.example/")
    Call<ApiResponse<LiveCartEvent>> getProductListByParams(@QueryMap HashMap<String, String> params);

    @GET("http://api.shop.example/")
    Call<ApiResponse<RedpckGetEntity>> getProductSummary(@QueryMap HashMap<String, String> params);

    @GET("http://api.shop.example/")
    Call<ApiResponse<ProductDetail>> getProductDetail(@QueryMap HashMap<String, String> params);

    @GET("http://api.shop.example/")
    Call<ApiResponse<CartCount>> getSkuDetail(@QueryMap HashMap<String, String> params);

    @GET("http://api.shop.example/")
    Call<ApiResponse<CartSummary>> getBannerList(@QueryMap HashMap<String, String> params);

    @GET("http://api.shop.example/")
    Call<ApiResponse<List<RedpckListEntity>>> getItemList(@QueryMap HashMap<String, String> params);

    @GET("system/gethosts")
    Call<ApiResponse<List<String>>> getHosts();

    @GET("coupon/detail")
    Call<ApiResponse<HelpInfo>> getCouponDetail(@Query("room_id") String room_id);

}
