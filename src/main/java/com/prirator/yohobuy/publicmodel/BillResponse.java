/*
 * Holds a bill response as three nested layers. The response's data is a BillData, whose bill is a
 * BillDetail. That BillDetail carries an open string and a BillUserInfo with a title and a url.
 * Every getter returns null until its setter has run, so callers walking data, then bill, then
 * userinfo must check each step.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;

import unnamed.ApiResult;

public class BillResponse extends ApiResult implements Serializable {
    private BillData data;

    public BillData getData() {
        return data;
    }

    public void setData(BillData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, like BillDetail and BillUserInfo below. Creating one needs an
     * enclosing BillResponse instance, and each instance keeps a reference to it.
     */
    public class BillData implements Serializable {
        private BillDetail bill;

        public BillDetail getBill() {
            return bill;
        }

        public void setBill(BillDetail bill) {
            this.bill = bill;
        }
    }

    public class BillDetail implements Serializable {
        private String open; // 是否开通
        private BillUserInfo userinfo;

        public String getOpen() {
            return open;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public BillUserInfo getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(BillUserInfo userinfo) {
            this.userinfo = userinfo;
        }
    }

    public class BillUserInfo implements Serializable {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
