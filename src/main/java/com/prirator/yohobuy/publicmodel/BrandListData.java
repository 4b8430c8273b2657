/*
 * Groups brands by the top-level keys of a JSON object into a map sorted by key. Keys whose values
 * are not arrays of objects are skipped whole.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandListData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null after the default constructor. After parsing it is a TreeMap, so iteration follows
	 * natural string order of the keys.
	 */
	public Map<String, List<BrandInfo>> brands;

	public BrandListData(JSONObject param) {
		Map<String, List<BrandInfo>> map = new HashMap<String, List<BrandInfo>>();
		JSONObject brandInd = null;
		JSONArray temp = null;
		for (Iterator<String> iterator = param.keys(); iterator.hasNext();) {
			String key = iterator.next().toString();
			try {
				// Throws for a non-array value, and the catch below skips that key.
				temp = param.getJSONArray(key);
				List<BrandInfo> brands = new ArrayList<BrandInfo>();
				for (int i = 0; i < temp.length(); i++) {
					// A non-object element throws, which drops the whole key, not only that
					// element.
					brandInd = temp.getJSONObject(i);
					brands.add(new BrandInfo(brandInd));
				}
				map.put(key, brands);
			} catch (JSONException e) {
				continue;
			}
		}
		// Copies into a TreeMap so keys come out sorted, for example "0" before "A" before "B".
		brands = new TreeMap<String, List<BrandInfo>>(map);
	}

	public BrandListData() {
	}
	

	@Override
	public String toString() {
		return "brands = " + brands;
	}

}
