/*
 * Carries the data of one mood tag placed on an image: ids, name, type and show codes, counters,
 * status, creation time, description and position. It also keeps references to the views currently
 * showing the tag. The sid, name, id, counter, status and creation-time setters return this, so
 * they can be chained. The other setters return nothing.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;

/**
 * The view fields are transient, so only the data is serialized.
 */
public class MoodTag implements Serializable {
    private static final long serialVersionUID = 1;
    private String commentCount;
    private String createTime;
    /**
     * These transient views are null after deserialization and must be set again before use.
     */
    private transient ImageView currentImageView;
    private transient TextView currentTextView;
    private transient RelativeLayout currentView;
    private String description;
    /**
     * The counters are stored as strings, exactly as they were set.
     */
    private String disfavedCount;
    private String favCount;
    private boolean isThought;
    private String moodType;
    private String sid;
    private String status;
    private String tagName;
    private String tagId;
    /**
     * New tags start with tagType 2 and showType 0 until a setter changes them.
     */
    private int tagType = 2;
    private int showType = 0;
    /**
     * Holds the horizontal position value. LocationTop holds the vertical one. Both are plain ints
     * that default to 0.
     */
    private int LocationLeft;
    private int LocationTop;

    public String getSid() {
        return this.sid;
    }

    public MoodTag setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public String getTagName() {
        return this.tagName;
    }

    public MoodTag setTagName(String tagName) {
        this.tagName = tagName;
        return this;
    }

    public String getTagId() {
        return this.tagId;
    }

    public MoodTag setTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }

    public String getFavCount() {
        return this.favCount;
    }

    public MoodTag setFavCount(String favCount) {
        this.favCount = favCount;
        return this;
    }

    public String getDisfavedCount() {
        return this.disfavedCount;
    }

    public MoodTag setDisfavedCount(String disfavedCount) {
        this.disfavedCount = disfavedCount;
        return this;
    }

    public String getCommentCount() {
        return this.commentCount;
    }

    public MoodTag setCommentCount(String commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    public String getStatus() {
        return this.status;
    }

    public MoodTag setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public MoodTag setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public int getShowType() {
        return this.showType;
    }

    public TextView getCurrentTextView() {
        return this.currentTextView;
    }

    public void setCurrentTextView(TextView currentTextView) {
        this.currentTextView = currentTextView;
    }

    public ImageView getCurrentImageView() {
        return this.currentImageView;
    }

    public void setCurrentImageView(ImageView currentImageView) {
        this.currentImageView = currentImageView;
    }

    public RelativeLayout getCurrentView() {
        return this.currentView;
    }

    public void setCurrentView(RelativeLayout currentView) {
        this.currentView = currentView;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getMoodType() {
        return this.moodType;
    }

    public void setMoodType(String moodType) {
        this.moodType = moodType;
    }

    public int getLocationLeft() {
        return this.LocationLeft;
    }

    public void setLocationLeft(int locationLeft) {
        this.LocationLeft = locationLeft;
    }

    public int getLocationTop() {
        return this.LocationTop;
    }

    public void setLocationTop(int locationTop) {
        this.LocationTop = locationTop;
    }

    public int getTagType() {
        return this.tagType;
    }

    public void setTagType(int type) {
        this.tagType = type;
    }

    public void setIsThought(boolean isThought) {
        this.isThought = isThought;
    }

    /**
     * Returns the same field as isThought(). Both accessors can be used interchangeably.
     */
    public boolean getIsThought() {
        return this.isThought;
    }

    public boolean isThought() {
        return this.isThought;
    }
}
