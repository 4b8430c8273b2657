/*
 * Bridges coupon requests from React Native under the module name YH_CouponHelper. Each bridge
 * method builds an HttpTaskRequest whose listener runs a coupon service call in onInBackground.
 * The result callbacks then settle the JS Promise. Success resolves with the response data as a
 * string, and no-data resolves with an empty value. A server failure rejects with the server code
 * and message. An exception, or a success without usable data, rejects with code "404" and the
 * localized common_data_err text.
 */
package com.prirator.yohobuy.rnmodule;

import android.text.TextUtils;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.prirator.R;
import com.prirator.yohobuy.serverapi.ServerApiProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponHelperModule extends ReactContextBaseJavaModule {

  public CouponHelperModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JS finds this module under NativeModules by this exact string, so renaming it breaks every
    // caller.
    return "YH_CouponHelper";
  }

  @ReactMethod
  public void getCoupon(final String couponId, String par, final Promise promise) {
    HttpTaskRequest httpTaskRequest = new HttpTaskRequest.Builder(getReactApplicationContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {
      @Override
      public void onDoSomething() {
        super.onDoSomething();
      }

      @Override
      public RrtMsg onInBackground(Object... params) {
        return ServerApiProvider.getCouponService().getCoupon(couponId);
      }

      @Override
      public void onResultExcepiton() {
        super.onResultExcepiton();
        // The rejection code is the fixed string "404" whatever the actual exception was, so JS
        // cannot tell a network error from a missing coupon.
        promise.reject("404", getReactApplicationContext().getResources().getString(R.string.common_data_err));
      }

      @Override
      public void onResultFail(RrtMsg RrtMsg) {
        int code = RrtMsg.getCode();
        // server code 4001 is reported to JS as 401
        if (code == 4001) {
          code = 401;
        }
        // Concatenating with "" turns the int into the code string, so a server code of 500 is
        // rejected as "500" and 4001 as "401".
        promise.reject("" + code, RrtMsg.getMessage());
      }

      @Override
      public void onResultNoData(RrtMsg RrtMsg) {
        super.onResultNoData(RrtMsg);
        // No-data counts as success for JS: the promise resolves with an empty string instead of
        // rejecting.
        promise.resolve("");
      }

      @Override
      public void onResultSuccess(RrtMsg rrtMsg) {
        // TextUtils.isEmpty treats both null and "" as empty, so a success with no payload is
        // rejected as 404 instead of resolving.
        if (!TextUtils.isEmpty(rrtMsg.getmData())) {
          promise.resolve(rrtMsg.getmData());
        } else {
          promise.reject("404", getReactApplicationContext().getResources().getString(R.string.common_data_err));
        }
      }
    }).build();
    httpTaskRequest.execute();
  }

  @ReactMethod
  public void couponFloors(final String contentCode, String par, final Promise promise) {
    HttpTaskRequest httpTaskRequest = new HttpTaskRequest.Builder(getReactApplicationContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {
      @Override
      public RrtMsg onInBackground(Object... params) {
        return ServerApiProvider.getCouponService().queryCouponCenter(contentCode);
      }

      @Override
      public void onResultFail(RrtMsg RrtMsg) {
        // Unlike getCoupon, the server code passes through unchanged, so 4001 reaches JS as
        // "4001".
        promise.reject((RrtMsg.getCode()) + "", RrtMsg.getMessage());
      }

      @Override
      public void onResultSuccess(RrtMsg RrtMsg) {
        JSONObject response = null;
        try {
          // The payload must parse as a JSON object. For example, {"data":[{"id":1}]} resolves
          // with [{"id":1}]. {"data":{}} gives a null optJSONArray and is rejected. Malformed text
          // throws and is rejected in the catch.
          response = new JSONObject(RrtMsg.getmData());
          JSONArray content = response.optJSONArray("data");
          if (content != null) {
            promise.resolve(content.toString());
          } else {
            promise.reject("404", getReactApplicationContext().getResources().getString(R.string.common_data_err));
          }
        } catch (JSONException e) {
          e.printStackTrace();
          promise.reject("404", getReactApplicationContext().getResources().getString(R.string.common_data_err));
        }

      }

      @Override
      public void onResultNoData(RrtMsg RrtMsg) {
        super.onResultNoData(RrtMsg);
        // No-data resolves with "[]" so the JS side still receives a parseable empty array.
        promise.resolve("[]");
      }

      @Override
      public void onResultExcepiton() {
        super.onResultExcepiton();
        promise.reject("404", getReactApplicationContext().getResources().getString(R.string.common_data_err));
      }
    }).build();

    httpTaskRequest.execute();
  }

}
