/*
 * Serializable content for one image fragment: its ids and url, the image and tagged-image paths,
 * the untagged original path, a list of LabelInfo tags and a map of Integer pairs. Most setters
 * return this, so values can be set in one chained expression; setShowLabel returns void and ends
 * such a chain. Labels start out shown.
 */
package com.prirator.yohobuy.shareorder.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Any copy made through Object.clone is shallow, so the copy shares lableList and the tagWithMaps
 * map with this instance.
 */
public class FragmentContent implements Serializable, Cloneable {
    private static final long serialVersionUID = -1700853488324148938L;

    private List<LabelInfo> lableList;
    private String fUrl;
    private String fid;
    private String image;
    
    private boolean isShowLabel = true;//isShowLabel=true表示显示标签
    
    /**
     * 未打标签时原始图路径
     */
    private String primitiveName = "";
    
    /**
     * tagWithMaps:标签图片与资源图片关系
     */
    private Map<Integer, Integer> tagWithMaps = new HashMap<Integer, Integer>();

    public String getFid() {
        return fid;
    }

    public String getImage() {
        return image;
    }

    /**
     * This may return null, because lableList has no default. setLableList stores the caller's
     * list itself, so later edits to that list show up here.
     */
    public List<LabelInfo> getLableList() {
        return lableList;
    }
    
    public String getPrimitiveName() {
        return primitiveName;
    }

    /**
     * Returns the live map itself. It is never null, because it is created with the object and no
     * method replaces it, and any put or remove through it changes this object.
     */
    public Map<Integer, Integer> getTagMaps() {
        return tagWithMaps;
    }


    public String getTaggedImage() {
        return taggedImage;
    }
    public String getfUrl() {
        return fUrl;
    }
    public boolean isShowLabel() {
        return isShowLabel;
    }
    public FragmentContent setFid(String fid) {
        this.fid = fid;
        return this;
    }

    public FragmentContent setImage(String image) {
        this.image = image;
        return this;
    }

    public FragmentContent setLableList(List<LabelInfo> lableList) {
        this.lableList = lableList;
        return this;
    }

    public FragmentContent setPrimitiveName(String primitiveName) {
        this.primitiveName = primitiveName;
        return this;
    }
    
    public void setShowLabel(boolean isShowLabel) {
        this.isShowLabel = isShowLabel;
    }
    private String taggedImage;
    public FragmentContent setTaggedImage(String taggedImage) {
        this.taggedImage = taggedImage;
        return this;
    }

    public FragmentContent setfUrl(String fUrl) {
        this.fUrl = fUrl;
        return this;
    }

    
}
