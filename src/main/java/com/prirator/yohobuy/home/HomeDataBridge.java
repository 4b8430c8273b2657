/*
 * Turns home, channel, brand, category, article, show-order and cart screen data into JSON and
 * hands it to EventTracker as named YB_SHOW_* events. Each public show method captures its
 * arguments, schedules a Runnable on the AppExecutors executor and returns at once, so the JSON is
 * built and reported later on that worker thread. The floor reports share buildTemplateArray,
 * which turns each floor into an F_ID, F_NAME and LIST object through buildImageItem and
 * buildProductItem. The domestic cart report goes through buildCartJson and its put and add
 * helpers. The class keeps no state of its own; the only shared value read is
 * ExposureManager.exposeInterval in showMain, and every runnable catches Exception, so a failure
 * drops that one report without reaching the caller.
 */
package com.prirator.yohobuy.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.prirator.yohobuy.main.model.ActivityBrand;
import com.prirator.yohobuy.main.model.ProductBrand;
import com.prirator.yohobuy.publicmodel.AdBanner;
import com.prirator.yohobuy.publicmodel.ArticleTab;
import com.prirator.yohobuy.publicmodel.AnnouncementData;
import com.prirator.yohobuy.publicmodel.BrandInfo;
import com.prirator.yohobuy.publicmodel.BrandListData;
import com.prirator.yohobuy.publicmodel.CategoryResponse;
import com.prirator.yohobuy.utils.AppExecutors;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnnouncementFloor;
import unnamed.GlobalImageFloor;
import unnamed.GlobalParam;
import unnamed.GlobalParamFloor;
import com.prirator.yhexposure.ExposureManager;
import unnamed.BrandInfo3;
import unnamed.ProductInfo2;
import unnamed.ProductDetail2;
import unnamed.ViewProviderHost;
import unnamed.HomeTemplateData;
import unnamed.PromotionFloor;
import unnamed.AppIconFloor;
import unnamed.FloorBase;
import unnamed.FloorItem;
import unnamed.FocusFloor;
import unnamed.GoodsListFloor;
import unnamed.BrandFloor;
import unnamed.PopularProductFloor;
import unnamed.SmallPicFloor;
import unnamed.LivePictureFloor;
import unnamed.NewProductFloor;
import unnamed.NewUserFloor;
import unnamed.RecommendContentOneFloor;
import unnamed.RecommendContentThreeFloor;
import unnamed.RecommendContentTwoFloor;
import unnamed.SaleLayoutFloor;
import unnamed.SixLinesFloor;
import unnamed.SingleImageFloor;
import unnamed.SingleNameImageFloor;
import unnamed.DivideImageTemplate;
import unnamed.TrendgoodsTopicFloor;
import com.prirator.yohobuy.serverapi.model.home.HomeTrendsetterData;
import unnamed.ActiveBlock;
import unnamed.ShowOrderModel;
import unnamed.ShoppingCart;
import unnamed.ShoppingCart2;
import unnamed.ProductSummary2;
import unnamed.ShoppingCartGoodsInfo;
import unnamed.GiftPromotion;
import unnamed.CutdownPromotionInfo;
import unnamed.GiftPromotion2;
import unnamed.SalePool;
import unnamed.SubPool;
import unnamed.CartData;
import unnamed.EventTracker;

/**
 * Has no fields and only static methods, so each call builds its own JSON objects and nothing
 * carries over between reports.
 */
