/*
 * Rewrites JSON response text by plain string replacement. Empty arrays or empty strings under
 * chosen keys become null, and some methods also turn a code of 200 into 400 when an empty array
 * is present.
 */
package com.prirator.app.community.serviceapi;

public class ServerApiResultJsonExchange {
	
	 /**
	  * For each key, "key":[] becomes "key":null, or else "key":"" does. Matching is exact text,
	  * so "key": [] with a space is not changed.
	  */
	 public static String exchangeResultJson(String json, String... roots) {
		 for(int i = 0; i < roots.length; i++) {
			 if(json.contains("\"" + roots[i]+ "\":[]")) {
				 json =  json.replace("\"" +  roots[i] + "\":[]", "\"" +  roots[i] + "\":null");
				 
				 exchangeCode200To300(json);
			 } else if(json.contains("\"" + roots[i]+ "\":\"\"")) {
				 json =  json.replace("\"" +  roots[i] + "\":\"\"", "\"" +  roots[i] + "\":null");
			 }
		 }
		 return  json;
	 }
	 
	 /**
	  * Replaces every "code":200 with "code":400, and every :[] anywhere in the text with :null.
	  */
	 private static String exchangeCode200To300(String json) {
		 String code = "\"code\":200";
		 String scode = "\"code\":400";
		 json = json.replace(code, scode);
		 json = json.replace(":[]", ":null");
		 return json;
	 }
	 
	/**
	 * Only rewrites the listed keys' empty arrays and empty strings to null.
	 */
	public   static String exchangeResultJson(String json, boolean code200To300,String... roots) {
		 for(int i = 0; i < roots.length; i++) {
			 if(json.contains("\"" + roots[i]+ "\":[]")) {
				 json =  json.replace("\"" +  roots[i] + "\":[]", "\"" +  roots[i] + "\":null");
			 } else if(json.contains("\"" + roots[i]+ "\":\"\"")) {
				 json =  json.replace("\"" +  roots[i] + "\":\"\"", "\"" +  roots[i] + "\":null");
			 }
		 }
		 return  json;
	 }

	public   static String exchangeDataResultJson(String json) {

		boolean isExchange = json.contains("\"data\":[]") ;
		if (isExchange) {
			return  exchangeCode200To300(json);
		}
		return  json;
	}


	public   static String exchangeResultJson(String json,String root) {

		// For example, root "list" with "list":[] in the text triggers the rewrite, which then
		// nulls every empty array, not only the one under root.
		boolean isExchange = json.contains("\"" + root + "\":[]") ;
		if (isExchange) {
			return  exchangeCode200To300(json);
		}
		return  json;
	}
}
