/*
 * Response message that adds a data part holding a publish url to what it inherits from RrtMsg.
 */
package com.prirator.yohobuy.shareorder.model;

import cn.cyretix.entry.RrtMsg;

public class PublicInfo extends RrtMsg {
    private static final long serialVersionUID = 1L;
    
    public DataInfo data;
    
    /**
     * As a non-static inner class, each DataInfo is tied to an enclosing PublicInfo instance.
     */
    public class DataInfo {
        public String publishUrl;
    }
    
}
