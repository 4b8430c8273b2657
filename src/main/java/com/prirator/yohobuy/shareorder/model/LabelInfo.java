/*
 * Serializable bean for one tag placed on a picture: id, name, left and top position, mood type,
 * String counters, status, a description, a thought flag, a tag type defaulting to 2 and a show
 * type defaulting to 0. It also holds transient references to the Android views that draw the tag.
 * Those references are not serialized, so a restored LabelInfo returns null for them until they
 * are set again. Some setters return this for chaining, while others return void.
 */
package com.prirator.yohobuy.shareorder.model;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;

/**
 * 图牌工具bean
 */
public class LabelInfo implements Serializable {
    /**
     * The fixed serialVersionUID lets stored instances stay readable across compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;
    private String tagId;
    private String tagName;
    /**
     * The position is held as whole ints and reads as 0 until a setter stores a value.
     */
    private int LocationLeft;
    private int LocationTop;
    private String moodType;
    private String sid;
    /**
     * These counters are Strings, so callers must parse them before doing arithmetic; each is null
     * until set.
     */
    private String favCount;
    private String disfavedCount;
    private String commentCount;
    private String createTime;
    private String status;
    /**
     * Defaults to 2 when setTagType is never called.
     */
    private int tagType = 2;
    /**
     * currentView用于editbar显示时编辑时保存当前rl
     */
    private transient RelativeLayout currentView;
    /**
     * 当前标签上有一个小箭头。保存这个小箭头的实例，通过改变它的背景实现TextView内容的改变。
     */
    private transient ImageView currentImageView;
    /**
     * isThought:true为思维，false为文字
     */
    private boolean isThought;
    /**
     * Defaults to 0 when setShowType is never called.
     */
    private int showType = 0;

    /**
     * currentTextView:当前显示文字的TextView，保存这个TextView的实例，通过赋值实现显示文字的改变。
     */
    private transient TextView currentTextView;
    private String description;

    public String getCommentCount() {
        return commentCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ImageView getCurrentImageView() {
        return currentImageView;
    }

    public TextView getCurrentTextView() {
        return currentTextView;
    }

    public RelativeLayout getCurrentView() {
        return currentView;
    }

    public String getDescription() {
        return description;
    }

    public String getDisfavedCount() {
        return disfavedCount;
    }

    public String getFavCount() {
        return favCount;
    }

    /**
     * getIsThought and isThought return the same flag, and setIsThought is the only method that
     * writes it.
     */
    public boolean getIsThought() {
        return isThought;
    }
    
    public int getLocationLeft() {
        return LocationLeft;
    }

    public int getLocationTop() {
        return LocationTop;
    }

    public String getMoodType() {
        return moodType;
    }


    public int getShowType() {
        return showType;
    }
    
    public String getSid() {
        return sid;
    }

    public String getStatus() {
        return status;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagType() {
        return tagType;
    }

    public boolean isThought() {
        return isThought;
    }

    /**
     * Setters that return this can be chained, for example new
     * LabelInfo().setTagId(id).setTagName(name). The void setters such as setDescription or
     * setMoodType cannot sit inside such a chain.
     */
    public LabelInfo setCommentCount(String commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    public LabelInfo setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    /**
     * Because the field is transient, a LabelInfo read back from a stream returns null from
     * getCurrentImageView until this is called again. The same holds for setCurrentTextView and
     * setCurrentView.
     */
    public void setCurrentImageView(ImageView currentImageView) {
        this.currentImageView = currentImageView;
    }

    public void setCurrentTextView(TextView currentTextView) {
        this.currentTextView = currentTextView;
    }

    public void setCurrentView(RelativeLayout currentView) {
        this.currentView = currentView;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public LabelInfo setDisfavedCount(String disfavedCount) {
        this.disfavedCount = disfavedCount;
        return this;
    }

    public LabelInfo setFavCount(String favCount) {
        this.favCount = favCount;
        return this;
    }


    public void setIsThought(boolean isThought) {
        this.isThought = isThought;
    }

    /**
     * The capitalised field is assigned without "this." because the parameter name differs from it
     * in case, so nothing is shadowed.
     */
    public void setLocationLeft(int locationLeft) {
        LocationLeft = locationLeft;
    }

    public void setLocationTop(int locationTop) {
        LocationTop = locationTop;
    }

    public void setMoodType(String moodType) {
        this.moodType = moodType;
    }


    public void setShowType(int showType) {
        this.showType = showType;
    }


    public LabelInfo setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public LabelInfo setStatus(String status) {
        this.status = status;
        return this;
    }
    public LabelInfo setTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }
    public LabelInfo setTagName(String tagName) {
        this.tagName = tagName;
        return this;
    }

    /**
     * Any int is accepted; nothing here limits tagType to particular values.
     */
    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

}
