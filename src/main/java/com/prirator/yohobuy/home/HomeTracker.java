/*
 * Builds analytics payloads for what a shopper was shown and sends each one as a single Tracker
 * event. The shown content covers home and channel floors, recommended goods, brand lists and
 * banners, category trees, shopping carts, followed brands, content tabs and shared orders. Each
 * public report method captures its arguments and queues the JSON building on the shared executor
 * from ImagePoolExecutor, so the calling thread returns at once and the lists are read only when
 * the task runs. The three floor reports share addInnerFloors, which turns each known template
 * into an object with F_ID, F_NAME and a numbered LIST built by addFloorInnerParams. An exception
 * during building ends that task before the event is sent; only reportMayLike prints it.
 */
package com.prirator.yohobuy.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.globalshop.serviceapi.model.HomeGlobalImageGroupData;
import com.prirator.globalshop.serviceapi.model.HomeGlobalParamsDetailData;
import com.prirator.globalshop.serviceapi.model.HomeGlobalParamsGroupData;
import com.prirator.yhexposure.ExposureManager;
import com.prirator.yohobuy.brand.model.BrandNewOrRmd;
import com.prirator.yohobuy.home.model.GoodsParams;
import com.prirator.yohobuy.home.model.GoodsParamsNoTags;
import com.prirator.yohobuy.main.model.EventAttention;
import com.prirator.yohobuy.main.model.NewAttention;
import com.prirator.yohobuy.main.ui.attention.provider.IItemBean;
import com.prirator.yohobuy.publicmodel.Announcement;
import com.prirator.yohobuy.publicmodel.Brand;
import com.prirator.yohobuy.publicmodel.BrandList;
import com.prirator.yohobuy.publicmodel.Category;
import com.prirator.yohobuy.publicmodel.StrollBanner;
import com.prirator.yohobuy.publicmodel.ArticleTab;
import com.prirator.yohobuy.serverapi.model.BrandListBanner;
import com.prirator.yohobuy.serverapi.model.home.HomeAnnouncementData;
import com.prirator.yohobuy.serverapi.model.home.HomeAppHotBrandsData;
import com.prirator.yohobuy.serverapi.model.home.HomeAppIconListData;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeFoucsData;
import com.prirator.yohobuy.serverapi.model.home.HomeGoodStoreData;
import com.prirator.yohobuy.serverapi.model.home.HomeHotBrandGrilData;
import com.prirator.yohobuy.serverapi.model.home.HomeHotProductData;
import com.prirator.yohobuy.serverapi.model.home.HomeKidTwoImgSelectData;
import com.prirator.yohobuy.serverapi.model.home.HomeLiveData;
import com.prirator.yohobuy.serverapi.model.home.HomeNewArrivalData;
import com.prirator.yohobuy.serverapi.model.home.HomeNewcomerData;
import com.prirator.yohobuy.serverapi.model.home.HomeRecommendContentOneData;
import com.prirator.yohobuy.serverapi.model.home.HomeRecommendContentThreeData;
import com.prirator.yohobuy.serverapi.model.home.HomeRecommendContentTwoData;
import com.prirator.yohobuy.serverapi.model.home.HomeSaleData;
import com.prirator.yohobuy.serverapi.model.home.HomeSexLineImgData;
import com.prirator.yohobuy.serverapi.model.home.HomeSingleImageData;
import com.prirator.yohobuy.serverapi.model.home.HomeSingleNameImageData;
import com.prirator.yohobuy.serverapi.model.home.HomeSplitLineData;
import com.prirator.yohobuy.serverapi.model.home.HomeTrendgoodsTopicData;
import com.prirator.yohobuy.serverapi.model.home.HomeTrendsetterData;
import com.prirator.yohobuy.serverapi.model.home.HomeVipExclusiveData;
import com.prirator.yohobuy.shareorder.model.OwnerShareBean;
import com.prirator.yohobuy.shoppingcart.mode.GlobalShoppingcart;
import com.prirator.yohobuy.shoppingcart.mode.Shoppingcart;
import com.prirator.yohobuy.shoppingcart.mode.YOHOShoppingcartGiftGood;
import com.prirator.yohobuy.shoppingcart.mode.YOHOShoppingcartGoodsInfo;
import com.prirator.yohobuy.shoppingcart.mode.YOHOShoppingcartPriceGift;
import com.prirator.yohobuy.shoppingcart.mode.YOHOShoppingcartPromotionInfo;
import com.prirator.yohobuy.shoppingcart.mode.YohoShoppingcart;
import com.prirator.yohobuy.utils.ImagePoolExecutor;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields, so reports share no state apart from the executor they
 * are queued on; calls may come in any order and each builds its payload from scratch.
 */
public class HomeTracker {

	/**
	 * Builds one floor entry with a text I_INDEX, the click target as ACTION_URL and PRD_SKN
	 * always set to an empty string; floor items that are pictures rather than goods use this
	 * form.
	 */
	private static JSONObject addFloorInnerParams(String I_INDEX,String ACTION_URL, String PRD_IMAGE) throws JSONException{
		JSONObject inner = new JSONObject();
		// I_INDEX is stored as text here, so floor consumers receive "1" rather than 1, unlike the
		// brand, category and cart reports below, which store an int.
		inner.put("I_INDEX", String.valueOf(I_INDEX));
		inner.put("ACTION_URL", ACTION_URL);
		inner.put("PRD_SKN", "");
		return inner;
	}
	
	/**
	 * Same entry layout as the three-argument form, but PRD_SKN holds the given product number;
	 * goods rows in floors and in the may-like report use it so each good can be matched by its
	 * SKN.
	 */
	private static JSONObject addFloorInnerParams(String I_INDEX,String ACTION_URL, String PRD_IMAGE,String PRD_SKN) throws JSONException{
		JSONObject inner = new JSONObject();
		inner.put("I_INDEX", String.valueOf(I_INDEX));
		inner.put("ACTION_URL", ACTION_URL);
		inner.put("PRD_SKN", PRD_SKN);
		return inner;
	}
	
