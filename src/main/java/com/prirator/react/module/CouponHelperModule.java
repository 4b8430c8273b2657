/*
 * Two React Native methods each run one HTTP task through HttpStateTask and settle the JavaScript
 * promise from the task's callbacks. The background step calls a goods API with the given id. The
 * success, failure, no-data and exception callbacks each go to a helper that resolves or rejects.
 * couponFloors resolves the "data" array as a JSON string, and getCoupon resolves the raw response
 * body. Error rejections outside server failures use code "404" with a message read from app
 * resources.
 */
package com.prirator.react.module;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;

public class CouponHelperModule extends ReactContextBaseJavaModule {
    public CouponHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "YH_CouponHelper";
    }

    /**
     * 获取优惠券楼层
     * */
    @ReactMethod
    public void couponFloors(final String id,final String type,final Promise promise){
        // The anonymous listener is built per call and captures id and promise, so concurrent
        // calls settle their own promises.
        HttpStateTask stateTask = new HttpStateTask.Builder(getReactApplicationContext())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] params) {
                        // The returned value is what the task later hands to the result callbacks
                        // as an Object; their casts assume it is an ApiResult.
                        return fetchInBackground(params);
                    }
                    @Override
                    public void onResultFail(Object result) {
                        handleFail((ApiResult) result);
                    }
                    @Override
                    public void onResultNoData(Object result) {
                        handleNoData((ApiResult) result);
                    }
                    @Override
                    public void onResultSuccess(Object result) {
                        handleSuccess((ApiResult) result);
                    }
                    public ApiResult fetchInBackground(Object... pp) {
                        return ApiServiceFactory.getGoodsApi().getGoodsStock(id);
                    }
                    public void handleSuccess(ApiResult taskResult) {
                        try {
                            // Example: a body of {"data":[{...}]} resolves the string "[{...}]",
                            // but {"data":{}} rejects, because optJSONArray returns null for
                            // anything that is not an array.
                            JSONObject json = new JSONObject(taskResult.getmData());
                            JSONArray jsonArray = json.optJSONArray("data");
                            if(jsonArray == null){
                                promise.reject("404",getReactApplicationContext().getResources().getString(2131298311));
                            }else{
                                promise.resolve(jsonArray.toString());
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON rejects the same way as a missing data
                            // array.
                            e.printStackTrace();
                            promise.reject("404",getReactApplicationContext().getResources().getString(2131298311));
                        }
                    }
                    public void handleFail(ApiResult taskResult) {
                        // The server's numeric code becomes the rejection code as text, e.g. 500
                        // becomes "500", with the server message.
                        promise.reject(taskResult.getCode() + "",taskResult.getMessage());
                    }
                    @Override
                    public void onResultExcepiton() {
                        super.onResultExcepiton();
                        // The base handling runs first, then the promise is rejected so the
                        // JavaScript side is not left waiting.
                        promise.reject("404",getReactApplicationContext().getResources().getString(2131298311));
                    }
                    public void handleNoData(ApiResult taskResult) {
                        // No data counts as success with an empty list, "[]", not as an error.
                        super.onResultNoData(taskResult);
                        promise.resolve("[]");
                    }
                })
                .build();
        // execute only starts the task; this method returns before the promise settles.
        stateTask.execute();
    }

    /**
     *领取优惠券
     * */
    @ReactMethod
    public void getCoupon(final String id,final String type,final Promise promise){
        HttpStateTask stateTask = new HttpStateTask.Builder(getReactApplicationContext())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] params) {
                        return fetchInBackground(params);
                    }
                    @Override
                    public void onResultFail(Object result) {
                        handleFail((ApiResult) result);
                    }
                    @Override
                    public void onResultNoData(Object result) {
                        handleNoData((ApiResult) result);
                    }
                    @Override
                    public void onResultSuccess(Object result) {
                        handleSuccess((ApiResult) result);
                    }
                    public ApiResult fetchInBackground(Object... pp) {
                        return ApiServiceFactory.getGoodsApi().getGoodsComments(id);
                    }
                    public void handleSuccess(ApiResult taskResult) {
                        // A null or empty body is rejected instead of resolving an empty string.
                        if(!TextUtils.isEmpty(taskResult.getmData())){
                            promise.resolve(taskResult.getmData());
                        }else{
                            promise.reject("404",getReactApplicationContext().getResources().getString(2131298311));
                        }
                    }
                    public void handleFail(ApiResult taskResult) {
                        int ecode = taskResult.getCode();
                        // Example: server code 4001 rejects with "401"; every other code passes
                        // through unchanged.
                        if (ecode == 4001) {
                            ecode = 401;// 4001 以 401 返回给 RN 端
                        }
                        promise.reject(ecode + "",taskResult.getMessage());
                    }
                    @Override
                    public void onResultExcepiton() {
                        super.onResultExcepiton();
                        promise.reject("404",getReactApplicationContext().getResources().getString(2131298311));
                    }
                    public void handleNoData(ApiResult taskResult) {
                        super.onResultNoData(taskResult);
                        // Unlike couponFloors, which resolves "[]", no data here resolves an empty
                        // string.
                        promise.resolve("");
                    }
                    @Override
                    public void onDoSomething() {
                        super.onDoSomething();
                    }
                })
                .build();
        stateTask.execute();
    }
}
