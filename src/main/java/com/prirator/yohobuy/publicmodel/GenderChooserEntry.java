/*
 * Models a response message by extending RrtMsg with one data payload of type Entry. Entry pairs a
 * zip_url string with a list of EntryList records. Each EntryList record holds thirteen text
 * fields, one of which is its own zip_url. Every field is reached through a plain getter and
 * setter, with no checks or conversion. Entry and EntryList are non-static inner classes, so an
 * instance of either can only be created through an enclosing GenderChooserEntry.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;
import java.util.List;

public class GenderChooserEntry extends RrtMsg implements Serializable {
	/**
	 * Fixed version number for Java serialization, so serialized forms stay compatible while the
	 * class keeps a compatible shape.
	 */
	private static final long serialVersionUID = -6197820855890252673L;

	/**
	 * Payload of the message. zip_url and list both stay null until their setters run, and setList
	 * stores the caller's list reference as given.
	 */
	public class Entry {
        private String zip_url;
        private List<EntryList> list;

        public List<EntryList> getList() {
            return list;
        }

        public String getZip_url() {
            return zip_url;
        }

        public void setList(List<EntryList> list) {
            this.list = list;
        }

        public void setZip_url(String zip_url) {
            this.zip_url = zip_url;
        }
    }

    /**
     * One record of the list. Every field, including id, the times, status and order_by, is kept
     * as raw text. Any numeric comparison needs the caller to parse first: compared as strings,
     * "10" sorts before "9".
     */
    public class EntryList {
        private String id;
        private String channel_id;
        private String entry_name;
        private String url;
        private String gender;
        private String click_before_img;
        private String click_after_img;
        private String zip_url;
        private String create_time;
        private String update_time;
        private String status;
        private String order_by;
        private String platform;

        public String getChannel_id() {
            return channel_id;
        }

        public String getClick_after_img() {
            return click_after_img;
        }
        
        public String getClick_before_img() {
            return click_before_img;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getEntry_name() {
            return entry_name;
        }

        public String getGender() {
            return gender;
        }

        public String getId() {
            return id;
        }

        public String getOrder_by() {
            return order_by;
        }

        public String getPlatform() {
            return platform;
        }

        public String getStatus() {
            return status;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getUrl() {
            return url;
        }

        public String getZip_url() {
            return zip_url;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setClick_after_img(String click_after_img) {
            this.click_after_img = click_after_img;
        }
        
        public void setClick_before_img(String click_before_img) {
            this.click_before_img = click_before_img;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setEntry_name(String entry_name) {
            this.entry_name = entry_name;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrder_by(String order_by) {
            this.order_by = order_by;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
        
        public void setUrl(String url) {
            this.url = url;
        }

        public void setZip_url(String zip_url) {
            this.zip_url = zip_url;
        }
    }
    /**
     * Payload returned by getData. It is null until setData is called, so callers check it before
     * reaching the list.
     */
    private Entry data;

    public Entry getData() {
        return data;
    }

    public void setData(Entry data) {
        this.data = data;
    }
    
    
}