	/**
	 * Walks the floors in order and checks each template name against a chain of known names. A
	 * match casts the floor to that template's model and appends one object with F_ID, F_NAME and
	 * LIST. A floor with an unknown or null template name adds nothing, so the result can be
	 * shorter than the input and positions don't line up. A floor whose class doesn't fit its
	 * template name throws ClassCastException. That is not a JSONException and goes to the
	 * caller's catch, which drops the whole event. A null floors list or a null element also
	 * throws.
	 */
	private static JSONArray addInnerFloors(List<HomeBaseData> floors) throws JSONException{
		JSONArray floors_Array = new JSONArray();
		for(HomeBaseData base : floors){
			String template_name = base.getTemplate_name();
			// Calling equals on the literal keeps a null template name from throwing; such a floor
			// falls through every branch.
			if("focus".equals(template_name)){
				HomeFoucsData fouc = (HomeFoucsData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", fouc.getTemplate_id());
				obj.put("F_NAME", fouc.getTemplate_name());
				JSONArray array = new JSONArray();
				List<HomeDetailData> detaillist  = fouc.getList();
				// A null item list still produces the floor object with an empty LIST, so the
				// floor itself is reported even when it has no items.
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeDetailData detail = detaillist.get(i);
						// Items are numbered from 1 in list order. The value 0 is kept for the
						// trailing more link that some templates add after their items.
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
					}
				}
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}
			else if("app_icon_list".equals(template_name)){
				HomeAppIconListData iconlist = (HomeAppIconListData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", iconlist.getTemplate_id());
				obj.put("F_NAME", iconlist.getTemplate_name());
				JSONArray array = new JSONArray();
				List<HomeDetailData> detaillist  = iconlist.getList();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeDetailData detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
					}
				}
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}
			
