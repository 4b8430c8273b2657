/*
 * Bridges React Native props to GoodsStoreView. The dataSource array becomes a list of GoodsRow,
 * each holding a shop's link, image, id and exposure data plus three GoodsLink products. The
 * favoriteState map becomes ProductNewinfo entries keyed by shop id. Both setters wrap all of
 * their work in a try block; on any exception they log an error and never call the view, so bad
 * input leaves the view showing its previous data. Clicks reach JavaScript through the onClick
 * direct event declared at the end.
 */
package com.prirator.react.views.goodsstoreview;

import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.prirator.yohobuy.serverapi.model.home.HomeProductNewInfo.ProductNewinfo;
import unnamed.GoodsListFloor;
import unnamed.GoodsListFloor.GoodsLink;
import unnamed.GoodsListFloor.GoodsRow;
import unnamed.ReactMapConverter;

/**
 * 商品组列表店铺组件
 */

public class RNGoodsStoreViewManager extends SimpleViewManager<GoodsStoreView> {

    /**
     * Holds only the context of the most recently created view, because each createViewInstance
     * call overwrites it.
     */
    public ThemedReactContext mContext;

    @Override
    public String getName() {
        return "YH_GoodsStoreView";
    }

    @Override
    public GoodsStoreView createViewInstance(ThemedReactContext reactContext) {
        this.mContext = reactContext;
        return new GoodsStoreView(reactContext);
    }


    /**
     * 设置数据
     */
    @ReactProp(name = "dataSource")
    public void setDataSource(final GoodsStoreView view, @Nullable ReadableArray data) {
        try {
            List<GoodsRow> dataList = new ArrayList<>();

            // A null dataSource still reaches the view as an empty list, which clears it.
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    ReadableMap readableMap = data.getMap(i);

                    // goods0 and goods1 are read with no null check, unlike goods2. An exception
                    // anywhere in the loop skips the whole array, not just that row.
                    ReadableMap goods0Map = readableMap.getMap("goods0");
                    String goods0Url = goods0Map.getString("url");
                    String goods0Src = goods0Map.getString("src");
                    Object[] goods0ExposureData = ReactMapConverter.readableMapToArray(goods0Map.getMap("yh_exposureData"));
                    //添加数据
                    GoodsLink goods0 = new GoodsListFloor.GoodsLink(goods0Url, goods0Src);
                    goods0.setExposureData(goods0ExposureData);

                    ReadableMap goods1Map = readableMap.getMap("goods1");
                    String goods1Url = goods1Map.getString("url");
                    String goods1Src = goods1Map.getString("src");
                    Object[] goods1ExposureData = ReactMapConverter.readableMapToArray(goods1Map.getMap("yh_exposureData"));

                    GoodsLink goods1 = new GoodsListFloor.GoodsLink(goods1Url, goods1Src);
                    goods1.setExposureData(goods1ExposureData);

                    //可能为null
                    ReadableMap goods2Map = readableMap.getMap("goods2");
                    GoodsLink goods2;
                    // Only the third product is optional. The placeholder link built in the else
                    // branch gets no exposure data, while every other link does.
                    if (goods2Map != null) {
                        String goods2Url = goods2Map.getString("url");
                        String goods2Src = goods2Map.getString("src");
                        Object[] goods2ExposureData = ReactMapConverter.readableMapToArray(goods2Map.getMap("yh_exposureData"));

                        goods2 = new GoodsListFloor.GoodsLink(goods2Url, goods2Src);
                        goods2.setExposureData(goods2ExposureData);
                    } else {
                        //为空时使用空字符串
                        goods2 = new GoodsListFloor.GoodsLink("", "");
                    }

                    String url = readableMap.getString("url");
                    String src = readableMap.getString("src");
                    String shopId;
                    // shopId may arrive as a number or a string. A number is read with getInt and
                    // turned into its decimal text, so 1234 becomes "1234"; either way the
                    // GoodsRow receives a string.
                    if (ReadableType.Number.equals(readableMap.getType("shopId"))) {
                        shopId = "" + readableMap.getInt("shopId");
                    } else {
                        shopId = readableMap.getString("shopId");
                    }
                    Object[] exposureData = ReactMapConverter.readableMapToArray(readableMap.getMap("yh_exposureData"));

                    GoodsRow goodsRow = new GoodsRow(url, src, goods0, goods1, goods2, shopId);
                    //暴露数据
                    goodsRow.setExposureData(exposureData);
                    //添加到列表
                    dataList.add(goodsRow);
                }
            }

            view.setDataSource(dataList);
        }catch (Exception e){
            Log.e("YH_GoodsStoreView","setDataSource发生异常！");
        }
    }

    /**
     * 设置关注信息
     */
    @ReactProp(name = "favoriteState")
    public void setFavoriteState(final GoodsStoreView view, @Nullable ReadableMap favoriteInfo) {
        try {
            // The native map's toString output is parsed as JSON, and the entries are taken from
            // its "NativeMap" object. A null favoriteInfo throws here and lands in the catch, so
            // the view keeps its old favorite state.
            String s = favoriteInfo.toString();
            JSONObject jsonObject = new JSONObject(s);
            JSONObject nativeMapJson = jsonObject.optJSONObject("NativeMap");

            List<ProductNewinfo> shopFavoriteInfos = new ArrayList<>();

            // Each key is a shop id whose value object supplies the fields below. optBoolean
            // yields false and optString yields an empty string when a field is absent, so a
            // partial entry still produces a ProductNewinfo.
            for (Iterator<String> iter = nativeMapJson.keys(); iter.hasNext(); ) {
                ProductNewinfo shopFavoriteInfo = new ProductNewinfo();
                String key = iter.next();
                JSONObject item = nativeMapJson.optJSONObject(key);
                shopFavoriteInfo.setId(key);  //店铺id
                shopFavoriteInfo.setFavorite(item.optBoolean("favorite")); //店铺是否关注
                shopFavoriteInfo.setCollectionNum(item.optString("collectionNum")); //店铺粉丝数

                shopFavoriteInfos.add(shopFavoriteInfo);
            }

            view.setFavoriteState(shopFavoriteInfos);
        }catch (Exception e){
            Log.e("YH_GoodsStoreView","setFavoriteState发生异常！");
        }
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Maps the native event name onClick to the JavaScript handler prop of the same name, so
        // views dispatching onClick reach the component's onClick callback.
        return MapBuilder.builder().put("onClick", MapBuilder.of("registrationName", "onClick")).build();
    }
}
