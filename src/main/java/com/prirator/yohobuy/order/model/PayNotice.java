/*
 * Parses a reply string in its constructor. code and message come from the top level. The second
 * element of the data array then supplies template_name, template_id and a nested data.text.
 */
package com.prirator.yohobuy.order.model;

import cn.cyretix.entry.RrtMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayNotice extends RrtMsg{

	private String template_name;
	private String template_id;
	private String text;

	public PayNotice(String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			// getInt and getString throw when a key is missing. Parsing then stops at the first
			// missing key and jumps to the catch.
			code = jsonObj.getInt("code");
			message = jsonObj.getString("message");
			JSONArray dataObj = jsonObj.getJSONArray("data");
			// Index 1 is the second element. For example, a data array with only one entry throws
			// here, leaving code and message set and all three template fields null.
			JSONObject templateObj = (JSONObject)dataObj.get(1);
			template_name = templateObj.getString("template_name");
			template_id = templateObj.getString("template_id");
			JSONObject obj = templateObj.getJSONObject("data");
			text = obj.getString("text");
		}catch (JSONException e){
			// Failure is only printed, and the object is still built with whatever was assigned
			// before the error.
			e.printStackTrace();
		}
	}

	public String getTemplate_id() {
		return template_id;
	}

	public String getTemplate_name() {
		return template_name;
	}

	public String getText() {
		return text;
	}

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}

	public void setTemplate_name(String template_name) {
		this.template_name = template_name;
	}

	public void setText(String text) {
		this.text = text;
	}
}
