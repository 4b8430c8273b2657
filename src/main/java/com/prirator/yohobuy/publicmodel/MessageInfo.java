/*
 * Holds one inbox message, built either from a JSON object or directly from a title, description,
 * custom content and two long timestamps. The JSON constructor copies the top-level keys first.
 * When a "body" object exists, it then copies the body keys, builds an ADInfo when "action" is
 * non-empty, and builds a PriceReductionProduct list from "product". Both the top-level title and
 * the body title pass through stringFilterDigit and then stringFilterLetter, which put a space
 * before each run of digits and each run of ASCII letters.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageInfo implements Serializable {

	private String couponType;// 消息类型
	private String id;
	private String creatDate;
	private String birthDayCoupon;
	/**
	 * Read with optLong, so it is 0 when "create_time" is absent or not a number.
	 */
	private long creatTime;
	private String from;// 消息来源
	private String isReaded;// 消息是否被查看
	private String title;
	private String uid;
	private String mTime;
	private String useTime;
	private String price;
	private String name;
	private String description;
	/**
	 * customContentString, expires and time are filled only by the first two constructors and the
	 * setters; the JSON constructor leaves them null or 0.
	 */
	private String customContentString;
	private long expires;;
	private long time;

	private String image_url;
	private String button_url;
	private String collarTime;

	private String content;
	private String noticeImageUrl;
	private String noticePrice;
	private String noticeProductName;
	private String noticeProductSKN;
	/**
	 * Stays null unless the body holds a "product" array; otherwise it has one entry per array
	 * element, in array order, and may be empty.
	 */
	private ArrayList<PriceReductionProduct> mProductList;
	private String collar_code;
	private String inbox_name;
	private String is_collar;
	private String year;
	private String is_over_time;
	private String shareOrderImageUrl;
	private String shareOrderReMark;
	private String message_title;
	private String yoho_coin;
	/**
	 * Built only when the body's "action" is non-empty; otherwise it stays null.
	 */
	private ADInfo aDInfo;

	/**
	 * All JSON-derived fields stay null here, couponType included.
	 */
	public MessageInfo(String title, String description, String customContent,
			long expires, long time) {
		this.title = title;
		this.description = description;
		this.customContentString = customContent;
		this.expires = expires;
		this.time = time;
	}

	/**
	 * Same as the constructor above plus couponType; the expries argument is stored in expires.
	 */
	public MessageInfo(String title, String description, String customContent,
			String couponType, long expries, long time) {
		this.title = title;
		this.description = description;
		this.customContentString = customContent;
		this.expires = expries;
		this.time = time;
		this.couponType = couponType;
	}

	/**
	 * obj must not be null, because the first optString call dereferences it; absent top-level
	 * string keys read as empty strings, so only body-derived fields can end up null.
	 */
	public MessageInfo(JSONObject obj) {
		couponType = obj.optString("type");
		id = obj.optString("id");
		creatDate = obj.optString("create_date");
		creatTime = obj.optLong("create_time");
		from = obj.optString("from");
		isReaded = obj.optString("is_read");
		String str = obj.optString("title");
		if (str != null) {
			// Digits are spaced first, then letters: "Save20off" becomes "Save 20off", then " Save
			// 20 off", so a title starting with a letter or digit gains a leading space.
			title = stringFilterLetter(stringFilterDigit(str));
		}

		uid = obj.optString("uid");
		JSONObject bodyJSONObject = null;
		// getJSONObject throws when "body" is absent or not an object; the exception is printed
		// and swallowed, leaving bodyJSONObject null so every body-derived field keeps its null
		// default.
		try {
			bodyJSONObject = obj.getJSONObject("body");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (bodyJSONObject != null) {
			// optString returns "" for an absent "action", so a missing key and an empty value
			// both skip ADInfo; ADInfo receives the whole body object.
			if (!"".equals(bodyJSONObject.optString("action"))) {
				this.aDInfo = new ADInfo(bodyJSONObject);
			}
			mTime = bodyJSONObject.optString("time");
			useTime = bodyJSONObject.optString("use_time");
			// price and noticePrice read the same "price" key, so getPrice and
			// getNoticeProductPrice return equal values after parsing.
			price = bodyJSONObject.optString("price");
			// "coupon_name" fills name, while the body's "name" key fills birthDayCoupon.
			name = bodyJSONObject.optString("coupon_name");
			birthDayCoupon = bodyJSONObject.optString("name");
			// Three near-identical keys feed three fields: "image" goes to image_url, "images_url"
			// to noticeImageUrl and "image_url" to shareOrderImageUrl.
			image_url = bodyJSONObject.optString("image");
			button_url = bodyJSONObject.optString("button_url");
			collarTime = bodyJSONObject.optString("collar_time");
			content = bodyJSONObject.optString("content");

			noticeImageUrl = bodyJSONObject.optString("images_url");
			noticePrice = bodyJSONObject.optString("price");
			noticeProductName = bodyJSONObject.optString("product_name");
			noticeProductSKN = bodyJSONObject.optString("product_skn");
			collar_code = bodyJSONObject.optString("collar_code");
			inbox_name = bodyJSONObject.optString("inbox_name");
			is_collar = bodyJSONObject.optString("is_collar");

			year = bodyJSONObject.optString("year");
			is_over_time = bodyJSONObject.optString("is_over_time");

			shareOrderImageUrl = bodyJSONObject.optString("image_url");
			shareOrderReMark = bodyJSONObject.optString("remark");

			// The body's own title is filtered like the top-level one but stored in message_title,
			// leaving title unchanged.
			String msgTitle = bodyJSONObject.optString("title");
			if (msgTitle != null) {
				message_title = stringFilterLetter(stringFilterDigit(msgTitle));
			}
			yoho_coin = bodyJSONObject.optString("yoho_coin");

			// optJSONArray returns null when "product" is absent or not an array, so mProductList
			// stays null rather than empty.
			JSONArray productArray = bodyJSONObject.optJSONArray("product");
			if (productArray != null) {
				mProductList = new ArrayList<PriceReductionProduct>();
				for (int i = 0; i < productArray.length(); i++) {
					// optJSONObject(i) yields null for a non-object element, and that value goes
					// straight to the PriceReductionProduct constructor.
					PriceReductionProduct product = new PriceReductionProduct(
							productArray.optJSONObject(i));
					if (product != null) {
						mProductList.add(product);
					}
				}
			}

		}

	}

	/**
	 * 在每段连续数字前加空格
	 */
	public String stringFilterDigit(String str) {

		// flag is true inside a digit run, so the space goes only before a run's first digit:
		// "a12b3" gives "a 12b 3". Character.isDigit also accepts non-ASCII Unicode digits, ""
		// returns "", and a null str throws NullPointerException.
		StringBuffer buffer = new StringBuffer();
		char[] mchar = str.toCharArray();
		boolean flag = false;
		for (int i = 0; i < mchar.length; i++) {
			char chars = mchar[i];
			boolean f = Character.isDigit(chars);
			if (f) {

				if (!flag)
					buffer.append(" ");

				flag = true;
			} else {
				flag = false;
			}
			buffer.append(chars);
		}

		return buffer.toString();
	}

	/**
	 * 在每段连续英文字母前加空格
	 */
	public String stringFilterLetter(String str) {
		// Only ASCII A to Z (65 to 90) and a to z (97 to 122) count as letters, so Chinese
		// characters and digits end a run: "优惠ABC券x" gives "优惠 ABC券 x".
		StringBuffer sb = new StringBuffer();

		boolean flag = false;
		for (int i = 0; i < str.length(); i++) {
			char chars = str.charAt(i);
			boolean flag2 = (chars >= 97 && chars <= 122)
					|| (chars >= 65 && chars <= 90);
			if (flag2) {
				if (!flag)
					sb.append(" ");
				flag = true;
			} else {
				flag = false;
			}
			sb.append(chars);
		}

		return sb.toString();
	}

	public String getBirthDayCoupon() {
		return birthDayCoupon;
	}

	/**
	 * button_url, the notice fields and the share-order fields have no setters, so only the JSON
	 * constructor assigns them.
	 */
	public String getButton_url() {
		return button_url;
	}

	public String getCollarTime() {
		return collarTime;
	}

	public String getCollar_code() {
		return collar_code;
	}

	public String getContent() {
		return content;
	}

	public String getCouponType() {
		return couponType;
	}

	public String getCreatDate() {
		return creatDate;
	}

	public long getCreatTime() {
		return creatTime;
	}

	public String getCustomContentString() {
		return customContentString;
	}

	public String getDescription() {
		return description;
	}

	public long getExpires() {
		return expires;
	}

	public String getFrom() {
		return from;
	}

	public String getId() {
		return id;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getInbox_name() {
		return inbox_name;
	}

	public String getIs_collar() {
		return is_collar;
	}

	public String getIs_over_time() {
		return is_over_time;
	}

	public String getMessage_title() {
		return message_title;
	}

	public String getName() {
		return name;
	}

	public String getNoticeImageUrl() {
		return noticeImageUrl;
	}

	public String getNoticeProductName() {
		return noticeProductName;
	}

	public String getNoticeProductPrice() {
		return noticePrice;
	}

	public String getNoticeProductSKN() {
		return noticeProductSKN;
	}

	public String getPrice() {
		return price;
	}

	public String getShareOrderImageUrl() {
		return shareOrderImageUrl;
	}

	public String getShareOrderReMark() {
		return shareOrderReMark;
	}

	public long getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getUid() {
		return uid;
	}

	public String getUseTime() {
		return useTime;
	}

	public String getYear() {
		return year;
	}

	public String getYoho_coin() {
		return yoho_coin;
	}

	public ADInfo getaDInfo() {
		return aDInfo;
	}

	/**
	 * May be null when the body had no "product" array; the returned list is the stored one, not a
	 * copy.
	 */
	public ArrayList<PriceReductionProduct> getmProductList() {
		return mProductList;
	}

	public String getmTime() {
		return mTime;
	}

	/**
	 * Returns the raw "is_read" text, not a boolean; setReaded is the matching setter.
	 */
	public String isReaded() {
		return isReaded;
	}

	public void setBirthDayCoupon(String birthDayCoupon) {
		this.birthDayCoupon = birthDayCoupon;
	}

	public void setCollarTime(String collarTime) {
		this.collarTime = collarTime;
	}

	public void setCollar_code(String collar_code) {
		this.collar_code = collar_code;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public void setCreatDate(String creatDate) {
		this.creatDate = creatDate;
	}

	public void setCreatTime(long creatTime) {
		this.creatTime = creatTime;
	}

	public void setCustomContentString(String customContentString) {
		this.customContentString = customContentString;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExpires(long expires) {
		this.expires = expires;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setInbox_name(String inbox_name) {
		this.inbox_name = inbox_name;
	}

	public void setIs_collar(String is_collar) {
		this.is_collar = is_collar;
	}

	public void setIs_over_time(String is_over_time) {
		this.is_over_time = is_over_time;
	}

	public void setMessage_title(String message_title) {
		this.message_title = message_title;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setReaded(String isReaded) {
		this.isReaded = isReaded;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setYoho_coin(String yoho_coin) {
		this.yoho_coin = yoho_coin;
	}

	public void setaDInfo(ADInfo aDInfo) {
		this.aDInfo = aDInfo;
	}

	public void setmProductList(ArrayList<PriceReductionProduct> mProductList) {
		this.mProductList = mProductList;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

}
