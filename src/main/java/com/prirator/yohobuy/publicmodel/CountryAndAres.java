package com.prirator.yohobuy.publicmodel;

import java.util.List;
import cn.cyretix.entry.RrtMsg;

/**
 * Countries and areas of phone numbers (login and register).
 */
public class CountryAndAres extends RrtMsg {
    private List<CountryAndAreInfo> data;

    public List<CountryAndAreInfo> getData() {
        return data;
    }

    /**
     * One country or area.
     */
    public static class CountryAndAreInfo {
        private String name;

        public String getName() {
            return name;
        }

    }
}
