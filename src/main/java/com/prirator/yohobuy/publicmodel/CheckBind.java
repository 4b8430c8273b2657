/*
 * Response bean whose data carries a Binding with uid, ticket and hand_card strings. Binding is a
 * non-static inner class, so it is created through a CheckBind instance and holds a reference to
 * it.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;

public class CheckBind extends RrtMsg {
    private static final long serialVersionUID = 6777967729710740449L;
    private Binding data;

    public CheckBind() {
    }

    public Binding getData() {
        return data;
    }

    public void setData(Binding data) {
        this.data = data;
    }

    /**
     * All three fields are null until their setters run; nothing here checks or parses them.
     */
    public class Binding implements Serializable {
        private static final long serialVersionUID = 8136125758062266618L;
        private String uid;
        private String ticket;
        private String hand_card;

        public Binding() {

        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getTicket() {
            return ticket;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public String getHand_card() {
            return hand_card;
        }

        public void setHand_card(String hand_card) {
            this.hand_card = hand_card;
        }
    }

}
