/*
 * Pairs an act string with a name string. Both start as null and change only through the setters.
 */
package com.prirator.yohobuy.order.model;

public class StatusListInfo {

    private String act;
    private String name;

    public String getAct() {
        return act;
    }

    public String getName() {
        return name;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setName(String name) {
        this.name = name;
    }
}
