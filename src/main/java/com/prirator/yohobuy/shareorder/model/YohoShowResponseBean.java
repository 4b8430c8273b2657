/*
 * Response message extending RrtMsg with status, user agent and version Strings and a nested data
 * object. The data object holds an int fid, image paths, a url and a FragTime that carries a
 * String fid. Both nested classes are package-private, non-static inner classes with private
 * constructors. Only YohoShowResponseBean itself, or code that creates objects through reflection,
 * can build them.
 */
package com.prirator.yohobuy.shareorder.model;

import cn.cyretix.entry.RrtMsg;

public class YohoShowResponseBean extends RrtMsg {
    private String status;
    private String user_agent;
    private String version;
    /**
     * Null until setData is called; getData returns this same object rather than a copy.
     */
    private YohoShowResponseBeanData data;
    
    /**
     * This public method returns a package-private type. Code outside this package cannot name
     * YohoShowResponseBeanData, so there it can hold the result only as Object.
     */
    public YohoShowResponseBeanData getData() {
        return data;
    }
    
    public String getStatus() {
        return status;
    }
    
    public String getUser_agent() {
        return user_agent;
    }
    
    public String getVersion() {
        return version;
    }
    
    public void setData(YohoShowResponseBeanData data) {
        this.data = data;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
    
    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }
    
    public void setVersion(String version) {
        this.version = version;
    }
    
    /**
     * Each instance is tied to an enclosing YohoShowResponseBean, because the class is a
     * non-static inner class.
     */
    class YohoShowResponseBeanData {
        /**
         * Here fid is an int, while FragTime.fid is a String, so comparing the two needs a
         * conversion.
         */
        private int fid;
        private String img;
        private String syncImg;
        private String abspath;
        private String url;
        private FragTime fragTime;
        
        /**
         * The enclosing class can still call this private constructor, because Java lets nested
         * classes reach each other's private members.
         */
        private YohoShowResponseBeanData() {}
        
        public String getAbspath() {
            return abspath;
        }
        
        public int getFid() {
            return fid;
        }
        
        public FragTime getFragTime() {
            return fragTime;
        }
        
        public String getImg() {
            return img;
        }
        
        public String getSyncImg() {
            return syncImg;
        }
        
        public String getUrl() {
            return url;
        }
        
        public void setAbspath(String abspath) {
            this.abspath = abspath;
        }
        
        public void setFid(int fid) {
            this.fid = fid;
        }
        
        public void setFragTime(FragTime fragTime) {
            this.fragTime = fragTime;
        }
        
        public void setImg(String img) {
            this.img = img;
        }
        
        public void setSyncImg(String syncImg) {
            this.syncImg = syncImg;
        }
        
        public void setUrl(String url) {
            this.url = url;
        }
        
        class FragTime {
            /**
             * With no access modifier, fid can also be read directly by code in this package, not
             * only through getFid.
             */
            String fid;
            
            private FragTime() {}
            
            public String getFid() {
                return fid;
            }
            
            public void setFid(String fid) {
                this.fid = fid;
            }
            
        }
    }
}
