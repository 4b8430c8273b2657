/*
 * Parses an Alipay user-info XML reply into a map using a namespace-aware XmlPullParser. It walks
 * the events in order and stores the text of the is_success, email, mobile, user_id and user_name
 * elements under the same names. Other elements are ignored wherever they appear.
 */
package com.prirator.yohobuy.loginandregister.alipay;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AlipayXMLPullUtil {
	/**
	 * Returns null if parsing fails before the start-document event and a partly filled map if it
	 * fails later; parse and IO errors are printed rather than thrown.
	 */
	public Map<String, String> parseUserInfo(String xml) {
		Map<String, String> map = null;
		XmlPullParser pullParser = null;
		StringReader xmlReader = null;
		try {
			// 1:需要XmlPullParser 得到 要使用工厂类 XmlPullParserFactory 得到
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			pullParser = factory.newPullParser();
			//解析资源给 pullParser
			xmlReader = new StringReader(xml);
			pullParser.setInput(xmlReader);
			// 事件触发节点 准备开始解析
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				// 开始文档事件
				case XmlPullParser.START_DOCUMENT:
					// getEventType first reports START_DOCUMENT, so the map exists before any
					// START_TAG tries to store into it.
					map = new HashMap<String, String>();
					break;
				// 开始元素事件
				case XmlPullParser.START_TAG:
					String tag = pullParser.getName();// 传回解析中的当前元素标签的名称。
					if ("is_success".equals(tag)) {
						// nextText consumes the element's text and moves to its end tag; a
						// repeated element overwrites the earlier value.
						map.put("is_success", pullParser.nextText());
					}
					if ("email".equals(tag)) {
						map.put("email", pullParser.nextText());
					}
					if ("mobile".equals(tag)) {
						map.put("mobile", pullParser.nextText());
					}
					if ("user_id".equals(tag)) {
						map.put("user_id", pullParser.nextText());
					}
					if ("user_name".equals(tag)) {
						map.put("user_name", pullParser.nextText());
					}
					break;
				// 结束元素事件
				case XmlPullParser.END_TAG:
					break;
				}
				// 继续下一个位置
				event = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(xmlReader != null){
				// The reader is closed on both success and failure.
				xmlReader.close();
			}
		}
		return map;
	}
}