public class HomeDataBridge {
    /**
     * Reports the main-page floors as YB_SHOW_MAIN, but only while
     * ExposureManager.exposeInterval is zero or negative. Any positive interval skips the
     * report entirely.
     */
    public static void showMain(final Context context, final List<FloorBase> floors) {
        int s = ExposureManager.exposeInterval;
        if (s > 0) return;
        // The floors list is read later on the worker thread, not here, so the caller must leave
        // it unchanged until the report has been built.
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {

                    // A null floors list, a null element, or a floor whose class does not match
                    // its template name throws inside buildTemplateArray; the catch below swallows
                    // it and YB_SHOW_MAIN is not sent.
                    JSONArray arr = buildTemplateArray(floors);
                    // Passes "DATA" followed by the floor array as an Object array, unlike the
                    // brand, category and cart reports, which hand a whole JSONObject to
                    // reportEventJson.
                    EventTracker.reportEventWithParams(context,"YB_SHOW_MAIN", new Object[]{"DATA",arr});

                } catch (Exception e) {
                }
            }
        });
    }
    /**
     * Serializes floors the same way as showMain and reports them as YB_SHOW_SUBCHANNEL, but has
     * no exposure-interval check, so it schedules work on every call.
     */
    public static void showSubchannel(final Context context, final List<FloorBase> floors) {
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {

                    // Nothing is logged on failure, so a malformed floor list produces no
                    // YB_SHOW_SUBCHANNEL event and no trace of why.
                    JSONArray arr = buildTemplateArray(floors);
                    EventTracker.reportEventWithParams(context,"YB_SHOW_SUBCHANNEL", new Object[]{"DATA",arr});
                } catch (Exception e) {
                }
            }
        });
    }
    /**
     * Same floor serialization again, sent as YB_SHOW_GLOBAL_MAIN, also without the interval check
     * used by showMain.
     */
    public static void showGlobalMain(final Context context, final List<FloorBase> floors) {
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {

                    JSONArray arr = buildTemplateArray(floors);
                    EventTracker.reportEventWithParams(context,"YB_SHOW_GLOBAL_MAIN", new Object[]{"DATA",arr});
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Calls equals on the literal rather than on the incoming name, so a floor whose template name
     * is null matches no branch and is skipped instead of throwing.
     */
    private static boolean templateNameEquals(String templateName, String expected) {
        return expected.equals(templateName);
    }

    /**
     * Walks the floors in order and emits one object per recognised template name; a floor whose
     * name matches no branch adds nothing, so the result can be shorter than the input. Each
     * branch ends in continue, so only the first match runs. Item I_INDEX values are strings
     * counted from "1" in display order, and many templates close their LIST with a "more" entry
     * whose I_INDEX is "0". Example: a focus floor with three banners yields LIST indices "1",
     * "2", "3".
     */
    private static JSONArray buildTemplateArray(List<FloorBase> floors) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < floors.size(); i++) {
            // The template name alone picks the branch; the floor's class is not checked before
            // the cast that follows.
            FloorBase floorBase = floors.get(i);
            String templateName = floorBase.getTemplate_name();
            if (templateNameEquals(templateName,"focus")) {
                // Each branch casts to the class tied to its name, so a floor carrying this name
                // but of another class throws ClassCastException and ends the whole build, not
                // just this floor.
                FocusFloor focus_floor = (FocusFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", focus_floor.getTemplate_id());
                floorJson.put("F_NAME", focus_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();
                List<FloorItem> floorList=focus_floor.getList();
                // A null banner list still leaves LIST in the object, as an empty array, and the
                // floor is still added to the result.
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        FloorItem floorItem=floorList.get(j);
                        // I_INDEX is the one-based position turned into a string, and ACTION_URL
                        // is the item's url; image entries always carry an empty PRD_SKN.
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );

                    }
                }
                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }
            // Icon floors are written exactly like focus floors, one entry per item and no
            // trailing "more" entry.
            if (templateNameEquals(templateName,"app_icon_list")) {
                AppIconFloor app_icon_floor = (AppIconFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", app_icon_floor.getTemplate_id());
                floorJson.put("F_NAME", app_icon_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();
                List<FloorItem> floorList=app_icon_floor.getList();
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        FloorItem floorItem=floorList.get(j);
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );
                    }
                }
                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }
            // Announcement items are a different type from FloorItem, but they are flattened into
            // the same entry shape as the image floors.
            if (templateNameEquals(templateName,"announcement")) {
                AnnouncementFloor announcement_floor = (AnnouncementFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", announcement_floor.getTemplate_id());
                floorJson.put("F_NAME", announcement_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();

                List<AnnouncementData.AnnouncementItem> floorList=announcement_floor.getList();

                if(floorList!=null){

                    for(int j=0;j<floorList.size();j++){

                        AnnouncementData.AnnouncementItem floorItem=floorList.get(j);
                        // For announcements the picture comes from getImg instead of getSrc; only
                        // getUrl reaches the JSON as ACTION_URL.
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getImg())   );

                    }

                }

                floorJson.put("LIST", listJson);

                result.put(floorJson);
                continue;
            }
            // Two template names share this branch and both must be PromotionFloor instances;
            // F_NAME is the floor's own name, so the two still differ in the report.
            if (templateNameEquals(templateName,"app_hot_brands") || templateNameEquals(templateName,"kids_brands")) {
                PromotionFloor app_hot_brands_floor = (PromotionFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", app_hot_brands_floor.getTemplate_id());
                floorJson.put("F_NAME", app_hot_brands_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();
                List<FloorItem> floorList=app_hot_brands_floor.getList();
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        FloorItem floorItem=floorList.get(j);
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );
                    }
                }
                // The "more" entry goes after the items with I_INDEX "0" and is added even when
                // the item list is null, so LIST here always has at least one entry. Example: four
                // brands give "1" to "4" and then "0".
                listJson.put(   buildImageItem(String.valueOf(0),app_hot_brands_floor.getMoreImgUrl(),app_hot_brands_floor.getMoreImgSrc())   );
                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }
            // Puts article entries and recommended collocation entries in one LIST under a single
            // running index, followed by a "more" entry.
            if (templateNameEquals(templateName,"trendsetter_collocation")) {
                HomeTrendsetterData trendsetter_collocation_floor = (HomeTrendsetterData) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", trendsetter_collocation_floor.getTemplate_id());
                floorJson.put("F_NAME", trendsetter_collocation_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();
                List<? extends FloorItem> floorList=trendsetter_collocation_floor.getArticleList();
                // The running index starts at 0. So when the first list is null or empty, the
                // second list starts its numbering at 1.
                int index=0;
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        FloorItem floorItem=floorList.get(j);
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );

                        // After the first loop, the running index equals the size of the first
                        // list, or stays 0 if that list is empty.
                        index=j+1;
                    }
                }

                // Collocation items continue from the running index instead of restarting.
                // Example: three articles leave index at 3, so two collocations get "4" and "5".
                List<? extends FloorItem> floorList1=trendsetter_collocation_floor.getRecommendCollocationList();
                if(floorList1!=null){
                    for(int j=0;j<floorList1.size();j++){
                        FloorItem floorItem=floorList1.get(j);
                        listJson.put(   buildImageItem(String.valueOf(index+1),floorItem.getUrl(),floorItem.getSrc())   );
                        index+=1;
                    }
                }
                // The closing entry takes its ACTION_URL from getMore_url, and always gets I_INDEX
                // "0", whatever the two lists held.
                listJson.put(   buildImageItem(String.valueOf(0),trendsetter_collocation_floor.getMore_url(),trendsetter_collocation_floor.getMore_url())   );

                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }
            // One list of topic items numbered from "1", then a "more" entry built from
            // getMore_url and getMore_name.
            if (templateNameEquals(templateName,"trendgoods_topic")) {
                TrendgoodsTopicFloor trendgoods_topic_floor = (TrendgoodsTopicFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", trendgoods_topic_floor.getTemplate_id());
                floorJson.put("F_NAME", trendgoods_topic_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();
                List<FloorItem> floorList=trendgoods_topic_floor.getList();
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        FloorItem floorItem=floorList.get(j);
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );

                    }
                }
                // Appended unconditionally, so even a floor with a null list reports one entry.
                listJson.put(   buildImageItem(String.valueOf(0),trendgoods_topic_floor.getMore_url(),trendgoods_topic_floor.getMore_name())   );
                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }

            // Big images are numbered first, small images continue after them, and "more" closes
            // the list; index counts the entries that come before the small images.
            if (templateNameEquals(templateName,"recommend_content_one")) {
                RecommendContentOneFloor recommend_content_one_floor = (RecommendContentOneFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", recommend_content_one_floor.getTemplate_id());
                floorJson.put("F_NAME", recommend_content_one_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();
                List<FloorItem> floorList=recommend_content_one_floor.getBigImageList();
                int index=0;
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        FloorItem floorItem=floorList.get(j);
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );

                        index=j+1;
                    }
                }
                List<FloorItem> floorList1=recommend_content_one_floor.getSmallImageList();
                if(floorList1!=null){
                    for(int j=0;j<floorList1.size();j++){
                        FloorItem floorItem=floorList1.get(j);
                        // Example: two big images and three small ones give "1", "2", then "3",
                        // "4", "5", and the closing "more" entry takes "0".
                        listJson.put(   buildImageItem(String.valueOf(index+1),floorItem.getUrl(),floorItem.getSrc())   );

                        index+=1;
                    }
                }
                listJson.put(   buildImageItem(String.valueOf(0),recommend_content_one_floor.getMore_url(),recommend_content_one_floor.getMore_name())   );

                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }
            // Single-image floors read getImgList and have no "more" entry, so a null or empty
            // list produces LIST as an empty array.
            if (templateNameEquals(templateName,"single_image")) {
                SingleImageFloor single_image_floor = (SingleImageFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", single_image_floor.getTemplate_id());
                floorJson.put("F_NAME", single_image_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();
                List<FloorItem> floorList=single_image_floor.getImgList();
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        FloorItem floorItem=floorList.get(j);
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );
                    }
                }
                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }

            // Same numbering scheme as recommend_content_one; the big images come from getBigImage
            // here instead of getBigImageList.
            if (templateNameEquals(templateName,"recommend_content_two")) {
                RecommendContentTwoFloor recommend_content_two_floor = (RecommendContentTwoFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", recommend_content_two_floor.getTemplate_id());
                floorJson.put("F_NAME", recommend_content_two_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();
                List<FloorItem> floorList=recommend_content_two_floor.getBigImage();
                int index=0;
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        FloorItem floorItem=floorList.get(j);
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );

                        index=j+1;
                    }
                }
                List<FloorItem> floorList1=recommend_content_two_floor.getSmallImageList();
                if(floorList1!=null){
                    for(int j=0;j<floorList1.size();j++){
                        FloorItem floorItem=floorList1.get(j);
                        listJson.put(   buildImageItem(String.valueOf(index+1),floorItem.getUrl(),floorItem.getSrc())   );

                        index+=1;
                    }
                }
                listJson.put(   buildImageItem(String.valueOf(0),recommend_content_two_floor.getMore_url(),recommend_content_two_floor.getMore_name())   );

                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }

            // Holds at most one item, always numbered "1"; a null image leaves LIST as an empty
            // array.
            if (templateNameEquals(templateName,"single_name_image")) {
                SingleNameImageFloor single_name_image_floor = (SingleNameImageFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", single_name_image_floor.getTemplate_id());
                floorJson.put("F_NAME", single_name_image_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();
                FloorItem floorItem=single_name_image_floor.getSingleImage();
                if(floorItem!=null){
                    listJson.put(   buildImageItem(String.valueOf(1),floorItem.getUrl(),floorItem.getSrc())   );
                }
                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }

            // Big and small images share one running index, but unlike the one and two templates
            // no "more" entry is appended, so every I_INDEX here is "1" or above.
            if (templateNameEquals(templateName,"recommend_content_three")) {
                RecommendContentThreeFloor recommend_content_three_floor = (RecommendContentThreeFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", recommend_content_three_floor.getTemplate_id());
                floorJson.put("F_NAME", recommend_content_three_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();
                List<FloorItem> floorList=recommend_content_three_floor.getBigImage();
                int index=0;
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        FloorItem floorItem=floorList.get(j);
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );

                        index=j+1;
                    }
                }
                List<FloorItem> floorList1=recommend_content_three_floor.getSmallImageList();
                if(floorList1!=null){
                    for(int j=0;j<floorList1.size();j++){
                        FloorItem floorItem=floorList1.get(j);
                        listJson.put(   buildImageItem(String.valueOf(index+1),floorItem.getUrl(),floorItem.getSrc())   );

                        index+=1;
                    }
                }
                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }

            // Both names require BrandFloor instances; items are numbered from "1" and no "more"
            // entry follows.
            if (templateNameEquals(templateName,"recommend_content_five") || templateNameEquals(templateName,"custom_brands")) {
                BrandFloor recommend_content_five_floor = (BrandFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", recommend_content_five_floor.getTemplate_id());
                floorJson.put("F_NAME", recommend_content_five_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();
                List<FloorItem> floorList=recommend_content_five_floor.getList();
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        FloorItem floorItem=floorList.get(j);
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );
                    }
                }
                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }
            // Small pictures come from getSmallImageList and are numbered from "1" with no closing
            // entry.
            if (templateNameEquals(templateName,"small_pic")) {
                SmallPicFloor small_pic_floor = (SmallPicFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", small_pic_floor.getTemplate_id());
                floorJson.put("F_NAME", small_pic_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();
                List<FloorItem> floorList=small_pic_floor.getSmallImageList();
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        FloorItem floorItem=floorList.get(j);
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );
                    }
                }
                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }
            // Mixes banner images and products in one LIST: banners are numbered first, goods
            // continue the count through buildProductItem, and a "more" entry with "0" ends the
            // list.
            if (templateNameEquals(templateName,"new_user_floor")) {
                NewUserFloor new_user_floor = (NewUserFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", new_user_floor.getTemplate_id());
                floorJson.put("F_NAME", new_user_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();

                List<FloorItem> floorList=new_user_floor.getBannerImageList();
                int index=0;
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        FloorItem floorItem=floorList.get(j);
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );

                        index=j+1;
                    }
                }
                List<ProductDetail2> floorGoodsList=new_user_floor.getGoodsList();
                if(floorGoodsList!=null){
                    for(int j=0;j<floorGoodsList.size();j++){
                        ProductDetail2 product=floorGoodsList.get(j);
                        // Goods entries carry the product SKN under both ACTION_URL and PRD_SKN.
                        // Example: one banner and two goods give "1" for the banner, then "2" and
                        // "3" for the products.
                        listJson.put(  buildProductItem(String.valueOf(index+1),product.getProduct_skn(),product.getDefault_images(),product.getProduct_skn())   );

                        index+=1;
                    }
                }
                // The closing entry is added even when both lists are null, so a sent report
                // always has at least the "0" entry for this template.
                listJson.put(   buildImageItem(String.valueOf(0),new_user_floor.getMore_url(),new_user_floor.getMore_name())   );


                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }
            // Global image groups list getGlobalImageList items from "1" with no "more" entry.
            if (templateNameEquals(templateName,"imageGroup")) {
                GlobalImageFloor image_group_floor = (GlobalImageFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", image_group_floor.getTemplate_id());
                floorJson.put("F_NAME", image_group_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();
                List<FloorItem> floorList=image_group_floor.getGlobalImageList();
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        FloorItem floorItem=floorList.get(j);
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );
                    }
                }
                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }
            // Parameter entries are GlobalParam values rather than FloorItem values, but they are
            // still written with the image entry shape.
            if (templateNameEquals(templateName,"paramsGroup")) {
                GlobalParamFloor paramsGroup_floor = (GlobalParamFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", paramsGroup_floor.getTemplate_id());
                floorJson.put("F_NAME", paramsGroup_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();
                List<GlobalParam> floorList=paramsGroup_floor.getGlobalParamsList();
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        GlobalParam floorItem=floorList.get(j);
                        // ACTION_URL carries each parameter's getYh_channel value, and PRD_SKN
                        // stays empty as for any image entry.
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getYh_channel(),floorItem.getTitle())   );
                    }
                }
                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }
            // Live items use the nested LiveItem type; their url and src are read like a
            // FloorItem's.
            if (templateNameEquals(templateName,"livePicture")) {
                LivePictureFloor live_picture_floor = (LivePictureFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", live_picture_floor.getTemplate_id());
                floorJson.put("F_NAME", live_picture_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();
                List<LivePictureFloor.LiveItem> floorList=live_picture_floor.getList();
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        LivePictureFloor.LiveItem floorItem=floorList.get(j);
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );
                    }
                }
                // The closing entry here uses getMoreUrl and getMoreName, the camel-case getters
                // of this floor type.
                listJson.put(   buildImageItem(String.valueOf(0),live_picture_floor.getMoreUrl(),live_picture_floor.getMoreName())   );

                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }
            // Six-line floors list their items from "1" and end with a "more" entry from
            // getMore_url.
            if (templateNameEquals(templateName,"sixLinesFloor")) {
                SixLinesFloor sixLinesFloor_floor = (SixLinesFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", sixLinesFloor_floor.getTemplate_id());
                floorJson.put("F_NAME", sixLinesFloor_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();
                List<FloorItem> floorList=sixLinesFloor_floor.getList();
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        FloorItem floorItem=floorList.get(j);
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );
                    }
                }
                listJson.put(   buildImageItem(String.valueOf(0),sixLinesFloor_floor.getMore_url(),sixLinesFloor_floor.getMore_name() )   );

                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }
            // Each row adds only its top image, numbered by row position, so the goods inside a
            // row are not listed; the "more" entry uses getMoreUrl.
            if (templateNameEquals(templateName,"shopRecommend")) {
                GoodsListFloor goodsListFloor_floor = (GoodsListFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", goodsListFloor_floor.getTemplate_id());
                floorJson.put("F_NAME", goodsListFloor_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();
                List<GoodsListFloor.GoodsRow> floorList=goodsListFloor_floor.getListChildrens();
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        GoodsListFloor.GoodsRow floorItem=floorList.get(j);
                        // ACTION_URL is the row's top image URL, not a product link.
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getTopImgUrl(),floorItem.getTopImgSrc())   );
                    }
                }
                listJson.put(   buildImageItem(String.valueOf(0),goodsListFloor_floor.getMoreUrl()  ,goodsListFloor_floor.getMoreName())   );

                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }
            // Same banner-then-goods scheme as new_user_floor, with banners read through
            // getBannerList and the product SKN in both ACTION_URL and PRD_SKN.
            if (templateNameEquals(templateName,"vipUse")) {
                ActiveBlock vipUse_floor = (ActiveBlock) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", vipUse_floor.getTemplate_id());
                floorJson.put("F_NAME", vipUse_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();

                List<FloorItem> floorList=vipUse_floor.getBannerList();
                int index=0;
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        FloorItem floorItem=floorList.get(j);
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );
                        index=j+1;
                    }
                }
                List<ProductDetail2> floorGoodsList=vipUse_floor.getGoodsList();
                if(floorGoodsList!=null){
                    for(int j=0;j<floorGoodsList.size();j++){
                        ProductDetail2 product=floorGoodsList.get(j);
                        listJson.put(  buildProductItem(String.valueOf(index+1),product.getProduct_skn(),product.getDefault_images(),product.getProduct_skn())   );

                        index+=1;
                    }
                }
                listJson.put(   buildImageItem(String.valueOf(0),vipUse_floor.getMore_url(),vipUse_floor.getMore_name())   );
                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }
            // Popular-product floors follow the same banner-then-goods numbering as vipUse, ending
            // with a "more" entry at "0".
            if (templateNameEquals(templateName,"popular_single_product")) {
                PopularProductFloor popular_single_product_floor = (PopularProductFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", popular_single_product_floor.getTemplate_id());
                floorJson.put("F_NAME", popular_single_product_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();

                List<FloorItem> floorList=popular_single_product_floor.getBannerList();
                int index=0;
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        FloorItem floorItem=floorList.get(j);
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );

                        index=j+1;
                    }
                }
                List<ProductDetail2> floorGoodsList=popular_single_product_floor.getGoodsList();
                if(floorGoodsList!=null){
                    for(int j=0;j<floorGoodsList.size();j++){
                        ProductDetail2 product=floorGoodsList.get(j);
                        listJson.put(  buildProductItem(String.valueOf(index+1),product.getProduct_skn(),product.getDefault_images(),product.getProduct_skn())   );

                        index+=1;
                    }
                }
                listJson.put(   buildImageItem(String.valueOf(0),popular_single_product_floor.getMore_url(),popular_single_product_floor.getMore_name())   );
                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }
            // The hyphenated name must match exactly. Banner images are numbered first and the
            // other images continue the count.
            if (templateNameEquals(templateName,"sale-1t-1l-4r")) {
                SaleLayoutFloor sale_1t_1l_4r_floor = (SaleLayoutFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", sale_1t_1l_4r_floor.getTemplate_id());
                floorJson.put("F_NAME", sale_1t_1l_4r_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();

                List<FloorItem> floorList=sale_1t_1l_4r_floor.getBannerImageList();
                int index=0;
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        FloorItem floorItem=floorList.get(j);
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );

                        index=j+1;
                    }
                }
                List<FloorItem> floorGoodsList=sale_1t_1l_4r_floor.getOtherImgList();
                if(floorGoodsList!=null){
                    for(int j=0;j<floorGoodsList.size();j++){
                        FloorItem product=floorGoodsList.get(j);
                        // These are written as image entries, not product entries, so PRD_SKN
                        // stays empty even though the loop variable is named product.
                        listJson.put(  buildImageItem(String.valueOf(index+1),product.getUrl(),product.getSrc())   );
                        index+=1;
                    }
                }
                listJson.put(   buildImageItem(String.valueOf(0),sale_1t_1l_4r_floor.getMore_url(),sale_1t_1l_4r_floor.getMore_name())   );
                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }
            // equals is case-sensitive, so the incoming name must be exactly "NewProductFloor";
            // any other capitalisation skips the floor.
            if (templateNameEquals(templateName,"NewProductFloor")) {
                NewProductFloor new_product_floor = (NewProductFloor) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", new_product_floor.getTemplate_id());
                floorJson.put("F_NAME", new_product_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();
                List<FloorItem> floorList=new_product_floor.getImgList();
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        FloorItem floorItem=floorList.get(j);
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );
                    }
                }
                listJson.put(   buildImageItem(String.valueOf(0),new_product_floor.getMore_url(),new_product_floor.getMore_name()  )   );

                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }
            // Divider floors list their split-line images from "1" and append no closing entry.
            if (templateNameEquals(templateName,"divideImage")) {
                DivideImageTemplate divide_image_floor = (DivideImageTemplate) floorBase;
                JSONObject floorJson = new JSONObject();
                floorJson.put("F_ID", divide_image_floor.getTemplate_id());
                floorJson.put("F_NAME", divide_image_floor.getTemplate_name());
                JSONArray listJson = new JSONArray();
                List<FloorItem> floorList=divide_image_floor.getSplitLineList();
                if(floorList!=null){
                    for(int j=0;j<floorList.size();j++){
                        FloorItem floorItem=floorList.get(j);
                        listJson.put(   buildImageItem(String.valueOf(j+1),floorItem.getUrl(),floorItem.getSrc())   );
                    }
                }
                floorJson.put("LIST", listJson);
                result.put(floorJson);
                continue;
            }
        }

        // Floors that matched no branch added nothing, so an input of only unknown templates
        // returns an empty array rather than failing.
        return result;
    }
    /**
     * Reports recommended products as one floor object with empty F_ID and F_NAME, so any DATA
     * array that is sent holds exactly one floor.
     */
    public static void showMainRecommend(final Context context, final List<ProductInfo2> products) {
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray floorsJson = new JSONArray();
                    JSONObject floorJson = new JSONObject();
                    floorJson.put("F_ID", "");
                    floorJson.put("F_NAME", "");

                    JSONArray listJson = new JSONArray();
                    for (int i = 0; i < products.size(); i++) {
                        ProductInfo2 product = products.get(i);
                        JSONObject detailJson = new JSONObject();
                        // I_INDEX is a one-based string, matching buildTemplateArray; ACTION_URL
                        // is always empty, and a null SKN becomes an empty string rather than
                        // dropping the key.
                        detailJson.put("I_INDEX", String.valueOf(i+1));
                        detailJson.put("ACTION_URL", "");
                        detailJson.put("PRD_SKN", product.getProduct_skn()!=null?product.getProduct_skn():"");
                        listJson.put(detailJson);

                    }
                    floorJson.put("LIST", listJson);
                    floorsJson.put(floorJson);
                    EventTracker.reportEventWithParams(context,"YB_SHOW_MAIN_RECOMMEND", new Object[]{"DATA",floorsJson});
                } catch (Exception e) {

                    // Unlike the other reports, a failure here is printed; a null products list
                    // ends up here and nothing is sent.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Builds the three-key entry used for image items: I_INDEX from index, ACTION_URL from url,
     * and an empty PRD_SKN, so image and product entries share one shape.
     */
    private static JSONObject buildImageItem(String    index,String url,String src) throws JSONException{

        JSONObject detailJson = new JSONObject();
        detailJson.put("I_INDEX", String.valueOf(index));
        // org.json removes a key that is put with a null value, so an item with a null url yields
        // an entry without ACTION_URL rather than an error.
        detailJson.put("ACTION_URL",url);
        detailJson.put("PRD_SKN", "");

        return detailJson;
    }
    /**
     * Same shape as buildImageItem, except PRD_SKN takes skn; the goods loops in
     * buildTemplateArray pass the product SKN for both url and skn.
     */
    private static JSONObject buildProductItem(String    index,String url,String src,String skn) throws JSONException{
        JSONObject detailJson = new JSONObject();
        detailJson.put("I_INDEX", String.valueOf(index));
        detailJson.put("ACTION_URL",url);
        detailJson.put("PRD_SKN", skn);
        return detailJson;
    }

    /**
     * Reports followed brands: ActivityBrand hosts give BRAND_ID and BRAND_IMG only, ProductBrand
     * hosts add a PRD_LIST of their products, and any other host type is skipped.
     */
    public static void showConcern(Context context, final List<ViewProviderHost> concernList) {
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray root=new JSONArray();
                    if(concernList!=null && concernList.size()>0){
                        for(int i=0;i<concernList.size();i++){

                            ViewProviderHost host=concernList.get(i);
                            JSONObject json=new JSONObject();
                            // A JSONObject is made for every host but only added for the two
                            // recognised types, so root can be shorter than concernList and its
                            // positions do not map back to list positions.
                            if(host instanceof ActivityBrand){
                                ActivityBrand data = (ActivityBrand) host;
                                json.put("BRAND_ID",data.getmBrandId());
                                json.put("BRAND_IMG",data.getmBrandImg());
                                root.put(json);
                            }else if(host instanceof ProductBrand){
                                ProductBrand data = (ProductBrand) host;
                                json.put("BRAND_ID",data.getmBrandId());
                                json.put("BRAND_IMG",data.getmBrandImg());

                                List<ProductBrand.BrandProduct> brandProducts =data.getProducts();
                                // PRD_LIST is left out for a null product list and written empty
                                // for an empty one; its I_INDEX values are ints, not the strings
                                // used by floor items.
                                if(brandProducts!=null){
                                    JSONArray prdLists =new JSONArray();
                                    for(int j=0;j<brandProducts.size();j++){
                                        JSONObject prdJson =new JSONObject();
                                        prdJson.put("I_INDEX",j+1);
                                        prdJson.put("PRD_ID",brandProducts.get(j).getmProId());
                                        prdJson.put("PRD_IMAGE",brandProducts.get(j).getmProImg());
                                        prdJson.put("ACTION_URL",brandProducts.get(j).getmProUrl());
                                        prdLists.put(prdJson);
                                    }
                                    json.put("PRD_LIST",prdLists);
                                }
                                root.put(json);
                            }

                        }
                    }
                    // Sent even when concernList is null or empty, with an empty DATA array.
                    EventTracker.reportEventWithParams(context,"YB_SHOW_CONCERN", new Object[]{"DATA",root});
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Scans the template blocks once, sending focus items to BRANDBANNER and custom_brands items
     * to HOTBRAND; blocks with other names are ignored. A null data throws on getData and drops
     * the report, while a null block list sends both keys as empty arrays.
     */
    public static void showBrandBanner(Context context, final HomeTemplateData data) {
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject rootJson=new JSONObject();
                    JSONArray broadBanner = new JSONArray();
                    JSONArray recommendBrands = new JSONArray();

                    List<HomeTemplateData.TemplateBlock> list=data.getData();
                    if(list!=null){
                        for(int i=0;i<list.size();i++){
                            HomeTemplateData.TemplateBlock block=list.get(i);

                            // TextUtils.equals returns false when only one side is null, so a
                            // block without a name matches neither check.
                            if(TextUtils.equals(block.getTemplate_name(),"focus")){
                                List<HomeTemplateData.TemplateItem> subList=block.getList();
                                if(subList!=null){
                                    for(int j=0;j<subList.size();j++){
                                        JSONObject bannerJson=new JSONObject();
                                        // Indices restart at 1 for each matching block while items
                                        // go into the same array, so two focus blocks of two items
                                        // each give I_INDEX 1, 2, 1, 2.
                                        bannerJson.put("I_INDEX",j+1);
                                        bannerJson.put("ACTION_URL",subList.get(j).getUrl());
                                        broadBanner.put(bannerJson);
                                    }
                                }
                            }

                            if(TextUtils.equals(block.getTemplate_name(),"custom_brands") ){
                                List<HomeTemplateData.TemplateItem> subList=block.getList();
                                if(subList!=null){
                                    for(int j=0;j<subList.size();j++){
                                        JSONObject bannerJson=new JSONObject();
                                        bannerJson.put("I_INDEX",j+1);
                                        // SHOP_ID is always written as an empty string here; brand
                                        // id and name come from the template item.
                                        bannerJson.put("SHOP_ID","");
                                        bannerJson.put("BRAND_ID",subList.get(j).getId());
                                        bannerJson.put("BRAND_NAME",subList.get(j).getName());
                                        recommendBrands.put(bannerJson);
                                    }
                                }
                            }
                        }
                    }

                    rootJson.put("BRANDBANNER",broadBanner);
                    rootJson.put("HOTBRAND",recommendBrands);
                    // reportEventJson takes the root object itself rather than the "DATA" pair
                    // used by the floor reports.
                    EventTracker.reportEventJson(context,"YB_SHOW_BRANDBANNER",rootJson);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Duplicates showBrandBanner line for line apart from the event name,
     * YB_SHOW_GLOBAL_BRANDBANNER, so both bodies must be edited together to keep the two reports
     * alike.
     */
    public static void showGlobalBrandBanner(Context context, final HomeTemplateData data) {
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject rootJson=new JSONObject();
                    JSONArray broadBanner = new JSONArray();
                    JSONArray recommendBrands = new JSONArray();

                    List<HomeTemplateData.TemplateBlock> list=data.getData();
                    if(list!=null){
                        for(int i=0;i<list.size();i++){
                            HomeTemplateData.TemplateBlock block=list.get(i);

                            if(TextUtils.equals(block.getTemplate_name(),"focus")){
                                List<HomeTemplateData.TemplateItem> subList=block.getList();
                                if(subList!=null){
                                    for(int j=0;j<subList.size();j++){
                                        JSONObject bannerJson=new JSONObject();
                                        bannerJson.put("I_INDEX",j+1);
                                        bannerJson.put("ACTION_URL",subList.get(j).getUrl());
                                        broadBanner.put(bannerJson);
                                    }
                                }
                            }

                            if(TextUtils.equals(block.getTemplate_name(),"custom_brands") ){
                                List<HomeTemplateData.TemplateItem> subList=block.getList();
                                if(subList!=null){
                                    for(int j=0;j<subList.size();j++){
                                        JSONObject bannerJson=new JSONObject();
                                        bannerJson.put("I_INDEX",j+1);
                                        bannerJson.put("SHOP_ID","");
                                        bannerJson.put("BRAND_ID",subList.get(j).getId());
                                        bannerJson.put("BRAND_NAME",subList.get(j).getName());
                                        recommendBrands.put(bannerJson);
                                    }
                                }
                            }
                        }
                    }

                    rootJson.put("BRANDBANNER",broadBanner);
                    rootJson.put("HOTBRAND",recommendBrands);
                    EventTracker.reportEventJson(context,"YB_SHOW_GLOBAL_BRANDBANNER",rootJson);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Builds up to three sections: ALL, an object with one array per key of brandList.brands, plus
     * NEW_LIST and HOT_LIST from the two BrandInfo3 lists. Each section is left out when its
     * source is null, so with all three null the event still goes out as an empty object.
     */
    public static void showBrandList(Context context, final BrandListData brandList, final List<BrandInfo3> newList, final List<BrandInfo3> hotList) {
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject root = new JSONObject();
                    if (brandList != null && brandList.brands != null) {
                        JSONObject allBrand = new JSONObject();
                        // Each map key becomes a JSON key in ALL, and a key whose list is null
                        // gets no entry at all.
                        for (Map.Entry<String, List<BrandInfo>> entry : brandList.brands.entrySet()) {
                            String key = entry.getKey();
                            List<BrandInfo> brandInfos = entry.getValue();
                            if(brandInfos!=null){
                                JSONArray alBrandInfo = new JSONArray();
                                for(int i=0;i<brandInfos.size();i++){
                                    JSONObject detailJson = new JSONObject();
                                    // Indices restart at 1 in every group and are ints.
                                    detailJson.put("I_INDEX", i+1);
                                    detailJson.put("SHOP_ID", brandInfos.get(i).getmShopId());
                                    detailJson.put("BRAND_ID", brandInfos.get(i).getmBrandID());
                                    detailJson.put("BRAND_NAME", brandInfos.get(i).getmBrandName());
                                    alBrandInfo.put(detailJson);

                                }
                                allBrand.put(key, alBrandInfo);
                            }
                        }
                        // ALL is written even when every group was skipped, as an empty object.
                        root.put("ALL", allBrand);
                    }

                    if (newList != null) {
                        JSONArray newBrandInfo = new JSONArray();
                        for(int i=0;i<newList.size();i++){
                            JSONObject detailJson = new JSONObject();
                            detailJson.put("I_INDEX", i+1);
                            // BrandInfo3 exposes its ids through getShop_id and getId, unlike the
                            // getmShopId and getmBrandID getters of BrandInfo in the ALL section.
                            detailJson.put("SHOP_ID", newList.get(i).getShop_id());
                            detailJson.put("BRAND_ID", newList.get(i).getId());
                            detailJson.put("BRAND_NAME", newList.get(i).getBrand_name());
                            newBrandInfo.put(detailJson);
                        }
                        root.put("NEW_LIST", newBrandInfo);
                    }
                    if (hotList != null) {
                        JSONArray hotBrandInfo = new JSONArray();
                        for (int i = 0; i < hotList.size(); i++) {
                            JSONObject detailJson = new JSONObject();
                            detailJson.put("I_INDEX", i+1);
                            detailJson.put("SHOP_ID", hotList.get(i).getShop_id());
                            detailJson.put("BRAND_ID", hotList.get(i).getId());
                            detailJson.put("BRAND_NAME", hotList.get(i).getBrand_name());
                            hotBrandInfo.put(detailJson);

                        }
                        root.put("HOT_LIST", hotBrandInfo);
                    }
                    EventTracker.reportEventJson(context, "YB_SHOW_BRANDLIST", root);
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Writes only the ALL section, and its items carry BRAND_ID and BRAND_NAME without SHOP_ID;
     * there are no new or hot lists.
     */
    public static void showGlobalBrandList(Context context, final BrandListData brandList) {
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject root = new JSONObject();
                    if (brandList != null && brandList.brands != null) {
                        JSONObject allBrand = new JSONObject();
                        for (Map.Entry<String, List<BrandInfo>> entry : brandList.brands.entrySet()) {
                            String key = entry.getKey();
                            List<BrandInfo> brandInfos = entry.getValue();
                            if(brandInfos!=null){
                                JSONArray alBrandInfo = new JSONArray();
                                for(int i=0;i<brandInfos.size();i++){
                                    JSONObject detailJson = new JSONObject();
                                    detailJson.put("I_INDEX", i+1);
                                    detailJson.put("BRAND_ID", brandInfos.get(i).getmBrandID());
                                    detailJson.put("BRAND_NAME", brandInfos.get(i).getmBrandName());
                                    alBrandInfo.put(detailJson);

                                }
                                allBrand.put(key, alBrandInfo);
                            }
                        }
                        root.put("ALL", allBrand);
                    }

                    EventTracker.reportEventJson(context, "YB_SHOW_GLOBAL_BRANDLIST", root);
                } catch (Exception e) {

                }

            }
        });
    }


    /**
     * Emits one array per channel, boy, girl, kids and lifestyle, under YH_AppChannel keys, each
     * only when its list is non-null; a null response or null data sends an empty object.
     */
    public static void showCategory(Context context, final CategoryResponse response) {
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject rootJson = new JSONObject();
                    if(response!=null && response.getData()!=null){
                        List<CategoryResponse.Category> boys=response.getData().getBoy();
                        if(boys!=null){
                            // Each channel goes through the same buildCategoryArray, so all four
                            // keys share one nested layout.
                            JSONArray boysJson = buildCategoryArray(boys);
                            rootJson.put("YH_AppChannelBoy",boysJson);
                        }

                        List<CategoryResponse.Category> girls=response.getData().getGirl();
                        if(girls!=null){
                            JSONArray girlsJson = buildCategoryArray(girls);
                            rootJson.put("YH_AppChannelGirl",girlsJson);
                        }

                        List<CategoryResponse.Category> kids=response.getData().getKids();
                        if(kids!=null){
                            JSONArray kidsJson = buildCategoryArray(kids);
                            rootJson.put("YH_AppChannelKid",kidsJson);
                        }

                        List<CategoryResponse.Category> lifestyles=response.getData().getLifestyle();
                        if(lifestyles!=null){
                            JSONArray lifestylesJson = buildCategoryArray(lifestyles);

                            rootJson.put("YH_AppChannelLifeStyle",lifestylesJson);
                        }
                    }



                    // Sent once per call, whichever channels were present.
                    EventTracker.reportEventJson(context, "YB_SHOW_CATEGORY", rootJson);
                } catch (Exception e) {

                }

            }
        });
    }
    /**
     * Same structure as showCategory, sent under the different name YB_SHOW_GLOBAL_CATEGORY_LIST.
     */
    public static void showGlobalCategory(Context context, final CategoryResponse response) {
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject rootJson = new JSONObject();
                    if(response!=null && response.getData()!=null){

                        List<CategoryResponse.Category> boys=response.getData().getBoy();
                        if(boys!=null){
                            JSONArray boysJson = buildCategoryArray(boys);
                            rootJson.put("YH_AppChannelBoy",boysJson);
                        }

                        List<CategoryResponse.Category> girls=response.getData().getGirl();
                        if(girls!=null){
                            JSONArray girlsJson = buildCategoryArray(girls);
                            rootJson.put("YH_AppChannelGirl",girlsJson);
                        }

                        List<CategoryResponse.Category> kids=response.getData().getKids();
                        if(kids!=null){

                            JSONArray kidsJson = buildCategoryArray(kids);
                            rootJson.put("YH_AppChannelKid",kidsJson);


                        }

                        List<CategoryResponse.Category> lifestyles=response.getData().getLifestyle();
                        if(lifestyles!=null){
                            JSONArray lifestylesJson = buildCategoryArray(lifestyles);
                            rootJson.put("YH_AppChannelLifeStyle",lifestylesJson);

                        }
                    }



                    EventTracker.reportEventJson(context, "YB_SHOW_GLOBAL_CATEGORY_LIST", rootJson);
                } catch (Exception e) {

                }

            }
        });
    }
    /**
     * Numbers top-level categories from 1 and nests each one's sub categories as SUBLIST, counted
     * again from 1; only category ids are written. Example: two categories, the first with three
     * subs, give I_INDEX 1 with SUBLIST 1 to 3, then I_INDEX 2. A null argument throws
     * NullPointerException, which the callers avoid by checking for null first.
     */
    public static JSONArray buildCategoryArray(List<CategoryResponse.Category> categories) throws JSONException {
        JSONArray rootJson = new JSONArray();
        for(int i=0;i<categories.size();i++){
            JSONObject boyJson= new JSONObject();
            boyJson.put("I_INDEX",i+1);
            boyJson.put("CAT_ID",categories.get(i).getCategory_id());
            List<CategoryResponse.CategorySub> subList=categories.get(i).getSub();
            // SUBLIST is left out for a null sub list and written as an empty array for an empty
            // one.
            if(subList!=null){
                JSONArray subJson = new JSONArray();
                for(int j=0;j<subList.size();j++){
                    JSONObject json= new JSONObject();
                    json.put("I_INDEX",j+1);
                    json.put("CAT_ID",subList.get(j).getCategory_id());
                    subJson.put(json);
                }
                boyJson.put("SUBLIST",subJson);
            }
            rootJson.put(boyJson);
        }
        return rootJson;
    }

    /**
     * Reports one article tab: TAB_ID and TAB_NAME, then ADLIST from the banners and ARTLIST from
     * the articles, each left out when its list is null. Ads and articles are numbered separately,
     * both from 1.
     */
    public static void showGuang(Context context,final  String tabId,final  String tabName, final List<ArticleTab.AdItem> articles, final List<AdBanner.AdBannerItem> ads) {
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject rootJson = new JSONObject();
                    // A null tab id or name is dropped by org.json's put, so the report goes out
                    // without that key instead of failing.
                    rootJson.put("TAB_ID",tabId);
                    rootJson.put("TAB_NAME",tabName);

                    if (ads != null) {
                        JSONArray adsJson = new JSONArray();
                        for(int i=0;i<ads.size();i++){
                            JSONObject adJson = new JSONObject();
                            adJson.put("I_INDEX", i+1);
                            adJson.put("ACTION_URL", ads.get(i).getUrl());

                            adsJson.put(adJson);

                        }
                        // ADLIST entries carry only the banner URL as ACTION_URL besides their
                        // index.
                        rootJson.put("ADLIST", adsJson);
                    }
                    if (articles != null) {
                        JSONArray articleJson = new JSONArray();
                        for(int i=0;i<articles.size();i++){
                            JSONObject aj = new JSONObject();
                            aj.put("I_INDEX", i+1);
                            // Articles carry their id as G_ID next to the URL, so each entry can
                            // be matched by id or by link.
                            aj.put("G_ID", articles.get(i).getId());
                            aj.put("ACTION_URL", articles.get(i).getUrl());
                            articleJson.put(aj);
                        }
                        rootJson.put("ARTLIST", articleJson);
                    }
                    EventTracker.reportEventJson(context, "YB_SHOW_GUANG", rootJson);
                } catch (Exception e) {

                }

            }
        });
    }
    /**
     * Uses the same ADLIST shape as showGuang plus SHOWORDERLIST; there are no tab fields, and
     * each list is left out when null.
     */
    public static void showShowOrder(Context context, final List<ShowOrderModel.ShowOrderItem> orders, final List<AdBanner.AdBannerItem> ads) {
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject rootJson = new JSONObject();
                    if (ads != null) {
                        JSONArray adsJson = new JSONArray();
                        for(int i=0;i<ads.size();i++){
                            JSONObject adJson = new JSONObject();
                            adJson.put("I_INDEX", i+1);
                            adJson.put("ACTION_URL", ads.get(i).getUrl());

                            adsJson.put(adJson);

                        }
                        rootJson.put("ADLIST", adsJson);
                    }
                    if (orders != null) {
                        JSONArray orderJson = new JSONArray();
                        for(int i=0;i<orders.size();i++){
                            JSONObject aj = new JSONObject();
                            aj.put("I_INDEX", i+1);
                            // Each entry pairs the shown product's id with the show-order id from
                            // getId.
                            aj.put("PRD_ID", orders.get(i).getProductId());
                            aj.put("SHOW_ID", orders.get(i).getId());
                            orderJson.put(aj);
                        }
                        rootJson.put("SHOWORDERLIST", orderJson);

                    }
                    // Sent even when both lists are null, as an empty object.
                    EventTracker.reportEventJson(context, "YB_SHOW_SHOWORDER", rootJson);
                } catch (Exception e) {

                }

            }
        });
    }
    /**
     * Writes the advance cart as ADVANCE_DATA and the ordinary cart as COMMON_DATA through
     * buildCartJson, leaving out whichever is null. A null cartData throws at the first getter
     * and, like any other failure, lands in the catch, where the message is read and discarded, so
     * nothing is sent.
     */
    public static void showShopCart(Context  context, final CartData cartData) {
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject rootJson = new JSONObject();
                    ShoppingCart2 advanceCart= cartData.getmAdvanceCart();
                    if(advanceCart!=null){
                        JSONObject advanceJson=buildCartJson(advanceCart);
                        rootJson.put("ADVANCE_DATA",advanceJson);
                    }
                    ShoppingCart2 ordinaryCart= cartData.getmOrdinaryCart();
                    if(ordinaryCart!=null){
                        // Both carts go through the same builder, so the two sections share one
                        // layout.
                        JSONObject advanceJson=buildCartJson(ordinaryCart);
                        rootJson.put("COMMON_DATA",advanceJson);
                    }
                    EventTracker.reportEventJson(context,"YB_SHOW_SHOPCART",rootJson);
                } catch (Exception e) {
                    String msg=e.getMessage();
                }

            }
        });

    }

    /**
     * Collects a cart's gift pools, price gifts, free gifts, sold-out goods and promotions into
     * one object; each key is written only when its source list is non-null and non-empty.
     */
    public static JSONObject buildCartJson(ShoppingCart2 cart) throws JSONException {
        JSONObject json=new JSONObject();
        List<SalePool> goodsPooListItem =cart.getShoppingGoodsPooListItems();
        // GIFT_LIST is written by three calls in this method and put replaces any earlier value,
        // so the key ends up holding the output of the last call whose list was non-empty: sold
        // pools win over free gifts, which win over the shopping pools. Example: with shopping
        // pools and free gifts but no sold pools, GIFT_LIST holds the free gifts.
        putGiftList("GIFT_LIST",goodsPooListItem,json);
        List<GiftPromotion> priceGiftList = cart.getmFreeGifts();
        // PRICE_GIFT_LIST is the only key fed from getmPriceGifts; the free gifts on the next line
        // use the same promotion layout.
        putPriceGiftList("PRICE_GIFT_LIST",cart.getmPriceGifts(),json);
        putPriceGiftList("GIFT_LIST",priceGiftList,json);
        // Sold-out goods go straight into an array of goods entries, without the pool or promotion
        // wrapping used for GIFT_LIST.
        putSoldOutList("SOLD_OUT_GOODS_POOL_LIST",cart.getmSoldOutGoodsList(),json);
        putGiftList("GIFT_LIST",cart.getShoppingSoldPooList(),json);


        List<CutdownPromotionInfo> promotionInfoList = cart.getShoppingcartPromotionInfo();
        // PROMOTION_LIST holds an id and title per promotion, numbered from 1, and is left out
        // when the list is null or empty.
        if(promotionInfoList!=null && promotionInfoList.size()>0){
            JSONArray promotionJsonList=new JSONArray();
            for(int i=0;i<promotionInfoList.size();i++){
                JSONObject promotion=new JSONObject();
                promotion.put("I_INDEX",i+1);
                promotion.put("PRO_ID",promotionInfoList.get(i).getmPromotionId());
                promotion.put("PRO_NAME",promotionInfoList.get(i).getmPromotionTitle());
                promotionJsonList.put(promotion);
            }
            json.put("PROMOTION_LIST",promotionJsonList);
        }
        return json;
    }

    /**
     * Writes one object per sale pool: the first promotion's fields, then a PRD_LIST of the pool's
     * goods followed by its sub pools' goods. Only JSONException is caught here; a
     * NullPointerException, such as from a null goods list while sub pools exist, reaches the
     * caller's catch and drops the whole cart report.
     */
    private static void putGiftList(String giftKey,List<SalePool> giftGoodPooList, JSONObject json ) {
        try {
            if(giftGoodPooList!=null && giftGoodPooList.size()>0){

                JSONArray giftListJson =new JSONArray();
                for(int i=0;i<giftGoodPooList.size();i++){
                    SalePool salePool =giftGoodPooList.get(i);
                    // A null pool is skipped but keeps its position, so I_INDEX values can have
                    // gaps; I_INDEX comes only from addPromotionItem, so a pool without promotions
                    // gets no I_INDEX at all.
                    if(salePool==null) continue;

                    JSONObject salePoolJson = new JSONObject();
                    List<GiftPromotion2> promotions =salePool.getPromotion_list();
                    if(promotions!=null && promotions.size()>0){
                        // Only the first promotion of a pool is reported; later ones are not read.
                        GiftPromotion2 giftPromotion2 =promotions.get(0);
                        if(giftPromotion2!=null){
                            addPromotionItem(giftPromotion2,salePoolJson,i);
                        }
                    }
                    // goods of the sub pools are appended to the pool's own goods list
                    List<ShoppingCartGoodsInfo> shoppingCartGoodsInfoList=salePool.getGoods_List();
                    List<SubPool> subSalePool=salePool.getSub_pooList();
                    if(subSalePool!=null && subSalePool.size()>0){

                        for(int j=0;j<subSalePool.size();j++){

                            // The additions go into the list returned by getGoods_List, so pool
                            // and sub pool goods are numbered in one sequence. Example: a pool
                            // with two goods and a sub pool with one gives INDEX 1, 2, 3.
                            shoppingCartGoodsInfoList.addAll(subSalePool.get(j).getGoods_List());
                        }
                    }
                    if(shoppingCartGoodsInfoList!=null && shoppingCartGoodsInfoList.size()>0){
                        JSONArray cartGoodsJsonList=new JSONArray();
                        for(int j=0;j<shoppingCartGoodsInfoList.size();j++){
                            ShoppingCartGoodsInfo info=shoppingCartGoodsInfoList.get(j);
                            // A null goods entry is skipped but keeps its position, leaving a gap
                            // in INDEX.
                            if(info==null) continue;
                            addGoodsItem(info,cartGoodsJsonList,j);
                        }
                        salePoolJson.put("PRD_LIST",cartGoodsJsonList);
                    }

                    // The pool object is added even when it got no promotion and no goods, as an
                    // empty object.
                    giftListJson.put(salePoolJson);
                }
                // Put under the caller's key, replacing any value already there; this is how later
                // GIFT_LIST writers override earlier ones.
                json.put(giftKey,giftListJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Lists sold-out goods directly under soldKey with the same entry layout as pool goods; null
     * entries are skipped with their position kept, and a null or empty list writes nothing.
     */
    private static void putSoldOutList(String soldKey,List<ShoppingCartGoodsInfo> shoppingCartGoodsInfoList, JSONObject json ) {
        try {

            if(shoppingCartGoodsInfoList!=null && shoppingCartGoodsInfoList.size()>0){
                JSONArray cartGoodsJsonList=new JSONArray();
                for(int j=0;j<shoppingCartGoodsInfoList.size();j++){
                    ShoppingCartGoodsInfo info=shoppingCartGoodsInfoList.get(j);
                    if(info==null) continue;
                    addGoodsItem(info,cartGoodsJsonList,j);
                }
                json.put(soldKey,cartGoodsJsonList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * One object per gift promotion with its type, id and title, plus a PRD_LIST of gift goods. A
     * null promotion entry throws NullPointerException, which is not caught here and ends the cart
     * report; a null gift goods entry is only skipped.
     */
    private static void putPriceGiftList(String key,List<GiftPromotion> priceGifts, JSONObject json ) {
        try {
            if(priceGifts!=null && priceGifts.size()>0){
                JSONArray giftListJson =new JSONArray();
                for(int i=0;i<priceGifts.size();i++){
                    GiftPromotion giftPromotion2 =priceGifts.get(i);
                    JSONObject salePoolJson = new JSONObject();
                    salePoolJson.put("I_INDEX",i+1);
                    salePoolJson.put("TYPE",giftPromotion2.getmPromotionType());
                    salePoolJson.put("PRO_ID",giftPromotion2.getmPromotionId());
                    salePoolJson.put("PRO_NAME",giftPromotion2.getmPromotionTitle());
                    List<ProductSummary2> productSummary2=giftPromotion2.getGiftGoods();

                    if(productSummary2!=null && productSummary2.size()>0){
                        JSONArray productSummary2Json = new JSONArray();
                        for(int j=0;j<productSummary2.size();j++){
                            JSONObject productSummary2JsonItem=new JSONObject();
                            ProductSummary2 productSummary2Item=productSummary2.get(j);
                            if(productSummary2Item==null) continue;
                            // Gift goods use INDEX rather than I_INDEX, like the cart goods
                            // entries, and PRD_SKU is always an empty string.
                            productSummary2JsonItem.put("INDEX",j+1);
                            productSummary2JsonItem.put("PRD_SKU","");
                            productSummary2JsonItem.put("PRD_SKN",productSummary2Item.getmProductSkn());
                            productSummary2JsonItem.put("PRD_IMAGE",productSummary2Item.getmGoodsImages());
                            productSummary2Json.put(productSummary2JsonItem);
                        }
                        salePoolJson.put("PRD_LIST",productSummary2Json);
                    }
                    giftListJson.put(salePoolJson);
                }
                json.put(key,giftListJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one goods entry whose INDEX is j+1, so the number follows the position in the source
     * list, not the count of entries written. A JSONException on one item only leaves that item
     * out, since it is caught here and the caller's loop goes on.
     */
    private static void addGoodsItem(ShoppingCartGoodsInfo goodsItem, JSONArray cartGoodsJsonList, int j) {
        JSONObject goodsJsonItem=new JSONObject();
        try {
            goodsJsonItem.put("INDEX",j+1);
            goodsJsonItem.put("PRD_SKU",goodsItem.getmProductSku());
            goodsJsonItem.put("PRD_SKN",goodsItem.getmProductSkn());
            goodsJsonItem.put("PRD_IMAGE",goodsItem.getmGoodsImage());
            goodsJsonItem.put("PRD_NUM",goodsItem.getmGoodsNum());
            cartGoodsJsonList.put(goodsJsonItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills the pool's object in place with the promotion's type, id and title, taking I_INDEX
     * from the pool's position i; nothing is returned.
     */
    private static void addPromotionItem(GiftPromotion2 promotion, JSONObject salePoolJson,int i) {


        try {
            salePoolJson.put("I_INDEX",i+1);
            salePoolJson.put("TYPE",promotion.getPromotion_type());
            salePoolJson.put("PRO_ID",promotion.getPromotion_id());
            salePoolJson.put("PRO_NAME",promotion.getPromotion_title());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reports the global cart: GOODS_LIST holds one group per SparseArray entry with the first
     * item's country name and a LIST of its goods, and SOLD_OUT_GOODS_LIST lists the sold-out
     * goods. Each section is left out when its source is null, and a null cartData drops the
     * report.
     */
    public static void showGlobalShopCart(Context  context, final ShoppingCart cartData) {
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject rootJson = new JSONObject();
                    SparseArray<List<ShoppingCart.CartGoodsInfo>> goodsList= cartData.getmGoodsList();
                    if(goodsList!=null){
                        JSONArray goodsJson=new JSONArray();
                        // SparseArray keeps its keys in ascending order, so groups are walked by
                        // position in key order; get(keyAt(i)) yields the list stored at position
                        // i.
                        for(int i=0;i<goodsList.size();i++){
                            List<ShoppingCart.CartGoodsInfo> infos=goodsList.get(goodsList.keyAt(i));
                            // Null or empty groups are skipped but i still advances, so group
                            // I_INDEX values can skip numbers. Example: with three keys whose
                            // second list is empty, the groups written get 1 and 3.
                            if(infos!=null && infos.size()>0){
                                ShoppingCart.CartGoodsInfo info0=infos.get(0);
                                JSONObject pojo=new JSONObject();
                                pojo.put("I_INDEX",i+1);
                                // The group's COUNTRY_NAME comes from its first item only; each
                                // item also carries its own COUNTRY_NAME in the loop below.
                                pojo.put("COUNTRY_NAME",info0.getCountry_name());
                                JSONArray infosJsonList=new JSONArray();
                                for(int j=0;j<infos.size();j++){
                                    JSONObject jsonObject=new JSONObject();
                                    jsonObject.put("I_INDEX",j+1);
                                    jsonObject.put("PRD_SKU",infos.get(j).getProduct_sku());
                                    jsonObject.put("PRD_SKN",infos.get(j).getProduct_skn());
                                    jsonObject.put("PRD_IMAGE",infos.get(j).getGoods_images());
                                    jsonObject.put("COUNTRY_NAME",infos.get(j).getCountry_name());
                                    jsonObject.put("PRD_NUM",infos.get(j).getBuy_number());

                                    infosJsonList.put(jsonObject);
                                }
                                pojo.put("LIST",infosJsonList);
                                goodsJson.put(pojo);
                            }
                        }
                        rootJson.put("GOODS_LIST",goodsJson);
                    }
                    List<ShoppingCart.CartGoodsInfo> soldOut= cartData.getmSoldOutGoodsList();
                    if(soldOut!=null){
                        JSONArray soldOutJson = new JSONArray();
                        // Null sold-out entries are not skipped here, unlike in the domestic cart
                        // helpers; one would throw and drop the whole report.
                        for(int i=0;i<soldOut.size();i++){
                            JSONObject json=new JSONObject();
                            json.put("I_INDEX",i+1);
                            json.put("PRD_SKU",soldOut.get(i).getProduct_sku());
                            json.put("PRD_SKN",soldOut.get(i).getProduct_skn());
                            json.put("PRD_IMAGE",soldOut.get(i).getGoods_images());
                            json.put("COUNTRY_NAME",soldOut.get(i).getCountry_name());
                            json.put("PRD_NUM",soldOut.get(i).getBuy_number());
                            soldOutJson.put(json);

                        }
                        rootJson.put("SOLD_OUT_GOODS_LIST",soldOutJson);
                    }
                    EventTracker.reportEventJson(context,"YB_SHOW_GLOBAL_SHOPCART",rootJson);
                } catch (Exception e) {

                }

            }
        });

    }
}
