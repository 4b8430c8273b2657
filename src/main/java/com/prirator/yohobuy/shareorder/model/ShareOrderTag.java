/*
 * Message for one tag on a shared order, extending RrtMsg. It holds int sid and tagId, a long
 * create time, float positions, an int flip flag, mood, type, status and two count Strings.
 * tagType defaults to 2 and showType to 0. Some setters return this for chaining, while others
 * return void.
 */
package com.prirator.yohobuy.shareorder.model;

import cn.cyretix.entry.RrtMsg;

public class ShareOrderTag extends RrtMsg {
	private static final long serialVersionUID = 1L;
	/**
	 * LabelInfo holds sid and tagId as Strings and its position as ints, whereas this class uses
	 * ints and floats. Copying values between the two classes therefore needs parsing or rounding.
	 */
	private int sid;
	private long createTime;
	private int showType = 0;
	
	private int tagType = 2;

	
	public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    private String disfavedCount;
	private String favCount;
	/**
	 * The flip flag is a plain int, and setIsFlip accepts any value.
	 */
	private int isFlip;

	public String getMoodType() {
		return moodType;
	}

	/**
	 * type is separate from tagType and showType; all three are plain ints with no range checks.
	 */
	public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Fields declared between methods behave the same as those at the top, since Java does not
     * care where in the class body they sit.
     */
    private String moodType;
	private float posX;
	private float posY;


	private String status;

	private int tagId;

	private String tagName;

	private int type;

	public long getCreateTime() {
		return createTime;
	}

	public String getDisfavedCount() {
		return disfavedCount;
	}

	public String getFavCount() {
		return favCount;
	}

	public int getIsFlip() {
		return isFlip;
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	public int getShowType() {
		return showType;
	}

	public int getSid() {
		return sid;
	}

	public String getStatus() {
		return status;
	}

	public int getTagId() {
		return tagId;
	}

	public String getTagName() {
		return tagName;
	}
	
	   /**
	    * setSid returns void, while setTagId and setTagName return this, so only the latter two
	    * can be chained.
	    */
	   public void setSid(int sid) {
	        this.sid = sid;
	    }
	   public ShareOrderTag setTagId(int tagId) {
	        this.tagId = tagId;
	        return this;
	    }

	    public ShareOrderTag setTagName(String tagName) {
	        this.tagName = tagName;
	        return this;
	    }

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDisfavedCount(String disfavedCount) {
		this.disfavedCount = disfavedCount;
	}

	public void setFavCount(String favCount) {
		this.favCount = favCount;
	}

	public ShareOrderTag setIsFlip(int isFlip) {
		this.isFlip = isFlip;
		return this;
	}

	public ShareOrderTag setMoodType(String moodType) {
		this.moodType = moodType;
		return this;
	}

	public ShareOrderTag setPosX(float posX) {
		this.posX = posX;
		return this;
	}

	public ShareOrderTag setPosY(float posY) {
		this.posY = posY;
		return this;
	}

	public ShareOrderTag setShowType(int showType) {
		this.showType = showType;
		return this;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
