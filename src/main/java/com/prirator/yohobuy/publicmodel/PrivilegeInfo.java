/*
 * Reply type for a VIP level's privileges: data holds the Item list, and each item has getters
 * only, so its values come from parsing.
 */
package com.prirator.yohobuy.publicmodel;

import java.util.List;
import cn.cyretix.entry.RrtMsg;

/**
 * The privileges of a VIP level.
 */
public class PrivilegeInfo extends RrtMsg {
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    /**
     * One privilege: id, title, text and picture.
     */
    public static class Item {
        /**
         * An int, so it reads 0 when a privilege comes without an id.
         */
        private int id;
        private String title;
        private String description;
        private String pic;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPic() {
            return pic;
        }

    }
}
