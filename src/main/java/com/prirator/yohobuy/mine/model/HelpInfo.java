/*
 * Carries a list of HelpDetail items on top of RrtMsg. The list is reachable both through the
 * public data field and through its accessors.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class HelpInfo extends RrtMsg {

    private static final long serialVersionUID = 7761100739718810068L;

    public List<HelpDetail> data;

    public List<HelpDetail> getData() {
        return data;
    }

    public void setData(List<HelpDetail> data) {
        this.data = data;
    }

    /**
     * Help has the same list shape but is a non-static inner class, so it needs a HelpInfo
     * instance to be created. Its data field is separate from the outer one.
     */
    public class Help {
        public List<HelpDetail> data;

        public List<HelpDetail> getData() {
            return data;
        }

        public void setData(List<HelpDetail> data) {
            this.data = data;
        }

    }
}
