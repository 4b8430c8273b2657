/*
 * Serializable data for sharing a photo: its url, an int share type and the tagged photo.
 */
package com.prirator.yohobuy.shareorder.model;

import java.io.Serializable;

public class YohoShowAuthData implements Serializable {
    public String url;//照片url
    public int type;//分享映秀的类型:1会话，2搭配，3晒单标签
    public String taggedPhoto;//带标签的图片
}
