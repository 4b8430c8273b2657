/*
 * Holds a list of activity entries on top of RrtMsg, each entry carrying an id, name, state and
 * url as strings. Values are stored and returned unchanged, and data stays null until setData is
 * called.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class ActivityListInfo extends RrtMsg {

    private static final long serialVersionUID = 1L;
    private List<ActivityItem> data;

    public List<ActivityItem> getData() {
        return data;
    }

    public void setData(List<ActivityItem> data) {
        this.data = data;
    }

    /**
     * A static nested class, so an ActivityItem can be created without an ActivityListInfo
     * instance.
     */
    public static class ActivityItem {

        private String act_id;
        private String act_name;
        private String state;
        private String url;

        public String getAct_id() {
            return act_id;
        }

        public String getAct_name() {
            return act_name;
        }

        public String getState() {
            return state;
        }

        public String getUrl() {
            return url;
        }

        public void setAct_id(String act_id) {
            this.act_id = act_id;
        }

        public void setAct_name(String act_name) {
            this.act_name = act_name;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
