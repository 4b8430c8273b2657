/*
 * Carries a list of address entries as the data payload of an RrtMsg; the list stays null until
 * setData is called.
 */
package com.prirator.yohobuy.addressmanager.model;

import cn.cyretix.entry.RrtMsg;

import java.util.ArrayList;

/**
 * 收货地址列表实体类
 *
 */
public class AddressListInfo extends RrtMsg {

        private ArrayList<AddressInfoNew> data;

        public ArrayList<AddressInfoNew> getData() {
            return data;
        }

        public void setData(ArrayList<AddressInfoNew> data) {
            this.data = data;
        }

}
