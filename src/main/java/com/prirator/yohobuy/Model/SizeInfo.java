/*
 * Parses a size chart from JSON into a list of column titles from size_title and a list of rows
 * from size_data, with every cell kept as a string.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SizeInfo implements Serializable{
	private static final long serialVersionUID = 1834802569839011387L;
	private List<String> mSizeTitle;
	private List<List<String>> mSizeData;

	public List<String> getmSizeTitle() {
	    return mSizeTitle;
	}

	public void setmSizeTitle(List<String> mSizeTitle) {
	    this.mSizeTitle = mSizeTitle;
	}

	public List<List<String>> getmSizeData() {
	    return mSizeData;
	}

	public void setmSizeData(List<List<String>> mSizeData) {
	    this.mSizeData = mSizeData;
	}

	/**
	 * The two arrays are parsed in separate try blocks, so a failure in the titles does not stop
	 * the rows. A missing key throws before its list is created, leaving that field null. A
	 * failure partway through keeps the rows read so far: size_data [[S,1],[M,2],5] keeps two
	 * rows, then 5 fails getJSONArray.
	 */
	public SizeInfo(JSONObject jo) {
		if (jo != null) {
		    try {
                JSONArray size_title_array = jo.getJSONArray("size_title");
                mSizeTitle = new ArrayList<String>();
                for (int i = 0; i < size_title_array.length(); i++) {
                    String title = size_title_array.getString(i);
                    mSizeTitle.add(title);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
		    
		    try {
                JSONArray size_data_array = jo.getJSONArray("size_data");
                mSizeData = new ArrayList<List<String>>();
                for (int i = 0; i < size_data_array.length(); i++) {
                    JSONArray data = size_data_array.getJSONArray(i);
                    List<String> data_array = new ArrayList<String>();
                    // Row lengths are not checked against the number of titles, so a row can be
                    // shorter or longer than the header.
                    for (int j = 0; j < data.length(); j++) {
                        data_array.add(data.getString(j));
                    }
                    mSizeData.add(data_array);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
		}
	}
	
}
