/*
 * Holds one activity-type attention entry as built by AttentionList: brand fields, date, activity
 * name and link, a favourite flag, and a list of image/link pairs. As an IItemBean it names
 * EventAttentionViewProvider as the class that renders it. The favourite flag can be changed
 * through either setmFav or the interface's setFav, and both write the same field.
 */
package com.prirator.yohobuy.main.model;

import com.prirator.yohobuy.main.ui.attention.provider.IItemBean;
import com.prirator.yohobuy.main.ui.attention.provider.IViewProvider;
import com.prirator.yohobuy.main.ui.attention.provider.impl.EventAttentionViewProvider;

import java.util.List;

public class EventAttention implements IItemBean {
    private static final long          serialVersionUID = 1L;

    private String                     mBrandId;          // 品牌ID

    private String                     mBrandType;        // 品牌类型

    private String                     mBrandName;        // 品牌名称

    private String                     mBrandImg;         // 品牌图片url

    private String                     mDate;

    /**
     * Holds the is_fav value as text, not as a boolean; setmFav and setFav both write it.
     */
    private String                     mFav;

    private String                     mActivityName;

    private String                     mUrl;

    /**
     * Filled by the parser in the JSON img order; it can be empty, and it stays null on an
     * instance the parser did not fill.
     */
    private List<EventAttentionImg>    mImgs;

    public String getmBrandId() {
        return mBrandId;
    }

    public String getmBrandType() {
        return mBrandType;
    }

    public String getmBrandName() {
        return mBrandName;
    }

    public String getmBrandImg() {
        return mBrandImg;
    }

    public String getmDate() {
        return mDate;
    }

    public String getmActivityName() {
        return mActivityName;
    }

    public String getmUrl() {
        return mUrl;
    }

    public String getmFav() {
        return mFav;
    }

    public List<EventAttentionImg> getmImgs() {
        return mImgs;
    }

    public void setmBrandId(String mBrandId) {
        this.mBrandId = mBrandId;
    }

    public void setmBrandType(String mBrandType) {
        this.mBrandType = mBrandType;
    }

    public void setmBrandName(String mBrandName) {
        this.mBrandName = mBrandName;
    }

    public void setmBrandImg(String mBrandImg) {
        this.mBrandImg = mBrandImg;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public void setmActivityName(String mActivityName) {
        this.mActivityName = mActivityName;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setmFav(String mFav) {
        this.mFav = mFav;
    }

    public void setmImgs(List<EventAttentionImg> mImgs) {
        this.mImgs = mImgs;
    }

    /**
     * Returns a class rather than an instance, so the caller decides how the provider is created;
     * NewAttention returns a different provider class.
     */
    @Override
    public Class<? extends IViewProvider> getViewProviderClass() {
        return EventAttentionViewProvider.class;
    }

    /**
     * Has the same effect as setmFav, but lets code that holds only an IItemBean update the flag.
     */
    @Override
    // 是否关注
    public void setFav(String isFav) {
        mFav = isFav;
    }

    /**
     * Static nested, so it can be created without an enclosing EventAttention, as the parser does
     * for each img element.
     */
    public static class EventAttentionImg {
        /**
         * Holds the entry's src key; mUrl holds its url key.
         */
        private String mSrc;

        private String mUrl;

        public String getmSrc() {
            return mSrc;
        }

        public String getmUrl() {
            return mUrl;
        }

        public void setmSrc(String mSrc) {
            this.mSrc = mSrc;
        }

        public void setmUrl(String mUrl) {
            this.mUrl = mUrl;
        }
    }
}
