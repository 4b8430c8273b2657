/*
 * Response envelope for the binding check: it extends RrtMsg and adds one BindData payload holding
 * the hand_card, uid and ticket strings, each read and written through plain accessors with no
 * checks.
 */
package com.prirator.yohood.model;

import cn.cyretix.entry.RrtMsg;

public class BindDataInfo extends RrtMsg {
    private static final long serialVersionUID =1L;

    private BindData data;

    public BindData getData() {
        return data;
    }

    public void setData(BindData data) {
        this.data = data;
    }

    /**
     * Inner class, not static, so each BindData instance belongs to an enclosing BindDataInfo; its
     * fields are package-private rather than private.
     */
    public class BindData{
        String hand_card;
        String uid;
        String ticket;

        public String getHand_card() {
            return hand_card;
        }

        public String getTicket() {
            return ticket;
        }

        public String getUid() {
            return uid;
        }

        public void setHand_card(String hand_card) {
            this.hand_card = hand_card;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
