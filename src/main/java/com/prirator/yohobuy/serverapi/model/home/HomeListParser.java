/*
 * Turns one floor object from a page response into a typed model by reading its "template_name"
 * string and calling the matching class's constructor with the same JSON object. Each constructor
 * then reads the floor's own "data" payload, so this parser only picks the type and does not look
 * deeper into the JSON. Models from the home, sale, outlet and global-shop packages all come back
 * as HomeBaseData, so a single call site can build a mixed list of floors.
 */
package com.prirator.yohobuy.serverapi.model.home;

import com.prirator.globalshop.serviceapi.model.HomeGlobalImageGroupData;
import com.prirator.globalshop.serviceapi.model.HomeGlobalParamsGroupData;
import com.prirator.yohobuy.outlet.model.CategoryListData;
import com.prirator.yohobuy.outlet.model.OutletCategoryNavigationData;
import com.prirator.yohobuy.outlet.model.OutletNL2RData;
import com.prirator.yohobuy.sale.model.FaultCode;
import com.prirator.yohobuy.sale.model.OutLet;
import com.prirator.yohobuy.sale.model.SaleHomeDiscount;
import com.prirator.yohobuy.sale.model.VipFloor;

import org.json.JSONObject;

public class HomeListParser {
    /**
     * Precondition: mjsonObject must not be null. Matching is exact and case-sensitive, and the
     * names mix styles ("focus", "discountActivity", "NL2R", "sale-1t-1l-4r"), so a new template
     * must be added with its name spelled exactly as the server sends it. Every branch assigns a
     * newly built object, so the method never returns null.
     */
    public static HomeBaseData handleJsonResult(JSONObject mjsonObject) {
        HomeBaseData mHomeBaseData = null;
        // optString yields an empty string when "template_name" is absent or null. An empty string
        // matches no branch and falls through to the plain HomeBaseData at the end.
        String template_name = mjsonObject.optString("template_name");
        if ("focus".equals(template_name)) { //轮播图
            mHomeBaseData = new HomeFoucsData(mjsonObject);
        } else if ("app_icon_list".equals(template_name)) {
            mHomeBaseData = new HomeAppIconListData(mjsonObject);
        } else if ("announcement".equals(template_name)) { //公告
            mHomeBaseData = new HomeAnnouncementData(mjsonObject);
        } else if ("app_hot_brands".equals(template_name)) {
            mHomeBaseData = new HomeAppHotBrandsData(mjsonObject);
        } else if ("trendsetter_collocation".equals(template_name)) { //这些女人真会穿
            mHomeBaseData = new HomeTrendsetterData(mjsonObject);
        } else if ("trendgoods_topic".equals(template_name)) {//潮品·话题
            mHomeBaseData = new HomeTrendgoodsTopicData(mjsonObject);
        } else if ("recommend_content_one".equals(template_name)) {
            mHomeBaseData = new HomeRecommendContentOneData(mjsonObject);
        } else if ("single_image".equals(template_name)) {
            mHomeBaseData = new HomeSingleImageData(mjsonObject);
        } else if ("recommend_content_two".equals(template_name)) {
            mHomeBaseData = new HomeRecommendContentTwoData(mjsonObject);
        } else if ("single_name_image".equals(template_name)) {
            mHomeBaseData = new HomeSingleNameImageData(mjsonObject);
        } else if ("recommend_content_three".equals(template_name)) {
            mHomeBaseData = new HomeRecommendContentThreeData(mjsonObject);
        } else if ("recommend_content_five".equals(template_name)) {
            // "recommend_content_five" and "custom_brands" build the same HomeHotBrandGrilData, so
            // both templates share one parsing path and one data shape.
            mHomeBaseData = new HomeHotBrandGrilData(mjsonObject);
        } else if ("custom_brands".equals(template_name)) {
            mHomeBaseData = new HomeHotBrandGrilData(mjsonObject);
        } else if ("small_pic".equals(template_name)) { //儿童特卖
            mHomeBaseData = new HomeKidTwoImgSelectData(mjsonObject);
        } else if ("kids_brands".equals(template_name)) {//儿童品牌
            // "kids_brands" reuses HomeAppHotBrandsData, the same class as "app_hot_brands" above.
            mHomeBaseData = new HomeAppHotBrandsData(mjsonObject);
        } else if ("new_user_floor".equals(template_name)) {
            mHomeBaseData = new HomeNewcomerData(mjsonObject);
        } else if ("discountActivity".equals(template_name)) {
            mHomeBaseData = new SaleHomeDiscount(mjsonObject);
        } else if ("offCodeArea".equals(template_name)) {
            mHomeBaseData = new FaultCode(mjsonObject);
        } else if ("title_image".equals(template_name)) {
            mHomeBaseData = new OutLet(mjsonObject);
        } else if ("vipFloor".equals(template_name)) {
            mHomeBaseData = new VipFloor(mjsonObject);
        } else if ("NL2R".equals(template_name)) {
            mHomeBaseData = new OutletNL2RData(mjsonObject);
        } else if ("categoryNavigation".equals(template_name)) {
            mHomeBaseData = new OutletCategoryNavigationData(mjsonObject);
        } else if ("recommendCategory".equals(template_name)) {
            mHomeBaseData = new CategoryListData(mjsonObject);
        } else if ("imageGroup".equals(template_name)) {
            mHomeBaseData = new HomeGlobalImageGroupData(mjsonObject);
        } else if ("paramsGroup".equals(template_name)) {
            mHomeBaseData = new HomeGlobalParamsGroupData(mjsonObject);
        } else if ("livePicture".equals(template_name)) {
            mHomeBaseData = new HomeLiveData(mjsonObject);
        } else if ("sixLinesFloor".equals(template_name)) {
            mHomeBaseData = new HomeSexLineImgData(mjsonObject);
        } else if ("shopRecommend".equals(template_name)) {
            mHomeBaseData = new HomeGoodStoreData(mjsonObject);
        } else if ("vipUse".equals(template_name)) {
            mHomeBaseData = new HomeVipExclusiveData(mjsonObject);
        } else if ("popular_single_product".equals(template_name)) {
            mHomeBaseData = new HomeHotProductData(mjsonObject);
        } else if ("sale-1t-1l-4r".equals(template_name)) {
            mHomeBaseData = new HomeSaleData(mjsonObject);
        } else if ("NewProductFloor".equals(template_name)) {
            mHomeBaseData = new HomeNewArrivalData(mjsonObject);
        } else if ("divideImage".equals(template_name)) {
            mHomeBaseData = new HomeSplitLineData(mjsonObject);
        } else if ("activityProductFloor".equals(template_name)) {
            mHomeBaseData = new HomeActivityProductData(mjsonObject);
        } else if ("hot_category_individualization".equals(template_name)) {
            mHomeBaseData = new HomeHotCategoryIndivalData(mjsonObject);
        } else {
            mHomeBaseData = new HomeBaseData(mjsonObject);
        }
        return mHomeBaseData;
    }
}
