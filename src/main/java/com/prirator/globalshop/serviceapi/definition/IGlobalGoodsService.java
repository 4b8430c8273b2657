/*
 * Declares the goods, favorites, cart, order and address calls of the global shop, each returning
 * an RrtMsg and taking plain strings and ints as inputs. GoodsListParams bundles the brand, type,
 * channel, paging, sorting and image size values used by the brand and category listing calls.
 * GlobalServerApiProvider hands out one shared implementation of this interface.
 */
package com.prirator.globalshop.serviceapi.definition;

import android.content.Context;

import cn.cyretix.entry.RrtMsg;

import java.util.Map;

public interface IGlobalGoodsService {
	RrtMsg getGlobalHomeData(Context context, String uid, int page, int limit);

	/**
	 * Unlike the other listing calls, this one takes the endpoint url from the caller and passes
	 * page, limit, order and sort as separate arguments instead of in GoodsListParams.
	 */
	RrtMsg getGoodsList(String url, int page, int limit, Map<String, String> headers, String order, String sort, String ip);

	RrtMsg getCategory();

	RrtMsg getBrandList();

	RrtMsg addGlobalFavoriteList(String uid, String goodsSn);

	RrtMsg getGlobalFavoriteList(int page, int limit);

	RrtMsg cancelGlobalFavoriteList(String goodsSn, String uid, String option);

	RrtMsg addGlobalProductToCart(String name, String pid, String typeid, String quantity, String uid);

	RrtMsg getGlobalBrandInfo(String brandId);
	
	RrtMsg updateCardID(String uid, String address_id, String card_positive, String card_negative);
	
	RrtMsg cancelOrder(String uid, String orderCode, String reason, String comment);

	RrtMsg confirmOrder(String uid, String orderSn);
	
	RrtMsg getAddressList(String uid, String item);

	RrtMsg getPayDoneListBanner(String uid, String item);

	RrtMsg getGlobalCancelReason(String type);

	RrtMsg getIsHasOrder(String uid);

	RrtMsg getOrderList(String uid, String status, int page, int limit);

	RrtMsg updateAddress(String uid, String address_id);

	RrtMsg getOrderDetail(String uid, String orderCode);

	RrtMsg delAddress(String uid, String address_id, String item);

	/**
	 * Unlike the category variant, this one takes an imgSize argument of its own in addition to
	 * the imgSize value that GoodsListParams can carry.
	 */
	RrtMsg getGoodsListByBrand(GoodsListParams gp, Map<String, String> headers, String uid, String ip, String imgSize);

	RrtMsg getGoodsListByCategory(GoodsListParams gp, Map<String, String> headers, String uid, String ip);
	
	RrtMsg getExpress(String id);
	
	RrtMsg delOrder(String uid, String orderCode, String status);
	
	/**
	 * Mutable holder with no validation or defaults of its own: unset strings stay null and page
	 * and limit stay 0, so callers must set every value a request needs. As a class declared
	 * inside an interface it is implicitly public and static, so it can be created without any
	 * service instance.
	 */
	public class GoodsListParams {
        private String brand;
        private String type;
        private String channel;
        /**
         * Page and limit are stored exactly as given; nothing here rejects zero or negative
         * values.
         */
        private int page;
        private int limit;
        private String sort;
        private String order;
        private String imgSize;

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }
        
        public String getImgSize() {
			return imgSize;
		}

		public void setImgSize(String size) {
			this.imgSize = size;
		}
    }

	/** Puts the goods of an earlier global order back into the cart (buy again). */
	RrtMsg cartAdd(String orderSn, String fromPage);
}
