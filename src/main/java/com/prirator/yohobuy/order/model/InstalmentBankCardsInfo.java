package com.prirator.yohobuy.order.model;

import java.util.List;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the instalment bank-card query: the cards bound for instalment repayment, each with its
 * bank name, card number, card holder, card id (used to create a repay order) and mobile.
 */
public class InstalmentBankCardsInfo extends RrtMsg {

    private List<InstalmentBankCards> data;

    public List<InstalmentBankCards> getData() {
        return data;
    }

    public void setData(List<InstalmentBankCards> data) {
        this.data = data;
    }

    public static class InstalmentBankCards {
        private String bankName;
        private String cardNo;
        private String userName;
        private String cardIdNo;
        private String mobile;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getCardIdNo() {
            return cardIdNo;
        }

        public void setCardIdNo(String cardIdNo) {
            this.cardIdNo = cardIdNo;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
