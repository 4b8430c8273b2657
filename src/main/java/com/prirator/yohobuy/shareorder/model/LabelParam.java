/*
 * Serializable tag parameter: String id, name and mood, int x and y position, an int flip flag and
 * an int type.
 */
package com.prirator.yohobuy.shareorder.model;

import java.io.Serializable;

public class LabelParam implements Serializable {
    public String tagId;
    public String tagName;
    public int posX;
    public int posY;
    public int isFlip;
    public String moodType;
    public int type;

}
