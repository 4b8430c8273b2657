/*
 * Carries product-list filter actions from React Native to native screens and events. Selection of
 * a filter or category item opens RNProductListSubFilterActivity with the item map, and choosing a
 * sub-item closes that screen and posts an event. Confirming hides the filter and posts the chosen
 * array. Events go through ReactEventBusDispatcher as RnRequestData, with a module name naming the
 * update. Every method catches and logs its own exceptions, so JavaScript never sees a failure.
 */
package com.prirator.react.module;

import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.prirator.react.ui.RNProductListActivity;
import com.prirator.react.ui.RNProductListSubFilterActivity;

import unnamed.RnRequestData;
import unnamed.ReactEventBusDispatcher;
import unnamed.ReactMapConverter;

public class ProductListFilterHelperModule extends ReactContextBaseJavaModule {

    public ProductListFilterHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
    @Override
    public String getName() {
        // JavaScript reaches this module by this name.
        return "YH_FilterHelper";
    }

    @ReactMethod
    public void enableBrandFilter(boolean isEnable) {
        try {
            // The flag is only written to the log; no other state changes in this method.
            Log.e("ProductListFilterHelper", "enableBrandFilter params：" + isEnable);


        }catch (Exception e){
            Log.e("ProductListFilterHelper", "enableBrandFilter发生异常：" + e.getMessage());
        }
    }

    @ReactMethod
    public void okAction(ReadableArray param) {
        try {
            Log.e("ProductListFilterHelper", "okAction params：" + param.toString());
            // The filter panel is hidden before the update event is posted; a null array fails at
            // toString first and nothing is hidden or sent, only logged.
            RNProductListActivity.postFilterHide(true);

            RnRequestData requestData = new RnRequestData();
            requestData.setModuleName("updateProductByFilter");
            // The array goes out unchanged under "updateProductByFilter" for the list screen to
            // apply.
            requestData.setArrayArgs(param);
            ReactEventBusDispatcher.dispatchEvent(requestData);
        }catch (Exception e){
            Log.e("ProductListFilterHelper", "okAction发生异常：" + e.getMessage());
        }
    }

    @ReactMethod
    public void didSelectFilterItemIndex(ReadableMap param) {
        try {
            Log.e("ProductListFilterHelper", "didSelectFilterItemIndex params：" + param.toString());


            // The "type" extra names the React view the sub-filter screen shows, and the map is
            // converted to a HashMap so it can be stored as a Serializable extra.
            Intent intent = new Intent(getReactApplicationContext(), RNProductListSubFilterActivity.class);
            intent.putExtra("type", "YH_ProductFilterSubView");
            intent.putExtra("params", ReactMapConverter.toHashMap(param));
            // setFlags replaces any flags; NEW_TASK is needed because the start uses the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(intent);


        }catch (Exception e){
            Log.e("ProductListFilterHelper", "didSelectFilterItemIndex 发生异常：" + e.getMessage());
        }
    }

    @ReactMethod
    public void didSelectCategoryItemFilter(ReadableMap param) {
        try {
            Log.e("ProductListFilterHelper", "didSelectCategoryItemFilter params：" + param.toString());


            // Same as the item case, but the "type" extra selects the category view.
            Intent intent = new Intent(getReactApplicationContext(), RNProductListSubFilterActivity.class);
            intent.putExtra("type", "YH_ProductFilterCategoryView");
            intent.putExtra("params", ReactMapConverter.toHashMap(param));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(intent);


        }catch (Exception e){
            Log.e("ProductListFilterHelper", "didSelectCategoryItemFilter 发生异常：" + e.getMessage());
        }
    }

    @ReactMethod
    public void didSelectFilterSubItem(ReadableMap param) {
        try {
            Log.e("ProductListFilterHelper", "didSelectFilterSubItem params：" + param.toString());

            // The instanceof test ensures only the sub-filter screen is closed, so a selection
            // made while another activity is current leaves it open.
            if(getCurrentActivity() != null && getCurrentActivity() instanceof RNProductListSubFilterActivity){
                getCurrentActivity().finish();
            }

            // The event is posted even when no sub-filter screen was finished.
            RnRequestData requestData = new RnRequestData();
            requestData.setModuleName("selectSubitemFilter");
            requestData.setMapArgs(param);
            ReactEventBusDispatcher.dispatchEvent(requestData);

        }catch (Exception e){
            Log.e("ProductListFilterHelper", "didSelectFilterSubItem 发生异常：" + e.getMessage());
        }
    }
}
