/*
 * Holds one page of a paged product listing: the page counters, the products on the page and a
 * list of time strings, all in public fields that callers read directly. The JSON constructor
 * fills the counters with optInt, which defaults to 0, and builds each Product from the
 * "product_data" array.
 */
package com.prirator.yohobuy.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductPage
{ 
    public int        mTotalPageNum;
    public int        mPageSize;
    public int        mCurPage;
    public ArrayList<Product> mProductList;
    public List<String> mTimeList;
    
    public ProductPage()
    {    
    }
    
    public ProductPage(ArrayList<Product> products, int totalPageNum, int pageSize, int curPage)
    {
        mProductList = products;
        mTotalPageNum = totalPageNum;
        mPageSize = pageSize;
        mCurPage = curPage;
    }
    
    /**
     * A null object returns early and leaves both lists null; otherwise both lists are always
     * created, even if they end up empty.
     */
    public ProductPage(JSONObject jobj)
    {
        if (jobj == null)
        {
            return;
        }
        
        mTotalPageNum = jobj.optInt("totalPageNum");
        mPageSize= jobj.optInt("pageSize");  
        mCurPage = jobj.optInt("curPage");
        
        JSONArray array1 = jobj.optJSONArray("time_list");
        mTimeList = new ArrayList<String>();
        if(array1 !=null){
        	for(int i =0 ; i<array1.length();i++){
        		try {
        			String a = array1.getString(i);
        			mTimeList.add(a);
				} catch (JSONException e) {
					e.printStackTrace();
				}
        	}
       }
        
        JSONArray array = jobj.optJSONArray("product_data");
        mProductList = new ArrayList<Product>();
        if(array !=null){
        	for(int i =0 ; i<array.length();i++){
        		// An element that is not an object is passed as null; the Product constructor then
        		// returns an empty product, which is still added to the list.
        		Product pro = new Product(array.optJSONObject(i));
        		if (pro!=null) 
        		{
					mProductList.add(pro);
				}
        	}
        }
        
    } 
}
