package unnamed;

import java.util.List;

/**
 * Reply of user.instalment.getBankCards: the bank cards bound for instalment payment, each with
 * its bank name, card number, card holder, card id (used to create a repay order) and mobile.
 */
public class BankCardList extends ApiResult {

    private List<BankCard> data;

    public List<BankCard> getData() {
        return data;
    }

    public static class BankCard {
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

        public String getUserName() {
            return userName;
        }

        public String getCardIdNo() {
            return cardIdNo;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
