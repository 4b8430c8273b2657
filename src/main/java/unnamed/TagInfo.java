/*
 * Tag record on the ApiResult base: type, id, name and a position pair, plus display, mood, flip,
 * status, counts and creation time. The setters for tagName, posX, posY, showType, tagId, moodType
 * and isFlip return this for chaining, while the remaining setters return void.
 */
package unnamed;

/**
 * @desc 标签
 */

public class TagInfo extends ApiResult {

    private static final long serialVersionUID = 1L;

    private int type;
    /**
     * Starts at 2, and showType at 0, unless set; the other fields start at zero or null.
     */
    private int tagType = 2;// 标签类型
    private int tagId;
    private String tagName;
    private float posX;
    private float posY;

    private int showType = 0;
    private String moodType;
    /**
     * AnimationUtil reads this by index in the tag list: a value of 2 makes a label grow and
     * shrink from its right edge, and any other value from its left edge.
     */
    private int isFlip;
    private int sid;
    private String favCount;
    private String disfavedCount;
    private String status;
    private long createTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * Chaining example: new TagInfo().setTagName(name).setPosX(0.5f).setPosY(0.3f). A void setter
     * such as setSid can only end a chain.
     */
    public TagInfo setTagName(String tagName) {
        this.tagName = tagName;
        return this;
    }

    public float getPosX() {
        return posX;
    }

    public TagInfo setPosX(float posX) {
        this.posX = posX;
        return this;
    }

    public float getPosY() {
        return posY;
    }

    public TagInfo setPosY(float posY) {
        this.posY = posY;
        return this;
    }

    public int getShowType() {
        return showType;
    }

    public TagInfo setShowType(int showType) {
        this.showType = showType;
        return this;
    }

    public int getTagId() {
        return tagId;
    }

    public TagInfo setTagId(int tagId) {
        this.tagId = tagId;
        return this;
    }

    public String getMoodType() {
        return moodType;
    }

    public TagInfo setMoodType(String moodType) {
        this.moodType = moodType;
        return this;
    }

    public int getIsFlip() {
        return isFlip;
    }

    public TagInfo setIsFlip(int isFlip) {
        this.isFlip = isFlip;
        return this;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getFavCount() {
        return favCount;
    }

    public void setFavCount(String favCount) {
        this.favCount = favCount;
    }

    /**
     * Both counts are kept as strings exactly as set, with no parsing.
     */
    public String getDisfavedCount() {
        return disfavedCount;
    }

    public void setDisfavedCount(String disfavedCount) {
        this.disfavedCount = disfavedCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
