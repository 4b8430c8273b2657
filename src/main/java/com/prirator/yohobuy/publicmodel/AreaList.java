package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.List;
import cn.cyretix.entry.RrtMsg;

/**
 * Countries and areas a phone number can belong to (name and calling code), from the passport reply's "data".
 */
public class AreaList extends RrtMsg {
    private List<Area> data;

    public List<Area> getData() {
        return data;
    }

    /**
     * One country or area: its name and calling code (kept in a file between starts).
     */
    public static class Area implements Serializable {
        private String name;
        private String area;

        public String getName() {
            return name;
        }

        public String getArea() {
            return area;
        }

    }

    /**
     * One title row of the area list.
     */
    public static class AreaItem {
        private String name;

        public String getName() {
            return name;
        }

    }
}
