/*
 * Models a reply, built on RrtMsg, whose data payload is a SortList. A SortList groups Sort
 * entries under four lists: boy, girl, kids and lifestyle. The accessors carry names that differ
 * from their fields, such as getBoyList for boy.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;
import java.util.List;

public class AllSort extends RrtMsg implements Serializable{

	private static final long serialVersionUID = -518702121315185991L;
	private SortList data ;

	public SortList getData() {
		return data;
	}

	public void setData(SortList data) {
		this.data = data;
	}

	/**
	 * SortList is a non-static inner class and declares no serialVersionUID of its own, unlike its
	 * enclosing class.
	 */
	public class SortList implements Serializable {

		private List<Sort> boy;
		private List<Sort> girl;
		private List<Sort> kids;
		private List<Sort> lifestyle;
		public List<Sort> getBoyList() {
			return boy;
		}
		public List<Sort> getGirlList() {
			return girl;
		}
		public List<Sort> getKidsList() {
			return kids;
		}
		public List<Sort> getLifeStyleList() {
			return lifestyle;
		}
		public void setBoyList(List<Sort> boy) {
			this.boy = boy;
		}
		public void setGirlList(List<Sort> girl) {
			this.girl = girl;
		}
		public void setKidsList(List<Sort> kids) {
			this.kids = kids;
		}
		public void setLifeStyleList(List<Sort> lifestyle) {
			this.lifestyle = lifestyle;
		}
	
		
	}

}