			else if("announcement".equals(template_name)){
				HomeAnnouncementData announcement = (HomeAnnouncementData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", announcement.getTemplate_id());
				obj.put("F_NAME", announcement.getTemplate_name());
				JSONArray array = new JSONArray();
				List<Announcement.AnnouncementDataList> detaillist  = announcement.getList();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						Announcement.AnnouncementDataList detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getImg()));
					}
				}
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}
			else if("app_hot_brands".equals(template_name) || "kids_brands".equals(template_name)){
				HomeAppHotBrandsData homeAppHotBrandsData = (HomeAppHotBrandsData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", homeAppHotBrandsData.getTemplate_id());
				obj.put("F_NAME", homeAppHotBrandsData.getTemplate_name());
				JSONArray array = new JSONArray();
				List<HomeDetailData> detaillist  = homeAppHotBrandsData.getList();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeDetailData detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
					}
				}
				// The more link goes last with I_INDEX 0 and is added even when the item list is
				// null; for example, three brands give 1, 2, 3 and then 0.
				array.put(addFloorInnerParams(String.valueOf(0), homeAppHotBrandsData.getMoreImgUrl(), homeAppHotBrandsData.getMoreImgSrc()));
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}
			else if("trendsetter_collocation".equals(template_name)){
				HomeTrendsetterData trendsetterData = (HomeTrendsetterData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", trendsetterData.getTemplate_id());
				obj.put("F_NAME", trendsetterData.getTemplate_name());
				JSONArray array = new JSONArray();
				
				List<HomeDetailData> detaillist  = trendsetterData.getArticleList();
				// index carries the running count, so the second list continues the first list's
				// numbering instead of restarting at 1.
				int index = 0;
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeDetailData detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
						// Set on every pass, so after the loop index equals the article count. If
						// the list is null or empty it stays 0 and the next list starts at 1.
						index = i+1;
					}
				}
				
				List<HomeDetailData> combinlist  = trendsetterData.getRecommendCollocationList();
				if(combinlist!=null){
					for (int i = 0; i < combinlist.size(); i++) {
						HomeDetailData combin = combinlist.get(i);
						// Worked example: two articles and three collocations give 1, 2, 3, 4, 5,
						// and the more link that follows gets 0.
						array.put(addFloorInnerParams(String.valueOf(index+1), combin.getUrl(), combin.getSrc()));
						index = index+1;
					}
				}
				array.put(addFloorInnerParams(String.valueOf(0), trendsetterData.getMore_url(), trendsetterData.getMore_url()));
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}else if("trendgoods_topic".equals(template_name)){
				HomeTrendgoodsTopicData trendgoods_topicData = (HomeTrendgoodsTopicData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", trendgoods_topicData.getTemplate_id());
				obj.put("F_NAME", trendgoods_topicData.getTemplate_name());
				JSONArray array = new JSONArray();
				List<HomeDetailData> detaillist  = trendgoods_topicData.getList();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeDetailData detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
					}
				}
				// Unlike the floors that only list items, this topic floor always ends with a more
				// entry at 0, even when the list is null.
				array.put(addFloorInnerParams(String.valueOf(0), trendgoods_topicData.getMore_url(), trendgoods_topicData.getMore_name()));
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}else if("recommend_content_one".equals(template_name)){
				HomeRecommendContentOneData trendgoods_topicData = (HomeRecommendContentOneData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", trendgoods_topicData.getTemplate_id());
				obj.put("F_NAME", trendgoods_topicData.getTemplate_name());
				JSONArray array = new JSONArray();
				// Big images come first and small images continue the same count, as in the
				// trendsetter floor; for example, one big and four small images give 1 to 5, then
				// 0 for more.
				int index = 0;
				List<HomeDetailData> detaillist  = trendgoods_topicData.getBigImageList();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeDetailData detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
						index = i+1;
					}
				}
				
				List<HomeDetailData> smallImageList  = trendgoods_topicData.getSmallImageList();
				if(smallImageList!=null){
					for (int i = 0; i < smallImageList.size(); i++) {
						HomeDetailData small = smallImageList.get(i);
						array.put(addFloorInnerParams(String.valueOf(index+1), small.getUrl(), small.getSrc()));
						index = index+1; 
					}
				}
				array.put(addFloorInnerParams(String.valueOf(0), trendgoods_topicData.getMore_url(), trendgoods_topicData.getMore_name()));
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}else if("single_image".equals(template_name)){
				// The single-image floor reads its items from getImgList and has no more link.
				HomeSingleImageData singleImgData = (HomeSingleImageData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", singleImgData.getTemplate_id());
				obj.put("F_NAME", singleImgData.getTemplate_name());
				JSONArray array = new JSONArray();
				List<HomeDetailData> detaillist  = singleImgData.getImgList();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeDetailData detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
					}
				}
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}else if("recommend_content_two".equals(template_name)){
				HomeRecommendContentTwoData remCont2Data = (HomeRecommendContentTwoData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", remCont2Data.getTemplate_id());
				obj.put("F_NAME", remCont2Data.getTemplate_name());
				JSONArray array = new JSONArray();
				int index = 0;
				// Same two-part numbering as recommend_content_one, with the big images read
				// through getBigImage.
				List<HomeDetailData> detaillist  = remCont2Data.getBigImage();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeDetailData detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
						index = i+1;
					}
				}
				
				List<HomeDetailData> smallList  = remCont2Data.getSmallImageList();
				if(smallList!=null){
					for (int i = 0; i < smallList.size(); i++) {
						HomeDetailData small = smallList.get(i);
						array.put(addFloorInnerParams(String.valueOf(index+1), small.getUrl(), small.getSrc()));
						index = index+1;
					}
				}
				array.put(addFloorInnerParams(String.valueOf(0), remCont2Data.getMore_url(), remCont2Data.getMore_name()));
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}else if("single_name_image".equals(template_name)){
				HomeSingleNameImageData nameImgData = (HomeSingleNameImageData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", nameImgData.getTemplate_id());
				obj.put("F_NAME", nameImgData.getTemplate_name());
				JSONArray array = new JSONArray();
				// This template holds one image, not a list. It becomes a single entry numbered 1,
				// or an empty LIST when the image is null.
				HomeDetailData  datadetail = nameImgData.getSingleImage();
				if(datadetail!=null){
					array.put(addFloorInnerParams(String.valueOf(1), datadetail.getUrl(), datadetail.getSrc()));
				}
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}else if("recommend_content_three".equals(template_name)){
				HomeRecommendContentThreeData remCont3Data = (HomeRecommendContentThreeData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", remCont3Data.getTemplate_id());
				obj.put("F_NAME", remCont3Data.getTemplate_name());
				JSONArray array = new JSONArray();
				// Big and small images share one count like the other recommend floors, but this
				// template adds no more entry at the end.
				int index = 0;
				List<HomeDetailData> detaillist  = remCont3Data.getBigImage();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeDetailData detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
						index = i+1;
					}
				}
				
				List<HomeDetailData> smallList  = remCont3Data.getSmallImageList();
				if(smallList!=null){
					for (int i = 0; i < smallList.size(); i++) {
						HomeDetailData small = smallList.get(i);
						array.put(addFloorInnerParams(String.valueOf(index+1), small.getUrl(), small.getSrc()));
						index = index+1;
					}
				}
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}else if("recommend_content_five".equals(template_name)||"custom_brands".equals(template_name)){
				HomeHotBrandGrilData hotBrandGrilData = (HomeHotBrandGrilData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", hotBrandGrilData.getTemplate_id());
				obj.put("F_NAME", hotBrandGrilData.getTemplate_name());
				JSONArray array = new JSONArray();
				List<HomeDetailData> detaillist  = hotBrandGrilData.getList();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeDetailData detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
					}
				}
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}else if("small_pic".equals(template_name)){
				// Only the small image list of this model is reported.
				HomeKidTwoImgSelectData kids_brand = (HomeKidTwoImgSelectData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", kids_brand.getTemplate_id());
				obj.put("F_NAME", kids_brand.getTemplate_name());
				JSONArray array = new JSONArray();
				List<HomeDetailData> detaillist  = kids_brand.getSmallImageList();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeDetailData detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
					}
				}
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}else if("new_user_floor".equals(template_name)){
				HomeNewcomerData newcomerData = (HomeNewcomerData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", newcomerData.getTemplate_id());
				obj.put("F_NAME", newcomerData.getTemplate_name());
				JSONArray array = new JSONArray();
				// Banners come first and goods follow on the same count. Goods use the
				// four-argument form, so each goods entry carries its product number in PRD_SKN.
				int index = 0;
				List<HomeDetailData> detaillist  = newcomerData.getBannerImageList();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeDetailData detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
						index = i+1;
					}
				}
				List<GoodsParamsNoTags> goodslist  = newcomerData.getGoodsList();
				if(goodslist!=null){
					for (int i = 0; i < goodslist.size(); i++) {
						GoodsParamsNoTags detail = goodslist.get(i);
						// Example: one banner and four goods give 1 for the banner, 2 to 5 for the
						// goods, and then 0 for the more link.
						array.put(addFloorInnerParams(String.valueOf(index+1), detail.getProduct_skn(),detail.getDefault_images(), detail.getProduct_skn()));
						index = index+1;
					}
				}
				array.put(addFloorInnerParams(String.valueOf(0), newcomerData.getMore_url(), newcomerData.getMore_name()));
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}else if("imageGroup".equals(template_name)){
				HomeGlobalImageGroupData globalImgGroup = (HomeGlobalImageGroupData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", globalImgGroup.getTemplate_id());
				obj.put("F_NAME", globalImgGroup.getTemplate_name());
				JSONArray array = new JSONArray();
				// Entries come from the global image list of this model; there is no more link.
				List<HomeDetailData> detaillist  = globalImgGroup.getGlobalImageList();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeDetailData detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
					}
				}
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}else if("paramsGroup".equals(template_name)){
				HomeGlobalParamsGroupData globalParamsGroup = (HomeGlobalParamsGroupData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", globalParamsGroup.getTemplate_id());
				obj.put("F_NAME", globalParamsGroup.getTemplate_name());
				JSONArray array = new JSONArray();
				List<HomeGlobalParamsDetailData> detaillist  = globalParamsGroup.getGlobalParamsList();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeGlobalParamsDetailData detail = detaillist.get(i);
						// Items of this model give their channel value as ACTION_URL; there are no
						// images or product numbers.
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getYh_channel(), detail.getTitle()));
					}
				}
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}else if("livePicture".equals(template_name)){
				HomeLiveData homeLiveData = (HomeLiveData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", homeLiveData.getTemplate_id());
				obj.put("F_NAME", homeLiveData.getTemplate_name());
				JSONArray array = new JSONArray();
				// Live items use their own list type, but they produce the same URL-based entries,
				// followed by a more entry at 0.
				List<HomeLiveData.LiveList> detaillist  = homeLiveData.getList();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeLiveData.LiveList detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
					}
				}
				array.put(addFloorInnerParams(String.valueOf(0), homeLiveData.getMoreUrl(), homeLiveData.getMoreName()));
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}else if("sixLinesFloor".equals(template_name)){
				HomeSexLineImgData infoList = (HomeSexLineImgData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", infoList.getTemplate_id());
				obj.put("F_NAME", infoList.getTemplate_name());
				JSONArray array = new JSONArray();
				// Six-line floors list their items and then a more entry at 0.
				List<HomeDetailData> detaillist  = infoList.getList();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeDetailData detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
					}
				}
				array.put(addFloorInnerParams(String.valueOf(0), infoList.getMore_url(), infoList.getMore_name()));
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}else if("shopRecommend".equals(template_name)){
				HomeGoodStoreData infoList = (HomeGoodStoreData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", infoList.getTemplate_id());
				obj.put("F_NAME", infoList.getTemplate_name());
				JSONArray array = new JSONArray();
				List<HomeGoodStoreData.ListChild> detaillist  = infoList.getListChildrens();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeGoodStoreData.ListChild detail = detaillist.get(i);
						// Each shop child adds one entry built from its top image link; nothing
						// else in a child is reported.
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getTopImgUrl(), detail.getTopImgSrc()));
					}
				}
				array.put(addFloorInnerParams(String.valueOf(0), infoList.getMoreUrl(), infoList.getMoreName()));
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}else if("vipUse".equals(template_name)){
				HomeVipExclusiveData infoList = (HomeVipExclusiveData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", infoList.getTemplate_id());
				obj.put("F_NAME", infoList.getTemplate_name());
				JSONArray array = new JSONArray();
				// Same layout as the new-user floor: banners, then goods with product numbers on
				// the same count, then the more entry at 0.
				int index = 0;
				List<HomeDetailData> detaillist  = infoList.getBannerList();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeDetailData detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
						index = i+1;
					}
				}
				List<GoodsParamsNoTags> goodslist  = infoList.getGoodsList();
				if(goodslist!=null){
					for (int i = 0; i < goodslist.size(); i++) {
						GoodsParamsNoTags detail = goodslist.get(i);
						array.put(addFloorInnerParams(String.valueOf(index+1), detail.getProduct_skn(),detail.getDefault_images(), detail.getProduct_skn()));
						index = index+1;
					}
				}
				array.put(addFloorInnerParams(String.valueOf(0), infoList.getMore_url(), infoList.getMore_name()));
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}else if("popular_single_product".equals(template_name)){
				HomeHotProductData infoList = (HomeHotProductData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", infoList.getTemplate_id());
				obj.put("F_NAME", infoList.getTemplate_name());
				JSONArray array = new JSONArray();
				// Same banner, goods and more layout as the VIP floor above, read from this
				// floor's own lists.
				int index = 0;
				List<HomeDetailData> detaillist  = infoList.getBannerList();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeDetailData detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
						index = i+1;
					}
				}
				List<GoodsParamsNoTags> goodslist  = infoList.getGoodsList();
				if(goodslist!=null){
					for (int i = 0; i < goodslist.size(); i++) {
						GoodsParamsNoTags detail = goodslist.get(i);
						array.put(addFloorInnerParams(String.valueOf(index+1), detail.getProduct_skn(),detail.getDefault_images(), detail.getProduct_skn()));
						index = index+1;
					}
				}
				array.put(addFloorInnerParams(String.valueOf(0), infoList.getMore_url(), infoList.getMore_name()));
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}else if("sale-1t-1l-4r".equals(template_name)){
				HomeSaleData infoList = (HomeSaleData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", infoList.getTemplate_id());
				obj.put("F_NAME", infoList.getTemplate_name());
				JSONArray array = new JSONArray();
				// Banner images and other images share one count, and the more entry at 0 ends the
				// list; for example, one banner and four others give 1 to 5.
				int index = 0;
				List<HomeDetailData> detaillist  = infoList.getBannerImageList();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeDetailData detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
						index = i+1;
					}
				}
				List<HomeDetailData> othetaillist  = infoList.getOtherImgList();
				if(othetaillist!=null){
					for (int i = 0; i < othetaillist.size(); i++) {
						HomeDetailData detail = othetaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(index+1), detail.getUrl(), detail.getSrc()));
						index = index+1;
					}
				}
				array.put(addFloorInnerParams(String.valueOf(0), infoList.getMore_url(), infoList.getMore_name()));
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}else if("NewProductFloor".equals(template_name)){
				HomeNewArrivalData infoList = (HomeNewArrivalData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", infoList.getTemplate_id());
				obj.put("F_NAME", infoList.getTemplate_name());
				JSONArray array = new JSONArray();
				// New-arrival images are numbered and followed by a more entry at 0.
				List<HomeDetailData> detaillist  = infoList.getImgList();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeDetailData detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
					}
				}
				array.put(addFloorInnerParams(String.valueOf(0), infoList.getMore_url(), infoList.getMore_name()));
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}else if("divideImage".equals(template_name)){
				HomeSplitLineData infoList = (HomeSplitLineData) base;
				JSONObject  obj = new JSONObject();
				obj.put("F_ID", infoList.getTemplate_id());
				obj.put("F_NAME", infoList.getTemplate_name());
				JSONArray array = new JSONArray();
				// Split-line floors report their lines with no more link.
				List<HomeDetailData> detaillist  = infoList.getSplitLineList();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						HomeDetailData detail = detaillist.get(i);
						array.put(addFloorInnerParams(String.valueOf(i+1), detail.getUrl(), detail.getSrc()));
					}
				}
				obj.put("LIST", array);
				floors_Array.put(obj);
				
			}
			
		}
		// The array lists matched floors in input order; callers pass it unchanged as the event
		// payload.
		return floors_Array;
	}
	
	/**
	 * Reports the may-like goods as one floor with empty F_ID and F_NAME and one entry per good.
	 * Each entry carries only its number and product number. The list is read on the executor
	 * thread when the task runs. A null listGoods throws inside the task, the stack trace is
	 * printed and no event is sent.
	 */
	public static void reportMayLike(final Context context, final List<GoodsParams> listGoods){
		ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONArray floors_Array = new JSONArray();
					JSONObject  obj = new JSONObject();
					obj.put("F_ID", "");
					obj.put("F_NAME", "");
					JSONArray array = new JSONArray();
					for (int i = 0; i < listGoods.size(); i++) {
						GoodsParams data = listGoods.get(i);
						// A null product number is sent as an empty string so that PRD_SKN is
						// always present; ACTION_URL is always empty for these entries.
						array.put(addFloorInnerParams(String.valueOf(i+1), "", "", data.getProduct_skn() != null ? data.getProduct_skn() : ""));
					}
					obj.put("LIST", array);
					floors_Array.put(obj);
				
					// The payload goes as a DATA name and value pair in an Object array, the same
					// form the floor and attention reports use.
					Tracker.onEvent(context, "YB_SHOW_MAIN_RECOMMEND", new Object[]{"DATA", floors_Array});
				} catch (Exception e) {
					// This is the only report that prints its failure. All the others drop the
					// exception with no trace.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends the home floors as YB_SHOW_MAIN, but only when ExposureManager.exposeInterval is zero
	 * or less. With a positive interval the call does nothing and queues no task.
	 */
	public static   void reportFloorExposure(final Context context, final List<HomeBaseData> floors) {
		if(ExposureManager.exposeInterval<=0){
			ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					try {
						// The floors are serialised on the executor thread at run time. Any
						// failure, including a class mismatch in addInnerFloors, ends the task
						// before Tracker is called, and the empty catch drops it.
						JSONArray floors_Array = addInnerFloors(floors);
						Tracker.onEvent(context, "YB_SHOW_MAIN", new Object[]{"DATA", floors_Array});
					} catch (Exception e) {

					}
				}
			});
		}
	}

	/**
	 * Same floor payload as the home report, sent under YB_SHOW_SUBCHANNEL and without the
	 * exposure-interval check, so it is queued on every call.
	 */
	public static   void reportSubChannel(final Context context, final List<HomeBaseData> floors) {
		ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONArray floors_Array = addInnerFloors(floors);
					Tracker.onEvent(context, "YB_SHOW_SUBCHANNEL", new Object[]{"DATA", floors_Array});
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Same floor payload again, sent under YB_SHOW_GLOBAL_MAIN, also without an interval check;
	 * failures are dropped silently.
	 */
	public static   void reportGlobalMain(final Context context, final List<HomeBaseData> floors) {
		ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONArray floors_Array = addInnerFloors(floors);
					Tracker.onEvent(context, "YB_SHOW_GLOBAL_MAIN", new Object[]{"DATA", floors_Array});
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Builds one object with up to three parts. ALL maps each key of brandlist.brands to its
	 * numbered brands, NEW_LIST holds listNewBrand and HOT_LIST holds listRmdBrand. Each part is
	 * added only when its source is non-null, so a call with every argument null still sends an
	 * empty object.
	 */
	public static void reportBrandList(final Context context, final BrandList brandlist, final List<BrandNewOrRmd> listNewBrand, final List<BrandNewOrRmd> listRmdBrand){
		ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject all_obj = new JSONObject();
					if(brandlist != null && brandlist.brands != null){
						JSONObject obj_other = new JSONObject();

						// The entry set is walked with an explicit iterator; the order of keys in
						// ALL does not matter because they are stored as names of a JSON object.
						Iterator<Map.Entry<String, List<Brand>>> iterator = brandlist.brands.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<String, List<Brand>> entry = iterator.next();
							String key = entry.getKey();
							List<Brand> value = entry.getValue();

							// A key whose list is null is left out of ALL; an empty list still
							// sends an empty array under that key.
							if(value != null){
								JSONArray value_array = new JSONArray();
								for (int k = 0; k < value.size(); k++) {
									JSONObject inner = new JSONObject();
									// Numbering restarts at 1 for each key, and I_INDEX is an int
									// here, not text as in the floor entries.
									inner.put("I_INDEX", k+1);
									inner.put("SHOP_ID", value.get(k).getmShopId());
									inner.put("BRAND_ID", value.get(k).getmBrandID());
									inner.put("BRAND_NAME", value.get(k).getmBrandName());
									value_array.put(inner);
								}
								obj_other.put(key, value_array);

							}
						}
						all_obj.put("ALL", obj_other);
					}

					// New and recommended brands use their own model, so their getters differ, but
					// their entries have the same four fields as the ALL entries.
					if(listNewBrand != null){
						JSONArray value_array = new JSONArray();
						for(int k = 0; k < listNewBrand.size(); k++) {
							JSONObject inner = new JSONObject();
							inner.put("I_INDEX", k + 1);
							inner.put("SHOP_ID", listNewBrand.get(k).getShop_id());
							inner.put("BRAND_ID", listNewBrand.get(k).getId());
							inner.put("BRAND_NAME", listNewBrand.get(k).getBrand_name());
							value_array.put(inner);
						}
						all_obj.put("NEW_LIST", value_array);
					}

					if(listRmdBrand != null){
						JSONArray value_array = new JSONArray();
						for(int k = 0; k < listRmdBrand.size(); k++) {
							JSONObject inner = new JSONObject();
							inner.put("I_INDEX", k + 1);
							inner.put("SHOP_ID", listRmdBrand.get(k).getShop_id());
							inner.put("BRAND_ID", listRmdBrand.get(k).getId());
							inner.put("BRAND_NAME", listRmdBrand.get(k).getBrand_name());
							value_array.put(inner);
						}
						all_obj.put("HOT_LIST", value_array);
					}

					// The object itself is the payload here, with no DATA wrapper; the brand,
					// category, cart, tab and show-order reports all pass their payload this way.
					Tracker.onEvent(context, "YB_SHOW_BRANDLIST",all_obj);
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Builds only the ALL part of reportBrandList. Its entries have I_INDEX, BRAND_ID and
	 * BRAND_NAME but no SHOP_ID, and there are no new or hot lists.
	 */
	public static void reportGlobalBrandList(final Context context, final BrandList brandlist){
		ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject all_obj = new JSONObject();
					// With a null brandlist or null brands map the object stays empty, and it is
					// still sent.
					if(brandlist != null && brandlist.brands != null){
						JSONObject obj_other = new JSONObject();
						
						Iterator<Map.Entry<String,List<Brand>>> iterator = brandlist.brands.entrySet().iterator();
						while(iterator.hasNext()){  
							Map.Entry<String,List<Brand>> entry = iterator.next();  
							String key = entry.getKey();
							List<Brand> value = entry.getValue();
							
							if(value != null){
								JSONArray value_array = new JSONArray();
								for (int k = 0; k < value.size(); k++) {
									JSONObject inner = new JSONObject();
									inner.put("I_INDEX", k+1);
									inner.put("BRAND_ID", value.get(k).getmBrandID());
									inner.put("BRAND_NAME", value.get(k).getmBrandName());
									value_array.put(inner);
								}
								obj_other.put(key, value_array);
								
							}  
						}  
						all_obj.put("ALL", obj_other);
					}
					
					Tracker.onEvent(context, " YB_SHOW_GLOBAL_BRANDLIST",all_obj);
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Sorts the brand page's banner templates. Focus blocks add numbered ACTION_URL entries to
	 * BRANDBANNER, custom_brands blocks add numbered brand entries to HOTBRAND, and any other
	 * template is ignored.
	 */
	public static void reportBrandBanner(final Context context, final BrandListBanner brandlistBanner){
		ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject all_obj = new JSONObject();
					// Both arrays are created first and always put, so BRANDBANNER and HOTBRAND
					// are present even when empty.
					JSONArray banner_array = new JSONArray();
					JSONArray hotbrand_array = new JSONArray();
					
					// brandlistBanner is not checked for null. A null argument throws here inside
					// the try, so no event is sent.
					List<BrandListBanner.BrandListBannerData> list = brandlistBanner.getData();
					if(list != null){
						for (int i = 0; i < list.size(); i++) {
							BrandListBanner.BrandListBannerData data = list.get(i);
							// TextUtils.equals accepts a null template name and simply returns
							// false, so such blocks are skipped.
							if(TextUtils.equals(data.getTemplate_name(), "focus")){
								List<BrandListBanner.BannerDetail> listdata = data.getList();
								if(listdata != null){
									for (int j = 0; j < listdata.size(); j++) {
										JSONObject inner = new JSONObject();
										// Numbering restarts for each block, and all blocks append
										// to one array; two focus blocks of two items each give 1,
										// 2, 1, 2.
										inner.put("I_INDEX", j+1);
										inner.put("ACTION_URL", listdata.get(j).getUrl());
										banner_array.put(inner);
									}
								}
								
							}else if(TextUtils.equals(data.getTemplate_name(), "custom_brands")){
								List<BrandListBanner.BannerDetail> listdata = data.getList();
								if(listdata != null){
									for (int j = 0; j < listdata.size(); j++) {
										JSONObject inner = new JSONObject();
										inner.put("I_INDEX", j+1);
										// SHOP_ID is sent as an empty string so that hot brand
										// entries have the same keys as the brand list report.
										inner.put("SHOP_ID", "");
										inner.put("BRAND_ID", listdata.get(j).getId());
										inner.put("BRAND_NAME", listdata.get(j).getName());
										hotbrand_array.put(inner);
									}
								}
								
							}
						}
					}
					
					all_obj.put("BRANDBANNER", banner_array);
					all_obj.put("HOTBRAND", hotbrand_array);
					
					Tracker.onEvent(context, "YB_SHOW_BRANDBANNER",all_obj);
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Same payload and rules as reportBrandBanner, including the unchecked argument, but sent as
	 * YB_SHOW_GLOBAL_BRANDBANNER.
	 */
	public static void reportGlobalBrandBanner(final Context context, final BrandListBanner brandlistBanner){
		ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject all_obj = new JSONObject();
					JSONArray banner_array = new JSONArray();
					JSONArray hotbrand_array = new JSONArray();
					
					List<BrandListBanner.BrandListBannerData> list = brandlistBanner.getData();
					if(list != null){
						for (int i = 0; i < list.size(); i++) {
							BrandListBanner.BrandListBannerData data = list.get(i);
							if(TextUtils.equals(data.getTemplate_name(), "focus")){
								List<BrandListBanner.BannerDetail> listdata = data.getList();
								if(listdata != null){
									for (int j = 0; j < listdata.size(); j++) {
										JSONObject inner = new JSONObject();
										inner.put("I_INDEX", j+1);
										inner.put("ACTION_URL", listdata.get(j).getUrl());
										banner_array.put(inner);
									}
								}
								
							}else if(TextUtils.equals(data.getTemplate_name(), "custom_brands")){
								List<BrandListBanner.BannerDetail> listdata = data.getList();
								if(listdata != null){
									for (int j = 0; j < listdata.size(); j++) {
										JSONObject inner = new JSONObject();
										inner.put("I_INDEX", j+1);
										inner.put("SHOP_ID", "");
										inner.put("BRAND_ID", listdata.get(j).getId());
										inner.put("BRAND_NAME", listdata.get(j).getName());
										hotbrand_array.put(inner);
									}
								}
								
							}
						}
					}
					
					all_obj.put("BRANDBANNER", banner_array);
					all_obj.put("HOTBRAND", hotbrand_array);
					
					Tracker.onEvent(context, "YB_SHOW_GLOBAL_BRANDBANNER",all_obj);
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Reports the category tree for each channel. Each of the four channel lists that is non-null
	 * becomes an array under its YH_AppChannel key, built by addInnerBrandCategroy. With a null
	 * category or null data the event is sent with an empty object.
	 */
	public static void reportBrandCategory(final Context context, final Category category){
		ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject inner_obj = new JSONObject();
					if(category != null && category.getData() != null){
						List<Category.CategoryDetail> boy = category.getData().getBoy();
						// Each channel list is checked before the call because
						// addInnerBrandCategroy reads list.size() without a null check.
						if(boy != null){
							inner_obj.put("YH_AppChannelBoy", addInnerBrandCategroy(boy));
						}
						
						List<Category.CategoryDetail> girl = category.getData().getGirl();
						if(girl != null){
							inner_obj.put("YH_AppChannelGirl", addInnerBrandCategroy(girl));
						}
						
						List<Category.CategoryDetail> kids = category.getData().getKids();
						if(kids != null){
							inner_obj.put("YH_AppChannelKid", addInnerBrandCategroy(kids));
						}
						
						List<Category.CategoryDetail> lifestyle = category.getData().getLifestyle();
						if(lifestyle != null){
							inner_obj.put("YH_AppChannelLifeStyle", addInnerBrandCategroy(lifestyle));
						}
					}
					
					Tracker.onEvent(context, "YB_SHOW_CATEGORY",inner_obj);
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Builds exactly the same channel object as reportBrandCategory and sends it as
	 * YB_SHOW_GLOBAL_CATEGORY_LIST.
	 */
	public static void reportGlobalBrandCategory(final Context context, final Category category){
		ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject inner_obj = new JSONObject();
					if(category != null && category.getData() != null){
						List<Category.CategoryDetail> boy = category.getData().getBoy();
						if(boy != null){
							inner_obj.put("YH_AppChannelBoy", addInnerBrandCategroy(boy));
						}
						
						List<Category.CategoryDetail> girl = category.getData().getGirl();
						if(girl != null){
							inner_obj.put("YH_AppChannelGirl", addInnerBrandCategroy(girl));
						}
						
						List<Category.CategoryDetail> kids = category.getData().getKids();
						if(kids != null){
							inner_obj.put("YH_AppChannelKid", addInnerBrandCategroy(kids));
						}
						
						List<Category.CategoryDetail> lifestyle = category.getData().getLifestyle();
						if(lifestyle != null){
							inner_obj.put("YH_AppChannelLifeStyle", addInnerBrandCategroy(lifestyle));
						}
					}
					
					Tracker.onEvent(context, "YB_SHOW_GLOBAL_CATEGORY_LIST",inner_obj);
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Turns a category list into numbered entries with CAT_ID, each holding a SUBLIST of numbered
	 * subcategories when it has any. Sub numbering restarts at 1 under each parent, so a child's
	 * I_INDEX is only unique within its parent. The list must be non-null.
	 */
	public static JSONArray addInnerBrandCategroy(List<Category.CategoryDetail> list) throws JSONException{
        JSONArray subArray = new JSONArray();
        
        for (int i = 0; i < list.size(); i++) {
            JSONObject obj = new JSONObject();
            obj.put("I_INDEX", i+1);
            obj.put("CAT_ID", list.get(i).getCategory_id());
            List<Category.CategoryDetailSub> sub = list.get(i).getSub();
            // A null sub list leaves SUBLIST out; an empty one sends an empty array. Consumers
            // must handle both.
            if(sub != null){
                JSONArray subArray2 = new JSONArray();
                for (int j = 0; j < sub.size(); j++) {
                    JSONObject obj2 = new JSONObject();
                    obj2.put("I_INDEX", j+1);
                    obj2.put("CAT_ID", sub.get(j).getCategory_id());
                    subArray2.put(obj2);
                }
                obj.put("SUBLIST", subArray2);
            }
            subArray.put(obj);
        }
        return subArray;
	}
	
	/**
	 * Reports the advance cart as ADVANCE_DATA and the ordinary cart as COMMON_DATA, each built by
	 * addInnerShopCart. A missing cart leaves its key out. shopcart is not null-checked, so a null
	 * argument throws inside the task and nothing is sent.
	 */
	public static void reportShopCart(final Context context, final YohoShoppingcart shopcart){
		ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject inner_obj = new JSONObject();
					Shoppingcart advanceShoppingcart = shopcart.getmAdvanceCart();
					if(advanceShoppingcart != null){
						JSONObject inner = addInnerShopCart(advanceShoppingcart);
						inner_obj.put("ADVANCE_DATA", inner);
					}
					
					Shoppingcart ordinaryShoppingcart = shopcart.getmOrdinaryCart();
					if(ordinaryShoppingcart != null){
						JSONObject inner = addInnerShopCart(ordinaryShoppingcart);
						inner_obj.put("COMMON_DATA", inner);
					}
					
					Tracker.onEvent(context, "YB_SHOW_SHOPCART",inner_obj);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Builds up to four arrays from one cart: free gifts, goods, price gifts and promotions. Each
	 * array is put only when its source list is non-null. Free gifts and price gifts use the same
	 * entry layout, with type, id, title and an optional PRD_LIST of gift goods.
	 */
	public static JSONObject addInnerShopCart(Shoppingcart shopcart) throws JSONException{
		JSONObject inner = new JSONObject();
		List<YOHOShoppingcartPriceGift> freeGifts = shopcart.getmFreeGifts();
		if(freeGifts != null){
			JSONArray gift_list = new JSONArray();
			for (int j = 0; j < freeGifts.size(); j++) {
				YOHOShoppingcartPriceGift gift = freeGifts.get(j);
				JSONObject inner_obj = new JSONObject();
				inner_obj.put("I_INDEX", j+1);
				inner_obj.put("TYPE", gift.getmPromotionType());
				inner_obj.put("PRO_ID", gift.getmPromotionId());
				inner_obj.put("PRO_NAME", gift.getmPromotionTitle());
				
				List<YOHOShoppingcartGiftGood> giftGoods = gift.getGiftGoods();
				if(giftGoods != null){
					JSONArray gift_good = new JSONArray();
					for (int k = 0; k < giftGoods.size(); k++) {
						JSONObject thirdInner = new JSONObject();
						// Nested gift goods are numbered under INDEX, not I_INDEX, and PRD_SKU is
						// always empty for them, while PRD_SKN and PRD_IMAGE come from the gift
						// good.
						thirdInner.put("INDEX", k+1);
						thirdInner.put("PRD_SKU", "");
						thirdInner.put("PRD_SKN", giftGoods.get(k).getmProductSkn());
						thirdInner.put("PRD_IMAGE", giftGoods.get(k).getmGoodsImages());
						gift_good.put(thirdInner);
					}
					inner_obj.put("PRD_LIST", gift_good);
				}
				
				gift_list.put(inner_obj);
			}
			inner.put("GIFT_LIST", gift_list);
		}
		
		List<YOHOShoppingcartGoodsInfo> goodslist = shopcart.getmGoodsList();
		if(goodslist != null){
			JSONArray normal = new JSONArray();
			// Cart goods carry SKU, SKN and image, numbered from 1 in cart order.
			for (int j2 = 0; j2 < goodslist.size(); j2++) {
				JSONObject fourInner = new JSONObject();
				fourInner.put("I_INDEX", j2 + 1);
				fourInner.put("PRD_SKU", goodslist.get(j2).getmProductSku());
				fourInner.put("PRD_SKN",
						goodslist.get(j2).getmProductSkn());
				fourInner.put("PRD_IMAGE",
						goodslist.get(j2).getmGoodsImage());
				normal.put(fourInner);
			}
			inner.put("GOOD_LIST", normal);
		}
		
		// Price gifts are built the same way as free gifts, but they go under PRICE_GIFT_LIST.
		List<YOHOShoppingcartPriceGift> priceGifts = shopcart.getmPriceGifts();
		if(priceGifts != null){
			JSONArray gift_list = new JSONArray();
			for (int j = 0; j < priceGifts.size(); j++) {
				YOHOShoppingcartPriceGift gift = priceGifts.get(j);
				JSONObject inner_obj = new JSONObject();
				inner_obj.put("I_INDEX", j+1);
				inner_obj.put("TYPE", gift.getmPromotionType());
				inner_obj.put("PRO_ID", gift.getmPromotionId());
				inner_obj.put("PRO_NAME", gift.getmPromotionTitle());
				
				List<YOHOShoppingcartGiftGood> giftGoods = gift.getGiftGoods();
				if(giftGoods != null){
					JSONArray gift_good = new JSONArray();
					for (int k = 0; k < giftGoods.size(); k++) {
						JSONObject thirdInner = new JSONObject();
						thirdInner.put("INDEX", k+1);
						thirdInner.put("PRD_SKU", "");
						thirdInner.put("PRD_SKN", giftGoods.get(k).getmProductSkn());
						thirdInner.put("PRD_IMAGE", giftGoods.get(k).getmGoodsImages());
						gift_good.put(thirdInner);
					}
					inner_obj.put("PRD_LIST", gift_good);
				}
				
				gift_list.put(inner_obj);
			}
			inner.put("PRICE_GIFT_LIST", gift_list);
		}
		
		// Promotion entries carry only an id and a title; unlike gift entries they have no TYPE
		// and no product list.
		List<YOHOShoppingcartPromotionInfo> promotionInfo = shopcart.getShoppingcartPromotionInfo();
		if(promotionInfo != null){
			JSONArray pro_list = new JSONArray();
			for (int i = 0; i < promotionInfo.size(); i++) {
				JSONObject inner_obj = new JSONObject();
				inner_obj.put("I_INDEX", i+1);
				inner_obj.put("PRO_ID", promotionInfo.get(i).getmPromotionId());
				inner_obj.put("PRO_NAME", promotionInfo.get(i).getmPromotionTitle());
				pro_list.put(inner_obj);
			}
			inner.put("PROMOTION_LIST", pro_list);
		}
		
		return inner;
	}
	
	/**
	 * Reports the global cart's goods as groups, one per SparseArray key, under GOODS_LIST, and
	 * then the sold-out goods under SOLD_OUT_GOODS_LIST. Each part is added only when its source
	 * is non-null; shopcart itself is not checked.
	 */
	public static void reportGlobalShopCart(final Context context, final GlobalShoppingcart shopcart){
		ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject inner_obj = new JSONObject();
					SparseArray<List<GlobalShoppingcart.GlobalGoodInfo>> goodsList = shopcart.getmGoodsList();
					if(goodsList != null){
						JSONArray all_goods = new JSONArray();
						for (int i = 0; i < goodsList.size(); i++) {
							// Walking by position and looking up keyAt(i) visits each group once,
							// in the ascending key order SparseArray keeps.
							List<GlobalShoppingcart.GlobalGoodInfo> arrayList = goodsList.get(goodsList.keyAt(i));
							// Null or empty groups are skipped but still use up a position, so
							// I_INDEX can have gaps: groups at positions 0, 1, 2 with position 1
							// empty are reported as 1 and 3.
							if(arrayList != null && arrayList.size() > 0){
								// The group's COUNTRY_NAME is taken from its first item only; each
								// item below also records its own country name.
								GlobalShoppingcart.GlobalGoodInfo info = arrayList.get(0);
								JSONObject inner = new JSONObject();
								inner.put("I_INDEX", i+1);
								inner.put("COUNTRY_NAME", info.getCountry_name());
								JSONArray list = new JSONArray();
								
								for (int j = 0; j < arrayList.size(); j++) {
									JSONObject list_inner = new JSONObject();
									list_inner.put("I_INDEX", j+1);
									list_inner.put("PRD_SKU", arrayList.get(j).getProduct_sku());
									list_inner.put("PRD_SKN", arrayList.get(j).getProduct_skn());
									list_inner.put("PRD_IMAGE", arrayList.get(j).getGoods_images());
									list_inner.put("COUNTRY_NAME", arrayList.get(j).getCountry_name());
									list.put(list_inner);
								}
								inner.put("LIST", list);
								all_goods.put(inner);
							}
						}
						inner_obj.put("GOODS_LIST", all_goods);
					}
					
					List<GlobalShoppingcart.GlobalGoodInfo> soldOutGoodsList = shopcart.getmSoldOutGoodsList();
					// Sold-out goods form a flat list, numbered from 1, with the same fields as
					// the grouped items.
					if(soldOutGoodsList != null){
						JSONArray soldout = new JSONArray();
						for (int i = 0; i < soldOutGoodsList.size(); i++) {
							JSONObject inner = new JSONObject();
							inner.put("I_INDEX", i+1);
							inner.put("PRD_SKU", soldOutGoodsList.get(i).getProduct_sku());
							inner.put("PRD_SKN", soldOutGoodsList.get(i).getProduct_skn());
							inner.put("PRD_IMAGE", soldOutGoodsList.get(i).getGoods_images());
							inner.put("COUNTRY_NAME", soldOutGoodsList.get(i).getCountry_name());
							soldout.put(inner);
						}
						inner_obj.put("SOLD_OUT_GOODS_LIST", soldout);
					}
					
					
					Tracker.onEvent(context, "YB_SHOW_GLOBAL_SHOPCART",inner_obj);
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Reports followed brands. EventAttention items give BRAND_ID and BRAND_IMG, NewAttention
	 * items add a PRD_LIST of their products, and any other item kind is skipped. A null list
	 * sends an empty array wrapped as a DATA pair.
	 */
	public static void reportAttention(final Context context, final List<IItemBean> list){
		ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONArray all_attn = new JSONArray();
					
					if(list != null){
						for (int i = 0; i < list.size(); i++) {
							IItemBean itemBean = list.get(i);
							JSONObject inner = new JSONObject();
							// Each item is checked against EventAttention first, so a class
							// matching both checks would be reported without products.
							if(itemBean instanceof EventAttention){
								EventAttention eventAttention = (EventAttention)itemBean;
								inner.put("BRAND_ID", eventAttention.getmBrandId());
								inner.put("BRAND_IMG", eventAttention.getmBrandImg());
								
								all_attn.put(inner);
							}else if(itemBean instanceof NewAttention){
								NewAttention newAttention = (NewAttention)itemBean;
								inner.put("BRAND_ID", newAttention.getmBrandId());
								inner.put("BRAND_IMG", newAttention.getmBrandImg());
								List<NewAttention.AttentionProduct> products = newAttention.getProducts();
								
								// A null product list leaves PRD_LIST out; products are numbered
								// from 1 and carry id, image and link.
								if(products != null){
									JSONArray product_array = new JSONArray();
									for (int j = 0; j < products.size(); j++) {
										JSONObject product_in = new JSONObject();
										product_in.put("I_INDEX", j+1);
										product_in.put("PRD_ID", products.get(j).getmProId());
										product_in.put("PRD_IMAGE", products.get(j).getmProImg());
										product_in.put("ACTION_URL", products.get(j).getmProUrl());
										product_array.put(product_in);
									}
									inner.put("PRD_LIST", product_array);
								}
								
								all_attn.put(inner);
							}
						}
					}
					
					Tracker.onEvent(context, "YB_SHOW_CONCERN", new Object[]{"DATA", all_attn});
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Reports one content tab: its id and name, the banner links as ADLIST and the articles as
	 * ARTLIST. Each list is added only when it is non-null, and the numbering of banners and
	 * articles is separate.
	 */
	public static void reportGuang(final Context context, final String tabId, final String tabName, final List<ArticleTab.AdItem> listStroll, final List<StrollBanner.BannerModel> listBanner){
		ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject all_obj = new JSONObject();
					// With a null tabId or tabName, JSONObject.put with a null value removes that
					// name, so the key is absent instead of being sent as null.
					all_obj.put("TAB_ID", tabId);
					all_obj.put("TAB_NAME", tabName);
					
					if(listBanner != null){
						JSONArray inner_ad_array = new JSONArray();
						for (int i = 0; i < listBanner.size(); i++) {
							JSONObject inner = new JSONObject();
							inner.put("I_INDEX", i + 1);
							inner.put("ACTION_URL", listBanner.get(i).getUrl());
							inner_ad_array.put(inner);
						}
						all_obj.put("ADLIST", inner_ad_array);
					}
					
					if(listStroll != null){
						JSONArray art_array = new JSONArray();
						for (int j = 0; j < listStroll.size(); j++) {
							JSONObject inner_article = new JSONObject();
							inner_article.put("I_INDEX", j + 1);
							// Articles carry their id as G_ID and their link as ACTION_URL.
							inner_article.put("G_ID", listStroll.get(j).getId());
							inner_article.put("ACTION_URL", listStroll.get(j).getUrl());
							art_array.put(inner_article);
						}
						all_obj.put("ARTLIST", art_array);
					}
					
					Tracker.onEvent(context, "YB_SHOW_GUANG",all_obj);
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Uses the same banner part as reportGuang, plus a SHOWORDERLIST holding each shared order's
	 * product id and share id, numbered from 1. No tab fields are sent.
	 */
	public static void reportShow(final Context context, final List<OwnerShareBean.OwnerShareInfo> listShow, final List<StrollBanner.BannerModel> listBanner){
		ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject all_obj = new JSONObject();
					
					if(listBanner != null){
						JSONArray inner_ad_array = new JSONArray();
						for (int i = 0; i < listBanner.size(); i++) {
							JSONObject inner = new JSONObject();
							inner.put("I_INDEX", i + 1);
							inner.put("ACTION_URL", listBanner.get(i).getUrl());
							inner_ad_array.put(inner);
						}
						all_obj.put("ADLIST", inner_ad_array);
					}
					
					if(listShow != null){
						JSONArray art_array = new JSONArray();
						for (int j = 0; j < listShow.size(); j++) {
							JSONObject inner_article = new JSONObject();
							inner_article.put("I_INDEX", j + 1);
							inner_article.put("PRD_ID", listShow.get(j).getProductId());
							inner_article.put("SHOW_ID", listShow.get(j).getId());
							art_array.put(inner_article);
						}
						all_obj.put("SHOWORDERLIST", art_array);
					}
					
					// Sent as YB_SHOW_SHOWORDER with the object as payload; with both lists null
					// the object is empty but is still sent.
					Tracker.onEvent(context, "YB_SHOW_SHOWORDER",all_obj);
				} catch (Exception e) {
				}
			}
		});
	}
}
