/*
 * Serializable description of one emoji: a numeric id, a picture name, a url, the character text
 * it stands for, and a flag for a local or non-local picture.
 */
package com.prirator.yohobuy.shareorder.model;

import java.io.Serializable;

public class ChatEmoji implements Serializable{
    /**
     * The fixed serialVersionUID keeps previously stored instances readable as long as later field
     * changes stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private int id;//图片ID
    private String faceName;//表情图片名字
    private String url;
    private String character;//表情字符串
    /**
     * isNativate:表情类型，true 本地表情 false 非本地表情
     */
    private boolean isNativate;
    
    public String getCharacter() {
        return character;
    }
    public String getFaceName() {
        return faceName;
    }
    public int getId() {
        return id;
    }
    public String getUrl() {
        return url;
    }
    public boolean isNativate() {
        return isNativate;
    }
    public void setCharacter(String character) {
        this.character = character;
    }
    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }
    public void setId(int id) {
        this.id = id;
    }
    /**
     * The setter drops the "is" prefix so it pairs with isNativate() as one boolean bean property
     * named nativate. Tools that map bean properties look for exactly this pairing.
     */
    public void setNativate(boolean isNativate) {
        this.isNativate = isNativate;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    
    
    
}
