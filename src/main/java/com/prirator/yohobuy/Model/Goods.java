/*
 * Holds one product item parsed from a JSONObject: ids, name, color, image URL, optional per-size
 * data, and a flat list gathered from the nested "goods" object. Identity rests on mGoodID alone,
 * because equals and hashCode ignore every other field. parseImageUrl is called separately to fill
 * mImageUrl from an array of image objects.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Goods implements Serializable {
	private static final long serialVersionUID = -252218772171630330L;
	private String mGoodID;
	private String mGoodsID;
	private String mGoodsName;
	private String mColorName;
	private String mColorImage;
	/**
	 * Holds id-to-name pairs when "size" is an object, while mSizeMap holds id-to-Size entries
	 * when it is an array. The constructor sets at most one of the two, and the other stays null.
	 */
	private Map<Long, String> mSize;
	private Map<Long, Size> mSizeMap;
	private List<String> mImageUrl;
	private String mImageUrls;
	private List<String> goods;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mGoodID == null) ? 0 : mGoodID.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Goods other = (Goods) obj;
		if (mGoodID == null) {
			if (other.mGoodID != null) {
				return false;
			}
		} else if (!mGoodID.equals(other.mGoodID)) {
			return false;
		}
		return true;
	}

	public String getmGoodID() {
		return mGoodID;
	}

	public void setmGoodID(String mGoodID) {
		this.mGoodID = mGoodID;
	}

	public String getmGoodsName() {
		return mGoodsName;
	}

	public void setmGoodsName(String mGoodsName) {
		this.mGoodsName = mGoodsName;
	}

	public String getmColorName() {
		return mColorName;
	}

	public void setmColorName(String mColorName) {
		this.mColorName = mColorName;
	}

	public String getmColorImage() {
		return mColorImage;
	}

	public void setmColorImage(String mColorImage) {
		this.mColorImage = mColorImage;
	}

	public Map<Long, String> getmSize() {
		return mSize;
	}

	public void setmSize(Map<Long, String> mSize) {
		this.mSize = mSize;
	}

	public Map<Long, Size> getmSizeMap() {
		return mSizeMap;
	}

	public void setmSizeMap(Map<Long, Size> mSizeMap) {
		this.mSizeMap = mSizeMap;
	}

	public List<String> getmImageUrl() {
		return mImageUrl;
	}

	public void setmImageUrl(List<String> mImageUrl) {
		this.mImageUrl = mImageUrl;
	}

	public String getmGoodsID() {
		return mGoodsID;
	}

	public void setmGoodsID(String mGoodsID) {
		this.mGoodsID = mGoodsID;
	}

	public String getmImageUrls() {
		return mImageUrls;
	}

	public void setmImageUrls(String mImageUrls) {
		this.mImageUrls = mImageUrls;
	}

	public List<String> getGoods() {
		return goods;
	}

	public void setGoods(List<String> goods) {
		this.goods = goods;
	}

	public Goods(JSONObject jo) {
		mGoodID = jo.optString("id");
		mGoodsName = jo.optString("goods_name");
		mColorName = jo.optString("color_name");
		mColorImage = jo.optString("color_image");
		mGoodsID = jo.optString("goods_id");
		mImageUrls = jo.optString("image_url");
		// goods is non-null after construction even without a "goods" key; getJSONObject then
		// throws, and the exception is only printed.
		goods = new ArrayList<String>();
		JSONObject json;
		try {
			json = jo.getJSONObject("goods");
			// Appends every array under every key, in keys() order, into one flat list. For
			// example, {"a":["x"],"b":["y","z"]} gives three entries.
			Iterator<String> iter = json.keys();
			while (iter.hasNext()) {
				String str = iter.next();
				JSONArray size_str = json.optJSONArray(str);
				for (int i = 0; i < size_str.length(); i++) {
					goods.add((String) size_str.get(i));
				}
			}
		}
		catch (JSONException e1) {
			e1.printStackTrace();
		}

		// "size" may come as an object (id -> name) or as an array of size entries
		json = jo.optJSONObject("size");
		if (json != null) {
			mSize = new HashMap<Long, String>();
			Iterator<String> iter = json.keys();
			while (iter.hasNext()) {
				String str = iter.next();
				String size_str = json.optString(str);
				// Keys are size ids in text form, for example "12" becomes 12L.
				mSize.put(Long.valueOf(str), size_str);
			}
		}

		JSONArray json_sizes = jo.optJSONArray("size");
		if (json_sizes != null) {
			mSizeMap = new HashMap<Long, Size>();
			for (int i = 0; i < json_sizes.length(); i++) {
				Size sizeObj = new Size();
				JSONObject jsono = null;

				try {
					jsono = (JSONObject) json_sizes.get(i);
				}
				catch (JSONException e) {
					e.printStackTrace();
				}

				// An entry that could not be read ends the loop and drops later entries, while a
				// non-numeric size_id skips only its own entry.
				if (jsono == null) {
					break;
				}
				// A missing size_id gives an empty string, which parseLong rejects; that entry is skipped.
				long size_id;
				try {
					size_id = Long.parseLong(jsono.optString("size_id"));
				}
				catch (NumberFormatException e) {
					e.printStackTrace();
					continue;
				}
				sizeObj.mSizeID = size_id;
				sizeObj.mSizeName = jsono.optString("size_name");
				sizeObj.mStorageNum = jsono.optString("storage_num");
				// A repeated size_id overwrites the earlier entry.
				mSizeMap.put(sizeObj.mSizeID, sizeObj);
			}

		}
	}

	public void parseImageUrl(JSONArray ja) {
		// Reuses an existing list, so a caller already holding it sees it refilled.
		if (mImageUrl == null) {
			mImageUrl = new ArrayList<String>();
		} else {
			mImageUrl.clear();
		}

		for (int i = 0; i < ja.length(); i++) {
			JSONObject jo = ja.optJSONObject(i);
			// Non-object elements are skipped. An object without image_url adds an empty string.
			if (jo != null) {
				String url = jo.optString("image_url");
				mImageUrl.add(url);
			}
		}
	}

	@Override
	public String toString() {
		// Shows only the color and mSize, which is null when sizes came as an array.
		return " 颜色 ： " + mColorName + " 尺码： " + mSize;
	}
}
