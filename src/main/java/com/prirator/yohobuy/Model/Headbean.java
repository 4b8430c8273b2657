package com.prirator.yohobuy.Model;

/**
 * <p/>
 * the class is card head information
 */
public class Headbean {
    private String mcardcontext = "";
    private int mbackdrawable = 0;
    private int mtype = 0;
    private int mcardimage = 0;
    private float mtextsize = 0;
    private int mtextColor = 0;

    /**
     * 构造函数
     */
    public Headbean() {
        super();
    }

    /**
     * 构造函数
     * @param cardcontext cardcontext
     * @param backdrawable backdrawable
     */
    public Headbean(String cardcontext, int backdrawable) {
        super();
        mcardcontext = cardcontext;
        mbackdrawable = backdrawable;
    }

    /**
     * 获取type
     * @return type
     */
    public int getType() {
        return mtype;
    }

    /**
     * 设置type
     * @param type
     */
    public void setType(int type) {
        mtype = type;
    }

    /**
     * 获取cardimage
     * @return cardimage
     */
    public int getCardimage() {
        return mcardimage;
    }

    /**
     * 设置cardimage
     * @param cardimage
     */
    public void setCardimage(int cardimage) {
        mcardimage = cardimage;
    }

    /**
     * 获取cardcontext
     * @return cardcontext
     */
    public String getCardcontext() {
        return mcardcontext;
    }

    /**
     * 设置cardcontext
     * @param cardcontext
     */
    public void setCardcontext(String cardcontext) {
        mcardcontext = cardcontext;
    }

    /**
     * 获取textsize
     * @return textsize
     */
    public float getTextsize() {
        return mtextsize;
    }

    /**
     * 设置textsize
     * @param textsize
     */
    public void setTextsize(float textsize) {
        mtextsize = textsize;
    }

    /**
     * 获取backdrawable
     * @return backdrawable
     */
    public int getBackdrawable() {
        return mbackdrawable;
    }

    /**
     * 设置backdrawable
     * @param backdrawable
     */
    public void setBackdrawable(int backdrawable) {
        mbackdrawable = backdrawable;
    }

    /**
     * 获取textColor
     * @return textColor
     */
    public int getTextColor() {
        return mtextColor;
    }

    /**
     * 设置textColor
     * @param textColor
     */
    public void setTextColor(int textColor) {
        mtextColor = textColor;
    }
}
