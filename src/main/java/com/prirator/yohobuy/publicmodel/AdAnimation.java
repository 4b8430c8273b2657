/*
 * Models a reply, built on RrtMsg, whose data payload is one AdAnimationInfo. That payload holds
 * five string fields: delay, start and end time, an image and a url. The model does no parsing or
 * checking, so each value stays exactly as set.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;

public class AdAnimation extends RrtMsg {
	private static final long serialVersionUID = 1L;
	private AdAnimationInfo data;
	
	
	
	public AdAnimationInfo getData() {
		return data;
	}



	public void setData(AdAnimationInfo data) {
		this.data = data;
	}



	/**
	 * Being a non-static inner class, each AdAnimationInfo keeps a hidden reference to an
	 * enclosing AdAnimation and can only be created through one.
	 */
	public class AdAnimationInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private String delay;
		private String end_time;
		private String img;
		private String start_time;
		private String url;
		
		

		
		public String getDelay() {
			return delay;
		}
		public String getEnd_time() {
			return end_time;
		}
		public String getImg() {
			return img;
		}
		public String getStart_time() {
			return start_time;
		}
		public String getUrl() {
			return url;
		}
		public void setDelay(String delay) {
			this.delay = delay;
		}
		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}
		public void setImg(String img) {
			this.img = img;
		}
		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}
		public void setUrl(String url) {
			this.url = url;
		}

	
	} 
}
