/*
 * Response bean for a two-level category tree. data holds four lists, one each for lifestyle,
 * kids, girl and boy. Their CategoryDetail entries may carry a sub list of CategoryDetailSub
 * children. Both levels share the same fields, except that only the top level has sub and
 * relationSort. Every nested class is a non-static inner class of Category, so each instance is
 * tied to an enclosing Category, and serializing one also writes that Category.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public  class Category extends RrtMsg implements Serializable {
	/**
	 * Null until set, while the lists inside a CategoryList start empty.
	 */
	private CategoryList data;
	public CategoryList getData() {
		return data;
	}

	public void setData(CategoryList data) {
		this.data = data;
	}
	/**
	 * Each list starts empty, so its getter returns an empty list rather than null unless a setter
	 * stores null.
	 */
	public class CategoryList implements Serializable {
		private List<CategoryDetail> lifestyle = new ArrayList<CategoryDetail>();
		private List<CategoryDetail> kids = new ArrayList<CategoryDetail>();
		private List<CategoryDetail> girl = new ArrayList<CategoryDetail>();
		private List<CategoryDetail> boy = new ArrayList<CategoryDetail>();

		public List<CategoryDetail> getLifestyle() {
			return lifestyle;
		}

		public void setLifestyle(List<CategoryDetail> lifestyle) {
			this.lifestyle = lifestyle;
		}

		public List<CategoryDetail> getKids() {
			return kids;
		}

		public void setKids(List<CategoryDetail> kids) {
			this.kids = kids;
		}

		public List<CategoryDetail> getGirl() {
			return girl;
		}

		public void setGirl(List<CategoryDetail> girl) {
			this.girl = girl;
		}

		public List<CategoryDetail> getBoy() {
			return boy;
		}

		public void setBoy(List<CategoryDetail> boy) {
			this.boy = boy;
		}

	}

	/**
	 * Top-level entry in one of the four CategoryList lists.
	 */
	public class CategoryDetail implements Serializable {
		private String category_name;
		private String category_id;
		/**
		 * Child categories. Unlike the four top-level lists it has no initial value, so it stays
		 * null until setSub runs.
		 */
		private List<CategoryDetailSub> sub;
		private String node_count; // 属性的个数；
		private String parent_id;
		/**
		 * The structured and string forms of the relation parameter are separate fields; setting
		 * one does not update the other.
		 */
		private RelationParameter relation_parameter;
		private String relation_parameterStr;
		private String sort_ico;
		/**
		 * Exists only at this level; CategoryDetailSub has no matching field.
		 */
		private String relationSort;

		public String getCategory_name() {
			return category_name;
		}

		public void setCategory_name(String category_name) {
			this.category_name = category_name;
		}

		public String getCategory_id() {
			return category_id;
		}

		public void setCategory_id(String category_id) {
			this.category_id = category_id;
		}

		public List<CategoryDetailSub> getSub() {
			return sub;
		}

		public void setSub(List<CategoryDetailSub> sub) {
			this.sub = sub;
		}

		public String getNode_count() {
			return node_count;
		}

		public void setNode_count(String node_count) {
			this.node_count = node_count;
		}

		public String getParent_id() {
			return parent_id;
		}

		public void setParent_id(String parent_id) {
			this.parent_id = parent_id;
		}

		public RelationParameter getRelation_parameter() {
			return relation_parameter;
		}

		public void setRelation_parameter(RelationParameter relation_parameter) {
			this.relation_parameter = relation_parameter;
		}

		public String getRelation_parameterStr() {
			return relation_parameterStr;
		}

		public void setRelation_parameterStr(String relation_parameterStr) {
			this.relation_parameterStr = relation_parameterStr;
		}

		public String getSort_ico() {
			return sort_ico;
		}

		public void setSort_ico(String sort_ico) {
			this.sort_ico = sort_ico;
		}

		public String getRelationSort() {
			return relationSort;
		}

		public void setRelationSort(String relationSort) {
			this.relationSort = relationSort;
		}

	}

	/**
	 * Child entry of CategoryDetail.sub. It has its parent's fields minus sub and relationSort, so
	 * the tree stops at two levels.
	 */
	public class CategoryDetailSub implements Serializable {
		private String category_name;
		private String category_id;
		private String node_count; // 属性的个数；
		private String parent_id;
		private RelationParameter relation_parameter;
		private String relation_parameterStr;
		private String sort_ico;

		public String getCategory_name() {
			return category_name;
		}

		public void setCategory_name(String category_name) {
			this.category_name = category_name;
		}

		public String getCategory_id() {
			return category_id;
		}

		public void setCategory_id(String category_id) {
			this.category_id = category_id;
		}

		public String getNode_count() {
			return node_count;
		}

		public void setNode_count(String node_count) {
			this.node_count = node_count;
		}

		public String getParent_id() {
			return parent_id;
		}

		public void setParent_id(String parent_id) {
			this.parent_id = parent_id;
		}

		public RelationParameter getRelation_parameter() {
			return relation_parameter;
		}

		public void setRelation_parameter(RelationParameter relation_parameter) {
			this.relation_parameter = relation_parameter;
		}

		public String getRelation_parameterStr() {
			return relation_parameterStr;
		}

		public void setRelation_parameterStr(String relation_parameterStr) {
			this.relation_parameterStr = relation_parameterStr;
		}

		public String getSort_ico() {
			return sort_ico;
		}

		public void setSort_ico(String sort_ico) {
			this.sort_ico = sort_ico;
		}

	}

	/**
	 * Wraps a single sort string and is used by both category levels.
	 */
	public class RelationParameter implements Serializable {
		private String sort;

		public String getSort() {
			return sort;
		}

		public void setSort(String sort) {
			this.sort = sort;
		}

	}

}
