/*
 * Builds one product entry from a JSONObject. The constructor copies text fields and flattens
 * every array under "goods" into one string list. It reads "size" either as an object of
 * id-to-text pairs into mSize, or as an array of size objects into mSizeMap. Image URLs are filled
 * later by parseImageUrl, not by the constructor. equals and hashCode depend only on mGoodID, so
 * two instances with the same "id" are equal, and collide as map keys or set members, even when
 * colors or sizes differ.
 */
package com.prirator.yohobuy.publicmodel;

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

	/**
	 * ID
	 */
	private String mGoodID;
	/**
	 * 商品名
	 */
	private String mGoodsName;
	/**
	 * 颜色名
	 */
	private String mColorName;

	/**
	 * 颜色图片地址
	 */
	private String mColorImage;

	/**
	 * 商品ID
	 */
	private String mGoodsID;

	/**
	 * 商品图片地址
	 */
	private String mImageUrls;

	/**
	 * 尺码信息
	 */
	private Map<Long, String> mSize;

	/**
	 * 尺码信息
	 */
	private Map<Long, Size> mSizeMap;

	/**
	 * 图片地址
	 */
	private List<String> mImageUrl;

	private List<String> goods;

	public Goods(JSONObject jobj) {
		mGoodID = jobj.optString("id");
		mGoodsName = jobj.optString("goods_name");
		mColorName = jobj.optString("color_name");
		mColorImage = jobj.optString("color_image");
		mGoodsID = jobj.optString("goods_id");
		mImageUrls = jobj.optString("image_url");

        goods = new ArrayList<String>();
        // getJSONObject throws JSONException when "goods" is missing or not an object. The catch
        // then leaves goods as an empty list and construction carries on to the sizes. Values
        // under every key are appended into one list in key-iteration order, so which key a value
        // came from is lost.
        try {
            JSONObject ja = jobj.getJSONObject("goods");
            Iterator<String> iterator = ja.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                JSONArray array = ja.optJSONArray(key);
                for (int i = 0 ; i < array.length(); i++){
                    goods.add((String) array.get(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
		// At most one of the next two branches runs for a given "size" value, because
		// optJSONObject returns null for an array and optJSONArray returns null for an object; the
		// other map stays null. Object keys must be numeric text, since Long.valueOf throws
		// NumberFormatException otherwise; for example, key "42" maps to 42L.
		JSONObject sizeObject = jobj.optJSONObject("size");

		if (null != sizeObject) {
			mSize = new HashMap<Long, String>();
			Iterator<String> iterator = sizeObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String state = sizeObject.optString(key);
				mSize.put(Long.valueOf(key), state);
			}
		}

		JSONArray sizeArray = jobj.optJSONArray("size");

		if (null != sizeArray) {
			mSizeMap = new HashMap<Long, Size>();
			for (int i = 0; i < sizeArray.length(); i++) {
				Size size = new Size();
				JSONObject jo = null;
				try {
					Object element = sizeArray.get(i);
					if (element instanceof JSONObject) {
						jo = (JSONObject) element;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// At the first element that is not a JSON object, the constructor returns and
				// mSizeMap keeps only the sizes before it. For [{...},"x",{...}] only the first
				// size is stored.
				if (jo == null) {
					return;
				}
				size.mSizeID = Long.parseLong(jo.optString("size_id"));
				size.mSizeName = jo.optString("size_name");
				size.mStorageNum = jo.optString("storage_num");

				// A repeated size_id replaces the earlier Size, so the map keeps the last entry
				// per id.
				mSizeMap.put(size.mSizeID, size);
			}
		}

	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Goods other = (Goods) obj;
		if (mGoodID == null) {
			if (other.mGoodID != null)
				return false;
		} else if (!mGoodID.equals(other.mGoodID))
			return false;
		return true;
	}

    public List<String> getGoods() {
        return goods;
    }

    public String getmColorImage() {
		return mColorImage;
	}

	public String getmColorName() {
		return mColorName;
	}

	public String getmGoodID() {
		return mGoodID;
	}

	public String getmGoodsID() {
		return mGoodsID;
	}

	public String getmGoodsName() {
		return mGoodsName;
	}

	public List<String> getmImageUrl() {
		return mImageUrl;
	}

	public String getmImageUrls() {
		return mImageUrls;
	}

	public Map<Long, String> getmSize() {
		return mSize;
	}

	public Map<Long, Size> getmSizeMap() {
		return mSizeMap;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mGoodID == null) ? 0 : mGoodID.hashCode());
		return result;
	}

	/**
	 * Reuses an existing list by clearing it, so a list obtained earlier from getmImageUrl sees
	 * the new contents. Elements that are not objects are skipped without stopping the loop.
	 */
	public void parseImageUrl(JSONArray array) {
		if (mImageUrl == null) {
			mImageUrl = new ArrayList<String>();
		} else {
			mImageUrl.clear();
		}
		JSONObject jo = null;
		for (int i = 0; i < array.length(); i++) {
			jo = array.optJSONObject(i);
			if (jo != null) {
				String url = jo.optString("image_url");
				mImageUrl.add(url);
			}
		}
	}

    public void setGoods(List<String> goods) {
        this.goods = goods;
    }

    public void setmColorImage(String mColorImage) {
		this.mColorImage = mColorImage;
	}

	public void setmColorName(String mColorName) {
		this.mColorName = mColorName;
	}

	public void setmGoodID(String mGoodID) {
		this.mGoodID = mGoodID;
	}

	public void setmGoodsID(String mGoodsID) {
		this.mGoodsID = mGoodsID;
	}

	public void setmGoodsName(String mGoodsName) {
		this.mGoodsName = mGoodsName;
	}

	public void setmImageUrl(List<String> mImageUrl) {
		this.mImageUrl = mImageUrl;
	}

	public void setmImageUrls(String mImageUrls) {
		this.mImageUrls = mImageUrls;
	}

	public void setmSize(Map<Long, String> mSize) {
		this.mSize = mSize;
	}

	public void setmSizeMap(Map<Long, Size> mSizeMap) {
		this.mSizeMap = mSizeMap;
	}

	@Override
	public String toString() {
		return " 颜色 ： " + mColorName + " 尺码： " + mSize;
	}
}
