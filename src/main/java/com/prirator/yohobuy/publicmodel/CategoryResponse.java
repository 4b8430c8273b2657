/*
 * Describes a category tree response with four groups of top-level categories, each holding an
 * optional list of subcategories. Category and CategorySub share the same basic fields, and only
 * Category carries relationSort and the sub list, so the tree is two levels deep. Nothing here
 * parses JSON, so every field is filled through setters. All nested types are non-static inner
 * classes, so each instance refers to its enclosing CategoryResponse, and serializing one also
 * serializes that response.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResult;

public class CategoryResponse extends ApiResult implements Serializable{
    /**
     * Wraps a single sort value for a category's relation parameters.
     */
    public class RelationParameter implements Serializable{
        private String sort;

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

    }

    /**
     * The second level of the tree. It has no sub list, so it cannot hold children.
     */
    public class CategorySub implements Serializable {

        private String category_name;

        private String category_id;

        /**
         * The node count is kept as text, not as a number.
         */
        private String node_count;

        private String sort_ico;
        private String parent_id;

        private RelationParameter relation_parameter;
        /**
         * Held next to relation_parameter. No code here derives one from the other, so each must
         * be set on its own.
         */
        private String relation_parameterStr;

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

    }

    /**
     * The first level of the tree, whose children sit in sub.
     */
    public class Category implements Serializable {

        private String category_name;

        private String category_id;

        private String node_count;

        private String sort_ico;
        private String parent_id;

        private RelationParameter relation_parameter;
        private String relation_parameterStr;
        /**
         * Separate from relation_parameter's sort. Nothing here keeps the two values the same.
         */
        private String relationSort;

        /**
         * Null until setSub is called, so callers must check it before iterating.
         */
        private List<CategorySub> sub;

        public String getRelationSort() {
            return relationSort;
        }

        public void setRelationSort(String relationSort) {
            this.relationSort = relationSort;
        }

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

        public List<CategorySub> getSub() {
            return sub;
        }

        public void setSub(List<CategorySub> sub) {
            this.sub = sub;
        }
    }
    /**
     * The four lists start empty, so their getters return empty lists rather than null unless a
     * setter is passed null.
     */
    public class CategoryData implements Serializable {

        private List<Category> boy = new ArrayList<Category>();

        private List<Category> girl = new ArrayList<Category>();
        private List<Category> kids = new ArrayList<Category>();

        private List<Category> lifestyle = new ArrayList<Category>();


        public List<Category> getBoy() {
            return boy;
        }

        public void setBoy(List<Category> boy) {
            this.boy = boy;
        }

        public List<Category> getGirl() {
            return girl;
        }

        public void setGirl(List<Category> girl) {
            this.girl = girl;
        }

        public List<Category> getKids() {
            return kids;
        }

        public void setKids(List<Category> kids) {
            this.kids = kids;
        }

        public List<Category> getLifestyle() {
            return lifestyle;
        }

        public void setLifestyle(List<Category> lifestyle) {
            this.lifestyle = lifestyle;
        }



    }
    /**
     * Null until setData is called.
     */
    private CategoryData data;

    public CategoryData  getData() {
        return data;
    }
    public void setData(CategoryData  data) {
        this.data = data;
    }
}
