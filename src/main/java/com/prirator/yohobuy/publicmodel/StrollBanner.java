/*
 * Holds a banner response: an int code, a template name and intro, and a list of BannerModel
 * entries. Each entry has alt text, an image id, an image src, a title and a link url. All values
 * are stored as given to the setters, with no parsing or checks.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.List;

/**
 * 搭配banner
 */
public class StrollBanner implements Serializable {
	private static final long serialVersionUID = -2895445283468716683L;
	/**
	 * Primitive int, so it is 0 when never set.
	 */
	private int code;
	private List<BannerModel> data;
	private String template_intro;
	private String template_name;
	public int getCode(){
		return code;
	}
	
	public List<BannerModel> getData(){
		return data;
	}
	
	public String getTemplate_intro(){
		return template_intro;
	}
	
	public String getTemplate_name(){
		return template_name;
	}
	
	public void setCode(int code){
		this.code = code;
	}
	
	public void setData(List<BannerModel> data){
		this.data = data;
	}
	
	public void setTemplate_intro(String template_intro){
		this.template_intro = template_intro;
	}
	
	public void setTemplate_name(String template_name){
		this.template_name = template_name;
	}
	/**
	 * Non-static inner class: a BannerModel can only be made through a StrollBanner instance and
	 * keeps a reference to it, which is serialized along with it.
	 */
	public class BannerModel implements Serializable {
		private static final long serialVersionUID = 6592641118490350503L;
		private String alt;
		private String imgId;
		private String src;
		private String title;
		private String url;
		public String getAlt(){
			return alt;
		}
		
		public String getImgId(){
			return imgId;
		}
		
		public String getSrc(){
			return src;
		}
		
		public String getTitle(){
			return title;
		}
		
		public String getUrl(){
			return url;
		}
		
		public void setAlt(String alt){
			this.alt = alt;
		}
		
		public void setImgId(String imgId){
			this.imgId = imgId;
		}
		
		public void setSrc(String src){
			this.src = src;
		}
		
		public void setTitle(String title){
			this.title = title;
		}
		
		public void setUrl(String url){
			this.url = url;
		}
	}
}
