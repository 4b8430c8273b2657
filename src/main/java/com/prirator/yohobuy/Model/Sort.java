/*
 * Serializable node of a category tree. Each Sort holds its id, name, icon, image and parent id, a
 * list of child Sorts, a list of hot-pick Sorts and two flags. It only stores values set from
 * outside and does no parsing.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;
import java.util.List;

public class Sort implements Serializable {

	private static final long serialVersionUID = 7520630806498291853L;

	private String id;
	private String sort_name;
	private String sort_ico;
	private String parent_id;
	/**
	 * Child nodes make the tree recursive. For Java serialization to succeed, the List given here
	 * and in sort_hotsub must itself be serializable, as ArrayList is.
	 */
	private List<Sort> sub;
	private int is_son;

	private String sort_img;

	public String getSort_img() {
		return sort_img;
	}

	public void setSort_img(String sort_img) {
		this.sort_img = sort_img;
	}

	/**
	 * 分类下的热推产品
	 */
	private List<Sort> sort_hotsub;

	public List<Sort> getSort_hotsub() {
		return sort_hotsub;
	}

	public void setSort_hotsub(List<Sort> sort_hotsub) {
		this.sort_hotsub = sort_hotsub;
	}

	public boolean isIs_hot() {
		return is_hot;
	}

	public void setIs_hot(boolean is_hot) {
		this.is_hot = is_hot;
	}

	private boolean is_hot;//分类下是否有热推

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSort_name() {
		return sort_name;
	}

	public void setSort_name(String sort_name) {
		this.sort_name = sort_name;
	}

	public String getSort_ico() {
		return sort_ico;
	}

	public void setSort_ico(String sort_ico) {
		this.sort_ico = sort_ico;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public List<Sort> getSub() {
		return sub;
	}

	public void setSub(List<Sort> sub) {
		this.sub = sub;
	}
	

	public int getIs_son() {
		return is_son;
	}

	public void setIs_son(int is_son) {
		this.is_son = is_son;
	}

	/**
	 * Appending sub calls toString on each child, so printing a node prints its whole subtree.
	 * sort_img, sort_hotsub, is_hot and is_son are left out.
	 */
	@Override
	public String toString() {
		return "id = " + id + " sort_name = " + sort_name + " sort_ico = " + sort_ico + " parent_id = " + parent_id
				+ " sub = " + sub;
	}
}
