/*
 * Serializable tag position: int x and y plus an int flip flag.
 */
package com.prirator.yohobuy.shareorder.model;

import java.io.Serializable;

/**
 * 标签位置
 */
public class LabelTagInfo implements Serializable {
    public int is_flip;
    public int x;
    public int y;

}
