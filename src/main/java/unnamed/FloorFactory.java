/*
 * Turns one floor object from a JSON response into a FloorBase subtype chosen by its
 * "template_name" string, so every floor in a list can be parsed through one entry point. The
 * chain compares the name against fixed strings in order. It builds the matching type by passing
 * the whole JSON object to that type's constructor, which does the rest of the parsing. Any name
 * not listed, including a missing key, yields a plain FloorBase.
 */
package unnamed;

import com.prirator.yohobuy.serverapi.model.home.HomeTrendsetterData;

import org.json.JSONObject;

public class FloorFactory {

	/**
	 * 处理楼层返回结果
	 */
	public static FloorBase handleJsonResult(JSONObject json) {
		// optString gives an empty string rather than null when "template_name" is absent. Each
		// comparison puts the constant first, so a missing name simply matches nothing and reaches
		// the fallback.
		String templetName = json.optString("template_name");
		FloorBase floor = null;
		if ("focus".equals(templetName)) {// 焦点图
			floor = new FocusFloor(json);
		} else if ("app_icon_list".equals(templetName)) {// app图标
			floor = new AppIconFloor(json);
		} else if ("announcement".equals(templetName)) {// 公告
			floor = new AnnouncementFloor(json);
		} else if ("app_hot_brands".equals(templetName)) { // 热门品牌
			// Two template names share PromotionFloor: this one and "kids_brands" further down.
			floor = new PromotionFloor(json);
		} else if ("trendsetter_collocation".equals(templetName)) {// 达人搭配
			// HomeTrendsetterData comes from a separate model package but is stored as a FloorBase
			// like every other result here.
			floor = new HomeTrendsetterData(json);
		} else if ("trendgoods_topic".equals(templetName)) {// 潮品话题
			floor = new TrendgoodsTopicFloor(json);
		} else if ("recommend_content_one".equals(templetName)) {
			floor = new RecommendContentOneFloor(json);
		} else if ("single_image".equals(templetName)) {// 一张大图
			floor = new SingleImageFloor(json);
		} else if ("recommend_content_two".equals(templetName)) {
			floor = new RecommendContentTwoFloor(json);
		} else if ("single_name_image".equals(templetName)) {// 单个图片和名称
			floor = new SingleNameImageFloor(json);
		} else if ("recommend_content_three".equals(templetName)) {
			floor = new RecommendContentThreeFloor(json);
		} else if ("recommend_content_five".equals(templetName)) {
			// "recommend_content_five" and "custom_brands" both map to BrandFloor, so one parser
			// handles both layouts.
			floor = new BrandFloor(json);
		} else if ("custom_brands".equals(templetName)) {// 自定义品牌
			floor = new BrandFloor(json);
		} else if ("small_pic".equals(templetName)) {// 小图展示
			floor = new SmallPicFloor(json);
		} else if ("kids_brands".equals(templetName)) {
			floor = new PromotionFloor(json);
		} else if ("new_user_floor".equals(templetName)) {
			floor = new NewUserFloor(json);
		} else if ("imageGroup".equals(templetName)) {
			floor = new GlobalImageFloor(json);
		} else if ("paramsGroup".equals(templetName)) {
			floor = new GlobalParamFloor(json);
		} else if ("discountActivity".equals(templetName)){
			floor = new DiscountFloor(json);
		}else if("offCodeArea".equals(templetName)){
			floor = new BannerBlock(json);
		}else if("title_image".equals(templetName)){
			floor = new PromoBanner(json);
		}else if("vipFloor".equals(templetName)){
			floor = new VipFloor(json);
		}else if("NL2R".equals(templetName)){
			floor = new SideBannerResponse(json);
		}else if("categoryNavigation".equals(templetName)){
			floor = new CategoryNavigationResponse(json);
		}else if("recommendCategory".equals(templetName)){
			floor = new CategoryBannerResponse(json);
		}else if("livePicture".equals(templetName)) {
			floor = new LivePictureFloor(json);
		}else if ("sixLinesFloor".equals(templetName)) {
			floor = new SixLinesFloor(json);
		}else if ("shopRecommend".equals(templetName)) {
			floor = new GoodsListFloor(json);
		}else if ("vipUse".equals(templetName)) {
			floor = new ActiveBlock(json);
		}else if("popular_single_product".equals(templetName)){
			floor = new PopularProductFloor(json);
		}else if ("sale-1t-1l-4r".equals(templetName)){
			floor = new SaleLayoutFloor(json);
		}else if ("NewProductFloor".equals(templetName)){ // 新品推荐
			floor = new NewProductFloor(json);
		}else if ("divideImage".equals(templetName)) {//图片分割楼层
			floor = new DivideImageTemplate(json);
		}else if ("activityProductFloor".equals(templetName)){
			floor = new ActivityFloor(json);
		}else if ("hot_category_individualization".equals(templetName)) {
			floor = new HotCategoryFloor(json);
		}else{
			// The fallback means the method never returns null: each branch assigns a newly built
			// object from the same JSON.
			floor = new FloorBase(json);
        }
		return floor;
	}

}
