/*
 * Holds one inbox message, either parsed from a JSON object or built directly from a title,
 * description, custom content and two long times. The JSON constructor reads top-level keys such
 * as type, id, dates, sender, read flag, title and uid. If a "body" object is present, it then
 * reads coupon, notice, share-order and coin fields, plus an optional ADInfo and product list.
 * Both titles pass through stringFilterDigit and then stringFilterLetter, which put a space before
 * each run of digits and of ASCII letters. Everything else is plain getters and setters that do no
 * checking.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageItem implements Serializable {
	private String title;
	private String description;
	private String customContentString;
	/**
	 * expires and time are set only by the two argument constructors or their setters; the JSON
	 * constructor leaves both at 0.
	 */
	private long expires;
	private long time;
	private String id;

	/**
	 * Filled from the top-level "type" key in the JSON constructor, or passed to the six-argument
	 * constructor.
	 */
	private String couponType;
	private String isReaded;
	private String creatDate;
	private long creatTime;
	private String from;
	/**
	 * String taken from the body "time" key, kept apart from the long time field, which JSON
	 * parsing never sets.
	 */
	private String mTime;
	private String uid;
	private String useTime;
	/**
	 * price and noticePrice both read the same body "price" key, so after JSON parsing they hold
	 * equal strings until setPrice changes price.
	 */
	private String price;
	/**
	 * Read from body "image", while noticeImageUrl reads "images_url" and shareOrderImageUrl reads
	 * "image_url"; the three keys differ only slightly.
	 */
	private String image_url;
	private String collarTime;
	private String name;
	/**
	 * Read from body "name"; the name field reads "coupon_name" instead.
	 */
	private String birthDayCoupon;
	private String yoho_coin;
	private String content;
	/**
	 * Body-level title, given the same digit and letter spacing as the top-level title.
	 */
	private String message_title;
	private String button_url;
	private String noticeImageUrl;
	private String noticePrice;
	private String noticeProductName;
	private String noticeProductSKN;
	private String year;
	private String is_collar;
	private String inbox_name;
	private String collar_code;
	private String is_over_time;
	private String shareOrderImageUrl;
	private String shareOrderReMark;
	
	/**
	 * Stays null unless the body holds a "product" array; an empty array gives an empty list.
	 */
	private ArrayList<PriceReductionProduct> mProductList;
	
	/**
	 * Created only when the body has a non-empty "action" string; otherwise it stays null.
	 */
	private ADInfo aDInfo;
	

	/**
	 * Returns str with one space put before each run of consecutive digits (Character.isDigit, so
	 * non-ASCII digits count too), with every character kept in place; a leading digit also gets a
	 * space. Example: "abc12de3" becomes "abc 12de 3". An empty string returns "", and a null str
	 * throws NullPointerException at str.length().
	 */
	public String stringFilterDigit(String str) {
		StringBuffer sb = new StringBuffer();
		// True while the previous character was a digit, so only the first digit of a run gets a
		// space.
		boolean isLastDigit = false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.isDigit(c)) {
				if (!isLastDigit) {
					sb.append(" ");
				}
				isLastDigit = true;
			} else {
				isLastDigit = false;
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Works like stringFilterDigit but for runs of ASCII letters a-z and A-Z; other letters act as
	 * separators, and the flag tracks letters despite its name. After stringFilterDigit,
	 * "Get50off" is "Get 50off", and this turns it into " Get 50 off", with a leading space
	 * because the string starts with a letter.
	 */
	public String stringFilterLetter(String str) {
		StringBuffer sb = new StringBuffer();
		boolean isLastDigit = false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if ((c>='a' && c<='z') || (c>='A' && c <='Z')) {
				if (!isLastDigit) {
					sb.append(" ");
				}
				isLastDigit = true;
			} else {
				isLastDigit = false;
			}
			sb.append(c);
		}
		return sb.toString();
	}
	
	
	public ADInfo getaDInfo() {
		return aDInfo;
	}

	public void setaDInfo(ADInfo aDInfo) {
		this.aDInfo = aDInfo;
	}

	public ArrayList<PriceReductionProduct> getmProductList() {
		return mProductList;
	}

	public void setmProductList(ArrayList<PriceReductionProduct> mProductList) {
		this.mProductList = mProductList;
	}

	public String getmTime() {
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	public String getBirthDayCoupon() {
		return birthDayCoupon;
	}

	public void setBirthDayCoupon(String birthDayCoupon) {
		this.birthDayCoupon = birthDayCoupon;
	}

	

	/**
	 * Builds a message without JSON; every field not passed in stays null or 0. couponType comes
	 * before the two longs in the parameter list.
	 */
	public MessageItem(String title, String description,
			String customContentString, String couponType, long expires,
			long time) {
		super();
		this.title = title;
		this.description = description;
		this.customContentString = customContentString;
		this.expires = expires;
		this.time = time;
		this.couponType = couponType;
	}

	/**
	 * Same as the six-argument constructor, except couponType stays null.
	 */
	public MessageItem(String title, String description,
			String customContentString, long expires, long time) {
		super();
		this.title = title;
		this.description = description;
		this.customContentString = customContentString;
		this.expires = expires;
		this.time = time;
	}

	public String isReaded() {
		return isReaded;
	}

	public void setReaded(String isReaded) {
		this.isReaded = isReaded;
	}

	public String getCouponType() {
		return couponType;
	}

	public String getShareOrderImageUrl() {
		return shareOrderImageUrl;
	}

	public String getShareOrderReMark() {
		return shareOrderReMark;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCustomContentString() {
		return customContentString;
	}

	public void setCustomContentString(String customContentString) {
		this.customContentString = customContentString;
	}

	public long getExpires() {
		return expires;
	}

	public void setExpires(long expires) {
		this.expires = expires;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * inboxObject must not be null, because it is read right away. A missing top-level key gives
	 * "" for the strings and 0 for create_time, the defaults of optString and optLong.
	 */
	public MessageItem(JSONObject inboxObject) {
		couponType = inboxObject.optString("type");
		id = inboxObject.optString("id");
		creatDate = inboxObject.optString("create_date");

		creatTime = inboxObject.optLong("create_time");
		from = inboxObject.optString("from");
		isReaded = inboxObject.optString("is_read");
		// The title is spaced by stringFilterDigit and then stringFilterLetter, so "Get50off" is
		// stored as " Get 50 off".
		String strTitle = inboxObject.optString("title");
		if (null != strTitle) {
			strTitle = stringFilterDigit(strTitle);
			strTitle = stringFilterLetter(strTitle);
			title = strTitle;
		}
		uid = inboxObject.optString("uid");

		// getJSONObject throws when "body" is missing or is not an object. The exception is only
		// printed and bodyObject stays null, so every body field, aDInfo and mProductList stay
		// null.
		JSONObject bodyObject = null;
		try {
			bodyObject = inboxObject.getJSONObject("body");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (null != bodyObject) {
			// optString gives "" for a missing key, so an ADInfo is made only for a present,
			// non-empty "action", and it receives the whole body object.
			if (!"".equals(bodyObject.optString("action"))) {
				aDInfo = new ADInfo(bodyObject);
			}
			mTime = bodyObject.optString("time");
			useTime = bodyObject.optString("use_time");
			price = bodyObject.optString("price");
			name = bodyObject.optString("coupon_name");
			birthDayCoupon = bodyObject.optString("name");
			image_url = bodyObject.optString("image");
			button_url = bodyObject.optString("button_url");

			collarTime = bodyObject.optString("collar_time");
			content = bodyObject.optString("content");
			noticeImageUrl = bodyObject.optString("images_url");
			noticePrice = bodyObject.optString("price");
			noticeProductName = bodyObject.optString("product_name");
			noticeProductSKN = bodyObject.optString("product_skn");
			collar_code = bodyObject.optString("collar_code");
			inbox_name = bodyObject.optString("inbox_name");
			is_collar = bodyObject.optString("is_collar");
			year = bodyObject.optString("year");
			is_over_time = bodyObject.optString("is_over_time");
			shareOrderImageUrl = bodyObject.optString("image_url");
			shareOrderReMark = bodyObject.optString("remark");

			String str = bodyObject.optString("title");
			if (null != str) {
				str = stringFilterDigit(str);
				str = stringFilterLetter(str);
				message_title = str;
			}
			
			yoho_coin = bodyObject.optString("yoho_coin");

			// optJSONArray gives null when "product" is absent or not an array, which leaves
			// mProductList null.
			JSONArray goodsObjects = bodyObject.optJSONArray("product");
			if (null != goodsObjects) {
				mProductList = new ArrayList<PriceReductionProduct>();
				for (int k = 0; k < goodsObjects.length(); k++) {
					// A non-object array element gives null here, and that null is passed on to
					// PriceReductionProduct. The result of new is never null, so every element is added.
					JSONObject object = goodsObjects.optJSONObject(k);
					PriceReductionProduct product = new PriceReductionProduct(object);
					if (null != product) {
						mProductList.add(product);
					}
				}
			}
		}
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public long getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(long creatTime) {
		this.creatTime = creatTime;
	}

	public String getCreatDate() {
		return creatDate;
	}

	public void setCreatDate(String creatDate) {
		this.creatDate = creatDate;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCollarTime() {
		return collarTime;
	}

	public void setCollarTime(String collarTime) {
		this.collarTime = collarTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getYoho_coin() {
		return yoho_coin;
	}

	public void setYoho_coin(String yoho_coin) {
		this.yoho_coin = yoho_coin;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMessage_title() {
		return message_title;
	}

	public void setMessage_title(String message_title) {
		this.message_title = message_title;
	}

	public String getButton_url() {
		return button_url;
	}

	public String getNoticeImageUrl() {
		return noticeImageUrl;
	}

	public String getNoticeProductPrice() {
		return noticePrice;
	}

	public String getNoticeProductName() {
		return noticeProductName;
	}

	public String getNoticeProductSKN() {
		return noticeProductSKN;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getIs_collar() {
		return is_collar;
	}

	public void setIs_collar(String is_collar) {
		this.is_collar = is_collar;
	}

	public String getInbox_name() {
		return inbox_name;
	}

	public void setInbox_name(String inbox_name) {
		this.inbox_name = inbox_name;
	}

	public String getCollar_code() {
		return collar_code;
	}

	public void setCollar_code(String collar_code) {
		this.collar_code = collar_code;
	}

	public String getIs_over_time() {
		return is_over_time;
	}

	public void setIs_over_time(String is_over_time) {
		this.is_over_time = is_over_time;
	}

}
