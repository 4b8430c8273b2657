/*
 * Describes one category node and its direct children. A CategoryItem carries an id, display name,
 * icon, parent id, node count, gender and a string map of relation parameters. It also holds a
 * list of SubCategory entries, which have the same fields except the child list. The types only
 * store and return values, and nothing checks that a child's parent_id matches its parent's id.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CategoryItem implements Serializable{
    private static final long serialVersionUID = 7520630806498291853L;
    
    private String id;
    private String sort_name;
    private String sort_ico;
    private String parent_id;
    private List<SubCategory> sub;
    
    /**
     * Reached through getRelation_parameter and setRelation_parameter, whose names drop the Map
     * suffix. The map is stored and returned by reference and is null until set.
     */
    private HashMap<String, String> relation_parameterMap;
    
    /**
     * An int count held apart from sub, so it need not equal sub.size().
     */
    private int node_count;
    private String gender;
    
    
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

    public List<SubCategory> getSub() {
        return sub;
    }

    public void setSub(List<SubCategory> sub) {
        this.sub = sub;
    }

    public HashMap<String, String> getRelation_parameter() {
        return relation_parameterMap;
    }

    public void setRelation_parameter(HashMap<String, String> relation_parameterMap) {
        this.relation_parameterMap = relation_parameterMap;
    }

    public int getNode_count() {
        return node_count;
    }

    public void setNode_count(int node_count) {
        this.node_count = node_count;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    @Override
    public String toString() {
        // Prints only id, sort_name, sort_ico, parent_id and sub. Each SubCategory in sub prints
        // with Object's default toString, because that class does not override it.
        return "id = " + id + " sort_name = " + sort_name + " sort_ico = " 
                + sort_ico + " parent_id = " + parent_id + " sub = " + sub;
    }

    /**
     * A non-static inner class, so each instance needs and keeps a reference to an enclosing
     * CategoryItem. It has no child list of its own, so the tree is only two levels deep.
     */
    public class SubCategory implements Serializable{
        private static final long serialVersionUID = 5589779406895634921L;
        private String id;
        private String sort_name;
        private String sort_ico;
        private String parent_id;
        private int node_count;
        private String gender;
        private HashMap<String, String> relation_parameterMap;
        
        
        public HashMap<String, String> getRelation_parameter() {
            return relation_parameterMap;
        }

        public void setRelation_parameter(HashMap<String, String> relation_parameterMap) {
            this.relation_parameterMap = relation_parameterMap;
        }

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

        public int getNode_count() {
            return node_count;
        }

        public void setNode_count(int node_count) {
            this.node_count = node_count;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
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
    }
}
