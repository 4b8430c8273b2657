/*
 * Holds one delivery method with its id, name, cost, default and support markers, plus a local
 * selection flag. It can be copied with clone.
 */
package com.prirator.yohobuy.publicmodel;

public class DeliveryWay implements Cloneable{

    private String delivery_way_id;
    private String delivery_way_name;
    /**
     * The cost is kept as text, so any arithmetic on it needs parsing first.
     */
    private String delivery_way_cost;
    private String isDefault; //是否默认方式
    private String isSupport; //是否支持

    /**
     * Not set from any marker here. It starts false and changes only through setIsSelected.
     */
    private boolean isSelected =false;  // 是否被选中，默认未选中

    /**
     * Object.clone copies the fields one by one. Since the fields are strings and a boolean,
     * changing the selection on the copy leaves the original unchanged.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getIsSupport() {
		return isSupport;
	}

	public void setIsSupport(String isSupport) {
		this.isSupport = isSupport;
	}

	public boolean isSelected() {
        return isSelected;
    }

    /**
     * The setter is named setIsSelected while the getter is isSelected.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getDelivery_way_id() {
        return delivery_way_id;
    }

    public void setDelivery_way_id(String delivery_way_id) {
        this.delivery_way_id = delivery_way_id;
    }

    public String getDelivery_way_name() {
        return delivery_way_name;
    }

    public void setDelivery_way_name(String delivery_way_name) {
        this.delivery_way_name = delivery_way_name;
    }

    public String getDelivery_way_cost() {
        return delivery_way_cost;
    }

    public void setDelivery_way_cost(String delivery_way_cost) {
        this.delivery_way_cost = delivery_way_cost;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

}
