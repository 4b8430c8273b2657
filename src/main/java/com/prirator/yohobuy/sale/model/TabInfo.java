package com.prirator.yohobuy.sale.model;

import java.io.Serializable;

/**
 * One tab of the top-100 page (parsed by Gson): its id, its name and the request params the tab
 * sends.
 */
public class TabInfo implements Serializable {

    private String id;
    private String name;
    private String params;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParams() {
        return params;
    }
}
