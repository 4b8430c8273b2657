/*
 * Holds three counters as strings, for favorites, messages and exhibits. They are filled from a
 * JSONObject or left null by the no-argument constructor.
 */
package com.prirator.yohobuy.Model;

import org.json.JSONObject;

public class NoticeNum {
    /**
     * The fields are public, so code can change them without going through the setters.
     */
    public String favorite_num;
    public String getFavorite_num() {
        return favorite_num;
    }

    public void setFavorite_num(String favorite_num) {
        this.favorite_num = favorite_num;
    }

    public String getMessage_num() {
        return message_num;
    }

    public void setMessage_num(String message_num) {
        this.message_num = message_num;
    }

    public String getExhibit_num() {
        return exhibit_num;
    }

    public void setExhibit_num(String exhibit_num) {
        this.exhibit_num = exhibit_num;
    }

    public String message_num;
    public String exhibit_num;

    public NoticeNum() {
    }
    
    /**
     * jsonObject must not be null. A missing key becomes an empty string through optString.
     */
    public NoticeNum(JSONObject jsonObject) {
        favorite_num = jsonObject.optString("favorite_num");
        message_num = jsonObject.optString("message_num");
        exhibit_num = jsonObject.optString("exhibit_num");
    }
}
