/*
 * Models a category tree two levels deep. A Sort carries its own gender, id, parent id, icon,
 * name, item count and string-to-string relation map, plus a sub list of SubSort children. The
 * children have the same fields but no further children. Both levels are Serializable holders with
 * getters and setters. Nothing here parses, checks or derives values, so the contents depend
 * entirely on whoever calls the setters.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 品类
 * */ 
public class Sort implements Serializable {

	private static final long serialVersionUID = 7520630806498291853L;
	private String gender;           // 性别          >
	private String id;               // 品类ID        >
	/**
	 * A primitive int, so it reads 0 until setNode_count is called, while the String fields start
	 * as null.
	 */
	private int node_count;          // 品类下商品数量  >
	private String parent_id;        // 父ID          >
	private String sort_ico;         // 图标          >
	private String sort_name;        // 品类名称      >
	private List<SubSort> sub;       // 子品类	      > 
	
	// 关联参数
	private HashMap<String, String> relation_parameterMap;
	
	// 品类下商品数量
	public int getNode_count() {
		return node_count;
	}
	public void setNode_count(int count) {
		this.node_count = count;
	}
	
	// 性别
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	
	// 品类ID
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	// 子品类
	public List<SubSort> getSub() {
		// Hands back the stored list itself, so a caller's additions or removals change this Sort;
		// it is null until setSub runs.
		return sub;
	}
	public void setSub(List<SubSort> sub) {
		this.sub = sub;
	}
	
	// 关联参数
	public HashMap<String, String> getRelation_parameter() {
		// Returns the stored map, not a copy; the accessor names drop the Map suffix that the
		// field carries.
		return relation_parameterMap;
	}
	public void setRelation_parameter(HashMap<String, String> relation_parameter) {
		this.relation_parameterMap = relation_parameter;
	}
	
	// 品类图标
	public String getSort_ico() { 
		return sort_ico;
	}
	
	public void setSort_ico(String sort_ico) {
		this.sort_ico = sort_ico;
	}
	
	// 品类名称
	public String getSort_name() {
		return sort_name;
	}
	public void setSort_name(String sort_name) {
		this.sort_name = sort_name;
	}
	
	// 父ID
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	
	/**
	 * Joins id, sort_name, sort_ico, parent_id and sub into one line. Gender, node_count and the
	 * relation map are left out, and a null field shows as the text null.
	 */
	@Override
	public String toString() {
		return "id = " + id + " sort_name = " + sort_name + " sort_ico = " + sort_ico +
				" parent_id = " + parent_id + " sub = " + sub;
	}
	
	/**
	 * 子品类
	 * */
	public class SubSort implements Serializable{
				
		/**
		 * SubSort is a non-static inner class, so every instance keeps a hidden reference to its
		 * enclosing Sort and must be created through one; Java serialization of a SubSort writes
		 * that Sort as well.
		 */
		private static final long serialVersionUID = 5589779406895634921L;
		private String gender;       //性别            >
		private String id;           // 品类ID         >
		private int node_count;      //  品类下商品数量  >
		private String parent_id;    //  父ID           >
		private String sort_ico;     //  图标           >
		private String sort_name;    //  品类名称        >
		// 关联参数
		private HashMap<String, String> relation_parameterMap;
		
		// 性别
		public String getGender() {
			return gender;
		}
		public void setGender(String gender) {
			this.gender = gender;
		}
		
		// 品类ID
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		
		// 品类下商品数量
		public int getNode_count() {
			return node_count;
		}
		public void setNode_count(int nodeCount) {
			node_count = nodeCount;
		}
		
		// 父ID
		public String getParent_id() {
			return parent_id;
		}
		public void setParent_id(String parentId) {
			parent_id = parentId;
		}
		
		// 图标
		public String getSort_ico() {
			return sort_ico;
		}
		public void setSort_ico(String sortIco) {
			sort_ico = sortIco;
		}
		
		// 品类名称
		public String getSort_name() {
			return sort_name;
		}
		public void setSort_name(String sortName) {
			sort_name = sortName;
		}
		
		public HashMap<String, String> getRelation_parameter() {
			return relation_parameterMap;
		}
		public void setRelation_parameter(HashMap<String, String> relation_parameterMap) {
			this.relation_parameterMap = relation_parameterMap;
		}
	}
}
